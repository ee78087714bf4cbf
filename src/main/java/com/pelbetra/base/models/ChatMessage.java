package com.pelbetra.base.models;

import lombok.Getter;

import org.joda.time.DateTime;

/**
 * A message of a chat; type "text" is a plain message.
 */
public class ChatMessage extends Model {
  @Getter public String type;
  @Getter public User user;
  @Getter public DateTime createdAt;
  @Getter public String body;

  @Override
  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ChatMessage && id != null && id.equals(((ChatMessage) obj).id);
  }
}
