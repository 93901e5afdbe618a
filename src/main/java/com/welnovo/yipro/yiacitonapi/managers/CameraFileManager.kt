/*
 * Contract for camera-side actions: start a download, expose running download tasks, and delete a
 * file, passing the camera's JSON reply to a callback.
 */
package com.welnovo.yipro.yiacitonapi.managers

import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera
import com.liulishuo.filedownloader.BaseDownloadTask

import java.util.HashSet

import org.json.JSONObject

interface CameraFileManager {
    fun downloadFile(file: IYiFile)
    val downloadTasks: HashSet<BaseDownloadTask>
    fun removeFile(file: YiFileInCamera, handler: (JSONObject) -> Unit)
}
