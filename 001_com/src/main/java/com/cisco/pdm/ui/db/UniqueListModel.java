/*
 * List model kept in step with a LimitedStringSet: additions and removals go to both, and adding
 * an element the set already holds throws IllegalArgumentException.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.model.LimitedStringSet;

import javax.swing.DefaultListModel;

public class UniqueListModel extends DefaultListModel {

    protected LimitedStringSet backing;
    
    public UniqueListModel(LimitedStringSet backing) {
        this.backing = backing;
        // Copies the set through super.addElement, because the overriding addElement would find
        // each element already present and throw.
        for (Object obj : backing)
            super.addElement(obj);
    }
    
    public LimitedStringSet getBacking() {
        return backing;
    }
    
    @Override
    public void addElement(Object obj) {
        if (backing.contains(obj))
            throw new IllegalArgumentException("Duplicate");
        else {
            backing.add(obj);
            super.addElement(obj);
        }
    }
    
    @Override
    public boolean removeElement(Object obj) {
        backing.remove(obj);
        return super.removeElement(obj);
    }
    
    @Override
    public void removeElementAt(int i) {
        Object elem = elementAt(i);
        backing.remove(elem);
        super.removeElementAt(i);
    }
    
}
