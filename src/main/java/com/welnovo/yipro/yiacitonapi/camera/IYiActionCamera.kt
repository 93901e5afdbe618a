/*
 * Declares the operations one camera model offers: connection and setup, configuration, card
 * formatting and space queries, recording, time-lapse, photos, live stream, battery and record
 * time. Thumbnails and the file listing come back through their own callback types.
 */
package com.welnovo.yipro.yiacitonapi.camera

import android.graphics.Bitmap
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera

/**
 * One camera model as the app drives it. Callbacks are optional: a call without one only sends the
 * command, and its result arrives as an event.
 */
interface IYiActionCamera {
    fun isConnected(): Boolean
    fun connect()
    fun disconnect()
    fun initCamera(callback: YiActionCameraCallback? = null)
    /**
     * Takes no callback, so under the rule above its result reaches callers only as an event.
     */
    fun loadConfig()
    fun formatCard(callback: YiActionCameraCallback? = null)
    fun startRecordVideo(callback: YiActionCameraCallback? = null)
    fun stopRecordVideo(callback: YiActionCameraCallback? = null)
    fun startTimeLapse(callback: YiActionCameraCallback? = null)
    fun stopTimelapse(callback: YiActionCameraCallback? = null)
    fun capturePhoto(callback: YiActionCameraCallback? = null)
    fun startLiveStream(callback: YiActionCameraCallback? = null)
    fun stopLiveStream(callback: YiActionCameraCallback? = null)
    /**
     * Writes one named setting as a string value.
     */
    fun updateCameraConfig(paramName: String, paramValue: String, callback: YiActionCameraCallback? = null)
    fun getCardTotalSpace(callback: YiActionCameraCallback? = null)
    fun getCardFreeSpace(callback: YiActionCameraCallback? = null)
    /**
     * The handler is required and takes a nullable Bitmap, so callers must cope with no thumbnail.
     */
    fun loadThumbnail(fileInCamera: YiFileInCamera, fileHandler: (Bitmap?) -> Unit)
    fun getBatteryState(callback: YiActionCameraCallback? = null)
    fun getRecordTime(callback: YiActionCameraCallback? = null)
    /**
     * Uses the files callback type rather than YiActionCameraCallback, since its result is a file
     * list.
     */
    fun listFiles(callback: YiActionCameraFilesCallback? = null)
}
