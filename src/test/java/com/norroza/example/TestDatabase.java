package com.norroza.example;

import com.norroza.bzngine.engines.jpa.test.configuration.EntityManagerFactoryForTestingBase;
import com.norroza.bzngine.engines.jpa.test.configuration.PersistentClassRemovalInformation;
import com.norroza.commons.collections.ListUtils;

import javax.persistence.Persistence;

/**
 * The test database shared by all tests: the "test" persistence unit, emptied association table
 * first, then stores before the cities they reference.
 */
public class TestDatabase extends EntityManagerFactoryForTestingBase {

  private static TestDatabase instance;

  @SuppressWarnings( { "unchecked", "rawtypes" } )
  private TestDatabase() {
    super( "test",
           ListUtils.createList( new PersistentClassRemovalInformation( Store.class ),
                                 new PersistentClassRemovalInformation( City.class ) ),
           ListUtils.createList( Store.ASSOCIATION_TABLE ) );
    setFactory( Persistence.createEntityManagerFactory( getPersistenceUnitName() ) );
  }

  public static synchronized TestDatabase get() {
    if( instance == null ) {
      instance = new TestDatabase();
    }
    return instance;
  }
}
