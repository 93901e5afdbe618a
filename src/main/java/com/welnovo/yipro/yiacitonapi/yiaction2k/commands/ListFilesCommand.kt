/*
 * Lists one DCIM subfolder (100MEDIA by default) with msg_id 0x0502 and the flags -D -S;
 * "/100MEDIA" and "100MEDIA" give the same path.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class ListFilesCommand(private val directory: String = "100MEDIA") : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(0x0502).apply {
        put("param", """/tmp/fuse_d/DCIM/${directory.getClearName()}/ -D -S""")
    }
}
