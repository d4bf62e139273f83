/*
 * List model over an OrderedSet that puts each inserted element at the same index in both the set
 * and the list model.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.OrderedSet;

/**
 * Model that do not allow the same element twice
 */
public class UniqueListModel extends ObjectListModel {

    public UniqueListModel(OrderedSet items) {
        super(items);
    }

    public OrderedSet getItems() {
        return (OrderedSet) getData();
    }

    @Override
    public void insertElementAt(Object elem, int index) {
        // The check runs before either insert, so a duplicate changes neither the set nor the
        // list.
        if (data.contains(elem))
            throw new IllegalArgumentException("Duplicate");
        ((OrderedSet) data).insertAt(elem, index);
        super.insertElementAt(elem, index);
    }
}
