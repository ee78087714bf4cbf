/*
 * Stand-in for the app's REST server: in memory on 127.0.0.1 (a MockWebServer Dispatcher), seeded
 * from stub-seed.json, for exactly the calls the services make, and the users' icons (one
 * placeholder image, user-icon.png). Every answer is computed from its state; nobody holds
 * "access_paid" (no user has paid); addresses it hands out point here.
 */
package com.pelbetra.stubs.server;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.google.gson.*;
import java.util.*;
import java.util.regex.*;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.HttpUrl;

public class StubRestServer extends Dispatcher {
  static final int PAGE_SIZE = 20;

  private final Gson gson = new Gson();
  private final JsonObject seed;
  private final Map<String, JsonObject> apps = new LinkedHashMap<>();
  private final Map<String, JsonObject> communities = new LinkedHashMap<>();
  private final Map<String, JsonObject> users = new LinkedHashMap<>();
  private final Map<String, JsonObject> posts = new LinkedHashMap<>();
  private final Map<String, List<JsonObject>> chats = new LinkedHashMap<>();
  private final Map<String, JsonObject> tokens = new HashMap<>();
  private final Map<String, String> realtimeTokens = new HashMap<>();
  private StubRealtimeServer realtime;
  private String baseUrl = "http://127.0.0.1/";
  private int nextId = 1;

