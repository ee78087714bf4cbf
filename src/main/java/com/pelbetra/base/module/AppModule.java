/*
 * Dagger module that builds the app-wide singletons which need the Android Context or wiring
 * beyond plain construction. Context comes in through the constructor, so the component must be
 * given an AppModule instance. Other services arrive as parameters from the graph, and each result
 * is @Singleton, so it is built once per component.
 */
package com.pelbetra.base.module;

import android.content.Context;

import com.pelbetra.base.client.Config;
import com.pelbetra.base.client.Preferences;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.rx.AWSMediaUpload;
import com.pelbetra.base.services.AbilitiesService;
import com.pelbetra.base.services.ChatService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.PermissionSetsService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.TokenService;
import com.pelbetra.base.services.UploadService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Ability;
import com.pelbetra.base.utils.realtime.AblyClient;
import com.pelbetra.base.utils.realtime.PresenceClient;
import com.pelbetra.base.utils.tiptool.TipTool;

import dagger.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import lombok.RequiredArgsConstructor;

@dagger.Module
@RequiredArgsConstructor
public class AppModule {
  /**
   * One thread, so tasks on the shared executor run one at a time in submission order.
   */
  private static final int THREAD_POOL_SIZE = 1;
  private final Context context;

  @Singleton
  @Provides
  public Preferences providePreferences() {
    return new Preferences(context);
  }

  @Singleton
  @Provides
  public Config provideConfig() {
    return new Config(context);
  }

  @Singleton
  @Provides
  public ExecutorService provideExecutorService() {
    return Executors.newFixedThreadPool(THREAD_POOL_SIZE);
  }

  @Singleton
  @Provides
  public UploadManager provideUploadManager(
      UploadService uploadService,
      AWSMediaUpload awsMediaUpload
  ) {
    return new UploadManager(uploadService, awsMediaUpload);
  }

  @Singleton
  @Provides
  public TipTool provideTipTool(
      Preferences preferences,
      CommunitiesService communitiesService
  ) {
    return new TipTool(context, preferences, communitiesService);
  }

  @Singleton
  @Provides
  public AblyClient provideAblyClient(
      ChatService chatService,
      Config config,
      TokenService tokenService,
      Preferences preferences
  ) {
    return new AblyClient(chatService, config, tokenService, preferences);
  }

  @Singleton
  @Provides
  public PresenceClient providePresenceClient(
      CommunitiesService communitiesService,
      UsersService usersService,
      AblyClient ablyClient
  ) {
    PresenceClient presenceClient = new PresenceClient(
        communitiesService,
        usersService,
        ablyClient
    );

    // Started before the client is returned, so whoever first injects it gets one that is already
    // listening; being a singleton, this runs once per component.
    presenceClient.listenToCommunityChanges();

    return presenceClient;
  }

  @Singleton
  @Provides
  public Ability provideAbility(AbilitiesService abilitiesService) {
    // Ability wraps AbilitiesService; the singleton scope means every consumer shares the same
    // instance.
    return new Ability(abilitiesService);
  }

  @Singleton
  @Provides
  public PermissionsService providePermissionsService(
      PermissionSetsService permissionSetsService,
      Preferences preferences
  ) {
    return new PermissionsService(permissionSetsService, preferences);
  }
}
