package com.welnovo.yipro.yiacitonapi.events

import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * Used when file download is in progress
 */
class FileDownloadProgressEvent(val task: BaseDownloadTask, val soFarBytes: Int, val totalBytes: Int) {

    /**
     * Truncated percentage: 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
     */
    val progress: Int get() {
        return ((soFarBytes.toDouble() / totalBytes) * 100).toInt()
    }

}
