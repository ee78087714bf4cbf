/*
 * Immutable holder of two values, built by the constructor or by pair, which infers both types.
 */
package com.pelbetra.base.utils;

/**
 * Two values carried together.
 */
public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> pair(A first, B second) {
    return new Pair<>(first, second);
  }
}
