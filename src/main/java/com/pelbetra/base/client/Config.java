package com.pelbetra.base.client;

import android.content.Context;
import android.util.Base64;

import com.pelbetra.base.utils.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Where the app's servers are and which sign-in providers it offers. Every value is a setting (a
 * system property) whose default points at this machine, so runs and tests reach the stand-ins in
 * stubs/ and nothing else.
 */
public class Config {
  public static final String API_URL = "pelbetra.api.url";
  public static final String REALTIME_HOST = "pelbetra.realtime.host";
  public static final String REALTIME_PORT = "pelbetra.realtime.port";
  public static final String CLIENT_ID = "pelbetra.client.id";
  public static final String CLIENT_SECRET = "pelbetra.client.secret";
  public static final String FACEBOOK_APP_ID = "pelbetra.facebook.app_id";
  public static final String TWITTER_KEY = "pelbetra.twitter.key";
  public static final String TWITTER_SECRET = "pelbetra.twitter.secret";
  public static final String GIPHY_KEY = "pelbetra.giphy.key";
  public static final String SENTRY_DSN = "pelbetra.sentry.dsn";

  private final Context context;

  public Config(Context context) {
    this.context = context;
  }

  private static String get(String name, String fallback) {
    return System.getProperty(name, fallback);
  }

  /** Base URL of the REST server, ending in a slash as Retrofit wants. */
  public String getApiUrl() {
    String url = get(API_URL, "http://127.0.0.1:8080/");
    return url.endsWith("/") ? url : url + "/";
  }

  public String getRealtimeHost() {
    return get(REALTIME_HOST, "127.0.0.1");
  }

  public int getRealtimePort() {
    return Integer.parseInt(get(REALTIME_PORT, "8081"));
  }

  /** The root application's client authorization (HTTP Basic of its id and secret). */
  public String getRootAuthorization() {
    String pair = get(CLIENT_ID, "root-app") + ":" + get(CLIENT_SECRET, "root-secret");
    return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public boolean isFacebookConfigured() {
    return !TextUtils.isEmpty(get(FACEBOOK_APP_ID, ""));
  }

  public boolean isTwitterConfigured() {
    return !TextUtils.isEmpty(getTwitterKey()) && !TextUtils.isEmpty(getTwitterSecret());
  }

  public String getTwitterKey() {
    return get(TWITTER_KEY, "");
  }

  public String getTwitterSecret() {
    return get(TWITTER_SECRET, "");
  }

  /** The address Twitter's OAuth echo names; the stand-in server answers it on this machine. */
  public String getTwitterVerifyUrl() {
    return getApiUrl() + "twitter/verify_credentials.json";
  }

  public String getGiphyKey() {
    return get(GIPHY_KEY, "");
  }

  /** Where Sentry sends events; read before any Context exists, so static. */
  public static String getSentryDsn() {
    return get(SENTRY_DSN, "http://SENTRY_PUBLIC_KEY@127.0.0.1:8099/SENTRY_PROJECT_ID");
  }
}
