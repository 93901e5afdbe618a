/*
 * View type codes the options adapter uses to choose title, option or loader rows.
 */
package com.welnovo.yipro.ui.cameraOptionsFlow

object OPTIONS_LIST_TYPES {
    const val TITLE = 0
    const val OPTION = 1
    const val LOADER = 2
}
