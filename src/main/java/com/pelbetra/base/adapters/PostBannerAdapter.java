/*
 * Adapts a feed made of an optional banner at position 0 followed by posts. setBanner keeps that
 * slot in step with the latest banner: null removes a banner at the head, a banner with a new id
 * replaces or inserts one, and a banner with the same id leaves the list as it is. clear puts the
 * stored banner back, so a refresh keeps it. getItemViewType sends banners to the banner delegate
 * and posts to a delegate chosen by postType, with live posts going to the video delegate unless
 * liveV2 is on.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.FeedBannerDelegate;
import com.pelbetra.base.adapters.delegates.PostImageDelegate;
import com.pelbetra.base.adapters.delegates.PostLiveDelegate;
import com.pelbetra.base.adapters.delegates.PostTextDelegate;
import com.pelbetra.base.adapters.delegates.PostVideoDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.FeedBanner;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.PostCardView;

import java.util.List;

public class PostBannerAdapter extends BaseDelegateAdapter<Model> {

    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_POST_TEXT = 1;
    private static final int VIEW_TYPE_POST_IMAGE = 2;
    private static final int VIEW_TYPE_POST_VIDEO = 3;
    private static final int VIEW_TYPE_POST_LIVE = 4;
    /**
     * Negative key under which the empty delegate is registered.
     */
    private static final int VIEW_TYPE_UNKNOWN = -1;

    private FeedBanner feedBanner;
    protected boolean liveV2 = false;

    public PostBannerAdapter(Context context, Community community, PostCardView.OnInteractionListener postCardInteractionListener, FeedBannerDelegate.BannerInteractionsListener bannerListener) {
        RolloutContainer flags = RoxService.getInstance().getFlags();
        if (flags != null) {
            this.liveV2 = flags.liveV2.isEnabled();
        }

        addDelegate(new FeedBannerDelegate(context, bannerListener), VIEW_TYPE_BANNER);
        addDelegate(new PostTextDelegate(context, community, postCardInteractionListener), VIEW_TYPE_POST_TEXT);
        addDelegate(new PostImageDelegate(context, community, postCardInteractionListener), VIEW_TYPE_POST_IMAGE);
        addDelegate(new PostVideoDelegate(context, community, postCardInteractionListener), VIEW_TYPE_POST_VIDEO);
        if (liveV2) {
            addDelegate(new PostLiveDelegate(context, community, postCardInteractionListener), VIEW_TYPE_POST_LIVE);
        }
        addDelegate(AdapterDelegate.emptyDelegate(context), VIEW_TYPE_UNKNOWN);
    }

    @Override
    public void clear() {
        // The stored banner is added back directly after the base clear, so a refreshed list
        // starts with it at position 0.
        super.clear();
        if (this.feedBanner != null) {
            items.add(this.feedBanner);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Model model = getItem(position);
        if (model instanceof FeedBanner) {
            return VIEW_TYPE_BANNER;
        }
        // Every item that is not a banner must be a Post, because it is cast here without a check.
        Post post = (Post)model;
        switch(post.postType) {
            case "text":  return VIEW_TYPE_POST_TEXT;
            case "image": return VIEW_TYPE_POST_IMAGE;
            case "video": return VIEW_TYPE_POST_VIDEO;
            case "live":
                if (liveV2) {
                    return VIEW_TYPE_POST_LIVE;
                }
                return VIEW_TYPE_POST_VIDEO;
        }
        return VIEW_TYPE_UNKNOWN;
    }

    public List<Model> getItems() {
        return items;
    }

    public void setBanner(FeedBanner feedBanner) {
        // Trace: the stored banner has id "a". A new banner with id "a" leaves the list alone. One
        // with id "b" replaces the head and notifies a change at 0. Null removes the head only if
        // it is a banner.
        if (feedBanner == null) {
            if (shouldRemoveFeedBanner()) {
                removeFeedBanner();
            }
        } else if (shouldAddFeedBanner(feedBanner)) {
            addBanner(feedBanner);
        }
        // Stored even when the list was left unchanged, so a later clear adds back the latest
        // instance.
        this.feedBanner = feedBanner;
    }

    private boolean shouldAddFeedBanner(FeedBanner feedBanner) {
        // Banners are compared by id, not by identity.
        return this.feedBanner == null || !this.feedBanner.id.equals(feedBanner.id);
    }

    private boolean shouldRemoveFeedBanner() {
        // The head is the only place a banner is ever put.
        return !items.isEmpty() && items.get(0) instanceof FeedBanner;
    }

    private void addBanner(FeedBanner feedBanner) {
        if (shouldRemoveFeedBanner()) {
            // An existing banner is replaced in place, so the list keeps a single banner slot.
            items.set(0, feedBanner);
            notifyItemChanged(0);
        } else {
            items.add(0, feedBanner);
            notifyItemInserted(0);
        }
    }

    private void removeFeedBanner() {
        items.remove(0);
        notifyItemRemoved(0);
    }

    public int findFirstUnsponsoredIndex() {
        // Matches the first post that is neither a comment nor featured.
        return findFirst((model) -> model instanceof Post && !((Post) model).isComment() && !((Post) model).featured);
    }

    public String getMinId() {
        // Returns the id of the last item, which is the banner when only the banner is listed. The
        // list must not be empty.
        return items.get(items.size() - 1).id;
    }
}
