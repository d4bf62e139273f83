/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.JideTable (commercial, not served by any
 * registry): a JTable that can grow its rows to fit their contents and size its columns to fit
 * their cells.
 */
package com.jidesoft.grid;

import com.jidesoft.validation.TableValidationObject;
import com.jidesoft.validation.ValidationResult;
import com.jidesoft.validation.Validator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JideTable extends JTable {
	private boolean rowAutoResizes;
	private boolean rowResizePending;

	public JideTable() {
	}

	public JideTable(TableModel model) {
		super(model);
	}

	public JideTable(TableModel model, TableColumnModel columnModel) {
		super(model, columnModel);
	}

	public JideTable(int rows, int columns) {
		super(rows, columns);
	}

	public JideTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	public JideTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
	}

	public boolean isRowAutoResizes() {
		return rowAutoResizes;
	}

	/** When on, each row grows to the tallest preferred height of its cells. */
	public void setRowAutoResizes(boolean rowAutoResizes) {
		setRowAutoResizes(rowAutoResizes, true);
	}

	/** As setRowAutoResizes(boolean); resize false leaves the current heights until the next change. */
	public void setRowAutoResizes(boolean rowAutoResizes, boolean resize) {
		this.rowAutoResizes = rowAutoResizes;
		if (resize) {
			resizeRowsLater();
		}
	}

	private RowHeights rowHeights;
	private final Set<Integer> fittedRows = new HashSet<Integer>();
	private final RowHeightChangeListener rowHeightsListener = new RowHeightChangeListener() {
		public void rowHeightChanged(RowHeightChangeEvent e) {
			if (e.getType() == TableModelEvent.UPDATE) {
				for (int r = e.getFirstRow(); r <= e.getLastRow() && r < getRowCount(); r++) {
					JideTable.super.setRowHeight(r, rowHeights.getRowHeight(r));
				}
			}
		}
	};

	/** The per-row heights, or null while every row has the table's row height. */
	public RowHeights internalGetRowHeights() {
		return rowHeights;
	}

	/** The per-row heights, made from the current heights when there are none yet. */
	public RowHeights getRowHeights() {
		if (rowHeights == null) {
			RowHeights heights = new RowHeights(0, getRowHeight());
			for (int r = 0; r < getRowCount(); r++) {
				heights.insertRows(r, 1, getRowHeight(r));
			}
			setRowHeights(heights);
		}
		return rowHeights;
	}

	/** Takes the heights of every row from the given RowHeights and follows its changes. */
	public void setRowHeights(RowHeights heights) {
		RowHeights old = rowHeights;
		if (old != null) {
			old.removeRowHeightChangeListener(rowHeightsListener);
		}
		rowHeights = heights;
		if (heights != null) {
			heights.addRowHeightChangeListener(rowHeightsListener);
			for (int r = 0; r < getRowCount() && r < heights.getRowCount(); r++) {
				super.setRowHeight(r, heights.getRowHeight(r));
			}
		}
		firePropertyChange("rowHeights", old, heights);
	}

	/** Drops the per-row heights: every row takes the table's row height again. */
	public void clearRowHeightsValidity() {
		setRowHeights(null);
		super.setRowHeight(getRowHeight());
	}

	public boolean isVariousRowHeights() {
		return rowHeights != null;
	}

	public boolean isVariousRowHeightsSet() {
		return rowHeights != null;
	}

	/** Columns can be resized when the header allows it. */
	public boolean isColumnResizable() {
		return getTableHeader() == null || getTableHeader().getResizingAllowed();
	}

	/** Rows are not resized by dragging their edges in this table. */
	public boolean isRowResizable() {
		return false;
	}

	public void setRowHeight(int row, int height) {
		if (rowHeights == null && height == getRowHeight(row)) {
			return;
		}
		RowHeights heights = getRowHeights();
		if (row < heights.getRowCount()) {
			heights.setRowHeight(row, height);
			if (!heights.isFireEvent()) {
				super.setRowHeight(row, height);
			}
		} else {
			super.setRowHeight(row, height);
		}
	}

	public boolean isRowHeightChanged(int row, int height) {
		return getRowHeight(row) != height;
	}

	/** The tallest preferred height of the row's cells. */
	public int calculateRowHeight(int row) {
		int h = 0;
		for (int c = 0; c < getColumnCount(); c++) {
			h = Math.max(h, prepareRenderer(getCellRenderer(row, c), row, c).getPreferredSize().height);
		}
		return h;
	}

	/** Marks a row whose height was fitted to this table's cells (when tables share row heights). */
	public void setFitted(int row) {
		fittedRows.add(row);
	}

	public boolean isFitted(int row) {
		return fittedRows.contains(row);
	}

	public void removeFitted(int row) {
		fittedRows.remove(row);
	}

	/** Lets the table give back a renderer component it lent out; Swing renderers need nothing back. */
	public void releaseRendererComponent(TableCellRenderer renderer, int row, int column, Component component) {
	}

	/** Sets the preferred widths of the columns, in view order. */
	public void setAutoReiszeColumnWidths(int[] widths) {
		for (int c = 0; c < widths.length && c < getColumnCount(); c++) {
			if (widths[c] >= 0) {
				getColumnModel().getColumn(c).setPreferredWidth(widths[c]);
			}
		}
	}

	private TableSelectionModel tableSelectionModel;

	/** The cell selection used when non-contiguous cell selection is on. */
	public TableSelectionModel getTableSelectionModel() {
		if (tableSelectionModel == null) {
			tableSelectionModel = new TableSelectionModel();
		}
		return tableSelectionModel;
	}

	/** This table selects rows and columns as JTable does, never single scattered cells. */
	public boolean isNonContiguousCellSelection() {
		return false;
	}

	/** Continues an edit begun in another table (tables sharing rows): takes over its editing cell. */
	public void inheritEditingFieldsFrom(JideTable table) {
		setEditingRow(table.getEditingRow());
		setEditingColumn(convertColumnIndexToView(table.convertColumnIndexToModel(table.getEditingColumn())));
		setCellEditor(table.getCellEditor());
	}

	/** Forgets the editing cell without ending the edit (another table took it over). */
	public void clearEditingFields() {
		setCellEditor(null);
		setEditingRow(-1);
		setEditingColumn(-1);
	}

	private void resizeRowsLater() {
		if (!rowAutoResizes || rowResizePending) {
			return;
		}
		rowResizePending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rowResizePending = false;
				for (int r = 0; r < getRowCount(); r++) {
					int h = getRowHeight();
					for (int c = 0; c < getColumnCount(); c++) {
						Component comp = prepareRenderer(getCellRenderer(r, c), r, c);
						h = Math.max(h, comp.getPreferredSize().height);
					}
					if (getRowHeight(r) != h) {
						setRowHeight(r, h);
					}
				}
			}
		});
	}

	public void tableChanged(TableModelEvent e) {
		if (rowHeights != null && e != null) {
			int rows = getModel().getRowCount();
			if (e.getType() == TableModelEvent.INSERT && e.getFirstRow() >= 0) {
				rowHeights.insertRows(e.getFirstRow(), e.getLastRow() - e.getFirstRow() + 1, getRowHeight());
			} else if (e.getType() == TableModelEvent.DELETE && e.getFirstRow() >= 0) {
				rowHeights.removeRows(e.getFirstRow(), e.getLastRow() - e.getFirstRow() + 1);
			} else if (rowHeights.getRowCount() != rows) {
				setRowHeights(null);
			}
		}
		super.tableChanged(e);
		resizeRowsLater();
	}

	public boolean isNestedTableHeader() {
		return getTableHeader() instanceof NestedTableHeader;
	}

	/** Switches to a NestedTableHeader, which can show column groups, or back to a plain header. */
	public void setNestedTableHeader(boolean nested) {
		if (nested != isNestedTableHeader()) {
			setTableHeader(nested ? new NestedTableHeader(getColumnModel()) : createDefaultTableHeader());
			if (getParent() != null) {
				configureEnclosingScrollPane();
			}
		}
	}

	private boolean columnAutoResizable;

	/** When on, double-clicking a header edge fits the column to its cells. */
	public void setColumnAutoResizable(boolean columnAutoResizable) {
		this.columnAutoResizable = columnAutoResizable;
		if (columnAutoResizable && getTableHeader() != null) {
			final JTableHeader header = getTableHeader();
			header.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!JideTable.this.columnAutoResizable || e.getClickCount() != 2 || header != getTableHeader()) {
						return;
					}
					int column = header.columnAtPoint(e.getPoint());
					if (column >= 0) {
						Rectangle r = header.getHeaderRect(column);
						if (e.getX() < r.x + 3 && column > 0) {
							fitColumn(JideTable.this, column - 1);
						} else if (e.getX() > r.x + r.width - 4) {
							fitColumn(JideTable.this, column);
						}
					}
				}
			});
		}
	}

	private final List<Validator> validators = new ArrayList<Validator>();

	/** Adds a validator asked about each edited value before the table takes it. */
	public void addValidator(Validator validator) {
		validators.add(validator);
	}

	private final List<CellEditorListener> cellEditorListeners = new ArrayList<CellEditorListener>();

	/** Adds a listener told, with a CellChangeEvent, when a cell of this table starts and ends editing. */
	public void addCellEditorListener(CellEditorListener listener) {
		cellEditorListeners.add(listener);
	}

	public boolean editCellAt(int row, int column, EventObject e) {
		CellChangeEvent event = new CellChangeEvent(this, row, column);
		for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
			if (l instanceof JideCellEditorListener && !((JideCellEditorListener) l).editingStarting(event)) {
				return false;
			}
		}
		boolean editing = super.editCellAt(row, column, e);
		if (editing) {
			for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
				if (l instanceof JideCellEditorListener) {
					((JideCellEditorListener) l).editingStarted(event);
				}
			}
		}
		return editing;
	}

	public void editingCanceled(ChangeEvent e) {
		CellChangeEvent event = new CellChangeEvent(this, getEditingRow(), getEditingColumn());
		super.editingCanceled(e);
		for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
			l.editingCanceled(event);
		}
	}

	/** Takes the edited value only if every listener and validator accepts it; a failed value is dropped or left in the editor. */
	public void editingStopped(ChangeEvent e) {
		CellChangeEvent event = new CellChangeEvent(this, getEditingRow(), getEditingColumn());
		for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
			if (l instanceof JideCellEditorListener && !((JideCellEditorListener) l).editingStopping(event)) {
				return;
			}
		}
		TableCellEditor editor = getCellEditor();
		if (editor != null) {
			int row = getEditingRow();
			int column = getEditingColumn();
			Object newValue = editor.getCellEditorValue();
			Object oldValue = getValueAt(row, column);
			List<ValidationResult> results = new ArrayList<ValidationResult>();
			if (editor instanceof ContextSensitiveCellEditor) {
				results.add(((ContextSensitiveCellEditor) editor).validate(oldValue, newValue));
			}
			for (Validator v : validators) {
				results.add(v.validating(new TableValidationObject(this, oldValue, newValue, row, column)));
			}
			for (ValidationResult result : results) {
				if (result != null && !result.isValid()) {
					if (result.getFailBehavior() == ValidationResult.FAIL_BEHAVIOR_PERSIST) {
						return;
					}
					editingCanceled(e);
					return;
				}
			}
		}
		super.editingStopped(e);
		for (CellEditorListener l : new ArrayList<CellEditorListener>(cellEditorListeners)) {
			l.editingStopped(event);
		}
	}

	/** The colour of the grid line below the row. */
	public Color getGridColor(int row) {
		return getGridColor();
	}

	/** The colour of the grid lines between the columns of the row. */
	public Color getVerticalGridColor(int row) {
		return getGridColor(row);
	}

	/** Whether cell contents are painted (they always are). */
	public boolean isCellContentVisible() {
		return true;
	}

	/** Whether cell bounds are worked out for every cell painted, rather than cached: always. */
	public boolean alwaysCalculateCellRect() {
		return true;
	}

	/** The bounds the editor of the cell takes: the cell's own. */
	public Rectangle getEditorCellRect(int row, int column) {
		return getCellRect(row, column, false);
	}

	/** Paints below a cell's renderer; nothing by default. */
	public void paintCellUnderlay(Graphics2D g, Component component, int row, int column, Rectangle rect) {
	}

	/** Paints over a cell's renderer; nothing by default. */
	public void paintCellOverlay(Graphics2D g, Component component, int row, int column, Rectangle rect) {
	}

	/** Widens every column to its header and its widest cell. */
	public static void autoResizeAllColumns(JTable table) {
		for (int c = 0; c < table.getColumnCount(); c++) {
			fitColumn(table, c);
		}
	}

	private static void fitColumn(JTable table, int c) {
		TableColumn column = table.getColumnModel().getColumn(c);
		TableCellRenderer hr = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
				: table.getTableHeader() == null ? null : table.getTableHeader().getDefaultRenderer();
		int w = 0;
		if (hr != null) {
			w = hr.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
		}
		for (int r = 0; r < table.getRowCount(); r++) {
			Component comp = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
			w = Math.max(w, comp.getPreferredSize().width);
		}
		column.setPreferredWidth(w + table.getIntercellSpacing().width + 4);
	}
}
