/*
 * A string set attribute whose elements sit in a LinkedHashSet, so iteration and toArray follow
 * insertion order and copies and clones keep that order. insertAt rebuilds the set to place an
 * element at a position. Equality additionally requires matching string forms. Outside combined
 * mode, generateDelta removes every old element and adds every new one.
 */
package com.cisco.pdm.pdmdata.model;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

// A string set attribute that keeps the insertion order of its elements.
public class OrderedSet
	extends StringSetAttribute
{
	/**
	 * Without a limit, Integer.MAX_VALUE is used.
	 */
	public OrderedSet(String key) {
		this(key, Integer.MAX_VALUE);
	}

	public OrderedSet(String key, int limit) {
        this(null, key, limit);
	}
	
    public OrderedSet(AbstractDMObject parent, String key, int limit) {
        super(parent, key, limit);
        // Elements are stored in a LinkedHashSet so their insertion order is kept.
        elements = new LinkedHashSet();
    }

	@Override
	public Object clone() {
		OrderedSet c = (OrderedSet) super.clone();
		// The clone gets its own ordered copy, so adding to one set leaves the other unchanged.
		c.elements = new LinkedHashSet(elements);
		return (Object) c;
	}
	
	@Override
	protected boolean detectChanges(AbstractDMObject newVersion) {
        // When the versions differ, elements are paired positionally with the given version's
        // elements, and each model-object element is marked deep-modified against its counterpart,
        // or against null when the other version has run out.
        boolean modified = ! equals(newVersion);
        if (modified) {

            //   Propagate the modification state to the contained items.
            if (! (newVersion instanceof OrderedSet))
                newVersion = new OrderedSet(null);

            Iterator old = ((OrderedSet) newVersion).iterator();
            Iterator thisVersion = elements.iterator(); 
            while (thisVersion.hasNext() && old.hasNext()) {
                Object thisObject = thisVersion.next();
                Object oldObject  = old.next();

                if (thisObject instanceof AbstractDMObject) {
                    ((AbstractDMObject) thisObject).setModifiedDeep ((oldObject instanceof AbstractDMObject) ? (AbstractDMObject) oldObject : null);
                }
            }
            while (thisVersion.hasNext()) {
                Object thisObject = thisVersion.next();
                if (thisObject instanceof AbstractDMObject) {
                    ((AbstractDMObject) thisObject).setModifiedDeep (null);
                }
            }
        }
        return modified;
    }
	
	// Object overrides
	@Override
	public boolean equals(Object o) {
		// Besides super.equals, the two string forms have to be identical.
		if (super.equals(o) && o instanceof OrderedSet)
		 	return o.toString().equals(this.toString());
		else
			return false;
	}
    /**
     * Rejects duplicates and any pos outside 0..size(); pos equal to size() simply appends.
     */
    public void insertAt(Object o, int pos) {
        if (contains(o))
            throw new IllegalArgumentException("Duplicate");
        if (pos > size() || pos < 0)
            throw new IllegalArgumentException("Index out of bound: " + pos);
        if (pos == size()) {
            add(o); // Done at end of list
            return;
        }
        // Create new linked hash set with inserted item
        LinkedHashSet newElements = new LinkedHashSet();
        Iterator iter = elements.iterator();
        int currentIdx = 0;
        // Example: [x,y,z] with insertAt(w,1) copies x, adds w, then copies y and z, giving
        // [x,w,y,z].
        while (iter.hasNext() && currentIdx < pos) {
            newElements.add(iter.next());
            currentIdx++;
        }
        newElements.add(o); // Insert new object
        while (iter.hasNext()) {
            newElements.add(iter.next()); // Copy the rest of source data
        }
        // The element set is replaced as a whole, since a LinkedHashSet cannot insert in the
        // middle.
        elements = newElements; // Replace original elements with updated elements
        setModified();
    }
    @Override
    public void generateDelta(AbstractDMObject currentVersion, Vector out) {

        StringSetAttribute oldVersion = (StringSetAttribute) currentVersion;
        // With no previous version, an empty clone stands in, so every element is emitted as an
        // add.
        if (oldVersion == null) {
            oldVersion = (OrderedSet) this.clone();
            oldVersion.setOwner(null);
            oldVersion.clear();
        }

        //   Nothing to do if unchanged.
        if (equals(oldVersion)) {
        }

        //   Combined sets are handled by the superclass.
        else if (combined) {
            super.generateDelta (currentVersion, out);
		}

        //  Otherwise, remove all old items and add all new ones.
        else {
			// Reordering alone emits everything: old [a,b] and new [b,a] give remove a, remove b,
			// add b, add a.
			Object[] newItems = toArray();
			Object[] oldItems = oldVersion.toArray();
			for (int j=0; j<oldItems.length; j++) {
				generateRemove (out, oldItems[j]);
			}
			for (int j=0; j<size(); j++) {
				generateAdd(out, newItems[j]);
			}
        }
    }
	
	@Override
	protected Set copySet(Set old) { 
		// Keeps insertion order, and a null input yields an empty set.
		if (old==null) { 
			return (Set) new LinkedHashSet(); 
		} else { 
			return (Set)new LinkedHashSet(old); 
		} 
	}
	
}
