/*
 * Builds a translucent dark pill in code inside a RelativeLayout: a square icon followed by a
 * white text. setUser loads the icon through Glide, and setText sets the label. Both can be called
 * at any time and in either order.
 */
package com.pelbetra.base.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.pelbetra.base.models.User
import com.pelbetra.base.utils.AndroidUtils

/**
 * The pill at the top of a live screen: the streamer's icon beside a text (their name, then the
 * time live).
 */
class LivePillView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the three child views so callers can reach them through binding, much like a generated
     * view binding, even though nothing is inflated.
     */
    class Binding(val pill: LinearLayout, val imgIcon: AppCompatImageView, val txtText: AppCompatTextView)

    /**
     * Created together with the view, so the init block below can configure the children before
     * anything else runs.
     */
    val binding = Binding(LinearLayout(context), AppCompatImageView(context), AppCompatTextView(context))

    init {
        with(binding) {
            // The icon is a 24dp square, which fits inside the 32dp-high pill.
            val icon = AndroidUtils.dpToPx(24)
            pill.gravity = Gravity.CENTER_VERTICAL
            pill.setBackgroundColor(Color.parseColor("#66000000"))
            // 4dp of padding on the left keeps the icon near the rounded end, and 12dp on the
            // right leaves room after the text.
            pill.setPadding(AndroidUtils.dpToPx(4), 0, AndroidUtils.dpToPx(12), 0)
            pill.addView(imgIcon, LinearLayout.LayoutParams(icon, icon))
            txtText.setTextColor(Color.WHITE)
            txtText.setPadding(AndroidUtils.dpToPx(8), 0, 0, 0)
            pill.addView(txtText)
            // The pill's width wraps its content and its height is fixed at 32dp, so a longer text
            // only widens it.
            addView(pill, LayoutParams(LayoutParams.WRAP_CONTENT, AndroidUtils.dpToPx(32)))
        }
    }

    fun setUser(user: User) {
        // Loading into the same image view replaces any earlier request on it, so a second call
        // shows the new user's icon.
        Glide.with(context).load(user.squareIcon).into(binding.imgIcon)
    }

    /**
     * Null clears the label.
     */
    fun setText(text: String?) {
        binding.txtText.text = text
    }
}
