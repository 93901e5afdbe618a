package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

/**
 * Uses CreateFileCommand's message ID with a fixed name and zero offset and size.
 */
class EnableInfoScriptCommand : BaseApiCommand() {
    // Creates an empty script file; the md5sum is that of empty content
    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0506)
            .apply {
                put("param","enable_info_display.script")
                put("offset",0)
                put("size",0)
                put("md5sum","d41d8cd98f00b204e9800998ecf8427e")
            }
}
