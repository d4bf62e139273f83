/*
 * Stand-in for JIDE's com.jidesoft.grid.TablePopupMenuCustomizer (commercial, not served by any registry):
 * adds items to the popup menu of a table cell.
 */
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public interface TablePopupMenuCustomizer {
	void customizePopupMenu(JTable table, JPopupMenu menu, int row, int column);
}
