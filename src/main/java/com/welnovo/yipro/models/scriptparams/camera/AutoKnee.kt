/*
 * Auto knee parameter with choices 1 to 255, so the base picks a numeric input. "Default" emits
 * only a comment line. Any other value becomes an autoknee command; for example, 40 gives "t ia2
 * -adj autoknee 40".
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class AutoKnee(context: Context): BaseScriptParam(context) {
    init {
        value = "Default"
    }

    override fun getReadableName(): String {
        return context.getString(R.string.auto_knee)
    }

    override fun getChoices(): Array<String> {
        return (1..255).map{it.toString()}.toTypedArray()
    }

    override fun getScriptOutput(): String {
        if(value == "Default"){
            return "#default auto knee"
        }

        return "t ia2 -adj autoknee ${value}"
    }
}
