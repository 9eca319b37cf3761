/*
 * Builds Guava predicates that read a named bean property through Commons BeanUtils and compare it
 * with a fixed value. One compares strings ignoring case and the other compares any type by
 * equality. Each predicate first asserts, through PropertyUtilsHelper, that the property is
 * readable with the expected type. Reflection failures are rethrown as the unchecked
 * UnexpectedException.
 */
package com.norroza.commons.bean;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.norroza.commons.lang.UnexpectedException;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public class BeanPredicates {

  public static <T> Predicate<T> propertyEqualsIgnoreCase(final String propertyName, final String comparisonValue) {
    assert !StringUtils.isEmpty(propertyName);
    return new Predicate<T>() {

      @Override
      public boolean apply(T input) {
        try {
          assert PropertyUtilsHelper.hasReadablePropertyWithType(input, propertyName, String.class);
          String value = (String)PropertyUtils.getProperty(input, propertyName);
          // This reference check covers the case where both are null, so only a null property
          // value still has to be excluded before equalsIgnoreCase.
          if (value == comparisonValue)
            return true;
          if (value == null)
            return false;
          // A non-null value against a null comparisonValue ends here and yields false.
          return value.equalsIgnoreCase(comparisonValue);
        }

        catch (IllegalAccessException e) {
          throw new UnexpectedException(e);
        }

        catch (InvocationTargetException e) {
          throw new UnexpectedException(e);
        }

        catch (NoSuchMethodException e) {
          throw new UnexpectedException(e);
        }
      }
    };
  }

  public static <T, V> Predicate<T> propertyEquals(final String propertyName, final Class<V> propertyClass, final V comparisonValue) {
    assert !StringUtils.isEmpty(propertyName);
    assert propertyClass != null;
    return new Predicate<T>() {

      @Override
      public boolean apply(T input) {
        try {
          assert PropertyUtilsHelper.hasReadablePropertyWithType(input, propertyName, propertyClass);
          Object value = PropertyUtils.getProperty(input, propertyName);
          // Two nulls count as equal; otherwise comparisonValue's equals decides, so a null
          // comparisonValue never matches a non-null property.
          return Objects.equal(comparisonValue, value);
        }

        catch (IllegalAccessException e) {
          throw new UnexpectedException(e);
        }

        catch (InvocationTargetException e) {
          throw new UnexpectedException(e);
        }

        catch (NoSuchMethodException e) {
          throw new UnexpectedException(e);
        }
      }
    };
  }

}
