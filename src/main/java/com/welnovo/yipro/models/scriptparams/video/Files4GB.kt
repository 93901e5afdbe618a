/*
 * Maps a yes/no setting to a single memory write in the camera script and picks the target address
 * from the firmware version returned by getFirmwareVersion. "no" is the starting value and
 * produces only a comment line.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class Files4GB(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.files_4gb)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        return if (value == context.getString(R.string.no)) {
            "#default file size"
        } else {
            // Version strings containing "1.5.4" or "1.4.8" use the first address, and every other
            // version, including an unrecognised one, uses the else address.
            when {
                getFirmwareVersion().contains("1.5.4") || getFirmwareVersion().contains("1.4.8") -> {
                    "writew 0xC03A9C94 0x2004"
                }
                else -> {
                    "writew 0xC03A8520 0x2004"
                }
            }
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
