/*
 * Sends msg_id 0x0501 with filePath unchanged as param; ResetSettingsCommand sends this same id.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class DeleteFileCommand(private val filePath: String) : BaseApiCommand() {
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0501).apply { put("param", filePath) }
}
