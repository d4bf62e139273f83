/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeLikeHierarchicalPanel (commercial, not served
 * by any registry): a HierarchicalPanel indented like a tree level.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.BorderFactory;

public class TreeLikeHierarchicalPanel extends HierarchicalPanel {
	public TreeLikeHierarchicalPanel(Component component) {
		super(component, BorderFactory.createEmptyBorder(0, TreeTable.INDENT, 0, 0));
	}
}
