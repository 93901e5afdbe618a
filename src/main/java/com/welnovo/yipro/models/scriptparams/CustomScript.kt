/*
 * String map treated as a TEXT script when it holds a "text" key, else PARAMS.
 */
package com.welnovo.yipro.models.scriptparams

class CustomScript : HashMap<String, String>() {
    val type: ScriptType
        get() = if (this.containsKey("text")) ScriptType.TEXT else ScriptType.PARAMS

    val text: String?
        get() = this["text"]
}
