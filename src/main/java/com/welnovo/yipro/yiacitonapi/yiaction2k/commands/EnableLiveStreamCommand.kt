/*
 * Sends msg_id 0x0103 with the fixed param "none_force"; StopLiveStreamCommand sends 0x0104.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class EnableLiveStreamCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject {
        return getJsonWithMsgID(0x0103).apply { put("param", "none_force") }
    }
}
