/*
 * Turns clicks on a camera button into start, stop or capture calls on a listener, chosen by the
 * mode held in state. In video mode the button's selected flag tracks recording. While disabled,
 * the button does nothing.
 */
package com.welnovo.yipro.ui.dashboardFlow

import com.kacper.smoothcamerabutton.SmoothCameraButton

class CameraButtonControl(val cameraButton: SmoothCameraButton, val cameraControlListener: CameraControlListener) {
    var state: CameraButtonState = CameraButtonState.VIDEO

    init {
        cameraButton.setOnClickListener {
            if (cameraButton.isEnabled) {
                if (state == CameraButtonState.VIDEO) {
                    if (cameraButton.isSelected) {
                        cameraControlListener.stopVideo()
                    } else {
                        cameraControlListener.startVideo()
                    }
                    // Toggled after each call, so the click after startVideo calls stopVideo.
                    cameraButton.isSelected = !cameraButton.isSelected
                }
                if (state == CameraButtonState.PHOTO) {
                    cameraControlListener.capturePhoto()
                }
            }
        }
    }
}
