/*
 * Walks the liveV2 screens end to end under Robolectric against the stub servers. It covers the
 * permissions gate that leads to the streamer, and the streamer's countdown, chat, camera controls
 * and ending. It also covers a streamer reopened on an existing live post, and the viewer for
 * free, ended and paid posts. Each RxJava computation-scheduler request returns one TestScheduler,
 * so countdowns, counters and timeouts move only when the test triggers or advances it. Server
 * work is awaited by polling with BackendComponent.await.
 */
package com.pelbetra.base.live;

import static com.pelbetra.base.backend.BackendComponent.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;


import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.activities.DevicePermissionsActivity;
import com.pelbetra.base.activities.LiveConsumerActivity;
import com.pelbetra.base.activities.LiveStreamerActivity;
import com.pelbetra.base.activities.PaywallActivity;
import com.pelbetra.base.backend.BackendComponent;
import com.pelbetra.base.databinding.ActivityLiveConsumerBinding;
import com.pelbetra.base.databinding.ActivityLiveStreamerBinding;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.presenters.LiveStreamerPresenter.Model;
import com.pelbetra.base.presenters.LiveStreamerPresenter.StreamState;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.services.PostsService;
import com.pelbetra.base.utils.IntentFactory;
import com.pelbetra.base.utils.RoxService;

