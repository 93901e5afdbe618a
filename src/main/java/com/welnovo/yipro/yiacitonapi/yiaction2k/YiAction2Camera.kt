/*
 * Adapts a YiActionApi connection to the IYiActionCamera interface, turning each camera operation
 * into a command sent through executeCommand. Most methods pass the command's JSON reply straight
 * to the optional callback. File listing makes sure the media directories are known, then sends
 * one listing command per directory and merges every reply into the shared filesList. A failed
 * thumbnail request triggers a file download and stores the handler in downloadHandlers. Once this
 * instance is registered with the event bus, onEvent finishes that download: it scales the image,
 * delivers it on the UI thread, then drops the handler and deletes the local copy.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k

import android.graphics.Bitmap

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.utilities.ui.BitmapHelper
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraFilesCallback
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.managers.CameraFileManager
import com.welnovo.yipro.yiacitonapi.managers.PhoneFileManager
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CapturePhotoCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CardFreeSpaceCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.CardTotalSpaceCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.EnableLiveStreamCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.FormatCardCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetBatteryCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetMediaDirectoriesCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetThumbCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.ListFilesCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.RecordTimeCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.StartRecordVideoCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.StartTimelapsePhotoCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.StopLiveStreamCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.StopRecordVideoCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.StopTimelapsePhotoCommand
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.UpdateConfigCommand
import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject

open class YiAction2Camera(private val yiActionApi: YiActionApi) : IYiActionCamera {

    /**
     * Shared by all listing calls: listFiles clears it and each directory reply appends to it. The
     * callback receives this same list object, so a later listFiles call empties what an earlier
     * caller was handed unless that caller copied it.
     */
    private var filesList = ArrayList<YiFileInCamera>()
    // map to keep track of in progress file downloads
    private val downloadHandlers = ConcurrentHashMap<String, (Bitmap?) -> Unit>()

    /**
     * Both managers are read from ServiceLocator once, when the camera object is built.
     */
    private val cameraFileManager: CameraFileManager = ServiceLocator.cameraFileManager
    private val phoneFileManager: PhoneFileManager = ServiceLocator.phoneFileManager

    override fun isConnected() = yiActionApi.tcpClient.isConnected()
    override fun connect() { yiActionApi.connect() }
    override fun disconnect() { yiActionApi.disconnect() }
    override fun initCamera(callback: YiActionCameraCallback?) { TODO("not implemented") }
    override fun loadConfig() { yiActionApi.fetchCameraConfig() }

    override fun formatCard(callback: YiActionCameraCallback?) {
        // The pattern repeated below: an anonymous command subclass overrides handleResponse to
        // forward the raw JSON to the callback. A null callback means the reply is dropped.
        yiActionApi.executeCommand(object : FormatCardCommand() {  override fun handleResponse(json: JSONObject)
                                                                   { callback?.handleResponse(json) } })
    }

    override fun startRecordVideo(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : StartRecordVideoCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } }) }

    override fun stopRecordVideo(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : StopRecordVideoCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    // TODO move the repeated code to abstract class
    override fun startTimeLapse(callback: YiActionCameraCallback?){
        yiActionApi.executeCommand(object : StartTimelapsePhotoCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun stopTimelapse(callback: YiActionCameraCallback?){
        yiActionApi.executeCommand(object : StopTimelapsePhotoCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun capturePhoto(callback: YiActionCameraCallback?){
        yiActionApi.executeCommand(object : CapturePhotoCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun startLiveStream(callback: YiActionCameraCallback?){
        yiActionApi.executeCommand(object : EnableLiveStreamCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun stopLiveStream(callback: YiActionCameraCallback?){
        yiActionApi.executeCommand(object : StopLiveStreamCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun updateCameraConfig(paramName: String, paramValue: String,
                                callback: YiActionCameraCallback?) {

        // paramName and paramValue go to UpdateConfigCommand unchanged; no checking is done here.
        val command = object : UpdateConfigCommand(paramName, paramValue) {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } }
        yiActionApi.executeCommand(command)
    }

    override fun getCardTotalSpace(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : CardTotalSpaceCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun getCardFreeSpace(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : CardFreeSpaceCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun loadThumbnail(fileInCamera: YiFileInCamera, fileHandler: (Bitmap?) -> Unit) {
        val command = object : GetThumbCommand(fileInCamera.fileName, fileInCamera.mediaDir,
            fileHandler) {
            override fun handleResponse(json: JSONObject) {
                // A nonzero rval means the thumbnail was not returned, so the whole file is
                // downloaded and onEvent later builds the bitmap from it. With rval 0, or rval
                // missing because optInt defaults to 0, this override never calls fileHandler.
                if(json.optInt("rval") != 0) {
                    // save file handler and download file
                    downloadHandlers[fileInCamera.fileName] = fileHandler
                    // The handler is stored before the download starts, so onEvent can find it.
                    // Its key must equal event.task.filename in onEvent, or the handler never
                    // runs.
                    cameraFileManager.downloadFile(fileInCamera)
                }
            }
        }
        yiActionApi.executeCommand(command)
    }

    override fun getBatteryState(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : GetBatteryCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun getRecordTime(callback: YiActionCameraCallback?) {
        yiActionApi.executeCommand(object : RecordTimeCommand() {
            override fun handleResponse(json: JSONObject) { callback?.handleResponse(json) } })
    }

    override fun listFiles(callback: YiActionCameraFilesCallback?) {
        // Cleared before any request so files from an earlier listing are not mixed into this one.
        filesList.clear()
        // Directories cached on yiActionApi are reused. GetMediaDirectoriesCommand is sent only
        // when that cache is empty.
        if(yiActionApi.mediaDirectories.size > 0) {
            listFilesFromMediaDirs(callback)
        }
        else {
            // get media directories and then list files from those
            yiActionApi.executeCommand(object : GetMediaDirectoriesCommand() {
                override fun handleResponse(json: JSONObject) {
                    // Each listing entry is an object whose first key is taken as the directory
                    // name. If "listing" is absent, mediaDirectories stays empty and
                    // listFilesFromMediaDirs takes its empty branch.
                    if(json.has("listing")) {
                        val jsonArray = json.getJSONArray("listing")
                        yiActionApi.mediaDirectories = (0 until jsonArray.length()).map {
                            jsonArray.getJSONObject(it).keys().next()
                        }
                    }
                    listFilesFromMediaDirs(callback)
                }
            })
        }
    }

    private fun listFilesFromMediaDirs(callback: YiActionCameraFilesCallback?) {
        // wait for the same number of responses as there are media directories
        val mediaDirectoriesToListCount = yiActionApi.mediaDirectories.size
        // Captured and incremented by every command's handleResponse, so the callback waits for
        // all directory replies.
        var responsesCounter = 0
        // With no directories the callback gets an empty list. The forEach below then does
        // nothing, so the callback fires exactly once.
        if(mediaDirectoriesToListCount == 0) {
            // no media directories listed on the camera, refresh the config file at least
            // and return empty list to callback
            yiActionApi.fetchCameraConfig()
            callback?.handleResponse(listOf())
        }
        yiActionApi.mediaDirectories.forEach { mediaDir ->
            val command = object : ListFilesCommand(mediaDir) {
                override fun handleResponse(json: JSONObject) {
                    // Example with two directories: the first reply sets the counter to 1 and only
                    // appends; the second sets it to 2, reaches the count, and passes both
                    // directories' files in reply order.
                    responsesCounter += 1
                    val filesList = getFilesFromJSON(json, mediaDir)
                    this@YiAction2Camera.filesList.addAll(filesList)
                    if (responsesCounter >= mediaDirectoriesToListCount) {
                        callback?.handleResponse(this@YiAction2Camera.filesList)
                    }
                }
            }
            yiActionApi.executeCommand(command) }
    }

    /**
     * Throws JSONException when "listing" is missing. Sorting is per directory, so the merged
     * filesList is newest-first within each directory block, not across the whole list.
     */
    protected fun getFilesFromJSON(jsonObject: JSONObject, dir: String): List<YiFileInCamera> {
        val jsonArray = jsonObject.getJSONArray("listing")
        val filesList = (0 until jsonArray.length()).map {
            YiFileInCamera(jsonArray.getJSONObject(it), dir) }
        return filesList.sortedByDescending { it.date }
    }

    // Event called after a file download completes
    @Subscribe
    open fun onEvent(event: FileDownloadCompletedEvent){
        // Work moves off the posting thread because it includes file loading and bitmap decoding.
        doAsync {
            val fileName = event.task.filename
            val fileHandler = downloadHandlers[fileName]

            // A null result means no thumbnail request is waiting on this file, so the completed
            // download is left alone.
            if(fileHandler != null) {
                // thumbnail was requested
                // load file and display bitmap on the callback handler
                val file = phoneFileManager.loadFile(fileName)

                // If loadFile returns null or the path is null, the handler is never called and
                // its map entry stays.
                file?.path?.let {
                    // The bitmap is requested at 200 by 200 whatever the caller's view size.
                    val bitmap = BitmapHelper.getScaledBitmap(it,
                            requiredWidth = 200, requiredHeight = 200) // TODO use actual screen size?
                    uiThread {
                        // The handler runs on the UI thread so it can update views. It is removed
                        // only afterwards, so a repeated event for the same name finds nothing.
                        // The downloaded copy is then deleted on a separate background task.
                        fileHandler.invoke(bitmap) // execute handler and remove from list
                        downloadHandlers.remove(fileName)
                        doAsync { phoneFileManager.remove(fileName)} // delete file
                    }
                }
            }
        }
    }
}
