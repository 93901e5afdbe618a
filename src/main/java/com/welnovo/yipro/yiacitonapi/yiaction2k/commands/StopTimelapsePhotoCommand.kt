/*
 * The request holds only msg_id 0x0302, with no type or param.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class StopTimelapsePhotoCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0302)
}
