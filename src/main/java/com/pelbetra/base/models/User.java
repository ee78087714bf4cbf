package com.pelbetra.base.models;

import java.util.List;

import lombok.Getter;

public class User extends Model {
  @Getter public String username;
  @Getter public String usernameDisplay;
  @Getter public String email;
  @Getter public String squareIcon;
  @Getter public String inviteUrl;
  /** The providers ("facebook", "twitter") whose accounts are linked. */
  @Getter public List<String> providers;

  @Override
  public int hashCode() {
    // Identity is the id alone, like Post.
    return id == null ? 0 : id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof User && id != null && id.equals(((User) obj).id);
  }
}
