/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.FilterableTreeTableModel (commercial, not served by any registry):
 * a FilterableTableModel over a tree table model; a kept row keeps its parents shown, and with keep-all-children a kept parent shows all its children.
 */
package com.jidesoft.grid;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;

public class FilterableTreeTableModel<T extends Row> extends FilterableTableModel {
	private boolean keepAllChildren = true;

	public FilterableTreeTableModel(TableModel model) {
		super(model);
	}

	public boolean isKeepAllChildren() {
		return keepAllChildren;
	}

	public void setKeepAllChildren(boolean keepAllChildren) {
		this.keepAllChildren = keepAllChildren;
		refresh();
	}

	protected void reindex() {
		super.reindex();
		if (_indexes == null || !(_model instanceof TreeTableModel)) {
			return;
		}
		TreeTableModel<?> tree = (TreeTableModel<?>) _model;
		Set<Integer> passed = new TreeSet<Integer>();
		for (int i : _indexes) {
			passed.add(i);
		}
		Set<Integer> kept = new TreeSet<Integer>(passed);
		for (int i : passed) {
			for (Expandable p = tree.getRowAt(i).getParent(); p instanceof Row; p = p.getParent()) {
				int pi = tree.getRowIndex((Row) p);
				if (pi >= 0) {
					kept.add(pi);
				}
			}
		}
		if (keepAllChildren) {
			for (int i = 0; i < tree.getRowCount(); i++) {
				for (Expandable p = tree.getRowAt(i).getParent(); p instanceof Row; p = p.getParent()) {
					if (passed.contains(tree.getRowIndex((Row) p))) {
						kept.add(i);
						break;
					}
				}
			}
		}
		_indexes = new int[kept.size()];
		int n = 0;
		for (int i : kept) {
			_indexes[n++] = i;
		}
	}
}
