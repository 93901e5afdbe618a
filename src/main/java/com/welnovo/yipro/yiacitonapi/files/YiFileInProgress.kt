/*
 * Represents a running download. Its name is the given string, its date is the current time on
 * every read, and its size comes from the task.
 */
package com.welnovo.yipro.yiacitonapi.files

import com.liulishuo.filedownloader.BaseDownloadTask

import java.util.Date

class YiFileInProgress(val file: String, val task: BaseDownloadTask) : YiFile() {
    override val fileName: String
        get() = file
    override val date: Date
        get() = Date()
    override val size: Int
        get() = task.smallFileTotalBytes
}
