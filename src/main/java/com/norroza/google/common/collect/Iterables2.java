/*
 * Scans an Iterable in order with a Guava Predicate and stops at the first element that matches.
 */
package com.norroza.google.common.collect;

import com.google.common.base.Predicate;

public class Iterables2 {

  public static <T> boolean contains(
    Iterable<T> iterable, Predicate<? super T> predicate) {
    assert iterable != null;
    assert predicate != null;

    for( T t : iterable ) {
      if( predicate.apply( t ) ) {
        return true;
      }
    }
    return false;
  }

  public static <T> T findFirst(
    Iterable<T> iterable, Predicate<? super T> predicate) {
    assert iterable != null;
    assert predicate != null;

    for( T t : iterable ) {
      if( predicate.apply( t ) ) {
        return t;
      }
    }
    // Null is returned both when nothing matches and when the matching element is itself null.
    return null;
  }
}
