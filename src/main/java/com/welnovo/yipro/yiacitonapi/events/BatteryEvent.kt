/*
 * Reads battery type and level from the event JSON, throwing JSONException if either key is
 * missing.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class BatteryEvent(msgId: Int, json: JSONObject) : BaseCameraEvent(msgId, json) {
    var batteryType: String
    var batteryLevel: Int

    init {
        batteryType = json.getString("type")
        batteryLevel = json.getInt("param")

    }
}
