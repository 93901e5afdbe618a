/*
 * Opens the file preview for a camera file whose thumbnail is already stored. It checks that the
 * thumbnail shows while the download container is visible, and that the image stays once the
 * container goes away. It then checks that share starts a chooser and that confirming remove
 * deletes the downloaded copy from the public folder.
 */
package com.welnovo.yipro

import android.content.Intent
import android.view.View
import com.welnovo.yipro.ui.filesFlow.FilePreviewActivity
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInCamera
import java.io.File

class FilePreviewTest : DownloadHost() {
    @Test
    fun previewShowsTheStoredThumbnailWhileACameraFileDownloadsThenTheFile() {
        connectCamera()
        // Writes the thumbnail under the file's own name in thumb_dir, which is what the preview
        // shows before the file itself arrives.
        File(app.getDir("thumb_dir", 0), "YDXJ0001.jpg").writeBytes(StandInCamera.picture())
        val file = YiFileInCamera(org.json.JSONObject().put("YDXJ0001.jpg", "${StandInCamera.picture().size} bytes|2026-12-16 09:15:00"))
        val activity = Robolectric.buildActivity(FilePreviewActivity::class.java, Intent(app, FilePreviewActivity::class.java).putExtra("file", file)).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.file_download_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imageView).visibility)
        waitUntil { activity.findViewById<View>(R.id.file_download_container).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imageView).visibility)
        shadowOf(activity).clickMenuItem(R.id.action_share)
        // Share is expected to wrap its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        shadowOf(activity).clickMenuItem(R.id.action_remove)
        confirm()
        // Waits for the public copy to be deleted after the remove is confirmed.
        waitUntil { !File(publicFolder, "YDXJ0001.jpg").exists() }
    }
}
