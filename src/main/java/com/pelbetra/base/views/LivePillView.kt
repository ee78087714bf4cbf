package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.pelbetra.base.databinding.ViewLivePillBinding
import com.pelbetra.base.models.User

/**
 * The pill at the top of a live screen: the streamer's icon beside a text (their name, then the
 * time live).
 */
class LivePillView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    val binding by lazy { ViewLivePillBinding.inflate(LayoutInflater.from(context), this, true) }

    init {
        binding
    }

    fun setUser(user: User) {
        Glide.with(context).load(user.squareIcon).into(binding.imgIcon)
    }

    fun setText(text: String?) {
        binding.txtText.text = text
    }
}
