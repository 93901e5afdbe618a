/*
 * Enumerates the camera models that a CameraFactory turns into concrete camera implementations.
 */
package com.welnovo.yipro.yiacitonapi

enum class CameraType {
    YI_ACTION,
    YI_ACTION_4K,
    YI_ACTION_4K_PLUS,
    YI_ACTION_LITE
}
