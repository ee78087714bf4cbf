// Stand-in for mobius-android's AndroidLogger (served releases stop before the controller the app
// calls): a MobiusLoop.Logger that writes each step of the loop to Android's log under a tag.
package com.spotify.mobius.android;

import android.util.Log;

import com.spotify.mobius.First;
import com.spotify.mobius.MobiusLoop;
import com.spotify.mobius.Next;

public final class AndroidLogger<M, E, F> implements MobiusLoop.Logger<M, E, F> {
  private final String tag;

  private AndroidLogger(String tag) {
    this.tag = tag;
  }

  public static <M, E, F> AndroidLogger<M, E, F> tag(String tag) {
    return new AndroidLogger<>(tag);
  }

  @Override
  public void beforeInit(M model) {}

  @Override
  public void afterInit(M model, First<M, F> result) {
    Log.d(tag, "Started from " + result.model() + ", effects " + result.effects());
  }

  @Override
  public void exceptionDuringInit(M model, Throwable exception) {
    Log.e(tag, "Init failed from " + model, exception);
  }

  @Override
  public void beforeUpdate(M model, E event) {}

  @Override
  public void afterUpdate(M model, E event, Next<M, F> result) {
    Log.d(tag, "Event " + event + ": model " + (result.hasModel() ? result.modelUnsafe() : "unchanged")
        + ", effects " + result.effects());
  }

  @Override
  public void exceptionDuringUpdate(M model, E event, Throwable exception) {
    Log.e(tag, "Update failed on " + event + " from " + model, exception);
  }
}
