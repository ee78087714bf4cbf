/*
 * Builds a StreamingPresenter for dependency injection. Each get() calls the constructor with a
 * fresh PostsService from its provider. It then sets the permissions and analytics services
 * through BasePresenter_MembersInjector, so each instance has all three services before it is
 * returned. create wraps the three providers in a factory, and newInstance only calls the
 * constructor, leaving the BasePresenter services unset.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.PostsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StreamingPresenter_Factory implements Factory<StreamingPresenter> {
  private final Provider<PostsService> postsServiceProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public StreamingPresenter_Factory(
      Provider<PostsService> postsServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.postsServiceProvider = postsServiceProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public StreamingPresenter get() {
    StreamingPresenter instance = newInstance(postsServiceProvider.get());
    BasePresenter_MembersInjector.injectPermissionsService(
        instance, permissionsServiceProvider.get());
    BasePresenter_MembersInjector.injectAnalyticsService(
        instance, analyticsServiceProvider.get());
    return instance;
  }

  public static StreamingPresenter_Factory create(
      Provider<PostsService> postsServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new StreamingPresenter_Factory(
        postsServiceProvider, permissionsServiceProvider, analyticsServiceProvider);
  }

  public static StreamingPresenter newInstance(PostsService postsService) {
    return new StreamingPresenter(postsService);
  }
}
