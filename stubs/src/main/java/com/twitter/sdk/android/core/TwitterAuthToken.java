/*
 * Stand-in for Twitter Kit's TwitterAuthToken (the SDK is not served): the OAuth 1.0a token and
 * secret of a signed-in Twitter user, which TwitterService signs the OAuth echo headers with.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
  public final String token;
  public final String secret;

  public TwitterAuthToken(String token, String secret) {
    this.token = token;
    this.secret = secret;
  }
}
