/*
 * Maps a yes/no setting to the camera script line for saving RAW files, with a localized name and
 * choices and "no" as the starting value.
 */
package com.welnovo.yipro.models.scriptparams.photo

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class CreateRaw(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.save_raw_files)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        // Any value other than the localized "no" writes the debug dump command, and "no" leaves
        // only a comment line in the script.
        return if (value == context.getString(R.string.no)) {
            "#default RAW settings"
        } else {
            "t app test debug_dump 14"
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
