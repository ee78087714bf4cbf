/*
 * Adapts a single-post screen: item 0 is a header post, and the rows after it are comments and
 * replies. The header's delegate is created on the first updateHeader, from the header's postType,
 * and registered under the matching type. Until then only the comment and empty delegates exist.
 * clear keeps the header at index 0, and addAll appends after it. update sends a post equal to the
 * header to updateHeader and replaces any other post in place. The draw and video-header methods
 * forward to the header delegate, and before that delegate exists they do nothing or return null.
 */
package com.pelbetra.base.adapters;

import android.content.Context;

import com.pelbetra.base.adapters.delegates.AbstractPostHeaderDelegate;
import com.pelbetra.base.adapters.delegates.AdapterDelegate;
import com.pelbetra.base.adapters.delegates.PostCommentDelegate;
import com.pelbetra.base.adapters.delegates.PostHeaderImageDelegate;
import com.pelbetra.base.adapters.delegates.PostHeaderTextDelegate;
import com.pelbetra.base.adapters.delegates.PostHeaderVideoDelegate;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.views.MediaControllable;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.PostVideoView;

import java.util.ArrayList;
import java.util.Collection;

public class PostViewAdapter extends BaseDelegateAdapter<Post> {

    /**
     * The header type numbers are shared by getItemViewType and initializeDelegateForPost.
     * TYPE_COMMENT and TYPE_UNKNOWN are registered in the constructor.
     */
    protected static final int TYPE_POST_TEXT = 0;
    protected static final int TYPE_POST_IMAGE = 1;
    protected static final int TYPE_POST_VIDEO = 2;
    protected static final int TYPE_COMMENT = 3;
    protected static final int TYPE_UNKNOWN = 4;

    private Context context;
    private Community community;
    private boolean showFollow;
    private PostCardView.OnInteractionListener cardListener;
    private PostVideoView.OnInteractionListener videoListener;

    private Post headerPost;
    /**
     * Null until the first updateHeader creates it, after which it is never replaced.
     */
    protected AbstractPostHeaderDelegate delegate;

    public PostViewAdapter(Context context, Community community, boolean showFollow, PostCardView.OnInteractionListener cardListener, PostVideoView.OnInteractionListener videoListener) {
        this.context = context;
        this.community = community;
        this.showFollow = showFollow;
        this.cardListener = cardListener;
        this.videoListener = videoListener;
        // A null header marks that no header delegate has been chosen yet.
        this.headerPost = null;

        addDelegate(new PostCommentDelegate(context, community, cardListener), TYPE_COMMENT);

        addDelegate(AdapterDelegate.emptyDelegate(context), TYPE_UNKNOWN);
    }

    @Override
    public int getItemViewType(int position) {
        Post post = getItem(position);
        // A null item, such as a header slot set before any header arrived, maps to the empty
        // delegate.
        if (post == null) {
            return TYPE_UNKNOWN;
        }

        // Comments and replies use the comment delegate, whatever their postType.
        if (post.isComment() || post.isReply()) {
            return TYPE_COMMENT;
        }

        switch(post.postType) {
            case "text":  return TYPE_POST_TEXT;
            case "image": return TYPE_POST_IMAGE;
            case "video": return TYPE_POST_VIDEO;
            // Live posts share the video type, and initializeDelegateForPost also gives them the
            // video header delegate.
            case "live":  return TYPE_POST_VIDEO;
            default:      return TYPE_UNKNOWN;
        }
    }

    @Override
    public void addAll(Collection<? extends Post> posts) {
        // An empty collection returns early, so no zero-length insert is announced.
        if (posts.isEmpty()) {
            return;
        }
        // For example, a header plus 4 comments gives previousSize 5, and adding 3 posts announces
        // positions 5 to 7.
        int previousSize = items.size();
        items.addAll(posts);
        notifyItemRangeInserted(previousSize, posts.size()); // the header is already in items
    }

    // Keep the header post as the first item after clearing
    @Override
    public void clear() {
        // A new list is assigned rather than clearing in place. A list obtained earlier through
        // getItems-style access keeps its old contents. The rows below the header are removed.
        int previousSize = items.size();
        this.items = new ArrayList<>();
        items.add(this.headerPost);
        // For example, a header plus 4 comments gives previousSize 5, so a range of 4 starting at
        // position 1 is announced as removed.
        notifyItemRangeRemoved(1, previousSize - 1);
    }

    @Override
    public boolean update(Post post) {
        // The header is checked first so its delegate redraws it instead of the list row logic.
        if (this.headerPost.equals(post)) {
            updateHeader(post);
            return true;
        }

        int index = this.items.indexOf(post);
        if (index >= 0) {
            // Keep the latest comments of the previous version
            Post previousVersion = this.items.get(index);
            post.latestComments = previousVersion.latestComments;
            set(index, post);
            return true;
        }
        return false;
    }

    public void updateHeader(Post post) {
        // Only the first header decides the delegate. A text header followed by a video post keeps
        // the text delegate.
        if (this.headerPost == null) {
            this.initializeDelegateForPost(post);
        }
        this.headerPost = post;
        if (this.delegate != null) {
            // When the delegate reports that it could not update its view, the post is appended as
            // a list item instead.
            boolean updated = this.delegate.updateHeaderView(post);
            if (!updated) {
                super.add(post);
            }
        }
    }

    public void drawEmptyState(boolean isBusy) {
        if (this.delegate != null) {
            this.delegate.drawEmptyState(isBusy);
        }
    }

    public void drawRadiusAnimation(int radius) {
        if (this.delegate != null) {
            this.delegate.drawRadiusAnimation(radius);
        }
    }

    public MediaControllable getVideoHeader() {
        if (this.delegate != null) {
            return delegate.getVideoHeader();
        }
        return null;
    }

    private void initializeDelegateForPost(Post post) {
        switch (post.postType) {
            case "text":     this.addDelegate(this.delegate = new PostHeaderTextDelegate(this.context, this.community, this.showFollow, this.cardListener), TYPE_POST_TEXT);   break;
            case "video":    this.addDelegate(this.delegate = new PostHeaderVideoDelegate(this.context, this.community, this.showFollow, this.cardListener, this.videoListener), TYPE_POST_VIDEO);  break;
            // A live header also uses the video header delegate, registered under TYPE_POST_VIDEO.
            case "live":     this.addDelegate(this.delegate = new PostHeaderVideoDelegate(this.context, this.community, this.showFollow, this.cardListener, this.videoListener), TYPE_POST_VIDEO); break;
            case "image":    this.addDelegate(this.delegate = new PostHeaderImageDelegate(this.context, this.community, this.showFollow, this.cardListener), TYPE_POST_IMAGE); break;
            // Any postType outside the four handled ones throws here, on the first header only.
            default:         throw new IllegalArgumentException("View type know known");
        }
    }
}
