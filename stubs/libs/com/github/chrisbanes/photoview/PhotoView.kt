// Stand-in for chrisbanes' PhotoView (com.github.chrisbanes.photoview), which no registry serves
// here: the file preview's image view, without pinch zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
