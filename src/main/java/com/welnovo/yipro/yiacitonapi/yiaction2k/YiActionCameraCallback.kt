/*
 * Callback for an optional JSON response; the default body does nothing.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k

import org.json.JSONException
import org.json.JSONObject

interface YiActionCameraCallback {
    @Throws(JSONException::class)
    fun handleResponse(json: JSONObject? = null) {}
}
