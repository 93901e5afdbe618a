package com.welnovo.yipro.utilities.ui

/**
 * Formats with the default locale, so the decimal separator can be a comma.
 */
fun Double.format(digits: Int) = "%.${digits}f".format(this)
