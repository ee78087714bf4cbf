/*
 * Exercises IntentFactory, the streaming dialogs, the liveV2 flag's effect on the feed, the
 * notifications modal and the Giphy picker bridge. Everything runs from a SplashActivity built
 * fresh before each test. Started activities are read through nextStarted, which idles the main
 * looper first so starts posted there are recorded. tearDown puts the liveV2 override back to
 * false and clears the Giphy key property, so later tests start with the flag off and no key.
 */
package com.pelbetra.base.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.muehlemann.giphy.GiphyActivity;
import com.pelbetra.base.R;
import com.pelbetra.base.activities.CommentViewActivity;
import com.pelbetra.base.activities.FullscreenLiveActivity;
import com.pelbetra.base.activities.LiveConsumerActivity;
import com.pelbetra.base.activities.SplashActivity;
import com.pelbetra.base.adapters.PostsAdapter;
import com.pelbetra.base.adapters.delegates.PostVideoDelegate;
import com.pelbetra.base.app.BasePotatoApplication;
import com.pelbetra.base.client.Config;
import com.pelbetra.base.modals.NotificationsModal;
import com.pelbetra.base.models.Attachment;
import com.pelbetra.base.models.Community;
import com.pelbetra.base.models.Group;
import com.pelbetra.base.models.MediaAsset;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.rx.Giphy;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.views.PostCardView;

