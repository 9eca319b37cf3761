/*
 * Checks how HibernateExceptionHelper maps Hibernate exceptions to their JPA counterparts, with
 * and without a session to resolve the entity. A store is persisted first so the stale-state
 * exception names a real row.
 */
package com.norroza.bzngine.engines.hibernate;

import com.norroza.example.Store;
import com.norroza.example.TestDatabaseTestBase;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.hibernate.HibernateException;
import org.hibernate.NonUniqueResultException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.TransientObjectException;
import org.hibernate.UnresolvableObjectException;
import org.hibernate.exception.ConstraintViolationException;
import org.testng.annotations.Test;

public class HibernateExceptionHelperTest extends TestDatabaseTestBase {

  @Test
  public void test_getEquivalentJpaException() {
    Store store = new Store( "stale" );
    ds().persistAll( store );
    Session session = HibernateEntityManagerHelper.getSession( ds().createEntityManagerAndBeginRollbackTransaction() );

    StaleObjectStateException stale = new StaleObjectStateException( Store.class.getName(), store.getId() );
    // Given a session, the entity name and id carried by the stale-state exception are resolved;
    // the test expects the same instance session.load returns, with the original exception kept as
    // the cause.
    OptimisticLockException withEntity = (OptimisticLockException) HibernateExceptionHelper.getEquivalentJpaException( session, stale );
    assertSame( withEntity.getEntity(), session.load( Store.class, store.getId() ) );
    assertSame( withEntity.getCause(), stale );
    // Without a session there is nothing to load the entity from, so the entity is expected to be
    // null.
    assertNull( ((OptimisticLockException) HibernateExceptionHelper.getEquivalentJpaException( stale )).getEntity() );

    // A constraint violation maps to EntityExistsException, both not-found kinds to
    // EntityNotFoundException, a non-unique result to the JPA NonUniqueResultException, and a
    // transient object to IllegalStateException.
    assertTrue( HibernateExceptionHelper.getEquivalentJpaException( new ConstraintViolationException( "duplicate", null, "unique" ) ) instanceof EntityExistsException );
    assertTrue( HibernateExceptionHelper.getEquivalentJpaException( new ObjectNotFoundException( 1L, "Store" ) ) instanceof EntityNotFoundException );
    assertTrue( HibernateExceptionHelper.getEquivalentJpaException( new UnresolvableObjectException( 1L, "Store" ) ) instanceof EntityNotFoundException );
    assertTrue( HibernateExceptionHelper.getEquivalentJpaException( new NonUniqueResultException( 2 ) ) instanceof javax.persistence.NonUniqueResultException );
    assertTrue( HibernateExceptionHelper.getEquivalentJpaException( new TransientObjectException( "transient" ) ) instanceof IllegalStateException );
    // Anything left unmatched falls back to a plain PersistenceException, compared by exact class,
    // so a subclass would fail this check.
    assertEquals( HibernateExceptionHelper.getEquivalentJpaException( new HibernateException( "other" ) ).getClass(), PersistenceException.class );
  }
}
