/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.PropertyTable: a TreeTable of a
 * PropertyTableModel; each value cell is edited and shown with the property's own editor and
 * renderer when it has them.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PropertyTable extends TreeTable {
	private int showNonEditable;

	public PropertyTable() {
	}

	public PropertyTable(TableModel model) {
		super(model);
	}

	public Property getPropertyAt(int row) {
		Row r = getRowAt(row);
		return r instanceof Property ? (Property) r : null;
	}

	public TableCellEditor getCellEditor(int row, int column) {
		Property p = getPropertyAt(row);
		if (p != null && convertColumnIndexToModel(column) == 1) {
			CellEditor e = p.getCellEditor();
			if (e instanceof TableCellEditor) {
				return (TableCellEditor) e;
			}
		}
		return super.getCellEditor(row, column);
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		Property p = getPropertyAt(row);
		if (p != null && convertColumnIndexToModel(column) == 1 && p.getTableCellRenderer() != null) {
			return p.getTableCellRenderer();
		}
		return super.getCellRenderer(row, column);
	}

	/** How properties that can't be edited are shown (a plain setting kept for the caller). */
	public int getShowNonEditable() {
		return showNonEditable;
	}

	public void setShowNonEditable(int showNonEditable) {
		this.showNonEditable = showNonEditable;
	}

	public void expandFirstLevel() {
		TreeTableModel<?> model = getTreeTableModel();
		if (model instanceof PropertyTableModel) {
			((PropertyTableModel<?>) model).expandFirstLevel();
		}
	}
}
