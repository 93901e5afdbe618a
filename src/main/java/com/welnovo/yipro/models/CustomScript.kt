/*
 * Holds one saved script as string pairs; its type is TEXT when a "text" key exists, otherwise
 * PARAMS.
 */
package com.welnovo.yipro.models

class CustomScript: HashMap<String, String>() {
    val type: ScriptType get() {
        return if (containsKey("text")) ScriptType.TEXT else ScriptType.PARAMS
    }

    val text: String? get() {
        return this["text"]
    }
}
