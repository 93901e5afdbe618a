/*
 * Thumbnail contract: a queued bulk load that reports each file through a callback, a single
 * bitmap lookup, and the local file holding it.
 */
package com.welnovo.yipro.yiacitonapi.managers

import android.graphics.Bitmap
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import java.io.File

interface ThumbnailsManager {
    fun loadThumbnails(fileInCameras: List<YiFileInCamera>, handler: (fileName: String, thumbnail: Bitmap?) -> Unit)
    fun getThumbnailFor(file: IYiFile): Bitmap?
    fun getFileFor(file: IYiFile):File
}
