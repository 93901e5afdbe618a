/*
 * Sharpness parameter that only sets its name. It keeps the base value "0", no choices, a select
 * control and the placeholder output.
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class Sharpness(context: Context): BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.sharpness)
    }

}
