/*
 * Implements JpaDataAccessManager over one EntityManagerFactory, giving each thread its own lazily
 * created EntityManager held in a ThreadLocal. ensureTransactionStarted creates the manager if
 * needed and begins a read-write transaction when none is active. commit, rollback or
 * endTransaction then finish the transaction, close the manager and clear the thread's slot, so
 * the next transaction on that thread gets a fresh manager.
 */
package com.norroza.bzngine.engines.jpa;

import com.norroza.bzngine.engines.JpaDataAccessManager;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class SingleEntityManagerFactoryDataAccessManager implements JpaDataAccessManager {
	private EntityManagerFactory factory;
	/**
	 * The slot is null for a thread until its first transaction starts, and again after commit or
	 * rollback.
	 */
	private final ThreadLocal<EntityManager> entityManager = new ThreadLocal<EntityManager>();

	public SingleEntityManagerFactoryDataAccessManager( EntityManagerFactory factory ) {
		assert( factory != null );
		assert( factory.isOpen( ));

		this.factory = factory;
	}

	public EntityManagerFactory getEntityManagerFactory() {
		return this.factory;
	}

	@Override
	public EntityManager getEntityManager() {
		assert( isInTransaction( ));

		if( entityManager.get( ) == null ) {
			entityManager.set( factory.createEntityManager() );
		}
		return entityManager.get( );
	}

	@Override
	public void ensureTransactionStarted() {
		assert( !isInRollbackTransaction( ));

		EntityManager entityManager = getEntityManagerInternal();
		if( !EntityManagerHelper.isInTransaction( entityManager )) {
			EntityManagerHelper.beginReadWriteTransaction( entityManager );
		}
	}

	private EntityManager getEntityManagerInternal( ) {
		if( entityManager.get( ) == null ) {
			entityManager.set( factory.createEntityManager( ) );
		}
		return entityManager.get( );
	}

	@Override
	public boolean getSupportsHardTransactions( ) {
		return true;
	}

	/**
	 * Reads the slot without creating a manager, so the state queries below never open one just to
	 * answer false.
	 */
	private EntityManager getRawEntityManager( ) {
		return entityManager.get( );
	}

	@Override
	public boolean isInReadWriteTransaction() {
		EntityManager entityManager = getRawEntityManager();
		if( entityManager == null ) return false;
		return EntityManagerHelper.isInReadWriteTransaction( entityManager );
	}

	@Override
	public boolean isInRollbackTransaction() {
		EntityManager entityManager = getRawEntityManager();
		if( entityManager == null ) return false;
		return EntityManagerHelper.isInRollbackTransaction( entityManager );
	}

	@Override
	public boolean isInTransaction() {
		EntityManager entityManager = getRawEntityManager();
		if( entityManager == null ) return false;
		return EntityManagerHelper.isInTransaction( entityManager );
	}

	@Override
	public void endTransaction() {
		assert( isInTransaction( ) );

		// A rollback-only transaction cannot commit, so it is rolled back instead.
		if( isInReadWriteTransaction() ) commit();
		else rollback();
	}

	@Override
	public void commit() {
		assert( isInReadWriteTransaction() );
		EntityManagerHelper.commitAndClose( getEntityManagerInternal() );
		// Clearing the slot keeps the closed manager from being handed out again on this thread.
		this.entityManager.set( null );
	}

	@Override
	public void rollback() {
		assert( isInTransaction() );
		EntityManagerHelper.rollbackAndClose( getEntityManagerInternal() );
		this.entityManager.set( null );
	}

	@Override
	public void setRollbackOnly() {
		assert( isInTransaction() );

		getEntityManager().getTransaction().setRollbackOnly();
	}
}
