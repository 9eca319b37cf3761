/*
 * Finders for Store built on the inherited criteria methods; each turns its arguments into
 * Hibernate restrictions on the name and city properties.
 */
package com.norroza.example;

import com.norroza.bzngine.dao.hibernate.JpaHibernateDaoBase;
import com.norroza.bzngine.engines.hibernate.CriteriaJpaHelper;

import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * The DAO a caller writes: the inherited methods plus finders on the criteria methods.
 */
public class StoreDao extends JpaHibernateDaoBase<Store, Long> {

  public StoreDao( EntityManager entityManager ) {
    super( Store.class, entityManager );
  }

  /** A null argument leaves its criterion out. */
  public List<Store> findByNameAndCity( String name, City city ) {
    // findByCriterions is given null for each missing part and leaves it out; with both null every
    // store matches.
    return findByCriterions( name == null ? null : Restrictions.eq( "name", name ),
                             city == null ? null : Restrictions.eq( "city", city ) );
  }

  public Store findUniqueByName( String name ) {
    return findUniqueByCriterions( Restrictions.eq( "name", name ) );
  }

  public Store findExistingByName( String name ) {
    return findUniqueExistingByCriterions( Restrictions.eq( "name", name ) );
  }

  public boolean existsWithName( String name ) {
    return existsAnyByCriterions( Restrictions.eq( "name", name ) );
  }

  public boolean existsOtherWithName( Store store ) {
    // The given store is excluded, so only a different store with the same name counts; store
    // can't be null because its name is read first.
    return existsAnyOtherByCriterions( store, Restrictions.eq( "name", store.getName() ) );
  }

  public List<Store> findSorted( List<Order> order, Criterion... criterions ) {
    // The order is added after the restrictions and before the query runs.
    Criteria criteria = createCriteria( criterions );
    CriteriaJpaHelper.addOrder( criteria, order );
    return getResultList( criteria );
  }
}
