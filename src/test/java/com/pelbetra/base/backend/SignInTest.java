/*
 * Drives SignInPresenter against the stub servers through a graph stored under device prefix "a",
 * and checks what each sign-in path leaves in the token, account and community services. The
 * nested View records whichever of the three answers arrives. awaitAnswer spins the main looper
 * until one does, so each test attaches, makes one sign-in call, waits, then asserts. Cases
 * covered: password sign-in, a wrong password, a pending account, sign-in through a community
 * slug, a social session, and the providers the welcome screen offers.
 */
package com.pelbetra.base.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.contracts.SignInContract;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.WelcomePresenter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/**
 * Signing in through SignInPresenter against the stub server: the token is stored and carried.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends WithStubServers {
  /**
   * JUnit builds a new instance for each test method, so each test gets a fresh graph and view.
   */
  private final BackendComponent graph = BackendComponent.client(ApplicationProvider.getApplicationContext(), "a");
  private final View view = new View();

  /**
   * Each field stays null or false until the presenter makes the matching callback.
   */
  static class View implements SignInContract.View {
    User user;
    boolean pending;
    Throwable error;

    @Override public void onSuccess(User user) { this.user = user; }
    @Override public void onPending() { pending = true; }
    @Override public void onError(Throwable e) { error = e; }
  }

  /**
   * The view is attached before any authenticate call, so the presenter has somewhere to send its
   * answer.
   */
  private SignInContract.Presenter attach() {
    SignInContract.Presenter presenter = graph.signInPresenter();
    presenter.onViewAttached(view);
    return presenter;
  }

  /**
   * Stops at success, pending or error, whichever comes first. await fails the test if none
   * arrives within 10 s.
   */
  private void awaitAnswer() throws InterruptedException {
    BackendComponent.await(() -> view.user != null || view.pending || view.error != null);
  }

  @Test
  public void passwordSignInStoresTheTokenThatLaterCallsCarry() throws Exception {
    attach().authenticateUsername("ana@example.com", "ana-pass-1", null);
    awaitAnswer();

    assertEquals("u1", view.user.getId());
    // The presenter both records the user id and stores the access token under that same id.
    assertEquals("u1", graph.accountsService().getUserId());
    assertNotNull(graph.tokenService().getUserAccessToken("u1"));
    // No token is handed in here: the stored one goes with the request.
    assertEquals("ana@example.com", graph.usersService().getMe().blockingFirst().getEmail());
  }

  @Test
  public void wrongPasswordIsAnErrorAndStoresNothing() throws Exception {
    attach().authenticateUsername("ana@example.com", "not-her-password", null);
    awaitAnswer();

    // The cast also fails the test if the error is not an HTTP error. A refused sign-in leaves no
    // user id stored.
    assertEquals(401, ((HttpException) view.error).code());
    assertNull(graph.accountsService().getUserId());
  }

  @Test
  public void pendingAccountIsReportedAsPending() throws Exception {
    // This seed account is neither accepted nor refused: the presenter must call onPending and not
    // onError.
    attach().authenticateUsername("dario@example.com", "dario-pass-4", null);
    awaitAnswer();

    assertTrue(view.pending);
    assertNull(view.error);
  }

  @Test
  public void signInByCommunitySlugUsesThatCommunitysClient() throws Exception {
    // carla belongs to "runners" only: the root client would refuse her.
    attach().authenticateUsername("carla@example.com", "carla-pass-3", "runners");
    awaitAnswer();

    // Giving slug "runners" makes the presenter switch the current community to c2 and keep a
    // client token for c2.
    assertEquals("u3", view.user.getId());
    assertEquals("c2", graph.communitiesService().getCurrentCommunityBlocking().getId());
    assertNotNull(graph.tokenService().getClientAccessToken("c2"));
  }

  @Test
  public void twitterSessionSignsInItsLinkedUser() throws Exception {
    // The token and secret are the seed values the stub server links to user u2. 200 is the
    // session's user id and the last argument its screen name.
    attach().authenticateTwitter(new TwitterSession(new TwitterAuthToken("tw-token-bruno", "tw-secret-bruno"), 200, "bruno"));
    awaitAnswer();

    assertEquals("u2", view.user.getId());
  }

  @Test
  public void welcomeOffersTheConfiguredProvidersAndTheRootCommunity() {
    WelcomePresenter welcome = graph.welcomePresenter();
    // Social sign-in on, Facebook off, and root community c1 all come from the configuration this
    // graph was built with.
    assertTrue(welcome.withTwitter());
    assertFalse(welcome.withFacebook());
    assertEquals("c1", welcome.getRootCommunity().id);
  }
}
