/*
 * Orders beans by one String property, ignoring case, by delegating to a BeanUtils BeanComparator
 * built with String.CASE_INSENSITIVE_ORDER.
 */
package com.norroza.commons.bean;

import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.beanutils.BeanComparator;

public class CaseInsensitiveStringPropertyComparator<T> implements Comparator<T>, Serializable {

  /**
   * Reads the property from both beans, so each compared bean must expose it.
   */
  private BeanComparator propertyComparator;

  public CaseInsensitiveStringPropertyComparator(String propertyName) {
    assert propertyName != null;
    this.propertyComparator = new BeanComparator(propertyName, String.CASE_INSENSITIVE_ORDER);
  }

  @Override
  public int compare(T o1, T o2) {
    return this.propertyComparator.compare(o1, o2);
  }

}
