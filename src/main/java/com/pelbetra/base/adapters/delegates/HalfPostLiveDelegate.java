/*
 * Binds live posts through the video card's bind, then replaces the click handling. Access is
 * checked once per bind. A tap on the row, the text or the thumbnail then opens the content or
 * shows the paywall.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for half-size cards of 'live' posts, used with liveV2 on. Drawn like the
 * video ones, but with no tracking event: a tap opens the stream, or the paywall.
 */
public class HalfPostLiveDelegate extends HalfPostVideoDelegate {
    /**
     * A separate reference is held here because this class calls canAccess, onContentClicked and
     * showPaywall on it.
     */
    private PostCardView.OnInteractionListener listener;

    public HalfPostLiveDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        // A null tracking event is passed up for live posts.
        super(context, community, listener, null);
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        return item instanceof Post && Post.LIVE.equals(((Post) item).postType);
    }

    @Override
    public void onBindViewHolder(Model item, int pos, RecyclerView.ViewHolder holder) {
        super.onBindViewHolder(item, pos, holder);
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Post post = (Post) item;
        // Evaluated at bind time, not at tap time, so a change in access takes effect only when
        // the row is bound again.
        final boolean canAccess = listener.canAccess("access_paid", post.getHRN(), post);
        View.OnClickListener clickListener = v -> {
            if (canAccess) {
                listener.onContentClicked(post, viewHolder.itemView);
            } else {
                listener.showPaywall(post);
            }
        };
        // The same listener goes on all three views. setOnClickListener replaces any listener the
        // parent bind put on them.
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.postTextView.setOnClickListener(clickListener);
        viewHolder.image.setOnClickListener(clickListener);
    }
}
