/*
 * Builds a centered vertical stack of two white text views in code, with no layout file. show
 * fills both texts from string resources and makes the whole view visible.
 */
package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * A message laid over a live screen: a title and a line below it.
 */
class LiveDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * The title is larger (18sp) than the message, which keeps the default size.
     */
    private val title = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 18f
        gravity = Gravity.CENTER
    }
    private val message = AppCompatTextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        // Vertical and centered, so the title sits directly above the message in the middle of the
        // view.
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(title)
        addView(message)
    }

    /**
     * Replaces both texts on each call, so the same view can be shown again with a new message.
     * The only visibility it sets is VISIBLE.
     */
    fun show(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        title.setText(titleRes)
        message.setText(messageRes)
        visibility = View.VISIBLE
    }
}
