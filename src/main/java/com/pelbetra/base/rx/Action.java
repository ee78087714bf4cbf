package com.pelbetra.base.rx;

/**
 * A change to one model, as streams (e.g. Post.stream) carry it: the model was created, updated
 * or destroyed.
 */
public class Action<T> {
  public enum Key { CREATE, UPDATE, DESTROY }

  public final Key key;
  public final T value;

  public Action(Key key, T value) {
    this.key = key;
    this.value = value;
  }

  public T getVal() {
    return value;
  }

  public boolean isUpdate() {
    return key == Key.UPDATE;
  }
}
