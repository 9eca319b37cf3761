/*
 * Static TestNG assertions that compare persistent entities by their IDs rather than by object
 * equality. getIds collects a group's IDs into a set, and the collection checks build on it: equal
 * collections means the same size plus every ID of the second collection appearing among the
 * first.
 */
package com.norroza.bzngine.entities.test;

import com.norroza.bzngine.entities.PersistentEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.testng.Assert;

// Note: Assert base class is part of testng
public class PersistentEntityTestHelper extends Assert
{
    // --------------------------------------------------------------------------
    // - Constructors
    // --------------------------------------------------------------------------
    private PersistentEntityTestHelper()
    {
    }
    
    // --------------------------------------------------------------------------
    // - Helper methods to test persistent entities
    // --------------------------------------------------------------------------
    public static <T extends PersistentEntity<ID>, ID extends Serializable> Set<ID> getIds(Iterable<T> items)
    {
        assert items != null;

        // A set drops duplicates, so items sharing an ID give one entry; for example, IDs 1, 1, 2
        // yield {1, 2}.
        Set<ID> itemsIds = new HashSet<ID>();
        
        for(T item : items)
        {
            assert item.getId() != null;
            itemsIds.add(item.getId());
        }
        
        return itemsIds;
    }

    public static <T extends PersistentEntity<ID>, ID extends Serializable> void assertEqualsById(T e1, T e2)
    {
        assert e1 != null;
        assert e2 != null;
        assert e1.getId() != null;
        assert e2.getId() != null;
        
        // Only the IDs are compared with equals, so two separately loaded objects pass when their
        // IDs match.
        assertEquals(e1.getId(), e2.getId());
    }
    
    public static <T extends PersistentEntity<ID>, ID extends Serializable> void assertEqualCollectionsById(Collection<T> items, Collection<T> items2)
    {
        assert items != null;
        assert items2 != null;
        
        // The size check is paired with containment in one direction only: sizes 3 and 3 with IDs
        // {1,1,2} and {1,2,2} pass, because duplicates are not counted.
        assertEquals(items.size(), items2.size());
        assertContainsAllById(items, items2);
    }
    
    public static <T extends PersistentEntity<ID>, ID extends Serializable> void assertContainsAllById(Collection<T> items, Collection<T> items2)
    {
        assert items != null;
        assert items2 != null;
        
        Set<ID> ids = PersistentEntityTestHelper.<T, ID>getIds(items);
        for(T t : items2)
        {
            assert t.getId() != null;
            assertTrue(ids.contains(t.getId()));
        }
    }    
}
