/*
 * An icon marking multi-media posts. It starts hidden, and setPost shows it only when the post has
 * two or more attachments.
 */
package com.pelbetra.base.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Post;

/**
 * Shown on posts that carry more than one media item.
 */
public class MultiMediaIconView extends AppCompatImageView {

    public MultiMediaIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_multi_media);
        setVisibility(GONE);
    }

    public void setPost(Post post) {
        // A null list or one attachment hides the icon. A list of size 2 or more shows it.
        setVisibility(post.attachments != null && post.attachments.size() > 1 ? VISIBLE : GONE);
    }
}
