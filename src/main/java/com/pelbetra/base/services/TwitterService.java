/*
 * Builds the two OAuth Echo headers. The OAuth parameters go into a TreeMap so they come out in
 * key order; they are percent-encoded and joined into the signature base string. That string is
 * signed with HMAC-SHA1 under the consumer secret and the token secret. All parameters, the
 * signature included, are then written into the authorization header. Each call uses a fresh nonce
 * and timestamp.
 */
package com.pelbetra.base.services;

import android.util.Base64;

import com.pelbetra.base.client.Config;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

/**
 * Builds the OAuth echo headers with which the server checks a Twitter session: the address to
 * verify the credentials at and an OAuth 1.0a (HMAC-SHA1) authorization signed for a GET of it.
 */
public class TwitterService {
  private final Config config;
  private final SecureRandom random = new SecureRandom();

  @Inject
  public TwitterService(Config config) {
    this.config = config;
  }

  public Map<String, String> getVerifyCredentialsHeaders(TwitterSession session) {
    TwitterAuthToken token = session.getAuthToken();
    String url = config.getTwitterVerifyUrl();

    // The TreeMap keeps keys in alphabetical order for both loops; oauth_signature, added later,
    // falls between oauth_nonce and oauth_signature_method.
    Map<String, String> oauth = new TreeMap<>();
    oauth.put("oauth_consumer_key", config.getTwitterKey());
    // Long.toHexString reads the value as unsigned, so the nonce is up to 16 hex digits with no
    // minus sign.
    oauth.put("oauth_nonce", Long.toHexString(random.nextLong()));
    oauth.put("oauth_signature_method", "HMAC-SHA1");
    // Seconds since the epoch.
    oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    oauth.put("oauth_token", token.token);
    oauth.put("oauth_version", "1.0");

    StringBuilder params = new StringBuilder();
    for (Map.Entry<String, String> e : oauth.entrySet()) {
      if (params.length() > 0) params.append('&');
      params.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
    }
    // Pairs are encoded once and the joined string again, so "=" becomes %3D and "&" becomes %26
    // in the base string.
    String base = "GET&" + encode(url) + "&" + encode(params.toString());
    // The signing key is the encoded consumer secret, "&", then the encoded token secret.
    oauth.put("oauth_signature", sign(base, encode(config.getTwitterSecret()) + "&" + encode(token.secret)));

    StringBuilder header = new StringBuilder("OAuth ");
    for (Map.Entry<String, String> e : oauth.entrySet()) {
      // 6 is the length of "OAuth ", so a comma goes only before the second and later pairs.
      if (header.length() > 6) header.append(", ");
      header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
    }

    Map<String, String> headers = new HashMap<>();
    headers.put("X-Auth-Service-Provider", url);
    headers.put("X-Verify-Credentials-Authorization", header.toString());
    return headers;
  }

  private static String sign(String text, String key) {
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      // NO_WRAP keeps the Base64 on one line, with no newline inside the header.
      return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String encode(String value) {
    try {
      // URLEncoder encodes for forms; these replacements turn its output into RFC 3986 encoding:
      // "a b*~" becomes "a+b*%7E", then "a%20b%2A~". A null value is encoded as "".
      return URLEncoder.encode(value == null ? "" : value, "UTF-8")
          .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
