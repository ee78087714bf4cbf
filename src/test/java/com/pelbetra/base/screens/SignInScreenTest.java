/*
 * Robolectric tests of the sign-in screen: each test opens SignInFlowActivity with the intent that
 * IntentFactory.signIn builds, types an email, a password and an optional community slug, then
 * presses submit. It then waits until either a next activity is started or the message view
 * becomes visible. Success is checked through the started activity's class and through the user id
 * and community_id context left in the Sentry scope; failures are checked through the message text
 * and the absence of a started activity. signIn stores the activity in a field that message() and
 * the assertions read, so it must run first in every test.
 */
package com.pelbetra.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbetra.base.R;
import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.activities.MainActivity;
import com.pelbetra.base.activities.SignInFlowActivity;
import com.pelbetra.base.utils.IntentFactory;

import io.sentry.Sentry;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInScreenTest extends WithStubServers {
  private Activity activity;

  /** Opens the screen as IntentFactory.signIn does, fills it in and presses sign in. */
  private ShadowActivity signIn(String email, String password, String community) {
    Intent intent = IntentFactory.signIn(RuntimeEnvironment.getApplication());
    // setup() drives the activity through create, start, resume and visible, so the views filled
    // in below already exist.
    activity = Robolectric.buildActivity(SignInFlowActivity.class, intent).setup().get();
    ((EditText) activity.findViewById(R.id.fragment_sign_in_email)).setText(email);
    ((EditText) activity.findViewById(R.id.fragment_sign_in_password)).setText(password);
    ((EditText) activity.findViewById(R.id.fragment_sign_in_community)).setText(community);
    activity.findViewById(R.id.fragment_sign_in_submit).performClick();
    return shadowOf(activity);
  }

  private TextView message() {
    return activity.findViewById(R.id.fragment_sign_in_message);
  }

  private static String sentryUserId() {
    AtomicReference<String> id = new AtomicReference<>();
    // The AtomicReference carries the value out of the lambda, which cannot assign a local; a
    // scope with no user gives null instead of failing on getId.
    Sentry.configureScope(scope -> id.set(scope.getUser() == null ? null : scope.getUser().getId()));
    return id.get();
  }

  private static Object sentryCommunityId() {
    AtomicReference<Object> id = new AtomicReference<>();
    Sentry.configureScope(scope -> {
      // The community id sits in a context named community_id, as a map whose "value" entry holds
      // it; with no such context the result is null.
      Object context = scope.getContexts().get("community_id");
      id.set(context == null ? null : ((Map<?, ?>) context).get("value"));
    });
    return id.get();
  }

  @Test
  public void seedUserSignsInAndMainOpensWithTheUserInSentry() throws Exception {
    ShadowActivity shadow = signIn("ana@example.com", "ana-pass-1", "");

    // Peeking leaves the recorded intent queued, so getNextStartedActivity on the next line still
    // finds it.
    Await.until("main opened", () -> shadow.peekNextStartedActivity() != null);
    assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    assertEquals("u1", sentryUserId());
    assertNull(sentryCommunityId());
  }

  @Test
  public void wrongPasswordShowsTheError() throws Exception {
    ShadowActivity shadow = signIn("ana@example.com", "not-her-password", "");

    Await.until("error shown", () -> message().getVisibility() == View.VISIBLE);
    // StubRestServer answers a wrong password with status 401 and invalid_grant, so the shown
    // message is expected to carry that status.
    assertEquals(true, message().getText().toString().contains("401"));
    assertNull(shadow.getNextStartedActivity());
    // After a failed attempt the submit button must be usable again.
    assertEquals(true, activity.findViewById(R.id.fragment_sign_in_submit).isEnabled());
  }

  @Test
  public void pendingAccountSaysPending() throws Exception {
    ShadowActivity shadow = signIn("dario@example.com", "dario-pass-4", "");

    Await.until("pending shown", () -> message().getVisibility() == View.VISIBLE);
    // StubRestServer refuses a pending user with 403 account_pending only after the password
    // matched; the screen is expected to show its own pending text rather than the raw error.
    assertEquals(activity.getString(R.string.fragment_sign_in_pending), message().getText().toString());
    assertNull(shadow.getNextStartedActivity());
  }

  /** Carla belongs to "runners" only: she gets in through that community's own authorization. */
  @Test
  public void communitySlugSignsInThroughThatCommunity() throws Exception {
    // For a slug, StubRestServer's GET /communities/{slug}/client returns the Basic authorization
    // of the app bound to that community, and the password grant made with it checks membership of
    // that community, hence u3 and c2 below.
    ShadowActivity shadow = signIn("carla@example.com", "carla-pass-3", "runners");

    Await.until("main opened", () -> shadow.peekNextStartedActivity() != null);
    assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    assertEquals("u3", sentryUserId());
    assertEquals("c2", sentryCommunityId());
  }
}
