/*
 * Adapts a group feed that shows only posts, picking a delegate from each post's postType. The
 * liveV2 flag, read once in the constructor, decides whether live posts get a live delegate or the
 * video one. Non-post items and unknown types use the empty delegate.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostImageDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostLiveDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostTextDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostVideoDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.PostCardView;

public class GroupFeedAdapter extends BaseDelegateAdapter<Model> {

    private static final int VIEW_POST_TEXT = 0;
    private static final int VIEW_POST_IMAGE = 1;
    private static final int VIEW_POST_VIDEO = 2;
    private static final int VIEW_POST_LIVE = 3;
    private static final int VIEW_UNKNOWN = 4;

    /**
     * Stays false when the rollout flags are null.
     */
    protected boolean liveV2 = false;

    public GroupFeedAdapter(Context context, Community community, PostCardView.OnInteractionListener listener) {
        RolloutContainer flags = RoxService.getInstance().getFlags();
        if (flags != null) {
            this.liveV2 = flags.liveV2.isEnabled();
        }
        addDelegate(new HalfPostTextDelegate(context, community, listener, "group_feed_card_viewed"), VIEW_POST_TEXT);
        addDelegate(new HalfPostImageDelegate(context, community, listener, "group_feed_card_viewed"), VIEW_POST_IMAGE);
        addDelegate(new HalfPostVideoDelegate(context, community, listener, "group_feed_card_viewed"), VIEW_POST_VIDEO);
        // When the flag is off, no delegate is registered under VIEW_POST_LIVE, matching the video
        // fallback for live posts in getItemViewType.
        if (liveV2)
            addDelegate(new HalfPostLiveDelegate(context, community, listener), VIEW_POST_LIVE);
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_UNKNOWN);
    }

    @Override
    public int getItemViewType(int position) {
        Model model = getItem(position);
        // Non-post items render with the empty delegate instead of being cast.
        if (!(model instanceof Post)) return VIEW_UNKNOWN;

        String postType = ((Post)model).postType;

        switch (postType) {
            case "text": return VIEW_POST_TEXT;
            case "image": return VIEW_POST_IMAGE;
            // For example, with liveV2 false a live post is drawn by the video delegate.
            case "live": return liveV2 ? VIEW_POST_LIVE : VIEW_POST_VIDEO;
            case "video": return VIEW_POST_VIDEO;
        }

        // Reached by any postType other than the four listed.
        return VIEW_UNKNOWN;
    }
}
