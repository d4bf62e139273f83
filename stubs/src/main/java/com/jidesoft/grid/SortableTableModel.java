/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTableModel: shows the rows of another
 * table model sorted by one or more columns, comparing values with the comparators that jide-
 * oss's ObjectComparatorManager holds for the column class.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SortableTableModel extends DefaultTableModelWrapper implements ISortableTableModel {
	private List<SortItem> sortItems;
	private final List<SortListener> sortListeners = new ArrayList<SortListener>();
	private final Set<Integer> unsortable = new HashSet<Integer>();
	private boolean alwaysUseComparators;
	private ColumnComparatorContextProvider comparatorContextProvider;

	/** Names the comparator context for a column, and with it the comparator used to sort it. */
	public interface ColumnComparatorContextProvider {
		ComparatorContext getColumnComparatorContext(SortableTableModel model, int columnIndex);
	}

	public SortableTableModel(TableModel model) {
		super(model);
	}

	/** The first sortable model in the chain of wrappers; null if none. */
	public static ISortableTableModel getSortableModel(TableModel model) {
		return (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(model, ISortableTableModel.class);
	}

	public void setAlwaysUseComparators(boolean always) {
		alwaysUseComparators = always;
	}

	public boolean isAlwaysUseComparators() {
		return alwaysUseComparators;
	}

	public void setColumnComparatorContextProvider(ColumnComparatorContextProvider provider) {
		comparatorContextProvider = provider;
		resort();
	}

	public ComparatorContext getColumnComparatorContext(int column) {
		return comparatorContextProvider == null ? null : comparatorContextProvider.getColumnComparatorContext(this, column);
	}

	public boolean isColumnSortable(int column) {
		return !unsortable.contains(column);
	}

	public void setColumnSortable(int column, boolean sortable) {
		if (sortable) {
			unsortable.remove(column);
		} else {
			unsortable.add(column);
		}
	}

	public void sortColumn(int column) {
		sortColumn(column, true, !isColumnSorted(column) || !isColumnAscending(column));
	}

	public void sortColumn(int column, boolean reset, boolean ascending) {
		if (!isColumnSortable(column)) {
			return;
		}
		List<SortItem> items = reset || sortItems == null ? new ArrayList<SortItem>() : new ArrayList<SortItem>(sortItems);
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getColumn() == column) {
				items.remove(i);
			}
		}
		items.add(new SortItem(column, ascending));
		setSortingColumns(items);
	}

	public void unsort() {
		setSortingColumns(null);
	}

	public void reset() {
		unsort();
	}

	/** The inner model's row at each row of this model. */
	public int[] getIndexes() {
		if (_indexes != null) {
			return _indexes.clone();
		}
		int[] all = new int[_model.getRowCount()];
		for (int i = 0; i < all.length; i++) {
			all[i] = i;
		}
		return all;
	}

	/** Shows the inner rows in the given order (as another sortable model sorted them); null shows them unsorted. */
	public void setIndexes(int[] indexes) {
		_indexes = indexes == null ? null : indexes.clone();
	}

	public boolean isColumnSorted(int column) {
		return sortItem(column) != null;
	}

	public boolean isColumnAscending(int column) {
		SortItem item = sortItem(column);
		return item == null || item.isAscending();
	}

	private SortItem sortItem(int column) {
		if (sortItems != null) {
			for (SortItem item : sortItems) {
				if (item.getColumn() == column) {
					return item;
				}
			}
		}
		return null;
	}

	public List<SortItem> getSortingColumns() {
		return sortItems == null ? new ArrayList<SortItem>() : Collections.unmodifiableList(sortItems);
	}

	public void setSortingColumns(List<SortItem> items) {
		SortItem first = items == null || items.isEmpty() ? null : items.get(0);
		SortEvent event = new SortEvent(this, first == null ? -1 : first.getColumn(), first == null || first.isAscending());
		for (SortListener l : new ArrayList<SortListener>(sortListeners)) {
			l.sortChanging(event);
		}
		sortItems = items == null || items.isEmpty() ? null : new ArrayList<SortItem>(items);
		resort();
		for (SortListener l : new ArrayList<SortListener>(sortListeners)) {
			l.sortChanged(event);
		}
	}

	/** Sorts again by the current columns, as after the rows changed. */
	public void resort() {
		reindex();
		fireTableDataChanged();
	}

	public void addSortListener(SortListener listener) {
		sortListeners.add(listener);
	}

	public void removeSortListener(SortListener listener) {
		sortListeners.remove(listener);
	}

	/** Whether sorting again moves rows: an update that leaves the order as it was keeps the table's selection. */
	protected boolean affectsOrder(TableModelEvent e) {
		int[] before = _indexes;
		reindex();
		return !Arrays.equals(before, _indexes);
	}

	/** The comparator for a column: the registered one for its class and context. */
	@SuppressWarnings("unchecked")
	protected Comparator<Object> getComparator(int column) {
		Class<?> type = getColumnClass(column);
		Comparator<?> c = ObjectComparatorManager.getComparator(type == null ? Object.class : type, getColumnComparatorContext(column));
		return (Comparator<Object>) c;
	}

	/** Compares two rows of the inner model by the sorting columns. */
	protected int compareRows(int row1, int row2) {
		for (SortItem item : sortItems) {
			int col = item.getColumn();
			if (col < 0 || col >= _model.getColumnCount()) {
				continue;
			}
			Object v1 = _model.getValueAt(row1, col);
			Object v2 = _model.getValueAt(row2, col);
			int r;
			if (v1 == null || v2 == null) {
				r = v1 == v2 ? 0 : v1 == null ? -1 : 1;
			} else {
				// The column's comparator serves values of the column's class; other rows (a tree's
				// category rows) compare by their text.
				Class<?> type = getColumnClass(col);
				Comparator<Object> c = type == null || (type.isInstance(v1) && type.isInstance(v2)) ? getComparator(col) : null;
				r = c != null ? c.compare(v1, v2) : String.valueOf(v1).compareTo(String.valueOf(v2));
			}
			if (r != 0) {
				return item.isAscending() ? r : -r;
			}
		}
		return row1 - row2;
	}

	protected void reindex() {
		if (sortItems == null) {
			_indexes = null;
			return;
		}
		Integer[] rows = new Integer[_model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		Arrays.sort(rows, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				return compareRows(a, b);
			}
		});
		_indexes = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			_indexes[i] = rows[i];
		}
	}
}
