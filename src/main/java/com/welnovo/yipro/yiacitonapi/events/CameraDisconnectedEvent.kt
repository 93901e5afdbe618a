package com.welnovo.yipro.yiacitonapi.events

/**
 * Used when camera is disconnected
 */
class CameraDisconnectedEvent
