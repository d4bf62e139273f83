/*
 * List model backed by an ordered set that rejects duplicates and inserts each new element into
 * both the set and the model at the same index.
 */
package com.cisco.pdm.gui.widgets;

public class FilteredList extends BackedListModel {

	public FilteredList(com.cisco.pdm.pdmdata.model.OrderedSet list) {
		super(list);
	}

	public com.cisco.pdm.pdmdata.model.OrderedSet getFilter() {
		return (com.cisco.pdm.pdmdata.model.OrderedSet)getItems();
	}

	public void insertElementAt(Object o, int index) {
		// This check runs before either store changes, so a duplicate leaves both unchanged.
		if(items.contains(o)) {
			throw new IllegalArgumentException("Duplicate");	
		}
		((com.cisco.pdm.pdmdata.model.OrderedSet)items).insertAt(o, index);
		super.insertElementAt(o, index);
	}
}
