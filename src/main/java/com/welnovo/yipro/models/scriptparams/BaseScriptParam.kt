/*
 * Supplies default behavior for script parameters: placeholder name and output, no choices or
 * extra files, and a firmware version read from Camera. The current choice lives in the mutable
 * value field. setScriptValue overwrites it, and subclasses read it when building their output.
 */
package com.welnovo.yipro.models.scriptparams

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.InputViewType
import com.welnovo.yipro.yiacitonapi.Camera

open class BaseScriptParam (val context: Context) : ScriptParam{

    override fun getScriptOutput(): String {
        return "Not implemented"
    }

    override fun getAdditionalFiles(): Array<String> {
        return arrayOf()
    }

    override fun getReadableName(): String {
        return "Not implemented"
    }

    override fun getChoices(): Array<String> {
        return arrayOf()
    }

    override fun getFirmwareVersion(): String {
        return Camera.getFirmwareVersion()
    }

    /**
     * Raw selected choice; subclasses seed it in init, often with the "Default" marker that
     * getReadableValue localizes.
     */
    var value = "0"
    var defaultValue = "Default"

    override fun setScriptValue(value: String) {
        this.value = value
    }

    override fun getReadableValue(): String {
        if(value == "Default"){
            return context.getString(R.string.default_value)
        }
        return value
    }

    /**
     * Picks the control from the choice count: exactly 2 gives onOff, more than 10 (for example
     * 255) gives numeric, and anything else, including zero choices, gives select.
     */
    override fun getInputViewType(): InputViewType {
        if(getChoices().count() == 2){
            return InputViewType.onOff
        }
        if(getChoices().count() > 10){
            return InputViewType.numeric
        }
        return InputViewType.select
    }
}
