package com.norroza.bzngine.engines.jpa.test.configuration;

import com.norroza.bzngine.engines.jpa.EntityManagerFactoryHelper;
import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.bzngine.entities.PersistentEntity;
import com.norroza.commons.collections.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.Cache;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnitUtil;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.metamodel.Metamodel;

/**
 * <p>
 *   Base class to help implementation of EntityManagerFactoryForTesting classes for the integration data tests
 *   of repository implementations.<br />
 *   Instances of this class must be able to:
 *   <ul>
 *     <li> Hold persistent class removal informations.
 *     </li>
 *     <li> Access and manage an entity manager factory object
 *   </ul>
 * </p>
 * <p>
 *   This class also provides base infrastructure to delete the content of the database used for testing.<br />
 *   The database is represented by a specific implementation of an EntityManagerFactory.<br />
 *   The deletion of the database implemented by this class is based on the following parameters:
 *   <ul>
 *     <li>
 *       A list of association tables to empty in the correct order (to bypass foreign key constraints).<br />
 *       Ordered list of association tables. The order must be choosen to ensure that containing
 *       association tables are emptied before contained tables.
 *     </li>
 *     <li>
 *       A list of entity classes to empty in the correct order (to bypass foreign key constraints) and
 *       for each entity class an object being able to delete all instances of any specific class in a specific
 *       way (ie using a bulk delete).
 *     </li>
 *   </ul>
 *   All specific implementations of data access tests define derived classes and may redefine emptyDatabase
 *   if required, else they define appropriate persistent class removal informations.
 * </p> */
public abstract class EntityManagerFactoryForTestingBase implements EntityManagerFactoryForTesting {

  // ===============
  // Fields
  // ===============

  private EntityManagerFactory factory;
  private String persistenceUnitName;
  private List<Class<PersistentEntity<?>>> persistentClasses = ListUtils.createList();
  /**
   * The constructor replaces this list with the caller's own list, so later changes to that list
   * alter what gets deleted.
   */
  private List<String> associationTablesInAssociationDeletionOrder =  ListUtils.createList();
  /**
   * Same order as the constructor argument; this order is the deletion order.
   */
  private List<AllInstancesDeleter<PersistentEntity<?>, ?>> instanceDeleters = ListUtils.createList();

  /**
   * The factory stays null until a subclass calls this, and every delegating method below needs
   * it.
   */
  protected void setFactory( EntityManagerFactory factory) {
    assert factory != null;

    this.factory = factory;
  }

  // ===============
  // Constructor
  // ===============

  /**
   * <p>
   *   Creates a new instance of this class setting the corresponding fields from the information
   *   provided in the parameters of this constructor.
   * </p>
   * @param persistenceUnitName Name of the persistence unit (ie set of persistent classes with associated
   *                            database schema and table) managed by the corresponding factory.
   * @param persistentClassesInEntityDeletionOrder Information (ordered) to delete from database instances of persistent
   *                             classes in a specific order in order to bypass foreign key generated constraints.
   * @param associationTablesInAssociationDeletionOrder  List of association tables in an order in order to bypass
   *                           foreign key constraints.
   * <veryshortdesc>
   *   Creates a new instance of this class setting the corresponding fields from the information
   *   provided in the parameters of this constructor.
   * </veryshortdesc>
   * @NonNull */
  protected EntityManagerFactoryForTestingBase(
        String persistenceUnitName,
        List<PersistentClassRemovalInformation<PersistentEntity<?>, ?>> persistentClassesInEntityDeletionOrder,
        List<String> associationTablesInAssociationDeletionOrder) {
    assert persistenceUnitName != null;
    assert persistentClassesInEntityDeletionOrder != null;
    assert associationTablesInAssociationDeletionOrder != null;

    this.persistenceUnitName = persistenceUnitName;
    // Order is kept, so index i in persistentClasses and instanceDeleters refers to the same
    // entity.
    for( PersistentClassRemovalInformation<PersistentEntity<?>, ?> info : persistentClassesInEntityDeletionOrder) {
      persistentClasses.add( info.getEntityClass());
      instanceDeleters.add( info.getDeleter());
    }
    this.associationTablesInAssociationDeletionOrder = associationTablesInAssociationDeletionOrder;
  }

