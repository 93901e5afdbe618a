/*
 * Splits the "param" path on slashes: for "DCIM/100MEDIA/A.JPG", fileName is A.JPG and mediaDir is
 * 100MEDIA, the first segment containing MEDIA in any case, or null if none does.
 */
package com.welnovo.yipro.yiacitonapi.events

import org.json.JSONObject

open class FileCameraEvent(msgId: Int, json: JSONObject) :BaseCameraEvent(msgId, json) {

    var fileName: String? = null
    var mediaDir: String? = null

    init {

        val split = json.getString("param").split("/")

        fileName = split.lastOrNull()
        mediaDir = split.firstOrNull() { it.contains("MEDIA", ignoreCase = true) }

    }

}
