/*
 * Sends msg_id 0x0002, the same id that UpdateConfigCommand uses, with type "dev_reboot" and param
 * "on".
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

class RestartCameraCommand  : BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0002).apply {
                put("type","dev_reboot")
                put("param","on")
            }

    /**
     * This is the only command here whose needsResponse returns false.
     */
    override fun needsResponse(): Boolean = false

}
