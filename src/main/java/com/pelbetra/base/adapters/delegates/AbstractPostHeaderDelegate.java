package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.MediaControllable;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Draws the post at the top of the post screen, above its comments. It keeps the header row so
 * that a new version of the post is drawn in place, along with the busy state and corner radius.
 */
public abstract class AbstractPostHeaderDelegate extends AdapterDelegate<Post> {
    protected Community community;
    protected boolean showFollow;
    protected PostCardView.OnInteractionListener listener;
    protected RecyclerView.ViewHolder header;
    private final int layout;
    private Post post;
    private boolean busy;
    private int radius;

    AbstractPostHeaderDelegate(Context context, Community community, boolean showFollow,
                               PostCardView.OnInteractionListener listener, int layout) {
        super(context);
        this.community = community;
        this.showFollow = showFollow;
        this.listener = listener;
        this.layout = layout;
    }

    /**
     * Draws the post into the header row. By default the row holds a post card.
     */
    void setupHeaderView(Post post, View itemView) {
        PostCardView cardView = itemView.findViewById(R.id.delegate_post_header_card);
        cardView.setCommunity(community);
        cardView.setListener(listener);
        cardView.setPost(post);
    }

    @Override
    public boolean isDelegateForItem(Post item, int position, List<Post> items) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        header = new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {};
        return header;
    }

    @Override
    public void onBindViewHolder(Post item, int position, RecyclerView.ViewHolder holder) {
        header = holder;
        // The list may still hold an older version of the header post than the one last handed in.
        Post shown = item.equals(post) ? post : item;
        setupHeaderView(shown, holder.itemView);
        drawState();
        listener.logImpression(holder.itemView, shown);
    }

    /**
     * Returns false for the first post, which the adapter then adds to its list. Later versions are
     * drawn in place.
     */
    public boolean updateHeaderView(Post post) {
        boolean inList = this.post != null;
        this.post = post;
        if (header != null) {
            setupHeaderView(post, header.itemView);
        }
        return inList;
    }

    /**
     * Shows the header's progress while the comments load.
     */
    public void drawEmptyState(boolean isBusy) {
        this.busy = isBusy;
        drawState();
    }

    public void drawRadiusAnimation(int radius) {
        this.radius = radius;
        drawState();
    }

    public MediaControllable getVideoHeader() {
        return null;
    }

    private void drawState() {
        if (header == null) return;
        header.itemView.findViewById(R.id.delegate_post_header_progress)
                .setVisibility(busy ? View.VISIBLE : View.GONE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        header.itemView.setBackground(background);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}
}
