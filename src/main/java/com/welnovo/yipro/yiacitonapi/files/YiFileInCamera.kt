/*
 * Builds a camera file from a one-key JSON entry whose value packs byte count and timestamp. It
 * also derives the file's HTTP download URL from the configured camera address and media folder.
 */
package com.welnovo.yipro.yiacitonapi.files

import com.welnovo.yipro.utilities.ui.FileSize
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.Yi2KConfig
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.getClearName

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

class YiFileInCamera(json: JSONObject? = null, var mediaDir: String = "100MEDIA") : YiFile() {
    override var fileName: String
    override val date: Date?
        get() = fileDate

    private var fileDate: Date? = null
    override val size: Int
        get() = sizeBytes
    private var sizeBytes: Int = 0
    private var formattedSize = ""

    /**
     * Built fresh on each read, so it follows later changes to mediaDir or the camera address.
     */
    override val cameraURL: String
        get() = "http://${Yi2KConfig.ipAddress}/DCIM/${mediaDir.getClearName()}/${fileName}"

    init {
        // Without JSON the file keeps an empty name, size 0 and a null date.
        this.fileName = ""
        // Entry format: {"<name>": "<bytes> bytes|<yyyy-MM-dd HH:mm:ss>"}
        json?.let {
            this.fileName = it.names()[0].toString()
            val fileDetails = it.getString(this.fileName)
            // "26980284 bytes|2017-09-04 16:05:02" splits into a size part and a timestamp part.
            val detailsArray = fileDetails.split("|")
            try {
                // "26980284 bytes" splits on the space to give 26980284. A non-numeric count is
                // caught here and leaves size 0 and date null.
                this.sizeBytes = detailsArray[0].split(" ")[0].toInt()
                formattedSize = FileSize.toFormattedSize(sizeBytes)
                this.fileDate = cameraFileDateFormat.parse(detailsArray[1])
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
    }
}

/**
 * One top-level formatter shared by every instance, and its pattern must match the text after "|".
 */
val cameraFileDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
