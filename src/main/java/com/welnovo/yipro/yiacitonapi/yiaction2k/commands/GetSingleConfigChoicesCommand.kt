/*
 * Sends msg_id 0x0009 and puts the caller's param string, unchanged, into the param field.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class GetSingleConfigChoicesCommand(val param: String) : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0009)
            .apply { put("param", param) }
}
