/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DefaultGroupTableModel (commercial, not served by
 * any registry): groups the rows of a table model under rows for their values in chosen
 * columns.
 */
package com.jidesoft.grid;

import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DefaultGroupTableModel extends TreeTableModel<Row> implements TableModelWrapper, GroupModelProvider {
	/** Groups show as they first appear. */
	public static final int SORT_GROUP_COLUMN_NO = 0;
	/** Groups are sorted by their values, smallest first. */
	public static final int SORT_GROUP_COLUMN_ASCENDING = 1;
	/** Groups are sorted by their values, largest first. */
	public static final int SORT_GROUP_COLUMN_DESCENDING = 2;
	private final TableModel actualModel;
	private final List<Integer> groupColumns = new ArrayList<Integer>();
	private final List<Integer> groupOrders = new ArrayList<Integer>();
	private boolean singleLevelGrouping;

	public DefaultGroupTableModel(TableModel actualModel) {
		this.actualModel = actualModel;
		actualModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				groupAndRefresh();
			}
		});
		groupAndRefresh();
	}

	public TableModel getActualModel() {
		return actualModel;
	}

	public int getActualRowAt(int rowIndex) {
		Row row = getRowAt(rowIndex);
		return row instanceof ValueRow ? ((ValueRow) row).index : -1;
	}

	public int getVisualRowAt(int actualRowIndex) {
		for (int i = 0; i < getRowCount(); i++) {
			if (getActualRowAt(i) == actualRowIndex) {
				return i;
			}
		}
		return -1;
	}

	/** Groups the rows by the column too, the groups sorted ascending. */
	public void addGroupColumn(int column) {
		addGroupColumn(column, SORT_GROUP_COLUMN_ASCENDING);
	}

	public void addGroupColumn(int column, int order) {
		groupColumns.add(column);
		groupOrders.add(order);
	}

	public int getGroupColumnAt(int level) {
		return groupColumns.get(level);
	}

	/** How the groups of a level are ordered (SORT_GROUP_COLUMN_*). */
	public int getGroupColumnOrder(int level) {
		return groupOrders.get(level);
	}

	public void setGroupColumns(int[] columns, int[] orders) {
		groupColumns.clear();
		groupOrders.clear();
		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				addGroupColumn(columns[i], orders != null && i < orders.length ? orders[i] : SORT_GROUP_COLUMN_ASCENDING);
			}
		}
	}

	public int getGroupColumnCount() {
		return groupColumns.size();
	}

	/** The name of the actual model's column the rows are grouped by at the level. */
	public Object getGroupColumnIdentifier(int level) {
		return actualModel.getColumnName(groupColumns.get(level));
	}

	/** Group rows show in the first column; there is no column of their own for the group values. */
	public boolean isDisplayGroupColumns() {
		return false;
	}

	/** No column counts the rows of each group; the group row's label does. */
	public boolean isDisplayCountColumn() {
		return false;
	}

	/** Column order follows the table, not the grouping. */
	public boolean isKeepColumnOrder() {
		return false;
	}

	/** The row shown at the index; the flag (whether to look through group rows) is the same here, as every row is a Row. */
	public Row getRowAt(int rowIndex, boolean actual) {
		return getRowAt(rowIndex);
	}

	/** The index of the row standing for the same thing: the same group, or the same actual row; -1 if none. */
	public int getSimilarRowIndex(Row row) {
		for (int i = 0; i < getRowCount(); i++) {
			Row r = getRowAt(i);
			if (r == row || r instanceof DefaultGroupRow && row instanceof DefaultGroupRow && ((DefaultGroupRow) r).sameGroup((DefaultGroupRow) row)
					|| r instanceof ValueRow && row instanceof ValueRow && ((ValueRow) r).index == ((ValueRow) row).index) {
				return i;
			}
		}
		return -1;
	}

	public boolean isSingleLevelGrouping() {
		return singleLevelGrouping;
	}

	/** When on, the rows are grouped once by the values of all group columns together. */
	public void setSingleLevelGrouping(boolean singleLevelGrouping) {
		this.singleLevelGrouping = singleLevelGrouping;
	}

	/** Builds the group rows again from the actual model. */
	public void groupAndRefresh() {
		List<Row> leaves = new ArrayList<Row>();
		for (int r = 0; r < actualModel.getRowCount(); r++) {
			leaves.add(new ValueRow(r));
		}
		setOriginalRows(groupColumns.isEmpty() ? leaves : group(leaves, new ArrayList<Integer>(), new ArrayList<Object>(), 0));
	}

	private List<Row> group(List<Row> rows, List<Integer> columns, List<Object> values, int level) {
		if (level >= groupColumns.size()) {
			return rows;
		}
		List<Integer> levelColumns = singleLevelGrouping ? groupColumns : groupColumns.subList(level, level + 1);
		Map<List<Object>, List<Row>> byValue = new LinkedHashMap<List<Object>, List<Row>>();
		for (Row row : rows) {
			List<Object> key = new ArrayList<Object>();
			for (int c : levelColumns) {
				key.add(actualModel.getValueAt(((ValueRow) row).index, c));
			}
			List<Row> list = byValue.get(key);
			if (list == null) {
				list = new ArrayList<Row>();
				byValue.put(key, list);
			}
			list.add(row);
		}
		List<Map.Entry<List<Object>, List<Row>>> entries = new ArrayList<Map.Entry<List<Object>, List<Row>>>(byValue.entrySet());
		final int order = groupOrders.get(singleLevelGrouping ? 0 : level);
		if (order != SORT_GROUP_COLUMN_NO) {
			Collections.sort(entries, new Comparator<Map.Entry<List<Object>, List<Row>>>() {
				public int compare(Map.Entry<List<Object>, List<Row>> a, Map.Entry<List<Object>, List<Row>> b) {
					int result = 0;
					for (int i = 0; i < a.getKey().size() && result == 0; i++) {
						result = ObjectComparatorManager.compare(a.getKey().get(i), b.getKey().get(i));
					}
					return order == SORT_GROUP_COLUMN_DESCENDING ? -result : result;
				}
			});
		}
		List<Row> groups = new ArrayList<Row>();
		for (Map.Entry<List<Object>, List<Row>> e : entries) {
			List<Integer> cc = new ArrayList<Integer>(columns);
			cc.addAll(levelColumns);
			List<Object> vv = new ArrayList<Object>(values);
			vv.addAll(e.getKey());
			DefaultGroupRow g = new DefaultGroupRow(cc, vv);
			g.setChildren(singleLevelGrouping ? e.getValue() : group(e.getValue(), cc, vv, level + 1));
			groups.add(g);
		}
		return groups;
	}

	public int getColumnCount() {
		return actualModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return actualModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return actualModel.getColumnClass(column);
	}

	/** A row of the actual model. */
	private class ValueRow extends AbstractRow {
		final int index;

		ValueRow(int index) {
			this.index = index;
		}

		public Object getValueAt(int columnIndex) {
			return actualModel.getValueAt(index, columnIndex);
		}
	}

	/** The order of a group column's values: the comparator of its class. */
	public Comparator getComparator(int column) {
		return ObjectComparatorManager.getComparator(actualModel.getColumnClass(column));
	}
}
