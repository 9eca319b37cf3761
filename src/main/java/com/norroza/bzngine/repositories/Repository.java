/*
 * Repository contract that adds nothing beyond Finder's lookup of an entity by ID.
 */
package com.norroza.bzngine.repositories;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;

public interface Repository<T extends PersistentEntity<ID>, ID extends Serializable> extends Finder<T, ID>
{
}
