/*
 * Maps a yes/no setting to sharpening commands in the camera script and reports an extra asset
 * file. Those commands read d:\coring.txt, and getAdditionalFiles returns the asset path of a
 * coring.txt file.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context

import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class NightView(context: Context) : BaseScriptParam(context) {
    override fun getReadableName(): String {
        return context.getString(R.string.night_view)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(
            context.getString(R.string.yes),
            context.getString(R.string.no)
        )
    }

    override fun getScriptOutput(): String {
        return if (value == context.getString(R.string.no)) {
            "#default night view"
        } else {
            "t is2 -shp mode 0 \n" +
                    "t is2 -shp max_change 5 5 \n" +
                    "t is2 -shp cor d:\\coring.txt \n" +
                    "sleep 1"
        }
    }

    /**
     * Returned for every value, even when the script holds only the default comment.
     */
    override fun getAdditionalFiles(): Array<String> {
        return arrayOf("Scripts/Params/Nightview/coring.txt")
    }

    init {
        value = context.getString(R.string.no)
    }
}
