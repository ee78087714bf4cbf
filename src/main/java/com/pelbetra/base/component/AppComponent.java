package com.pelbetra.base.component;

import com.pelbetra.base.module.ApiModule;
import com.pelbetra.base.module.AppModule;
import com.pelbetra.base.module.NetworkModule;
import com.pelbetra.base.services.AccountsService;
import com.pelbetra.base.services.AuthService;
import com.pelbetra.base.services.TokenService;
import com.pelbetra.base.utils.Ability;
import com.pelbetra.base.utils.RoxService;

import dagger.Component;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The app's dependency graph. Screens get theirs from ViewComponent, built from here.
 */
@Singleton
@Component(modules = {
    AppModule.class,
    ApiModule.class,
    NetworkModule.class,
    AppComponent.FlagsModule.class
})
public interface AppComponent {
  RoxService roxService();

  Ability ability();

  AuthService authService();

  TokenService tokenService();

  AccountsService accountsService();

  ViewComponent.Builder viewComponentBuilder();

  /**
   * The flags are app-wide and RoxService keeps them; the graph hands out that one instance.
   */
  @dagger.Module
  class FlagsModule {
    @Provides
    static RoxService provideRoxService() {
      return RoxService.getInstance();
    }
  }
}
