/*
 * Describes a media file by name, date, byte size and optional progress and camera URL. It sorts
 * the file as image, movie or raw by its name suffix alone.
 */
package com.welnovo.yipro.yiacitonapi.files

import android.graphics.Bitmap

import java.io.Serializable
import java.util.Date

interface IYiFile : Serializable {
    val fileName: String
    val date: Date?
    val size: Int
    var progress: Int?
    val sizeInMb: String
    val cameraURL: String?

    fun getThumbnail(): Bitmap?

    val isImage: Boolean
        get() {
            // Case is ignored, so "A.JPG" is an image, and .raw and .dng files count as both image
            // and raw.
            return listOf("jpg", "raw", "dng").any { fileName.endsWith(it, true) }
        }

    val isMovie: Boolean
        get() {
            return fileName.endsWith("mp4", true)
        }

    val isRaw: Boolean
        get() {
            return fileName.endsWith("raw", true) || fileName.endsWith("dng", true)
        }
}
