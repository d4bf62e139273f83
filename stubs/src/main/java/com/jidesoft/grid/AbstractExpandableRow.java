/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractExpandableRow: an AbstractRow that keeps
 * its expanded state and tells its TreeTableModel when that state changes.
 */
package com.jidesoft.grid;

public abstract class AbstractExpandableRow extends AbstractRow implements ExpandableRow {
	private boolean expanded;

	public boolean isExpandable() {
		return hasChildren();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		if (this.expanded != expanded) {
			this.expanded = expanded;
			TreeTableModel<?> model = getTreeTableModel();
			if (model != null) {
				model.refresh();
			}
		}
	}

	void setExpandedQuietly(boolean expanded) {
		this.expanded = expanded;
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
}
