/*
 * Reads settings from JVM system properties, each with a built-in fallback, and derives URLs and
 * an authorization header from them. Nothing is cached: each getter reads its property again, so a
 * value changed with System.setProperty shows on the next call. The constructor does not keep its
 * Context.
 */
package com.pelbetra.base.client;

import android.content.Context;
import android.util.Base64;

import com.pelbetra.base.utils.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Server addresses and sign-in providers: system properties whose defaults point at this machine.
 */
public class Config {
  public static final String GIPHY_KEY = "pelbetra.giphy.key";
  public static final String SENTRY_DSN = "pelbetra.sentry.dsn";

  public Config(Context context) {
  }

  private static String get(String name, String fallback) {
    return System.getProperty(name, fallback);
  }

  public String getApiUrl() {
    String url = get("pelbetra.api.url", "http://127.0.0.1:8080/");
    // Appends a slash when the value lacks one, so getTwitterVerifyUrl can add a path directly:
    // "api" becomes "api/", then "api/twitter/verify_credentials.json".
    return url.endsWith("/") ? url : url + "/";
  }

  public String getRealtimeHost() {
    return get("pelbetra.realtime.host", "127.0.0.1");
  }

  public int getRealtimePort() {
    // A non-numeric property makes parseInt throw NumberFormatException.
    return Integer.parseInt(get("pelbetra.realtime.port", "8081"));
  }

  public String getRootAuthorization() {
    String pair = get("pelbetra.client.id", "root-app") + ":" + get("pelbetra.client.secret", "root-secret");
    // Builds an HTTP Basic header from "id:secret" encoded in UTF-8; NO_WRAP keeps Base64 from
    // inserting line breaks, which would break the header value.
    return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public boolean isFacebookConfigured() {
    return !TextUtils.isEmpty(get("pelbetra.facebook.app_id", ""));
  }

  public boolean isTwitterConfigured() {
    // True only when TextUtils.isEmpty reports neither the key nor the secret as empty; one alone
    // is not enough.
    return !TextUtils.isEmpty(getTwitterKey()) && !TextUtils.isEmpty(getTwitterSecret());
  }

  public String getTwitterKey() {
    return get("pelbetra.twitter.key", "");
  }

  public String getTwitterSecret() {
    return get("pelbetra.twitter.secret", "");
  }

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
