/*
 * Pairs an entity class with the deleter that removes every instance of it;
 * EntityManagerFactoryForTestingBase reads both getters when it builds its deletion lists. The
 * one-argument constructor defaults to a BulkDeleteAllInstancesDeleter for the class.
 */
package com.norroza.bzngine.engines.jpa.test.configuration;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;

public class PersistentClassRemovalInformation <T extends PersistentEntity<K>, K extends Serializable> {

  private Class<T> clazz;
  private EntityManagerFactoryForTestingBase.AllInstancesDeleter<T, K> deleter;

  public PersistentClassRemovalInformation( Class<T> clazz) {
    this( clazz, new EntityManagerFactoryForTestingBase.BulkDeleteAllInstancesDeleter<T,K>( clazz));
    // The check must come after the delegating this call, which Java requires first; the
    // two-argument constructor also checks clazz.
    assert clazz != null;
  }
  public PersistentClassRemovalInformation( Class<T> clazz, EntityManagerFactoryForTestingBase.AllInstancesDeleter<T,K> deleter) {
    assert clazz != null;
    assert deleter != null;

    this.clazz = clazz;
    this.deleter = deleter;
  }
  public EntityManagerFactoryForTestingBase.AllInstancesDeleter<T,K> getDeleter() {
    return deleter;
  }
  public Class<T> getEntityClass() {
    return clazz;
  }
}
