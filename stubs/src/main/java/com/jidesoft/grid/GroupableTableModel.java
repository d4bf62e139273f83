/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GroupableTableModel (commercial, not served by
 * any registry): a table model whose rows can be grouped.
 */
package com.jidesoft.grid;

import com.jidesoft.grouper.GrouperContext;

import javax.swing.table.TableModel;

public interface GroupableTableModel extends TableModel {
	/** The context to find the grouper of a column by. */
	GrouperContext getGrouperContext(int column);
}
