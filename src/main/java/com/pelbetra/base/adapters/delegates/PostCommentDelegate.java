/*
 * Renders comment and reply posts as the same post card that text posts use, with the
 * delegate_post_card layout and PostTextDelegate's holder. isDelegateForItem accepts any post that
 * is a comment or a reply, whatever its postType. onBindViewHolder indents replies with left
 * padding, wires the card to the community and listener, fills it with the post and logs an
 * impression. Recycling and teardown do nothing.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.AndroidUtils;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for the comments and replies below a post. Replies are indented.
 */
public class PostCommentDelegate extends AdapterDelegate<Post> {
    private Community community;
    private PostCardView.OnInteractionListener listener;

    public PostCommentDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context);
        this.community = community;
        this.listener = listener;
    }

    @Override
    public boolean isDelegateForItem(Post item, int position, List<Post> items) {
        return item.isComment() || item.isReply();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_post_card, parent, false);
        return new PostTextDelegate.PostCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Post post, int position, RecyclerView.ViewHolder holder) {
        PostCardView cardView = ((PostTextDelegate.PostCardViewHolder) holder).getPostCardView();
        // Padding is set on every bind, not only for replies, because RecyclerView reuses holders:
        // a card that last showed a reply would otherwise keep its 32dp indent when it is reused
        // for a top-level comment.
        cardView.setPadding(post.isReply() ? AndroidUtils.dpToPx(32) : 0, 0, 0, 0);
        cardView.setCommunity(community);
        cardView.setListener(listener);
        cardView.setPost(post);
        // The impression is logged on each bind, so a row that is scrolled away and bound again
        // logs again.
        listener.logImpression(holder.itemView, post);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
