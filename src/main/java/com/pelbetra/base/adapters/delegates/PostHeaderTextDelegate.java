package com.pelbetra.base.adapters.delegates;

import android.content.Context;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.views.PostCardView;

/**
 * Header of the post screen for a post of 'text' type.
 */
public class PostHeaderTextDelegate extends AbstractPostHeaderDelegate {

    public PostHeaderTextDelegate(Context context, Community community, boolean showFollow,
                                  PostCardView.OnInteractionListener listener) {
        super(context, community, showFollow, listener, R.layout.delegate_post_header_card);
    }
}
