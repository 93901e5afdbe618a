/*
 * Returns a new FakeCamera for every call, ignoring the requested type, built from the given
 * Context and the ServiceLocator's shared camera API.
 */
package com.welnovo.yipro.yiacitonapi

import android.content.Context
import com.welnovo.yipro.ServiceLocator
import com.welnovo.yipro.yiacitonapi.camera.FakeCamera
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera

class FakeCameraFactory(private val context: Context) : CameraFactory {
    override fun getCamera(type: CameraType): IYiActionCamera {
        return FakeCamera(context, ServiceLocator.cameraAPI)
    }
}
