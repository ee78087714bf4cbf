package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Root of a screen whose window resizes for the soft keyboard: it tells its listener whether the
 * keyboard is shown each time that changes.
 */
class KeyboardRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private var listener: ((Boolean) -> Unit)? = null
    private var fullHeight = 0
    private var keyboardShowing = false

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new width (first layout, rotation) starts over; otherwise losing more than a quarter of
        // the tallest height seen means the keyboard took it.
        fullHeight = if (w != oldw) h else maxOf(fullHeight, h)
        val showing = fullHeight - h > fullHeight / 4
        if (showing != keyboardShowing) {
            keyboardShowing = showing
            listener?.invoke(showing)
        }
    }
}
