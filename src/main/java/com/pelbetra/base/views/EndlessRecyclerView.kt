package com.pelbetra.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that says when it is scrolled to its top, so the next page can be loaded, and that fades
 * its edges by fixed strengths.
 */
class EndlessRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    private var onPositionListener: OnPositionListener? = null
    private var topFadingEdge = 0f
    private var bottomFadingEdge = 0f

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only an upward scroll that reaches the top asks for more.
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    onPositionListener?.onScrolledToTop()
                }
            }
        })
    }

    fun setOnPositionListener(listener: OnPositionListener?) {
        onPositionListener = listener
    }

    fun setFadingEdgeStrength(top: Float, bottom: Float) {
        topFadingEdge = top
        bottomFadingEdge = bottom
        isVerticalFadingEdgeEnabled = true
    }

    override fun getTopFadingEdgeStrength() = topFadingEdge

    override fun getBottomFadingEdgeStrength() = bottomFadingEdge

    interface OnPositionListener {
        fun onScrolledToTop()
    }
}
