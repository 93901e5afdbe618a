/*
 * The request is only msg_id AMBACommands.GET_RECORD_TIME, and the inherited handleResponse
 * ignores the reply.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import com.welnovo.yipro.yiacitonapi.AMBACommands
import org.json.JSONObject

open class RecordTimeCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(AMBACommands.GET_RECORD_TIME)
}
