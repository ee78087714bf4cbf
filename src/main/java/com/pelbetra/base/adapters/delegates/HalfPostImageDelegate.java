/*
 * Reuses HalfPostVideoDelegate's row creation and binding for image posts. Only item selection
 * differs: it matches a Post whose postType equals Post.IMAGE.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for half-size cards of 'image' posts, drawn like the video ones.
 */
public class HalfPostImageDelegate extends HalfPostVideoDelegate {

    public HalfPostImageDelegate(Context context, Community community,
                                 PostCardView.OnInteractionListener listener, String trackingEvent) {
        super(context, community, listener, trackingEvent);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        // The constant is on the left of equals, so a null postType gives false instead of
        // throwing.
        return item instanceof Post && Post.IMAGE.equals(((Post) item).postType);
    }
}
