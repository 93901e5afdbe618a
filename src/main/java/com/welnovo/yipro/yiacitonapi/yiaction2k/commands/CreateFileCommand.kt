/*
 * Builds msg_id 0x0506 for filename; the request holds the size and md5 of data but none of its
 * bytes.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import com.welnovo.yipro.utilities.extensions.md5
import org.json.JSONObject

open class CreateFileCommand(val filename: String, val data: ByteArray) : BaseApiCommand() {
    /**
     * Nothing in this class changes offset, so each request sends offset 0.
     */
    var offset: Int = 0
        private set

    override fun getRequest(): JSONObject =
            getJsonWithMsgID(0x0506)
            .apply {
                put("param", filename)
                put("offset", offset)
                put("size", data.size)
                put("md5sum", data.md5())
            }
}
