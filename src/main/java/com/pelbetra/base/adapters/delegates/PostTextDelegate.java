/*
 * Shows text posts in a list as a PostCardView that is itself the row's root view. The base
 * AbstractPostAdapterDelegate is typed with the holder and card. This class decides which items it
 * takes, inflates delegate_post_card and fills the card from the community, listener and post.
 * PostImageDelegate and PostCommentDelegate reuse its holder.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.AbstractPostViewHolder;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for post of 'text' type.
 */
public class PostTextDelegate extends AbstractPostAdapterDelegate<PostTextDelegate.PostCardViewHolder, PostCardView> {

    public PostTextDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context, community, listener);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        // Calling equals on the constant means a null postType is not matched and does not throw.
        return item instanceof Post && Post.TEXT.equals(((Post) item).postType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_post_card, parent, false);
        return new PostCardViewHolder(view);
    }

    @Override
    void setupContentView(Post post, PostCardView contentView) {
        contentView.setCommunity(community);
        contentView.setListener(listener);
        contentView.setPost(post);
    }

    /**
     * Holder of a row whose root is the post card.
     */
    static class PostCardViewHolder extends AbstractPostViewHolder<PostCardView> {
        PostCardViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public PostCardView getPostCardView() {
            // The cast holds only while delegate_post_card's root is a PostCardView; wrapping the
            // card in another view would make this throw ClassCastException.
            return (PostCardView) itemView;
        }
    }
}
