/*
 * Maps each CameraType to its model-specific camera class and builds a new instance on every call,
 * all sharing the ServiceLocator's cameraAPI.
 */
package com.welnovo.yipro.yiacitonapi

import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera
import com.welnovo.yipro.yiacitonapi.yiaction2k.YiAction2Camera
import com.welnovo.yipro.yiacitonapi.yiaction4k.YiAction4kCamera
import com.welnovo.yipro.yiacitonapi.yiaction4kplus.YiAction4kPlusCamera
import com.welnovo.yipro.yiacitonapi.yiactionlite.YiActionLiteCamera

class RealCameraFactory : CameraFactory {
    override fun getCamera(type: CameraType): IYiActionCamera {
        // The when has no else branch, so adding a CameraType constant stops this from compiling
        // until a branch is added here.
        val camera = when (type) {
            CameraType.YI_ACTION_4K -> YiAction4kCamera(ServiceLocator.cameraAPI)
            CameraType.YI_ACTION_4K_PLUS -> YiAction4kPlusCamera(ServiceLocator.cameraAPI)
            CameraType.YI_ACTION_LITE -> YiActionLiteCamera(ServiceLocator.cameraAPI)
            CameraType.YI_ACTION -> YiAction2Camera(ServiceLocator.cameraAPI)
        }
        return camera
    }
}
