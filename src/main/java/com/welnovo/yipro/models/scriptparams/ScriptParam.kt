/*
 * Declares the contract each script parameter meets: it accepts a chosen value, describes itself
 * for display, picks an input control and turns its value into script text.
 */
package com.welnovo.yipro.models.scriptparams

import com.welnovo.yipro.models.InputViewType

interface ScriptParam {

    fun setScriptValue(value: String)
    fun getReadableName(): String
    fun getReadableValue(): String
    fun getScriptOutput(): String
    fun getInputViewType(): InputViewType
    fun getChoices(): Array<String>
    fun getFirmwareVersion(): String
    fun getAdditionalFiles(): Array<String>
}
