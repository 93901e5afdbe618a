/*
 * Turns a camera message id and its JSON into a typed event, or returns null when nothing matches.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONException
import org.json.JSONObject

object CameraEventFactory {

    fun getDisconnectedEvent(): CameraDisconnectedEvent {
        return CameraDisconnectedEvent()
    }

    fun get(msgID: Int, json: JSONObject): BaseCameraEvent? {

        // Id 3 builds a ConfigEvent, which overwrites Camera.config as a side effect; id 7 is
        // split further by its "type".
        when (msgID) {
            3 -> return ConfigEvent(msgID, json)
            7 -> return getCameraStatusEvent(msgID, json)
            13 -> return BatteryEvent(msgID, json)
        }

        if (json.has("type")) {
            val type = json.getString("type")
            if (msgID == 13 && type == "battery") {
                return BatteryEvent(msgID, json)
            }
        }

        return null
    }

    private fun getCameraStatusEvent(msgID: Int, json: JSONObject): BaseCameraEvent? {

        // A status message without a "type" key throws here and the method returns null; file
        // events whose JSON lacks "param" throw in their constructor and also end in null.
        try {
            val type = json.getString("type")
            // Unlisted types fall back to a generic CameraStatusEvent.
            when (type) {
                "start_video_record" -> return StartVideoRecordEvent(msgID, json)
                "video_record_complete" -> return VideoRecordReadyEvent(msgID, json)
                "start_photo_capture" -> return StartPhotoCaptureEvent(msgID, json)
                "photo_taken" -> return PhotoCaptureReadyEvent(msgID, json)
                "burst_complete" -> return BurstCaptureReadyEvent(msgID, json)
                "precise_cont_complete" -> return TimelapseContReady(msgID, json)
                else -> return CameraStatusEvent(msgID, json)
            }
        } catch (e: JSONException) {
        }

        return null

    }
}
