/*
 * Callback for an optional list of camera files; the default ignores it.
 */
package com.welnovo.yipro.yiacitonapi.yiaction2k

import com.welnovo.yipro.yiacitonapi.files.YiFileInCamera

interface YiActionCameraFilesCallback {
    fun handleResponse(fileInCameras: List<YiFileInCamera>? = null) {}
}
