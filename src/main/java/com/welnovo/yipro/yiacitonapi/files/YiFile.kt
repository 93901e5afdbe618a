/*
 * Base for the concrete file kinds. Thumbnails come from the service locator's thumbnails manager,
 * sizes are formatted by FileSize, and the file name alone is the identity.
 */
package com.welnovo.yipro.yiacitonapi.files

import android.graphics.Bitmap

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.utilities.ui.FileSize

abstract class YiFile : IYiFile {
    override var progress: Int? = null
    override fun getThumbnail(): Bitmap? {
        return ServiceLocator.getThumbnailsManager().getThumbnailFor(this)
    }

    override val sizeInMb: String
        get() {
            return FileSize.toFormattedSize(size)
        }

    override val cameraURL: String?
        get() = null

    /**
     * Equality crosses subclasses, so a camera copy and a phone copy with the same name are equal,
     * and hashCode follows the name to match.
     */
    override fun equals(other: Any?): Boolean {
        return fileName == (other as? YiFile)?.fileName
    }

    override fun hashCode(): Int = fileName.hashCode()
}

/**
 * Sums raw byte sizes first and formats once, so an empty list formats 0.
 */
fun <T : IYiFile> List<T>.sizeInMB(): String = FileSize.toFormattedSize(sumBy { it.size })
