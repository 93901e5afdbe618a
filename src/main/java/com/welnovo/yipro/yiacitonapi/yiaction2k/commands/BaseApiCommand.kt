/*
 * Base for camera commands: a reply is expected by default, replies and errors are ignored, and
 * every request starts from a fresh msg_id object.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONException
import org.json.JSONObject

abstract class BaseApiCommand : YiApiCommand {
    override fun needsResponse(): Boolean = true

    @Throws(JSONException::class)
    override fun handleResponse(json: JSONObject) {
    }

    override fun handleError(error: Any?) {
    }

    protected fun getJsonWithMsgID(msgID: Int): JSONObject = CameraCommandsRequestFactory.getJsonWithMsgID(msgID)
}
