package com.cisco.pdm.nat;

import com.jidesoft.grid.DefaultExpandableRow;

/**
 * Base class for table rows that have children
 */
public abstract class ExpandableRuleRow extends DefaultExpandableRow {

	/**
	 * While renumber is set, each child's depth holds its 1-based position.
	 */
	boolean renumber = true;
	int filteredCount = -1;
	
	/**
	 * Number the added child and renumber the children after it
	 */
	@Override
	public Object addChild(int pos, Object child) {
		ExpandableRow2 row = (ExpandableRow2) child;
		// Position pos shows as pos + 1; a child inserted at 0 shows 1.
		if (renumber)
			row.depth = pos + 1;	// numbers start at 1
		Object rc = super.addChild(pos, child);
		// Children after the new one are renumbered only if any follow it; an append needs none.
		if (renumber && pos < _children.size() - 1) {
			renumberFrom(pos + 1);
		}
		return rc;
	}

	/**
	 * Renumber the children after the removed one
	 */
	@Override
	public boolean removeChild(Object child) {
		if (super.removeChild(child)) {
			// The removed child's own number gives its former position, which holds only while the
			// numbers are current.
			int pos = ((ExpandableRow2) child).depth - 1;
            if (renumber && pos < _children.size()) {
            	renumberFrom(pos);
            }
			return true;
		}
		return false;
	}

	/**
	 * Renumber the children starting at the given position
	 */
	public void renumberFrom(int pos) {
		int size = _children.size();
	    for (int j = pos; j < size; j++) {
	    	ExpandableRow2 r2 = (ExpandableRow2) _children.get(j);
	    	r2.depth = j + 1;
	    }
	}

	/**
	 * Set the number of filtered rules; -1 means none are shown.
	 */
	public void setFilteredCount(int filteredCount) {
		this.filteredCount = filteredCount;
	}

	/**
	 * Return the number of filtered rules; -1 means none are shown.
	 */
	public int getFilteredCount() {
		return filteredCount;
	}
}
