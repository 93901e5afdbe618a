/*
 * Event object exposing the FileDownloader BaseDownloadTask it was built with.
 */
package com.welnovo.yipro.yiacitonapi.events

import com.liulishuo.filedownloader.BaseDownloadTask

class FileDownloadErrorEvent(val task: BaseDownloadTask)
