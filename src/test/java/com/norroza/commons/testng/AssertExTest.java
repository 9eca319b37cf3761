/*
 * Checks AssertEx's null-aware equality, its property comparisons on City beans and its empty and
 * size assertions, each against a passing and a failing case.
 */
package com.norroza.commons.testng;

import com.norroza.commons.collections.ListUtils;
import com.norroza.commons.lang.UnexpectedException;
import com.norroza.example.City;

import java.util.List;

import org.testng.annotations.Test;

public class AssertExTest extends AssertEx {

  @Test
  public void test_assertEqualsNullable() {
    assertEqualsNullable( null, null );
    assertEqualsNullable( "a", "a" );
    expectThrows( AssertionError.class, () -> assertEqualsNullable( null, "a" ) );
    expectThrows( AssertionError.class, () -> assertEqualsNullable( "a", "b" ) );
  }

  @Test
  public void test_propertyAssertions() throws Exception {
    City bilbao = new City( "Bilbao" );
    City donostia = new City( "Donostia" );
    List<City> cities = ListUtils.createList( bilbao, donostia );

    assertEqualsProperty( bilbao, new City( "Bilbao" ), "name" );
    expectThrows( AssertionError.class, () -> assertEqualsProperty( bilbao, donostia, "name" ) );
    assertEqualsPropertyNullable( new City( null ), new City( null ), "name" );
    assertEqualsPropertyForList( "name", cities, "Bilbao", "Donostia" );
    // A failing list comparison starts its message with the property name.
    assertTrue( expectThrows( AssertionError.class, () -> assertEqualsPropertyForList( "name", cities, "Bilbao", "Gasteiz" ) ).getMessage().startsWith( "name" ) );
    // A null expectation still fails against the non-null Donostia.
    expectThrows( AssertionError.class, () -> assertEqualsPropertyForListNullable( "name", cities, "Bilbao", null ) );
    assertPropertiesEqual( bilbao, new City( "Bilbao" ), "name", "id" );
    expectThrows( AssertionError.class, () -> assertPropertiesEqualSilent( bilbao, donostia, "id", "name" ) );
    // An unknown property raises UnexpectedException carrying the property name as its message,
    // not an AssertionError.
    assertEquals( expectThrows( UnexpectedException.class, () -> assertPropertiesEqualSilent( bilbao, donostia, "nosuch" ) ).getMessage(), "nosuch" );
  }

  @Test
  public void test_assertEmptyAndSize() {
    assertEmpty( ListUtils.createList() );
    expectThrows( AssertionError.class, () -> assertEmpty( ListUtils.createList( "a" ) ) );
    assertSize( ListUtils.createList( "a", "b" ), 2 );
    expectThrows( AssertionError.class, () -> assertSize( ListUtils.createList( "a" ), 2 ) );
  }
}
