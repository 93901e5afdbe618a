/*
 * Marks a completed burst capture, inheriting the file name and media folder parsing from
 * FileCameraEvent.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class BurstCaptureReadyEvent(msgId: Int, json: JSONObject) : FileCameraEvent(msgId, json) {
}
