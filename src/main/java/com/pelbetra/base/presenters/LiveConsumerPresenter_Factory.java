/*
 * Creates LiveConsumerPresenter instances on demand from six providers. get calls each provider
 * once per presenter. The post, user, community and chat service providers feed the constructor in
 * that order. The permission and analytics providers are applied afterward through
 * BasePresenter_MembersInjector. create wraps the constructor for callers that hold only
 * providers. newInstance builds a presenter from plain service objects and skips the member step,
 * so those two base dependencies must then be supplied separately.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.UsersService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveConsumerPresenter_Factory implements Factory<LiveConsumerPresenter> {
  private final Provider<PostsService> postsServiceProvider;

  private final Provider<UsersService> usersServiceProvider;

  private final Provider<CommunitiesService> communitiesServiceProvider;

  private final Provider<LiveChatService> chatServiceProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public LiveConsumerPresenter_Factory(
      Provider<PostsService> postsServiceProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<CommunitiesService> communitiesServiceProvider,
      Provider<LiveChatService> chatServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.postsServiceProvider = postsServiceProvider;
    this.usersServiceProvider = usersServiceProvider;
    this.communitiesServiceProvider = communitiesServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public LiveConsumerPresenter get() {
    // Only the four service providers reach the constructor; the permission and analytics
    // providers are kept for the member step.
    LiveConsumerPresenter instance =
        newInstance(
            postsServiceProvider.get(),
            usersServiceProvider.get(),
            communitiesServiceProvider.get(),
            chatServiceProvider.get());
    // Injection follows construction, so everything the constructor does happens before the
    // permission and analytics services are passed in.
    BasePresenter_MembersInjector.injectPermissionsService(
        instance, permissionsServiceProvider.get());
    BasePresenter_MembersInjector.injectAnalyticsService(
        instance, analyticsServiceProvider.get());
    return instance;
  }

  public static LiveConsumerPresenter_Factory create(
      Provider<PostsService> postsServiceProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<CommunitiesService> communitiesServiceProvider,
      Provider<LiveChatService> chatServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new LiveConsumerPresenter_Factory(
        postsServiceProvider,
        usersServiceProvider,
        communitiesServiceProvider,
        chatServiceProvider,
        permissionsServiceProvider,
        analyticsServiceProvider);
  }

  /**
   * get uses this method. It can also be called directly by code that injects the base members
   * itself.
   */
  public static LiveConsumerPresenter newInstance(
      PostsService postsService,
      UsersService usersService,
      CommunitiesService communitiesService,
      LiveChatService chatService) {
    return new LiveConsumerPresenter(postsService, usersService, communitiesService, chatService);
  }
}
