/*
 * Static helpers that drive a JPA EntityManager's resource-local transaction: begin it read-write
 * or rollback-only, persist or remove entities, commit or roll back, optionally close the manager,
 * and query its state. A rollback transaction is an active transaction whose rollback-only flag is
 * set, and the read-write and rollback predicates split active transactions on that flag.
 * Preconditions are checked only by assertions, so when assertions are disabled a wrong call
 * surfaces as whatever the EntityManager throws.
 */
package com.norroza.bzngine.engines.jpa;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

/**
 * Utility methods for JPA applications.
 */
public final class EntityManagerHelper {
	private EntityManagerHelper( ) { }

	public static void removeAll( EntityManager entityManager, Object... entities ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));
		assert( entities != null );

		// Entities are removed in argument order, and each must be managed by this entity manager,
		// as JPA's remove requires.
		for( Object object: entities ) {
			entityManager.remove( object );
		}
	}

	public static void removeAndCommit( EntityManager entityManager, Object... entities ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));
		assert( entities != null );

		removeAll( entityManager, entities );
		// The commit writes the removals; afterwards the transaction is inactive, but the manager
		// stays open.
		entityManager.getTransaction( ).commit( );
	}

	public static void persistAll( EntityManager entityManager, Object... entities ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));
		assert( entities != null );

		// Entities are persisted in argument order and only written when the transaction commits
		// or flushes.
		for( Object object: entities ) {
			entityManager.persist( object );
		}
	}

	public static void persistAndCommit( EntityManager entityManager, Object... entities ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));
		assert( entities != null );

		persistAll( entityManager, entities );
		entityManager.getTransaction( ).commit( );
	}

	public static void closeWithRollbackIfInTransaction( EntityManager entityManager ) {
		assert( entityManager != null );

		// This can run from a finally block after a commit: an inactive transaction is not rolled
		// back, and a manager that is already closed is not closed again.
		if( isInTransaction( entityManager )) {
			entityManager.getTransaction( ).rollback( );
		}

		if( entityManager.isOpen( )) {
			entityManager.close( );
		}
	}

	public static void beginReadWriteTransaction( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( !isInTransaction( entityManager ));

		entityManager.getTransaction().begin( );
	}

	public static void beginRollbackTransaction( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( !isInTransaction( entityManager ));

		// The transaction begins normally and the flag is set afterwards. It is then active, but
		// any commit attempt fails, and isInRollbackTransaction reports true.
		beginReadWriteTransaction( entityManager );
		entityManager.getTransaction().setRollbackOnly();
	}

	public static void commit( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));

		entityManager.getTransaction( ).commit( );
	}

	public static void commitAndClose( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));

		EntityManagerHelper.commit( entityManager );
		entityManager.close( );
	}

	public static void rollback( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInTransaction( entityManager ));

		entityManager.getTransaction( ).rollback( );
	}

	public static void rollbackAndClose( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInTransaction( entityManager ));

		EntityManagerHelper.rollback( entityManager );
		entityManager.close( );
	}

	public static boolean isInReadWriteTransaction( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );

		// With no active transaction the result is false; an active transaction with the rollback
		// flag also gives false; an active one without it gives true.
		if( !isInTransaction( entityManager )) return false;
		if( entityManager.getTransaction().getRollbackOnly() ) return false;

		return true;
	}

	public static boolean isInRollbackTransaction( EntityManager entityManager ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		if( !isInTransaction( entityManager )) return false;
		if( !entityManager.getTransaction().getRollbackOnly() ) return false;

		return true;
	}

	public static boolean isInTransaction( EntityManager entityManager ) {
		assert( entityManager != null );

		return entityManager.getTransaction().isActive();
	}

	public static int executeUpdate( EntityManager entityManager, String ejbQl ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInReadWriteTransaction( entityManager ));
		assert( !StringUtils.isEmpty( ejbQl ));

		// executeUpdate returns the number of rows changed. Entities already loaded in this
		// manager are not refreshed by it.
		Query query = entityManager.createQuery( ejbQl );
		return query.executeUpdate();
	}

	public static <T extends PersistentEntity<K>, K extends Serializable> boolean canFind( final EntityManager entityManager, final Collection<T> entities ) {
		assert( entityManager != null );
		assert( entityManager.isOpen() );
		assert( isInTransaction( entityManager ));
		assert( entities != null );

		for( T entity: entities ) {
			// An entity without an id counts as not found, without a query being run. The first
			// miss ends the loop, and an empty collection returns true.
			if(  entity.getId() == null || entityManager.find( entity.getClass(), entity.getId() ) == null ) return false;
		}
		return true;
	}
}
