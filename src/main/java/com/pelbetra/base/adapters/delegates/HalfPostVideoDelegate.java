/*
 * Draws video posts, and live posts while the liveV2 flag is off, as a card with a thumbnail, user
 * and text views, live and multi-media badges, and a premium pill. isDelegateForItem chooses posts
 * using a flag fixed at construction. onBindViewHolder fills the views and puts one click handler
 * on the row, the text and the image. That handler either opens the content and logs
 * trackingEvent, or asks the listener for a paywall, depending on canAccess. Each bind also
 * reports an impression for the row.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.ColorUtils;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.HalfPostTextView;
import com.pelbetra.base.views.HalfUserView;
import com.pelbetra.base.views.LiveBadgeView;
import com.pelbetra.base.views.MultiMediaIconView;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PremiumPillView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HalfPostVideoDelegate
 * <p/>
 * Delegate implementation for post of 'video' type.
 */
public class HalfPostVideoDelegate extends AdapterDelegate<Model> {
    /**
     * This is read once in the constructor and stays false when the flag container is null, in
     * which case this delegate also takes live posts.
     */
    protected boolean liveV2 = false;
    /**
     * This is the context as passed, not the application context, and it is used for Glide and the
     * filler colour.
     */
    private final Context context;
    private Community community;
    private PostCardView.OnInteractionListener listener;
    /**
     * This event name is passed to logEvent on each click of an accessible post.
     */
    private String trackingEvent;

    public HalfPostVideoDelegate(Context context, Community community,
                                 PostCardView.OnInteractionListener listener,
                                 String trackingEvent) {
        super(context);
        RolloutContainer flags = RoxService.getInstance().getFlags();
        if(flags != null) {
            liveV2 = flags.liveV2.isEnabled();
        }
        this.context = context;
        this.community = community;
        this.listener = listener;
        this.trackingEvent = trackingEvent;
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        if (!(item instanceof Post)) {
            return false;
        }
        Post post = (Post) item;
        // With liveV2 on, live posts are left to another delegate; postType is compared exactly
        // and case-sensitively.
        if(liveV2) {
            return post.postType.equals("video");
        } else {
            return post.postType.equals("video") || post.postType.equals("live");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_half_post_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Model item, int pos, RecyclerView.ViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // This cast holds only because isDelegateForItem accepted Post items alone.
        final Post post = (Post) item;

        // A null or empty thumbnail clears the image; otherwise the first attachment's preview
        // serves as the placeholder until the thumbnail loads.
        if (!TextUtils.isEmpty(post.getMedia().getThumbnail())) {
            Glide.with(context)
                .load(post.getMedia().getThumbnail())
                .apply(RequestOptions.placeholderOf(post.getFirstAttachment().getPreview(context)))
                .into(viewHolder.image);
        } else {
            // A recycled row drops the image of the post it showed before.
            Glide.with(context).clear(viewHolder.image);
        }

        viewHolder.userView.setup(post, community, listener);
        viewHolder.postTextView.setup(post, community, listener);

        viewHolder.liveBadge.setPost(post);
        viewHolder.liveBadge.setSmall(true);
        // Live posts get the community accent colour passed through darkenColor with 0.5f, and
        // other posts get the media filler colour; this shows wherever the thumbnail does not
        // cover.
        viewHolder.image.setBackgroundColor(post.isLive() ? ColorUtils.darkenColor(community.getAccentColor(), 0.5f) :
                ContextCompat.getColor(context, R.color.background_media_filler));

        viewHolder.multiBadge.setPost(post);

        // Access is checked once per bind and captured by the click handler, so a later change
        // takes effect only on the next bind; the pill shows only when access is denied.
        final boolean canAccess = listener.canAccess("access_paid",
                post.getHRN(), post);
        viewHolder.premiumPill.setVisibility(canAccess ? View.GONE : View.VISIBLE);

        // The same handler goes on the row, the text and the image, so a tap on any of them takes
        // the same branch.
        View.OnClickListener clickListener = v -> {
            if (canAccess) {
                listener.onContentClicked(post, viewHolder.itemView);
                Map<String, Object> params = new HashMap<>();
                params.put("type", "post");
                listener.logEvent(trackingEvent, params);
            } else {
                listener.showPaywall(post);
            }
        };

        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.postTextView.setOnClickListener(clickListener);
        viewHolder.image.setOnClickListener(clickListener);
        // The impression is reported on every bind, including repeat binds of the same post.
        listener.logImpression(viewHolder.itemView, post);
    }

    /**
     * Nothing is released on recycle; the next bind either loads a new thumbnail or clears the old
     * one.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {}

    @Override
    public void onDestroy() {}

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delegate_half_post_video_text_view)
        protected HalfPostTextView postTextView;

        @BindView(R.id.delegate_half_post_video_thumbnail)
        protected AppCompatImageView image;

        @BindView(R.id.delegate_half_post_video_user_view)
        protected HalfUserView userView;

        @BindView(R.id.delegate_half_post_video_live_badge)
        protected LiveBadgeView liveBadge;

        @BindView(R.id.delegate_half_post_video_multi_badge)
        protected MultiMediaIconView multiBadge;

        @BindView(R.id.delegate_half_post_video_premium_pill)
        protected PremiumPillView premiumPill;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
