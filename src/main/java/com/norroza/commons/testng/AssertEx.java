/*
 * Extends TestNG's Assert with helpers that compare nullable values, lists element by element, and
 * bean properties read by name through Commons BeanUtils' PropertyUtils. The nullable variants all
 * go through assertEqualsNullable, so a null actual passes only when expected is also null. The
 * list variants first assert equal sizes, then compare index by index. Precondition checks use
 * Java assert, so they run only when assertions are enabled.
 */
package com.norroza.commons.testng;

import com.norroza.commons.lang.UnexpectedException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.lang.StringUtils;
import org.testng.Assert;

public class AssertEx extends Assert {

  /**
   * A null actual is checked with assertNull on expected, so assertEquals is reached only with a
   * non-null actual.
   */
  public static void assertEqualsNullable(
    Object actual, Object expected) {
    if( actual == null ) {
      assertNull( expected );
    } else {
      // Not null, check for match
      assertEquals( actual, expected );
    }
  }

  public static void assertEqualsNullableForList(
    List<?> actual, List<?> expected) {
    assert actual != null;
    assert expected != null;

    // Sizes are compared first so the loop cannot index past the end of expected; for example,
    // sizes 2 and 3 fail here.
    assertEquals( actual.size(), expected.size() );
    for( int i = 0; i < actual.size(); i++ ) {
      assertEqualsNullable( actual.get( i ), expected.get( i ) );
    }
  }


  public static void assertEqualsProperty(
    Object actual,
    Object expected,
    String property ) throws IllegalAccessException, InvocationTargetException,
                             NoSuchMethodException {
    assert actual != null;
    assert expected != null;
    assert !StringUtils.isEmpty( property );

    // getProperty resolves the name through the bean's getters and throws NoSuchMethodException to
    // the caller when no readable property has that name.
    Object actualProperty =
      BeanUtilsBean.getInstance().getPropertyUtils().getProperty(
        actual, property );
    Object expectedProperty =
      BeanUtilsBean.getInstance().getPropertyUtils().getProperty(
        expected, property );
    assertEquals( actualProperty, expectedProperty );
  }

  public static void assertEqualsPropertyNullable(
    Object actual,
    Object expected,
    String property ) throws IllegalAccessException, InvocationTargetException,
                             NoSuchMethodException {
    assert actual != null;
    assert expected != null;
    assert !StringUtils.isEmpty( property );

    Object actualProperty =
      BeanUtilsBean.getInstance().getPropertyUtils().getProperty(
        actual, property );
    Object expectedProperty =
      BeanUtilsBean.getInstance().getPropertyUtils().getProperty(
        expected, property );
    assertEqualsNullable( actualProperty, expectedProperty );
  }

  public static void assertEqualsPropertyForList(
    String itemsProperty,
    List<?> actual,
    Object... expectedPropertyValues) throws IllegalAccessException,
                                        InvocationTargetException,
                                        NoSuchMethodException {

    assert actual != null;
    assert expectedPropertyValues != null;
    assert !StringUtils.isEmpty( itemsProperty );
    // One expected value per list item, in list order: a three-item list needs exactly three
    // values.
    assertEquals( actual.size(), expectedPropertyValues.length );
    for( int i = 0; i < actual.size(); i++ ) {
      Object actualObject =
        BeanUtilsBean.getInstance().getPropertyUtils().getProperty( actual.get(
          i ), itemsProperty );
      Object expectedObject = expectedPropertyValues[i];
      // The property name is passed as the assertion message, so a failure shows which property
      // differed.
      assertEquals( actualObject, expectedObject, itemsProperty );
    }
  }

  public static void assertEqualsPropertyForListNullable(
    String itemsProperty,
    List<?> actual,
    Object... expectedPropertyValues) throws IllegalAccessException,
                                        InvocationTargetException,
                                        NoSuchMethodException {
    assert actual != null;
    assert expectedPropertyValues != null;
    assert !StringUtils.isEmpty( itemsProperty );
    assertEquals( actual.size(), expectedPropertyValues.length );
    for( int i = 0; i < actual.size(); i++ ) {
      Object actualObject =
        BeanUtilsBean.getInstance().getPropertyUtils().getProperty( actual.get(
          i ), itemsProperty );
      Object expectedObject = expectedPropertyValues[i];
      // Null property values pass here when the matching expected value is also null.
      assertEqualsNullable( actualObject, expectedObject );
    }
  }

  public static void assertSize( Collection<?> collection, int expectedSize ) {
    assert collection != null;
    assert expectedSize >= 0;

    assertEquals( collection.size(), expectedSize );
  }

  public static void assertEmpty( Iterable<?> iterable ) {
    assert iterable != null;

    // Looks only at whether a first element exists, so it never walks the whole iterable.
    assertFalse( iterable.iterator().hasNext() );
  }
  
  public static void assertPropertiesEqual(
    Object obj1, Object obj2, String... propertyNames)
    throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    
    // obj1 is the actual side; checking stops at the first differing property, and an empty
    // propertyNames asserts nothing.
    for( String property : propertyNames ) {
      assertEqualsPropertyNullable( obj1, obj2, property );
    }

  }
  
  /**
   * Same checks as assertPropertiesEqual, but the checked reflection exceptions are wrapped in
   * UnexpectedException with the failing property name, so callers need no throws clause.
   */
  public static void assertPropertiesEqualSilent(
    Object obj1, Object obj2, String... propertyNames) {
    
    for( String property : propertyNames ) {
      try {
        assertEqualsPropertyNullable(obj1, obj2, property);
      } catch (IllegalAccessException e) {
        throw new UnexpectedException( property, e );
      } catch (InvocationTargetException e) {
        throw new UnexpectedException( property, e );
      } catch (NoSuchMethodException e) {
        throw new UnexpectedException( property, e );
      }
    }
  }
}
