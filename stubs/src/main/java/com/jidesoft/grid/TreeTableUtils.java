/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableUtils (commercial, not served by any
 * registry): counts descendants of tree rows.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TreeTableUtils {
	/**
	 * Number of rows below the row, at every level, that the model shows (the row itself too when
	 * includeSelf). Rows under a collapsed parent are not in the model; countCollapsed counts them
	 * as shown.
	 */
	public static int getDescendantCount(TableModel model, Row row, boolean includeSelf, boolean countCollapsed) {
		TreeTableModel<?> tree = (TreeTableModel<?>) TableModelWrapperUtils.getActualTableModel(model, TreeTableModel.class);
		int count = includeSelf && shown(model, tree, row) ? 1 : 0;
		if (!(row instanceof Expandable) || ((Expandable) row).getChildren() == null) {
			return count;
		}
		boolean collapsed = !((Expandable) row).isExpanded();
		for (Object child : ((Expandable) row).getChildren()) {
			if (child instanceof Row) {
				if (collapsed ? countCollapsed : shown(model, tree, (Row) child)) {
					count++;
				}
				count += getDescendantCount(model, (Row) child, false, countCollapsed);
			}
		}
		return count;
	}

	private static boolean shown(TableModel model, TreeTableModel<?> tree, Row row) {
		return tree != null && TableModelWrapperUtils.getRowAt(model, tree, tree.getRowIndex(row)) >= 0;
	}

	public static boolean hasDescendant(TableModel model, Row row, boolean includeSelf, boolean countCollapsed) {
		return getDescendantCount(model, row, includeSelf, countCollapsed) > 0;
	}
}
