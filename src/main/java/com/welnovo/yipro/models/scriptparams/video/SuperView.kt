/*
 * Maps a yes/no setting to a one-byte memory write in the camera script and chooses the address by
 * firmware version, while "no", the starting value, produces only a comment line.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class SuperView(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.superview)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        return if (value == context.getString(R.string.no)) {
            "#default super view"
        } else {
            when {
                // The infix or on Booleans evaluates both contains calls, and versions containing
                // "1.5.6" or "1.5.4" use the first address while all others use the second.
                getFirmwareVersion().contains("1.5.6") or getFirmwareVersion().contains("1.5.4") -> {
                    "writeb 0xC06D4426 0x0C"
                }
                else -> {
                    "writeb 0xC06CC426 0x0C"
                }
            }
        }
    }

    init {
        value = context.getString(R.string.no)
    }
}
