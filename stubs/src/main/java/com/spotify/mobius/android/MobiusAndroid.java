// Stand-in for mobius-android's MobiusAndroid, whose served releases lack controller(factory,
// model, init): it hands on to mobius-core's Mobius.controller with a WorkRunner that runs the
// model's delivery on Android's main thread.
package com.spotify.mobius.android;

import android.os.Handler;
import android.os.Looper;

import com.spotify.mobius.Init;
import com.spotify.mobius.Mobius;
import com.spotify.mobius.MobiusLoop;
import com.spotify.mobius.runners.WorkRunner;

public final class MobiusAndroid {
  private MobiusAndroid() {}

  public static <M, E, F> MobiusLoop.Controller<M, E> controller(
      MobiusLoop.Factory<M, E, F> loopFactory, M defaultModel, Init<M, F> init) {
    return Mobius.controller(loopFactory, defaultModel, init, new MainThreadWorkRunner());
  }

  /** Posts each piece of work to the main looper; once disposed, it drops what is still queued. */
  static final class MainThreadWorkRunner implements WorkRunner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean disposed;

    @Override
    public void post(Runnable runnable) {
      if (disposed) return;
      handler.post(() -> {
        if (!disposed) runnable.run();
      });
    }

    @Override
    public void dispose() {
      disposed = true;
      handler.removeCallbacksAndMessages(null);
    }
  }
}
