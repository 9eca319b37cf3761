/*
 * Checks that the manager keeps one transaction and entity manager per thread and reuses them on
 * repeated ensureTransactionStarted calls. endTransaction is expected to commit, or to roll back
 * once setRollbackOnly was called. A second thread gets its own entity manager, and join makes its
 * result visible before the assertions.
 */
package com.norroza.bzngine.engines.jpa;

import com.norroza.bzngine.engines.JpaDataAccessManager;
import com.norroza.example.City;
import com.norroza.example.TestDatabaseTestBase;

import javax.persistence.EntityManager;

import org.testng.annotations.Test;

public class SingleEntityManagerFactoryDataAccessManagerTest extends TestDatabaseTestBase {

  @Test
  public void test_oneTransactionPerThread() throws InterruptedException {
    final JpaDataAccessManager manager = new SingleEntityManagerFactoryDataAccessManager( getFactory() );
    assertFalse( manager.isInTransaction() );
    manager.ensureTransactionStarted();
    EntityManager first = manager.getEntityManager();
    assertTrue( manager.isInReadWriteTransaction() );
    manager.ensureTransactionStarted();
    assertSame( manager.getEntityManager(), first );

    // A one-element array lets the anonymous thread hand its manager back, since it can't assign a
    // local variable.
    final EntityManager[] otherThreads = new EntityManager[1];
    Thread thread = new Thread() {
      @Override
      public void run() {
        manager.ensureTransactionStarted();
        otherThreads[0] = manager.getEntityManager();
        manager.endTransaction();
      }
    };
    thread.start();
    thread.join();
    assertNotNull( otherThreads[0] );
    assertNotSame( otherThreads[0], first );

    City committed = new City( "Bilbao" );
    first.persist( committed );
    // Ending a transaction not marked rollback-only commits the city and closes the manager.
    manager.endTransaction();
    assertFalse( first.isOpen() );
    assertFalse( manager.isInTransaction() );
    assertTrue( ds().canFind( committed ) );

    // Starting again after the end gives a new manager rather than the closed one.
    manager.ensureTransactionStarted();
    assertNotSame( manager.getEntityManager(), first );
    City rolledBack = new City( "Donostia" );
    manager.getEntityManager().persist( rolledBack );
    manager.setRollbackOnly();
    assertTrue( manager.isInRollbackTransaction() );
    manager.endTransaction();
    assertFalse( manager.isInTransaction() );
    assertFalse( ds().canFind( rolledBack ) );
  }
}
