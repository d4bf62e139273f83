/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ExpandableCell (commercial, not served by any registry):
 * a tree node shown in one cell, with text that may be edited.
 */
package com.jidesoft.grid;

public interface ExpandableCell extends Node {
	boolean isEditable();
}
