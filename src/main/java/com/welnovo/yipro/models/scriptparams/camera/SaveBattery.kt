/*
 * Yes/no parameter shown as onOff, compared against the localized strings. The default "no" emits
 * a comment line, and any other value counts as yes. Yes emits two lines split by the embedded \n:
 * a one-second sleep, then the lowbatt command.
 */
package com.welnovo.yipro.models.scriptparams.camera

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

class SaveBattery(context: Context): BaseScriptParam(context) {
    init {
        value = context.getString(R.string.no)
    }

    override fun getReadableName(): String {
        return context.getString(R.string.save_battery)
    }

    override fun getChoices(): Array<String> {
        return arrayOf(context.getString(R.string.yes), context.getString(R.string.no))
    }

    override fun getScriptOutput(): String {
        if(value == context.getString(R.string.no)){
            return "#default save battery"
        }

        return "sleep 1 \n t app lowbatt 100 10000000"
    }

}
