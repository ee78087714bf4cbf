// Stand-in for the RTMP library's bitrate adapter (com.pedro.rtplibrary), which is not served:
// averages the reported bitrate over five reports, then lowers the video bitrate by a fifth under
// congestion and raises it by a tenth otherwise, never above the maximum.
package com.pedro.rtplibrary.util;

public class BitrateAdapter {
  public interface Listener {
    void onBitrateAdapted(int bitrate);
  }

  private static final int REPORTS = 5;

  private final Listener listener;
  private int maxBitrate;
  private int bitrate;
  private long sum;
  private int count;

  public BitrateAdapter(Listener listener) {
    this.listener = listener;
  }

  public void setMaxBitrate(int maxBitrate) {
    this.maxBitrate = maxBitrate;
    this.bitrate = maxBitrate;
    sum = 0;
    count = 0;
  }

  public void adaptBitrate(long actualBitrate, boolean hasCongestion) {
    sum += actualBitrate;
    if (++count < REPORTS || maxBitrate == 0) return;
    long average = sum / count;
    sum = 0;
    count = 0;
    if (hasCongestion) {
      bitrate = (int) Math.max(maxBitrate / 10, Math.min(bitrate, average) * 4 / 5);
    } else {
      bitrate = Math.min(maxBitrate, bitrate + bitrate / 10);
    }
    listener.onBitrateAdapted(bitrate);
  }
}
