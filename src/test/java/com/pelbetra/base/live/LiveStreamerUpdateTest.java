/*
 * Drives LiveStreamerUpdate's pure update function with hand-built models and one event at a time,
 * then checks the next model and the effects it returns. The helper in() puts a starting model
 * into a given stream state with the shared post attached, and effects() turns expected effects
 * into a set. Most tests chain steps by feeding next.modelUnsafe() into the following update. A
 * Next without a model, checked through hasModel(), means the event was ignored.
 */
package com.pelbetra.base.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbetra.base.models.Post;
import com.pelbetra.base.models.User;
import com.pelbetra.base.presenters.LiveStreamerPresenter.Effect;
import com.pelbetra.base.presenters.LiveStreamerPresenter.Event;
import com.pelbetra.base.presenters.LiveStreamerPresenter.Model;
import com.pelbetra.base.presenters.LiveStreamerPresenter.StreamState;
import com.pelbetra.base.presenters.LiveStreamerPresenter.ViewState;
import com.pelbetra.base.presenters.LiveStreamerUpdate;
import com.spotify.mobius.Next;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The rules of the live streamer screen's loop, LiveStreamerUpdate, on plain models.
 */
public class LiveStreamerUpdateTest {
  /**
   * Shared post with id "p9". The reconnect test sets the same id as the model's post id, so
   * LoadPost("p9") and the effects built from this post line up.
   */
  private final Post post = post("p9");

  private static Post post(String id) {
    Post post = new Post();
    post.id = id;
    return post;
  }

  /**
   * Cases where the event should be ignored are checked through hasModel() rather than
   * modelUnsafe(), since there is no model to read.
   */
  private static Next<Model, Effect> update(Model model, Event event) {
    return LiveStreamerUpdate.INSTANCE.update(model, event);
  }

  /**
   * Starts from Model.start() and forces the stream state. It attaches the shared post so that
   * effects the update builds from the model's post equal those the test builds from the field.
   */
  private Model in(StreamState state) {
    Model model = Model.start();
    model.setStreamState(state);
    model.setPost(post);
    return model;
  }

  /**
   * A HashSet makes assertEquals ignore the order of effects. Where a test uses assertEquals the
   * set must match exactly; where it uses contains, other effects may also be present.
   */
  private static Set<Effect> effects(Effect... effects) {
    return new HashSet<>(Arrays.asList(effects));
  }

  @Test
  public void onlyATitleEnablesStart() {
    // An empty title with a body keeps start disabled. The keyboard flag follows the event's third
    // argument.
    Next<Model, Effect> next = update(Model.start(), new Event.PostInputsChanged("", "About it", true));
    assertEquals(new ViewState.Configuring(false), next.modelUnsafe().getViewState());
    assertTrue(next.modelUnsafe().getKeyboardShowing());

    // A title alone, with an empty body, enables start, so the body is not needed.
    next = update(next.modelUnsafe(), new Event.PostInputsChanged("Evening run", "", false));
    assertEquals(new ViewState.Configuring(true), next.modelUnsafe().getViewState());
  }

  @Test
  public void startCreatesTheStreamInTheGroupAndABlankTitleStartsNothing() {
    Model model = Model.start();
    model.setGroupId("g1");
    // A whitespace-only title gives no new model, so nothing starts.
    assertFalse(update(model, new Event.StreamStarted("  ", "body")).hasModel());

    Next<Model, Effect> next = update(model, new Event.StreamStarted("Evening run", "body"));
    assertEquals(StreamState.Started.INSTANCE, next.modelUnsafe().getStreamState());
    // CreateStream carries the title, the body, the model's group id and true.
    assertEquals(effects(new Effect.CreateStream("Evening run", "body", "g1", true)), next.effects());
  }

  @Test
  public void aKnownPostReconnectsWithoutCountdownAndAnIncompatibleDeviceCloses() {
    Model model = Model.start();
    model.setPostId("p9");
    // With a post id already set, a compatible configuration goes to Reconnecting and loads that
    // post instead of creating a new one.
    Next<Model, Effect> next = update(model, new Event.StreamConfigured(true));
    assertEquals(StreamState.Reconnecting.INSTANCE, next.modelUnsafe().getStreamState());
    assertEquals(effects(new Effect.LoadPost("p9")), next.effects());

    next = update(next.modelUnsafe(), new Event.PostLoaded(post));
    // Exact set: when reconnecting, the loaded post publishes at once with 0 and connects chat,
    // and no StartCountdown is issued.
    assertEquals(effects(new Effect.PublishStream(post, 0), new Effect.ConnectChat(post)), next.effects());

    next = update(Model.start(), new Event.StreamConfigured(false));
    assertTrue(next.effects().contains(Effect.CloseView.INSTANCE));
  }

  @Test
  public void aFreshPostCountsDownThenPublishes() {
    // A post loaded after Started moves the state to Created and starts the countdown. Chat is
    // connected at the same time.
    Next<Model, Effect> next = update(in(StreamState.Started.INSTANCE), new Event.PostLoaded(post));
    assertEquals(StreamState.Created.INSTANCE, next.modelUnsafe().getStreamState());
    assertTrue(next.effects().contains(new Effect.StartCountdown(post)));
    assertTrue(next.effects().contains(new Effect.ConnectChat(post)));

    next = update(next.modelUnsafe(), Event.CountdownEnded.INSTANCE);
    assertTrue(next.effects().contains(new Effect.PublishStream(post, 0)));

    // Publishing from Created emits only the live counter.
    next = update(in(StreamState.Created.INSTANCE), Event.StreamPublishing.INSTANCE);
    assertEquals(StreamState.Publishing.INSTANCE, next.modelUnsafe().getStreamState());
    assertEquals(effects(new Effect.StartLiveCounter(post)), next.effects());
  }

