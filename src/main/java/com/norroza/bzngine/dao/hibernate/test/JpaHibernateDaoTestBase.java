/*
 * Narrows the generic JpaDaoTestBase so that the DAO under test must be a JpaHibernateDaoBase
 * subclass; it adds no members of its own.
 */
package com.norroza.bzngine.dao.hibernate.test;

import com.norroza.bzngine.dao.hibernate.JpaHibernateDaoBase;
import com.norroza.bzngine.dao.test.JpaDaoTestBase;
import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;

public abstract class JpaHibernateDaoTestBase<DAO extends JpaHibernateDaoBase<T, ID>, T extends PersistentEntity<ID>, ID extends Serializable> extends JpaDaoTestBase<DAO, T, ID> {

}
