/*
 * Signals a completed continuous timelapse capture, with file name and media folder parsed from
 * "param".
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class TimelapseContReady(msgId: Int, json: JSONObject) : FileCameraEvent(msgId, json) {

}
