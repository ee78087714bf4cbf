package com.pelbetra.base.models;

import lombok.Getter;

/**
 * Email and password, as sent to sign in.
 */
public class Credentials {
  @Getter public final String email;
  @Getter public final String password;

  public Credentials(String email, String password) {
    this.email = email;
    this.password = password;
  }
}
