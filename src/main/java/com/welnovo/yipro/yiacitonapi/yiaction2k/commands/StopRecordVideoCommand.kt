/*
 * The request holds only msg_id 0x0202, one above StartRecordVideoCommand's id.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class StopRecordVideoCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0202)
}
