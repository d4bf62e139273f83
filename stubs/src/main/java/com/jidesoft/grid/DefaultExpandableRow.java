/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultExpandableRow: an expandable row holding
 * its child rows in a list; adding or removing children updates the TreeTableModel showing it.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpandableRow extends AbstractExpandableRow {
	protected List<Object> _children;

	public Object getValueAt(int columnIndex) {
		return null;
	}

	public List<?> getChildren() {
		return _children;
	}

	public void setChildren(List<?> children) {
		if (_children != null) {
			for (Object c : _children) {
				parentOf(c, null);
			}
		}
		_children = children == null ? null : new ArrayList<Object>(children);
		if (_children != null) {
			for (Object c : _children) {
				parentOf(c, this);
			}
		}
		changed();
	}

	public Object addChild(Object child) {
		return addChild(_children == null ? 0 : _children.size(), child);
	}

	public Object addChild(int index, Object child) {
		if (_children == null) {
			_children = new ArrayList<Object>();
		}
		_children.add(index, child);
		parentOf(child, this);
		changed();
		return child;
	}

	public void addChildren(List<?> children) {
		for (Object c : children) {
			if (_children == null) {
				_children = new ArrayList<Object>();
			}
			_children.add(c);
			parentOf(c, this);
		}
		changed();
	}

	public boolean removeChild(Object child) {
		if (_children == null || !_children.remove(child)) {
			return false;
		}
		parentOf(child, null);
		changed();
		return true;
	}

	public void removeAllChildren() {
		setChildren(null);
	}

	public int getLevel() {
		int level = 0;
		for (Expandable p = getParent(); p != null && !(p instanceof RootExpandableRow); p = p.getParent()) {
			level++;
		}
		return level;
	}

	private static void parentOf(Object child, Expandable parent) {
		if (child instanceof Row) {
			((Row) child).setParent(parent);
		}
	}

	/** Rebuilds the rows of the model showing this row, when it is expanded or the root. */
	protected void changed() {
		TreeTableModel<?> model = getTreeTableModel();
		if (model != null) {
			model.refresh();
		}
	}
}
