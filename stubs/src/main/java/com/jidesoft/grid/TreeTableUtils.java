/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeTableUtils (commercial, not served by any
 * registry): counts descendants of tree rows.
 */
package com.jidesoft.grid;

public class TreeTableUtils {
	/** Number of rows below the row, at every level. */
	public static int getDescendantCount(Row row) {
		if (!(row instanceof Expandable) || ((Expandable) row).getChildren() == null) {
			return 0;
		}
		int count = 0;
		for (Object child : ((Expandable) row).getChildren()) {
			count++;
			if (child instanceof Row) {
				count += getDescendantCount((Row) child);
			}
		}
		return count;
	}

	/** Whether the candidate is below the row, at any level. */
	public static boolean hasDescendant(Row row, Row candidate) {
		for (Expandable p = candidate.getParent(); p != null; p = p.getParent()) {
			if (p == row) {
				return true;
			}
		}
		return false;
	}
}
