package com.cisco.pdm.gui.widgets;

import javax.swing.DefaultListModel;

/**
 * 
 * A list model that is backed by a collection of <b>unique</b> 
 * elements (a BoundedSet or a model LimitedStringSet). Changes made through the model are
 * also applied to the backing set.
 *
 */
public class BackedListModel extends DefaultListModel {

    protected java.util.Set items;
    
    public BackedListModel(java.util.Set items) {
        this.items = items;
        // super.addElement skips the override, so elements already in the set are not added to it
        // again or rejected as duplicates.
        for (Object object : items)
            super.addElement(object);
    }

    public java.util.Set getItems() {
        return this.items;
    }
    
    public void addElement(final Object anObject) {
        // A duplicate throws before either the set or the list changes.
        if (this.items.contains(anObject))
            throw new IllegalArgumentException("Duplicate");
        
        this.items.add(anObject);
        super.addElement(anObject);
    }
    
    public boolean removeElement(Object obj) {
        this.items.remove(obj);
        return super.removeElement(obj);
    }

    public void removeElementAt(int index) {
        // The element is read first so it can also leave the set; a bad index throws here, before
        // the set changes.
        Object obj = super.elementAt(index);
        this.items.remove(obj);
        super.removeElementAt(index);
    }
}
