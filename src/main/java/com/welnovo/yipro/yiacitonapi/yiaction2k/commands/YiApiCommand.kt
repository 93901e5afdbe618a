/*
 * Each command implements this: getRequest builds the JSON, the other three methods cover the
 * reply, and handleResponse may throw JSONException.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONException
import org.json.JSONObject

interface YiApiCommand {
    fun getRequest(): JSONObject
    fun needsResponse(): Boolean
    @Throws(JSONException::class)
    fun handleResponse(json: JSONObject)
    fun handleError(error: Any?)
}
