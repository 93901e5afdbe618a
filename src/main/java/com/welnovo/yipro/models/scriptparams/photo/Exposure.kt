/*
 * Offers a fixed list of shutter-time labels and turns the chosen label into the number the script
 * expects by its position in a parallel array. "Auto" is both the starting and the default value
 * and maps to "0", the same value ISO.getScriptOutput treats as no exposure set.
 */
package com.welnovo.yipro.models.scriptparams.photo

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.InputViewType
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class Exposure(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.exposure)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            "7.9 sec", "7.7 sec", "6.1 sec", "4.6 sec", "2.7 sec",
            "1 sec", "1/3 sec", "1/5 sec", "1/10 sec", "1/15 sec",
            "1/30 sec", "1/50 sec", "1/60 sec", "1/80 sec", "1/125 sec",
            "1/140 sec", "1/250 sec", "1/320 sec", "1/500 sec", "1/752 sec",
            "1/1244 sec", "1/2138 sec", "1/3675 sec", "1/6316 sec", "1/8147 sec"
        )
    }

    /**
     * Asks for the numeric input view, while ISO asks for a select list.
     */
    override fun getInputViewType(): InputViewType {
        return InputViewType.numeric
    }

    override fun getScriptOutput(): String {
        // Both "Auto" and "Default" give "0", so neither needs an entry in the table.
        return if (value == "Auto" || value == "Default") {
            "0"
        } else {
            // script values matching the choices above, index for index
            val scriptValues = arrayOf(
                "1", "8", "50", "100", "200", "300", "590", "700", "800",
                "900", "1000", "1100", "1145", "1200", "1275", "1300", "1405",
                "1450", "1531", "1607", "1700", "1800", "1900", "2000", "2047"
            )
            // The two arrays must keep the same length and order: for example, "1/60 sec" is at
            // index 12 in both and maps to "1145".
            assert(getChoices().size == scriptValues.size)
            // A value that is not in the list gives index -1, and reading the array at that index
            // throws.
            scriptValues[getChoices().indexOf(value)]
        }
    }

    init {
        value = "Auto"
        // Copies the initial value, so defaultValue also starts as "Auto".
        defaultValue = value
    }
}
