/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractJideCellEditor: the base of the table
 * cell editors.
 */
package com.jidesoft.grid;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.table.TableCellEditor;

public abstract class AbstractJideCellEditor extends ContextSensitiveCellEditor implements TableCellEditor {
	private int clickCountToStart = 1;

	/** The Enter key always reaches the table, which then ends the edit. */
	public boolean isPassEnterKeyToTable() {
		return true;
	}

	/** The number of mouse clicks that start editing (1 unless set). */
	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	/** A mouse event starts editing after the set number of clicks; other events always do. */
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			return ((MouseEvent) e).getClickCount() >= clickCountToStart;
		}
		return super.isCellEditable(e);
	}
}
