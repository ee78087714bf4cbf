package com.pelbetra.base.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Layout manager of an EndlessRecyclerView. Pages are added at the far end while rows come in at
 * the near end, so predictive item animations, which need a stable list between two layouts, are
 * off.
 */
class EndlessLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun supportsPredictiveItemAnimations() = false
}
