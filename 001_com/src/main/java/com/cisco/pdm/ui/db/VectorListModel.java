/*
 * Exposes a caller-supplied Vector as a Swing list model, storing the vector itself rather than a
 * copy. setItems must run before any other method. Each mutator changes the vector, fires the
 * matching list event for the affected index range, and marks the owning ConfigObject modified
 * when one is set.
 */
package com.cisco.pdm.ui.db;

import java.util.Vector;

import javax.swing.AbstractListModel;

import com.cisco.pdm.pdmdata.model.ConfigObject;

public class VectorListModel extends AbstractListModel {
	private Vector items;
	private ConfigObject owner;

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		return items.elementAt(index);
	}

	public boolean contains(Object o) {
		return items.contains(o);
	}

	public int indexOf(Object o) {
		return items.indexOf(o);
	}

	public Object getItem(int index) {
		return items.elementAt(index);
	}
	
	
	public void setItems(ConfigObject com, Vector ite) {
		owner = com;
		items = ite;
		// For an empty vector this fires the range 0 to -1.
		fireContentsChanged(this, 0, items.size()-1);
	}

	public void setItem(Object o, int index) {
		items.setElementAt(o, index);
		fireContentsChanged(this, index, index);
		if ( owner != null ) owner.setModified();
	}

	public void insertItem(Object o, int index) {
		items.insertElementAt(o, index);
		fireIntervalAdded(this, index, index);
		if ( owner != null ) owner.setModified();
	}

	public void addItem(Object o) {
		int index = items.size();
		items.addElement(o);
		fireIntervalAdded(this, index, index);
		if ( owner != null ) owner.setModified();
	}

	public void removeItem(int index) {
		items.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
		if ( owner != null ) owner.setModified();
	}

	/**
	 * The last index is taken before clearing, and an already empty list fires no event and leaves
	 * the owner unmarked.
	 */
	public void clear() {
		int last = items.size() - 1;
		items.removeAllElements();
		if ( last >= 0 ) {
			fireIntervalRemoved(this, 0, last);
			if ( owner != null ) owner.setModified();
		}
	}
}
