/*
 * Holds a table and the buttons a controller binds to it. Each constructor sets only the buttons
 * it takes and leaves the rest null, and bindButton and setButtonEnabled skip null buttons.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

import javax.swing.JButton;

/**
Simple wrapper class which groups all buttons which will be
involved into table command processing.
**/
public class TableButtons {

	protected DMTable table;
	protected JButton addButton;
	protected JButton editButton;
	protected JButton deleteButton;
	protected JButton insertButton;
	protected JButton upButton;
	protected JButton downButton;

	public TableButtons(DMTable table, JButton editButton) {
		this.table = table;
		this.editButton = editButton;
	}

	public TableButtons(
			DMTable table,
			JButton addButton, JButton editButton, JButton delButton) {
		this(table, editButton);
		this.addButton = addButton;
		this.deleteButton = delButton;
	}

	/**
	 * Arguments come in the order add, insert, edit, delete, unlike the other constructors, which
	 * take edit straight after add.
	 */
	public TableButtons(DMTable table, JButton addButton, JButton insButton, JButton editButton, JButton delButton) {
		this(table, addButton, editButton, delButton);
		this.insertButton = insButton;
	}

	/**
	 * Sets the up and down buttons that RowMoveController binds; the insert button stays null.
	 */
	public TableButtons(
			DMTable table,
			JButton addButton, JButton editButton, JButton delButton,
			JButton upButton, JButton downButton) {
		this(table, addButton, editButton, delButton);
		this.upButton = upButton;
		this.downButton = downButton;
	}

	public DMTable getTable() { return table; }
	public JButton getAddButton() { return addButton; }
	public JButton getEditButton() { return editButton; }
	public JButton getDeleteButton() { return deleteButton; }
	public JButton getInsertButton() { return insertButton; }

}
