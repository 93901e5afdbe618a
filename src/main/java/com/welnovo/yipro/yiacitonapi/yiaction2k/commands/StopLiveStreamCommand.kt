/*
 * The request holds only msg_id 0x0104 and has no param, unlike EnableLiveStreamCommand.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class StopLiveStreamCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject {
        return getJsonWithMsgID(0x0104)
    }
}
