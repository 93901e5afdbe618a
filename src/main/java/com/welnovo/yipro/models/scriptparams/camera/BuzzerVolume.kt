/*
 * Buzzer volume parameter with choices 1 to 150, so the base picks a numeric input. "Default"
 * emits only a comment line. Any other value is passed to set_level; for example, 80 gives "t pwm
 * 1 set_level 80".
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class BuzzerVolume(context: Context): BaseScriptParam(context) {
    init {
        value = "Default"
    }

    override fun getReadableName(): String {
        return context.getString(R.string.buzzer_volume)
    }

    override fun getChoices(): Array<String> {
        return (1..150).map{it.toString()}.toTypedArray()
    }

    override fun getScriptOutput(): String {
        if(value == "Default"){
            return "#default buzzer volume"
        }

        return "t pwm 1 set_level ${value}"
    }

}
