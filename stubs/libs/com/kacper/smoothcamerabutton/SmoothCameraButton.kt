// Stand-in for SmoothCameraButton (com.kacper.smoothcamerabutton), which no registry serves here.
// A round shutter button: a ring of strokeWidth, a white disc, a red square while selected
// (recording), faded while disabled.
package com.kacper.smoothcamerabutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SmoothCameraButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var strokeWidth = 8f
        set(value) {
            field = value
            invalidate()
        }

    init {
        isClickable = true
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(cx, cy) - strokeWidth
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawCircle(cx, cy, radius, paint)
        paint.style = Paint.Style.FILL
        if (isSelected) {
            paint.color = Color.RED
            val half = radius / 2
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint)
        } else {
            canvas.drawCircle(cx, cy, radius - strokeWidth * 2, paint)
        }
    }
}
