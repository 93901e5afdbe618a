/*
 * Mimics a camera connection without a device, answering IYiActionCamera calls from local data.
 * connect and disconnect flip a local flag and then post the matching event on the default
 * EventBus, so isConnected reports the latest of those calls. Config comes from a mock JSON
 * response, file listings come from the fake file manager in ServiceLocator, and every thumbnail
 * is one bundled placeholder image.
 */
package com.welnovo.yipro.yiacitonapi.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.welnovo.yipro.R
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.events.CameraConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraEventFactory
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import com.welnovo.yipro.yiacitonapi.events.FileDownloadCompletedEvent
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.welnovo.yipro.yiacitonapi.managers.FakeCameraFileManager
import com.welnovo.yipro.yiacitonapi.yiaction2k.utils.YiActionResponseMock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * Use to mock real camera connection
 */

class FakeCamera(val context: Context, val cameraAPI: YiActionApi) :IYiActionCamera {

    private var connected = false


    override fun loadConfig() {
        // Both this method and the ConfigEvent constructor read "param", so the mock must hold
        // that array or JSONException is thrown.
        val obj = JSONObject(YiActionResponseMock.mockConfig)
        val jsonArray = obj.getJSONArray("param")
        Camera.config = jsonArray


        // Id 3 is the one CameraEventFactory.get maps to ConfigEvent.
        EventBus.getDefault().post(ConfigEvent(3, obj))
    }

    override fun getBatteryState(callback: YiActionCameraCallback?) {
        // Replies at once with no JSON, relying on the callback's default null argument.
        callback?.handleResponse()
    }

    override fun isConnected(): Boolean {
        return connected
    }


    override fun listFiles(callback: YiActionCameraFilesCallback?) {

        // If the locator holds another manager type, the safe cast gives null and the callback
        // receives null.
        val manager = ServiceLocator.cameraFileManager as? FakeCameraFileManager

        callback?.handleResponse(manager?.cameraFiles)

    }

    override fun loadThumbnail(fileInCamera: YiFileInCamera, fileHandler: (Bitmap?) -> Unit) {

        // Anko runs this block on a background thread, so fileHandler is called off the main
        // thread.
        doAsync {
            // decodeResource yields null if the image cannot be decoded, which the nullable
            // handler argument allows.
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.placeholder1)

            fileHandler.invoke(bitmap)
        }

    }

    override fun disconnect() {
        // Set before posting so subscribers delivered synchronously already see isConnected as
        // false.
        connected = false
        EventBus.getDefault().post(CameraEventFactory.getDisconnectedEvent())
    }

    override fun connect() {
        connected = true
        EventBus.getDefault().post(CameraConnectedEvent())
    }

    override fun capturePhoto(callback: YiActionCameraCallback?) {

    }

    @Subscribe
    fun onEvent(e: FileDownloadCompletedEvent) {

    }

    override fun formatCard(callback: YiActionCameraCallback?) {

    }

    override fun getCardFreeSpace(callback: YiActionCameraCallback?) {

    }

    override fun getCardTotalSpace(callback: YiActionCameraCallback?) {

    }

    override fun getRecordTime(callback: YiActionCameraCallback?) {

    }

    override fun initCamera(callback: YiActionCameraCallback?) {

    }

    override fun startLiveStream(callback: YiActionCameraCallback?) {

    }

    override fun startRecordVideo(callback: YiActionCameraCallback?) {

    }

    override fun startTimeLapse(callback: YiActionCameraCallback?) {

    }

    override fun stopLiveStream(callback: YiActionCameraCallback?) {

    }

    override fun stopRecordVideo(callback: YiActionCameraCallback?) {

    }

    override fun stopTimelapse(callback: YiActionCameraCallback?) {

    }

    override fun updateCameraConfig(paramName: String, paramValue: String, callback: YiActionCameraCallback?) {

    }

}
