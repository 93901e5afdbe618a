package com.welnovo.yipro.yiacitonapi.events

/**
 * Used when camera IP is not found
 */
class CameraIPNotFoundEvent
