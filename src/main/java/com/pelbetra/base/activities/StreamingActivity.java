/*
 * Broadcasts the camera to a live post. onCreate builds an RtmpCamera2 on the surface view with
 * the presenter passed in, registers for surface events, and hands the presenter this view, the
 * camera and the orientation. It then streams to the post id from the intent, or asks for a title
 * first. Buttons and back go to the presenter, which reports back through the view contract to
 * show the muted badge, errors, resumption or closing. The preview follows the surface only while
 * not streaming.
 */
package com.pelbetra.base.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;

import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.rtplibrary.rtmp.RtmpCamera2;
import com.pelbetra.base.R;
import com.pelbetra.base.contracts.StreamingContract;
import com.pelbetra.base.databinding.ActivityStreamingBinding;
import com.pelbetra.base.utils.TextUtils;
import com.pelbetra.base.views.HoneyToast;

/**
 * Streams the camera to a live post over RTMP (the screen used while the liveV2 flag is off).
 * Without a post id it asks for a title and creates a new live post.
 */
public class StreamingActivity extends InjectedActivity<StreamingContract.Presenter>
        implements StreamingContract.View, SurfaceHolder.Callback {

    public static final String POST_ID = "StreamingActivity.post_id";

    private ActivityStreamingBinding binding;
    /**
     * Created in onCreate and shared with the presenter; the surface callbacks and onDestroy drive
     * its preview.
     */
    private RtmpCamera2 camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStreamingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is used here, so super.onCreate's injection must come first.
        camera = new RtmpCamera2(binding.activityStreamingSurfaceView, presenter);
        binding.activityStreamingSurfaceView.getHolder().addCallback(this);
        // Attached before the buttons and the stream start, so every presenter call below already
        // has its view and camera.
        presenter.onViewAttached(this, camera, CameraHelper.getCameraOrientation(this));

        binding.activityStreamingMute.setOnClickListener(v -> presenter.toggleMute());
        binding.activityStreamingFlip.setOnClickListener(v -> presenter.rotateCamera());
        binding.activityStreamingStop.setOnClickListener(v -> presenter.disconnect());

        final String postId = getIntent().getStringExtra(POST_ID);
        // A missing or empty id means a new post, so startStream gets only a title; otherwise it
        // gets the id and a null title.
        if (TextUtils.isEmpty(postId)) {
            askForTitle();
        } else {
            presenter.startStream(postId, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is told each time the screen becomes visible, and in onStop when it is
        // hidden; see surfaceDestroyed.
        presenter.onActivityStarted();
    }

    @Override
    protected void onStop() {
        presenter.onActivityStopped();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back ends the stream like the stop button; the screen closes in streamClosed.
        presenter.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Whatever the presenter has done, a running stream is stopped first, then the preview.
        if (camera.isStreaming()) {
            camera.stopStream();
        }
        camera.stopPreview();
        super.onDestroy();
    }

    private void askForTitle() {
        final EditText input = new EditText(this);
        input.setHint(R.string.activity_streaming_title_hint);
        // The dialog cannot be cancelled, so it closes only by a button: the positive one starts a
        // new post with the typed title, the negative one disconnects as the stop button does.
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_streaming_title_prompt)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(R.string.activity_streaming_title_positive,
                        (dialog, which) -> presenter.startStream(null, input.getText().toString()))
                .setNegativeButton(R.string.activity_streaming_title_negative,
                        (dialog, which) -> presenter.disconnect())
                .show();
    }

    @Override
    public void muted(boolean muted) {
        binding.activityStreamingBadgeMuted.setVisibility(muted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void streamFailed(int reason) {
        // A failure and a stop show the same error panel; only streamResumed hides it again.
        showError(reason);
    }

    @Override
    public void streamStopped(int reason) {
        showError(reason);
    }

    @Override
    public void showToast(int messageId) {
        HoneyToast.makeText(this, messageId).show();
    }

    @Override
    public void streamResumed() {
        binding.activityStreamingErrorContainer.setVisibility(View.GONE);
        binding.activityStreamingBadgeStreaming.setVisibility(View.VISIBLE);
    }

    @Override
    public void streamClosed() {
        finish();
    }

    private void showError(int reason) {
        binding.activityStreamingBadgeStreaming.setVisibility(View.GONE);
        // reason is a string resource id, shown as the error text.
        binding.activityStreamingErrorText.setText(reason);
        binding.activityStreamingErrorContainer.setVisibility(View.VISIBLE);
    }

    // Surface
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // While streaming, the camera keeps its preview; otherwise it restarts with its facing.
        if (!camera.isStreaming()) {
            // Restarts with the camera's current facing, so a flip made with the flip button is
            // kept.
            camera.startPreview(camera.isFrontCamera() ? CameraHelper.Facing.FRONT : CameraHelper.Facing.BACK);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The stream goes on in the background; the presenter closes it when the screen was away
        // too long.
        if (!camera.isStreaming()) {
            // Only the preview stops; a running stream is left to the presenter.
            camera.stopPreview();
        }
    }
}
