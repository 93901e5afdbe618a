/*
 * Scene mode parameter with six named choices, shown as a select control. "Default" emits only a
 * comment line. Other choices become an ev adjustment with a single code from getScriptValue; for
 * example, Landscape gives "t ia2 -adj ev 13".
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class SceneMode(context: Context): BaseScriptParam(context) {
    init {
        value = "Default"
    }

    override fun getReadableName(): String {
        return context.getString(R.string.scene_mode)
    }

    override fun getChoices(): Array<String> {
        return arrayOf("Default", "Auto", "Landscape", "Portrait", "Through glass", "Car DV")
    }

    override fun getScriptOutput(): String {
        if(value == "Default"){
            return "#default scene mode"
        }

        return "t ia2 -adj ev ${getScriptValue()}"
    }

    /**
     * Unmatched values fall back to "1", the same code that Auto returns.
     */
    fun getScriptValue(): String {
        if(value == "Portrait"){
            return "14"
        }
        if(value == "Landscape"){
            return "13"
        }
        if(value == "Auto"){
            return "1"
        }
        if(value == "Through glass"){
            return "34"
        }
        if(value == "Car DV"){
            return "38"
        }

        return "1"
    }

}
