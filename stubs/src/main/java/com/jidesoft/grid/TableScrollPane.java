/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.TableScrollPane (commercial, not served by any
 * registry): a scroll pane around a table.
 */
package com.jidesoft.grid;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableScrollPane extends JScrollPane {
	public TableScrollPane(JTable table) {
		super(table);
	}

	public JTable getMainTable() {
		return (JTable) getViewport().getView();
	}
}
