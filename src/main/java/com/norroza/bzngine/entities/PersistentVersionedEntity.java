package com.norroza.bzngine.entities;

import java.io.Serializable;

/**
 * An entity that exposes a version counter alongside its ID.
 */
public interface PersistentVersionedEntity<ID extends Serializable> extends PersistentEntity<ID>
{
    /** Returns the version of the entity, typically used for optimistic locking. */

    int getVersion();
}
