/*
 * Extends the JPA DAO with Hibernate Criteria queries over the DAO's entity class. It reaches the
 * Hibernate Session behind the EntityManager through HibernateEntityManagerHelper and builds
 * Criteria from the given Criterion restrictions via CriteriaJpaHelper. It then either runs them
 * through that helper for lists and single results, or adds a row-count projection to test whether
 * matches exist. Hibernate exceptions raised by the existence checks are converted with
 * HibernateExceptionHelper, and the converted exception is thrown.
 */
package com.norroza.bzngine.dao.hibernate;

import com.norroza.bzngine.dao.JpaDaoBase;
import com.norroza.bzngine.engines.hibernate.CriteriaJpaHelper;
import com.norroza.bzngine.engines.hibernate.HibernateEntityManagerHelper;
import com.norroza.bzngine.engines.hibernate.HibernateExceptionHelper;
import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NonUniqueResultException;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * Dao base class for Hibernate JPA system (HibernateEntityManager).
 * 
 * @param <T> The main entity type managed by the DAO
 * @param <ID> The type of the id of the entity
 * 
 */
public class JpaHibernateDaoBase<T extends PersistentEntity<ID>, ID extends Serializable> extends JpaDaoBase<T, ID> {

  protected JpaHibernateDaoBase ( Class<T> persistentClass, EntityManager entityManager) {
    super ( persistentClass, entityManager );
  }

  protected JpaHibernateDaoBase ( Class<T> persistentClass ) {
    super ( persistentClass );
  }

  /**
   * 
   * Obtains the session to access internal Hibernate functionality not
   * available in the JPA interface
   * 
   * @return The Hibernate session behind the entity manager
   */
  protected Session getSession() {
    return HibernateEntityManagerHelper.getSession ( getEntityManager() );
  }

  protected Criteria createCriteria ( Criterion... criterions ) {
    return CriteriaJpaHelper.createCriteria ( getSession(), getPersistentClass(), criterions );
  }

  protected List<T> getResultList ( Criteria criteria ) {
    assert criteria != null;
    assert isOpen();
    assert isInTransaction();

    return CriteriaJpaHelper.getResultList ( criteria, getSession() );
  }

  protected T getSingleResult ( Criteria criteria ) {
    assert criteria != null;
    assert isOpen();
    assert isInTransaction();

    // The cast is unchecked, so callers must pass a Criteria whose single result is an instance of
    // T.
    return (T) CriteriaJpaHelper.getSingleResult ( criteria, getSession() );
  }

  protected List<T> findByCriterions ( Criterion... criterions ) {
    assert criterions != null;
    assert isOpen();
    assert isInTransaction();

    Criteria criteria = createCriteria ( criterions );
    return getResultList ( criteria );
  }

  protected T findUniqueExistingByCriterions ( Criterion... criterions ) {
    assert criterions != null;
    assert isInTransaction();

    Criteria criteria = createCriteria ( criterions );

    // How a missing or non-unique row is reported is left to CriteriaJpaHelper.getSingleResult,
    // unlike findUniqueByCriterions, which decides this itself.
    return getSingleResult ( criteria );
  }


  protected T findUniqueByCriterions ( Criterion... criterions ) {
    assert criterions != null;
    assert isInTransaction();

    Criteria criteria = createCriteria ( criterions );
    List<T> result = getResultList ( criteria );

    // The whole matching list is loaded before counting. No match gives null and one match gives
    // that element. Three matches, for example, throw NonUniqueResultException with the message
    // "result returns 3 elements".
    if ( result.size() > 1 ) {
      throw new NonUniqueResultException ( "result returns " + result.size() + " elements" );
    } else if ( result.size() == 0 ) {
      return null;
    }
    return result.get ( 0 );
  }

  protected boolean existsAnyByCriterions ( Criterion... criterions ) {
    assert criterions != null;
    assert isOpen();
    assert isInTransaction();

    try {
      Criteria criteria = createCriteria ( criterions );
      // The row-count projection makes the query return one Long count instead of entities.
      criteria.setProjection ( Projections.projectionList().add ( Projections.rowCount() ) );
      Long count = ( Long ) criteria.uniqueResult();
      // A null count is treated as no match. Otherwise the count must exceed zero, so a count of 0
      // gives false and a count of 2 gives true.
      if ( count == null ) {
        return false;
      } else if ( count.intValue() > 0 ) {
        return true;
      } else {
        return false;
      }
    } catch ( HibernateException he ) {
      throw HibernateExceptionHelper.getEquivalentJpaException ( getSession(), he );
    }

  }

  protected boolean existsAnyOtherByCriterions ( T aPKHandler, Criterion... criterions ) {
    assert aPKHandler != null;
    assert aPKHandler.getId() != null;
    assert criterions != null;
    assert isOpen();
    assert isInTransaction();

    try {
      Criteria criteria = createCriteria ( criterions );
      criteria.setProjection ( Projections.projectionList().add ( Projections.rowCount() ) );
      // Excluding the given entity's own id means that a check on the entity with id 7, for
      // example, ignores row 7 itself. Only a different matching row then makes the result true.
      criteria.add ( Restrictions.not ( Restrictions.idEq ( aPKHandler.getId() ) ) );
      Long count = ( Long ) criteria.uniqueResult();
      if ( count == null ) {
        return false;
      } else if ( count.intValue() > 0 ) {
        return true;
      } else {
        return false;
      }
    } catch ( HibernateException he ) {
      throw HibernateExceptionHelper.getEquivalentJpaException ( getSession(), he );
    }

  }
}
