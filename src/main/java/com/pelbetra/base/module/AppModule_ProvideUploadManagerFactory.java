/*
 * Dagger Factory that builds an UploadManager from AppModule and two providers. Each get pulls
 * fresh values from both providers and goes through the static provideUploadManager, which calls
 * the module and rejects a null result. The factory caches nothing; singleton scoping must be
 * applied by whatever wraps it.
 */
package com.pelbetra.base.module;

import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.rx.AWSMediaUpload;
import com.pelbetra.base.services.UploadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUploadManagerFactory implements Factory<UploadManager> {
  private final AppModule module;

  private final Provider<UploadService> uploadServiceProvider;

  private final Provider<AWSMediaUpload> awsMediaUploadProvider;

  public AppModule_ProvideUploadManagerFactory(AppModule module,
      Provider<UploadService> uploadServiceProvider,
      Provider<AWSMediaUpload> awsMediaUploadProvider) {
    this.module = module;
    this.uploadServiceProvider = uploadServiceProvider;
    this.awsMediaUploadProvider = awsMediaUploadProvider;
  }

  @Override
  public UploadManager get() {
    // Every call asks both providers again and builds a new UploadManager.
    return provideUploadManager(module, uploadServiceProvider.get(), awsMediaUploadProvider.get());
  }

  /**
   * Static creation entry point; it only stores its three arguments, and nothing is built until
   * get is called.
   */
  public static AppModule_ProvideUploadManagerFactory create(AppModule module,
      Provider<UploadService> uploadServiceProvider,
      Provider<AWSMediaUpload> awsMediaUploadProvider) {
    return new AppModule_ProvideUploadManagerFactory(module, uploadServiceProvider,
        awsMediaUploadProvider);
  }

  /** Proxies {@link AppModule#provideUploadManager(UploadService, AWSMediaUpload)}. */
  public static UploadManager provideUploadManager(AppModule instance,
      UploadService uploadService,
      AWSMediaUpload awsMediaUpload) {
    // checkNotNullFromProvides throws if the module method returns null, so a null UploadManager
    // never enters the graph.
    return Preconditions.checkNotNullFromProvides(
        instance.provideUploadManager(uploadService, awsMediaUpload));
  }
}
