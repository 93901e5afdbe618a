/*
 * Yes/no parameter shown as onOff because it has two choices, compared against the localized
 * strings. The default "no" emits a comment line, and any other value counts as yes. Yes emits two
 * commands, split by the embedded \n, that delete the *_thm.mp4 and .THM files in DCIM/100MEDIA.
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class RemoveTHMFiles(context: Context): BaseScriptParam(context) {
    init {
        value = context.getString(R.string.no)
    }

    override fun getReadableName(): String {
        return context.getString(R.string.remove_thm_files)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(context.getString(R.string.yes), context.getString(R.string.no))
    }

    override fun getScriptOutput(): String {
        if(value == context.getString(R.string.no)){
            return "#default thm"
        }

        return "lu_util exec rm /tmp/fuse_d/DCIM/100MEDIA/*_thm.mp4 \nlu_util exec rm /tmp/fuse_d/DCIM/100MEDIA/*.THM"
    }

}
