/*
 * Maps a yes/no setting to one camera script line, with its name and both choices read from
 * localized string resources and "no" as the starting value.
 */
package com.welnovo.yipro.models.scriptparams.photo

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class AutoWhiteBalance(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.auto_white_balance)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        // Only an exact match with the localized "no" keeps the default comment line, while any
        // other value writes the "-awb off" command.
        return if (value == context.getString(R.string.no)) {
            "#default auto white balance"
        } else {
            "t ia2 -awb off"
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
