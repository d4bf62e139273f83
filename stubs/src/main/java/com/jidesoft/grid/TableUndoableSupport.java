/*
 * Stand-in for JIDE's com.jidesoft.grid.TableUndoableSupport (commercial, not served by any registry):
 * a table model whose row and cell edits can be undone and redone.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.UndoableSupport;

import java.util.Vector;

public interface TableUndoableSupport extends UndoableSupport {
	void undoableInsertRow(int rowIndex, Vector<Object> rowData);

	void undoableRemoveRow(int rowIndex);

	void undoableUpdateRow(int rowIndex, Vector<Object> rowData);

	void undoableUpdateCell(int rowIndex, int columnIndex, Object value);
}
