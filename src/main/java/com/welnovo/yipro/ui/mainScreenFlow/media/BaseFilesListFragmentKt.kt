@file:JvmName("BaseFilesListFragmentKt")

package com.welnovo.yipro.ui.mainScreenFlow.media

import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * This truncates, so 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
 */
fun BaseDownloadTask.getProgress() = ((smallFileSoFarBytes.toDouble() / smallFileTotalBytes) * 100).toInt()
