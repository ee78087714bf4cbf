/*
 * Dagger module that binds each REST interface to an implementation Retrofit generates from the
 * Retrofit instance injected from elsewhere in the graph. Every provider is @Singleton, so each
 * interface is created once per component and shared by all its users. The module holds no state;
 * the methods differ only in the interface type they pass to retrofit.create.
 */
package com.pelbetra.base.module;

import com.pelbetra.base.network.apis.AbilitiesApi;
import com.pelbetra.base.network.apis.ActivitiesApi;
import com.pelbetra.base.network.apis.AuthApi;
import com.pelbetra.base.network.apis.BillingApi;
import com.pelbetra.base.network.apis.ChatsApi;
import com.pelbetra.base.network.apis.ClientApi;
import com.pelbetra.base.network.apis.CommunityApi;
import com.pelbetra.base.network.apis.DirectMessagesApi;
import com.pelbetra.base.network.apis.FeedBannersApi;
import com.pelbetra.base.network.apis.FollowsApi;
import com.pelbetra.base.network.apis.GroupsApi;
import com.pelbetra.base.network.apis.HashtagsApi;
import com.pelbetra.base.network.apis.NotificationCountsApi;
import com.pelbetra.base.network.apis.PaywallApi;
import com.pelbetra.base.network.apis.PermissionSetsApi;
import com.pelbetra.base.network.apis.PostsApi;
import com.pelbetra.base.network.apis.PrecommunitiesApi;
import com.pelbetra.base.network.apis.PreusersApi;
import com.pelbetra.base.network.apis.ProviderAccountsApi;
import com.pelbetra.base.network.apis.ShortLivedTokensApi;
import com.pelbetra.base.network.apis.UserActivityApi;
import com.pelbetra.base.network.apis.UsersApi;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * Dagger keys these bindings by return type, so method names such as provideChatApi do not have to
 * match the interface they return.
 */
@dagger.Module
public class ApiModule {
  /**
   * A public no-argument constructor lets Dagger create this module itself when the component is
   * not handed an instance.
   */
  public ApiModule() {
  }

  /**
   * retrofit.create returns a proxy that turns each interface method call into an HTTP request
   * using this Retrofit's base URL and converters.
   */
  @Singleton
  @Provides
  public ActivitiesApi providesActivitiesApi(Retrofit retrofit) { return retrofit.create(ActivitiesApi.class);}

  @Singleton
  @Provides
  public UserActivityApi providesUserActivityApi(Retrofit retrofit) { return retrofit.create(UserActivityApi.class);}

  @Singleton
  @Provides
  public AuthApi providesAuthApi(Retrofit retrofit) {
    return retrofit.create(AuthApi.class);
  }

  @Singleton
  @Provides
  public ClientApi providesClientApi(Retrofit retrofit) { return retrofit.create(ClientApi.class); }

  @Singleton
  @Provides
  public CommunityApi providesCommunityApi(Retrofit retrofit) { return retrofit.create(CommunityApi.class); }

  @Singleton
  @Provides
  public FeedBannersApi provideFeedBannersApi(Retrofit retrofit) {
    return retrofit.create(FeedBannersApi.class);
  }

  @Singleton
  @Provides
  public PostsApi providePostsApi(Retrofit retrofit) {
    return retrofit.create(PostsApi.class);
  }

  @Singleton
  @Provides
  public FollowsApi provideFollowsApi(Retrofit retrofit) {
    return retrofit.create(FollowsApi.class);
  }

  @Singleton
  @Provides
  public UsersApi provideUsersApi(Retrofit retrofit) {
    return retrofit.create(UsersApi.class);
  }

  @Singleton
  @Provides
  public GroupsApi provideGroupsApi(Retrofit retrofit) {
    return retrofit.create(GroupsApi.class);
  }

  @Singleton
  @Provides
  public HashtagsApi provideHashtagsApi(Retrofit retrofit) {
    return retrofit.create(HashtagsApi.class);
  }

  @Singleton
  @Provides
  public ProviderAccountsApi provideProviderAccountsApi(Retrofit retrofit) {
    return retrofit.create(ProviderAccountsApi.class);
  }

  @Singleton
  @Provides
  public ChatsApi provideChatApi(Retrofit retrofit) {
    return retrofit.create(ChatsApi.class);
  }

  /**
   * The method name says DirectMessaging but the binding is for DirectMessagesApi, which is what
   * consumers inject.
   */
  @Singleton
  @Provides
  public DirectMessagesApi provideDirectMessagingApi(Retrofit retrofit) {
    return retrofit.create(DirectMessagesApi.class);
  }

  @Singleton
  @Provides
  public NotificationCountsApi provideNotificationCountsApi(Retrofit retrofit) {
      return retrofit.create(NotificationCountsApi.class);
  }

  @Singleton
  @Provides
  public PrecommunitiesApi providePrecommunitiesApi(Retrofit retrofit) {
    return retrofit.create(PrecommunitiesApi.class);
  }

  @Singleton
  @Provides
  public PreusersApi providePreusersApi(Retrofit retrofit) {
    return retrofit.create(PreusersApi.class);
  }

  @Singleton
  @Provides
  public AbilitiesApi provideAbilitiesApi(Retrofit retrofit) {
    return retrofit.create(AbilitiesApi.class);
  }

  @Singleton
  @Provides
  public ShortLivedTokensApi provideShortLivedTokensApi(Retrofit retrofit) {
    return retrofit.create(ShortLivedTokensApi.class);
  }

  /**
   * Billing and the paywall get their own interfaces but share the same Retrofit configuration as
   * every other API here.
   */
  @Singleton
  @Provides
  public BillingApi provideBillingApi(Retrofit retrofit) {
    return retrofit.create(BillingApi.class);
  }

  @Singleton
  @Provides
  public PermissionSetsApi providePermissionSetsApi(Retrofit retrofit) {
    return retrofit.create(PermissionSetsApi.class);
  }

  @Singleton
  @Provides
  public PaywallApi providePaywallApi(Retrofit retrofit) {
    return retrofit.create(PaywallApi.class);
  }
}
