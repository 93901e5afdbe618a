/*
 * Integer codes for the kinds of row in a scripts list, from section titles to saved and community
 * scripts.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

object SCRIPTS_LIST_TYPES {
    const val TITLE = 0
    const val CREATE_SCRIPT = 1
    const val LOAD_SCRIPT = 2
    const val TEXT_EDITOR = 3
    const val RESTORE_DEFAULT = 4
    const val RESTART_CAMERA = 5
    const val SAVED_SCRIPT = 6
    const val COMMUNITY_SCRIPT = 7
}
