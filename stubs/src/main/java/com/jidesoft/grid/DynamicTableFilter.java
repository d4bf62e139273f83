/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DynamicTableFilter (commercial, not served by any
 * registry): a filter the user picks from a column's filter list, set up from the column's data
 * when picked.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.Filter;

import javax.swing.table.TableModel;

public interface DynamicTableFilter extends Filter {
	/** Sets the filter up for a column of the model; false if it can't filter that column. */
	boolean initializeFilter(TableModel tableModel, int columnIndex, Object[] possibleValues);
}
