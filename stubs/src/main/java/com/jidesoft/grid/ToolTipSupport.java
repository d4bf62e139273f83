/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ToolTipSupport (commercial, not served by any
 * registry): a table model that gives a tool tip per cell.
 */
package com.jidesoft.grid;

public interface ToolTipSupport {
	/** The tool tip of a column's header. */
	String getToolTipText(int column);
}
