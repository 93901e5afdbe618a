package com.welnovo.yipro.yiacitonapi.camera

import org.json.JSONObject

/**
 * Used if need to do something with results from call immediately
 */

interface YiActionCameraCallback {
    /**
     * The default body ignores the response, so implementers override it only when needed. Null
     * means no data, as in FakeCamera.getBatteryState.
     */
    fun handleResponse(json: JSONObject? = null) {}
}
