package com.welnovo.yipro.yiacitonapi.events

/**
 * Used when another device connected to camera local network
 */
class OtherDeviceConnectedEvent
