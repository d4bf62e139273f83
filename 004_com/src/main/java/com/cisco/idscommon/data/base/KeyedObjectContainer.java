/*
 * Keeps child objects in a Hashtable keyed by string, and keeps their parent links and change
 * reporting in step with each put, remove and clear. Mutators reparent children through setParent2
 * and report changes through propagateModified. resetModified, clone and updateReferences recurse
 * into every child. Delta generation matches this container against a prior one by key: keys found
 * only in the prior one are deleted, and new or modified children produce their own deltas.
 */
package com.cisco.idscommon.data.base;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class KeyedObjectContainer extends IDSObject {
    /**
     * Maps each key to its child; put rejects null keys and values, so a null lookup result means
     * the key is absent.
     */
    protected Hashtable children;

    public KeyedObjectContainer() {
        children = new Hashtable();
    }

    public KeyedObjectContainer(IDSObject parent) {
        super(parent);
        children = new Hashtable();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    public int size2() {
        return children.size();
    }

    public synchronized Enumeration keys() {
        return children.keys();
    }

    public synchronized Enumeration elements() {
        return children.elements();
    }

    public synchronized boolean contains(IDSObject element) {
        return children.contains(element);
    }

    public synchronized boolean containsKey(String key) {
        return children.containsKey(key);
    }

    public synchronized IDSObject get2(String key) {
        return (IDSObject) children.get(key);
    }

    /**
     * Stores the element, makes this container its parent and propagates the change from the
     * element. Returns the element formerly under that key, or null when the key was new.
     */
    public synchronized IDSObject put(String key, IDSObject element) {
        if (key == null || element == null)
            throw new IllegalArgumentException();
        Object old = children.put(key, element);
        element.setParent2(this);
        element.propagateModified();
        if (old != null)
            return (IDSObject) old;
        else
            return null;
    }

    /**
     * Stores the element under its own object key, so in this class an element whose key is
     * already present replaces the earlier child.
     */
    public synchronized IDSObject addObject(IDSObject element) {
        if (element == null)
            throw new IllegalArgumentException();
        else
            return put(element.getObjectKey(), element);
    }

    /**
     * Returns the removed child, or null if the key is absent; in that case nothing is propagated
     * or detached.
     */
    public synchronized Object remove(String key) {
        if (key == null)
            throw new IllegalArgumentException();
        if (children.containsKey(key)) {
            IDSObject element = get2(key);
            propagateModified();
            element.setParent2(null);
            return children.remove(key);
        } else {
            return null;
        }
    }

    public synchronized Object removeObject(IDSObject element) {
        if (element == null)
            throw new IllegalArgumentException();
        else
            return remove(element.getObjectKey());
    }

    /**
     * Detaches every child, propagates once and then empties the table; an already empty container
     * is left untouched and reports no change.
     */
    public synchronized void clear() {
        if (children.size() > 0) {
            Enumeration en = children.elements();
            do {
                if (!en.hasMoreElements())
                    break;
                ((IDSObject) en.nextElement()).setParent2(null);
            } while (true);
            propagateModified();
            children.clear();
        }
    }

    /**
     * Clears this container's own flag first and then each child's, so the whole subtree ends
     * unmodified.
     */
    public void resetModified() {
        super.resetModified();
        Enumeration en = children.elements();
        do {
            if (!en.hasMoreElements())
                break;
            IDSObject element = (IDSObject) en.nextElement();
            element.resetModified();
        } while (true);
    }

    /**
     * Equal only when the superclass state matches, the sizes match and every key here maps to an
     * equal child there; with equal sizes this forces identical key sets, e.g. {a,b} against {a,c}
     * fails on b.
     */
    public boolean equals(Object other) {
        Object key;
        if (other == null || !(other instanceof KeyedObjectContainer))
            return false;
        if (!super.equals(other))
            return false;
        KeyedObjectContainer otherKoc = (KeyedObjectContainer) other;
        if (children.size() != otherKoc.children.size())
            return false;
        for (Enumeration en = children.keys(); en.hasMoreElements();) {
            key = en.nextElement();
            if (otherKoc.children.containsKey(key)) {
                Object child = children.get(key);
                Object otherChild = otherKoc.children.get(key);
                if (child != null && otherChild != null) {
                    if (!child.equals(otherChild))
                        return false;
                } else
                    if (child != null || otherChild != null)
                        return false;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Deep copy: each child is cloned and reparented to the copy, which gets its own fresh table.
     */
    public Object clone() {
        KeyedObjectContainer copy = (KeyedObjectContainer) super.clone();
        copy.children = new Hashtable();
        String key;
        IDSObject obj;
        // The put in the loop update runs after the body has set key and obj for the current
        // entry.
        for (Enumeration en = children.keys(); en.hasMoreElements(); copy.children.put(key, obj)) {
            key = (String) en.nextElement();
            obj = (IDSObject) get2(key).clone();
            obj.setParent2(copy);
        }

        return (Object) copy;
    }

    public void updateReferences() {
        super.updateReferences();
        Enumeration en = children.elements();
        do {
            if (!en.hasMoreElements())
                break;
            IDSObject obj = (IDSObject) en.nextElement();
            obj.updateReferences();
        } while (true);
    }

    /**
     * Asks every child to generate its own delete; the container adds nothing of its own.
     */
    public void generateDelete() throws Exception {
        for (Enumeration en = elements(); en.hasMoreElements();) {
            IDSObject obj = (IDSObject) en.nextElement();
            obj.generateDelete();
        }

    }

    /**
     * The prior object must be a KeyedObjectContainer or null, and null treats every child as new.
     * Example: prior {a,b} and current {a modified, c} yield a delete for b, a delta of a against
     * the prior a, and a delta of c against null.
     */
    public void generateDelta(IDSObject inOther) throws Exception {
        if (inOther != null && !(inOther instanceof KeyedObjectContainer))
            throw new IllegalArgumentException();
        KeyedObjectContainer other = null;
        if (inOther != null)
            other = (KeyedObjectContainer) inOther;
        if (other != null) {
            // Deletes come first, for keys present only in the prior container, in the order of
            // the prior container's keys().
            for (Enumeration en = other.keys(); en.hasMoreElements();) {
                String key = (String) en.nextElement();
                if (!children.containsKey(key)) {
                    IDSObject otherObj = other.get2(key);
                    otherObj.generateDelete();
                }
            }

        }
        for (Enumeration en = children.keys(); en.hasMoreElements();) {
            String key = (String) en.nextElement();
            IDSObject obj = get2(key);
            IDSObject otherObj = null;
            if (other != null)
                otherObj = other.get2(key);
            // A child that has a prior counterpart and is not modified produces nothing.
            if (otherObj == null || obj.isModified())
                obj.generateDelta(otherObj);
        }

    }
}
