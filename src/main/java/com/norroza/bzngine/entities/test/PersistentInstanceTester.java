package com.norroza.bzngine.entities.test;

import java.util.List;

/**
 * Interface for helper classes that generate test instance entities for test purposes.
 * It is assumed that one instance can be called to generate multiple entity instances of the same basic type <T>.
 */
public interface PersistentInstanceTester<T> extends InstanceTester<T>
{
    /**
     * Appends related entities that must be persisted along with the given one.
     */
    void addAuxiliaryEntitiesToPersist(T entity, List<Object> entitiesToPersist);
}
