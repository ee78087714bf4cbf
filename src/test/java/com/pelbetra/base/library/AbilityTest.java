/*
 * Checks the Ability permission rules in three ways: loading them from the stub server for the
 * signed-in user, setting them directly as maps, and retrying a load the server refused.
 * awaitRules polls a READ check on a plain string until the loaded rules allow it, idling the main
 * looper between tries so deliveries made on the main thread land. The RxJava scheduler hook that
 * one test installs is cleared after every test.
 */
package com.pelbetra.base.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.utils.Ability;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbilityTest extends WithStubServers {
  /**
   * Ability comes from the application's component rather than being built here.
   */
  private final AppComponent component =
      ((BasePotatoApplication) RuntimeEnvironment.getApplication()).getAppComponent();
  private final Ability ability = component.ability();
  /**
   * Only the id is set, matching the account that the tests sign in.
   */
  private final User ana = new User();

  {
    ana.id = "u1";
  }

  @After
  public void tearDown() {
    // Removes the computation-scheduler handler set in aFailedLoadIsRetriedAfterABackoff, so it
    // does not carry into other tests.
    RxJavaPlugins.reset();
  }

  private static Post postBy(String userId) {
    Post post = new Post();
    post.userId = userId;
    return post;
  }

  private void awaitRules() throws InterruptedException {
    // Up to 500 tries 10 ms apart, about 5 s. If the rules are still missing after that, the final
    // assertion fails.
    for (int i = 0; i < 500 && !ability.can(ana, Ability.Action.READ, "Anything"); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(ability.can(ana, Ability.Action.READ, "Anything"));
  }

  @Test
  public void loadConfigLoadsTheUsersRulesAndCanAnswersByThem() throws Exception {
    signInToApp("u1", "ana@example.com", "ana-pass-1");
    // Signing in alone loads no rules, so the check is refused until loadConfig runs.
    assertFalse(ability.can(ana, Ability.Action.READ, "Anything"));
    ability.loadConfig();
    awaitRules();

    // "manage" on one's own posts grants any action; on another's only the plain "create" holds.
    assertTrue(ability.can(ana, Ability.Action.DESTROY, postBy("u1")));
    assertFalse(ability.can(ana, Ability.Action.DESTROY, postBy("u2")));
    assertTrue(ability.can(ana, Ability.Action.CREATE, postBy("u2")));
    // A null user is refused even with rules loaded.
    assertFalse(ability.can(null, Ability.Action.READ, "Anything"));
  }

  @Test
  public void aRuleWithoutConditionsAlwaysAppliesAndANullConditionMatchesANullField() {
    // This rule has no conditions key, so it matches posts of any owner.
    Map<String, Object> readPosts = new HashMap<>();
    readPosts.put("action", "read");
    readPosts.put("resource", "Post");
    Map<String, Object> updateUnowned = new HashMap<>(readPosts);
    updateUnowned.put("action", "update");
    // singletonMap accepts a null value. The condition then matches only posts whose userId is
    // null, as the two UPDATE checks below show.
    updateUnowned.put("conditions", Collections.singletonMap("user_id", null));
    ability.setConfig(Arrays.asList(readPosts, updateUnowned));

    assertTrue(ability.can(ana, Ability.Action.READ, postBy("u2")));
    assertTrue(ability.can(ana, Ability.Action.UPDATE, postBy(null)));
    assertFalse(ability.can(ana, Ability.Action.UPDATE, postBy("u2")));
  }

  @Test
  public void aFailedLoadIsRetriedAfterABackoff() throws Exception {
    CountDownLatch backoff = new CountDownLatch(1);
    // Observable.timer asks for the computation scheduler only when a retry is being delayed.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> {
      backoff.countDown();
      return scheduler;
    });

    // Not signed in yet: the server refuses, and the retry waits.
    ability.loadConfig();
    // Once the backoff has started, signing in lets the retried load succeed.
    assertTrue(backoff.await(5, TimeUnit.SECONDS));
    signInToApp("u1", "ana@example.com", "ana-pass-1");
    awaitRules();
  }
}
