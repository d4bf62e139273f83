/*
 * Stand-in for JIDE's com.jidesoft.grid.ValueStringAdjustProvider (commercial, not served by any registry):
 * a table that writes some of its cells itself when they are exported.
 */
package com.jidesoft.grid;

public interface ValueStringAdjustProvider {
	/** Whether the cell is written by getValueAtInString rather than from its model value. */
	boolean needAdjustCellValueString(int row, int column);

	/** The text written for the cell; the converter, if any, may be applied to the values it is made of. */
	String getValueAtInString(int row, int column, ValueConverter converter);
}
