/*
 * Defines the presenter and view pair for broadcasting live video over RTMP. The view attaches
 * with an RtmpCamera2 and a default rotation, then forwards stream actions and activity start and
 * stop. The presenter reports mute state, failures, stops, resumes, closure and toasts back.
 */
package com.pelbetra.base.contracts;

import com.pedro.rtplibrary.rtmp.RtmpCamera2;
import com.pedro.rtplibrary.util.BitrateAdapter;
import com.pelbetra.base.presenters.HoneycommbPresenter;
import com.pelbetra.base.views.BaseView;

import net.ossrs.rtmp.ConnectCheckerRtmp;

public interface StreamingContract {
    /**
     * Because the presenter itself implements the RTMP connection and bitrate listener interfaces,
     * it can be registered directly to receive those callbacks.
     */
    interface Presenter extends HoneycommbPresenter<View>,
                                ConnectCheckerRtmp,
                                BitrateAdapter.Listener {
        // Presenter methods
        void onViewAttached(View view, RtmpCamera2 rtmpCamera2, int defaultRotation);
        void startStream(String postId, String liveTitle);
        void disconnect();
        void setReconnecting(boolean reconnecting);
        void toggleMute();
        void rotateCamera();
        void onActivityStarted();
        void onActivityStopped();
    }

    interface View extends BaseView {
        // View methods
        void muted(boolean muted);
        void streamFailed(int reason);
        void streamStopped(int reason);
        void showToast(int messageId);
        void streamResumed();
        void streamClosed();
    }
}
