/*
 * Reuses the text post delegate's card, holder and binding for image posts; only the item test
 * differs, and it accepts a Post whose postType equals Post.IMAGE.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for post of 'image' type: the post card, which shows the image.
 */
public class PostImageDelegate extends PostTextDelegate {

    public PostImageDelegate(Context context, Community community, PostCardView.OnInteractionListener listener) {
        super(context, community, listener);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        // The instanceof test runs first, so other Model types are rejected before the cast.
        // Calling equals on the constant means a null postType simply fails to match.
        return item instanceof Post && Post.IMAGE.equals(((Post) item).postType);
    }
}
