/*
 * Sends msg_id 0x0502 with "/tmp/fuse_d/DCIM/ -D" as param; ListFilesCommand adds "-S" for a
 * single subfolder.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import org.json.JSONObject

open class GetMediaDirectoriesCommand() : BaseApiCommand() {
    override fun getRequest(): JSONObject {
        return getJsonWithMsgID(0x0502)
                .apply { put("param", """/tmp/fuse_d/DCIM/ -D""") }
    }
}
