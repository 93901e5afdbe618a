/*
 * Holds two integer command codes, written in hexadecimal.
 */
package com.welnovo.yipro.yiacitonapi

object AMBACommands {
    const val TAKE_PHOTO = 0x301
    const val GET_RECORD_TIME = 0x203
}
