@file:JvmName("GetThumbCommandKt")

package com.welnovo.yipro.yiacitonapi.yiaction2k.commands

// Strips every slash from a directory name
fun String.getClearName(): String {
    // Removes every slash, not just the edges: "a/b/" becomes "ab".
    return this.replace("/", "")
}