  @Override
  public void close() {
    factory.close();
  }
  @Override
  public EntityManager createEntityManager() {
    return factory.createEntityManager();
  }
  @Override
  public EntityManager createEntityManager(@SuppressWarnings("rawtypes") Map map) {
    return factory.createEntityManager( map);
  }
  @Override
  public boolean isOpen() {
    return factory.isOpen();
  }


  /**
   * Owns its transaction: commits and closes on success. On a RuntimeException it rolls back,
   * closes and rethrows, so the test sees the original failure.
   */
  @Override
  public void emptyDatabase() {
    EntityManager entityManager = EntityManagerFactoryHelper.createEntityManagerAndBeginReadWriteTransaction( this);
    try {
      emptyDatabase( entityManager);

      // Commit and release the entity manager when done with it
      EntityManagerHelper.commitAndClose( entityManager);
    } catch( RuntimeException e) {
      EntityManagerHelper.closeWithRollbackIfInTransaction( entityManager);
      throw e;
    }
  }

  /**
   * The caller owns the transaction and must commit or roll back afterwards; nothing here commits.
   */
  @Override
  public void emptyDatabase( EntityManager entityManager) {

    assert entityManager != null;
    assert entityManager.isOpen();
    assert EntityManagerHelper.isInReadWriteTransaction( entityManager);

    // First empty association tables as they may involve other tables and relationships
    emptyRelationshipTables( entityManager);

    // Then empty each table
    removeAllEntities( entityManager);
  }

  /**
   * Deleters run in constructor order, so entities that reference others must come before the
   * entities they reference.
   */
  private void removeAllEntities( EntityManager entityManager) {
    for( AllInstancesDeleter<PersistentEntity<?>, ?> deleter : instanceDeleters) {
      deleter.removeAllInstances( entityManager);
    }
  }

  private void emptyRelationshipTables( EntityManager entityManager) {
    for( String table : associationTablesInAssociationDeletionOrder) {
      // The name is put into native SQL as written, so it must be the table name exactly as the
      // database knows it.
      entityManager.createNativeQuery( new StringBuilder( "DELETE FROM ").append( table).toString()).executeUpdate();
    }
  }

  // ===================================================================================
  // Internal interface and implementation of classes to delete all instances of an entity
  // ===================================================================================
  public interface AllInstancesDeleter<T extends PersistentEntity<K>, K extends Serializable> {
    void removeAllInstances( EntityManager entityManager);
  }

  /**
   * Default deleter using a JPQL bulk delete. The entity name is taken from the simple class name,
   * so a class com.x.Order gives "DELETE FROM Order". This only matches entities that keep the
   * default entity name. Bulk deletes do not cascade or run entity callbacks.
   */
  public static class BulkDeleteAllInstancesDeleter<T extends PersistentEntity<K>, K extends Serializable> implements AllInstancesDeleter<T, K> {

    private Class<T> clazz;

    public BulkDeleteAllInstancesDeleter( Class<T> clazz) {
      assert clazz != null;

      this.clazz = clazz;
    }

    @Override
    public void removeAllInstances( EntityManager entityManager) {
      assert entityManager != null;
      assert entityManager.isOpen();
      assert EntityManagerHelper.isInReadWriteTransaction( entityManager);

      EntityManagerHelper.executeUpdate( entityManager, new StringBuilder( "DELETE FROM ").append( clazz.getSimpleName()).toString());
    }
  }

  // ====================
  // Properties
  // ===================
  public String getPersistenceUnitName() {
    return persistenceUnitName;
  }

  @Override
  public Cache getCache() {
    return factory.getCache();
  }

  @Override
  public CriteriaBuilder getCriteriaBuilder() {
    return factory.getCriteriaBuilder();
  }

  @Override
  public Metamodel getMetamodel() {
    return factory.getMetamodel();
  }

  @Override
  public PersistenceUnitUtil getPersistenceUnitUtil() {
    return factory.getPersistenceUnitUtil();
  }

  @Override
  public Map<String, Object> getProperties() {
    return factory.getProperties();
  }

}
