/*
 * Sits in the permissions flow; it only changes touch handling and leaves the rest of ViewPager as
 * it is.
 */
package com.welnovo.yipro.ui.permissionsFlow

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * Pages only when the code sets currentItem; swipes are ignored.
 */
class NonSwipeableViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Returning false leaves touches with the page's children, so buttons on a page still get
     * their clicks.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false

    /**
     * Not handling the event means a drag never scrolls to another page.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
