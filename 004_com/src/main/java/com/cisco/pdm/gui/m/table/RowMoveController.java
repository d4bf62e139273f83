/*
 * Adds Up and Down buttons to the table command controller. Each moves the selected row one place
 * through the model and keeps it selected, and a button is enabled only where its move stays
 * inside the table.
 */
package com.cisco.pdm.gui.m.table;

import java.awt.event.ActionEvent;

/**
Subclass of the TableCommandController which extends its
functionality to support table row reordering.
**/
public abstract class RowMoveController extends TableCommandController {

	public static final String UP_COMMAND = "Up";
	public static final String DOWN_COMMAND = "Down";

	public RowMoveController(TableButtons buttons) {
		super(buttons);
		buttons.getTable().setProxyEnabled(false);
		bindButton(buttons.upButton, UP_COMMAND);
		bindButton(buttons.downButton, DOWN_COMMAND);
	}

	protected void updateButtonStates() {
		super.updateButtonStates();
		int idx = buttons.getTable().getSelectedRow();
		int rows = buttons.getTable().getRowCount();
		setButtonEnabled(buttons.upButton, idx > 0);
		// With 5 rows, Up is off for row 0, Down is off for row 4, and both are off with no
		// selection.
		setButtonEnabled(buttons.downButton, (idx != -1) && (idx < rows - 1));
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// test for move
		int idxFrom = buttons.getTable().getSelectedRow();
		int idxTo = -1;
		if (command.equals(UP_COMMAND)) {
			idxTo = idxFrom - 1;
		} else if (command.equals(DOWN_COMMAND)) {
			idxTo = idxFrom + 1;
		}
		// Any other command leaves idxTo at -1 and goes to the base handling.
		if (idxTo != -1) {
			model.moveRow(idxFrom, idxTo);
			buttons.table.selectRow(idxTo);
		} else {
			super.actionPerformed(e);
		}
	}

}
