/*
 * Binds text posts with the video card's full bind, then hides the view that contains the
 * thumbnail, so the card shows no image area.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

/**
 * Delegate implementation for half-size cards of 'text' posts: the video card without its
 * thumbnail.
 */
public class HalfPostTextDelegate extends HalfPostVideoDelegate {

    public HalfPostTextDelegate(Context context, Community community,
                                PostCardView.OnInteractionListener listener, String trackingEvent) {
        super(context, community, listener, trackingEvent);
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        // The constant is on the left of equals, so a null postType simply does not match.
        return item instanceof Post && Post.TEXT.equals(((Post) item).postType);
    }

    @Override
    public void onBindViewHolder(Model item, int pos, RecyclerView.ViewHolder holder) {
        // The hide runs after the parent bind, on every bind, and targets the thumbnail's parent,
        // so the whole frame around the image leaves the layout.
        super.onBindViewHolder(item, pos, holder);
        ((View) ((ViewHolder) holder).image.getParent()).setVisibility(View.GONE);
    }
}
