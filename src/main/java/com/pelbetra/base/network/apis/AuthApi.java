/*
 * Two form-encoded POSTs to oauth/token that return the issued AccessToken. token takes the
 * grant's fields as a map plus optional provider-verification headers. clientCredentials sends
 * only a grant_type field.
 */
package com.pelbetra.base.network.apis;

import com.pelbetra.base.models.AccessToken;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * OAuth token grants. The authorization is the client application's; a null header is left out.
 */
public interface AuthApi {
  /**
   * Every entry of fields becomes a form field, and a null provider or verify header is left off
   * the request.
   */
  @FormUrlEncoded
  @POST("oauth/token")
  Observable<AccessToken> token(@Header("Authorization") String authorization,
                                @Header("X-Auth-Service-Provider") String serviceProvider,
                                @Header("X-Verify-Credentials-Authorization") String verifyCredentials,
                                @FieldMap Map<String, String> fields);

  /**
   * A grantType of "client_credentials" gives the body "grant_type=client_credentials".
   */
  @FormUrlEncoded
  @POST("oauth/token")
  Flowable<AccessToken> clientCredentials(@Header("Authorization") String authorization,
                                          @Field("grant_type") String grantType);
}
