package com.norroza.bzngine.entities.test;

import com.norroza.commons.test.SeedGenerator;

import java.util.List;

/**
 * Helper base class to generate test entities for test purposes.
 *
 */
public abstract class PersistentInstanceTesterBase<T> extends InstanceTesterBase<T> implements PersistentInstanceTester<T>
{
    protected PersistentInstanceTesterBase(SeedGenerator seed)
    {
       super(seed);
    }
    
    /**
     * Subclasses override this when their entity refers to other entities that must be persisted
     * too.
     */
    @Override
    public void addAuxiliaryEntitiesToPersist(T entity, List<Object> entitiesToPersist)
    {
        // Do nothing by default: no auxiliary entities. 
    }
    
}
