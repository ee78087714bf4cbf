package com.pelbetra.base.network;

import lombok.Getter;

/**
 * An app-wide event, carried by PotatoApplication.stream.
 */
public class ApplicationEvent {
  public enum Key { CHANGED_USER }

  @Getter private final Key key;

  public ApplicationEvent(Key key) {
    this.key = key;
  }
}
