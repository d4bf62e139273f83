/*
 * Stand-in for JIDE's com.jidesoft.grid.ValueProvider (commercial, not served by any registry):
 * gives values by row and column.
 */
package com.jidesoft.grid;

public interface ValueProvider {
	Object getValueAt(int row, int column);
}
