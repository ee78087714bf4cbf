package com.pelbetra.base.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbetra.base.R;
import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.activities.MobileNotificationsActivity;
import com.pelbetra.base.activities.SettingsActivity;
import com.pelbetra.base.component.AppComponent;
import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.SettingToggleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest extends WithStubServers {
  private AppComponent component;
  private Activity activity;
  private ShadowActivity shadow;

  /**
   * The user is signed in (the token kept as sign-in keeps it), then the screen opens as
   * IntentFactory.settings does and shows the user.
   */
  private void openSignedIn(String email, String password, String userId, String name) throws Exception {
    component = signInToApp(userId, email, password);

    activity = Robolectric.buildActivity(SettingsActivity.class, IntentFactory.settings(RuntimeEnvironment.getApplication())).setup().get();
    shadow = shadowOf(activity);
    Await.until("user shown", () -> name.equals(text(R.id.fragment_settings_user_name)));
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private boolean loading() {
    return activity.findViewById(R.id.fragment_settings_progress_bar).getVisibility() == View.VISIBLE;
  }

  private void awaitToast(String expected) throws InterruptedException {
    Await.until(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(loading());
  }

  @Test
  public void screenShowsTheUserAndEachRowDoesItsJob() throws Exception {
    openSignedIn("ana@example.com", "ana-pass-1", "u1", "Ana Silva");
    assertEquals("@ana", text(R.id.fragment_settings_user_username));
    assertEquals("ana@example.com", text(R.id.fragment_settings_input_email));

    // A new email is saved on the server, and the screen shows what the server answered.
    activity.findViewById(R.id.fragment_settings_container_email).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText("ana.silva@example.com");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Await.until("email saved", () -> "ana.silva@example.com".equals(text(R.id.fragment_settings_input_email)));

    // The reset goes to the email now shown, which the server knows.
    activity.findViewById(R.id.fragment_settings_container_password).performClick();
    awaitToast(activity.getString(R.string.reset_password_success));

    activity.findViewById(R.id.fragment_settings_container_export).performClick();
    awaitToast(activity.getString(R.string.fragment_settings_data_export_success));

    // A token row opens its page on the community's site, with the token the server issued.
    activity.findViewById(R.id.fragment_settings_container_memberships).performClick();
    Await.until("page opened", () -> shadow.peekNextStartedActivity() != null);
    Intent page = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    Uri uri = page.getData();
    assertTrue(uri.toString(), uri.toString().startsWith(servers.apiUrl() + "c/pelbetra/settings/memberships?"));
    assertFalse(uri.getQueryParameter("token").isEmpty());

    // A row for another screen opens it.
    activity.findViewById(R.id.fragment_settings_container_notifications).performClick();
    assertEquals(MobileNotificationsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
  }

  /** The session is no longer good: every request fails, and the screen says so. */
  @Test
  public void failedRequestsShowTheirMessages() throws Exception {
    openSignedIn("bruno@example.com", "bruno-pass-2", "u2", "Bruno Costa");
    AccessToken expired = new AccessToken();
    expired.accessToken = "expired";
    component.tokenService().addUserAccessToken("u2", expired);

    activity.findViewById(R.id.fragment_settings_container_export).performClick();
    awaitToast(activity.getString(R.string.fragment_settings_data_export_failure));

    activity.findViewById(R.id.fragment_settings_container_card_on_file).performClick();
    awaitToast(activity.getString(R.string.screens_error, "HTTP 401 Client Error"));
    assertNull(shadow.getNextStartedActivity());
  }

  /**
   * Bruno unlinks Twitter; linking it again needs a Twitter session, which only Twitter's own
   * sign-in gives.
   */
  @Test
  public void twitterToggleUnlinksAndWantsASessionToLink() throws Exception {
    openSignedIn("bruno@example.com", "bruno-pass-2", "u2", "Bruno Costa");
    SettingToggleView twitter = activity.findViewById(R.id.fragment_settings_toggle_twitter);
    assertEquals(View.VISIBLE, twitter.getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.fragment_settings_toggle_facebook).getVisibility());
    assertTrue(twitter.isChecked());

    // An unlink that fails puts the toggle back on: Twitter is still linked.
    AccessToken good = component.tokenService().getUserAccessToken("u2");
    AccessToken expired = new AccessToken();
    expired.accessToken = "expired";
    component.tokenService().addUserAccessToken("u2", expired);
    twitter.performClick();
    assertFalse(twitter.isChecked());
    awaitToast(activity.getString(R.string.screens_error, "HTTP 401 Client Error"));
    assertTrue(twitter.isChecked());

    component.tokenService().addUserAccessToken("u2", good);
    twitter.performClick();
    // The toggle shows what the server answered.
    Await.until("unlinked", () -> !loading());
    assertFalse(twitter.isChecked());

    twitter.performClick();
    assertFalse(twitter.isChecked());
    assertEquals(activity.getString(R.string.fragment_settings_provider_missing, "Twitter"), ShadowToast.getTextOfLatestToast());
  }
}
