/*
 * Asks for a jpg thumbnail using the factory's thumb msg_id and never picks "idr", unlike
 * getThumbCommand, which switches to "idr" for mp4 names.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

import android.graphics.Bitmap
import org.json.JSONObject

open class GetThumbCommand(private val fileName: String,
                           private val mediaDir: String,
                           val fileHandler: (bitmap: Bitmap?) -> Unit)
    : BaseApiCommand() {
    override fun getRequest(): JSONObject = getJsonWithMsgID(CameraCommandsRequestFactory.thumbMsgID).apply {
        put("type", "jpg")
        // Example: mediaDir "/100MEDIA/" and fileName "A.JPG" give
        // "/tmp/fuse_d/DCIM/100MEDIA/A.JPG".
        put("param", "/tmp/fuse_d/DCIM/" + mediaDir.getClearName() + "/" + fileName)
    }

}

// Strips every slash from a directory name
fun String.getClearName(): String {
    // Inner slashes are removed too, so "a/b" becomes "ab".
    return this.replace("/", "")
}
