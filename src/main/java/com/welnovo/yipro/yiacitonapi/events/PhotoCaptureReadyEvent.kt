/*
 * Signals a photo taken, parsing the saved file's name and media folder from "param".
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class PhotoCaptureReadyEvent(msgId: Int, json: JSONObject) : FileCameraEvent(msgId, json) {

}