import de.mrapp.android.bottomsheet.BottomSheet;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live screens as a user goes through them, against the stub servers: the streamer's from the
 * permissions gate to the end of the stream, the viewer's for a free and for a paid post.
 * Countdowns and counters run on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest extends WithStubServers {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * One shared test clock; its time moves only through triggerActions or advanceTimeBy.
   */
  private final TestScheduler clock = new TestScheduler();

  @Before
  public void signIn() {
    // Installed before sign-in and before any screen is built, so every timer created afterwards
    // runs on the test clock.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    signInToApp("u1", "ana@example.com", "ana-pass-1");
  }

  @After
  public void resetClock() {
    RxJavaPlugins.reset();
  }

  @Test
  public void streamerGoesLiveChatsAndEnds() throws Exception {
    RoxService.getInstance().getFlags().liveV2.setEnabled(true);
    // With camera and microphone granted, the gate starts the streamer straight away and finishes
    // itself.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    DevicePermissionsActivity gate = Robolectric
        .buildActivity(DevicePermissionsActivity.class, IntentFactory.streaming(app, "", "")).setup().get();
    Intent streamer = shadowOf(gate).getNextStartedActivity();
    assertTrue(gate.isFinishing());

    // Robolectric records the gate's start without launching it, so the streamer is built here
    // from the recorded intent.
    ActivityController<LiveStreamerActivity> controller = Robolectric.buildActivity(LiveStreamerActivity.class, streamer).setup();
    LiveStreamerActivity screen = controller.get();
    ActivityLiveStreamerBinding binding = screen.getBinding();
    // Once configured, Start stays disabled until a title is typed.
    await(() -> screen.getLoop().getModel().getStreamState() == StreamState.Configured.INSTANCE);
    assertFalse(binding.btnStart.isEnabled());

    binding.inptTitle.setText("Evening run");
    await(binding.btnStart::isEnabled);
    binding.btnStart.performClick();
    // The click creates the post and starts the countdown, whose disposable becomes non-null.
    await(() -> screen.getCountdownDisposable() != null);
    Post post = screen.getLoop().getModel().getPost();
    assertEquals("Evening run", post.title);
    // triggerActions runs the work due at the current test time, which shows the first count, "3".
    clock.triggerActions();
    await(() -> "3".contentEquals(binding.txtCountDown.getText()));

    // Four seconds on the test clock take the countdown past its end, so the state becomes
    // Publishing and the camera streams.
    clock.advanceTimeBy(4, TimeUnit.SECONDS);
    await(() -> screen.getLoop().getModel().getStreamState() == StreamState.Publishing.INSTANCE);
    assertTrue(screen.getCamera().isStreaming());
    // One more second for the on-air counter. Its pattern matches "00:00" to "00:09".
    clock.advanceTimeBy(1, TimeUnit.SECONDS);
    // The counter may subscribe after that step: run what is due as it comes.
    await(() -> {
      clock.triggerActions();
      return binding.viewLivePill.getBinding().getTxtText().getText().toString().matches("00:0\\d");
    });

    // A message sent from the screen comes back from the server into the list.
    await(() -> screen.getLoop().getModel().getViewers() == 1);
    binding.chatView.getBinding().inptChat.setText("Hello from the start line");
    binding.chatView.getBinding().inptSend.performClick();
    await(() -> screen.getAdapter().getItemCount() == 1);
    assertEquals("Hello from the start line", screen.getAdapter().getItem(0).body);

    // A message from a second client arrives; a long press on it offers report, reply and close.
    BackendComponent bruno = BackendComponent.client(app, "b").signIn("u2", "bruno@example.com", "bruno-pass-2");
    LiveChatService brunoChat = bruno.liveChatService();
    brunoChat.listenToChanges(brunoChat.getChat(post).blockingFirst());
    await(() -> screen.getLoop().getModel().getViewers() == 2);
    brunoChat.create("Go go go").blockingFirst();
    await(() -> screen.getAdapter().getItemCount() == 2);
    // Bruno's message is now at position 0, ahead of the earlier one.
    assertEquals("Go go go", screen.getAdapter().getItem(0).body);
    binding.chatView.getBinding().recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
    Dialog menu = ShadowDialog.getLatestDialog();
    assertTrue(menu instanceof BottomSheet && menu.isShowing());
    // Bruno's chat and Ably connection are closed, so nothing from that client runs on into the
    // later steps.
    brunoChat.disconnect();
    bruno.ablyClient().close();

    // Flash on the back camera; flipping to the front puts it out.
    binding.btnFlash.performClick();
    // The flash turns the lantern on with the back camera. Flipping to the front camera leaves it
    // off.
    await(screen.getCamera()::isLanternEnabled);
    binding.btnFlip.performClick();
    await(() -> screen.getCamera().isFrontCamera() && !screen.getCamera().isLanternEnabled());

    // Close counts down, cancel resumes, and a second close ends at once.
    binding.btnEndLive.performClick();
    // Ending shows the end footer. Cancel goes back to Publishing, and Close now finishes the
    // screen.
    await(() -> binding.ctnrFooterEnd.getVisibility() == View.VISIBLE);
    binding.btnCloseCancel.performClick();
    await(() -> screen.getLoop().getModel().getStreamState() == StreamState.Publishing.INSTANCE);
    binding.btnEndLive.performClick();
    await(() -> binding.ctnrFooterEnd.getVisibility() == View.VISIBLE);
    binding.btnCloseNow.performClick();
    await(screen::isFinishing);
    // After close, the model's post is the same one, its live stream is finished, and the camera
    // no longer streams.
    Model model = screen.getLoop().getModel();
    assertEquals(post.id, model.getPost().id);
    assertTrue(model.getPost().liveStream.isFinished());
    assertFalse(screen.getCamera().isStreaming());
    controller.destroy();
  }

  @Test
  public void reopenedOnItsLivePostItReconnectsWithoutACountdown() throws Exception {
    // The live post is made on the server by a separate client for the same user before the
    // streamer opens on its id.
    Post live = BackendComponent.client(app, "a").signIn("u1", "ana@example.com", "ana-pass-1")
        .postsService().createLivePost("Still running").blockingFirst();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    DevicePermissionsActivity gate = Robolectric
        .buildActivity(DevicePermissionsActivity.class, IntentFactory.liveStreamer(app, live.id, "")).setup().get();
    LiveStreamerActivity screen = Robolectric.buildActivity(LiveStreamerActivity.class,
        shadowOf(gate).getNextStartedActivity()).setup().get();
    // The test clock never moves, so a countdown could not end: publishing proves there was none.
    await(() -> {
      clock.triggerActions();
      return screen.getLoop().getModel().getStreamState() == StreamState.Publishing.INSTANCE;
    });
    assertEquals(live.id, screen.getLoop().getModel().getPost().id);
    assertTrue(screen.getCamera().isStreaming());
  }

  @Test
  public void aRefusedPermissionStartsNoStream() {
    DevicePermissionsActivity gate = Robolectric
        .buildActivity(DevicePermissionsActivity.class, IntentFactory.liveStreamer(app, "", "")).setup().get();
    ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
    // The gate asks for two permissions. Denying one makes it finish with a toast.
    assertEquals(2, request.requestedPermissions.length);
    gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    assertTrue(gate.isFinishing());
    // Only the system's permission request was started, no stream.
    for (Intent started; (started = shadowOf(gate).getNextStartedActivity()) != null; ) {
      assertNull(started.getComponent());
    }
    assertNotNull(ShadowToast.getLatestToast());
  }

  @Test
  public void viewerWatchesAFreeLiveAndChats() throws Exception {
    Post live = new Post();
    // The stub server knows "p3" as a free post titled "Morning run". The chat shows, the blur
    // hides and the player gets a media item.
    live.id = "p3";
    ActivityController<LiveConsumerActivity> controller = Robolectric
        .buildActivity(LiveConsumerActivity.class, IntentFactory.liveConsumer(app, live)).setup();
    LiveConsumerActivity screen = controller.get();
    ActivityLiveConsumerBinding binding = screen.getBinding();
    await(() -> "Morning run".contentEquals(binding.metadataTitle.getText()));
    assertEquals(View.VISIBLE, binding.chatView.getVisibility());
    assertEquals(View.GONE, binding.blurView.getVisibility());
    assertNotNull(screen.getPlayer().getCurrentMediaItem());
    // The clock moves 1 s, then due work keeps running until the live pill shows text.
    clock.advanceTimeBy(1, TimeUnit.SECONDS);
    await(() -> {
      clock.triggerActions();
      return !binding.viewLivePill.getBinding().getTxtText().getText().toString().isEmpty();
    });
    // The screen's own chat view counts one viewer before the message is sent.
    await(() -> binding.chatView.getViewers() == 1);

    binding.chatView.getBinding().inptChat.setText("Cheering from home");
    binding.chatView.getBinding().inptSend.performClick();
    await(() -> screen.getAdapter().getItemCount() == 1);
    assertEquals("Cheering from home", screen.getAdapter().getItem(0).body);

    // Close finishes the screen synchronously, so it is checked without awaiting.
    binding.btnClose.performClick();
    assertTrue(screen.isFinishing());
    controller.destroy();
  }

  @Test
  public void theViewerClosesWhenTheStreamEnds() throws Exception {
    PostsService bruno = BackendComponent.client(app, "b").signIn("u2", "bruno@example.com", "bruno-pass-2").postsService();
    Post live = bruno.createLivePost("Cool down").blockingFirst();
    LiveConsumerActivity screen = Robolectric
        .buildActivity(LiveConsumerActivity.class, IntentFactory.liveConsumer(app, live)).setup().get();
    await(() -> "Cool down".contentEquals(screen.getBinding().metadataTitle.getText()));
    // After the second user stops the stream, the test clock moves 10 s and the viewer must
    // finish.
    bruno.stopLivePost(live.id).blockingFirst();
    clock.advanceTimeBy(10, TimeUnit.SECONDS);
    await(screen::isFinishing);
  }

  @Test
  public void aPaidPostOpensThePaywall() throws Exception {
    Post paid = new Post();
    // The stub server treats "p2" as paid. The screen starts PaywallActivity with an hrn of
    // "hrn:posts:" plus the id, keeps the blur, hides the chat and loads no media.
    paid.id = "p2";
    ActivityController<LiveConsumerActivity> controller = Robolectric
        .buildActivity(LiveConsumerActivity.class, IntentFactory.liveConsumer(app, paid)).setup();
    LiveConsumerActivity screen = controller.get();
    // peekNextStartedActivity polls without consuming, so getNextStartedActivity can still take
    // the paywall intent.
    await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    Intent paywall = shadowOf(screen).getNextStartedActivity();
    assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
    assertEquals("hrn:posts:p2", paywall.getStringExtra("PaywallActivity.hrn"));
    assertEquals(View.VISIBLE, screen.getBinding().blurView.getVisibility());
    assertEquals(View.GONE, screen.getBinding().chatView.getVisibility());
    assertEquals(null, screen.getPlayer().getCurrentMediaItem());
    controller.destroy();
  }
}
