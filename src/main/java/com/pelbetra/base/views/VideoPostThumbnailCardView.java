/*
 * A vertical card inflated from a layout that holds a PostVideoView above a PostTextView. It only
 * exposes the two children, and callers bind each one themselves.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelbetra.base.R;

/**
 * Card of a video post: the video's thumbnail above the post's text.
 */
public class VideoPostThumbnailCardView extends LinearLayout {
    /**
     * Found once in the constructor. The getters always return these same two instances.
     */
    private final PostVideoView postVideoView;
    private final PostTextView postTextView;

    public VideoPostThumbnailCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_video_post_thumbnail_card, this);
        postVideoView = findViewById(R.id.view_video_post_thumbnail_card_video);
        postTextView = findViewById(R.id.view_video_post_thumbnail_card_text);
    }

    /**
     * Callers set the community before the post on this view, since its setPost reads the
     * community.
     */
    public PostVideoView getPostVideoView() {
        return postVideoView;
    }

    public PostTextView getPostTextView() {
        return postTextView;
    }
}
