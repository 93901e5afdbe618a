/*
 * Lets the user pick a noise reduction level from 1 to 16383, or keep "Default", and writes it as
 * the middle argument of one adjustment command.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class NoiseReduction(context: Context): BaseScriptParam(context) {

    // built once, the range is large
    val _choices : Array<String> = IntRange(1, 16383).map {
        // getChoices returns this same array each time, so a caller that changes it also changes
        // the choices for this instance.
        it.toString()
    }.toTypedArray()

    override fun getReadableName(): String {
        return context.getString(R.string.noise_reduction)
    }

    override fun getChoices(): Array<String> {
        return _choices
    }

    override fun getScriptOutput(): String {
        // For example, "500" writes "t ia2 -adj tidx -1 500 -1".
        return if (this.value == "Default") {
            "#default noise reduction"
        } else {
            "t ia2 -adj tidx -1 ${this.value} -1"
        }
    }

    init {
        value = "Default"
    }
}
