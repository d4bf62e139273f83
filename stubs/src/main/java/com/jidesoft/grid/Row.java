/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.Row: one row of a TreeTableModel, giving the
 * value, class and editor context of each of its cells.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public interface Row extends Node {
	Object getValueAt(int columnIndex);

	void setValueAt(Object value, int columnIndex);

	boolean isCellEditable(int columnIndex);

	Class<?> getCellClassAt(int columnIndex);

	ConverterContext getConverterContextAt(int columnIndex);

	EditorContext getEditorContextAt(int columnIndex);

	Expandable getParent();

	void setParent(Expandable parent);

	void cellUpdated(int columnIndex);

	void rowUpdated();
}
