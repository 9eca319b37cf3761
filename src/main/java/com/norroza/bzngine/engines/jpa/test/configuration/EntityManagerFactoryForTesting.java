package com.norroza.bzngine.engines.jpa.test.configuration;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * <p>
 *   Interface to implement by specific data layer objects used to support data access test classes.<br />
 *   Objects implementing this contract represent a specific database used for testing and provides
 *   the infrastructure to empty the database and to create entity manager objects.
 * </p>
 */
public interface EntityManagerFactoryForTesting extends EntityManagerFactory {

  /**
   * <p>
   *   Empties the database using the provided entity manager
   * </p>
   * @param entityManager Entity manager used to empty the database
   * <veryshortdesc>
   *   Empties the database using the provided entity manager
   * </veryshortdesc>
   * @ClientCode */
	void emptyDatabase( EntityManager entityManager);

  /**
   * <p>
   *   Empties the database by creating and using one or more objects used to access to the database.
   * </p>
   * <veryshortdesc>
   *   Empties the database by creating and using one or more objects used to access to the database.
   * </veryshortdesc>
   * @ClientCode */
	void emptyDatabase();
}
