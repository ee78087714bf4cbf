/*
 * Runs one RTMP live broadcast from the camera. startStream first resolves a Post: the cached one,
 * a new live post when postId is empty, or the post fetched by id. It then calls connectToServer,
 * which prepares the audio and video encoders and streams to the post's ingest URL. The RTMP
 * callbacks drive retries and bitrate adaptation. The closed flag stops all further connection
 * work once disconnect runs. View updates from the callbacks go through a main-looper Handler so
 * they run on the main thread.
 */
package com.pelbetra.base.presenters;

import android.os.Handler;
import android.os.Looper;

import com.pedro.rtplibrary.rtmp.RtmpCamera2;
import com.pedro.rtplibrary.util.BitrateAdapter;
import com.pelbetra.base.R;
import com.pelbetra.base.contracts.StreamingContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

public class StreamingPresenter extends BasePresenter<StreamingContract.View> implements StreamingContract.Presenter {

    /**
     * The video is 1280x720 at 30 fps, capped at 2048000 bps; the bitrate adapter also uses this
     * value as its ceiling.
     */
    private static final int VIDEO_WIDTH                = 1280;
    private static final int VIDEO_HEIGHT               = 720;
    private static final int VIDEO_FPS                  = 30;
    private static final int VIDEO_MAX_BITRATE          = 2048000;

    private static final int AUDIO_MAX_BITRATE          = 96 * 1024;
    private static final int AUDIO_SAMPLE_RATE          = 44100;
    private static final boolean AUDIO_STEREO           = true;

    /**
     * This is the background limit checked in onActivityStarted; for example, a return 60000 ms
     * after onActivityStopped exceeds 54000 and ends the stream.
     */
    private static final long DISCONNECT_TIMEOUT        = 54000L; /* Ms    */

    private final PostsService     postsService;
    private final Handler          handler;

    private RtmpCamera2            rtmpCamera;
    private BitrateAdapter         bitrateAdapter;

    /**
     * Once set, this stays true for the life of the presenter, so disconnect runs its body only
     * once and connectToServer does nothing, including delayed retries.
     */
    private boolean                closed;
    private boolean                muted;
    private boolean                reconnecting;
    private long                   backgroundTime;
    private int                    orientation;
    private Post                   post;

    @Inject
    public StreamingPresenter(PostsService postsService) {
        this.postsService   = postsService;
        this.handler        = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onViewAttached(StreamingContract.View view, RtmpCamera2 rtmpCamera, int orientation) {
        super.onViewAttached(view);
        this.rtmpCamera  = rtmpCamera;
        this.orientation = orientation;
    }

    @Override
    public void startStream(String postId, String liveTitle) {
        // Caching the post means a later startStream reuses it instead of creating another live
        // post; if the lookup or creation fails, the view gets a failure message and is closed.
        addDisposable((post != null ? Observable.just(post) : TextUtils.isEmpty(postId) ?
                postsService.createLivePost(liveTitle) :
                postsService.post(postId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    this.post = p;
                    connectToServer();
                }, e -> {
                    view.streamFailed(R.string.activity_streaming_msg_server_issue);
                    view.streamClosed();
                }));
    }

    @Override
    public void rotateCamera() {
        rtmpCamera.switchCamera();
    }

    @Override
    public void toggleMute() {
        muted = !muted;
        if (muted) rtmpCamera.disableAudio();
        else       rtmpCamera.enableAudio();
        view.muted(muted);
    }

    @Override
    public void disconnect() {
        if (closed) return;

        closed = true;
        rtmpCamera.stopStream();

        // The view is closed whether stopping the live post on the server succeeds or fails;
        // without a post, it closes at once.
        if (post != null) {
            addDisposable(postsService.stopLivePost(post.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stream -> view.streamClosed(),
                               error  -> view.streamClosed()));
        } else {
            view.streamClosed();
        }
    }

    @Override
    public void onActivityStarted() {
        // A backgroundTime of 0 means the activity was never stopped, so the timeout only applies
        // after onActivityStopped. The stream is then ended as by the stop button.
        if (backgroundTime != 0L && System.currentTimeMillis() - backgroundTime > DISCONNECT_TIMEOUT)
            disconnect();
    }

    @Override
    public void onActivityStopped() {
        backgroundTime = System.currentTimeMillis();
    }

    @Override
    public void setReconnecting(boolean reconnecting) {
        // This flag guards onConnectionFailedRtmp, so only one delayed retry is pending at a time.
        this.reconnecting = reconnecting;
        if (reconnecting)
            handler.post(() -> view.streamStopped(R.string.activity_streaming_msg_network_connection_issue));
    }

    @Override
    public void onConnectionSuccessRtmp() {
        // Each successful connection gets a fresh adapter with this presenter as its listener.
        // Measured bitrates reach it through onNewBitrateRtmp, and its chosen value comes back in
        // onBitrateAdapted, which applies it to the live encoder.
        bitrateAdapter = new BitrateAdapter(this);
        bitrateAdapter.setMaxBitrate(VIDEO_MAX_BITRATE);
        handler.post(view::streamResumed);
        setReconnecting(false);
    }

    @Override
    public void onConnectionFailedRtmp(String reason) {
        // While reconnecting is true, further failures schedule nothing. Otherwise the stream is
        // stopped and connectToServer runs again after 5000 ms, unless disconnect has set closed
        // by then.
        if (!reconnecting) {
            setReconnecting(true);
            rtmpCamera.stopStream();
            handler.postDelayed(this::connectToServer, 5000);
        }
    }

    @Override
    public void onNewBitrateRtmp(long bitrate) {
        // Before the first successful connection there is no adapter, so early bitrate reports are
        // dropped.
        if (bitrateAdapter != null)
            bitrateAdapter.adaptBitrate(bitrate, rtmpCamera.hasCongestion());
    }

    @Override
    public void onBitrateAdapted(int bitrate) {
        rtmpCamera.setVideoBitrateOnFly(bitrate);
    }

    @Override
    public void onAuthErrorRtmp() {
        /* Not implemented        */
    }

    @Override
    public void onAuthSuccessRtmp() {
        /* Not implemented        */
    }

    @Override
    public void onDisconnectRtmp() {
        /* Not implemented        */
    }

    private void connectToServer() {
        if (closed) return;

        // The short-circuit order matters: a null post skips encoder setup, and video is prepared
        // only after audio succeeds. Any failure shows a server error and then disconnects, which
        // also stops the live post if one exists.
        if (post == null ||
            !rtmpCamera.prepareAudio(AUDIO_MAX_BITRATE, AUDIO_SAMPLE_RATE, AUDIO_STEREO) ||
            !rtmpCamera.prepareVideo(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS, VIDEO_MAX_BITRATE, orientation)) {
            handler.post(() -> view.streamFailed(R.string.activity_streaming_msg_server_issue));
            disconnect();
        } else {
            rtmpCamera.startStream(post.liveStream.getIngestFullUrl());
        }
    }

}
