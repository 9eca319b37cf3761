/*
 * Creates new mutable ArrayLists from varargs, from nothing, or from one item.
 */
package com.norroza.commons.collections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListUtils {
  private ListUtils() {
  }

  public static <T> List<T> createList(T... items) {
    assert items != null;

    List<T> result = new ArrayList<T>(items.length);
    Collections.addAll(result, items);
    return result;
  }

  public static <T> List<T> createList() {
    return new ArrayList<T>();
  }

  public static <T> List<T> createSingleItemList(T item) {

    // A null item is stored as a real element, giving a list of size one.
    List<T> result = new ArrayList<T>();
    result.add(item);
    return result;
  }

}
