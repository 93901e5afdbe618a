/*
 * Turns the chosen ISO, together with an exposure value from the caller, into one script line. The
 * parameterless override returns only a hint string, so callers must use the overload that takes
 * the exposure. The value and the default both start as "Auto".
 */
package com.welnovo.yipro.models.scriptparams.photo

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.InputViewType
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class ISO(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.iso)
    }

    override fun getChoices(): Array<String> {
        return arrayOf("Auto", "100", "200", "400", "800", "1600", "3200", "6400", "12800", "25600")
    }

    override fun getInputViewType(): InputViewType {
        return InputViewType.select
    }

    override fun getScriptOutput(): String {
        return "For ISO output use getScriptOutput(exposure)"
    }

    fun getScriptOutput(exposure: String = "0"): String {
        // Only "Auto" with the default exposure "0" falls back to a comment line, and a set ISO or
        // a non-zero exposure writes the full exposure line.
        return if (value == "Auto" && exposure == "0") {
            "#default ISO"
        } else {
            // "Auto" is written to the script as ISO 0 and stays "Auto". For example, Auto with
            // exposure "1145" writes "t ia2 -ae exp 0 1145 0".
            val iso = if (value == "Auto") "0" else value
            "t ia2 -ae exp $iso $exposure 0"
        }
    }

    init {
        value = "Auto"
        defaultValue = value
    }
}
