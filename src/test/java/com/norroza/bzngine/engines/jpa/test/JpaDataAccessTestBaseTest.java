/*
 * Runs the two small test classes below through their own TestNG instance and collects every
 * message rendered on the C3P0ConnectionDebugger logger. Ordinary takes all its managers from
 * ds(); it must log nothing and give back every connection it checked out. LeavesConnectionOut
 * opens its own manager and begins a transaction, and must make the teardown log exactly one
 * warning. The finally removes the appender and closes the manager left open.
 */
package com.norroza.bzngine.engines.jpa.test;

import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.c3p0.debug.C3P0ConnectionDebugger;
import com.norroza.commons.testng.AssertEx;
import com.norroza.example.City;
import com.norroza.example.TestDatabaseTestBase;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.testng.TestNG;
import org.testng.annotations.Test;

/**
 * Runs two caller test classes through TestNG and reads what their teardowns log.
 */
public class JpaDataAccessTestBaseTest extends AssertEx {

  @Test
  public void test_teardownLogsConnectionsNotReleased() {
    final List<String> warnings = new ArrayList<String>();
    AppenderSkeleton appender = new AppenderSkeleton() {
      @Override
      protected void append( LoggingEvent event ) {
        warnings.add( event.getRenderedMessage() );
      }

      @Override
      public void close() {
      }

      @Override
      public boolean requiresLayout() {
        return false;
      }
    };
    Logger.getLogger( C3P0ConnectionDebugger.class ).addAppender( appender );
    try {
      // Counts are taken before the run so only Ordinary's share is compared: at least one
      // checkout, and as many checkins as checkouts.
      int checkins = C3P0ConnectionDebugger.getCheckins();
      int checkouts = C3P0ConnectionDebugger.getCheckouts();
      run( Ordinary.class );
      assertEmpty( warnings );
      assertTrue( C3P0ConnectionDebugger.getCheckouts() > checkouts );
      assertEquals( C3P0ConnectionDebugger.getCheckins() - checkins, C3P0ConnectionDebugger.getCheckouts() - checkouts );

      run( LeavesConnectionOut.class );
      assertSize( warnings, 1 );
      // The warning is expected to report Offset= 1, matching the one manager left holding a
      // connection.
      assertTrue( warnings.get( 0 ).contains( "Offset= 1" ), warnings.get( 0 ) );
    } finally {
      Logger.getLogger( C3P0ConnectionDebugger.class ).removeAppender( appender );
      if( LeavesConnectionOut.left != null ) {
        EntityManagerHelper.closeWithRollbackIfInTransaction( LeavesConnectionOut.left );
      }
    }
  }

  private static void run( Class<?> testClass ) {
    // TestNG(false) leaves out the default listeners and verbose 0 keeps the output quiet;
    // hasFailure then reports whether the inner class's own tests failed.
    TestNG testNG = new TestNG( false );
    testNG.setTestClasses( new Class[] { testClass } );
    testNG.setVerbose( 0 );
    testNG.run();
    assertFalse( testNG.hasFailure() );
  }
}

/** Its one test method leaves a manager holding a connection outside ds(). */
class LeavesConnectionOut extends TestDatabaseTestBase {
  /**
   * Static so the outer test can reach it after TestNG has finished and close it.
   */
  static EntityManager left;

  public void test_leavesManagerInTransaction() {
    left = getFactory().createEntityManager();
    left.getTransaction().begin();
    left.createQuery( "SELECT c FROM City c" ).getResultList();
  }
}

/** An ordinary test class: all its managers come from ds(). */
class Ordinary extends TestDatabaseTestBase {
  public void test_storesAndReads() {
    ds().persistAll( new City( "Bilbao" ) );
    ds().createEntityManagerAndBeginRollbackTransaction().createQuery( "SELECT c FROM City c" ).getResultList();
  }
}
