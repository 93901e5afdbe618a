package com.welnovo.yipro.utilities.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.welnovo.yipro.R

/**
 * Asks the user to rate the app on the store until they rate it or decline for good.
 */
object AppRater {
    private const val PREFS = "app_rater"
    private const val DONE = "done"

    /**
     * May be called from any thread; the dialog is shown on the UI thread.
     */
    fun ask(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(DONE, false)) return
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AppDialog))
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now) { _, _ ->
                    prefs.edit().putBoolean(DONE, true).apply()
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
                }
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_never) { _, _ -> prefs.edit().putBoolean(DONE, true).apply() }
                .show()
        }
    }
}
