/*
 * Checks that createList returns a list that can be added to and compares equal by content, and
 * that a single-item list may hold null.
 */
package com.norroza.commons.collections;

import com.norroza.commons.testng.AssertEx;

import java.util.List;

import org.testng.annotations.Test;

public class ListUtilsTest extends AssertEx {

  @Test
  public void test_lists() {
    List<String> list = ListUtils.createList( "a" );
    list.add( "b" );
    assertEquals( list, ListUtils.createList( "a", "b" ) );

    List<String> single = ListUtils.createSingleItemList( null );
    assertSize( single, 1 );
    assertNull( single.get( 0 ) );
  }
}
