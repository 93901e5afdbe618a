package com.welnovo.yipro

import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.welnovo.yipro.ui.filesFlow.DownloadedFilesActivity
import com.welnovo.yipro.ui.filesFlow.FilePreviewActivity
import com.welnovo.yipro.ui.filesFlow.FilesActivity
import com.welnovo.yipro.ui.mainScreenFlow.MainActivity
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.files.YiFileInPhone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.liulishuo.filedownloader.FileDownloader
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import standin.StandInCamera
import java.io.File

class FilesTest : DownloadHost() {
    private fun openFiles(): FilesActivity {
        connectCamera()
        val activity = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        // layOut runs on each poll so rows bound since the last check exist as child views before
        // texts reads them.
        waitUntil { texts(activity.findViewById<RecyclerView>(R.id.files_list).also { layOut(it) }).contains("YDXJ0001.jpg") }
        return activity
    }

    private fun selectFirstFile(): FilesActivity {
        val activity = openFiles()
        // Adapter position 1 is taken as the first file row; !! fails if that row has no laid-out
        // view holder.
        activity.findViewById<RecyclerView>(R.id.files_list).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        return activity
    }

    @Test
    fun cameraFilesAreGroupedByDayNewestFirstAndMoviesGetTheirThmThumbnail() {
        // The movie is dated now, so it belongs to a newer day than YDXJ0001.jpg; the THM file is
        // its thumbnail, and the third name has an extra dot before its extension.
        StandInCamera.card["DCIM/100MEDIA/YDXJ0002.MP4"] = StandInCamera.CardFile(ByteArray(10), java.util.Date())
        StandInCamera.card["DCIM/100MEDIA/YDXJ0002.THM"] = StandInCamera.CardFile(StandInCamera.picture())
        StandInCamera.card["DCIM/100MEDIA/YDXJ.0003.jpg"] = StandInCamera.CardFile(StandInCamera.picture())
        connectCamera()
        val activity = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.files_list)
        val refreshed = ArrayList<Int>()
        // Records the start position of every range-changed notification, so the test can later
        // see whether the dotted row was refreshed.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { refreshed.add(positionStart) }
        })
        waitUntil { layOut(list); texts(list).containsAll(listOf("YDXJ0001.jpg", "YDXJ0002.MP4", "YDXJ.0003.jpg")) }
        val shown = texts(list)
        // The newest day comes first, so the movie is listed above YDXJ0001.jpg.
        assertTrue(shown.indexOf("YDXJ0002.MP4") < shown.indexOf("YDXJ0001.jpg"))
        // The THM file gets no row of its own; instead it is stored in thumb_dir, as the next wait
        // checks.
        assertFalse(shown.contains("YDXJ0002.THM"))
        waitUntil { File(app.getDir("thumb_dir", 0), "YDXJ0002.THM").exists() }
        // A name with a dot before its extension has its row refreshed once its thumbnail is in.
        val dotted = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("YDXJ.0003.jpg") }
        // getChildAdapterPosition maps the dotted row's view back to its adapter position, which
        // must appear among the refreshed positions.
        waitUntil { refreshed.contains(list.getChildAdapterPosition(dotted)) }
    }

    @Test
    fun withoutCameraTheBannerShows() {
        val activity = Robolectric.buildActivity(FilesActivity::class.java).setup().get()
        // Gives the activity time to find that no camera is connected before the banner is
        // checked.
        runFor(500)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cameraNotConnectedContainer).visibility)
    }

    @Test
    fun selectedFilesDownloadIntoThePublicFolder() {
        val activity = selectFirstFile()
        shadowOf(activity).clickMenuItem(R.id.download_all)
        // Waits for both the file and an empty downloadTasks, so the checks below run after the
        // file manager has finished.
        waitUntil { File(publicFolder, "YDXJ0001.jpg").exists() && !com.welnovo.yipro.ServiceLocator.cameraFileManager.downloadTasks.any() }
        assertTrue(File(publicFolder, "YDXJ0001.jpg").readBytes().contentEquals(StandInCamera.picture()))
        // A finished download is expected to send a media scanner broadcast for the file.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE })
    }

    @Test
    fun selectedFilesAreRemovedFromTheCamera() {
        val activity = selectFirstFile()
        shadowOf(activity).clickMenuItem(R.id.remove_all)
        confirm()
        waitUntil { StandInCamera.card.isEmpty() }
    }

    @Test
    fun mediaTabListsDownloadedFilesAndRemovesSelected() {
        File(publicFolder, "YDXJ0009.jpg").writeBytes(StandInCamera.picture())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switches MainActivity to its media tab; the short run lets the tab's list be created.
        main.findViewById<View>(R.id.navigation_media).performClick()
        runFor(300)
        val list = main.findViewById<RecyclerView>(R.id.files_list)
        waitUntil { layOut(list); texts(list).contains("YDXJ0009.jpg") }
        // A download of a file that the list does not show yet has no row to update.
        val failures = ArrayList<SubscriberExceptionEvent>()
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so this listener
        // collects any failure caused by the post below.
        EventBus.getDefault().register(object { @Subscribe fun on(event: SubscriberExceptionEvent) { failures.add(event) } })
        // A completed download for YDXJ0010.jpg, which the list does not show, must be handled
        // without any subscriber throwing.
        EventBus.getDefault().post(FileDownloadCompletedEvent(FileDownloader.getImpl().create("http://${StandInCamera.HOST}/YDXJ0010.jpg").setPath(File(publicFolder, "YDXJ0010.jpg").path)))
        assertTrue(failures.isEmpty())
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        shadowOf(main).clickMenuItem(R.id.remove_all)
        confirm()
        // Removing the only listed file leaves the list empty, so the empty view is shown.
        waitUntil { main.findViewById<View>(R.id.empty_container).visibility == View.VISIBLE }
        assertFalse(File(publicFolder, "YDXJ0009.jpg").exists())
        // A movie that cannot be decoded has no thumbnail.
        val movie = File(publicFolder, "YDXJ0008.MP4").apply { writeBytes(ByteArray(10)) }
        // Ten zero bytes do not decode as a movie, so the thumbnails manager returns null.
        assertNull(ServiceLocator.getThumbnailsManager().getThumbnailFor(YiFileInPhone(movie)))
    }

    @Test
    fun downloadedFilesScreenOpensWithItsToolbar() {
        val activity = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.downloaded_files), activity.supportActionBar!!.title)
    }
}
