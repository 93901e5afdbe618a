/*
 * Wraps a local File. The name follows the file, but date and size are read once at construction
 * and not refreshed.
 */
package com.welnovo.yipro.yiacitonapi.files

import java.io.File
import java.util.Date

class YiFileInPhone(val file: File) : YiFile() {
    override val fileName: String
        get() = file.name
    override val date: Date = Date(file.lastModified())
    private val cachedSize = file.length().toInt()
    override val size: Int
        get() = cachedSize
}
