/*
 * Sends msg_id 0x0002 with the caller's type and param strings put in unchanged;
 * RestartCameraCommand uses this same id.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class UpdateConfigCommand(val type: String, val param: String) : BaseApiCommand() {
    override fun getRequest(): JSONObject {
        return getJsonWithMsgID(0x0002)
                .apply {
                    put("type", type)
                    put("param", param)
                }
    }
}
