/*
 * Receives the value a picker chose for a script parameter.
 */
package com.welnovo.yipro.ui.scriptsFlow.views.customscripts

import com.welnovo.yipro.models.scriptparams.BaseScriptParam

interface ValuePickerListener {
    fun setValue(param: BaseScriptParam, value: String)
}
