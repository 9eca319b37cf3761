/*
 * Exercises BeanPredicates on City's name, alone and driven by Iterables2.findFirst and contains,
 * then sorting with CaseInsensitiveStringPropertyComparator and PropertyUtilsHelper's
 * readable-property checks.
 */
package com.norroza.commons.bean;

import com.google.common.base.Predicate;
import com.norroza.commons.collections.ListUtils;
import com.norroza.commons.testng.AssertEx;
import com.norroza.example.City;
import com.norroza.google.common.collect.Iterables2;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

/**
 * BeanPredicates with Iterables2, CaseInsensitiveStringPropertyComparator and PropertyUtilsHelper
 * on the City bean.
 */
public class BeanHelpersTest extends AssertEx {

  @Test
  public void test_predicatesWithIterables2() {
    Predicate<City> bilbao = BeanPredicates.propertyEqualsIgnoreCase( "name", "BILBAO" );
    assertTrue( bilbao.apply( new City( "bilbao" ) ) );
    // A null name fails a non-null target, but a null target matches a null name, for both the
    // case-insensitive and the exact predicate.
    assertFalse( bilbao.apply( new City( null ) ) );
    assertTrue( BeanPredicates.<City>propertyEqualsIgnoreCase( "name", null ).apply( new City( null ) ) );
    assertFalse( BeanPredicates.<City>propertyEqualsIgnoreCase( "name", null ).apply( new City( "Bilbao" ) ) );

    Predicate<City> exactly = BeanPredicates.propertyEquals( "name", String.class, "Bilbao" );
    assertTrue( exactly.apply( new City( "Bilbao" ) ) );
    // The exact predicate is case-sensitive, so bilbao fails against Bilbao.
    assertFalse( exactly.apply( new City( "bilbao" ) ) );
    assertTrue( BeanPredicates.<City, String>propertyEquals( "name", String.class, null ).apply( new City( null ) ) );

    List<City> cities = ListUtils.createList( new City( "Donostia" ), new City( "bilbao" ), new City( "Bilbao" ), new City( "Gasteiz" ) );
    // The wrapper counts its calls so the asserts can see how far each search walks the list.
    final int[] applied = { 0 };
    Predicate<City> counted = city -> {
      applied[0]++;
      return bilbao.apply( city );
    };
    assertSame( Iterables2.findFirst( cities, counted ), cities.get( 1 ) );
    // findFirst stops at the first match, bilbao at index 1, after two calls; contains stops at
    // the same place, adding two more for a total of 4.
    assertEquals( applied[0], 2 );
    assertTrue( Iterables2.contains( cities, counted ) );
    assertEquals( applied[0], 4 );
    // With no match, findFirst gives null and contains gives false.
    assertNull( Iterables2.findFirst( cities, BeanPredicates.<City>propertyEqualsIgnoreCase( "name", "Iruña" ) ) );
    assertFalse( Iterables2.contains( cities, BeanPredicates.<City>propertyEqualsIgnoreCase( "name", "Iruña" ) ) );
  }

  @Test
  public void test_caseInsensitiveComparator() throws Exception {
    List<City> cities = ListUtils.createList( new City( "Donostia" ), new City( "bilbao" ), new City( "Araba" ) );
    Collections.sort( cities, new CaseInsensitiveStringPropertyComparator<City>( "name" ) );
    // Ignoring case puts bilbao between Araba and Donostia, where a plain string sort would put it
    // last.
    assertEqualsPropertyForList( "name", cities, "Araba", "bilbao", "Donostia" );
  }

  @Test
  public void test_propertyUtilsHelper() {
    City city = new City( "Bilbao" );
    assertTrue( PropertyUtilsHelper.hasReadablePropertyWithType( city, "name", String.class ) );
    assertFalse( PropertyUtilsHelper.hasReadablePropertyWithType( city, "name", Integer.class ) );
    assertFalse( PropertyUtilsHelper.hasReadablePropertyWithType( city, "nosuch", String.class ) );
    assertTrue( PropertyUtilsHelper.hasReadableProperties( city, "name", "id" ) );
    assertFalse( PropertyUtilsHelper.hasReadableProperties( city, "name", "nosuch" ) );

    Collection<String> names = PropertyUtilsHelper.getReadablePropertyNames( city, "id", "version" );
    // The names passed in are left out; class appears because getClass counts as a readable bean
    // property.
    assertEqualsNoOrder( names.toArray(), new Object[] { "class", "name" } );
  }
}
