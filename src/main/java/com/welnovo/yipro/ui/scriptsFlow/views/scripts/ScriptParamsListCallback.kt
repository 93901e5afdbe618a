/*
 * Receives row clicks and switch toggles from the script parameter list, keyed by position.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.scripts

import android.widget.CompoundButton

interface ScriptParamsListCallback {
    fun itemClicked(position: Int, itemType: Int)
    fun itemChanged(position: Int, viewType: Int, buttonView: CompoundButton, checked: Boolean)
}
