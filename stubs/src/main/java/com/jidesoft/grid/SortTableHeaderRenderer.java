/*
 * Stand-in for JIDE's com.jidesoft.grid.SortTableHeaderRenderer (commercial, not served by any registry):
 * a header renderer that may draw the sort arrow itself.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

public interface SortTableHeaderRenderer extends TableCellRenderer {
	boolean isSortArrowVisible();
}
