/*
 * Callback carrying one notification that a stream is ready.
 */
package com.welnovo.yipro.ui.dashboardFlow

interface CameraStreamFragmentListener {
    fun streamReady()
}
