/*
 * Lets the user pick a gamma from 1 to 255, or keep "Default", and writes the choice into a single
 * adjustment command.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class Gamma(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.gamma)
    }

    override fun getChoices(): Array<String> {
        // The list is built again on each call, and "Default" is not among the choices.
        return IntRange(1, 255).map { 
            it.toString()
        }.toTypedArray()
    }

    override fun getScriptOutput(): String {
        // For example, the value "160" writes "t ia2 -adj gamma 160".
        return if (value == "Default") {
            "#default gamma"
        } else {
            "t ia2 -adj gamma $value"
        }
    }

    init {
        value = "Default"
    }
}
