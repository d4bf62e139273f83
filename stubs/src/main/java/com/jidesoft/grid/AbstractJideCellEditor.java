/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractJideCellEditor: the base of the table
 * cell editors.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellEditor;

public abstract class AbstractJideCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {
	/** The Enter key always reaches the table, which then ends the edit. */
	public boolean isPassEnterKeyToTable() {
		return true;
	}
}
