/*
 * Builds the form fields for each token grant and passes them, with the caller's authorization
 * value, to AuthApi.
 */
package com.pelbetra.base.services;

import com.pelbetra.base.models.AccessToken;
import com.pelbetra.base.models.Credentials;
import com.pelbetra.base.network.apis.AuthApi;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Token grants against the server; each takes the client application's authorization.
 */
public class AuthService {
  private final AuthApi authApi;

  @Inject
  public AuthService(AuthApi authApi) {
    this.authApi = authApi;
  }

  /**
   * Password grant: the email and password from the credentials go in as fields, and the two
   * middle token arguments stay null.
   */
  public Observable<AccessToken> authenticate(String authorization, Credentials credentials) {
    // A new map is built on every call, so grants never share field sets.
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", "password");
    fields.put("email", credentials.email);
    fields.put("password", credentials.password);
    return authApi.token(authorization, null, null, fields);
  }

  /**
   * Facebook grant: the provider's token is sent as the token field.
   */
  public Observable<AccessToken> authenticateFacebook(String authorization, String facebookToken) {
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", "facebook");
    fields.put("token", facebookToken);
    return authApi.token(authorization, null, null, fields);
  }

  /**
   * Twitter grant: only grant_type goes in the fields. The service provider and verify-credentials
   * values travel as AuthApi's two middle arguments instead.
   */
  public Observable<AccessToken> authenticateTwitter(String authorization, String serviceProvider, String verifyCredentials) {
    Map<String, String> fields = new HashMap<>();
    fields.put("grant_type", "twitter");
    return authApi.token(authorization, serviceProvider, verifyCredentials, fields);
  }

  /**
   * Uses a separate AuthApi call, passing the grant type as a plain string, and answers as a
   * Flowable rather than an Observable.
   */
  public Flowable<AccessToken> clientCredentials(String authorization) {
    return authApi.clientCredentials(authorization, "client_credentials");
  }
}
