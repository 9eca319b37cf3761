/*
 * Contract for a caller's JPA entity manager and its transaction: query the transaction state,
 * start one if absent, mark it rollback-only, then commit, roll back or end it.
 */
package com.norroza.bzngine.engines;

import javax.persistence.EntityManager;

public interface JpaDataAccessManager {

	public abstract boolean isInReadWriteTransaction();
	public abstract boolean isInRollbackTransaction();
	public abstract boolean isInTransaction();

	public abstract void ensureTransactionStarted();
	public abstract void setRollbackOnly();
	public abstract void commit();
	public abstract void rollback();
	public abstract void endTransaction();

	public abstract EntityManager getEntityManager();

	boolean getSupportsHardTransactions();
}
