/*
 * Creates LiveStreamerPresenter instances from five providers and calls each provider once per
 * get. The posts, users and chat providers feed the constructor in that order. The permission and
 * analytics providers are applied afterward through BasePresenter_MembersInjector. Unlike the
 * consumer factory, no community service is involved. create is a static wrapper around the
 * constructor. newInstance builds a presenter from ready service objects without the member step.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.services.AnalyticsService;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.UsersService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveStreamerPresenter_Factory implements Factory<LiveStreamerPresenter> {
  private final Provider<PostsService> postsServiceProvider;

  private final Provider<UsersService> usersServiceProvider;

  private final Provider<LiveChatService> chatServiceProvider;

  private final Provider<PermissionsService> permissionsServiceProvider;

  private final Provider<AnalyticsService> analyticsServiceProvider;

  public LiveStreamerPresenter_Factory(
      Provider<PostsService> postsServiceProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<LiveChatService> chatServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    this.postsServiceProvider = postsServiceProvider;
    this.usersServiceProvider = usersServiceProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.permissionsServiceProvider = permissionsServiceProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
  }

  @Override
  public LiveStreamerPresenter get() {
    // Only three of the five providers reach the constructor; the other two are used for member
    // injection below.
    LiveStreamerPresenter instance =
        newInstance(
            postsServiceProvider.get(), usersServiceProvider.get(), chatServiceProvider.get());
    // Member injection follows construction, so the constructor runs before the permission and
    // analytics services are passed in.
    BasePresenter_MembersInjector.injectPermissionsService(
        instance, permissionsServiceProvider.get());
    BasePresenter_MembersInjector.injectAnalyticsService(
        instance, analyticsServiceProvider.get());
    return instance;
  }

  public static LiveStreamerPresenter_Factory create(
      Provider<PostsService> postsServiceProvider,
      Provider<UsersService> usersServiceProvider,
      Provider<LiveChatService> chatServiceProvider,
      Provider<PermissionsService> permissionsServiceProvider,
      Provider<AnalyticsService> analyticsServiceProvider) {
    return new LiveStreamerPresenter_Factory(
        postsServiceProvider,
        usersServiceProvider,
        chatServiceProvider,
        permissionsServiceProvider,
        analyticsServiceProvider);
  }

  public static LiveStreamerPresenter newInstance(
      PostsService postsService, UsersService usersService, LiveChatService chatService) {
    return new LiveStreamerPresenter(postsService, usersService, chatService);
  }
}
