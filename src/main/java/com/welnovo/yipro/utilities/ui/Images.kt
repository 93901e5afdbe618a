/*
 * Tints an ImageView by applying a colour filter in SRC_ATOP mode, which keeps the image's own
 * transparent areas; the gray and white helpers read their colours from app resources.
 */
package com.welnovo.yipro.utilities.ui

import android.content.Context
import android.graphics.PorterDuff
import android.widget.ImageView

import com.welnovo.yipro.R

object Images {
    fun color(image: ImageView, color: Int) {
        image.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    fun colorGray(context: Context, image: ImageView) {
        color(image, context.resources.getColor(R.color.grayButton))
    }

    fun colorWhite(context: Context, image: ImageView) {
        color(image, context.resources.getColor(R.color.white))
    }
}
