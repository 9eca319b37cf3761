/*
 * Adds a JPA-mapped integer version, kept in a non-null column, that the persistence provider
 * updates and checks to detect concurrent changes; subclasses still supply the ID.
 */
package com.norroza.bzngine.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

@MappedSuperclass
public abstract class PersistentVersionedEntityBase<ID extends Serializable> implements PersistentVersionedEntity<ID>
{
    public static final String VERSION_PROPERTY = "version";
    public static final String VERSION_COLUMN = "version_c";
    
    @Version
    @Column(name=PersistentVersionedEntityBase.VERSION_COLUMN, nullable=false)
    private int version;
    
   @Override
    public int getVersion()
    {
        return this.version;
    }
}
