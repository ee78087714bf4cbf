package com.pelbetra.base.models;

import lombok.Getter;

/**
 * A token the server issued, for a client or for a signed-in user.
 */
public class AccessToken {
  @Getter public String accessToken;
  @Getter public String tokenType;
  @Getter public String refreshToken;
  @Getter public long expiresIn;
  @Getter public long createdAt;
}
