package com.pelbetra.base.backend;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelbetra.base.module.ApiModule;
import com.pelbetra.base.module.AppModule;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.presenters.FullscreenLivePresenter;
import com.pelbetra.base.presenters.SignInPresenter;
import com.pelbetra.base.presenters.WelcomePresenter;
import com.pelbetra.base.services.AccountsService;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.CommunitiesService;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.services.PermissionsService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.TokenService;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.realtime.AblyClient;

import dagger.Component;

import java.util.function.BooleanSupplier;

import javax.inject.Singleton;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own modules joined as the app joins them, with the backend parts a test reaches for.
 * Each graph built on its own storage is one more client (device) of the stub servers.
 */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class, NetworkModule.class})
public interface BackendComponent {
  SignInPresenter signInPresenter();
  WelcomePresenter welcomePresenter();
  FullscreenLivePresenter fullscreenLivePresenter();
  AuthService authService();
  TokenService tokenService();
  AccountsService accountsService();
  CommunitiesService communitiesService();
  UsersService usersService();
  PostsService postsService();
  LiveChatService liveChatService();
  PermissionsService permissionsService();
  AblyClient ablyClient();

  /** A graph whose Preferences live under their own name, as on another device. */
  static BackendComponent client(Context app, String device) {
    Context context = new ContextWrapper(app) {
      @Override
      public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences(device + "." + name, mode);
      }
    };
    return DaggerBackendComponent.builder().appModule(new AppModule(context)).build();
  }

  /** Signs a seed user in as SignInPresenter does: the token stored under the user's id. */
  default BackendComponent signIn(String userId, String email, String password) {
    tokenService().addUserAccessToken(userId, authService()
        .authenticate(tokenService().getAuthorization(), new com.pelbetra.base.models.Credentials(email, password))
        .blockingFirst());
    accountsService().setUserId(userId);
    return this;
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }
}
