/*
 * Implements the JpaDao contract on top of one EntityManager and one entity class, both held in
 * fields. Every data operation first uses assert statements to check that the manager is open and
 * that a suitable transaction is active, then delegates to the EntityManager. Transaction state
 * queries go to EntityManagerHelper. Subclasses built with the class-only constructor must call
 * setEntityManager before any other method. The assert checks run only when the JVM enables
 * assertions; otherwise the calls go straight to the EntityManager.
 */
package com.norroza.bzngine.dao;

import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.LockModeType;
import javax.persistence.Query;

/**
 * 
 * Dao base class for JPA systems implementing getEntityManager.
 * 
 * 
 * @param <T> The main entity type managed by the DAO
 * 
 */
public abstract class JpaDaoBase<T extends PersistentEntity<ID>, ID extends Serializable> implements JpaDao<T, ID> {

  private Class<T> persistentClass;
  /**
   * Null until a constructor or setEntityManager sets it; getEntityManager, isOpen and every
   * operation built on them depend on it being set.
   */
  private EntityManager entityManager;

  protected JpaDaoBase ( Class<T> persistentClass, EntityManager entityManager) {
    assert persistentClass != null;
    assert entityManager != null;
    assert entityManager.isOpen();

    setPersistentClass ( persistentClass );
    setEntityManager ( entityManager );
  }

  /**
   * Leaves the entity manager unset, so isOpen, every query and every transaction check fail until
   * setEntityManager is called.
   */
  protected JpaDaoBase ( Class<T> persistentClass ) {
    assert persistentClass != null;

    setPersistentClass ( persistentClass );
  }

  protected void setPersistentClass ( Class<T> persistentClass ) {
    assert persistentClass != null;

    this.persistentClass = persistentClass;
  }

  protected void setEntityManager ( EntityManager entityManager ) {
    assert entityManager != null;

    this.entityManager = entityManager;
  }

  @Override
  public EntityManager getEntityManager() {
    assert entityManager != null : "The entity manager should have been intialized";

    return this.entityManager;
  }

  @Override
  public Class<T> getPersistentClass() {
    return persistentClass;
  }

  @Override
  public boolean isInReadWriteTransaction() {
    assert isOpen();

    return EntityManagerHelper.isInReadWriteTransaction ( getEntityManager() );
  }

  @Override
  public boolean isInRollbackTransaction() {
    assert isOpen();

    return EntityManagerHelper.isInRollbackTransaction ( getEntityManager() );
  }

  @Override
  public boolean isInTransaction() {
    assert isOpen();

    return EntityManagerHelper.isInTransaction ( getEntityManager() );
  }

  @Override
  public T findById ( ID id ) {
    assert id != null;
    assert this.isOpen();
    assert this.isInTransaction();

    return getEntityManager().find ( getPersistentClass(), id );
  }

  @Override
  public List<T> findAll() {
    assert this.isOpen();
    assert this.isInTransaction();

    // The JPQL names the entity by the class's simple name, which matches the JPA default entity
    // name when @Entity gives no explicit name.
    Query query = getEntityManager().createQuery (
      "SELECT obj FROM " + getPersistentClass().getSimpleName() + " AS obj");
    return query.getResultList();
  }

  @Override
  public void persist ( T instance ) {
    assert instance != null;
    assert this.isOpen();
    assert this.isInReadWriteTransaction();
    // A new instance whose id is still null counts as unmanaged, so it passes this check.
    assert !isManaged ( instance );

    getEntityManager().persist ( instance );
  }

  @Override
  public void remove ( T instance ) {
    assert instance != null;
    assert this.isOpen();
    assert this.isInReadWriteTransaction();
    assert this.isManaged ( instance );

    getEntityManager().remove ( instance );
  }

  @Override
  public T findExistingById ( ID id ) {
    assert id != null;
    assert this.isOpen();
    assert this.isInTransaction();

    T result = findById ( id );
    if ( result != null ) {
      return result;
    }

    // Unlike findById, a missing row is reported as an exception instead of null; the message
    // carries the simple class name and the id.
    throw new javax.persistence.EntityNotFoundException ( "Unable to find " + getPersistentClass().getSimpleName() + " with id " + id );
  }

  @Override
  public void lockForReading ( T instance ) {
    assert instance != null;
    assert this.isOpen();
    assert this.isInTransaction();
    assert this.isManaged ( instance );

    getEntityManager().lock ( instance, LockModeType.READ );
  }

  @Override
  public void lockForWriting ( T instance ) {
    assert instance != null;
    assert isOpen();
    // Write locks need a read-write transaction, whereas lockForReading accepts any transaction.
    assert isInReadWriteTransaction();
    assert isManaged ( instance );

    getEntityManager().lock ( instance, LockModeType.WRITE );
  }

  @Override
  public boolean isManaged ( T instance ) {
    assert instance != null;
    assert isOpen();
    assert isInTransaction();

    // An instance without an id is reported unmanaged without asking the EntityManager; otherwise
    // the answer is whether the persistence context contains it.
    if ( (instance.getId() != null) && getEntityManager().contains ( instance ) ) {
      return true;
    }

    return false;
  }

  @Override
  public boolean isOpen() {
    return getEntityManager().isOpen();
  }

  @Override
  public void flush() {
    assert isOpen();
    assert isInReadWriteTransaction();

    getEntityManager().flush();
  }
}
