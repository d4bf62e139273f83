/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractJideCellEditor: the base of the table cell
 * editors; it can let the Enter key reach the table.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellEditor;

public abstract class AbstractJideCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {
	private boolean passEnterKeyToTable = true;

	public boolean isPassEnterKeyToTable() {
		return passEnterKeyToTable;
	}

	public void setPassEnterKeyToTable(boolean passEnterKeyToTable) {
		this.passEnterKeyToTable = passEnterKeyToTable;
	}
}
