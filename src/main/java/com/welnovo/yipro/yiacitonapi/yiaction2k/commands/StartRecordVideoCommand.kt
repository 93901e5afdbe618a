/*
 * The request holds only msg_id 0x0201; StopRecordVideoCommand sends 0x0202.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class StartRecordVideoCommand() : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0201)
}
