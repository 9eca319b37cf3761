/*
 * Checks that four precondition tests inherited through StoreDaoTest fail when the DAO under test
 * skips its checks. UncheckedStoreDaoTest puts in a StoreDao subclass that tolerates a closed
 * manager, a null id, a null entity and an already managed entity. expectFailure runs one
 * inherited test between the suite's set-up and tear-down and expects IllegalStateException from
 * it.
 */
package com.norroza.bzngine.dao.test;

import com.norroza.example.Store;
import com.norroza.example.StoreDao;
import com.norroza.example.StoreDaoTest;

import javax.persistence.EntityManager;

import org.testng.Assert.ThrowingRunnable;
import org.testng.annotations.Test;

/**
 * The inherited precondition tests must fail on a DAO that does not check their precondition.
 */
public class JpaDaoTestBaseTest {

  @Test
  public void test_preconditionTestsFailWhenTheDaoDoesNotCheck() {
    UncheckedStoreDaoTest suite = new UncheckedStoreDaoTest();
    suite.expectFailure( suite::test_constructor_preconditionEntityManagerMustBeOpen );
    suite.expectFailure( suite::test_findById_preconditionIdMustNotBeNull );
    suite.expectFailure( suite::test_persist_preconditionEntityMustNotBeNull );
    suite.expectFailure( suite::test_persist_preconditionEntityMustNotBeManaged );
  }

  static class UncheckedStoreDaoTest extends StoreDaoTest {
    void expectFailure( ThrowingRunnable test ) {
      // Set-up and tear-down are called by hand because the inherited test is invoked directly
      // here; the finally keeps the tear-down even when the expectation fails.
      methodSetUp();
      try {
        expectThrows( IllegalStateException.class, test );
      } finally {
        methodTearDown();
      }
    }

    @Override
    protected StoreDao createDao( EntityManager entityManager ) {
      // A closed manager is swapped for a fresh one from ds(), so the constructor is never handed
      // a closed one.
      return new StoreDao( entityManager.isOpen() ? entityManager : ds().createEntityManager() ) {
        @Override
        public Store findById( Long id ) {
          return id == null ? null : super.findById( id );
        }

        @Override
        public void persist( Store instance ) {
          if( instance != null && !isManaged( instance ) ) {
            super.persist( instance );
          }
        }
      };
    }
  }
}
