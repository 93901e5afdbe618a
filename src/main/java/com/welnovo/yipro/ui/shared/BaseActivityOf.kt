/*
 * Same lookup as Fragment.getBaseActivity, callable from Java as
 * BaseActivityOf.getBaseActivity(fragment).
 */
@file:JvmName("BaseActivityOf")

package com.welnovo.yipro.ui.shared

import androidx.fragment.app.Fragment

fun getBaseActivity(fragment: Fragment): BaseActivity? = fragment.getBaseActivity()
