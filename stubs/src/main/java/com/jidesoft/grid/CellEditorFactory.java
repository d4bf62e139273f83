/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellEditorFactory: makes a cell editor for the
 * class it is registered for in CellEditorManager.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {
	CellEditor create();
}
