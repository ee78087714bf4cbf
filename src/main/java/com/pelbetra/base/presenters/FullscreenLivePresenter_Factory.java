/*
 * Builds FullscreenLivePresenter instances from four providers and takes a fresh value from each
 * provider on every get call. get first runs the constructor with a PostsService and an
 * AnalyticsService. It then passes the new instance to BasePresenter_MembersInjector along with a
 * PermissionsService and a second, separately provided AnalyticsService, so the member value comes
 * after the one given to the constructor. newInstance creates a presenter through the constructor
 * only, without that second step, and create is a static shortcut for the constructor.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.PostsService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FullscreenLivePresenter_Factory implements Factory<FullscreenLivePresenter> {
  private final Provider<PostsService> postsServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private final Provider<AnalyticsService> memberAnalyticsServiceProvider;

  public FullscreenLivePresenter_Factory(
      Provider<PostsService> postsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> memberAnalyticsServiceProvider) {
    this.postsServiceProvider = postsServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
    this.memberAnalyticsServiceProvider = memberAnalyticsServiceProvider;
  }

  @Override
  public FullscreenLivePresenter get() {
    // Only the first two providers feed the constructor; memberAnalyticsServiceProvider is used
    // only in the member step below.
    FullscreenLivePresenter instance =
        newInstance(postsServiceProvider.get(), analyticsServiceProvider.get());
    // This runs after construction, so the constructor never receives a PermissionsService.
    BasePresenter_MembersInjector.injectPermissionsService(
        instance, permissionsServiceProvider.get());
    BasePresenter_MembersInjector.injectAnalyticsService(
        instance, memberAnalyticsServiceProvider.get());
    return instance;
  }

  public static FullscreenLivePresenter_Factory create(
      Provider<PostsService> postsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> memberAnalyticsServiceProvider) {
    return new FullscreenLivePresenter_Factory(
        postsServiceProvider,
        analyticsServiceProvider,
        permissionsServiceProvider,
        memberAnalyticsServiceProvider);
  }

  public static FullscreenLivePresenter newInstance(
      PostsService postsService, AnalyticsService analyticsService) {
    return new FullscreenLivePresenter(postsService, analyticsService);
  }
}
