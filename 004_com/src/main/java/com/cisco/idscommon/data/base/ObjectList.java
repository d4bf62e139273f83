/*
 * Keeps an ordered, index-addressed list of child objects in a Vector, and unlike the keyed
 * containers the list may hold null slots. Adding or setting an element reparents it and
 * propagates the change from that element; a null entry propagates from the list itself.
 * resetModified, clone, updateReferences, parse and generateDelete walk the items in index order
 * and skip nulls. Delta generation pairs items by position with a prior list and deletes prior
 * items that have no current counterpart.
 */
package com.cisco.idscommon.data.base;

import com.cisco.dmcommon.data.model.InputValidator;
import java.util.Enumeration;
import java.util.Vector;

public class ObjectList extends IDSObject {
    /**
     * Null entries are allowed; clone keeps them and equals compares them by position like any
     * other item.
     */
    protected Vector items;

    public ObjectList() {
        this(null);
    }

    public ObjectList(IDSObject parent) {
        super(parent);
        items = new Vector();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Enumeration elements() {
        return items.elements();
    }

    public int size() {
        return items.size();
    }

    public boolean contains(IDSObject object) {
        return items.contains(object);
    }

    public int indexOf(IDSObject object) {
        return items.indexOf(object);
    }

    public IDSObject elementAt(int index) {
        return (IDSObject) items.elementAt(index);
    }

    /**
     * The index must be below size(), or Vector throws ArrayIndexOutOfBoundsException.
     */
    public void setAt(IDSObject object, int index) {
        if (object != null && !(object instanceof IDSObject))
            throw new IllegalArgumentException();
        items.setElementAt(object, index);
        if (object != null) {
            object.setParent2(this);
            object.propagateModified();
        } else {
            propagateModified();
        }
    }

    /**
     * Shifts later items up by one; the index may equal size() to append.
     */
    public void insertAt(IDSObject object, int index) {
        if (object != null && !(object instanceof IDSObject))
            throw new IllegalArgumentException();
        items.insertElementAt(object, index);
        if (object != null) {
            object.setParent2(this);
            object.propagateModified();
        } else {
            propagateModified();
        }
    }

    /**
     * Returns the new item's index, one less than the new size, so the first add to an empty list
     * returns 0.
     */
    public int add(IDSObject object) {
        if (object != null && !(object instanceof IDSObject))
            throw new IllegalArgumentException();
        items.addElement(object);
        if (object != null) {
            object.setParent2(this);
            object.propagateModified();
        } else {
            propagateModified();
        }
        return items.size() - 1;
    }

    /**
     * Detaches every non-null item, propagates once and empties the list; an empty list is left as
     * is.
     */
    public void clear2() {
        int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                IDSObject obj = (IDSObject) items.elementAt(i);
                if (obj != null)
                    obj.setParent2(null);
            }

            propagateModified();
            items.removeAllElements();
        }
    }

    public void resetModified() {
        super.resetModified();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            if (obj != null)
                obj.resetModified();
        }

    }

    /**
     * Order matters: lists holding the same items at different positions are not equal.
     */
    public boolean equals(Object other) {
        if (other == null || !(other instanceof ObjectList))
            return false;
        if (!super.equals(other))
            return false;
        ObjectList otherOl = (ObjectList) other;
        if (items.size() != otherOl.items.size())
            return false;
        int size = items.size();
        for (int i = 0; i < size; i++)
            if (!InputValidator.objectsEqual(items.elementAt(i), otherOl.items.elementAt(i)))
                return false;

        return true;
    }

    /**
     * Clones non-null items and reparents them to the copy, and leaves null slots null so that
     * indexes match the original.
     */
    public Object clone() {
        ObjectList copy = (ObjectList) super.clone();
        copy.items = new Vector();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            IDSObject objCopy = null;
            if (obj != null) {
                objCopy = (IDSObject) obj.clone();
                objCopy.setParent2(copy);
            }
            copy.items.addElement(objCopy);
        }

        return copy;
    }

    public void updateReferences() {
        super.updateReferences();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            if (obj != null)
                obj.updateReferences();
        }

    }

    /**
     * Parses items in index order; the first exception stops the walk and later items stay
     * unparsed.
     */
    public void parse() throws Exception {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            if (obj != null)
                obj.parse();
        }

    }

    public void generateDelete() throws Exception {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            if (obj != null)
                obj.generateDelete();
        }

    }

    /**
     * The prior list must be an ObjectList or null. Example: current [A modified, null] against
     * prior [X, Y, Z] gives a delta of A against X, a delete of Y for the null slot, and a delete
     * of Z from the trailing loop.
     */
    public void generateDelta(IDSObject inOther) throws Exception {
        if (inOther != null && !(inOther instanceof ObjectList))
            throw new IllegalArgumentException();
        ObjectList other = (ObjectList) inOther;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            IDSObject obj = (IDSObject) items.elementAt(i);
            // Unmodified non-null items produce nothing. A modified item gets the prior item at
            // the same index, or null when the prior list is absent or shorter.
            if (obj != null && obj.isModified()) {
                IDSObject otherObj = null;
                if (other != null && i < other.items.size())
                    otherObj = other.elementAt(i);
                obj.generateDelta(otherObj);
                continue;
            }
            // A null slot here deletes whatever non-null item the prior list held at that index.
            if (obj == null && other != null && i < other.items.size()) {
                IDSObject otherObj = other.elementAt(i);
                if (otherObj != null)
                    otherObj.generateDelete();
            }
        }
        // Prior items beyond the end of this list are deleted.
        if (other != null) {
            int otherSize = other.items.size();
            for (int i = size; i < otherSize; i++) {
                IDSObject otherObj = other.elementAt(i);
                if (otherObj != null)
                    otherObj.generateDelete();
            }
        }

    }
}
