package com.welnovo.yipro.ui.shared

import android.os.Handler
import androidx.fragment.app.Fragment

/**
 * The hosting activity, or null while detached or hosted elsewhere.
 */
fun Fragment.getBaseActivity(): BaseActivity? = activity as? BaseActivity

/**
 * Runs code on the main thread after delay milliseconds, only while the fragment is still added.
 */
fun executeAfter(fragment: Fragment, code: () -> Unit, delay: Long) {
    Handler().postDelayed({ if (fragment.isAdded) code() }, delay)
}
