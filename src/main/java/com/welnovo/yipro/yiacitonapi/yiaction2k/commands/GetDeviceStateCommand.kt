/*
 * Sends whatever msg id the caller passes, with no other fields.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class GetDeviceStateCommand(val msg: Int) : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(msg)
}
