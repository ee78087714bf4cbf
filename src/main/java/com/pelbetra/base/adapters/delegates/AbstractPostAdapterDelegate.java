package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.AbstractPostViewHolder;
import com.pelbetra.base.views.PostCardView;

/**
 * Base of the full-size post delegates. The subclass sets up the content view of its post type;
 * this binds the row and reports its impression.
 */
public abstract class AbstractPostAdapterDelegate<VH extends AbstractPostViewHolder<V>, V extends View>
        extends AdapterDelegate<Model> {
    protected Community community;
    protected PostCardView.OnInteractionListener listener;

    public AbstractPostAdapterDelegate(Context context, Community community,
                                       PostCardView.OnInteractionListener listener) {
        super(context);
        this.community = community;
        this.listener = listener;
    }

    abstract void setupContentView(Post post, V contentView);

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(Model item, int position, RecyclerView.ViewHolder holder) {
        VH viewHolder = (VH) holder;
        Post post = (Post) item;
        setupContentView(post, viewHolder.getPostCardView());
        // Logged on every bind, like the half-size delegates.
        listener.logImpression(viewHolder.itemView, post);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
