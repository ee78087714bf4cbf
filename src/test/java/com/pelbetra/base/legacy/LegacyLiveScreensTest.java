/*
 * Drives the older fullscreen viewer and streaming screens under Robolectric against the stub
 * servers. The app is signed in as one user, and a second backend client signed in as the same
 * user creates, stops and reads live posts on the server. Each test builds an activity from an
 * IntentFactory intent, then polls with BackendComponent.await until the screen shows the server
 * or stream event. Small helpers read a view's visibility or text by id. Reflection reaches the
 * presenter held by InjectedActivity and its backgroundTime field, so tests can report connection
 * failures to it and shift the recorded time the screen left.
 */
package com.pelbetra.base.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelbetra.base.R;
import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.activities.FullscreenLiveActivity;
import com.pelbetra.base.activities.InjectedActivity;
import com.pelbetra.base.activities.StreamingActivity;
import com.pelbetra.base.backend.BackendComponent;
import com.pelbetra.base.contracts.StreamingContract;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.StreamingPresenter;
import com.pelbetra.base.rx.Action;
import com.pelbetra.base.utils.IntentFactory;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The live screens used while the liveV2 flag is off, run against the stub servers as Ana. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLiveScreensTest extends WithStubServers {
  /**
   * Application context used to build intents, look up expected strings and create the second
   * client.
   */
  private final Context app = ApplicationProvider.getApplicationContext();
  private BackendComponent ana;

  @Before
  public void signIn() {
    // The app session must exist before any activity is built, because the screens call the stub
    // servers as this user.
    signInToApp("u1", "ana@example.com", "ana-pass-1");
    // Ana on a second device, to make and check live posts on the server.
    ana = BackendComponent.client(app, "legacy").signIn("u1", "ana@example.com", "ana-pass-1");
  }

  /**
   * Returns one of the View.VISIBLE, INVISIBLE or GONE constants. A missing id gives a
   * NullPointerException rather than a failed assertion.
   */
  private static int visibility(Activity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void fullscreenPlaysTheLivePostAndFollowsItsUpdates() throws Exception {
    // blockingFirst waits for the server's answer, so the post has its id before the screen opens
    // on it.
    Post live = ana.postsService().createLivePost("Evening run").blockingFirst();
    Activity activity = Robolectric.buildActivity(FullscreenLiveActivity.class,
        IntentFactory.fullscreenLive(app, live)).setup().get();
    Player player = ((PlayerView) activity.findViewById(R.id.activity_fullscreen_live_video_view)).getPlayer();

    // The player loads its media item asynchronously, so the test polls before comparing URIs. The
    // expected URI is apiUrl + "live/" + id + "/index.m3u8"; for id "p7" that ends in
    // "live/p7/index.m3u8".
    BackendComponent.await(() -> player.getCurrentMediaItem() != null);
    assertEquals(Uri.parse(servers.apiUrl() + "live/" + live.id + "/index.m3u8"),
        player.getCurrentMediaItem().playbackProperties.uri);
    assertEquals(View.VISIBLE, visibility(activity, R.id.activity_fullscreen_live_badge));
    assertEquals(View.GONE, visibility(activity, R.id.activity_fullscreen_live_processing));

    // The author ends the stream; the server's answer reaches the screen through Post.stream.
    Post ended = ana.postsService().stopLivePost(live.id).blockingFirst();
    // Once the stopped post reaches the screen, the live badge hides and the player is left with
    // no media item.
    BackendComponent.await(() -> visibility(activity, R.id.activity_fullscreen_live_badge) == View.GONE);
    assertNull(player.getCurrentMediaItem());

    // The ended post is marked as processing and pushed as an UPDATE action on the shared
    // Post.stream. This is the path server answers take, so the processing indicator must appear
    // without another server call.
    ended.mediaProcessing = true;
    Post.stream.accept(new Action<>(Action.Key.UPDATE, ended));
    BackendComponent.await(() -> visibility(activity, R.id.activity_fullscreen_live_processing) == View.VISIBLE);
  }

  @Test
  public void fullscreenReportsAPostTheServerDoesNotHave() throws Exception {
    // Only the id is set, and the stub server has no post "p404"; the screen is expected to show
    // its error string as a toast.
    Post missing = new Post();
    missing.id = "p404";
    Robolectric.buildActivity(FullscreenLiveActivity.class, IntentFactory.fullscreenLive(app, missing)).setup();
    String message = app.getString(R.string.activity_fullscreen_live_error);
    BackendComponent.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void streamingCreatesALivePostAndStopsIt() throws Exception {
    // A thread-safe list, because the subscription may add to it from a thread other than the
    // test's.
    List<Post> created = new CopyOnWriteArrayList<>();
    // Collects the value of each CREATE action on Post.stream. The subscription is disposed once
    // streaming starts, so later creations elsewhere are not counted.
    Disposable creations = Post.stream.filter(a -> a.key == Action.Key.CREATE).subscribe(a -> created.add(a.value));
    StreamingActivity activity = Robolectric.buildActivity(StreamingActivity.class,
        IntentFactory.streaming(app, null)).setup().get();

    // Without a post id the screen asks for a title first.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText("Lunch run");
    // Confirming the title makes the screen create the live post and start streaming, which the
    // badge then shows.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    BackendComponent.await(() -> visibility(activity, R.id.activity_streaming_badge_streaming) == View.VISIBLE);
    creations.dispose();
    // The first CREATE seen during the test is the post the screen made.
    Post post = created.get(0);
    assertEquals("Lunch run", post.title);
    // The server's copy, read through the second client, confirms the stream really started and is
    // not only shown on screen.
    assertTrue(ana.postsService().post(post.id).blockingFirst().isStreaming());

    // Mute toggles: the first click shows the muted badge and the second hides it again.
    activity.findViewById(R.id.activity_streaming_mute).performClick();
    assertEquals(View.VISIBLE, visibility(activity, R.id.activity_streaming_badge_muted));
    activity.findViewById(R.id.activity_streaming_mute).performClick();
    assertEquals(View.GONE, visibility(activity, R.id.activity_streaming_badge_muted));

    // The RTMP connection drops: the network message shows, and 5 s later the stream reconnects.
    presenterOf(activity).onConnectionFailedRtmp("Connection reset");
    // The failure handling posts to the main looper, so it is idled before the error views are
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, visibility(activity, R.id.activity_streaming_error_container));
    assertEquals(app.getString(R.string.activity_streaming_msg_network_connection_issue),
        text(activity, R.id.activity_streaming_error_text));
    assertEquals(View.GONE, visibility(activity, R.id.activity_streaming_badge_streaming));
    // Moving the paused main looper clock 5 s runs the delayed reconnect. The error hides and the
    // streaming badge returns.
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    assertEquals(View.GONE, visibility(activity, R.id.activity_streaming_error_container));
    assertEquals(View.VISIBLE, visibility(activity, R.id.activity_streaming_badge_streaming));

    // Stop must both finish the screen and end the stream on the server.
    activity.findViewById(R.id.activity_streaming_stop).performClick();
    BackendComponent.await(activity::isFinishing);
    assertFalse(ana.postsService().post(post.id).blockingFirst().isStreaming());
  }

  @Test
  public void streamingAPostTheServerDoesNotHaveFailsAndCloses() throws Exception {
    // An id the server does not know makes the screen finish and leave the server-issue message in
    // its error text.
    StreamingActivity activity = Robolectric.buildActivity(StreamingActivity.class,
        IntentFactory.streaming(app, "p404")).setup().get();
    BackendComponent.await(activity::isFinishing);
    assertEquals(app.getString(R.string.activity_streaming_msg_server_issue),
        text(activity, R.id.activity_streaming_error_text));
  }

  /** Coming back after more than 54 s away ends the stream; a shorter absence does not. */
  @Test
  public void streamingClosesAfterTooLongInTheBackground() throws Exception {
    Post live = ana.postsService().createLivePost("Night run").blockingFirst();
    ActivityController<StreamingActivity> controller = Robolectric.buildActivity(StreamingActivity.class,
        IntentFactory.streaming(app, live.id)).setup();
    StreamingActivity activity = controller.get();
    BackendComponent.await(() -> visibility(activity, R.id.activity_streaming_badge_streaming) == View.VISIBLE);

    // The presenter times the absence with the wall clock, which a test cannot move: the time the
    // screen left is moved back instead.
    controller.pause().stop();
    // A 50 s absence is under the limit, so resuming keeps the screen open.
    leftAgo(activity, 50_000L);
    controller.start().resume();
    assertFalse(activity.isFinishing());

    controller.pause().stop();
    // 55 s is over the limit. start() alone is enough for the screen to finish and for the server
    // stream to end.
    leftAgo(activity, 55_000L);
    controller.start();
    BackendComponent.await(activity::isFinishing);
    assertFalse(ana.postsService().post(live.id).blockingFirst().isStreaming());
  }

  private static void leftAgo(StreamingActivity activity, long ms) throws Exception {
    // Found by name, so renaming the field breaks this with NoSuchFieldException. getLong and
    // setLong require it to be a long. Subtracting ms makes the departure look earlier: a
    // departure at T becomes T − 55000, so the measured absence is 55 s plus the real time
    // elapsed.
    Field left = StreamingPresenter.class.getDeclaredField("backgroundTime");
    left.setAccessible(true);
    StreamingContract.Presenter presenter = presenterOf(activity);
    // The field is declared on StreamingPresenter, so the presenter must be an instance of it or
    // setLong throws IllegalArgumentException.
    left.setLong(presenter, left.getLong(presenter) - ms);
  }

  /** The presenter is the RTMP library's connection listener; the test reports to it as the library would. */
  private static StreamingContract.Presenter presenterOf(InjectedActivity<?> activity) throws Exception {
    // The field is declared on InjectedActivity, not on the subclass, which is why
    // getDeclaredField is called on that class. The cast fails for an activity whose presenter is
    // not a StreamingContract.Presenter.
    Field field = InjectedActivity.class.getDeclaredField("presenter");
    field.setAccessible(true);
    return (StreamingContract.Presenter) field.get(activity);
  }
}
