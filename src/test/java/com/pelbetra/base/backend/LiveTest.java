/*
 * Exercises live posts and live chat against the stub servers, with each signed-in user on a
 * separate BackendComponent graph so that two graphs act as two devices. Each test drives the real
 * services and presenters, blocks on their first emission, and uses BackendComponent.await to spin
 * the main looper until asynchronous callbacks arrive. One test follows a stream from creation to
 * stop and checks that a non-author's stop is refused. One checks that messages, reports and
 * presence counts reach the other client. One checks that a paid post grants read access but not
 * paid access.
 */
package com.pelbetra.base.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.pelbetra.base.WithStubServers;
import com.pelbetra.base.contracts.FullscreenLiveContract;
import com.pelbetra.base.models.Chat;
import com.pelbetra.base.models.ChatMessage;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.rx.Action;
import com.pelbetra.base.services.LiveChatService;
import com.pelbetra.base.utils.HRN;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;

/**
 * Live posts and their chat, between signed-in clients (devices) of the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends WithStubServers {
  /**
   * Shared application context; each client wraps it with its own device prefix, so the two graphs
   * never share stored tokens or user ids.
   */
  private final Context app = ApplicationProvider.getApplicationContext();

  @Test
  public void livePostIsCreatedReadAndStoppedOnTheServer() throws Exception {
    // signIn stores the token under "u1", so later postsService calls on this graph carry it
    // without passing it in.
    BackendComponent ana = BackendComponent.client(app, "a").signIn("u1", "ana@example.com", "ana-pass-1");
    Post created = ana.postsService().createLivePost("Evening run").blockingFirst();
    // The ingest URL points at the loopback host because the servers run on this machine and the
    // app's Config was built pointing at them.
    assertTrue(created.liveStream.getIngestFullUrl().startsWith("rtmp://127.0.0.1"));

    // A one-element array lets the anonymous view hand the loaded post back to the test; await
    // polls it.
    Post[] loaded = new Post[1];
    // onError is left empty, so a failed load shows up only as await failing after its 10 s limit.
    ana.fullscreenLivePresenter().onViewAttached(new FullscreenLiveContract.View() {
      @Override public void onPostLoaded(Post post) { loaded[0] = post; }
      @Override public void onError(Throwable e) { }
    }, created.id, false);
    BackendComponent.await(() -> loaded[0] != null);
    assertTrue(loaded[0].isStreaming());

    // Only its author may end a live stream.
    BackendComponent bruno = BackendComponent.client(app, "b").signIn("u2", "bruno@example.com", "bruno-pass-2");
    // A second graph signed in as another user must get HTTP 403 when stopping the post. The next
    // line confirms the author's stream is still running after the refusal.
    HttpException refused = assertThrows(HttpException.class,
        () -> bruno.postsService().stopLivePost(created.id).blockingFirst());
    assertEquals(403, refused.code());
    assertTrue(ana.postsService().post(created.id).blockingFirst().isStreaming());

    ana.postsService().stopLivePost(created.id).blockingFirst();
    assertFalse(ana.postsService().post(created.id).blockingFirst().isStreaming());
  }

  @Test
  public void chatMessagesAndPresenceReachTheOtherClient() throws Exception {
    BackendComponent anaGraph = BackendComponent.client(app, "a").signIn("u1", "ana@example.com", "ana-pass-1");
    LiveChatService ana = anaGraph.liveChatService();
    BackendComponent brunoGraph = BackendComponent.client(app, "b").signIn("u2", "bruno@example.com", "bruno-pass-2");
    LiveChatService bruno = brunoGraph.liveChatService();
    // p3 is a seed post read through the second client. Both clients then look up its chat from
    // this same Post.
    Post live = brunoGraph.postsService().post("p3").blockingFirst();

    // Thread-safe lists, so the size checks inside await see additions made by subscription
    // callbacks on whatever thread delivers them.
    List<Action<ChatMessage>> toAna = new CopyOnWriteArrayList<>();
    List<Action<ChatMessage>> toBruno = new CopyOnWriteArrayList<>();
    int[] anaCount = new int[1];
    int[] brunoCount = new int[1];
    // Subscribing before listenToChanges means the first presence counts and messages already have
    // a receiver.
    ana.getChanges().subscribe(toAna::add);
    bruno.getChanges().subscribe(toBruno::add);
    ana.getPresenceCount().subscribe(n -> anaCount[0] = n);
    bruno.getPresenceCount().subscribe(n -> brunoCount[0] = n);

    Chat chat = ana.getChat(live).blockingFirst();
    ana.listenToChanges(chat);
    bruno.listenToChanges(bruno.getChat(live).blockingFirst());
    // Each side reports a presence count of 2 only after both clients have entered the chat.
    BackendComponent.await(() -> anaCount[0] == 2 && brunoCount[0] == 2);

    ChatMessage sent = bruno.create("Go go go").blockingFirst();
    // The second client's message must reach the first client exactly once, as a CREATE carrying
    // sender u2. The first page from paginate(null) then starts with it.
    BackendComponent.await(() -> toAna.size() == 1);
    assertEquals(Action.Key.CREATE, toAna.get(0).key);
    assertEquals("Go go go", toAna.get(0).value.body);
    assertEquals("u2", toAna.get(0).value.user.id);
    assertEquals(sent.id, ana.paginate(null).blockingFirst().get(0).id);

    // A reported message leaves the chat for everyone.
    ana.report(toAna.get(0).value).blockingFirst();
    // The second client's list holds its own message's CREATE at index 0, then the DESTROY caused
    // by the report at index 1.
    BackendComponent.await(() -> toBruno.size() == 2 && toBruno.get(1).key == Action.Key.DESTROY);
    assertTrue(ana.paginate(null).blockingFirst().isEmpty());

    // After the first client disconnects, the second sees the count drop from 2 to 1. Closing each
    // graph's AblyClient then ends both realtime connections.
    ana.disconnect();
    BackendComponent.await(() -> brunoCount[0] == 1);
    bruno.disconnect();
    anaGraph.ablyClient().close();
    brunoGraph.ablyClient().close();
  }

  @Test
  public void nobodyHasPaidForThePaidPost() throws Exception {
    BackendComponent ana = BackendComponent.client(app, "a").signIn("u1", "ana@example.com", "ana-pass-1");
    // Permissions are loaded and blocked on first, so that canAccess answers from them. p2 is the
    // seed paid post: readable, but with no paid access for this user.
    ana.permissionsService().load().blockingFirst();
    HRN paid = ana.postsService().post("p2").blockingFirst().getHRN();

    assertTrue(ana.permissionsService().canAccess("read", paid));
    assertFalse(ana.permissionsService().canAccess("access_paid", paid));
  }
}
