/*
 * One test counts a bulk delete and checks canFind on a city that was never stored and on an empty
 * list. The other shows that closing with rollback discards a flushed insert, and that removeAll
 * deletes only the entities it is given.
 */
package com.norroza.bzngine.engines.jpa;

import com.norroza.commons.collections.ListUtils;
import com.norroza.example.City;
import com.norroza.example.TestDatabaseTestBase;

import javax.persistence.EntityManager;

import org.testng.annotations.Test;

/**
 * The rules of EntityManagerHelper and EntityManagerFactoryHelper that the DAO suite doesn't reach.
 */
public class EntityManagerHelperTest extends TestDatabaseTestBase {

  @Test
  public void test_executeUpdateAndCanFind() {
    ds().persistAll( new City( "Bilbao" ), new City( "Donostia" ) );
    EntityManager entityManager = ds().createEntityManagerAndBeginReadWriteTransaction();

    // Both cities persisted above are deleted, so the update count is 2.
    assertEquals( EntityManagerHelper.executeUpdate( entityManager, "DELETE FROM City" ), 2 );
    // A new city that was never persisted can't be found, while an empty list counts as found.
    assertFalse( EntityManagerHelper.canFind( entityManager, ListUtils.createList( new City( "Gasteiz" ) ) ) );
    assertTrue( EntityManagerHelper.canFind( entityManager, ListUtils.<City>createList() ) );
  }

  @Test
  public void test_rollbackAndRemoveAll() {
    EntityManager entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginReadWriteTransaction( getFactory() );
    City rolledBack = new City( "Bilbao" );
    EntityManagerHelper.persistAll( entityManager, rolledBack );
    entityManager.flush();
    EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager );
    assertFalse( entityManager.isOpen() );
    // The id was assigned at flush and stays on the object after the rollback, but the row is
    // gone.
    assertNotNull( rolledBack.getId() );
    assertFalse( ds().canFind( rolledBack ) );

    City removed = new City( "Donostia" );
    City kept = new City( "Gasteiz" );
    ds().persistAll( removed, kept );
    EntityManagerFactoryHelper.removeAll( getFactory(), ListUtils.createList( removed ) );
    assertFalse( ds().canFind( removed ) );
    assertTrue( ds().canFind( kept ) );
  }
}
