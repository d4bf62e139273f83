/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableModel: a table model over a tree of
 * Rows. Its rows are the top rows and, below each expanded row, its children; the cells are
 * the rows' cells. Expanding or collapsing a row, or changing children, rebuilds the visible
 * rows.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel implements ContextSensitiveTableModel, ITreeTableModel<T> {
	private final RootExpandableRow _root = new RootExpandableRow(this);
	private List<T> _rows = new ArrayList<T>();
	private boolean _filtersApplied;

	public TreeTableModel() {
	}

	public TreeTableModel(List<? extends T> rows) {
		setOriginalRows(rows);
	}

	public Object getRoot() {
		return _root;
	}

	/** The top rows. */
	@SuppressWarnings("unchecked")
	public List<T> getOriginalRows() {
		List<?> children = _root.getChildren();
		return children == null ? new ArrayList<T>() : (List<T>) children;
	}

	public void setOriginalRows(List<? extends T> rows) {
		_root.setChildren(rows);
	}

	/** The rows shown, top rows and the children of expanded rows, in table order. */
	public List<T> getRows() {
		return _rows;
	}

	public int getRowCount() {
		return _rows.size();
	}

	public T getRowAt(int rowIndex) {
		return rowIndex < 0 || rowIndex >= _rows.size() ? null : _rows.get(rowIndex);
	}

	public int getRowIndex(Row row) {
		for (int i = 0; i < _rows.size(); i++) {
			if (_rows.get(i) == row) {
				return i;
			}
		}
		return -1;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row == null ? null : row.getValueAt(columnIndex);
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		if (row != null) {
			row.setValueAt(value, columnIndex);
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row != null && row.isCellEditable(columnIndex);
	}

	public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row == null ? getColumnClass(columnIndex) : row.getCellClassAt(columnIndex);
	}

	public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row == null ? null : row.getConverterContextAt(columnIndex);
	}

	public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
		T row = getRowAt(rowIndex);
		return row == null ? null : row.getEditorContextAt(columnIndex);
	}

	public void addRow(T row) {
		_root.addChild(row);
	}

	/** Adds a top row at the given position among the top rows; past the end appends. */
	public void addRow(int index, T row) {
		int n = getOriginalRows().size();
		_root.addChild(index < 0 || index > n ? n : index, row);
	}

	/** Adds a row under the given parent (the root for a top row); a negative index appends. */
	public void addRow(Row parent, int index, Row row) {
		Expandable p = parent instanceof Expandable ? (Expandable) parent : _root;
		int n = p.getChildrenCount();
		p.addChild(index < 0 || index > n ? n : index, row);
	}

	/** Appends a row under the given parent (the root for a top row). */
	public void addRow(Row parent, Row row) {
		addRow(parent, -1, row);
	}

	public void addRows(List<? extends T> rows) {
		_root.addChildren(rows);
	}

	public void insertRow(int index, T row) {
		addRow(index, row);
	}

	/** Removes the row from its parent, whether a top row or a child. */
	public void removeRow(Row row) {
		Expandable parent = row.getParent();
		if (parent != null) {
			parent.removeChild(row);
		}
	}

	public void removeRow(int rowIndex) {
		T row = getRowAt(rowIndex);
		if (row != null) {
			removeRow(row);
		}
	}

	public void removeRows(List<? extends Row> rows) {
		for (Row row : new ArrayList<Row>(rows)) {
			removeRow(row);
		}
	}

	public void clear() {
		_root.removeAllChildren();
	}

	public void expandRow(int rowIndex) {
		T row = getRowAt(rowIndex);
		if (row instanceof Expandable) {
			((Expandable) row).setExpanded(true);
		}
	}

	public void collapseRow(int rowIndex) {
		T row = getRowAt(rowIndex);
		if (row instanceof Expandable) {
			((Expandable) row).setExpanded(false);
		}
	}

	public void toggleRow(int rowIndex) {
		T row = getRowAt(rowIndex);
		if (row instanceof Expandable) {
			Expandable e = (Expandable) row;
			e.setExpanded(!e.isExpanded());
		}
	}

	public void expandRow(Row row, boolean expand) {
		if (row instanceof ExpandableRow) {
			expandRow((ExpandableRow) row, expand);
		} else if (row instanceof Expandable) {
			((Expandable) row).setExpanded(expand);
		}
	}

	/** Expands or collapses an expandable row; subclasses override it to follow the expansions. */
	public void expandRow(ExpandableRow row, boolean expand) {
		row.setExpanded(expand);
	}

	public void expandAll() {
		setAllExpanded(_root, true);
		refresh();
	}

	/** Whether each expandable row of the tree is expanded, to be given back to setExpansionState. */
	public Map<Row, Boolean> getExpansionState() {
		Map<Row, Boolean> state = new HashMap<Row, Boolean>();
		collectExpansion(_root, state);
		return state;
	}

	private void collectExpansion(Expandable node, Map<Row, Boolean> state) {
		List<?> children = node.getChildren();
		if (children == null) {
			return;
		}
		for (Object c : children) {
			if (c instanceof Expandable && c instanceof Row) {
				state.put((Row) c, ((Expandable) c).isExpanded());
				collectExpansion((Expandable) c, state);
			}
		}
	}

	/** Expands or collapses each row as recorded by getExpansionState. */
	public void setExpansionState(Map<?, ?> state) {
		for (Map.Entry<?, ?> e : state.entrySet()) {
			if (e.getKey() instanceof AbstractExpandableRow && e.getValue() instanceof Boolean) {
				((AbstractExpandableRow) e.getKey()).setExpandedQuietly((Boolean) e.getValue());
			}
		}
		refresh();
	}

	public void collapseAll() {
		setAllExpanded(_root, false);
		refresh();
	}

	private void setAllExpanded(Expandable node, boolean expanded) {
		List<?> children = node.getChildren();
		if (children == null) {
			return;
		}
		for (Object c : children) {
			if (c instanceof AbstractExpandableRow) {
				AbstractExpandableRow r = (AbstractExpandableRow) c;
				if (r.hasChildren()) {
					r.setExpandedQuietly(expanded);
				}
				setAllExpanded(r, expanded);
			}
		}
	}

	/** Level of the row below the root: 0 for a top row. */
	public int getLevel(Row row) {
		int level = 0;
		for (Expandable p = row.getParent(); p != null && p != _root; p = p.getParent()) {
			level++;
		}
		return level;
	}

	/** Rebuilds the visible rows from the tree and tells the listeners. */
	public void refresh() {
		_rows = buildRows(getOriginalRows());
		fireTableDataChanged();
	}

	/**
	 * The rows shown for the given top rows: each row and, below each expanded row, its children.
	 * While filters are applied, rows for which shouldBeFiltered is true are left out (with their
	 * children).
	 */
	protected List<T> buildRows(List<? extends T> originalRows) {
		List<T> rows = new ArrayList<T>();
		collect(originalRows, rows);
		return rows;
	}

	/** Whether a row is left out while filters are applied; none by default. */
	protected boolean shouldBeFiltered(T row) {
		return false;
	}

	/** Turns the filtering by shouldBeFiltered on or off and rebuilds the rows shown. */
	public void setFiltersApplied(boolean filtersApplied) {
		_filtersApplied = filtersApplied;
		refresh();
	}

	public boolean isFiltersApplied() {
		return _filtersApplied;
	}

	@SuppressWarnings("unchecked")
	private void collect(List<?> children, List<T> rows) {
		if (children == null) {
			return;
		}
		for (Object c : children) {
			if (_filtersApplied && shouldBeFiltered((T) c)) {
				continue;
			}
			rows.add((T) c);
			if (c instanceof Expandable && ((Expandable) c).isExpanded()) {
				collect(((Expandable) c).getChildren(), rows);
			}
		}
	}

	/** The rows at the given view positions. */
	public List<T> getRows(int[] indexes) {
		List<T> rows = new ArrayList<T>();
		for (int i : indexes) {
			T row = getRowAt(i);
			if (row != null) {
				rows.add(row);
			}
		}
		return Collections.unmodifiableList(rows);
	}
}
