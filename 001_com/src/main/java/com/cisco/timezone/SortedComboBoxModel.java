package com.cisco.timezone;

import java.text.Collator;

import javax.swing.DefaultComboBoxModel;

/**
 * Keeps a list of elements sorted alphabetically.  This
 * uses the Collator in the java.text package and a binary search.
 */
public
class SortedComboBoxModel extends DefaultComboBoxModel {

    @Override
    public  void addElement(Object v)
    {
        int i0 = 0;
        int i1 = getSize() - 1;
        
        // Compares toString values with the default-locale Collator; a null element throws.
        while (i0 <= i1) {
            int i = (i0 + i1) / 2;
            int diff = Collator.getInstance().compare(v.toString(), getElementAt(i).toString());
            if (diff < 0)
                i1 = i - 1;
            else if (diff > 0)
                i0 = i + 1;
            else {
                // Duplicates are kept, inserted at the matched index. Super is required because
                // this class's insertElementAt calls back into addElement.
                super.insertElementAt(v, i);
                return;
            }
        }
        
        if (i0 >= getSize()) {
            super.addElement(v);
        }
        
        else
            super.insertElementAt(v, i0);
    }

    // The index is ignored; elements are always inserted in sorted position.
    @Override
    public void insertElementAt(Object v, int i)
    {
        addElement(v);
    }

}
