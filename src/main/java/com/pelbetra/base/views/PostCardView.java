/*
 * Draws one post as a vertical card inflated from a layout, and sends taps on the card, its image
 * and its text through one click handler. The card keeps the post, community and listener it was
 * given. Each setter stores its value and redraws, but nothing is drawn until both the post and
 * the listener are set, and the community only changes the live background. Access to paid content
 * is asked of the listener once per draw and decides whether the body text shows and whether the
 * premium pill shows.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.ColorUtils;
import com.pelbetra.base.utils.HRN;

import java.util.Map;

/**
 * Card of one post: author, live badge, media thumbnail, text and premium pill. A tap opens the
 * post, or the paywall where the listener denies access. Drawn once post and listener are set.
 */
public class PostCardView extends LinearLayout {

    /**
     * Implemented by the screen that hosts the cards. canAccess is asked with the ability
     * "access_paid", the post's HRN and the post itself, and its answer chooses between opening
     * the content and showing the paywall.
     */
    public interface OnInteractionListener {
        boolean canAccess(String ability, HRN hrn, Post post);
        void onContentClicked(Post post, View view);
        void onMediaClicked(Post post);
        void showPaywall(Post post);
        void logEvent(String event, Map<String, Object> params);
        void logImpression(View view, Post post);
    }

    private final TextView userView;
    private final LiveBadgeView liveBadge;
    private final ImageView imageView;
    private final PostTextView textView;
    private final PremiumPillView premiumPill;
    /**
     * Left null until the matching setter runs. Both draw and the click handler return early while
     * post or listener is null.
     */
    private Post post;
    private Community community;
    private OnInteractionListener listener;

    public PostCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_post_card, this);
        userView = findViewById(R.id.view_post_card_user);
        liveBadge = findViewById(R.id.view_post_card_live_badge);
        imageView = findViewById(R.id.view_post_card_image);
        textView = findViewById(R.id.view_post_card_text);
        premiumPill = findViewById(R.id.view_post_card_premium_pill);

        // One handler for three targets. It asks for access at tap time, so a change in the
        // listener's answer after the card was drawn still takes effect.
        OnClickListener clickListener = v -> {
            if (post == null || listener == null) return;
            if (listener.canAccess("access_paid", post.getHRN(), post)) {
                listener.onContentClicked(post, v);
            } else {
                listener.showPaywall(post);
            }
        };
        // The whole card, the image and the text all lead to the same result. This keeps a tap on
        // a child view from being swallowed without opening anything.
        setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
        textView.setContentClickListener(clickListener);
    }

    public void setPost(Post post) {
        this.post = post;
        draw();
    }

    public void setCommunity(Community community) {
        this.community = community;
        draw();
    }

    public void setListener(OnInteractionListener listener) {
        this.listener = listener;
        // The text view gets the listener before the redraw, so both see the same listener.
        textView.setTextInteractionListener(listener);
        draw();
    }

    /**
     * Can run up to three times while a card is bound (post, community, listener). Each run
     * repeats the whole draw, so the setters can be called in any order.
     */
    private void draw() {
        if (post == null || listener == null) return;
        boolean canAccess = listener.canAccess("access_paid", post.getHRN(), post);

        userView.setText(post.getUser() == null ? null : post.getUser().getUsernameDisplay());
        liveBadge.setPost(post);
        String thumbnail = post.getMedia().getThumbnail();
        // Hiding depends on hasMedia, while the load below depends on the thumbnail, so a hidden
        // image may still get a load.
        imageView.setVisibility(post.hasMedia() ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(thumbnail)) {
            Glide.with(getContext()).load(thumbnail).into(imageView);
        } else {
            // Clearing cancels an earlier load on this view, so a reused card does not keep the
            // previous post's thumbnail.
            Glide.with(getContext()).clear(imageView);
        }
        // A live post in a known community gets its accent color darkened by 0.5f. Otherwise the
        // filler color shows behind the image.
        imageView.setBackgroundColor(post.isLive() && community != null
                ? ColorUtils.darkenColor(community.getAccentColor(), 0.5f)
                : ContextCompat.getColor(getContext(), R.color.background_media_filler));
        textView.setup(community, post, canAccess);
        // Denied access shows the pill. The text view has already been told to leave out the body.
        premiumPill.setVisibility(canAccess ? GONE : VISIBLE);
    }
}
