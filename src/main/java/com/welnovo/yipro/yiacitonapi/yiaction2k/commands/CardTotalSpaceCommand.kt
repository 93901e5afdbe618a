/*
 * Sends the same msg_id 0x0005 as CardFreeSpaceCommand; only the type value "total" differs.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class CardTotalSpaceCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0005).apply { put("type", "total") }
}
