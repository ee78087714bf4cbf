/*
 * Shows a post's video area: a thumbnail with a live badge, a multi-media icon and a premium pill,
 * all inflated from one layout. It serves as the MediaControllable video header. setCommunity only
 * stores the community, and setPost reads it when it draws, so the community must be set before
 * the post for its accent to apply.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.ColorUtils;

/**
 * The video of a post card: its thumbnail with the live, multimedia and premium marks.
 */
public class PostVideoView extends FrameLayout implements MediaControllable {

    /**
     * What the post screen hears from its video header.
     */
    public interface OnInteractionListener {
    }

    /**
     * Children of the inflated layout, looked up once in the constructor.
     */
    private final ImageView thumbnailView;
    private final LiveBadgeView liveBadge;
    private final MultiMediaIconView multiBadge;
    private final PremiumPillView premiumPill;
    /**
     * Used only for the live background color. While it is null, the filler color is used.
     */
    private Community community;

    public PostVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_post_video, this);
        thumbnailView = findViewById(R.id.view_post_video_thumbnail);
        liveBadge = findViewById(R.id.view_post_video_live_badge);
        multiBadge = findViewById(R.id.view_post_video_multi_badge);
        premiumPill = findViewById(R.id.view_post_video_premium_pill);
    }

    /**
     * Does not redraw: the new community takes effect on the next setPost.
     */
    public void setCommunity(Community community) {
        this.community = community;
    }

    /**
     * Unlike PostCardView, the caller passes the access answer in, so this view never asks a
     * listener itself.
     */
    public void setPost(Post post, boolean canAccess) {
        // Clearing when there is no thumbnail cancels the previous post's load on a reused view.
        String thumbnail = post.getMedia().getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            Glide.with(getContext()).load(thumbnail).into(thumbnailView);
        } else {
            Glide.with(getContext()).clear(thumbnailView);
        }
        // Live posts get the community accent, darkened, behind the image, as on the half cards.
        thumbnailView.setBackgroundColor(post.isLive() && community != null
                ? ColorUtils.darkenColor(community.getAccentColor(), 0.5f)
                : ContextCompat.getColor(getContext(), R.color.background_media_filler));
        // Each badge decides its own visibility from the post.
        liveBadge.setPost(post);
        multiBadge.setPost(post);
        // Denied access shows the pill over the thumbnail.
        premiumPill.setVisibility(canAccess ? GONE : VISIBLE);
    }

    /**
     * Only the multi-media icon takes this listener. Taps elsewhere on the view are not handled
     * here.
     */
    public void setMultiMediaListener(OnClickListener listener) {
        multiBadge.setOnClickListener(listener);
    }
}
