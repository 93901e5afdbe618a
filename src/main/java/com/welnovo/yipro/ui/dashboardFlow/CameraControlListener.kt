/*
 * Callbacks the camera button uses for recording and taking photos.
 */
package com.welnovo.yipro.ui.dashboardFlow

interface CameraControlListener {
    fun startVideo()
    fun stopVideo()
    fun capturePhoto()
}
