/*
 * Sends msg_id 0x0004 with the fixed param "D:"; it takes no arguments.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class FormatCardCommand() : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0004).apply { put("param", "D:") }
}
