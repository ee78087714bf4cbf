// Stand-in for the RTMP library's connection listener (net.ossrs.rtmp), which is not served:
// the callbacks that the RtmpCamera2 stand-in reports to.
package net.ossrs.rtmp;

public interface ConnectCheckerRtmp {
  void onConnectionSuccessRtmp();

  void onConnectionFailedRtmp(String reason);

  void onNewBitrateRtmp(long bitrate);

  void onDisconnectRtmp();

  void onAuthErrorRtmp();

  void onAuthSuccessRtmp();
}
