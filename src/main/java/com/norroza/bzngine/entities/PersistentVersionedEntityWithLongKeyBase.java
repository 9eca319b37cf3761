package com.norroza.bzngine.entities;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * base class for entities that have an ID that is an auto-generated long.
 * Also, this kind of entity is versioned.
 */
@MappedSuperclass
public abstract class PersistentVersionedEntityWithLongKeyBase extends PersistentVersionedEntityBase<Long>
{
    public static final String ID_COLUMN = "id_c";
    
    /**
     * Null until the provider assigns a value on persist, using its default generation strategy.
     */
    @Id
    @GeneratedValue
    @Column(name=PersistentVersionedEntityWithLongKeyBase.ID_COLUMN)
    private Long id;    
    
    @Override
    public Long getId()
    {
        return this.id;
    }
}
