/*
 * Checks that emptyDatabase clears the association table and then the listed classes in list
 * order, handing City to a custom deleter. The deleter records the association-table count and the
 * store count it sees, then bulk-deletes the cities. Seeing [0, 0] shows Store_City and Store were
 * already empty when City's turn came. The anonymous subclass sets the shared test factory in its
 * instance initializer.
 */
package com.norroza.bzngine.engines.jpa.test.configuration;

import com.norroza.commons.collections.ListUtils;
import com.norroza.example.City;
import com.norroza.example.Store;
import com.norroza.example.StoreTester;
import com.norroza.example.TestDatabase;
import com.norroza.example.TestDatabaseTestBase;

import java.util.List;

import javax.persistence.EntityManager;

import org.testng.annotations.Test;

public class EntityManagerFactoryForTestingBaseTest extends TestDatabaseTestBase {

  @Test
  @SuppressWarnings( { "unchecked", "rawtypes" } )
  public void test_emptyDatabase() {
    Store store = new StoreTester( getSeed() ).createUniqueInstance();
    ds().persistAll( store.getCity(), store );

    // The custom deleter of the last class counts what the association table and the first class
    // still hold when it is called.
    final List<Object> countsSeenByCityDeleter = ListUtils.createList();
    EntityManagerFactoryForTestingBase.AllInstancesDeleter<City, Long> cityDeleter = new EntityManagerFactoryForTestingBase.AllInstancesDeleter<City, Long>() {
      @Override
      public void removeAllInstances( EntityManager entityManager ) {
        countsSeenByCityDeleter.add( entityManager.createNativeQuery( "SELECT COUNT(*) FROM " + Store.ASSOCIATION_TABLE ).getSingleResult() );
        countsSeenByCityDeleter.add( entityManager.createQuery( "SELECT COUNT(s) FROM Store s" ).getSingleResult() );
        new EntityManagerFactoryForTestingBase.BulkDeleteAllInstancesDeleter<City, Long>( City.class ).removeAllInstances( entityManager );
      }
    };
    EntityManagerFactoryForTestingBase database = new EntityManagerFactoryForTestingBase(
        "test",
        ListUtils.createList( new PersistentClassRemovalInformation( Store.class ),
                              new PersistentClassRemovalInformation( City.class, cityDeleter ) ),
        ListUtils.createList( Store.ASSOCIATION_TABLE ) ) {
      {
        setFactory( TestDatabase.get() );
      }
    };

    database.emptyDatabase();
    // The counts come back as whatever type the queries return, so the list is compared through
    // toString.
    assertEquals( countsSeenByCityDeleter.toString(), "[0, 0]" );
    assertFalse( ds().canFind( store ) );
    assertFalse( ds().canFind( store.getCity() ) );

    // Passing a manager that already has a transaction begun is refused by an assertion.
    expectThrows( AssertionError.class, () -> database.emptyDatabase( ds().createEntityManagerAndBeginRollbackTransaction() ) );
  }
}
