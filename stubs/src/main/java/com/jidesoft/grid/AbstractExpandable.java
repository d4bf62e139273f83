/*
 * Stand-in for JIDE's com.jidesoft.grid.AbstractExpandable (commercial, not served by any registry):
 * an Expandable that tells property change listeners when its children change.
 */
package com.jidesoft.grid;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandable implements Expandable {
	private Expandable parent;
	private boolean expanded;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public Expandable getParent() {
		return parent;
	}

	public void setParent(Expandable parent) {
		this.parent = parent;
	}

	public boolean isExpandable() {
		return hasChildren();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		boolean old = this.expanded;
		this.expanded = expanded;
		firePropertyChange("expanded", old, expanded);
	}

	public boolean hasChildren() {
		return getChildrenCount() > 0;
	}

	public int getChildrenCount() {
		return getChildren() == null ? 0 : getChildren().size();
	}

	public Object getChildAt(int index) {
		return getChildren().get(index);
	}

	public int getChildIndex(Object child) {
		return getChildren() == null ? -1 : getChildren().indexOf(child);
	}

	public Object addChild(Object child) {
		return addChild(getChildrenCount(), child);
	}

	public Object addChild(int index, Object child) {
		List<Object> list = getChildren() == null ? new ArrayList<Object>() : new ArrayList<Object>(getChildren());
		list.add(index, child);
		setChildren(list);
		return child;
	}

	public boolean removeChild(Object child) {
		if (getChildren() == null || !getChildren().contains(child)) {
			return false;
		}
		List<Object> list = new ArrayList<Object>(getChildren());
		list.remove(child);
		setChildren(list);
		return true;
	}

	public void removeAllChildren() {
		setChildren(null);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		changes.firePropertyChange(property, oldValue, newValue);
	}
}
