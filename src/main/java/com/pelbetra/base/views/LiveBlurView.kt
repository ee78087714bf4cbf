package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Veils the live player while there is nothing to watch (the stream is loading or behind the
 * paywall).
 */
class LiveBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        setBackgroundColor(Color.parseColor("#CC000000"))
        // Takes the touches meant for the player below.
        isClickable = true
    }
}
