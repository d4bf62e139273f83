/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.RowHeightChangeListener (commercial, not served by any registry):
 * told when a RowHeights changes.
 */
package com.jidesoft.grid;

import java.util.EventListener;

public interface RowHeightChangeListener extends EventListener {
	void rowHeightChanged(RowHeightChangeEvent e);
}
