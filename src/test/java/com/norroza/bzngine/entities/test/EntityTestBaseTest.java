/*
 * Runs EntityTestBase with a StoreTester built from the current seed. It checks that the seed
 * restarts for each test method, what the tester's generators produce, and that comparing
 * collections by id ignores their order.
 */
package com.norroza.bzngine.entities.test;

import com.norroza.bzngine.entities.PersistentEntity;
import com.norroza.commons.collections.ListUtils;
import com.norroza.example.Store;
import com.norroza.example.StoreTester;

import java.util.List;

import org.joda.time.DateMidnight;
import org.joda.time.DateTime;
import org.testng.annotations.Test;

/**
 * EntityTestBase run with the StoreTester generator, the generator's values and
 * PersistentEntityTestHelper's collection check.
 */
public class EntityTestBaseTest extends EntityTestBase<Store> {

  @Override
  protected InstanceTester<Store> createEntityInstanceGenerator() {
    return new StoreTester( getSeed() );
  }

  /** Both test methods see seed 0 first. */
  @Test
  public void test_freshSeedsForEachMethod() {
    // Names are the running count padded to five digits, so the first two are 00000 and 00001.
    assertEquals( createUniqueEntity().getName(), "00000" );
    assertEquals( createUniqueEntity().getName(), "00001" );
  }

  @Test
  public void test_generatedValues() {
    assertEquals( createUniqueEntity().getName(), "00000" );
    StoreTester tester = (StoreTester) eg();
    // 42 is padded with zeros to five characters, like the generated names.
    assertEquals( tester.newString( 42, 5, 10 ), "00042" );
    // Day 31 after 1900-01-01 lands on 1 February.
    assertEquals( tester.newDateMidnight( 31 ), new DateMidnight( 1900, 2, 1 ) );
    assertEquals( tester.newDateTime( 25 ), new DateTime( 1900, 1, 26, 1, 25, 26, 27 ) );
  }

  @Test
  public void test_assertEqualCollectionsById() {
    List<PersistentEntity<Long>> items = ListUtils.createList( entity( 1L ), entity( 2L ) );
    PersistentEntityTestHelper.assertEqualCollectionsById( items, ListUtils.createList( entity( 2L ), entity( 1L ) ) );
    expectThrows( AssertionError.class, () -> PersistentEntityTestHelper.assertEqualCollectionsById( items, ListUtils.createList( entity( 1L ), entity( 3L ) ) ) );
  }

  private static PersistentEntity<Long> entity( Long id ) {
    // The lambda implements PersistentEntity with only the id getter, which is all a comparison by
    // id reads.
    return () -> id;
  }
}
