/*
 * Sends msg_id 0x0503 with the fixed param "tmp/fuse_d"; the command takes no arguments to change
 * it.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

class ChangePathToSDCardCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0503)
            .apply {
                put("param", "tmp/fuse_d")
            }
}
