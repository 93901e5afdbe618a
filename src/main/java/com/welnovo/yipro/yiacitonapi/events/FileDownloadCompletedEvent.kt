/*
 * Carries the finished FileDownloader task so subscribers can inspect the completed download.
 */
package com.welnovo.yipro.yiacitonapi.events

import com.liulishuo.filedownloader.BaseDownloadTask

class FileDownloadCompletedEvent(val task: BaseDownloadTask)