import io.reactivex.observers.TestObserver;
import io.rollout.android.Rox;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
  private SplashActivity activity;

  @Before
  public void setUp() {
    // setup() runs the activity through create, start and resume, so it can show dialogs and start
    // other activities.
    activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
  }

  @After
  public void tearDown() {
    Rox.setOverride("liveV2", false);
    System.clearProperty(Config.GIPHY_KEY);
  }

  /**
   * Returns null when nothing was started, and each call consumes the intent it returns.
   */
  private Intent nextStarted() {
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivity();
  }

  private static Post post(String id, String type, int depth) {
    Post post = new Post();
    post.id = id;
    post.postType = type;
    post.ancestryDepth = depth;
    return post;
  }

  @Test
  public void intentsShareAndInvite() {
    // A depth-1 text post opens CommentViewActivity with the comment's id as an extra.
    Intent intent = IntentFactory.posts(activity, post("c1", Post.TEXT, 1), false);
    assertEquals(CommentViewActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("c1", intent.getStringExtra("CommentViewActivity.extra_comment_id"));

    Post video = post("v1", Post.VIDEO, 0);
    video.attachments.add(new Attachment());
    video.attachments.get(0).attachment = new MediaAsset();
    video.attachments.get(0).attachment.standardResolution = "/v.mp4";
    // Attachments travel Parceler-wrapped and are unwrapped to check the media path. No autoplay
    // extra is added by default.
    intent = IntentFactory.fullscreenMedia(activity, video);
    List<Attachment> sent = Parcels.unwrap(intent.getParcelableExtra("FullscreenMediaActivity.extra_attachments"));
    assertEquals("/v.mp4", sent.get(0).getAttachment().getStandardResolution());
    assertFalse(intent.hasExtra("FullscreenMediaActivity.extra_autoplay"));

    Post post = post("p1", Post.TEXT, 0);
    post.metadata.put("share_url", "/p/1");
    // share starts a chooser wrapping a send intent whose text is the post's share_url metadata.
    IntentFactory.share(activity, post);
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("/p/1", shared.getStringExtra(Intent.EXTRA_TEXT));

    // A deep link keeps the case of its ids and tokens.
    Uri link = IntentFactory.deepLink(activity, "HTTPS://example.com/posts/AbC9?token=XyZ").getData();
    assertEquals("https", link.getScheme());
    assertEquals("/posts/AbC9", link.getPath());
    assertEquals("XyZ", link.getQueryParameter("token"));

    User user = new User();
    user.usernameDisplay = "Ann";
    user.inviteUrl = "/i/ann";
    // The invite text is the share_invite string formatted with the group name, the display name
    // and the invite URL.
    IntentFactory.invite(activity, "Club", user);
    shared = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(activity.getString(R.string.share_invite, "Club", "Ann", "/i/ann"),
        shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void streamingDialogAsksFirstUnlessLiveV2() {
    Intent target = new Intent(activity, FullscreenLiveActivity.class);
    // With liveV2 off, a dialog shows and nothing starts until its positive button is pressed. The
    // very same intent object is then started. With the flag on, it starts at once, with no
    // dialog.
    IntentFactory.streamingDialog(activity, target);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertNull(nextStarted());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertSame(target, nextStarted());

    Rox.setOverride("liveV2", true);
    IntentFactory.streamingDialog(activity, target);
    assertSame(target, nextStarted());
  }

  @Test
  public void groupDialogNamesTheGroupByItsType() {
    Group group = new Group();
    group.name = "Club";
    group.groupType = Group.GroupType.RESTRICTED;
    // A RESTRICTED group gets the closed-or-restricted message with its name. The negative button
    // starts nothing.
    IntentFactory.streamingDialogForGroup(activity, new Intent(), group);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.activity_group_live_alert_message_closed_or_restricted, "Club"),
        shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    assertNull(nextStarted());
  }

  @Test
  public void liveV2IsOffUntilSetAndTheFeedsAndIntentsFollowIt() {
    // A listener whose every call returns null, so nothing reacts to interactions from the adapter
    // or delegate.
    PostCardView.OnInteractionListener listener = (PostCardView.OnInteractionListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {PostCardView.OnInteractionListener.class}, (p, m, a) -> null);
    Post live = post("p1", Post.LIVE, 0);
    // The same live post is checked with the flag off and then on. Its view type goes from 3 to 4,
    // PostVideoDelegate claims it only while the flag is off, and fullscreenLive switches from
    // FullscreenLiveActivity to LiveConsumerActivity.
    for (boolean on : new boolean[] {false, true}) {
      Rox.setOverride("liveV2", on);
      // A new adapter and delegate are built on each pass, after the override is set.
      PostsAdapter adapter = new PostsAdapter(activity, new Community(), listener);
      adapter.add(live);
      assertEquals(on ? 4 : 3, adapter.getItemViewType(0));
      assertEquals(!on, new PostVideoDelegate(activity, new Community(), listener)
          .isDelegateForItem(live, 0, new ArrayList<>()));
      assertEquals((on ? LiveConsumerActivity.class : FullscreenLiveActivity.class).getName(),
          IntentFactory.fullscreenLive(activity, live).getComponent().getClassName());
    }
  }

  @Test
  public void notificationsModalOnlyWhileNotificationsAreOff() {
    NotificationsModal modal = new NotificationsModal(activity,
        ((BasePotatoApplication) activity.getApplication()).getAppComponent());
    // canShow emits a pair. Its second value is false before notifications are turned off on the
    // shadow NotificationManager.
    assertFalse(modal.canShow().blockingFirst().second);
    shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
        .setNotificationsEnabled(false);
    // Once notifications are off, the pair carries the modal itself and true.
    assertSame(modal, modal.canShow().blockingFirst().first);
    assertTrue(modal.canShow().blockingFirst().second);

    // The dialog's title, body and negative button take their text from the
    // notification_permission strings.
    modal.show();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.notification_permission_header), shadowOf(dialog).getTitle().toString());
    assertEquals(activity.getString(R.string.notification_permission_body), shadowOf(dialog).getMessage().toString());
    assertEquals(activity.getString(R.string.notification_permission_button),
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
  }

  private ShadowActivity.IntentForResult startGifPicker(TestObserver<String> observer) {
    // The key is set as a system property before Config is built, and the picker receives it as
    // the api_key extra.
    System.setProperty(Config.GIPHY_KEY, "giphy-key");
    Giphy.get(activity, new Config(activity)).subscribe(observer);
    // The request code is needed later to route the picker's result back through
    // Giphy.onActivityResult.
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  @Test
  public void giphyEmitsTheGifPickedInThePicker() {
    TestObserver<String> observer = new TestObserver<>();
    ShadowActivity.IntentForResult started = startGifPicker(observer);
    assertEquals("giphy-key", started.intent.getStringExtra("api_key"));

    GiphyActivity picker = Robolectric.buildActivity(GiphyActivity.class, started.intent).setup().get();
    // The picker's form is the first child of its content root: child 0 is the text field and
    // child 1 the control that submits it.
    ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    ((EditText) form.getChildAt(0)).setText("/cat.gif");
    form.getChildAt(1).performClick();

    // The picker's result is handed back by hand, as an activity's onActivityResult would. The
    // observer then gets the entered value and completes.
    Giphy.onActivityResult(started.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    observer.assertResult("/cat.gif");
  }

  @Test
  public void aCancelledGifPickErrors() {
    TestObserver<String> observer = new TestObserver<>();
    ShadowActivity.IntentForResult started = startGifPicker(observer);
    // A cancelled result with no data returns false and ends the observer with an error and no
    // value.
    assertFalse(Giphy.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
    observer.assertNoValues();
    observer.assertError(Throwable.class);
  }
}
