/*
 * Event class built from an Exception argument; it doesn't extend Throwable.
 */
package com.welnovo.yipro.yiacitonapi.events

class CameraConnectionException(exception: Exception)
