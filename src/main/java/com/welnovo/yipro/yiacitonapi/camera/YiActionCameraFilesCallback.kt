package com.welnovo.yipro.yiacitonapi.camera

import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera

/**
 * Used if need to do something with results from call immediately
 */

interface YiActionCameraFilesCallback {
    /**
     * Null when no file list is available, such as FakeCamera without a FakeCameraFileManager.
     */
    fun handleResponse(fileInCameras: List<YiFileInCamera>? = null) {}
}
