/*
 * The request holds only msg_id AMBACommands.TAKE_PHOTO, which is the same request that
 * StartTimelapsePhotoCommand builds.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import com.welnovo.yipro.yiacitonapi.AMBACommands
import org.json.JSONObject

open class CapturePhotoCommand : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(AMBACommands.TAKE_PHOTO)
}
