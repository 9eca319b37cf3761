package com.norroza.bzngine.entities;

import java.io.Serializable;

public interface PersistentEntity<ID extends Serializable>
{
    /**
     * Property name matching getId() under JavaBeans naming; keep both in step.
     */
    String ID_PROPERTY = "id";
    
    /** Returns the unique ID of the entity. */
    ID getId();
}