  public StubRestServer() {
    seed = JsonParser.parseReader(new InputStreamReader(
        StubRestServer.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    for (JsonElement e : seed.getAsJsonArray("applications")) apps.put(str(e, "client_id"), e.getAsJsonObject());
    for (JsonElement e : seed.getAsJsonArray("communities")) communities.put(str(e, "id"), e.getAsJsonObject());
    for (JsonElement e : seed.getAsJsonArray("users")) users.put(str(e, "id"), e.getAsJsonObject());
    for (JsonElement e : seed.getAsJsonArray("posts")) {
      JsonObject post = e.getAsJsonObject();
      posts.put(str(post, "id"), post);
      if (post.has("live")) startLive(post);
    }
  }

  void attach(String baseUrl, StubRealtimeServer realtime) {
    this.baseUrl = baseUrl;
    this.realtime = realtime;
  }

  public synchronized String realtimeUser(String token) {
    return token == null ? null : realtimeTokens.get(token);
  }

  @Override
  public synchronized MockResponse dispatch(RecordedRequest request) {
    HttpUrl url = request.getRequestUrl();
    String route = request.getMethod() + " " + url.encodedPath();
    String body = request.getBody().readUtf8();
    try {
      Matcher m;
      if (route.equals("POST /oauth/token")) return token(request, form(body));
      if ((m = match("GET /communities/([^/]+)/client", route)) != null) return client(request, m.group(1));
      if (route.equals("POST /passwords")) return resetPassword(json(body));
      if (match("GET /images/users/[^/]+\\.png", route) != null) return userIcon();
      JsonObject token = tokens.get(bearer(request));
      if (token == null) return error(401, "invalid_token");
      if (route.equals("GET /community")) return ok(communityJson(str(token, "community")));
      if (route.equals("POST /short_lived_tokens")) return ok(obj("token", UUID.randomUUID().toString()));
      JsonObject user = users.get(str(token, "user"));
      if (user == null) return error(401, "user_token_required");
      if (route.equals("GET /me")) return ok(userJson(user));
      if (route.equals("PATCH /me")) return updateMe(user, json(body));
      if (route.equals("POST /me/exports")) return ok(stamp(user, "export_requested_at"));
      if (route.equals("POST /me/push_tokens")) return ok(stamp(user, "push_token_" + str(json(body), "token")));
      if (route.equals("POST /me/provider_accounts")) return addProvider(user, json(body));
      if ((m = match("DELETE /me/provider_accounts/([^/]+)", route)) != null) return removeProvider(user, m.group(1));
      if (route.equals("GET /users")) return ok(search(str(token, "community"), url.queryParameter("q")));
      if (route.equals("GET /abilities")) return ok(seed.get("abilities"));
      if (route.equals("GET /permission_sets")) return ok(seed.get("member_permissions"));
      if (route.equals("POST /realtime/tokens")) return realtimeToken(user);
      if (route.equals("POST /posts")) return createPost(user, str(token, "community"), json(body));
      if ((m = match("GET /posts/([^/]+)", route)) != null) return post(m.group(1));
      if ((m = match("POST /posts/([^/]+)/live_stream/stop", route)) != null) return stopLive(user, m.group(1));
      if ((m = match("GET /posts/([^/]+)/chat", route)) != null) return chat(m.group(1));
      if ((m = match("GET /chats/([^/]+)/messages", route)) != null) return messages(m.group(1), url.queryParameter("before"));
      if ((m = match("POST /chats/([^/]+)/messages", route)) != null) return createMessage(user, m.group(1), json(body));
      if ((m = match("POST /chats/([^/]+)/messages/([^/]+)/reports", route)) != null) return report(m.group(1), m.group(2));
      return error(404, "not_found");
    } catch (RuntimeException e) {
      return error(400, "bad_request: " + e.getMessage());
    }
  }

  // ---- auth ----

  private MockResponse token(RecordedRequest request, Map<String, String> form) {
    JsonObject app = basicApp(request.getHeader("Authorization"));
    if (app == null) return error(401, "invalid_client");
    String community = str(app, "community");
    String grant = String.valueOf(form.get("grant_type"));
    JsonObject user;
    switch (grant) {
      case "client_credentials":
        return ok(issue(community, null));
      case "password":
        user = userBy("email", form.get("email"));
        if (user == null || !str(user, "password").equals(form.get("password"))) return error(401, "invalid_grant");
        break;
      case "facebook":
        user = userByProvider("facebook", form.get("token"));
        if (user == null) return error(401, "invalid_grant");
        break;
      case "twitter":
        if (!String.valueOf(request.getHeader("X-Auth-Service-Provider")).startsWith(baseUrl)) return error(401, "invalid_provider");
        user = twitterUser(request.getHeader("X-Verify-Credentials-Authorization"));
        if (user == null) return error(401, "invalid_grant");
        break;
      default:
        return error(400, "unsupported_grant_type");
    }
    if (!contains(user.getAsJsonArray("communities"), community)) return error(401, "not_a_member");
    if ("pending".equals(str(user, "status"))) return error(403, "account_pending");
    return ok(issue(community, str(user, "id")));
  }

  private JsonObject issue(String community, String userId) {
    String token = UUID.randomUUID().toString();
    JsonObject info = obj("community", community);
    if (userId != null) info.addProperty("user", userId);
    tokens.put(token, info);
    JsonObject out = obj("access_token", token);
    out.addProperty("token_type", "bearer");
    out.addProperty("refresh_token", UUID.randomUUID().toString());
    out.addProperty("expires_in", 7200);
    out.addProperty("created_at", System.currentTimeMillis() / 1000);
    return out;
  }

  private MockResponse client(RecordedRequest request, String slug) {
    if (tokens.get(bearer(request)) == null) return error(401, "invalid_token");
    for (JsonObject app : apps.values()) {
      JsonObject community = communities.get(str(app, "community"));
      if (slug.equals(str(community, "slug"))) {
        JsonObject out = obj("client_id", str(app, "client_id"));
        out.addProperty("authorization", "Basic " + Base64.getEncoder().encodeToString(
            (str(app, "client_id") + ":" + str(app, "client_secret")).getBytes(StandardCharsets.UTF_8)));
        return ok(out);
      }
    }
    return error(404, "unknown_community");
  }

  private JsonObject basicApp(String header) {
    if (header == null || !header.startsWith("Basic ")) return null;
    String[] pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
    JsonObject app = apps.get(pair[0]);
    return app != null && pair.length == 2 && str(app, "client_secret").equals(pair[1]) ? app : null;
  }

  /** The user whose Twitter token signs this OAuth echo header, for the seeded consumer key. */
  private JsonObject twitterUser(String header) {
    Map<String, String> oauth = new HashMap<>();
    if (header == null || !header.startsWith("OAuth ")) return null;
    Matcher m = Pattern.compile("([a-z_]+)=\"([^\"]*)\"").matcher(header);
    while (m.find()) oauth.put(m.group(1), decode(m.group(2)));
    if (!str(seed.getAsJsonObject("twitter"), "key").equals(oauth.get("oauth_consumer_key"))
        || oauth.get("oauth_signature") == null) return null;
    return userByProvider("twitter", oauth.get("oauth_token"));
  }

  // ---- users ----

  private MockResponse resetPassword(JsonObject body) {
    JsonObject user = userBy("email", str(body, "email"));
    if (user == null) return error(404, "unknown_email");
    return ok(stamp(user, "password_reset_at"));
  }

  private MockResponse updateMe(JsonObject user, JsonObject body) {
    for (String field : new String[] {"email", "username", "username_display"}) {
      if (!body.has(field)) continue;
      String value = str(body, field);
      JsonObject other = userBy(field, value);
      if (value == null || value.isEmpty() || (other != null && other != user)) return error(422, field + "_invalid");
      user.addProperty(field, value);
    }
    return ok(userJson(user));
  }

  private MockResponse addProvider(JsonObject user, JsonObject body) {
    String provider = str(body, "provider");
    if (!"facebook".equals(provider) && !"twitter".equals(provider)) return error(422, "unknown_provider");
    removeAccount(user, provider);
    accounts(user).add(body);
    return ok(userJson(user));
  }

  private MockResponse removeProvider(JsonObject user, String provider) {
    return removeAccount(user, provider) ? ok(userJson(user)) : error(404, "not_linked");
  }

  private boolean removeAccount(JsonObject user, String provider) {
    JsonArray list = accounts(user);
    for (int i = 0; i < list.size(); i++) {
      if (provider.equals(str(list.get(i), "provider"))) {
        list.remove(i);
        return true;
      }
    }
    return false;
  }

  private JsonArray search(String community, String query) {
    String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
    JsonArray out = new JsonArray();
    for (JsonObject user : users.values()) {
      if (!"active".equals(str(user, "status")) || !contains(user.getAsJsonArray("communities"), community)) continue;
      if ((str(user, "username") + " " + str(user, "username_display")).toLowerCase(Locale.ROOT).contains(q)) {
        out.add(userJson(user));
      }
    }
    return out;
  }

  private MockResponse realtimeToken(JsonObject user) {
    String token = UUID.randomUUID().toString();
    realtimeTokens.put(token, str(user, "id"));
    JsonObject out = obj("token", token);
    out.addProperty("client_id", str(user, "id"));
    return ok(out);
  }

  // ---- posts and chats ----

  private MockResponse createPost(JsonObject user, String community, JsonObject body) {
    String type = str(body, "post_type");
    if (type == null || (str(body, "title") == null && str(body, "body") == null)) return error(422, "post_invalid");
    JsonObject post = body.deepCopy();
    post.addProperty("id", "p" + (posts.size() + 1));
    post.addProperty("user", str(user, "id"));
    post.addProperty("community", community);
    post.addProperty("created_at", now());
    posts.put(str(post, "id"), post);
    if ("live".equals(type)) startLive(post);
    return ok(postJson(post));
  }

  private void startLive(JsonObject post) {
    String id = str(post, "id");
    JsonObject stream = obj("ingest_url", "rtmp://127.0.0.1:1935/live");
    stream.addProperty("stream_key", id + "-" + UUID.randomUUID());
    stream.addProperty("connected_at", now());
    post.add("live_stream", stream);
    chats.put("chat-" + id, new ArrayList<>());
  }

  private MockResponse post(String id) {
    JsonObject post = posts.get(id);
    return post == null ? error(404, "post_not_found") : ok(postJson(post));
  }

  private MockResponse stopLive(JsonObject user, String id) {
    JsonObject post = posts.get(id);
    if (post == null || !post.has("live_stream")) return error(404, "live_stream_not_found");
    if (!str(user, "id").equals(str(post, "user"))) return error(403, "not_the_author");
    JsonObject stream = post.getAsJsonObject("live_stream");
    if (!stream.has("finished_at")) stream.addProperty("finished_at", now());
    return ok(postJson(post));
  }

  private MockResponse chat(String postId) {
    return chats.containsKey("chat-" + postId) ? ok(obj("id", "chat-" + postId)) : error(404, "chat_not_found");
  }

  private MockResponse messages(String chatId, String before) {
    List<JsonObject> all = chats.get(chatId);
    if (all == null) return error(404, "chat_not_found");
    int end = all.size();
    for (int i = 0; before != null && i < all.size(); i++) if (before.equals(str(all.get(i), "id"))) end = i;
    JsonArray page = new JsonArray();
    for (int i = end - 1; i >= 0 && i >= end - PAGE_SIZE; i--) page.add(all.get(i));
    return ok(page);
  }

  private MockResponse createMessage(JsonObject user, String chatId, JsonObject body) {
    List<JsonObject> all = chats.get(chatId);
    if (all == null) return error(404, "chat_not_found");
    String text = str(body, "body");
    if (text == null || text.trim().isEmpty()) return error(422, "body_blank");
    JsonObject message = obj("id", "m" + nextId++);
    message.addProperty("type", "text");
    message.add("user", userJson(user));
    message.addProperty("created_at", now());
    message.addProperty("body", text);
    all.add(message);
    publish(chatId, "create", message);
    return ok(message);
  }

  /** A reported message leaves the chat for everyone. */
  private MockResponse report(String chatId, String messageId) {
    List<JsonObject> all = chats.get(chatId);
    for (int i = 0; all != null && i < all.size(); i++) {
      if (messageId.equals(str(all.get(i), "id"))) {
        JsonObject message = all.remove(i);
        publish(chatId, "destroy", message);
        return ok(message);
      }
    }
    return error(404, "message_not_found");
  }

  private void publish(String chatId, String name, JsonObject message) {
    if (realtime != null) realtime.publish("chats:" + chatId, name, gson.toJson(message));
  }

  // ---- JSON of the models ----

  private JsonObject userJson(JsonObject user) {
    String id = str(user, "id");
    JsonObject out = obj("id", id);
    for (String field : new String[] {"username", "username_display", "email"}) out.addProperty(field, str(user, field));
    out.addProperty("square_icon", baseUrl + "images/users/" + id + ".png");
    out.addProperty("invite_url", baseUrl + "invite/" + id);
    JsonArray providers = new JsonArray();
    for (JsonElement a : accounts(user)) providers.add(str(a, "provider"));
    out.add("providers", providers);
    return out;
  }

  private JsonObject communityJson(String id) {
    JsonObject out = communities.get(id).deepCopy();
    out.addProperty("url", baseUrl + "c/" + str(out, "slug"));
    return out;
  }

  private JsonObject postJson(JsonObject post) {
    JsonObject out = post.deepCopy();
    String id = str(post, "id");
    out.remove("live");
    out.addProperty("hrn", "hrn:posts:" + id);
    out.addProperty("paid", post.has("paid") && post.get("paid").getAsBoolean());
    out.addProperty("user_id", str(post, "user"));
    out.add("user", userJson(users.get(str(post, "user"))));
    out.add("groups", new JsonArray());
    if (post.has("group_id")) out.getAsJsonArray("groups").add(obj("id", str(post, "group_id")));
    if (post.has("live_stream")) {
      out.getAsJsonObject("live_stream").addProperty("playback_url", baseUrl + "live/" + id + "/index.m3u8");
    }
    return out;
  }

  // ---- helpers ----

  /** Notes on the user when a request of this kind came; answers with the note. */
  private JsonObject stamp(JsonObject user, String kind) {
    user.addProperty(kind, now());
    return obj(kind, str(user, kind));
  }

  private JsonObject userBy(String field, String value) {
    for (JsonObject user : users.values()) if (value != null && value.equalsIgnoreCase(str(user, field))) return user;
    return null;
  }

  private JsonObject userByProvider(String provider, String token) {
    for (JsonObject user : users.values()) {
      for (JsonElement a : accounts(user)) {
        if (provider.equals(str(a, "provider")) && token != null && token.equals(str(a, "access_token"))) return user;
      }
    }
    return null;
  }

  private static JsonArray accounts(JsonObject user) {
    if (!user.has("provider_accounts")) user.add("provider_accounts", new JsonArray());
    return user.getAsJsonArray("provider_accounts");
  }

  private static Matcher match(String pattern, String route) {
    Matcher m = Pattern.compile(pattern).matcher(route);
    return m.matches() ? m : null;
  }

  private static String bearer(RecordedRequest request) {
    String header = request.getHeader("Authorization");
    return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
  }

  private static Map<String, String> form(String body) {
    Map<String, String> out = new HashMap<>();
    for (String pair : body.split("&")) {
      String[] kv = pair.split("=", 2);
      if (kv.length == 2) out.put(decode(kv[0]), decode(kv[1]));
    }
    return out;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JsonObject json(String body) {
    return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
  }

  private static boolean contains(JsonArray array, String value) {
    for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
    return false;
  }

  static String str(JsonElement e, String field) {
    JsonElement v = e.getAsJsonObject().get(field);
    return v == null || v.isJsonNull() ? null : v.getAsString();
  }

  private static JsonObject obj(String field, String value) {
    JsonObject o = new JsonObject();
    o.addProperty(field, value);
    return o;
  }

  private static String now() {
    return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString();
  }

  private MockResponse ok(JsonElement body) {
    return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
  }

  /** Every user's square icon is the one placeholder image, served without authorization. */
  private MockResponse userIcon() {
    try (java.io.InputStream in = StubRestServer.class.getResourceAsStream("/user-icon.png")) {
      return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
          .setBody(new okio.Buffer().readFrom(in));
    } catch (java.io.IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  private MockResponse error(int code, String error) {
    return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
        .setBody(gson.toJson(obj("error", error)));
  }
}
