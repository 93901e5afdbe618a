/*
 * Sends msg_id 0x0005 with type "free"; CardTotalSpaceCommand uses the same id.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class CardFreeSpaceCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0005).apply { put("type", "free") }}
