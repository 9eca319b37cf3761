package com.norroza.bzngine.engines.jpa;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Utility methods for JPA applications.
 */
public final class EntityManagerFactoryHelper {
	private EntityManagerFactoryHelper( ) { }

	/**
	 * Creates a new entity manager from {@code factory} and starts a read-write transaction.
	 * <p/>
	 * Returns the created entity manager if successful. In case of an exception, the entity manager is
	 * closed and the exception is re-thrown
	 * 
	 * @param factory
	 *            where we create the entity manager
	 * @return the newly created entity manager, with an active read-write transaction.
	 */
	public static EntityManager createEntityManagerAndBeginReadWriteTransaction( EntityManagerFactory factory ) {
		assert( factory != null );
		EntityManager entityManager =factory.createEntityManager( );
		try {
			EntityManagerHelper.beginReadWriteTransaction( entityManager );
			return entityManager;
		}
		catch ( RuntimeException ex ) {
			entityManager.close( );
			throw ex;
		}
	}

	/**
	 * The transaction is marked rollback-only, so work done through this manager is never
	 * committed. Suited to read-only checks. In case of an exception, the entity manager is closed and
	 * the exception is re-thrown.
	 */
	public static EntityManager createEntityManagerAndBeginRollbackTransaction( EntityManagerFactory factory ) {
		assert( factory != null );
		EntityManager entityManager =factory.createEntityManager( );
		try {
			EntityManagerHelper.beginRollbackTransaction( entityManager );
			return entityManager;
		}
		catch ( RuntimeException ex ) {
			entityManager.close( );
			throw ex;
		}
	}

	public static void persistAll( final EntityManagerFactory factory, final Object... objects ) {
		assert( factory != null );
		assert( objects != null );

		// Uses its own entity manager. The finally block always closes it, and rolls back first if
		// the commit did not complete.
		EntityManager entityManager = createEntityManagerAndBeginReadWriteTransaction( factory );
		try {
			EntityManagerHelper.persistAndCommit( entityManager, objects );
		}
		finally {
			EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager );
		}
	}

	public static <T extends PersistentEntity<K>, K extends Serializable> boolean canFind( final EntityManagerFactory factory, final Collection<T> objects ) {
		assert( factory != null );
		assert( objects != null );

 		// Runs inside a rollback-only transaction, so the lookups leave the database unchanged.
 		EntityManager entityManager = createEntityManagerAndBeginRollbackTransaction( factory );
		try {
			return EntityManagerHelper.canFind( entityManager, objects );
		}
		finally {
			EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager );
		}
	}

	public static <T extends PersistentEntity<K>, K extends Serializable> void removeAll( final EntityManagerFactory factory, final Collection<T> objects ) {
		assert( factory != null );
		assert( objects != null );

		EntityManager entityManager = createEntityManagerAndBeginReadWriteTransaction( factory );
		try {
			// Each entity is re-fetched by class and id, so removal acts on instances managed by
			// this entity manager even when the passed objects are detached.
			Object[] objectsToRemove = new Object[objects.size()];
			int i = 0;
			for( T obj: objects ) {
				// find returns null for an id that is no longer in the database.
				objectsToRemove[i] = entityManager.find( obj.getClass(), obj.getId() );
				i++;
			}
			EntityManagerHelper.removeAndCommit( entityManager, objectsToRemove );
		}
		finally {
			EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager );
		}
	}

}
