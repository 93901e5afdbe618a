/*
 * Maps a yes/no setting to a JPEG quality line in the camera script, with a localized name and
 * choices and "no" as the starting value.
 */
package com.welnovo.yipro.models.scriptparams.photo

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class JPEGQuality (context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.jpeg_quality)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        // Any value other than the localized "no" writes the command with quality 100, and "no"
        // writes only a comment line.
        return if (value == context.getString(R.string.no)) {
            "#default jpeg quality"
        } else {
            "t cal -jqlt 100"
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
