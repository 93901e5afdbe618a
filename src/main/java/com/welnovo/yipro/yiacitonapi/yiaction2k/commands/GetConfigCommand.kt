/*
 * The request carries only msg_id 0x0003, with no type or param.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class GetConfigCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject  {
        return getJsonWithMsgID(0x0003)
    }
}
