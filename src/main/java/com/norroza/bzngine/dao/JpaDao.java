/*
 * Declares the data-access contract for one persistent entity type keyed by ID: lookup by id,
 * listing, persisting and removal, locking, flushing, and queries on the EntityManager's open and
 * transaction state. JpaDaoBase implements it.
 */
package com.norroza.bzngine.dao;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

public interface JpaDao<T extends PersistentEntity<ID>, ID extends Serializable> {

  T findById ( ID id );

  T findExistingById ( ID id );

  List<T> findAll();

  void persist ( T instance );

  void remove ( T instance );

  EntityManager getEntityManager();

  boolean isInReadWriteTransaction();

  boolean isInRollbackTransaction();

  boolean isInTransaction();

  boolean isOpen();

  void lockForReading ( T instance );

  void lockForWriting ( T instance );

  Class<T> getPersistentClass();

  boolean isManaged ( T instance );

  void flush();

}
