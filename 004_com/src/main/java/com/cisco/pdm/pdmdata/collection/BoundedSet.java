package com.cisco.pdm.pdmdata.collection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
   <b>Bounded set</b>.

   <p>

   A <b>BoundedSet</b> is a set of items that has a maximum size or
   capacity.
   
*/
public class BoundedSet extends ValidatorBase implements Set {

    // Attributes

    /**
       The set of items.
    */
    protected Set items;


    /**
       Label for the items.
    */
    protected String label;


    /**
       The strict flag.
    */
    protected boolean strict = false;


    /**
       The capacity of the set.
    */
    protected int capacity = Integer.MAX_VALUE;


    // Constructors

    /**
       Constructor.
    */
    public BoundedSet(String label) {
	// Without a size, the capacity is Integer.MAX_VALUE, which is in effect unbounded.
	this(label, Integer.MAX_VALUE);
    }

    public BoundedSet(String label, int size) {
	this(null, label, size);
    }

    public BoundedSet(ValidatorBase parent, String label, int size) {
	super(parent);
	this.items = new HashSet();
	this.label = label;
	// The capacity is not checked. With a capacity of 0, every add of a new item throws, and with
	// a negative capacity every add throws.
	this.capacity = size;
    }


    // Queries

    public String getLabel() {
	return label;
    }


    public int getCapacity() {
	return capacity;
    }


    // Commands

    public Object clone() {
	BoundedSet list = (BoundedSet) super.clone();
	// The clone gets its own set but shares the item objects.
	list.items = new HashSet(items);
	return list;
    }

    public boolean equals(Object object) {
	if (null == object) {
	    return false;
	} else if (!(object instanceof BoundedSet)) {
	    return false;
	} else if (object == this) {
	    return true;
	}

	BoundedSet other = (BoundedSet) object;
	if (!equalsNullSafe(label, other.label)) {
	    return false;
	} else if (strict != other.strict) {
	    return false;
	} else if (capacity != other.capacity) {
	    return false;
	}

	return items.equals(other.items);
    }

    public int hashCode() {
	return items.hashCode();
    }

    /*
       Set implementation.
    */
    public int size() {
        return items.size();
    }


    public boolean isEmpty() {
        return items.isEmpty();
    }


    public Iterator iterator() {
        return items.iterator();
    }


    public boolean contains(Object object) {
        return items.contains(object);
    }


    public boolean containsAll(Collection collection) {
        return items.containsAll(collection);
    }


    public boolean add(Object object) {
	// The check runs on a copy, so an over-capacity add leaves the set unchanged. Duplicates do
	// not count: with a capacity of 2 holding {a, b}, adding a passes, while adding c gives 3 > 2
	// and throws. IllegalStateException is a RuntimeException, so catch (Exception) catches it.
	Set temp = new HashSet(items);
	temp.add(object);
	if (temp.size() > capacity) {
	    throw new IllegalStateException("Over capacity!");
	}

        boolean modified = items.add(object);
	if (modified) {
	    propagateModified();
	}
        return modified;
    }


    public boolean addAll(Collection collection) {
	Set temp = new HashSet(items);
	// The whole collection is checked first, so it is added entirely or not at all.
	temp.addAll(collection);
	if (temp.size() > capacity) {
	    throw new IllegalAccessError("Over capacity!");
	}

        boolean modified = items.addAll(collection);
	if (modified) {
	    propagateModified();
	}
        return modified;
    }


    public boolean remove(Object object) {
	boolean modified = items.remove(object);
	if (modified) {
	    propagateModified();
	}
        return modified;
    }


    public boolean removeAll(Collection collection) {
	boolean modified = items.removeAll(collection);
	if (modified) {
	    propagateModified();
	}
        return modified;
    }


    public boolean retainAll(Collection collection) {
	boolean modified = items.retainAll(collection);
	if (modified) {
	    propagateModified();
	}
        return modified;
    }


    public void clear() {
	if (!items.isEmpty()) {
	    // Clearing an empty set does not mark it modified.
	    items.clear();
	    propagateModified();
	}
    }


    public Object[] toArray(Object[] array) {
	return items.toArray(array);
    }


    public Object[] toArray() {
	return items.toArray();
    }


    // ValidatorBase


    public void collectChanges(Vector problems) {
	// Strict mode reports the whole set as one message; otherwise each item is reported on its
	// own.
	if (strict) {
	    addNewMessage(problems, "no " + label + ' ' + toString());
	} else {
	    for (Iterator i = iterator(); i.hasNext(); ) {
		Object item = i.next();
		addMissingError(problems, item);
	    }
	}
    }


    public void diffAgainst(ValidatorBase old, Vector problems) {
	// A non-BoundedSet argument throws ClassCastException; null is accepted.
	BoundedSet oldList = (BoundedSet) old;

	// equals also compares label, strict and capacity. A change in capacity alone therefore
	// reaches the branches below, even though with equal items the non-strict branch adds no
	// messages.
	if (this.equals(oldList)) {
	    // nothing changed
	} else if (strict) {
	    // In strict mode the old set is reported as a whole, followed by the new set as a whole.
	    if (null != oldList) {
		oldList.collectChanges(problems);
	    }
	    addNewMessage(problems, label + ' ' + toString());
	} else {
	    if (null != oldList) {
		for (Iterator i = oldList.iterator(); i.hasNext(); ) {
		    Object item = i.next();
		    if (!contains(item)) {
			addMissingError(problems, item);
		    }
		}
	    }

	    for (Iterator i = iterator(); i.hasNext(); ) {
		Object item = i.next();
		if ((null == oldList) || !oldList.contains(item)) {
		    addExtraError(problems, item);
		}
	    }
	}
    }


    // Error reporting

    /**
       Add an error for an extra item (not in the old list).
    */
    public void addExtraError(Vector problems, Object object) {
	addNewMessage(problems, label + ' ' + object.toString());
    }


    /**
       Add an error for a missing item (in the old list).
    */
    public void addMissingError(Vector problems, Object object) {
	addNewMessage(problems, "no " + label + ' ' + object.toString());
    }


    // Strict flag.

    /**
        Query whether strict comparison has been set.
    */
    public boolean isStrict() {
	return strict;
    }


    /**
        Set the strict comparison flag.
    */
    public void setStrict(boolean isStrict) {
	strict = isStrict;
    }
    

    // Information

    public String toString() {
        String out = "";
        for (Iterator i = iterator(); i.hasNext(); ) {
            Object object = i.next();
            out = out + ' ' + object.toString();
        }
        // trim() drops the leading space added before the first item; an empty set gives "".
        return out.trim();
    }
}
