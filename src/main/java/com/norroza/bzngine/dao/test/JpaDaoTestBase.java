package com.norroza.bzngine.dao.test;

import com.norroza.bzngine.dao.JpaDao;
import com.norroza.bzngine.engines.jpa.EntityManagerHelper;
import com.norroza.bzngine.engines.jpa.test.JpaDataAccessTestBase;
import com.norroza.bzngine.entities.PersistentEntity;
import com.norroza.bzngine.entities.test.PersistentEntityTestHelper;
import com.norroza.bzngine.entities.test.PersistentInstanceTester;
import com.norroza.commons.collections.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Abstract TestNG suite for any JpaDao. A subclass supplies the instance generator and the DAO
 * factory, and inherits every test here. Precondition tests pass only when the DAO reports a
 * broken precondition by throwing AssertionError. Any other exception type escapes the catch
 * blocks and errors the test.
 */
@SuppressWarnings("javadoc")
public abstract class JpaDaoTestBase<DAO extends JpaDao<T, ID>, T extends PersistentEntity<ID>, ID extends Serializable> 
      extends JpaDataAccessTestBase {

   /**
    * Replaced before every test method by methodSetUp, so no generator state carries over from one
    * test to the next.
    */
   private PersistentInstanceTester<T> eg;

   @Override
   @BeforeMethod
   protected void methodSetUp() {
      // The parent setup runs first, so whatever it prepares exists before a new generator is
      // created.
      super.methodSetUp();

      this.eg = this.createEntityInstanceGenerator();
   }

   /**
    * Called once per test method from methodSetUp.
    */
   protected abstract PersistentInstanceTester<T> createEntityInstanceGenerator();
   /**
    * Tests often close the manager, or rely on its transaction state, after passing it in. They
    * hold only if the DAO works on this same manager instance.
    */
   protected abstract DAO createDao(EntityManager entityManager);

   /**
    * Valid only after methodSetUp has run for the current test.
    */
   protected PersistentInstanceTester<T> eg() {
      return this.eg;
   }
   
   /**
    * Argument order is kept as given: the tests pass the loaded instance first and the original
    * second.
    */
   protected void assertAllEntityPropertiesEqual(T e1, T e2) {
      this.eg().assertAllPropertiesEqual(e1, e2);
   }

   protected T createUniqueEntity() {
      return this.eg().createUniqueInstance();
   }
   
   /**
    * These three factories cover the three manager states the tests tell apart: no transaction,
    * read-write transaction and rollback transaction.
    */
   protected DAO createDaoWithNoTransaction() {
      return this.createDao(this.ds().createEntityManager());
   }
   
   protected DAO createDaoForReadWriteTransaction() {
      return createDao(this.ds().createEntityManagerAndBeginReadWriteTransaction());
   }
   protected DAO createDaoForRollbackTransaction() {
      return createDao(this.ds().createEntityManagerAndBeginRollbackTransaction());
   }

   @Test
   public void test_constructor_preconditionEntityManagerMustBeOpen() {
      // The manager is closed before the constructor sees it, so the constructor's own open check
      // is what must trip.
      EntityManager closedEntityManager = this.ds().createEntityManager();
      closedEntityManager.close();
      
      // Try to create the DAO and expect an assertion error
      try {
         createDao(closedEntityManager);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   
   // Tests for isInReadWriteTransaction()
   @Test
   public void test_isInReadWriteTransaction() {
      DAO dao;
      
      // A read-write transaction counts as read-write only. Rollback and no transaction both
      // answer false.
      dao = createDao(this.ds().createEntityManagerAndBeginReadWriteTransaction());
      assertTrue(dao.isInReadWriteTransaction());
      
      dao = createDao(this.ds().createEntityManagerAndBeginRollbackTransaction());
      assertFalse(dao.isInReadWriteTransaction());
      
      dao = createDao(this.ds().createEntityManager());
      assertFalse(dao.isInReadWriteTransaction());
   }

   @Test
   public void test_isInReadWriteTransaction_preconditionEntityManagerIsOpen() {
      EntityManager closedEntityManager = ds().createEntityManager();
      
      // Create the DAO and close the entity manager
      DAO dao = createDao(closedEntityManager);
      // The close comes after construction, so the constructor accepts the manager and only the
      // query itself can fail.
      closedEntityManager.close();
      
      // Now, calling isInReadWriteTransaction() should fail because the entity manager is closed:
      // use try-catch to represent expected failure
      try {
         dao.isInReadWriteTransaction();
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }
   
   // Tests for isInRollbackTransaction()
   @Test
   public void test_isInRollbackTransaction() {
      DAO dao;
      
      dao = createDaoForRollbackTransaction();
      assertTrue(dao.isInRollbackTransaction());
      
      dao = createDaoForReadWriteTransaction();
      assertFalse(dao.isInRollbackTransaction());
      
      dao = this.createDaoWithNoTransaction();
      assertFalse(dao.isInRollbackTransaction());
   }

   @Test
   public void test_isInRollbackTransaction_preconditionEntityManagerIsOpen() {
      EntityManager closedEntityManager = ds().createEntityManager();
      
      // Create the DAO and close the entity manager
      DAO dao = createDao(closedEntityManager);
      closedEntityManager.close();
      
      // Now, calling isInRollbackTransaction() should fail because the entity manager is closed:
      // use try-catch to represent expected failure
      try {
         dao.isInRollbackTransaction();
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }
   
   // Tests for isInTransaction()
   @Test
   public void test_isInTransaction() {
      DAO dao;
      
      // Both transaction kinds count as "in transaction". Only a plain manager answers false.
      dao = createDaoForRollbackTransaction();
      assertTrue(dao.isInTransaction());
      
      dao = createDaoForReadWriteTransaction();
      assertTrue(dao.isInTransaction());
      
      dao = this.createDaoWithNoTransaction();
      assertFalse(dao.isInTransaction());
   }

   @Test
   public void test_isInTransaction_preconditionEntityManagerIsOpen() {
      EntityManager closedEntityManager = ds().createEntityManager();
      
      // Create the DAO and close the entity manager
      DAO dao = createDao(closedEntityManager);
      closedEntityManager.close();
      
      // Now, calling isInTransaction() should fail because the entity manager is closed:
      // use try-catch to represent expected failure
      try {
         dao.isInTransaction();
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }
      
   // Tests for findById()
   @Test
   public void test_findById() {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      // The generator appends any entities the new one depends on. They are saved ahead of it, so
      // references resolve when it is written.
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // retrieve the entity id
      ID id = entity.getId();
      assertNotNull(id);

      // Reads run in a rollback transaction, so the removal below affects only this manager's
      // work.
      DAO dao = createDaoForRollbackTransaction();
      
      // Act
      T entity2 = dao.findById(id);
      
      // Assert
      assertNotNull(entity2);
      this.assertAllEntityPropertiesEqual(entity2, entity);
      
      // Remove test object
      dao.getEntityManager().remove(entity2);
      assertNull(dao.findById(id));
   }

   @Test
   public void test_findById_preconditionIdMustNotBeNull() {
      // Test with null parameter (should fail)
      try {
         createDaoForRollbackTransaction().findById(null);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }
   
   @Test
   public void test_findById_preconditionIdEntityManagerMustBeOpen() {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // The name is ahead of the state: the manager is still open when the DAO is built and is
      // closed only afterwards.
      EntityManager closedEntityManager = this.ds().createEntityManagerAndBeginRollbackTransaction();
      
      try {
         DAO dao = createDao(closedEntityManager);
         
         closedEntityManager.close();

         // Now, closedEntityManager is closed, so find must fail due to it being closed
         dao.findById(entity.getId());
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test
   public void test_findById_preconditionIdEntityManagerMustBeInTransaction() {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // This manager stays open. What the test exercises is the missing transaction.
      EntityManager entityManager = this.ds().createEntityManager();
      
      try {
         DAO dao = createDao(entityManager);
         
         // Now, since entityManager is not in transaction, findById must fail
         dao.findById(entity.getId());
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   // Tests for findAll()
   @Test
   public void test_findAll () {
      // Arrange
      T entity = this.createUniqueEntity();
      // Two entities, so findAll has to return more than a single row.
      T entityB = this.createUniqueEntity();

      // ... persist the entities to find and any auxiliary ones before them
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      // Both entities' dependencies go into one list and are persisted together, ahead of both
      // entities.
      this.eg().addAuxiliaryEntitiesToPersist(entityB, auxiliaryEntitiesToSaveBefore);
      
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity, entityB);
      DAO dao = createDaoForRollbackTransaction();

      //Act
      List<T> all = dao.findAll();

      //Assert
      List<T> entitiesToCheck = ListUtils.createList();
      entitiesToCheck.add(entity);
      entitiesToCheck.add(entityB);
      
      // The list holds instances loaded by the DAO's manager, which are distinct objects from the
      // ones persisted. Only ids can be compared.
      PersistentEntityTestHelper.assertEqualCollectionsById(all, entitiesToCheck);
   }

   @Test
   public void test_findAll_preconditionEntityManagerMustBeOpen () {
      // The DAO is built while the manager is open, so only findAll can hit the closed state.
      EntityManager closedEntityManager = this.ds().createEntityManagerAndBeginRollbackTransaction();
      DAO dao = createDao(closedEntityManager);
      
      try {
         closedEntityManager.close();
         
         // Now, closedEntityManager is closed, so findAll must fail
         dao.findAll();
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test
   public void test_findAll_preconditionEntityManagerMustBeInTransaction () {
      EntityManager entityManager = this.ds().createEntityManager();
      DAO dao = createDao(entityManager);

      try {
         // Now, entityManager is not in transaction, so findAll must fail
         dao.findAll();
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   // Tests for isOpen()
   @Test
   public void test_isOpen () {
      // isOpen follows the manager's state directly. Closing the manager under the DAO flips it to
      // false.
      DAO dao = createDaoForReadWriteTransaction();
      assertTrue(dao.isOpen());
      
      dao.getEntityManager().close();
      assertFalse(dao.isOpen());
   }

   // Tests for persist()
   @Test 
   public void test_persist () {
      T entity = createUniqueEntity();
      
      // ... persist any auxiliary ones before the one we are testing
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      
      DAO dao = createDaoForReadWriteTransaction();
      // Dependencies are persisted in the DAO's own transaction, so they commit together with the
      // entity under test.
      persistAll(dao.getEntityManager(), auxiliaryEntitiesToSaveBefore);
      
      // Act
      dao.persist(entity);
      
      // assert
      EntityManagerHelper.commitAndClose(dao.getEntityManager());
      // The commit and close must come first, so the separate lookup through ds() sees the stored
      // row.
      assertTrue(ds().canFind(entity));
   }

   @Test 
   public void test_persist_preconditionEntityMustNotBeNull () {
      DAO dao = createDaoForReadWriteTransaction();

      // Test with null parameter (should fail)
      try {
         dao.persist(null);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_persist_preconditionEntityManagerMustBeOpen () {
      // Arrange
      T entity = createUniqueEntity();
      
      // ... persist any auxiliary entities before the one we are testing
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);

      DAO dao = createDaoForReadWriteTransaction();
      
      try {
         persistAll(dao.getEntityManager(), auxiliaryEntitiesToSaveBefore);
         
         // Close the entity manager
         dao.getEntityManager().close(); 
         
         // Act, due to closed entity manager, must fail
         dao.persist(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_persist_preconditionEntityManagerMustBeInReadWriteTransaction () {
      T entity = createUniqueEntity();

      // The same entity is used for both attempts. Because the first persist fails, it is still
      // new when the second attempt runs.
      DAO dao = createDaoWithNoTransaction();
      
      // Act with no transaction
      try {
         dao.persist(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
      
      // Act with rollback transaction
      dao = createDaoForRollbackTransaction();
      try {
         dao.persist(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_persist_preconditionEntityMustNotBeManaged () {
      // Arrange
      T entity = createUniqueEntity();
      
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      
      DAO dao = createDaoForReadWriteTransaction();
      // Only the dependencies are persisted here. The entity itself is left for dao.persist.
      persistAll(dao.getEntityManager(), auxiliaryEntitiesToSaveBefore);

      // persist the first time and make it managed
      dao.persist(entity);
      
      // Act by trying to persist it a second time, must fail
      try {
         // After the first persist the entity is managed by this manager. A second persist of the
         // same instance must be rejected.
         dao.persist(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   // Tests for remove()
   @Test 
   public void test_remove () {
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      DAO dao = createDaoForReadWriteTransaction();
      // The entity is reloaded through the DAO's manager so that remove gets a managed instance.
      // Passing the instance persisted via ds() is the case rejected in
      // test_remove_preconditionEntityMustBeManaged.
      entity = dao.findById(entity.getId());
      
      dao.remove(entity);
      // The commit and close must happen before the lookup below, or ds() could still find the
      // row.
      EntityManagerHelper.commitAndClose(dao.getEntityManager());
      
      assertFalse(ds().canFind(entity));
   }

   @Test
   public void test_remove_preconditionEntityMustNotBeRemoved () {
      // Arrange
      T entity = createUniqueEntity();

      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      
      DAO dao = createDaoForReadWriteTransaction();
      persistAll(dao.getEntityManager(), auxiliaryEntitiesToSaveBefore);

      //Make it managed first
      dao.persist(entity);
      
      //Then remove it so that it is not managed anymore, but the entity object has still an id
      dao.remove(entity);
      // Now, we try to remove it a second time (that must fail)
      try {
         dao.remove(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_remove_preconditionEntityMustNotBeNull () {
      DAO dao = createDaoForReadWriteTransaction();

      // Test with null parameter (should fail)
      try {
         dao.remove(null);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_remove_preconditionEntityManagerMustBeOpen () {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      DAO dao = createDaoForReadWriteTransaction();
      
      try {
         // The entity was persisted via ds(), so it is not managed by this DAO's manager.
         dao.getEntityManager().close(); // Close the entity manager
         
         // Act, due to closed entity manager, must fail
         dao.remove(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_remove_preconditionEntityManagerMustBeInReadWriteTransaction () {
      T entity = createUniqueEntity();

      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // The same persisted entity is reused for both attempts. Neither attempt can remove it.
      DAO dao = this.createDaoForRollbackTransaction();
      
      // Act in rollback transaction, so it must fail
      try {
         dao.remove(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
      
      // Act with no transaction, so it must fail
      dao = this.createDaoWithNoTransaction();
      try {
         dao.remove(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_remove_preconditionEntityMustBeManaged () {
      // Persist the entity via a different entity manager
      T entityManagedByADifferentEntityManager = createUniqueEntity();

      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entityManagedByADifferentEntityManager, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entityManagedByADifferentEntityManager);

      // Try to remove the object from this different entity manager
      DAO dao = createDaoForReadWriteTransaction();
      
      // Remove it, it should fail
      try {
         // The entity has an id and a stored row, but this DAO's manager never loaded it.
         dao.remove(entityManagedByADifferentEntityManager);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   // Tests for findExistingById()
   @Test 
   public void test_findExistingById () {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // retrieve the entity id
      ID id = entity.getId();
      assertNotNull(id);

      DAO dao = createDaoForRollbackTransaction();
      
      // Act
      T entity2 = dao.findExistingById(id);
      
      // Assert
      assertNotNull(entity2);
      // The loaded instance must match the persisted one on every property.
      this.assertAllEntityPropertiesEqual(entity2, entity);

      // Remove test object
      dao.getEntityManager().remove(entity2);
      
      // Attempt to get the removed object now should fail.
      try {
         // Unlike findById, a missing entity here raises EntityNotFoundException instead of
         // returning null. Since AssertionError is not caught here, fail() ends the test.
         dao.findExistingById(id);
         fail();
      } catch (EntityNotFoundException e) {}      
   }

   @Test 
   public void test_findExistingById_preconditionIdMustNotBeNull () {
      // Test with null parameter (should fail)
      try {
         createDaoForRollbackTransaction().findExistingById(null);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_findExistingById_preconditionIdEntityManagerMustBeOpen () {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);
      // The transaction is begun before the manager is closed, so only the open check can be the
      // one that trips.
      EntityManager entityManager = this.ds().createEntityManagerAndBeginRollbackTransaction();
      
      try {
         DAO dao = createDao(entityManager);
         entityManager.close(); // Close the entity manager
         
         // Act, due to closed entity manager, must fail
         dao.findExistingById(entity.getId());
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_findExistingById_preconditionIdEntityManagerMustBeInTransaction () {
      // Arrange
      T entity = createUniqueEntity();

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      EntityManager entityManager = this.ds().createEntityManager();
      
      try {
         DAO dao = createDao(entityManager);
         
         // Now, since entityManager is not in transaction, findExistingById must fail
         dao.findExistingById(entity.getId());
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   // Tests for isManaged()
   @Test
   public void test_isManaged() {
      // Manager membership is checked through the DAO's own read-write transaction.
      DAO dao = this.createDaoForReadWriteTransaction();

      T entity = this.createUniqueEntity();

      // entity not managed at this time because it is neither saved or loaded from a database
      assertFalse(dao.isManaged(entity)); 

      // ... persist the entity and any auxiliary ones before it
      List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
      persistAll(ds(), auxiliaryEntitiesToSaveBefore, entity);

      // Even though this instance has an id, it is not managed by our entity manager
      assertFalse(dao.isManaged(entity)); 

      // Now we find it using our entity manager, which will then be managed
      T entity2 = dao.findById(entity.getId());
      assertTrue(dao.isManaged(entity2));

      // Removing it through a different entity manager leaves it managed by ours
      ds().remove(entity2);
      assertTrue(dao.isManaged(entity2)); 

      // Now, another scenario, persist with this Dao
      DAO daoB = createDaoForReadWriteTransaction();
      T entityB = this.createUniqueEntity();

      // ... persist any auxiliary ones before the one we are testing
      List<Object> auxiliaryEntitiesToSaveBeforeB = new ArrayList<>();
      this.eg().addAuxiliaryEntitiesToPersist(entityB, auxiliaryEntitiesToSaveBeforeB);
      persistAll(daoB.getEntityManager(), auxiliaryEntitiesToSaveBeforeB);

      daoB.persist(entityB);
      assertTrue(daoB.isManaged(entityB)); 

      // Removing through the same manager puts the instance in the removed state. isManaged then
      // answers false.
      daoB.remove(entityB);
      assertFalse(daoB.isManaged(entityB)); 
   }
   
   @Test 
   public void test_isManaged_preconditionEntityMustNotBeNull () {
      DAO dao = this.createDaoForReadWriteTransaction();

      // Test with null parameter (should fail)
      try {
         dao.isManaged(null);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_isManaged_preconditionEntityManagerMustBeOpen () {
      DAO dao = this.createDaoForReadWriteTransaction();
      
      try {
         T entity = this.createUniqueEntity();

         List<Object> auxiliaryEntitiesToSaveBefore = new ArrayList<>();
         this.eg().addAuxiliaryEntitiesToPersist(entity, auxiliaryEntitiesToSaveBefore);
         // Only the dependencies are persisted. The entity itself stays new.
         persistAll(ds(), auxiliaryEntitiesToSaveBefore);

         dao.getEntityManager().close(); // Close the entity manager
         
         // Act, due to closed entity manager, must fail
         dao.isManaged(entity);
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }

   @Test 
   public void test_isManaged_preconditionEntityManagerMustBeInTransaction () {
      DAO dao = this.createDaoWithNoTransaction();
      
      // Act with no transaction, so it must fail
      try {
         // A fresh, never-persisted entity is enough here, because the missing transaction must
         // trip before the entity matters.
         dao.isManaged(this.createUniqueEntity());
         
         // If we reach here, no assertion error occurred, fail test!
         throw new IllegalStateException( "No AssertionError was thrown" );
      } catch (AssertionError e) {
         // This is keey and expected
      }
   }
}
