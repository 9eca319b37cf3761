package com.norroza.bzngine.entities.test;

/**
 * Interface for helper classes that generate test instance entities for testing purposes.
 * It is assumed that one instance can be called to generate multiple entity instances of the same basic type <T>.
 */
public interface InstanceTester<T>
{
    T createUniqueInstance();
    
    /**
     * Checks that every property of the two instances matches.
     */
    void assertAllPropertiesEqual(T e1, T e2);
}
