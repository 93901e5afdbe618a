/*
 * Saturation parameter with six named choices, shown as a select control. "Default" emits only a
 * comment line. Other choices go through getScriptValue, which returns a fixed seven-number
 * argument list for the "t ia2 -adj ev" command.
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class Saturation(context: Context): BaseScriptParam(context) {
    init {
        value = "Default"
    }

    override fun getReadableName(): String {
        return context.getString(R.string.saturation)
    }

    override fun getChoices(): Array<String> {
        return arrayOf("Default", "Super high", "High", "Normal", "Low", "Gray")
    }

    override fun getScriptOutput(): String {
        if(value == "Default"){
            return "#default saturation"
        }

        return "t ia2 -adj ev ${getScriptValue()}"
    }

    /**
     * Maps a choice name to its argument string. Any unmatched value falls back to the same string
     * as Normal, so output is never empty.
     */
    fun getScriptValue(): String {
        if(value == "Super high"){
            return "0 0 160 0 0 190 0"
        }
        if(value == "High"){
            return "0 0 140 0 0 150 0"
        }
        if(value == "Normal"){
            return "10 0 70 0 0 150 0"
        }
        if(value == "Low"){
            return "10 0 70 0 0 100 0"
        }
        if(value == "Gray"){
            return "10 0 70 0 0 50 0"
        }

        return "10 0 70 0 0 150 0"
    }

}
