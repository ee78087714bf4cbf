package com.pelbetra.base.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Functions shared by the rx chains.
 */
public class Functions {
  /**
   * Retries after each of the first MAX_RETRIES errors, waiting ms, then twice as long each time;
   * the error after that is passed on.
   */
  static final int MAX_RETRIES = 5;

  /**
   * For retryWhen: the delays are ms, 2 ms, 4 ms, ...
   */
  public static Function<Observable<Throwable>, ObservableSource<?>> exponentialBackoff(int ms) {
    return errors -> errors
        .zipWith(Observable.range(1, MAX_RETRIES + 1), (error, attempt) -> {
          if (attempt > MAX_RETRIES) {
            throw error instanceof Exception ? (Exception) error : new RuntimeException(error);
          }
          return attempt;
        })
        .flatMap(attempt -> Observable.timer((long) ms << (attempt - 1), TimeUnit.MILLISECONDS));
  }

  private Functions() {
  }
}
