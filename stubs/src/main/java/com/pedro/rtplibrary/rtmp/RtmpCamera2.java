// Stand-in for the RTMP library's camera streamer (com.pedro.rtplibrary), which is not served: a
// camera and an RTMP media server are not rebuilt here. It keeps the camera's state (facing,
// lantern, audio, encoder settings) and reports to its ConnectCheckerRtmp as the real one
// does: a well-formed rtmp:// address connects, any other fails, and a stop disconnects. No media
// is sent.
package com.pedro.rtplibrary.rtmp;

import com.pedro.encoder.input.video.CameraHelper;
import com.pedro.rtplibrary.view.OpenGlView;

import net.ossrs.rtmp.ConnectCheckerRtmp;

public class RtmpCamera2 {
  private final ConnectCheckerRtmp connectChecker;

  private CameraHelper.Facing facing = CameraHelper.Facing.BACK;
  private boolean streaming;
  private boolean lanternEnabled;
  private boolean audioMuted;
  private boolean audioPrepared;
  private boolean videoPrepared;
  private int videoBitrate;

  public RtmpCamera2(OpenGlView openGlView, ConnectCheckerRtmp connectChecker) {
    this.connectChecker = connectChecker;
  }

  public void startPreview(CameraHelper.Facing facing) {
    this.facing = facing;
  }

  public void stopPreview() {
    lanternEnabled = false;
  }

  public boolean isFrontCamera() {
    return facing == CameraHelper.Facing.FRONT;
  }

  public void switchCamera() {
    facing = isFrontCamera() ? CameraHelper.Facing.BACK : CameraHelper.Facing.FRONT;
    lanternEnabled = false;
  }

  /** The front camera has no flash: like the real one, this fails there. */
  public void enableLantern() throws Exception {
    if (isFrontCamera()) throw new Exception("Lantern unsupported");
    lanternEnabled = true;
  }

  public void disableLantern() {
    lanternEnabled = false;
  }

  public boolean isLanternEnabled() {
    return lanternEnabled;
  }

  public void disableAudio() {
    audioMuted = true;
  }

  public void enableAudio() {
    audioMuted = false;
  }

  public boolean prepareAudio(int bitrate, int sampleRate, boolean isStereo) {
    audioPrepared = bitrate > 0 && sampleRate > 0;
    return audioPrepared;
  }

  public boolean prepareVideo(int width, int height, int fps, int bitrate, int rotation) {
    videoPrepared = width > 0 && height > 0 && fps > 0 && bitrate > 0 && rotation % 90 == 0;
    this.videoBitrate = bitrate;
    return videoPrepared;
  }

  public void startStream(String url) {
    if (!audioPrepared || !videoPrepared) {
      connectChecker.onConnectionFailedRtmp("Encoder not prepared");
    } else if (url == null || !url.matches("rtmps?://[^/\\s]+/[^/\\s]+/\\S+")) {
      connectChecker.onConnectionFailedRtmp("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
    } else {
      streaming = true;
      connectChecker.onConnectionSuccessRtmp();
    }
  }

  public void stopStream() {
    if (!streaming) return;
    streaming = false;
    connectChecker.onDisconnectRtmp();
  }

  public boolean isStreaming() {
    return streaming;
  }

  public boolean hasCongestion() {
    return false;
  }

  public void setVideoBitrateOnFly(int bitrate) {
    videoBitrate = bitrate;
  }
}
