/*
 * Previews one file, looked up by name. If the phone-side file manager already holds the file, it
 * is shown as an image, a video or a raw-format notice. Otherwise the camera file manager is asked
 * to download the YiFile passed in the intent, and its thumbnail and a progress panel are shown
 * meanwhile. Progress and completion arrive as EventBus events on the main thread and are filtered
 * by file name. Completion reruns loadFile so the now-local copy is displayed. The toolbar menu
 * shares or removes the local copy.
 */
package com.welnovo.yipro.ui.filesFlow

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.FileProvider

import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.ui.mainScreenFlow.media.getProgress
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.utilities.ui.BitmapHelper
import com.welnovo.yipro.utilities.ui.FileSize
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.events.FileDownloadProgressEvent
import com.welnovo.yipro.yiacitonapi.files.YiFile
import com.welnovo.yipro.yiacitonapi.managers.CameraFileManager
import com.welnovo.yipro.yiacitonapi.managers.PhoneFileManager
import com.github.chrisbanes.photoview.PhotoView

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FilePreviewActivity : BaseActivity() {
    /**
     * Single key for every lookup: loading and removing through the phone file manager, matching
     * download tasks and filtering events.
     */
    private lateinit var fileName: String
    var fileToDisplay: YiFile? = null
    private val imageView by bindView<PhotoView>(R.id.imageView)
    private val progressBar by bindView<ProgressBar>(R.id.progress_bar)
    private val progressContainer by bindView<RelativeLayout>(R.id.file_download_container)
    private val videoView by bindView<VideoView>(R.id.videoView)
    private val rawMessage by bindView<View>(R.id.rawMessage)
    private val downloadStatus by bindView<TextView>(R.id.download_status)
    private val cancelButton by bindView<Button>(R.id.cancel)

    val phoneFileManager: PhoneFileManager = ServiceLocator.phoneFileManager
    val cameraFileManager: CameraFileManager = ServiceLocator.cameraFileManager

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_preview)

        // Optional. When absent, no download is started, so only a file already stored on the
        // phone can be shown.
        fileToDisplay = intent.getSerializableExtra("file") as? YiFile

        // The YiFile's name wins when that extra is present, falling back to an empty string if
        // its name is null. Otherwise the plain fileName extra is used.
        fileName = if (fileToDisplay != null) fileToDisplay?.fileName ?: "" else intent.getStringExtra("fileName")

        initBaseToolbar(fileName)
        loadFile()

        // Progress values passed to displayProgress are read on a 0–100 scale.
        progressBar.max = 100

        // After confirmation, the phone-side entry for this name is removed and the preview
        // closes.
        cancelButton.setOnClickListener {
            showConfirmationDialog(R.string.cancel_download_confirmation) {
                ServiceLocator.phoneFileManager.remove(fileName)
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any non-portrait orientation hides the action bar so the preview fills the screen.
        // Returning to portrait shows the bar again.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_file_preview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.itemId?.let {
            when(it){
                // Removal asks for confirmation first, while sharing runs at once. Both fall
                // through to super, whose result is returned.
                R.id.action_remove -> showConfirmationDialog(R.string.remove_single_confirm_msg, R.string.yes) { removeFile() }
                R.id.action_share -> shareFile()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun removeFile() {
        phoneFileManager.remove(fileName)
        finish()
    }

    private fun shareFile() {
        // Only a copy already stored on the phone can be shared. Before the download finishes, a
        // warning is shown instead.
        val file = phoneFileManager.loadFile(fileName)

        if (file != null) {
            // The file provider authority passed here is the app's package name.
            val contentUri = FileProvider.getUriForFile(this, packageName, file)
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, contentUri)
                if (file.isImage()) {
                    type = "image/jpeg"
                }
                if(file.isMovie()) {
                    type = "video/mp4"
                }
                if(file.isRAW()){
                    type = "image/*"
                }
                // Apps able to receive the share need read access to the content URI
                val resInfoList = packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)
                resInfoList
                        .map { it.activityInfo.packageName }
                        .forEach { grantUriPermission(it, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION) }

                // The chooser wraps this send intent so the user picks the receiving app.
                startActivity(Intent.createChooser(this, getString(R.string.share_file)))
            }
        }else{
            showWarning(getString(R.string.warning), getString(R.string.sharing_is_available_after_file_download))
        }
    }

    private fun loadFile() {
        val file = phoneFileManager.loadFile(fileName)
        if (file != null) {
            // A local copy exists, so the progress panel is hidden and each view whose name check
            // matches is revealed. More than one can show if the name matches several checks.
            hideLoader()
            if (file.isImage()) {
                imageView.visibility = View.VISIBLE
                // Width and height are read only inside the delayed block. The bitmap is therefore
                // scaled to the view's size 500 ms later, not to the size during onCreate, when
                // the view may not yet be laid out.
                Handler().postDelayed(
                    {
                       val scaledBitmap =  BitmapHelper.getScaledBitmap(file.path, imageView.width, imageView.height)
                        imageView.setImageBitmap(scaledBitmap)
                    },
                    500
                )
            }

            if(file.isRAW()){
                rawMessage.visibility = View.VISIBLE
            }

            if(file.isMovie()){
                videoView.visibility = View.VISIBLE
                val uri = Uri.parse(file.path)
                val videoController = MediaController(this)
                videoView.setMediaController(videoController)
                videoView.setVideoURI(uri)
                // Playback starts from the beginning as soon as the video is prepared.
                videoView.setOnPreparedListener { mp ->
                    mp.seekTo(0)
                    mp.start()
                }
            }
            // Skips the download branch below.
            return
        }

        // No local copy exists, so the download is requested, and the progress panel and any
        // available thumbnail are shown as a placeholder.
        fileToDisplay?.let{
            cameraFileManager.downloadFile(it)
            showLoader()
            showThumbnail()
        }
        // Seeds the progress display from a task already running for this name. Reopening the
        // preview mid-download then shows current progress before the next event arrives.
        cameraFileManager.downloadTasks.forEach {
            if(it.filename == fileName){
                displayProgress(it.getProgress(), it.smallFileSoFarBytes, it.smallFileTotalBytes)
            }
        }
    }

    /**
     * Name checks are case-insensitive substring matches, not extension checks. For example,
     * IMG_RAW_01.JPG counts as both RAW and image.
     */
    private fun File.isRAW(): Boolean {
      return  this.name.toLowerCase().contains("raw") || this.name.toLowerCase().contains("dng")
    }

    private fun File.isMovie(): Boolean {
        return  this.name.toLowerCase().contains("mp4")
    }

    private fun File.isImage(): Boolean {
        return  this.name.toLowerCase().contains("jpg")
    }

    private fun showThumbnail() {
        fileToDisplay?.let{
            // If no thumbnail is returned, the image view is left unchanged.
            val thumbnail = ServiceLocator.getThumbnailsManager().getThumbnailFor(it)
            thumbnail?.let {
                imageView.visibility = View.VISIBLE
                imageView.setImageBitmap(thumbnail)
            }
        }
    }

    private fun showLoader() {
        progressContainer.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        progressContainer.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FileDownloadProgressEvent) {
        // Events for other files are ignored by comparing the task's file name.
        if(event.task.filename == fileName){
            displayProgress(event.progress, event.soFarBytes, event.totalBytes)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FileDownloadCompletedEvent) {
        // Reruns loadFile. Once the phone file manager holds the file, this hides the progress
        // panel and shows the content.
        if(event.task.filename == fileName) {
            loadFile()
        }
    }

    private fun displayProgress(progress: Int, soFarBytes: Int, totalBytes: Int) {
        progressBar.progress = progress
        // The text is the in-progress string, a line break, then the downloaded and total byte
        // counts, formatted by FileSize, in parentheses.
        downloadStatus.text = getString(R.string.download_in_progress) + "\n(${FileSize.toFormattedSize(soFarBytes)} / ${FileSize.toFormattedSize(totalBytes)})"
    }
}
