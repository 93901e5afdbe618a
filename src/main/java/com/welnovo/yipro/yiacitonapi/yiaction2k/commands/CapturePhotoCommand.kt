package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

/**
 * Sends only msg_id; StartTimelapsePhotoCommand sends the same ID.
 */
open class CapturePhotoCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0301)
}
