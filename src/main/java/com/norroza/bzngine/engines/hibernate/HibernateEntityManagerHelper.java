/*
 * Reaches the Hibernate layer beneath a JPA EntityManager. getSession casts the delegate to a
 * Session, and getConnection asks that session for its JDBC connection, remapping Hibernate
 * failures to JPA exceptions.
 */
package com.norroza.bzngine.engines.hibernate;

import java.sql.Connection;

import javax.persistence.EntityManager;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Hibernate handy utility methods for easing the work with {@link EntityManager}s.
 */
public final class HibernateEntityManagerHelper {

	private HibernateEntityManagerHelper() { }

	
	public static Session getSession( EntityManager entityManager ) {
		assert entityManager != null;
		assert entityManager.isOpen();
		
		// The cast assumes Hibernate is the JPA provider; any other delegate raises
		// ClassCastException.
		return (Session)entityManager.getDelegate();
	}
	
	public static Connection getConnection( EntityManager entityManager ) {
		assert entityManager != null;
		assert entityManager.isOpen();
		
		try {
			return getSession( entityManager ).connection();
		}
		catch( HibernateException e ) {
			throw HibernateExceptionHelper.getEquivalentJpaException( getSession( entityManager ), e );
		}
	}
}
