/*
 * Generic status event exposing the message's "type", which must be present or construction
 * throws.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

class CameraStatusEvent(msgId: Int, json: JSONObject) :BaseCameraEvent(msgId, json) {

    var type: String

    init {
        type = json.getString("type")
    }

}
