/*
 * Runs the inherited DAO test suite against StoreDao by supplying three hooks: the shared test
 * database, a seeded generator of Store instances, and a DAO bound to whichever EntityManager the
 * base class passes in.
 */
package com.norroza.example;

import com.norroza.bzngine.dao.hibernate.test.JpaHibernateDaoTestBase;
import com.norroza.bzngine.engines.jpa.test.configuration.EntityManagerFactoryForTesting;
import com.norroza.bzngine.entities.test.PersistentInstanceTester;

import javax.persistence.EntityManager;

/**
 * Runs the library's inherited DAO suite on StoreDao, as a caller tests a DAO.
 */
public class StoreDaoTest extends JpaHibernateDaoTestBase<StoreDao, Store, Long> {

  @Override
  protected EntityManagerFactoryForTesting getFactory() {
    return TestDatabase.get();
  }

  @Override
  protected PersistentInstanceTester<Store> createEntityInstanceGenerator() {
    // The seed comes from the base class, so every generated store follows that seed.
    return new StoreTester( getSeed() );
  }

  @Override
  protected StoreDao createDao( EntityManager entityManager ) {
    return new StoreDao( entityManager );
  }
}
