package com.welnovo.yipro.yiacitonapi.events

/**
 * Used when camera is connected
 */
class CameraConnectedEvent
