/*
 * Gives a test a per-method lifecycle around an EntityManagerFactoryForTesting: setUp empties the
 * database and starts a fresh registry, and tearDown closes what the registry holds. The create
 * methods, with or without a transaction, record each entity manager they return so that tearDown
 * can roll back and close it. Persist, find and remove helpers open their own work through
 * EntityManagerFactoryHelper on the same factory. setUp must run before any create or makeManaged
 * call, because the registry field is null until then.
 */
package com.norroza.bzngine.engines.jpa.test;

import com.norroza.bzngine.engines.jpa.EntityManagerFactoryHelper;
import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.bzngine.engines.jpa.test.configuration.EntityManagerFactoryForTesting;
import com.norroza.bzngine.entities.PersistentEntity;
import com.norroza.commons.collections.ListUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;

public class EntityManagerFactoryTestSupport {

	private EntityManagerFactoryForTesting factory;
	/**
	 * Holds the entity managers handed out since the last setUp; each setUp replaces it.
	 */
	private EntityManagerManager manager;

	public EntityManagerFactoryTestSupport( EntityManagerFactoryForTesting factory) {
		assert factory != null;

		this.factory = factory;
	}

	public EntityManagerFactoryForTesting getFactory() {
		return factory;
	}

	public void setUp() {
		manager = new EntityManagerManager();
		getFactory().emptyDatabase();
	}

	public void tearDown() {
		// Rolls back any open transaction, then closes every registered entity manager, leaving
		// the registry empty.
		getManager().closeAll();
	}

	public EntityManager createEntityManager() {
		EntityManager entityManager = getFactory().createEntityManager();
		return getManager().makeManaged( entityManager);
	}

	public EntityManager createEntityManagerAndBeginReadWriteTransaction() {
		EntityManager entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginReadWriteTransaction( getFactory());
		return getManager().makeManaged( entityManager);
	}

	/**
	 * The returned entity manager stays open in its transaction until tearDown rolls it back.
	 */
	public EntityManager createEntityManagerAndBeginRollbackTransaction() {
		EntityManager entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginRollbackTransaction( getFactory());
		return getManager().makeManaged( entityManager);
	}

	public void persistAll( Object... objects) {
		assert objects != null;
		EntityManagerFactoryHelper.persistAll( getFactory(), objects);
	}

	public <T extends PersistentEntity<K>, K extends Serializable> boolean canFindAll( Collection<T> objects) {
		assert objects != null;
		// An empty collection is rejected by assertion; canFind below reuses the same helper by
		// wrapping one object in a one-element list.
		assert objects.size() > 0;

		return EntityManagerFactoryHelper.canFind( getFactory(), objects);
	}

	public <T extends PersistentEntity<K>, K extends Serializable> boolean canFind( T object) {
		assert object != null;

		return EntityManagerFactoryHelper.canFind( getFactory(), ListUtils.createList( object));
	}
	public void makeManaged( EntityManager entityManager) {
		assert entityManager != null;
		// Registering the same entity manager twice fails this assertion, and also the one in the
		// registry.
		assert ! getManager().isManaged( entityManager);

		getManager().makeManaged( entityManager);
	}

	private EntityManagerManager getManager() {
		return manager;
	}

	@SuppressWarnings("javadoc")
	public <T extends PersistentEntity<K>, K extends Serializable> T loadForRollback( T object) {
		assert object != null;

	  // The entity manager stays registered and open with its rollback transaction until tearDown,
	  // so the returned entity is still attached while the test uses it.
		// The cast is unchecked; find on object.getClass() returns an instance of that class or
		// null.
		return (T) createEntityManagerAndBeginRollbackTransaction().find( object.getClass(), object.getId());
	}

	@SuppressWarnings("javadoc")
	public <T extends PersistentEntity<K>, K extends Serializable> void  removeAll( Collection<T> objects) {
		assert objects != null;

		EntityManagerFactoryHelper.removeAll( getFactory(), objects);
	}

	@SuppressWarnings("javadoc")
	public <T extends PersistentEntity<K>, K extends Serializable> void  remove( T object) {
		assert object != null;

		// A single entity goes through the same helper as removeAll, as a one-element list.
		List<T> list = ListUtils.createList();
		list.add( object);
		EntityManagerFactoryHelper.removeAll( getFactory(), list);
	}

	/**
	 * Records entity managers in creation order so closeAll can dispose of them together.
	 */
	private static class EntityManagerManager {
		private List<EntityManager> entityManagers = ListUtils.createList();

		EntityManager makeManaged( EntityManager entityManager) {
			assert entityManager != null;
			assert ! isManaged( entityManager);

			entityManagers.add( entityManager);

			return entityManager;
		}

		private boolean isManaged( EntityManager entityManager) {
			assert entityManager != null;

		  return entityManagers.contains( entityManager);
		}

		private void closeAll() {
			// Walks from the last registered to the first, so with three entries indexes 2, 1, 0
			// are closed in that order.
			for( int i=entityManagers.size() - 1; i >= 0; i--) {
				EntityManager entityManager = entityManagers.get( i);
				EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager);
			}

			// Emptying the list keeps a second closeAll from closing the same entity managers
			// again.
			entityManagers.clear();
		}
	}
}
