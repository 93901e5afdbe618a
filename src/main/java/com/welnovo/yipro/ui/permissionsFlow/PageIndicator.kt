/*
 * Draws a row of page dots inside an inflated LinearLayout and highlights one of them. Each
 * constructor inflates the container layout into this view. Setting numberOfIndicators then
 * rebuilds the dots from a single-dot layout and marks the first one active, and setActive is
 * called again as pages change. The container must be inflated before numberOfIndicators is
 * assigned, because the setter works on root.
 */
package com.welnovo.yipro.ui.permissionsFlow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welnovo.yipro.R

class PageIndicator : LinearLayout {

    private var layoutInflater: LayoutInflater? = null
    private lateinit var root: LinearLayout

    /**
     * Assigning a value rebuilds every dot, so the setter also resets the highlight to the first
     * dot.
     */
    var numberOfIndicators: Int = 1
        set(value) {
            field = value
            initIndicators(value)
        }

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }
    private fun initIndicators(num: Int) {
        root.removeAllViews()
        for (i in 0 until num) {
            root.addView(layoutInflater?.inflate(R.layout.page_indicator_single_view, root, false))
        }
        setActive(0)
    }

    private fun initViews(context: Context) {
        layoutInflater = LayoutInflater.from(context)
        root = layoutInflater!!.inflate(R.layout.fragment_intro_page_indicator, this, true) as LinearLayout
    }

    /**
     * Gives every dot the plain shape, then gives only the dot at page the active shape, so page
     * must be a valid child index.
     */
    fun setActive(page: Int) {
        root.children.forEach {
            it.alpha = 0.9f
            it.background = resources.getDrawable(R.drawable.shape_indicator)
        }
        root.getChildAt(page).apply {
            alpha = 0.9f
            background = resources.getDrawable(R.drawable.shape_indicator_active)
        }
    }

}

/**
 * A snapshot list of the current children in index order, built again each time it is read.
 */
val ViewGroup.children: List<View> get() = (0 until childCount).map { getChildAt(it) }
