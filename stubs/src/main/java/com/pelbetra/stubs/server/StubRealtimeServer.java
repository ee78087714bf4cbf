/*
 * Stand-in for the realtime service the Ably SDK talks to: a WebSocket server on 127.0.0.1
 * (MockWebServer) with the smallest working subset of Ably's JSON protocol: CONNECT (query
 * accessToken = a realtime token from the REST stand-in) -> CONNECTED or ERROR 40140; HEARTBEAT
 * echoed; ATTACH -> ATTACHED (+ SYNC of members); DETACH -> DETACHED; MESSAGE (or publish() from
 * the REST stand-in) -> MESSAGE to all attached (ACK); PRESENCE enter/update/leave -> PRESENCE to
 * all attached (ACK); CLOSE -> CLOSED; a dropped connection leaves its presence. No history,
 * resume, recovery, msgpack. The SDK uses this address as its proxy, so its connectivity check
 * (a CONNECT) is refused here and goes nowhere else.
 */
package com.pelbetra.stubs.server;

import java.util.concurrent.atomic.AtomicLong;

import com.google.gson.*;
import java.util.*;
import okhttp3.*;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public class StubRealtimeServer extends Dispatcher {
  static final int HEARTBEAT = 0, ACK = 1, CONNECTED = 4, CLOSE = 7, CLOSED = 8, ERROR = 9, ATTACH = 10,
      ATTACHED = 11, DETACH = 12, DETACHED = 13, PRESENCE = 14, MESSAGE = 15, SYNC = 16;
  static final int PRESENT = 1, ENTER = 2, LEAVE = 3, UPDATE = 4;
  static final int HAS_PRESENCE = 1;

  private final StubRestServer rest;
  private final AtomicLong serial = new AtomicLong();
  private final Map<String, List<Connection>> channels = new LinkedHashMap<>();
  private final Map<String, Map<String, JsonObject>> presence = new LinkedHashMap<>();

  public StubRealtimeServer(StubRestServer rest) {
    this.rest = rest;
  }

  @Override
  public MockResponse dispatch(RecordedRequest request) {
    if ("CONNECT".equals(request.getMethod()) || request.getHeader("Upgrade") == null) {
      return new MockResponse().setResponseCode(403);
    }
    // Reached as a proxy, the request line holds the whole address: read the token from it.
    String target = request.getRequestLine().split(" ")[1];
    HttpUrl url = HttpUrl.parse(target.startsWith("/") ? "http://127.0.0.1" + target : target);
    String clientId = rest.realtimeUser(url == null ? null : url.queryParameter("accessToken"));
    return new MockResponse().withWebSocketUpgrade(new Connection(clientId));
  }

  public void publish(String channel, String name, String data) {
    JsonObject message = new JsonObject();
    message.addProperty("name", name);
    message.addProperty("data", data);
    JsonArray messages = new JsonArray();
    messages.add(message);
    broadcast(channel, MESSAGE, "messages", messages, null);
  }

  private synchronized void broadcast(String channel, int action, String field, JsonArray items, Connection from) {
    long now = System.currentTimeMillis();
    String id = (from == null ? "server" : from.id) + ":" + serial.incrementAndGet();
    for (int i = 0; i < items.size(); i++) {
      JsonObject item = items.get(i).getAsJsonObject();
      item.addProperty("id", id + ":" + i);
      item.addProperty("timestamp", now);
      if (from != null) {
        item.addProperty("connectionId", from.id);
        item.addProperty("clientId", from.clientId);
      } else if (!item.has("connectionId")) {
        item.addProperty("connectionId", "server");
      }
    }
    JsonObject out = message(action, channel);
    out.addProperty("id", id);
    out.addProperty("timestamp", now);
    out.add(field, items);
    for (Connection c : new ArrayList<>(channels.getOrDefault(channel, new ArrayList<>()))) c.send(out);
  }

  private static JsonObject message(int action, String channel) {
    JsonObject out = new JsonObject();
    out.addProperty("action", action);
    if (channel != null) out.addProperty("channel", channel);
    return out;
  }

  private class Connection extends WebSocketListener {
    final String id = UUID.randomUUID().toString().substring(0, 8);
    final String clientId;
    WebSocket socket;

    Connection(String clientId) {
      this.clientId = clientId;
    }

    void send(JsonObject message) {
      if (socket != null) socket.send(message.toString());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
      socket = webSocket;
      if (clientId == null) {
        JsonObject out = message(ERROR, null);
        JsonObject error = new JsonObject();
        error.addProperty("code", 40140);
        error.addProperty("statusCode", 401);
        error.addProperty("message", "Token not recognised");
        out.add("error", error);
        send(out);
        webSocket.close(1000, null);
        return;
      }
      JsonObject out = message(CONNECTED, null);
      out.addProperty("connectionId", id);
      JsonObject details = new JsonObject();
      details.addProperty("clientId", clientId);
      details.addProperty("connectionKey", id + "!" + clientId);
      details.addProperty("maxIdleInterval", 0);
      details.addProperty("connectionStateTtl", 120000);
      details.addProperty("maxMessageSize", 65536);
      out.add("connectionDetails", details);
      send(out);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
      JsonObject in = JsonParser.parseString(text).getAsJsonObject();
      int action = in.get("action").getAsInt();
      String channel = in.has("channel") ? in.get("channel").getAsString() : null;
      switch (action) {
        case HEARTBEAT: send(in); break;
        case ATTACH: attach(channel); break;
        case DETACH:
          leave(channel);
          send(message(DETACHED, channel));
          break;
        case MESSAGE:
          ack(in);
          broadcast(channel, MESSAGE, "messages", in.getAsJsonArray("messages"), this);
          break;
        case PRESENCE:
          ack(in);
          presence(channel, in.getAsJsonArray("presence"));
          break;
        case CLOSE:
          leaveAll();
          send(message(CLOSED, null));
          webSocket.close(1000, null);
          break;
        default: break;
      }
    }

    /** The SDK sends its JSON frames as binary. */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
      onMessage(webSocket, bytes.utf8());
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
      leaveAll();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
      // A failed connection leaves its presence here at once, whereas the Ably service keeps an
      // abruptly disconnected member for about fifteen seconds before it sends the leave.
      leaveAll();
    }

    private void ack(JsonObject in) {
      JsonObject out = message(ACK, null);
      out.add("msgSerial", in.get("msgSerial"));
      out.addProperty("count", 1);
      send(out);
    }

    private void attach(String channel) {
      JsonArray members = new JsonArray();
      synchronized (StubRealtimeServer.this) {
        List<Connection> attached = channels.computeIfAbsent(channel, k -> new ArrayList<>());
        if (!attached.contains(this)) attached.add(this);
        for (JsonObject member : presence.getOrDefault(channel, new LinkedHashMap<>()).values()) {
          JsonObject present = member.deepCopy();
          present.addProperty("action", PRESENT);
          members.add(present);
        }
      }
      JsonObject out = message(ATTACHED, channel);
      out.addProperty("flags", members.size() > 0 ? HAS_PRESENCE : 0);
      send(out);
      if (members.size() > 0) {
        JsonObject sync = message(SYNC, channel);
        sync.add("presence", members);
        send(sync);
      }
    }

    private void presence(String channel, JsonArray items) {
      synchronized (StubRealtimeServer.this) {
        Map<String, JsonObject> members = presence.computeIfAbsent(channel, k -> new LinkedHashMap<>());
        for (JsonElement e : items) {
          JsonObject item = e.getAsJsonObject();
          String key = id + ":" + clientId;
          if (item.get("action").getAsInt() == LEAVE) {
            members.remove(key);
          } else {
            JsonObject member = item.deepCopy();
            member.addProperty("clientId", clientId);
            member.addProperty("connectionId", id);
            members.put(key, member);
          }
        }
      }
      broadcast(channel, PRESENCE, "presence", items, this);
    }

    private void leave(String channel) {
      JsonObject gone;
      synchronized (StubRealtimeServer.this) {
        List<Connection> attached = channels.get(channel);
        if (attached != null) attached.remove(this);
        Map<String, JsonObject> members = presence.get(channel);
        gone = members == null ? null : members.remove(id + ":" + clientId);
      }
      if (gone != null) {
        gone.addProperty("action", LEAVE);
        JsonArray items = new JsonArray();
        items.add(gone);
        broadcast(channel, PRESENCE, "presence", items, this);
      }
    }

    private void leaveAll() {
      List<String> names;
      synchronized (StubRealtimeServer.this) {
        names = new ArrayList<>(channels.keySet());
      }
      for (String channel : names) leave(channel);
    }
  }
}
