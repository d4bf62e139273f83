/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.Node (commercial, not served by any registry):
 * a node of a tree of rows: its parent, its level and its siblings.
 */
package com.jidesoft.grid;

public interface Node {
	Expandable getParent();

	void setParent(Expandable parent);

	/** Levels below the root: 0 for a top row. */
	default int getLevel() {
		int level = 0;
		for (Expandable p = getParent(); p != null && !(p instanceof RootExpandableRow) && p.getParent() != null; p = p.getParent()) {
			level++;
		}
		return level;
	}

	/** The next child of the same parent, or null. */
	default Object getNextSibling() {
		Expandable p = getParent();
		int i = p == null ? -1 : p.getChildIndex(this);
		return i < 0 || i + 1 >= p.getChildrenCount() ? null : p.getChildAt(i + 1);
	}

	/** The previous child of the same parent, or null. */
	default Object getPreviousSibling() {
		Expandable p = getParent();
		int i = p == null ? -1 : p.getChildIndex(this);
		return i <= 0 ? null : p.getChildAt(i - 1);
	}
}
