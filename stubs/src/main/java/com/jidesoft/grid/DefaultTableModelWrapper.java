/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultTableModelWrapper: the base of the row
 * mapping table models. It shows the inner model's rows through an index array, passes cells
 * through, and rebuilds the array whenever the inner model changes.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DefaultTableModelWrapper extends AbstractTableModel implements TableModelWrapper, ContextSensitiveTableModel {
	protected TableModel _model;
	protected int[] _indexes;
	private final TableModelListener listener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
				reindex();
				fireTableStructureChanged();
			} else if (e.getType() == TableModelEvent.UPDATE && _indexes != null && e.getLastRow() < _model.getRowCount()
					&& e.getLastRow() != Integer.MAX_VALUE && !affectsOrder(e)) {
				for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
					int v = getVisualRowAt(r);
					if (v >= 0) {
						fireTableRowsUpdated(v, v);
					}
				}
			} else {
				reindex();
				fireTableDataChanged();
			}
		}
	};

	public DefaultTableModelWrapper(TableModel model) {
		_model = model;
		_model.addTableModelListener(listener);
		reindex();
	}

	/** Whether an update of the inner model's rows may move or hide rows here. */
	protected boolean affectsOrder(TableModelEvent e) {
		return false;
	}

	/** Rebuilds the index array; the default shows every inner row in order. */
	protected void reindex() {
		_indexes = null;
	}

	/** Whether the inner model styles its cells (a StyleModel with cell styles on). */
	public boolean isCellStyleOn() {
		return _model instanceof StyleModel && ((StyleModel) _model).isCellStyleOn();
	}

	public TableModel getActualModel() {
		return _model;
	}

	public int getActualRowAt(int rowIndex) {
		if (_indexes == null) {
			return rowIndex < 0 || rowIndex >= _model.getRowCount() ? -1 : rowIndex;
		}
		return rowIndex < 0 || rowIndex >= _indexes.length ? -1 : _indexes[rowIndex];
	}

	public int getVisualRowAt(int actualRowIndex) {
		if (_indexes == null) {
			return actualRowIndex < 0 || actualRowIndex >= _model.getRowCount() ? -1 : actualRowIndex;
		}
		for (int i = 0; i < _indexes.length; i++) {
			if (_indexes[i] == actualRowIndex) {
				return i;
			}
		}
		return -1;
	}

	public int getRowCount() {
		return _indexes == null ? _model.getRowCount() : _indexes.length;
	}

	public int getColumnCount() {
		return _model.getColumnCount();
	}

	public String getColumnName(int column) {
		return _model.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return _model.getColumnClass(column);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		return r < 0 ? null : _model.getValueAt(r, columnIndex);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		if (r >= 0) {
			_model.setValueAt(value, r, columnIndex);
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		return r >= 0 && _model.isCellEditable(r, columnIndex);
	}

	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		return _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getConverterContextAt(r, columnIndex) : null;
	}

	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		return _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getEditorContextAt(r, columnIndex) : null;
	}

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		int r = getActualRowAt(rowIndex);
		return _model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) _model).getCellClassAt(r, columnIndex) : getColumnClass(columnIndex);
	}
}
