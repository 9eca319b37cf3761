/*
 * Translates Hibernate exceptions into the JPA or standard runtime exceptions with the nearest
 * meaning, so code written against JPA can catch JPA types. Both public overloads feed one mapping
 * routine. When a session is given, stale-state failures can carry the conflicting entity; the
 * session-less overload passes null instead.
 */
package com.norroza.bzngine.engines.hibernate;

import java.io.Serializable;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityNotFoundException;
import javax.persistence.OptimisticLockException;
import javax.persistence.PersistenceException;

import org.hibernate.HibernateException;
import org.hibernate.NonUniqueResultException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.QueryException;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.StaleStateException;
import org.hibernate.TransientObjectException;
import org.hibernate.UnresolvableObjectException;
import org.hibernate.exception.ConstraintViolationException;

public final class HibernateExceptionHelper {
	private HibernateExceptionHelper( ){ }

	static public RuntimeException getEquivalentJpaException( Session session, HibernateException e ) {
		assert session != null;
		assert e != null;

		return internalRemapToJpaException( session, e );
	}

	static public RuntimeException getEquivalentJpaException( HibernateException e ) {
		assert e != null;

		return internalRemapToJpaException( /* session == */ null, e );
	}

	// session may be null when no session is available
	static private RuntimeException internalRemapToJpaException( Session session, HibernateException e ) {
		assert e != null;

		// Checks run in order and the first match wins, so StaleStateException subtypes are
		// handled before anything else. Any exception that matches no branch becomes a plain
		// PersistenceException.
		if( e instanceof StaleStateException ) {
			return wrapStaleStateException( (StaleStateException) e, session );
		}

		// Every constraint violation is reported as EntityExistsException, whichever constraint
		// failed.
		if( e instanceof ConstraintViolationException ) {
			return new EntityExistsException( e );
		}

		if( e instanceof ObjectNotFoundException ) {
			return new EntityNotFoundException( e.getMessage( ));
		}

		if( e instanceof NonUniqueResultException ) {
			return new javax.persistence.NonUniqueResultException( e.getMessage() );
		}

		if( e instanceof UnresolvableObjectException ) {
			return new EntityNotFoundException( e.getMessage( ));
		}

		// This branch throws instead of returning, so even callers that write throw
		// getEquivalentJpaException(...) see the IllegalArgumentException raised from here.
		if( e instanceof QueryException ) {
			throw new IllegalArgumentException( e );
		}

		if( e instanceof TransientObjectException ) {
			return new IllegalStateException( e );
		}


		return new PersistenceException( e );
	}

	static private PersistenceException wrapStaleStateException( StaleStateException e, Session session ) {
		PersistenceException pe;
		if ( e instanceof StaleObjectStateException ) {
			StaleObjectStateException sose = (StaleObjectStateException) e;
			Serializable identifier = sose.getIdentifier( );
			// The entity can be attached only when both an identifier and a session exist. For
			// example, the session-less overload always yields an OptimisticLockException without
			// an entity.
			if ( identifier != null && session != null ) {
				Object entity = session.load( sose.getEntityName(), identifier );
				// Only a Serializable entity is attached to the exception; otherwise the exception
				// carries just the cause.
				if ( entity instanceof Serializable ) {
					pe = new OptimisticLockException( null, e, entity );
				} else {
					pe = new OptimisticLockException( e );
				}
			} else {
				pe = new OptimisticLockException( e );
			}
		}
		else {
			pe = new OptimisticLockException( e );
		}
		return pe;
	}
}
