/*
 * Camera model that adds phone-backed thumbnail loading on top of YiAction2Camera. loadThumbnail
 * shows a copy already on the phone if there is one. Otherwise it parks the handler in
 * downloadHandlers under the file name and asks the camera to download the file. onEvent picks the
 * handler up when the download completes. It scales the file, calls the handler on the UI thread,
 * then forgets the handler and deletes the phone copy.
 */
package com.welnovo.yipro.yiacitonapi.yiaction4kplus

import android.graphics.Bitmap

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.utilities.ui.BitmapHelper
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.yiaction2k.YiAction2Camera
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CapturePhotoCommand

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

open class YiAction4kPlusCamera(
    private val api: YiActionApi
): YiAction2Camera(api) {

    /**
     * Keyed by camera file name. Written by loadThumbnail and read and removed in onEvent on other
     * threads. A second request for the same name replaces the earlier handler.
     */
    internal val downloadHandlers = ConcurrentHashMap<String, ((Bitmap?) -> Unit)>()
    private val cameraFileManager = ServiceLocator.cameraFileManager
    internal val phoneFileManager = ServiceLocator.phoneFileManager

    companion object {
        const val name = "YIAC 3"
    }

    override fun capturePhoto(callback: YiActionCameraCallback?) {
        api.executeCommand(object: CapturePhotoCommand(){
            override fun handleResponse(json: JSONObject) {
                callback?.handleResponse(json)
            }
        })

        // Reports rval 0 to the callback immediately after sending, in addition to any response
        // the command forwards later.
        val emptyJson = JSONObject().apply {
            put("rval", 0)
        }
        callback?.handleResponse(emptyJson)
    }

    @Subscribe
    override fun onEvent(event: FileDownloadCompletedEvent) {
        doAsync {
            val filename = event.task.filename
            // Downloads with no parked handler are skipped.
            val handler = downloadHandlers[filename] ?: return@doAsync

            val file = phoneFileManager.loadFile(filename)
            val filepath = file?.path

            // If the downloaded file can't be loaded, the handler is not called and stays in the
            // map.
            if(file != null && filepath != null){
                // Scaled to fit 400 by 400 off the main thread.
                val bitmap = BitmapHelper.getScaledBitmap(filepath, 400, 400)

                uiThread {
                    handler(bitmap)
                    downloadHandlers.remove(filename)

                    // Deleting only after the handler has run keeps the file available while the
                    // bitmap is delivered.
                    doAsync {
                        phoneFileManager.remove(filename)
                    }
                }
            }

        }
    }

    override fun loadThumbnail(fileInCamera: YiFileInCamera, fileHandler: (Bitmap?) -> Unit) {
        System.out.print("Download thumbnail from 4k Plus")
        val file: File?
        val filepath: String?

        file = phoneFileManager.loadFile(fileInCamera.fileName)
        filepath = file?.path

        // A copy already on the phone is used directly and is not deleted afterwards.
        if(filepath != null && file != null) {
            doAsync {
                val bitmap = BitmapHelper.getScaledBitmap(filepath, 400, 400)

                uiThread {
                        fileHandler(bitmap)
                    }
            }
            } else{
                // Registered before the download starts so that onEvent can find it when the
                // completion event arrives.
                downloadHandlers[fileInCamera.fileName] = fileHandler
                cameraFileManager.downloadFile(fileInCamera)
            }

        }


    }
