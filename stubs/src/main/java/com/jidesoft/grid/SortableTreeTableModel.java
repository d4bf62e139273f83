/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortableTreeTableModel: sorts the rows of a
 * TreeTableModel among their siblings, keeping each child below its parent.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

public class SortableTreeTableModel<T extends Row> extends SortableTableModel {
	/** Sort only the top rows. */
	public static final int SORTABLE_ROOT_LEVEL = 1;
	/** Sort only the rows below a parent. */
	public static final int SORTABLE_CHILD_LEVELS = 2;
	/** Sort the rows of every level. */
	public static final int SORTABLE_ALL_LEVELS = 4;
	private int sortableOption = SORTABLE_ALL_LEVELS;

	public SortableTreeTableModel(TableModel model) {
		super(model);
	}

	/** Which levels sorting orders: SORTABLE_ROOT_LEVEL, SORTABLE_CHILD_LEVELS or SORTABLE_ALL_LEVELS. */
	public void setDefaultSortableOption(int option) {
		sortableOption = option;
		resort();
	}

	@SuppressWarnings("unchecked")
	public T getRowAt(int rowIndex) {
		int r = getActualRowAt(rowIndex);
		return r < 0 || !(_model instanceof TreeTableModel) ? null : ((TreeTableModel<T>) _model).getRowAt(r);
	}

	public int getRowIndex(Row row) {
		return _model instanceof TreeTableModel ? getVisualRowAt(((TreeTableModel<?>) _model).getRowIndex(row)) : -1;
	}

	protected void reindex() {
		if (getSortingColumns().isEmpty() || !(_model instanceof TreeTableModel)) {
			super.reindex();
			return;
		}
		TreeTableModel<?> tree = (TreeTableModel<?>) _model;
		Map<Object, List<Integer>> children = new IdentityHashMap<Object, List<Integer>>();
		List<Integer> top = new ArrayList<Integer>();
		Map<Object, Integer> index = new IdentityHashMap<Object, Integer>();
		for (int i = 0; i < tree.getRowCount(); i++) {
			index.put(tree.getRowAt(i), i);
		}
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object parent = tree.getRowAt(i).getParent();
			if (parent == null || !index.containsKey(parent)) {
				top.add(i);
			} else {
				List<Integer> list = children.get(parent);
				if (list == null) {
					list = new ArrayList<Integer>();
					children.put(parent, list);
				}
				list.add(i);
			}
		}
		List<Integer> order = new ArrayList<Integer>();
		append(tree, top, children, order, true);
		_indexes = new int[order.size()];
		for (int i = 0; i < _indexes.length; i++) {
			_indexes[i] = order.get(i);
		}
	}

	private void append(TreeTableModel<?> tree, List<Integer> rows, Map<Object, List<Integer>> children, List<Integer> order, boolean top) {
		if ((sortableOption & SORTABLE_ALL_LEVELS) != 0 || (sortableOption & (top ? SORTABLE_ROOT_LEVEL : SORTABLE_CHILD_LEVELS)) != 0) {
			Collections.sort(rows, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					return compareRows(a, b);
				}
			});
		}
		for (Integer r : rows) {
			order.add(r);
			List<Integer> kids = children.get(tree.getRowAt(r));
			if (kids != null) {
				append(tree, kids, children, order, false);
			}
		}
	}
}
