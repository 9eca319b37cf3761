/*
 * Checks that tearDown closes every manager the support created or was given through makeManaged.
 * It also checks that the same manager can't be handed over twice, that canFindAll refuses an
 * empty list, and that loadForRollback returns a separate copy of a stored city with its stored
 * name.
 */
package com.norroza.bzngine.engines.jpa.test;

import com.norroza.commons.collections.ListUtils;
import com.norroza.example.City;
import com.norroza.example.TestDatabaseTestBase;

import javax.persistence.EntityManager;

import org.testng.annotations.Test;

public class EntityManagerFactoryTestSupportTest extends TestDatabaseTestBase {

  @Test
  public void test_support() {
    EntityManagerFactoryTestSupport support = new EntityManagerFactoryTestSupport( getFactory() );
    support.setUp();
    EntityManager plain = support.createEntityManager();
    EntityManager readWrite = support.createEntityManagerAndBeginReadWriteTransaction();
    EntityManager own = getFactory().createEntityManager();
    support.makeManaged( own );
    expectThrows( AssertionError.class, () -> support.makeManaged( own ) );
    expectThrows( AssertionError.class, () -> support.canFindAll( ListUtils.<City>createList() ) );

    City city = new City( "Bilbao" );
    support.persistAll( city );
    City loaded = support.loadForRollback( city );
    assertNotSame( loaded, city );
    assertEquals( loaded.getName(), "Bilbao" );

    support.tearDown();
    assertFalse( plain.isOpen() );
    assertFalse( readWrite.isOpen() );
    assertFalse( own.isOpen() );
  }
}
