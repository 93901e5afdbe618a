/*
 * The two modes of the camera button: recording toggle or single photo.
 */
package com.welnovo.yipro.ui.dashboardFlow

enum class CameraButtonState {
    VIDEO,
    PHOTO,
}
