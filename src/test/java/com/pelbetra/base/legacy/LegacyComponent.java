package com.pelbetra.base.legacy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.module.ApiModule;
import com.pelbetra.base.module.AppModule;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.presenters.StreamingPresenter;
import com.pelbetra.base.services.AccountsService;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.services.TokenService;

import dagger.Component;

import java.util.function.BooleanSupplier;

import javax.inject.Singleton;

/** The app's modules joined as the app joins them: Ana on a second device of the stub servers. */
@Singleton
@Component(modules = {AppModule.class, ApiModule.class, NetworkModule.class})
interface LegacyComponent {
  StreamingPresenter streamingPresenter();
  PostsService postsService();
  AuthService authService();
  TokenService tokenService();
  AccountsService accountsService();

  static LegacyComponent ana(Context app) {
    Context device = new ContextWrapper(app) {
      @Override
      public SharedPreferences getSharedPreferences(String name, int mode) {
        return super.getSharedPreferences("legacy." + name, mode);
      }
    };
    LegacyComponent graph = DaggerLegacyComponent.builder().appModule(new AppModule(device)).build();
    signIn(graph.authService(), graph.tokenService(), graph.accountsService());
    return graph;
  }

  /** Signs Ana in as the sign-in screen does: her token kept under her id. */
  static void signIn(AuthService auth, TokenService tokens, AccountsService accounts) {
    tokens.addUserAccessToken("u1", auth.authenticate(tokens.getAuthorization(),
        new Credentials("ana@example.com", "ana-pass-1")).blockingFirst());
    accounts.setUserId("u1");
  }

  /** Runs the main looper until the condition holds (10 s at most). */
  static void await(String what, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(what, done.getAsBoolean());
  }
}
