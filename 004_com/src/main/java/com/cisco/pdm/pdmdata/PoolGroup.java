/*
 * Holds the global pool entries of one interface under one pool index and turns them into a
 * network object on request. acquire returns a cached object if there is one. Otherwise it
 * computes the range of every entry and either caches the single node, or fetches the pool group
 * named from the index, adds it to the owner if it is new, and merges the ranges into it. The
 * lookup methods compare a candidate entry against the stored ones, and removing the last entry
 * takes the group out of its parent collection; clones start with an empty cache.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;
import java.util.Vector;

public class PoolGroup extends TokenComparator
{
    private int             index;
    private Interface      owner;

    /**
     * Cached reference to generated object.
     */
    private Object          cached  = null;

    public PoolGroup(Interface theOwner, int theIndex)
    {
        owner = theOwner;
        index = theIndex;
    }

    /**
     * Keys are compared as Strings in natural order; a null on either side throws
     * IllegalArgumentException instead of being sorted.
     */
    public int compare(Object first, Object second)
    {
        if (first != null && second != null)
            return ((String) first).compareTo((String) second);

        throw new IllegalArgumentException();
    }

    public Interface getOwner()
    {
        return owner;
    }

    public void setOwner(Interface owner)
    {
        this.owner = owner;
    }

    public int getIndex()
    {
        return index;
    }

    public String describeAll()
    {
        // One entry per line in key order with no trailing newline, whereas toString puts a space
        // after every entry, including the last.
        StringBuffer buf = new StringBuffer();
        Enumeration e = keyEnumerator();
        int i = 0;
        while(e.hasMoreElements())
        {
            GlobalPoolEntry entry = (GlobalPoolEntry) get((String) e.nextElement());
            if (i > 0)
                buf.append("\n");
            buf.append(entry);
            ++i;
        }
        return buf.toString();
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Enumeration e = keyEnumerator();
        while(e.hasMoreElements())
        {
            GlobalPoolEntry entry = (GlobalPoolEntry) get((String) e.nextElement());
            buf.append(entry.toString());
            buf.append(" ");
        }
        return buf.toString();
    }

    public Object acquire()
    {
        // A cached object skips the rebuild, so repeated calls return the same node or group until
        // releaseCached clears it.
        Object result = getCached();
        if (result != null)
            return result;

        Vector entries = new Vector();
        // With no entries there is nothing to generate and the result is null.
        if (!collectEntries(entries))
            return null;

        int count = entries.size();
        if (count == 1)
        {
            /*
             * Single entry. Remember the cached reference
             * before it might be adjusted.
             */
            NetworkObjectNode node = (NetworkObjectNode) entries.elementAt(0);
            // collectEntries has already stored the single range in cached; rememberCached stores
            // it again, and only does so for a NetworkObjectNode.
            rememberCached(node);

            /*
             * Clear the collected entries.
             */
            entries.removeAllElements();
            if (result instanceof NetworkObjectNode)
                return FeatureFlags.applyInterfaceNat(node, owner);
            return node;
        }
        else if (count > 1)
        {
            /*
             * Multiple entries. Get the pool group and return its reference.
             */
            String name = poolName(index);
            // Index 3 gives the name "pdm_pool_3"; getOrCreateGroup returns the group of that name
            // from the parent's resolver.
            NetworkObjectGroup group = getParentNode().getGroupResolver().getOrCreateGroup(name);

            if (group.getTree() == null)
            {
                /*
                 * If group's tree is not assigned, then it is new.
                 * Add it to the owner.
                 */
                owner.addChild(group);
            }

            // Marks the group as generated from a pool and as top level before the ranges are
            // merged into it.
            rememberCached(group);
            group.mergeEntries(entries);

            /*
             * Clear the collected entries.
             */
            entries.removeAllElements();
            return group;
        }

        return null;
    }

    private String poolName(int theIndex)
    {
        return ("pdm_pool_" + theIndex);
    }

    private Object getCached()
    {
        return cached;
    }

    /**
     * Appends the computed range of every entry and returns true, or returns false without
     * touching the vector when the group is empty. With exactly one entry the range is also stored
     * in cached as a side effect.
     */
    public boolean collectEntries(Vector theEntries)
    {
        int count = size();
        if (count <= 0)
            return false;

        Enumeration e = valueEnumerator();
        if (count == 1)
        {
            cached = ((GlobalPoolEntry) e.nextElement()).computeRange();
            theEntries.addElement(cached);
        }
        else
            while(e.hasMoreElements())
            {
                GlobalPoolEntry gpe = (GlobalPoolEntry) e.nextElement();
                theEntries.addElement(gpe.computeRange());
            }

        return true;
    }

    public void rememberCached(Object what)
    {
        if (what == null)
            return;

        if (what instanceof NetworkObjectNode)
            cached = what;
        else
            if (what instanceof NetworkObjectGroup)
            {
                NetworkObjectGroup group = (NetworkObjectGroup) what;
                group.setGeneratedFromPool(true);
                group.setTopLevel(true);
                cached = what;
            }
    }

    /**
     * Calls adjustRefCount(false) only when the cached object is a group, then drops the cache so
     * the next acquire rebuilds it.
     */
    public void releaseCached()
    {
        if (cached != null && cached instanceof NetworkObjectGroup)
            ((NetworkObjectGroup) cached).adjustRefCount(false);

        cached = null;
    }

    /**
     * Check if entry is the same or subset of some other entry.
     */
    public GlobalPoolEntry findEquivalent(GlobalPoolEntry entry)
    {
        Enumeration e = valueEnumerator();
        while(e.hasMoreElements())
        {
            GlobalPoolEntry another = (GlobalPoolEntry) e.nextElement();
            // The first stored entry that equals the candidate or contains its pool wins, in
            // valueEnumerator order.
            if (another.equals(entry) || another.containsPool(entry))
                return another;
        }

        return null;
    }

    /**
     * Check if entry conflicts with some other entry.
     */
    public GlobalPoolEntry findMatching(GlobalPoolEntry entry)
    {
        Enumeration e = valueEnumerator();
        while(e.hasMoreElements())
        {
            GlobalPoolEntry another = (GlobalPoolEntry) e.nextElement();
            if (another.conflictsWith(entry))
                return another;
        }

        return null;
    }

    /**
     * Returns count of matching entries.
     */
    public int collectMatching(GlobalPoolEntry entry, Vector out)
    {
        // Returns only how many entries this call appended: if out already held 2 and 3 stored
        // entries conflict, out grows to 5 and 3 is returned.
        int count = out.size();
        Enumeration e = valueEnumerator();
        while(e.hasMoreElements())
        {
            GlobalPoolEntry another = (GlobalPoolEntry) e.nextElement();
            if (another.conflictsWith(entry))
                out.addElement(another);
        }

        return out.size() - count;
    }

    public boolean containsMatching(GlobalPoolEntry entry)
    {
        Enumeration e = valueEnumerator();
        while(e.hasMoreElements())
            if (((GlobalPoolEntry) e.nextElement()).conflictsWith(entry))
                return true;

        return false;
    }

    /**
     * Returns the first stored entry that conflicts with the candidate; a null result means no
     * conflict was found and the candidate has been added.
     */
    public GlobalPoolEntry findOrAdd(GlobalPoolEntry entry)
    {
        Enumeration e = valueEnumerator();
        while(e.hasMoreElements())
        {
            GlobalPoolEntry another = (GlobalPoolEntry) e.nextElement();
            if (another.conflictsWith(entry))
                return another;
        }

        add(entry);
        return null;
    }

    public void removeEntry(GlobalPoolEntry entry)
    {
        // Removes by object key, then detaches this group from its parent if that left it empty.
        remove2(entry.getObjectKey());
        notifyIfEmpty();
    }

    public void notifyIfEmpty()
    {
        if (size() == 0)
        {
            /*
             * Remove this group from its parent collection.
             */
            ValidatorBase parentCollection = (ValidatorBase) getParent2();
            // Only a HashCollection parent is told; with any other parent, or none, the empty
            // group stays where it is.
            if (parentCollection != null && parentCollection instanceof HashCollection)
                ((HashCollection) parentCollection).removeObject(this);
        }
    }

    public String getObjectKey()
    {
        // The key joins the encoded index and the owner's interface name, so groups with the same
        // index on different interfaces get distinct keys.
        return (encodeInt(index) + encodeString(owner.getNameIf()));
    }

    public boolean equals(Object o)
    {
        if (o != null && o instanceof PoolGroup)
        {
            PoolGroup x = (PoolGroup) o;
            // Equal only with the same owner interface name, the same index and stored entries
            // that the superclass judges equal.
            return (    owner.getNameIf().equals(x.owner.getNameIf())
                    && index == x.index
                    && super.equals(x)
                    );
        }

        return false;
    }

    public Object clone()
    {
        PoolGroup x = (PoolGroup) super.clone();
        // The copy starts without a cache, so its first acquire rebuilds from its own entries.
        x.cached = null;
        return x;
    }
}
