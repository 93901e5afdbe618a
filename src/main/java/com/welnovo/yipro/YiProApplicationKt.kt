@file:JvmName("YiProApplicationKt")

package com.welnovo.yipro

import com.welnovo.yipro.models.scriptparams.CustomScriptsManager

/**
 * Fixed on first read. Reading it before onCreate sets the companion value throws.
 */
val customScriptsManager: CustomScriptsManager by lazy {
    YiProApplication.customScriptsManager!!
}
