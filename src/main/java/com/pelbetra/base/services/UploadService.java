package com.pelbetra.base.services;

import javax.inject.Inject;

/**
 * Injected into UploadManager; no upload request is made by the code here yet.
 */
public class UploadService {
  @Inject
  public UploadService() {
  }
}
