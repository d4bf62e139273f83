/*
 * Gives access to a table and its insert, delete and add buttons.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

import javax.swing.JButton;

public interface TableButtonProvider {

	public JButton getInsertButton();

	public JButton getDeleteButton();

	public JButton getAddButton();

	public DMTable getTable();

}
