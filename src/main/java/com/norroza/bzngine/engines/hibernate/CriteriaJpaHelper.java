/*
 * Builds and runs Hibernate Criteria queries against a session. Hibernate failures raised while
 * creating or running a query are turned into the JPA-style exception chosen by
 * HibernateExceptionHelper. The usual sequence is createCriteria, then optionally addOrder, then
 * getResultList or getSingleResult.
 */
package com.norroza.bzngine.engines.hibernate;

import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

public final class CriteriaJpaHelper {
	private CriteriaJpaHelper() { }

	static public Criteria createCriteria( Session session, Class<?> persistentClass, Criterion... criterions ) {
		assert session != null;
		assert session.isOpen();
		assert persistentClass != null;
		assert criterions != null;

		try {
			Criteria criteria = session.createCriteria( persistentClass );
			// Null entries in the varargs are skipped, so callers can pass optional conditions
			// without checking them first. An empty array gives a criteria over every row of the
			// class.
			for( Criterion c: criterions ) {
				if( c != null ) criteria.add( c );
			}
			return criteria;
		}
		catch( HibernateException e ) {
			throw HibernateExceptionHelper.getEquivalentJpaException( session, e );
		}
	}

	@SuppressWarnings("rawtypes")
	static public List getResultList( Criteria criteria, Session session ) {
		assert criteria != null;
		assert session != null;

		try {
			return criteria.list();
		}
		catch( HibernateException e ) {
			throw HibernateExceptionHelper.getEquivalentJpaException( session, e );
		}
	}

	static public Object getSingleResult( Criteria criteria, Session session ) {
		assert criteria != null;
		assert session != null;
		assert session.isOpen();

		try {
			Object result = criteria.uniqueResult();
			// uniqueResult returns null when nothing matches, and this maps that case to JPA's
			// NoResultException. More than one match raises Hibernate's NonUniqueResultException,
			// which the catch turns into the JPA type.
			if( result == null ) throw new NoResultException( "No entity found for query" );
			return result;
		}
		catch( HibernateException e ) {
			throw HibernateExceptionHelper.getEquivalentJpaException( session, e );
		}
	}

	static public void addOrder( Criteria criteria, List<Order> order ) {
		assert criteria != null;
		assert order != null;

		// Orders are added in list order, so the first entry is the primary sort key. Failures
		// here are not remapped.
		for( Order o: order ) {
			criteria.addOrder( o );
		}
	}
}