  @Test
  public void closeDependsOnHowFarTheStreamGot() {
    // Closing before anything was created only tears the stream down.
    Next<Model, Effect> next = update(in(StreamState.Configured.INSTANCE), Event.StreamClosed.INSTANCE);
    assertTrue(next.effects().contains(Effect.TearDownStream.INSTANCE));

    // Closing a created but unpublished stream steps back to Configured and ends the stream on the
    // post.
    next = update(in(StreamState.Created.INSTANCE), Event.StreamClosed.INSTANCE);
    assertEquals(StreamState.Configured.INSTANCE, next.modelUnsafe().getStreamState());
    assertTrue(next.effects().contains(new Effect.EndStream(post)));

    // Live: the first close counts down, cancel resumes, a second close ends at once.
    next = update(in(StreamState.Publishing.INSTANCE), Event.StreamClosed.INSTANCE);
    assertEquals(StreamState.Closed.INSTANCE, next.modelUnsafe().getStreamState());
    assertEquals(effects(new Effect.StartCountdown(post)), next.effects());

    // The cancel is applied to the Closed model from the first close.
    Next<Model, Effect> canceled = update(next.modelUnsafe(), Event.StreamClosedCanceled.INSTANCE);
    assertEquals(StreamState.Publishing.INSTANCE, canceled.modelUnsafe().getStreamState());
    assertEquals(ViewState.Streaming.INSTANCE, canceled.modelUnsafe().getViewState());

    // The second close goes to that same Closed model, not to the canceled one. It ends at once:
    // the countdown is invalidated and the view shows EndingStream(true, 0).
    next = update(next.modelUnsafe(), Event.StreamClosed.INSTANCE);
    assertEquals(new ViewState.EndingStream(true, 0), next.modelUnsafe().getViewState());
    assertTrue(next.effects().contains(Effect.InvalidateCountdown.INSTANCE));
    assertTrue(next.effects().contains(new Effect.EndStream(post)));
  }

  @Test
  public void cancelWhileDisconnectedKeepsReconnecting() {
    // While disconnected, a cancel changes nothing and emits nothing.
    Next<Model, Effect> next = update(in(StreamState.Disconnected.INSTANCE), Event.StreamClosedCanceled.INSTANCE);
    assertEquals(StreamState.Disconnected.INSTANCE, next.modelUnsafe().getStreamState());
    assertTrue(next.effects().isEmpty());
  }

  @Test
  public void theEndIsTakenOnlyAfterAClose() {
    // An end that arrives while Publishing, without a close first, gives no new model.
    assertFalse(update(in(StreamState.Publishing.INSTANCE), new Event.StreamEnded(post)).hasModel());

    Next<Model, Effect> next = update(in(StreamState.Closed.INSTANCE), new Event.StreamEnded(post));
    assertEquals(StreamState.Ended.INSTANCE, next.modelUnsafe().getStreamState());
    assertEquals(effects(Effect.InvalidateLiveCounter.INSTANCE, Effect.DisconnectChat.INSTANCE,
        Effect.TearDownStream.INSTANCE), next.effects());

    // Once torn down after Ended, the only thing left is closing the view.
    assertEquals(effects(Effect.CloseView.INSTANCE), update(next.modelUnsafe(), Event.StreamTornDown.INSTANCE).effects());
  }

  @Test
  public void aLostStreamReconnectsAndCountsNoSecondStart() {
    // Losing the stream while Publishing moves it to Disconnected. The reason string is passed on
    // to the reconnect attempt.
    Next<Model, Effect> next = update(in(StreamState.Publishing.INSTANCE), new Event.StreamDisconnected("lost"));
    assertEquals(StreamState.Disconnected.INSTANCE, next.modelUnsafe().getStreamState());
    assertTrue(next.effects().contains(new Effect.AttemptReconnectStream(post, "lost")));
    // A disconnect with no stream in progress is ignored.
    assertFalse(update(Model.start(), new Event.StreamDisconnected("resumed")).hasModel());

    // Reconnecting returns to Publishing with no effects, so no second StartLiveCounter is issued.
    next = update(next.modelUnsafe(), Event.StreamConnected.INSTANCE);
    assertEquals(StreamState.Publishing.INSTANCE, next.modelUnsafe().getStreamState());
    assertTrue(next.effects().isEmpty());
  }

  @Test
  public void theFrontCameraHasNoLight() {
    Model model = Model.start();
    model.setLightOn(true);
    // Toggling from the starting model switches to the front camera and forces the light off. Both
    // changes are emitted as effects.
    Next<Model, Effect> next = update(model, Event.CameraToggle.INSTANCE);
    assertTrue(next.modelUnsafe().getCameraFront());
    assertFalse(next.modelUnsafe().getLightOn());
    assertEquals(effects(new Effect.ChangeCamera(true), new Effect.ChangeLight(false)), next.effects());

    // On the front camera a light toggle is ignored.
    assertFalse(update(next.modelUnsafe(), Event.LightToggle.INSTANCE).hasModel());
  }

  @Test
  public void chatMessagesNeedABodyAndAUser() {
    Model model = Model.start();
    // Without a user no chat message is created.
    assertTrue(update(model, new Event.ChatCreateRequested("Hi")).effects().isEmpty());

    User user = new User();
    user.id = "u1";
    model.setUser(user);
    // An empty body creates nothing either.
    assertTrue(update(model, new Event.ChatCreateRequested("")).effects().isEmpty());
    Next<Model, Effect> next = update(model, new Event.ChatCreateRequested("Hi"));
    // A valid message only emits CreateChat and leaves the model unchanged.
    assertFalse(next.hasModel());
    assertEquals(effects(new Effect.CreateChat(user, "Hi")), next.effects());
  }
}
