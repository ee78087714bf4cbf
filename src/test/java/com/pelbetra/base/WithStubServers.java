package com.pelbetra.base;

import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.stubs.server.StubServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the test classes that run against the stand-in servers: starts them on this machine
 * before the app is made, so that its Config points at them, and stops them after the class.
 */
public abstract class WithStubServers {
  protected static StubServers servers;

  @BeforeClass
  public static void startServers() throws Exception {
    servers = StubServers.start();
  }

  @AfterClass
  public static void stopServers() throws Exception {
    servers.stop();
  }

  /**
   * Signs a seed user into the app's own graph as SignInPresenter does (the token stored under
   * the user's id), through the root client, and returns the graph.
   */
  protected static AppComponent signInToApp(String userId, String email, String password) {
    AppComponent component = ((BasePotatoApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    component.tokenService().addUserAccessToken(userId, component.authService()
        .authenticate(component.tokenService().getAuthorization(), new Credentials(email, password))
        .blockingFirst());
    component.accountsService().setUserId(userId);
    return component;
  }
}
