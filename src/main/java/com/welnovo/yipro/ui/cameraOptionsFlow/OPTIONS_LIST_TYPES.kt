package com.welnovo.yipro.ui.cameraOptionsFlow

/**
 * Values must stay distinct; they are returned as RecyclerView view types.
 */
object OPTIONS_LIST_TYPES {
    val TITLE = 0
    var OPTION = 1
        private set
    var LOADER = 2
        private set
}
