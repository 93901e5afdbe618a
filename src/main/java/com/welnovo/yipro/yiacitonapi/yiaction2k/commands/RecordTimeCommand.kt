package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class RecordTimeCommand : BaseApiCommand() {
    /**
     * In the same 0x02xx group as start and stop recording; it sends no params.
     */
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0203)
}
