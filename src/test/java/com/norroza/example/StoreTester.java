/*
 * Feeds the base test harness with Store instances. For each one it draws one seed and derives the
 * store's name, opening time and a new City from it, and it also adds that City to the delivery
 * set. The city is handed over as an auxiliary entity to persist with the store. Equality checks
 * the listed properties and compares city and deliversTo by id.
 */
package com.norroza.example;

import com.norroza.bzngine.entities.PersistentEntity;
import com.norroza.bzngine.entities.PersistentVersionedEntityBase;
import com.norroza.bzngine.entities.test.PersistentEntityTestHelper;
import com.norroza.bzngine.entities.test.PersistentInstanceTesterBase;
import com.norroza.commons.test.SeedGenerator;
import com.norroza.commons.testng.AssertEx;

import java.util.List;

/**
 * Generates stores, each in a new city that it also delivers to.
 */
public class StoreTester extends PersistentInstanceTesterBase<Store> {

  public StoreTester( SeedGenerator seed ) {
    super( seed );
  }

  @Override
  public Store createUniqueInstance() {
    int seed = nextSeed();
    Store store = new Store( newString( seed, 5, 10 ) );
    store.setOpens( newDateTime( seed ).toLocalTime().withMillisOfSecond( 0 ) );
    store.setCity( new City( newString( seed, 3, 10 ) ) );
    // The city and the single deliversTo entry are the same City object, the one
    // addAuxiliaryEntitiesToPersist hands over.
    store.getDeliversTo().add( store.getCity() );
    return store;
  }

  @Override
  public void addAuxiliaryEntitiesToPersist( Store entity, List<Object> entitiesToPersist ) {
    entitiesToPersist.add( entity.getCity() );
  }

  @Override
  public void assertAllPropertiesEqual( Store e1, Store e2 ) {
    AssertEx.assertPropertiesEqualSilent( e1, e2, PersistentEntity.ID_PROPERTY, PersistentVersionedEntityBase.VERSION_PROPERTY, "name", "opens" );
    PersistentEntityTestHelper.assertEqualsById( e1.getCity(), e2.getCity() );
    PersistentEntityTestHelper.assertEqualCollectionsById( e1.getDeliversTo(), e2.getDeliversTo() );
  }
}
