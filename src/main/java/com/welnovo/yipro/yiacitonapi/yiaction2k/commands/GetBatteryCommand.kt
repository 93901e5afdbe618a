/*
 * The request is only msg_id 13, written in decimal.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class GetBatteryCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject  {
        return getJsonWithMsgID(13)
    }
}
