// Stand-in for Tapadoo's Alerter (com.tapadoo.alerter), which no registry serves here.
// A banner over the top of the activity with a title, text, colour and icon; tap runs the action.
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class Alerter private constructor(private val activity: Activity) {
    private var title: String? = null
    private var text: String? = null
    private var duration = 3000L
    private var clickListener: View.OnClickListener? = null
    private var iconRes: Int? = null
    private var backgroundColor = Color.DKGRAY

    fun setTitle(title: String?) = apply { this.title = title }
    fun setText(text: String?) = apply { this.text = text }
    fun setDuration(duration: Long) = apply { this.duration = duration }
    fun setOnClickListener(listener: View.OnClickListener) = apply { clickListener = listener }
    fun setIcon(iconRes: Int) = apply { this.iconRes = iconRes }
    fun hideIcon() = apply { iconRes = null }
    fun setBackgroundColorRes(colorRes: Int) = apply { backgroundColor = ContextCompat.getColor(activity, colorRes) }

    /**
     * Replaces the banner already shown, if any, and hides itself after the duration.
     */
    fun show(): View {
        val root = activity.window.decorView as ViewGroup
        root.findViewWithTag<View>(TAG)?.let { root.removeView(it) }
        val banner = LinearLayout(activity).apply {
            tag = TAG
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(backgroundColor)
            setPadding(32, 96, 32, 32)
        }
        iconRes?.let { banner.addView(ImageView(activity).apply { setImageResource(it) }) }
        val texts = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        listOf(title, text).filterNotNull().forEach {
            texts.addView(TextView(activity).apply { setText(it); setTextColor(Color.WHITE) })
        }
        banner.addView(texts)
        banner.setOnClickListener {
            root.removeView(banner)
            clickListener?.onClick(it)
        }
        root.addView(banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        // The banner is added and later removed at once, with no slide animation, unlike Tapadoo's
        // Alerter, which animates its alert in and out.
        banner.postDelayed({ root.removeView(banner) }, duration)
        return banner
    }

    companion object {
        const val TAG = "alerter"

        fun create(activity: Activity) = Alerter(activity)
    }
}
