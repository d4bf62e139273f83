/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ContextSensitiveTable: a JideTable that picks
 * each cell's renderer and editor by the cell class and EditorContext its
 * ContextSensitiveTableModel names, from CellRendererManager and CellEditorManager. A renderer
 * or editor set on the column still comes first.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import javax.swing.CellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * When the ContextSensitiveTableModel gives a null cell class, the column class is used instead.
 * If the manager returns an editor that is not a TableCellEditor, the table's default editor for
 * that class is used.
 */
public class ContextSensitiveTable extends JideTable {
	public ContextSensitiveTable() {
	}

	public ContextSensitiveTable(TableModel model) {
		super(model);
	}

	public Class<?> getCellClassAt(int row, int column) {
		TableModel model = getModel();
		int c = convertColumnIndexToModel(column);
		if (model instanceof ContextSensitiveTableModel) {
			Class<?> type = ((ContextSensitiveTableModel) model).getCellClassAt(row, c);
			if (type != null) {
				return type;
			}
		}
		return getColumnClass(column);
	}

	public ConverterContext getConverterContextAt(int row, int column) {
		TableModel model = getModel();
		return model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(row, convertColumnIndexToModel(column)) : null;
	}

	public EditorContext getEditorContextAt(int row, int column) {
		TableModel model = getModel();
		return model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getEditorContextAt(row, convertColumnIndexToModel(column)) : null;
	}

	/** The cell value as text, by the jide-oss converter for the cell class and its converter context. */
	public String convertElementToString(Object value, int row, int column) {
		if (value == null) {
			return "";
		}
		TableModel model = getModel();
		ConverterContext context = model instanceof ContextSensitiveTableModel ? ((ContextSensitiveTableModel) model).getConverterContextAt(row, convertColumnIndexToModel(column)) : null;
		String text = ObjectConverterManager.toString(value, getCellClassAt(row, column), context);
		return text != null ? text : value.toString();
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		TableColumn tc = getColumnModel().getColumn(column);
		if (tc.getCellRenderer() != null) {
			return tc.getCellRenderer();
		}
		Class<?> type = getCellClassAt(row, column);
		TableCellRenderer r = CellRendererManager.getRenderer(type, getEditorContextAt(row, column));
		return r != null ? r : getDefaultRenderer(type);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		TableColumn tc = getColumnModel().getColumn(column);
		if (tc.getCellEditor() != null) {
			return tc.getCellEditor();
		}
		Class<?> type = getCellClassAt(row, column);
		CellEditor e = CellEditorManager.getEditor(type, getEditorContextAt(row, column));
		return e instanceof TableCellEditor ? (TableCellEditor) e : getDefaultEditor(type);
	}
}
