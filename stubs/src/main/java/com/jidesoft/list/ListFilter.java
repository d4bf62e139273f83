/*
 * Stand-in for JIDE Grids' com.jidesoft.list.ListFilter (commercial, not served by any
 * registry): a filter of list values.
 */
package com.jidesoft.list;

import com.jidesoft.filter.Filter;

public interface ListFilter<T> extends Filter<T> {
	/** The index of the list row whose value is tested next. */
	void setRowIndex(int rowIndex);
}
