/*
 * Formats a byte count in decimal units with two decimals, e.g. 500000 gives "500.00 Kb".
 */
package com.welnovo.yipro.utilities.ui

object FileSize {
    fun toFormattedSize(sizeBytes: Int): String {
        val megaBytes = sizeBytes.toDouble() / 1000000
        return if (megaBytes < 1) "${(megaBytes * 1000).format(2)} Kb"
        else "${megaBytes.format(2)} MB"
    }
}

fun Double.format(digits: Int) = "%.${digits}f".format(this)
