package com.welnovo.yipro.utilities.extensions

import java.util.Calendar
import java.util.Date

/**
 * The same day at midnight, so files of one day share a key.
 */
fun Date.getDateOnly(): Date = Calendar.getInstance().run {
    time = this@getDateOnly
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    time
}
