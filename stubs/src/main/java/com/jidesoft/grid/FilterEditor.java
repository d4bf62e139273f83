/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.FilterEditor (commercial, not served by any registry):
 * edits the filters of a column.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;
import com.jidesoft.grouper.ObjectGrouper;

public interface FilterEditor {
	/** With a grouper, the filters test the group of each value. */
	void setObjectGrouper(ObjectGrouper objectGrouper);

	void setFilters(Filter[] filters);

	/** The filters as edited. */
	Filter[] getFilters();
}
