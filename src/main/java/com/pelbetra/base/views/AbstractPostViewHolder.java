package com.pelbetra.base.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a feed row whose post is drawn by one card view of type V.
 */
public abstract class AbstractPostViewHolder<V extends View> extends RecyclerView.ViewHolder {

    public AbstractPostViewHolder(View itemView) {
        super(itemView);
    }

    public abstract V getPostCardView();
}
