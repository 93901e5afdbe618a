/*
 * Builds the same request as CapturePhotoCommand, msg_id AMBACommands.TAKE_PHOTO, with no other
 * field.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import com.welnovo.yipro.yiacitonapi.AMBACommands
import org.json.JSONObject

open class StartTimelapsePhotoCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(AMBACommands.TAKE_PHOTO)
}
