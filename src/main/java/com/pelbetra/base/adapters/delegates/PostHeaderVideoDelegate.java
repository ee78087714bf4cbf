/*
 * Builds the post screen header for video posts around a PostVideoDelegate. The base class
 * inflates delegate_post_header_video, and setupHeaderView lets the inner delegate fill the
 * embedded card. getVideoHeader reaches into the current header row and hands out its video view
 * for playback control.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.MediaControllable;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostVideoView;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

/**
 * Header of the post screen for a post of 'video' or 'live' type: the feed's video card with its
 * text shown whole. Its video view is the screen's video header.
 */
public class PostHeaderVideoDelegate extends AbstractPostHeaderDelegate {
    private final PostVideoDelegate cardDelegate;
    private PostVideoView.OnInteractionListener videoListener;

    public PostHeaderVideoDelegate(Context context, Community community, boolean showFollow,
                                   PostCardView.OnInteractionListener listener,
                                   PostVideoView.OnInteractionListener videoListener) {
        super(context, community, showFollow, listener, R.layout.delegate_post_header_video);
        // The inner delegate never creates holders here; it is used only for setupContentView, so
        // the header card is filled the same way as a list card.
        this.cardDelegate = new PostVideoDelegate(context, community, listener);
        this.videoListener = videoListener;
    }

    @Override
    void setupHeaderView(Post post, View itemView) {
        VideoPostThumbnailCardView contentView = itemView.findViewById(R.id.delegate_post_header_video_card);
        cardDelegate.setupContentView(post, contentView);
        // Clipping is switched off after setupContentView, so whatever that call set is overridden
        // and the full text shows.
        contentView.getPostTextView().setShouldClip(false);
    }

    @Override
    public MediaControllable getVideoHeader() {
        // header stays null until the base class has a header row, so callers must handle a null
        // result.
        if (header == null) return null;
        return ((VideoPostThumbnailCardView) header.itemView.findViewById(R.id.delegate_post_header_video_card)).getPostVideoView();
    }
}
