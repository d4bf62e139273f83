package com.cisco.pdm.docking;

import com.cisco.pdm.support.DeviceContext;

import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A simple class for management a cache of SoftReferences.
 * You can only add, retrieve and remove entries. All entries are stored as
 * SoftReferences.
 */
class SoftCache extends LinkedHashMap
{
    /**
     * With access order, the least recently read or written entry comes first in iteration, and
     * removeEldestEntry drops that entry.
     */
    SoftCache()
    {
        //We need Access-order, hence the third parameter
        super(16, 0.75f, true);
    }

    /**
     * A count of -1 means no limit. With a count of 3, a fourth put evicts the least recently used
     * key. At most one entry is removed per put.
     */
    protected boolean removeEldestEntry(Map.Entry eldest)
    {
        int count = DeviceContext.getContextCount() ;
        if(count == -1)
            return false;
        return size() > DeviceContext.getContextCount() ;
    }

    public synchronized Object remove(Object key)
    {
        return super.remove(key);
    }

    /**
     * A key whose value has been collected is removed on lookup and returns null, the same as an
     * absent key.
     */
    public synchronized Object get(Object key)
    {
        SoftReference ref = (SoftReference)super.get(key);
        Object value = ((ref != null) ? ref.get() : null);
        if (ref != null && value == null)
            remove(key);
        return value;
    }

    public synchronized Object put(Object key, Object value)
    {
        SoftReference ref = (SoftReference)super.put(key, new SoftReference(value));
        // Returns the previous value, or null if there was none or it was already collected.
        return ((ref != null) ? ref.get() : null);
    }

    /**
     * These operations would expose the SoftReference wrappers instead of the stored values, so
     * they throw.
     */
    public boolean containsValue(Object value)
    {
        throw new UnsupportedOperationException();
    }

    public void putAll(Map map)
    {
        throw new UnsupportedOperationException();
    }

    public Collection values()
    {
        throw new UnsupportedOperationException();
    }

    public Set entrySet()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Remove any entries that are not in the given vector.
     * @param keep - a list of Objects to keep on the cache.
     * Compares are done with equals(), so proper semantic is required
     * for the keys. Keys are Strings. It is up to the caller to
     * translate the desired set into such a list.
     */
    public void retainEntries(Vector keep)
    {
        retainKeys(keep);
    }

    public synchronized void retainKeys(Vector keep)
    {
        int countOfContexts = keep.size();

        HashSet retain = new HashSet(countOfContexts);
        for (int i=0;i<countOfContexts; i++)
            retain.add(keep.elementAt(i));

        // Keys must be Strings, or this cast throws ClassCastException.
        for (Iterator i = keySet().iterator();i.hasNext();)
        {
            String name = (String)i.next();
            if (!retain.contains(name))
                i.remove();
        }
    }

    public synchronized void removeKeysWithPrefix(String prefix)
    {
        for (Iterator i = keySet().iterator();i.hasNext();)
        {
            String name = (String)i.next();
            // A null prefix throws NullPointerException if the cache holds any key.
            if (name.startsWith(prefix))
                i.remove();
        }
    }
}
