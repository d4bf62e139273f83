/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TreeLikeHierarchicalPanel (commercial, not served by any registry): a HierarchicalPanel indented like a tree level.
 */
package com.jidesoft.grid;

public class TreeLikeHierarchicalPanel extends HierarchicalPanel {
}
