/*
 * Building this event stores its "param" array in the shared Camera.config, throwing if the array
 * is missing.
 */
package com.welnovo.yipro.yiacitonapi.events

import com.welnovo.yipro.yiacitonapi.Camera
import org.json.JSONObject

class ConfigEvent(msgID: Int, json: JSONObject) : BaseCameraEvent(msgID, json) {

    init {
        val jsonArray = json.getJSONArray("param")
        Camera.config = jsonArray
    }

}
