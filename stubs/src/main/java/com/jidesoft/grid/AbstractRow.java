/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AbstractRow: a Row that knows its parent and
 * tells the TreeTableModel above it when its cells change.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

public abstract class AbstractRow implements Row {
	private Expandable parent;

	public void setValueAt(Object value, int columnIndex) {
	}

	public boolean isCellEditable(int columnIndex) {
		return false;
	}

	public Class<?> getCellClassAt(int columnIndex) {
		Object value = getValueAt(columnIndex);
		return value == null ? Object.class : value.getClass();
	}

	public ConverterContext getConverterContextAt(int columnIndex) {
		return null;
	}

	public EditorContext getEditorContextAt(int columnIndex) {
		return null;
	}

	public Expandable getParent() {
		return parent;
	}

	public void setParent(Expandable parent) {
		this.parent = parent;
	}

	/** The tree table model this row is shown by, found through its parents; null if none. */
	public TreeTableModel<?> getTreeTableModel() {
		Expandable p = parent;
		while (p != null) {
			if (p instanceof RootExpandableRow) {
				return ((RootExpandableRow) p).getTreeTableModel();
			}
			p = p.getParent();
		}
		return null;
	}

	public void cellUpdated(int columnIndex) {
		TreeTableModel<?> model = getTreeTableModel();
		if (model != null) {
			int row = model.getRowIndex(this);
			if (row >= 0) {
				model.fireTableCellUpdated(row, columnIndex);
			}
		}
	}

	public void rowUpdated() {
		TreeTableModel<?> model = getTreeTableModel();
		if (model != null) {
			int row = model.getRowIndex(this);
			if (row >= 0) {
				model.fireTableRowsUpdated(row, row);
			}
		}
	}
}
