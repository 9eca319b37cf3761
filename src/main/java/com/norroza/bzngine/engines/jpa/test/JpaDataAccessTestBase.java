package com.norroza.bzngine.engines.jpa.test;

import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.bzngine.engines.jpa.test.configuration.EntityManagerFactoryForTesting;
import com.norroza.c3p0.debug.C3P0ConnectionDebugger;
import com.norroza.commons.testng.TestBase;

import java.util.List;

import javax.persistence.EntityManager;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Each test method gets its own support object and an emptied database.
 */
@Test( groups="dataaccess")
public abstract class JpaDataAccessTestBase extends TestBase {

  // To be defined in concrete test classes
  protected abstract EntityManagerFactoryForTesting getFactory();

  // Derived classes use ds() to access the database and to create entities and entity managers
  private EntityManagerFactoryTestSupport ds;
  // The pool's counts when the test method was set up
  private int priorCheckins;
  private int priorCheckouts;
  protected EntityManagerFactoryTestSupport ds() {
    return ds;
  }

  /**
   * The list entries come first, then moreEntities; a list of 2 plus 1 extra gives an array of 3
   * with the extra at index 2. The factory overload persists through the factory, not through a
   * caller's entity manager.
   */
  protected static void persistAll( EntityManagerFactoryTestSupport ds, List<Object> entities, Object... moreEntities) {
    // Join the list and the extra entities into a single array
    int i=0;
    Object[] objects = new Object[ entities.size() + moreEntities.length];
    for( i=0; i<entities.size(); i++) {
      objects[i] = entities.get( i);
    }
    int j=0;
    for( i=entities.size(); i<objects.length; i++, j++) {
      objects[i] = moreEntities[j];
    }

    ds.persistAll( objects);
  }

  protected static void persistAll( EntityManager em, List<Object> entities, Object... moreEntities) {
    // Join the list and the extra entities into a single array
    int i=0;
    Object[] objects = new Object[ entities.size() + moreEntities.length];
    for( i=0; i<entities.size(); i++) {
      objects[i] = entities.get( i);
    }
    int j=0;
    for( i=entities.size(); i<objects.length; i++, j++) {
      objects[i] = moreEntities[j];
    }

    EntityManagerHelper.persistAll( em, objects);
  }

  // ==============================
  // Test Setup and TearDown
  // ==============================

  @Override
  @BeforeMethod
  protected void methodSetUp() {
    super.methodSetUp();
    priorCheckins = C3P0ConnectionDebugger.getCheckins();
    priorCheckouts = C3P0ConnectionDebugger.getCheckouts();
    // getFactory is called again for every method and must not return null, or the support
    // constructor's assert fails.
    ds = new EntityManagerFactoryTestSupport ( getFactory());
    ds().setUp();
  }

  @Override
  @AfterMethod
  protected void methodTearDown() {
    // The entity managers are closed before the connection check and before the parent teardown
    // runs.
    ds().tearDown();
    checkAllDatabaseConnectionsReleased();
    super.methodTearDown();
  }

  private void checkAllDatabaseConnectionsReleased() {
    C3P0ConnectionDebugger.logOutstandingConnections( priorCheckins, priorCheckouts);
  }

}
