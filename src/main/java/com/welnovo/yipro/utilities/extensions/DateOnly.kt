/*
 * Same as Date.getDateOnly, callable from Java as DateOnly.getDateOnly(date).
 */
@file:JvmName("DateOnly")

package com.welnovo.yipro.utilities.extensions

import java.util.Date

fun getDateOnly(date: Date): Date = date.getDateOnly()
