/*
 * Supplies thumbnail bitmaps for camera files, reading them from a private app directory. Gaps are
 * filled by taking a frame from a movie already in the public directory, or by fetching the
 * thumbnail from the camera. loadThumbnails queues a list and loads it one file at a time on a
 * background thread. Each result is delivered on the UI thread, and downloaded images are cached
 * as PNG under the file's name.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.provider.MediaStore
import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class RealThumbnailsManager(private val context: Context) : ThumbnailsManager {
    /**
     * Name passed to getDir, so every thumbnail lives in one private app directory.
     */
    private val THUMB_DIR: String = "thumb_dir"
    /**
     * Pending files for the active load; the head is the file in flight and is dropped only once
     * its handler runs.
     */
    private var filesToGet: List<YiFileInCamera>? = null
    private var fileInCameraToLoad: YiFileInCamera? = null

    override fun loadThumbnails(fileInCameras: List<YiFileInCamera>, handler: (fileName: String, thumbnail: Bitmap?) -> Unit) {
        filesToGet = fileInCameras
        loadNextFile(handler)
    }

    /**
     * Raw files get the bundled icon. Others decode the cached file, and a missing file gives
     * null, which makes the background load ask the camera instead.
     */
    override fun getThumbnailFor(file: IYiFile): Bitmap? {
        return when {
            file.isRaw -> BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_raw_file)
            else -> {
                try {
                    BitmapFactory.decodeStream(FileInputStream(getFileFor(file)))
                } catch (e: FileNotFoundException) {
                    null
                }
            }
        }
    }

    override fun getFileFor(file: IYiFile): File {
        // Movies look for the camera's thumbnail, e.g. clip.mp4 becomes clip.THM; every match of
        // mp4 in the name is replaced.
        val defaultFileName = if (file.isMovie) file.fileName.replace("mp4", "THM", ignoreCase = true) else file.fileName
        val cw = ContextWrapper(context)
        val directory = cw.getDir(THUMB_DIR, Context.MODE_PRIVATE)
        val f = fileInDirectory(directory, defaultFileName)
        if (!f.exists() && file.isMovie) {
            return tryToGenerateThumbnail(file, f)
        }
        return f
    }

    private fun tryToGenerateThumbnail(file: IYiFile, thmFile: File): File {
        val files = ServiceLocator.publicDirectoryManager.directory
                .listFiles()
        // Only an exact name match counts, so the movie must already be in the public directory.
        val filesToFind = files.map { it }.filter { it.name == file.fileName }
        val fileToConvert = filesToFind.firstOrNull() ?: return thmFile
        // MINI_KIND asks for a small frame; a null result leaves nothing to save.
        val thumbnailFromVideo = ThumbnailUtils.createVideoThumbnail(fileToConvert.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
        // A movie that cannot be decoded gives no thumbnail, and the returned file does not exist.
        thumbnailFromVideo?.let { saveToInternalStorage(thmFile.name, it) }
        return thmFile
    }

    private fun loadThumbnails(fileInCamera: YiFileInCamera, handler: (fileName: String, thumbnail: Bitmap?) -> Unit) {
        // Decoding and file work run off the UI thread; only handler calls are posted back to it.
        doAsync {
            val thumbnailFor = getThumbnailFor(fileInCamera)
            if (thumbnailFor != null) {
                uiThread {
                    handler(fileInCamera.fileName, thumbnailFor)
                }
            } else {
                val handleThumbnailLoaded: (bitmap: Bitmap?) -> Unit = { bitmap ->
                    bitmap?.let { saveToInternalStorage(fileInCamera.fileName, it) }
                    uiThread { handler(fileInCamera.fileName, bitmap) }
                }

                // The camera's bitmap is cached under the file's own name before the handler sees
                // it, and a null bitmap is passed on unsaved.
                Camera.current.loadThumbnail(fileInCamera, handleThumbnailLoaded)
            }
        }
    }

    private fun loadNextFile(handler: (fileName: String, thumbnail: Bitmap?) -> Unit) {
        this.filesToGet?.let {
            // An empty queue ends the chain without calling the handler.
            if (it.isEmpty())
                return

            // Files load one at a time: the next starts only after this handler has run, so a
            // camera load that never calls back stops the rest. Once a newer loadThumbnails call
            // has replaced the queue, this chain only reports its file and ends.
            val queue = it
            val fileHandler = { fileName: String, bitmap: Bitmap? ->
                val current = filesToGet === queue
                if (current) this.filesToGet = queue.drop(1)
                handler(fileName, bitmap)
                if (current) loadNextFile(handler)
            }
            fileInCameraToLoad = filesToGet?.first()
            fileInCameraToLoad?.let { loadThumbnails(it, fileHandler) }
        }
    }

    /**
     * Writes the image as full-quality PNG into the thumbnail directory and returns its absolute
     * path. Write errors are only printed, so the path comes back even if nothing was written.
     */
    internal fun saveToInternalStorage(name: String, image: Bitmap): String {
        val cw = ContextWrapper(context)
        val directory = cw.getDir(THUMB_DIR, Context.MODE_PRIVATE)
        val mypath = File(directory, name)

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(fileInDirectory(directory, name))
            image.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        BitmapFactory.decodeFile(mypath.absolutePath)
        return mypath.absolutePath
    }

    /**
     * Names that resolve outside the directory, e.g. ../x, throw FileNotFoundException; the
     * trailing separator also rejects the directory itself.
     */
    private fun fileInDirectory(directory: File, name: String): File {
        val f = File(directory, name)
        if (!f.canonicalPath.startsWith(directory.canonicalPath + File.separator)) {
            throw FileNotFoundException(name)
        }
        return f
    }

}
