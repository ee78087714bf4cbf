package com.pelbetra.base.models;

import lombok.Getter;

import org.joda.time.DateTime;

/**
 * The stream of a live post: where the streamer sends it and where viewers play it.
 */
public class LiveStream {
  @Getter public String ingestUrl;
  @Getter public String streamKey;
  @Getter public String playbackUrl;
  @Getter public DateTime connectedAt;
  @Getter public DateTime finishedAt;

  public boolean isFinished() {
    return finishedAt != null;
  }

  /** The RTMP address with the stream key, e.g. "rtmp://host/live/key". */
  public String getIngestFullUrl() {
    return ingestUrl + "/" + streamKey;
  }
}
