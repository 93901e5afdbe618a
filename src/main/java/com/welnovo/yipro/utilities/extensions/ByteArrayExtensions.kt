package com.welnovo.yipro.utilities.extensions

import java.security.MessageDigest

/**
 * Lower-case hex, as the camera writes its md5sum fields.
 */
fun ByteArray.md5(): String = MessageDigest.getInstance("MD5").digest(this).toHexString()

fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
