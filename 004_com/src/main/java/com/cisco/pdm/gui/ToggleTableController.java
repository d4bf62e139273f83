package com.cisco.pdm.gui;

import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tab controller implementation.
 */
public final class ToggleTableController extends ChangeApplier implements
    ActionListener,
    ItemListener {

	// Column indexes
	private static final int OBJECT_COLUMN = 0;

	/**
	 * Column 0 holds the interface name with its Interface object attached. Column 1 holds the
	 * text "Yes" or "No", which toggleRow and updateButtons compare against literally.
	 */
	private static final int STATE_COLUMN = 1;

	// The gui panel
	private ProxyArpPanel toggleTable = null;

	/** Constructor */
	public ToggleTableController(BasePanel2 panel) {
		super(panel);
		toggleTable = new ProxyArpPanel();
		attachListeners();
	}

	/**
	 * Answer the panel of this controller
	 */
	public Panel getView() {
		return toggleTable;
	}

	/** Toggle the selected row */
	public void actionPerformed(ActionEvent evt) {
		// Enable, Disable and a row action all flip the selected row without checking which source
		// fired. updateButtons keeps only the button that would change the state enabled.
		int row = toggleTable.interfaceList.getSelectedRow();
		if (row == -1) {
			return;
		}
		toggleRow(row);
	}

	/** Update the buttons for the selected row */
	public void itemStateChanged(ItemEvent evt) {		
		updateButtons();
	}

	/** Always accepts the change. */
	public boolean isBusy() {
		return true;
	}

	/** Do nothing. */
	public void reset() {
	}

	/**
	 * Fills the table with every interface and its proxy ARP state.
	 */
	public void prepare() {
		// Get full interfaces list
		Interface[] interfaces = (AppContext.getDevice()).copyInterfaces();

		// Add interface names and states to table
		toggleTable.interfaceList.clear();
		// Row i matches interfaces[i]. The table is cleared first so a shorter list leaves no
		// stale rows.
		for (int i = 0; i < interfaces.length; i++) {
			
			Interface interf = interfaces[i];
						
			// Show Yes when noproxyarp is off
			String stateString = (!interf.isNoProxyArp()) ? "Yes" : "No";
			toggleTable.interfaceList.setCell(i, OBJECT_COLUMN, interf.getNameIf(), interf);
			toggleTable.interfaceList.setCell(i, STATE_COLUMN, stateString);
			
		}
		toggleTable.interfaceList.repaint();
		updateButtons();
	}

	/** Update the interface states */
	private void toggleRow(int row) {
		// The shown text and the model flag flip together and must stay inverse: "Yes" means
		// isNoProxyArp() is false.
		String oldState = toggleTable.interfaceList.getCellText(row, STATE_COLUMN);
		Interface intf = (Interface) toggleTable.interfaceList.cellValue(row, OBJECT_COLUMN);
		String newState = (oldState.equals("Yes")) ? "No" : "Yes";

		// Change the state of the selected interface
		toggleTable.interfaceList.setCell(row, STATE_COLUMN, newState);
		intf.setNoProxyArp(!intf.isNoProxyArp());
		
		updateButtons();

		// Enable the apply button
		getPrimaryButton().setEnabled(true);
	}

	/** Add action listeners to panel */
	private void attachListeners() {
		toggleTable.enableButton.addActionListener(this);
		toggleTable.disableButton.addActionListener(this);
		toggleTable.interfaceList.addActionListener(this);
		toggleTable.interfaceList.addItemListener(this);
	}

	/** Update the state of the 2 buttons */
	private void updateButtons() {
		// With no row selected, both buttons keep their current state.
		int row = toggleTable.interfaceList.getSelectedRow();
		if (row == -1) {
			return;
		}
		String currentState = toggleTable.interfaceList.getCellText(row, STATE_COLUMN);
		boolean isEnabled = (currentState.equals("Yes"));
		toggleTable.enableButton.setEnabled(!isEnabled);
		toggleTable.disableButton.setEnabled(isEnabled);
	}

}
