/*
 * Picks a renderer for each feed item by turning a post's postType string into an integer view
 * type. The base adapter pairs that type with the delegate registered under the same number. The
 * constructor registers text, image and video delegates, a live delegate only under the liveV2
 * flag, and an empty fallback under -1. getItemViewType then returns only numbers that were
 * registered in the constructor.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostImageDelegate;
import com.pelbetra.base.adapters.delegates.PostLiveDelegate;
import com.pelbetra.base.adapters.delegates.PostTextDelegate;
import com.pelbetra.base.adapters.delegates.PostVideoDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.PostCardView;

/**
 * PostsAdapter
 * <p/>
 * Base adapter implementation for a post feed
 */
public class PostsAdapter extends BaseDelegateAdapter<Model> {

    /**
     * These numbers are the keys shared by addDelegate and getItemViewType, so each one must stay
     * distinct and must have a delegate registered under it.
     */
    private static final int VIEW_TYPE_POST_TEXT = 1;
    private static final int VIEW_TYPE_POST_IMAGE = 2;
    private static final int VIEW_TYPE_POST_VIDEO = 3;
    private static final int VIEW_TYPE_POST_LIVE = 4;
    private static final int VIEW_TYPE_UNKNOWN = -1;

    /**
     * The flag is cached for the adapter's lifetime, so the delegate registration and every later
     * call to getItemViewType agree on it.
     */
    private final boolean liveV2;

    public PostsAdapter(Context context, Community community, PostCardView.OnInteractionListener listener) {
        addDelegate(new PostTextDelegate(context, community, listener), VIEW_TYPE_POST_TEXT);
        addDelegate(new PostImageDelegate(context, community, listener), VIEW_TYPE_POST_IMAGE);
        addDelegate(new PostVideoDelegate(context, community, listener), VIEW_TYPE_POST_VIDEO);
        // The live delegate is registered only when the liveV2 flag is on. The flag is read once,
        // here, so getItemViewType returns VIEW_TYPE_POST_LIVE only while this delegate exists.
        RolloutContainer flags = RoxService.getInstance().getFlags();
        // A null flag container counts as off, which sends live posts to the video delegate.
        liveV2 = flags != null && flags.liveV2.isEnabled();
        if(liveV2) {
            addDelegate(new PostLiveDelegate(context, community, listener), VIEW_TYPE_POST_LIVE);
        }
        // This is the catch-all for non-Post items and unrecognised postType values, both of which
        // map to VIEW_TYPE_UNKNOWN.
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_UNKNOWN);
    }

    @Override
    public int getItemViewType(int position) {
        // This stays VIEW_TYPE_UNKNOWN for any item that is not a Post.
        int type = VIEW_TYPE_UNKNOWN;

        Model item = getItem(position);

        if (item instanceof Post) {
            Post post = (Post) item;
            // Matching is exact and case-sensitive, so a value such as "Video" falls through to
            // the default case.
            switch (post.postType) {
                case "text":
                    type = VIEW_TYPE_POST_TEXT;
                    break;
                case "video":
                    type = VIEW_TYPE_POST_VIDEO;
                    break;
                case "image":
                    type = VIEW_TYPE_POST_IMAGE;
                    break;
                // With the flag off, live posts are drawn as video cards, matching
                // PostVideoDelegate, which also accepts "live" when its own flag read is off.
                case "live":
                    if(liveV2) {
                        type = VIEW_TYPE_POST_LIVE;
                    } else {
                        type = VIEW_TYPE_POST_VIDEO;
                    }
                    break;
                default:
                    type = VIEW_TYPE_UNKNOWN;
                    break;
            }
        }

        return type;
    }
}
