/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.JideCellEditorListener (commercial, not served by
 * any registry): told when cell editing starts and ends.
 */
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public interface JideCellEditorListener extends CellEditorListener {
	/** Asked before a cell starts editing; false keeps it from editing. */
	boolean editingStarting(ChangeEvent e);

	void editingStarted(ChangeEvent e);

	/** Asked before an edit is taken; false keeps the cell editing. */
	boolean editingStopping(ChangeEvent e);
}
