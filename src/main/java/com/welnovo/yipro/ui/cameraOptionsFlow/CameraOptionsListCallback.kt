/*
 * Lets the options list report a tapped row's position and config key to its screen.
 */
package com.welnovo.yipro.ui.cameraOptionsFlow

interface CameraOptionsListCallback {

    fun itemClicked(position: Int, param: String)

}
