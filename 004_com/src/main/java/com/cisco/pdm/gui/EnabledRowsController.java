/*
 * Lists each active interface with a Yes or No cell for its reverse-path verification flag and
 * lets the user flip the flag of the selected row. prepare rebuilds the table from the device and
 * keeps each Interface object in its name cell; reset writes each row's Yes or No back to that
 * object. The enable button, the disable button and an action on the table all call toggleRow.
 * updateButtons keeps only the button that would change the selected row enabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class EnabledRowsController
		extends ChangeApplier
		implements ActionListener, ItemListener {

	private AntiSpoofingPanel dataPanel = null;

	private static final int COLUMN_KEY = 0;
	private static final int COLUMN_VALUE = 1;

	public EnabledRowsController(BasePanel2 panel) {
		super(panel);
		dataPanel = new AntiSpoofingPanel();
		registerListeners();
	}

	public Panel getView() {
		return dataPanel;
	}

	public void prepare() {
		Interface[] active = AppContext.getDevice().getActiveInterfaces();

		dataPanel.interfaceList.clear();

		for(int i = 0; i < active.length; i++) {
			Interface iface = active[i];

			String enabled = (iface.isVerifyReversePath()) ? "Yes" : "No";

			// The Interface is stored as the cell's value so reset can get it back by row.
			dataPanel.interfaceList.setCell(i, COLUMN_KEY, iface.getNameIf(), iface);

			dataPanel.interfaceList.setCell(i, COLUMN_VALUE, (Object) enabled);
		}

		dataPanel.interfaceList.selectFirstIfNone();
		updateButtons();
	}

	public void reset() {
		for(int i = 0; i < dataPanel.interfaceList.rowCount(); i++) {
			Interface iface =
				(Interface)dataPanel.interfaceList.cellValue(i, COLUMN_KEY);

			// Only the exact text Yes sets the flag; any other cell text clears it.
			iface.setVerifyReversePath(dataPanel.interfaceList.cellText(i,COLUMN_VALUE)
											.equals("Yes"));
		}
	}

	public boolean isBusy() {
		// Returns true with no checks, since the cells only ever hold Yes or No.
		return true;
	}

	public void actionPerformed(ActionEvent e) {
		int currentRow = dataPanel.interfaceList.getSelectedRow();
		if(currentRow == -1) return;

		// we only need to deal with the enable/disable buttons here
		toggleRow(currentRow);
	}

	public void itemStateChanged(ItemEvent e) {
		// The selection changed - update buttons
		updateButtons();
	}

	void toggleRow(int row) {
		String rowVal = dataPanel.interfaceList.cellText(row, COLUMN_VALUE);

		// Flips the text, so Yes becomes No; the primary button is then enabled to show a pending
		// change.
		String newVal = (rowVal.equals("Yes")) ? "No" : "Yes";

		dataPanel.interfaceList.setCell(row, COLUMN_VALUE, (Object) newVal);
		updateButtons();
		getPrimaryButton().setEnabled(true);
	}

	private void registerListeners() {
		dataPanel.enableButton.addActionListener(this);
		dataPanel.disableButton.addActionListener(this);
		dataPanel.interfaceList.addActionListener(this);
		dataPanel.interfaceList.addItemListener(this);
	}

	private void updateButtons() {
		int currentRow = dataPanel.interfaceList.getSelectedRow();
		if(currentRow == -1) return;

		String interfaceEnabled = dataPanel.interfaceList.cellText(currentRow, COLUMN_VALUE);

		boolean enabled = interfaceEnabled.equals("Yes");
		dataPanel.enableButton.setEnabled(!enabled);
		dataPanel.disableButton.setEnabled(enabled);
	}
}
