/*
 * Looks up one persistent entity of type T by its ID.
 */
package com.norroza.bzngine.repositories;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;

public interface Finder<T extends PersistentEntity<ID>, ID extends Serializable>
{
    T findById(ID id);
}
