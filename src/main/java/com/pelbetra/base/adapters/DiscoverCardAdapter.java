/*
 * Feeds the discover screen a mixed list of posts, users and hashtags. getItemViewType maps each
 * model to a view-type number, and the constructor registers one delegate under each number. The
 * liveV2 flag, read once at construction, decides whether live posts get their own delegate or are
 * drawn as video. Models and post types that match no case fall to the empty delegate.
 * findAndUpdateModel swaps in a newer copy of an item that is already listed.
 */
package com.pelbetra.base.adapters;

import android.content.Context;
import android.view.View;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.HalfHashtagDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostImageDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostLiveDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostTextDelegate;
import com.pelbetra.base.adapters.delegates.HalfPostVideoDelegate;
import com.pelbetra.base.adapters.delegates.HalfUserDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Hashtag;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.PostCardView;

public class DiscoverCardAdapter extends BaseDelegateAdapter<Model> {

    public interface FollowListener {
        /**
         * Passed to the user delegate so it can report follow taps.
         */
        void onFollowClicked(View view, User user);
    }

    /**
     * These numbers link getItemViewType to the delegates added under them, so each must be unique
     * within this adapter.
     */
    private static final int VIEW_POST_TEXT = 0;
    private static final int VIEW_POST_IMAGE = 1;
    private static final int VIEW_POST_VIDEO = 2;
    private static final int VIEW_POST_LIVE = 3;
    private static final int VIEW_USER = 4;
    private static final int VIEW_HASHTAG = 5;
    private static final int VIEW_TYPE_UNKNOWN = 6;

    /**
     * Stays false when the rollout flags are null.
     */
    protected boolean liveV2 = false;

    public DiscoverCardAdapter(Context context, Community community, User currentUser, PostCardView.OnInteractionListener cardListener, FollowListener followListener) {
        RolloutContainer flags = RoxService.getInstance().getFlags();
        if (flags != null) {
            this.liveV2 = flags.liveV2.isEnabled();
        }

        addDelegate(new HalfPostTextDelegate(context, community, cardListener, "discover_card_viewed"), VIEW_POST_TEXT);
        addDelegate(new HalfPostImageDelegate(context, community, cardListener, "discover_card_viewed"), VIEW_POST_IMAGE);
        addDelegate(new HalfPostVideoDelegate(context, community, cardListener, "discover_card_viewed"), VIEW_POST_VIDEO);

        // Without the flag no delegate is registered under VIEW_POST_LIVE, and getPostViewType
        // never returns it.
        if (liveV2)
            addDelegate(new HalfPostLiveDelegate(context, community, cardListener), VIEW_POST_LIVE);

        addDelegate(new HalfUserDelegate(context, community, currentUser, cardListener, followListener), VIEW_USER);
        addDelegate(new HalfHashtagDelegate(context, community, cardListener), VIEW_HASHTAG);
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_UNKNOWN);
    }

    @Override
    public int getItemViewType(int position) {
        Model model = getItem(position);
        if (model instanceof Post) {
            return getPostViewType(model);
        } else if (model instanceof User) {
            return VIEW_USER;
        } else if (model instanceof Hashtag) {
            return VIEW_HASHTAG;
        } else {
            return VIEW_TYPE_UNKNOWN;
        }
    }

    public boolean findAndUpdateModel(Model model) {
        // The first item equal to the given model by Model.equals is replaced with the new
        // instance. With no match the method returns false and changes nothing.
        int index = findFirst(element -> model.equals(element));
        if (index != -1) {
            set(index, model);
            return true;
        }
        return false;
    }

    private int getPostViewType(Model model) {
        String postType = ((Post) model).postType;
        switch (postType) {
            case "text":     return VIEW_POST_TEXT;
            case "image":    return VIEW_POST_IMAGE;
            // With liveV2 false, a live post gets VIEW_POST_VIDEO and uses the video delegate.
            case "live":     return liveV2 ? VIEW_POST_LIVE : VIEW_POST_VIDEO;
            case "video":    return VIEW_POST_VIDEO;
            default:         return VIEW_TYPE_UNKNOWN;
        }
    }
}
