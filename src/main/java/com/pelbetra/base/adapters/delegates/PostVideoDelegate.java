/*
 * Selects video posts, plus live posts when liveV2 is off, for a feed and fills a video thumbnail
 * card. The text view is clipped and set up with the access result, and the video view receives
 * the community and the post. Text and video taps open the content, and the multi-media control
 * goes to onMediaClicked. Each of these goes to the paywall instead when access is denied. The
 * view holder exposes its bound card through getPostCardView for the AbstractPostAdapterDelegate
 * base.
 */
package com.pelbetra.base.adapters.delegates;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelbetra.base.R;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Model;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.RolloutContainer;
import com.pelbetra.base.utils.RoxService;
import com.pelbetra.base.views.AbstractPostViewHolder;
import com.pelbetra.base.views.PostCardView;
import com.pelbetra.base.views.VideoPostThumbnailCardView;

import java.util.List;

/**
 * PostVideoDelegate
 * <p/>
 * Delegate implementation for post of 'video' type.
 */
public class PostVideoDelegate
        extends AbstractPostAdapterDelegate<PostVideoDelegate.PostVideoViewHolder,
        VideoPostThumbnailCardView> {
    /**
     * When this is false the delegate also takes live posts, matching PostsAdapter's fallback of
     * sending live posts to the video view type.
     */
    protected boolean liveV2 = false;
    public PostVideoDelegate(Context context,
                             Community community,
                             PostCardView.OnInteractionListener listener) {
        super(context, community, listener);
        RolloutContainer flags = RoxService.getInstance().getFlags();
        if(flags != null) {
            liveV2 = flags.liveV2.isEnabled();
        }
    }

    @Override
    public boolean isDelegateForItem(Model item, int position, List<Model> items) {
        if (!(item instanceof Post)) {
            return false;
        }
        Post post = (Post) item;
        if(liveV2) {
            return post.postType.equals("video");
        } else {
            return post.postType.equals("video") || post.postType.equals("live");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.delegate_post_video, parent, false);
        return new PostVideoViewHolder(view);
    }

    @Override
    void setupContentView(Post post, VideoPostThumbnailCardView contentView) {
        // Access is evaluated once per setup and captured by all three handlers below, so a change
        // applies only at the next setup.
        final boolean canAccess = listener.canAccess(
                "access_paid", post.getHRN(), post);
        contentView.getPostTextView().setShouldClip(true);
        contentView.getPostTextView().setup(community, post, canAccess);
        contentView.getPostVideoView().setCommunity(community);
        contentView.getPostVideoView().setPost(post, canAccess);

        contentView.getPostTextView().setTextInteractionListener(listener);
        contentView.getPostTextView().setContentClickListener(v -> {
            if (canAccess) {
                listener.onContentClicked(post, v);
            } else {
                listener.showPaywall(post);
            }
        });
        contentView.getPostVideoView().setOnClickListener(v -> {
            if (canAccess) {
                listener.onContentClicked(post, v);
            } else {
                listener.showPaywall(post);
            }
        });
        // Multi-media taps call onMediaClicked instead of onContentClicked, but they are still
        // gated by the same access result.
        contentView.getPostVideoView().setMultiMediaListener(v -> {
            if (canAccess) {
                listener.onMediaClicked(post);
            } else {
                listener.showPaywall(post);
            }
        });
    }

    /**
     * The card bound here is what the base delegate receives through getPostCardView.
     */
    protected static class PostVideoViewHolder extends AbstractPostViewHolder<VideoPostThumbnailCardView> {
        @BindView(R.id.delegate_post_video_card)
        VideoPostThumbnailCardView cardView;

        PostVideoViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        @Override
        public VideoPostThumbnailCardView getPostCardView() {
            return cardView;
        }
    }
}
