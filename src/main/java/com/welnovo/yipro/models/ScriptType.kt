/*
 * Tells whether a saved custom script holds raw text or parameter values.
 */
package com.welnovo.yipro.models

enum class ScriptType {
    PARAMS,
    TEXT
}
