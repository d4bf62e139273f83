/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.ColumnIdentifierTableModel (commercial, not served by any registry):
 * a table model naming each column by an identifier that stays when its title changes.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface ColumnIdentifierTableModel extends TableModel {
	Object getColumnIdentifier(int column);
}
