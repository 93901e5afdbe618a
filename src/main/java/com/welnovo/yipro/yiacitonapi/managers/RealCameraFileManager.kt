/*
 * Deletes files on the camera by sending a delete command, and downloads camera files into the
 * public directory with FileDownloader. Each started download stays in downloadTasks until the one
 * shared listener sees it complete, pause or fail. Progress and completion are posted on the
 * default EventBus. On completion, if sharing with the photo library is enabled, the file is
 * passed to the media scanner, and images are also inserted into the MediaStore image collection.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.events.FileDownloadProgressEvent
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.files.YiFileInPhone
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.DeleteFileCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.getClearName
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.File

class RealCameraFileManager(private val context: Context) : CameraFileManager {
    private val directoryManager = ServiceLocator.publicDirectoryManager
    private val settingsManager = ServiceLocator.settingsManager
    private val api: YiActionApi = ServiceLocator.cameraAPI

    override fun removeFile(file: YiFileInCamera, handler: (JSONObject) -> Unit) {
        // The path is absolute on the camera's own filesystem, under /tmp/fuse_d/DCIM, with the
        // media directory's clear name as the subfolder.
        val fileToDeletePath = "/tmp/fuse_d/DCIM/${file.mediaDir.getClearName()}/${file.fileName}"
        val command = object : DeleteFileCommand(fileToDeletePath) {
            private val sdCardPath = fileToDeletePath

            // The camera's JSON reply goes unchanged to the caller's handler, which runs wherever
            // the api delivers command responses.
            override fun handleResponse(json: JSONObject) {
                handler(json)
            }
        }
        api.executeCommand(command)
    }

    override val downloadTasks: HashSet<BaseDownloadTask> = HashSet()
    private fun addTask(task: BaseDownloadTask) {
        downloadTasks.add(task)
    }

    private fun removeTask(task: BaseDownloadTask) {
        downloadTasks.remove(task)
    }

    override fun downloadFile(fileInCamera: IYiFile) {
        // If the public directory already holds a file with this name, nothing is downloaded and
        // no task or event is created.
        directoryManager.loadFile(fileInCamera.fileName)?.let { return }

        val url = fileInCamera.cameraURL
        val filePath = directoryManager.directoryPath + "/${fileInCamera.fileName}"

        val task = FileDownloader.getImpl().create(url)

        // The task is registered before it starts, so the phone file list can show it as in
        // progress from the first callback.
        addTask(task)

        task.setPath(filePath)
            .setListener(downloadListener)
            .start()
    }

    /**
     * All downloads share this listener. A task leaves downloadTasks only through completed,
     * paused or error; the other callbacks change nothing.
     */
    private val downloadListener = object : FileDownloadListener() {
        override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {}

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            EventBus.getDefault().post(FileDownloadProgressEvent(task, soFarBytes, totalBytes))
        }

        override fun blockComplete(task: BaseDownloadTask?) {}

        override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {}

        override fun completed(task: BaseDownloadTask) {
            EventBus.getDefault().post(FileDownloadCompletedEvent(task))
            // The completed event is posted before the task leaves the set, so a listener that
            // rebuilds the file list at that moment still sees the in-progress entry.
            removeTask(task)

            val path = task.path
            if (settingsManager.isShareMediaWithPhotoLibraryEnabled()) {
                try {
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(File(path))
                    context.sendBroadcast(intent)
                    // The file is wrapped only to ask isImage. Non-image files are scanned but
                    // never inserted into the image collection.
                    val bitmap = YiFileInPhone(File(path))
                    if (bitmap.isImage) {
                        MediaStore.Images.Media.insertImage(context.contentResolver, path, task.filename, null)
                    }
                } catch (ignored: NullPointerException) {
                }
            }
        }

        // Pausing takes the task out of the set, so RealPhoneFileManager.remove pausing a task is
        // enough to drop it from the listing.
        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            removeTask(task)
        }

        override fun error(task: BaseDownloadTask, e: Throwable) {
            e.printStackTrace()
            removeTask(task)
        }

        override fun warn(task: BaseDownloadTask) {}
    }
}
