/*
 * Sends DeleteFileCommand's msg_id 0x0501 with the fixed path /tmp/fuse_d/autoexec.ash and takes
 * no arguments.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class ResetSettingsCommand(): BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0501).apply {
                put("param", "/tmp/fuse_d/autoexec.ash")
            }


}
