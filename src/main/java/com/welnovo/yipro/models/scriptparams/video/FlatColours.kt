/*
 * Maps a yes/no setting to a block of image adjustment commands in the camera script, with a
 * localized name and choices and "no" as the starting value.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class FlatColours(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.flat_colors)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        // The yes branch returns five commands as one string separated by newlines, so this one
        // parameter adds several script lines, and each line except the last keeps a trailing
        // space before its newline.
        return if (value == context.getString(R.string.no)) {
            "#default flat colours"
        } else {
            "t ia2 -adj l_expo 163 \n" +
                    "t ia2 -adj autoknee 200 \n" +
                    "t ia2 -adj ev 10 0 70 0 0 150 0 \n" +
                    "t ia2 -adj gamma 160 \n" +
                    "t ia2 -3a 1 1 0 1"
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
