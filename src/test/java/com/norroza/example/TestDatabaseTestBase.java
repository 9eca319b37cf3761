package com.norroza.example;

import com.norroza.bzngine.engines.jpa.test.JpaDataAccessTestBase;
import com.norroza.bzngine.engines.jpa.test.configuration.EntityManagerFactoryForTesting;

/**
 * The data access tests' base: each test method gets ds() on the shared TestDatabase.
 */
public abstract class TestDatabaseTestBase extends JpaDataAccessTestBase {

  @Override
  protected EntityManagerFactoryForTesting getFactory() {
    return TestDatabase.get();
  }
}
