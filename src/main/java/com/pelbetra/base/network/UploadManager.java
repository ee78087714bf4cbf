package com.pelbetra.base.network;

import com.pelbetra.base.rx.AWSMediaUpload;
import com.pelbetra.base.services.UploadService;

/**
 * Holds what a media upload needs; AppModule provides the one instance.
 */
public class UploadManager {
  private final UploadService uploadService;
  private final AWSMediaUpload awsMediaUpload;

  public UploadManager(UploadService uploadService, AWSMediaUpload awsMediaUpload) {
    this.uploadService = uploadService;
    this.awsMediaUpload = awsMediaUpload;
  }
}
