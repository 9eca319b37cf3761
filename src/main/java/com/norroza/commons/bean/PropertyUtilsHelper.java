/*
 * Answers reflective questions about bean properties through Commons BeanUtils: whether a named
 * property is readable, optionally with a given type, and which readable properties a bean has.
 * hasReadablePropertyWithType turns lookup failures into false, so it can serve inside assert
 * statements such as those in BeanPredicates.
 */
package com.norroza.commons.bean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;

public class PropertyUtilsHelper {

  public static boolean hasReadablePropertyWithType(Object bean, String propertyName, Class<?> propertyClass) {
    assert bean != null;
    assert !StringUtils.isEmpty(propertyName);
    assert propertyClass != null;
    try {
      PropertyDescriptor descriptor = PropertyUtils.getPropertyDescriptor(bean, propertyName);
      if (descriptor == null)
        return false;
      // The test is declared type assignable from the requested class: a property declared as
      // Object passes for String.class, one declared as String fails for Object.class, and a
      // setter-only property fails.
      if (descriptor.getReadMethod() != null && descriptor.getPropertyType().isAssignableFrom(propertyClass))
        return true;
      else
        return false;
    }

    catch (IllegalAccessException e) {
      return false;
    }

    catch (InvocationTargetException e) {
      return false;
    }

    catch (NoSuchMethodException e) {
      return false;
    }
  }

  public static boolean hasReadableProperty(Object bean, String propertyName) {
    assert bean != null;
    assert !StringUtils.isEmpty(propertyName);

    return PropertyUtils.isReadable(bean, propertyName);
  }

  public static boolean hasReadableProperties(Object bean, String... propertyNames) {
    assert bean != null;
    assert propertyNames != null;

    for (String propertyName : propertyNames)
      if (!hasReadableProperty(bean, propertyName))
        return false;

    return true;
  }

  public static Collection<String> getReadablePropertyNames(Object bean, String... excludedProperties) {
    assert bean != null;
    assert excludedProperties != null;
    // Each excluded name must itself be readable, so with assertions enabled a misspelt exclusion
    // fails here.
    assert hasReadableProperties(bean, excludedProperties);

    PropertyDescriptor[] descriptors = PropertyUtils.getPropertyDescriptors(bean);

    Collection<String> result = new ArrayList<String>(descriptors.length);
    // Keeps only descriptors that have a getter and whose name is not in the exclusion list.
    for (PropertyDescriptor descriptor : descriptors)
      if (descriptor.getReadMethod() != null
          && (excludedProperties == null || !Arrays.asList(excludedProperties).contains(descriptor.getName())))
        result.add(descriptor.getName());

    return result;
  }

}
