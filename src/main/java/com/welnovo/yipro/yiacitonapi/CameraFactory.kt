/*
 * Interface that maps a CameraType to an IYiActionCamera; Camera.current calls it.
 */
package com.welnovo.yipro.yiacitonapi

import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera

interface CameraFactory {
    fun getCamera(type: CameraType): IYiActionCamera
}
