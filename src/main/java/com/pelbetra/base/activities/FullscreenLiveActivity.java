/*
 * Plays a live post full screen. onCreate inflates the layout, builds one ExoPlayer bound to the
 * video view, then hands the presenter this view and the post id from the intent. The presenter
 * calls onPostLoaded for each post it receives, and onError when loading fails. onPostLoaded sets
 * the badge, sponsor logo and processing indicator, and swaps the player's media only when the
 * address changes. The player lives from onCreate to onDestroy.
 */
package com.pelbetra.base.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pelbetra.base.R;
import com.pelbetra.base.contracts.FullscreenLiveContract;
import com.pelbetra.base.databinding.ActivityFullscreenLiveBinding;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.utils.TextUtils;

/**
 * A live post shown full screen (the screen used while the liveV2 flag is off). The presenter
 * hands it the post from the server and again on each update from Post.stream.
 */
public class FullscreenLiveActivity extends InjectedActivity<FullscreenLiveContract.Presenter>
        implements FullscreenLiveContract.View {

    public static final String EXTRA_POST_ID = "FullscreenLiveActivity.extra_post_id";
    private static final String TAG = "FullscreenLiveActivity";

    private ActivityFullscreenLiveBinding binding;
    private SimpleExoPlayer player;
    /**
     * The address the player was last given, or null when it has none; each update is compared
     * against it so a repeated post does not restart playback.
     */
    private String playingAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFullscreenLiveBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        player = new SimpleExoPlayer.Builder(this).build();
        binding.activityFullscreenLiveVideoView.setPlayer(player);

        // Comes after the player is built and bound, so it exists before the presenter can call
        // onPostLoaded.
        presenter.onViewAttached(this, getIntent().getStringExtra(EXTRA_POST_ID));
    }

    @Override
    protected void onDestroy() {
        // Unbinding before release means the view never holds a released player.
        binding.activityFullscreenLiveVideoView.setPlayer(null);
        player.release();
        super.onDestroy();
    }

    @Override
    public void onPostLoaded(Post post) {
        binding.activityFullscreenLiveBadge.setPost(post);

        // Being sponsored is not enough: a logo with a non-empty thumbnail is also needed, or the
        // image view stays hidden.
        final boolean sponsored = post.isSponsored() && post.getSponsorLogo() != null
                && !TextUtils.isEmpty(post.getSponsorLogo().getThumbnail());
        binding.activityFullscreenLiveSponsor.setVisibility(sponsored ? View.VISIBLE : View.GONE);
        if (sponsored) {
            Glide.with(this).load(post.getSponsorLogo().getThumbnail()).into(binding.activityFullscreenLiveSponsor);
        }

        binding.activityFullscreenLiveProcessing.setVisibility(post.isMediaProcessing() ? View.VISIBLE : View.GONE);

        // While live, the stream plays; once it has ended and its media is processed, the recording.
        final String address = post.isStreaming() ? post.getLiveStream().getPlaybackUrl()
                : post.isMediaProcessing() ? null : post.getStandardMedia();
        // Example: a post whose media is still processing gives a null address, so the player is
        // cleared and playingAddress reset; the next update with a recording then counts as new
        // and is prepared.
        if (TextUtils.isEmpty(address)) {
            player.clearMediaItems();
            playingAddress = null;
        } else if (!address.equals(playingAddress)) {
            playingAddress = address;
            player.setMediaItem(MediaItem.fromUri(address));
            player.prepare();
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "Live post failed to load", e);
        Toast.makeText(this, R.string.activity_fullscreen_live_error, Toast.LENGTH_LONG).show();
    }
}
