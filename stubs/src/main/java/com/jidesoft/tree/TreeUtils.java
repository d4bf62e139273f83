/*
 * Stand-in for JIDE Grids' com.jidesoft.tree.TreeUtils (commercial, not served by any
 * registry): tree helpers.
 */
package com.jidesoft.tree;

import javax.swing.JTree;

public class TreeUtils {
	/** Expands (or collapses) every node of the tree. */
	public static void expandAll(JTree tree, boolean expand) {
		if (expand) {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
		} else {
			for (int i = tree.getRowCount() - 1; i >= 0; i--) {
				tree.collapseRow(i);
			}
		}
	}
}
