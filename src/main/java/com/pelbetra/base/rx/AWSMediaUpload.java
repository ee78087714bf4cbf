package com.pelbetra.base.rx;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Uploads media for UploadManager. Nothing in the app uploads yet.
 */
@Singleton
public class AWSMediaUpload {
  @Inject
  public AWSMediaUpload() {
  }
}
