/*
 * The two kinds of script that CustomScript.type picks between, based on its "text" key.
 */
package com.welnovo.yipro.models.scriptparams

enum class ScriptType {
    PARAMS, TEXT
}
