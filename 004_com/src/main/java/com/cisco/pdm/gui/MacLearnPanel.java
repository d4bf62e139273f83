/*
 * Lists the device's MAC learn entries with a yes or no status and lets the user switch learning
 * on or off for the selected entry. prepare must run first to fill the list from the device's
 * group table. The learn and unlearn actions change the MacLearnConfig objects held in the list
 * cells directly, update the status cell, and enable the primary button from ChangeApplier to show
 * a pending change. Button states follow the selection through updateButtons.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.pdmdata.MacAddressTableConfig;
import com.cisco.pdm.pdmdata.NatRule;
import com.cisco.pdm.pdmdata.config.GroupTable;
import com.cisco.pdm.pdmdata.config.MacLearnConfig;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

/**
 * Presents the user the ability to disable/enable MAC learning.
 */
public class MacLearnPanel extends ChangeApplier implements ActionListener, ItemListener {
	/**
	 * Column 0 holds each entry's name with its MacLearnConfig as the cell value, and column 1
	 * holds the status; updateButtons compares column 1 against the literal "yes", so these values
	 * must stay in step.
	 */
	private int macColumn = 0, statusColumn = 1;
	private String yesLabel = "yes", noLabel = "no";
	private boolean learnOnValue = true, learnOffValue = false;
	private MacLearnView
	view;
	private final Dimension
	preferredSize = new Dimension(600, 450);
	private int
	selectedRow = -1;
	private String
	selectedMac;
	// The device data
	GroupTable
	macTable;
	MacLearnConfig
	macEntry;

	public MacLearnPanel(BasePanel2 stack) {
		super(stack);
		view = new MacLearnView();
		view.learnButton.addActionListener(this);
		view.unlearnButton.addActionListener(this);
		view.macList.addItemListener(this);
		view.macList.sortByDate(macColumn);
	}

	public Panel getView() {
		return view;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == view.macList) updateButtons();
	}

	/**
	 * Rebuilds the list with one row per group table entry in enumeration order. It then selects
	 * the first row if none is selected and disables the primary button, since nothing has changed
	 * yet.
	 */
	public void prepare() {
		GroupTable macTable = AppContext.getDevice().getReferences().getGroupTable();
		view.macList.clear();
		selectedRow = -1;
		int row = 0;
		for (Enumeration e=macTable.valueEnumerator(); e.hasMoreElements();) {
			MacLearnConfig osMac = (MacLearnConfig)e.nextElement();
			view.macList.setCell(row, macColumn, osMac.getName(), osMac);
			boolean learnValue = osMac.isEnabled();
			// isEnabled is a boolean, so one of the two labels is always written.
			if (learnValue == learnOnValue)
				view.macList.setCell(row, statusColumn, (Object) yesLabel);
			else if (learnValue == learnOffValue)
				view.macList.setCell(row, statusColumn, (Object) noLabel);
			row += 1;
		}
		view.macList.selectFirstIfNone();
		updateButtons();
		getPrimaryButton().setEnabled(false);
	}

	/**
	 * Learn is offered only for a selected row showing "yes"'s opposite, "no", and unlearn only
	 * for one showing "yes"; an empty list or no selection disables both.
	 */
	public void updateButtons() {
		if (view.macList.rowCount()==0) {
			view.learnButton.setEnabled(false);
			view.unlearnButton.setEnabled(false);
		}
		else if (view.macList.getSelectedRow() != -1) {
			if (view.macList.cellText(view.macList.getSelectedRow(), 1).equals("yes")) {
				view.learnButton.setEnabled(false);
				view.unlearnButton.setEnabled(true);
			}
			else {
				view.learnButton.setEnabled(true);
				view.unlearnButton.setEnabled(false);
			}
		} else {
			view.learnButton.setEnabled(false);
			view.unlearnButton.setEnabled(false);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object sender = e.getSource();

		if (sender == view.learnButton)
			learnMac(e);
		else if (sender == view.unlearnButton)
			unlearnMac(e);
	}

	/**
	 * The entry object is changed in place; enabling the primary button marks the change as
	 * pending.
	 */
	public void learnMac(ActionEvent e) {
		selectedRow = view.macList.getSelectedRow();
		MacLearnConfig osMac = (MacLearnConfig)(view.macList.cellValue(selectedRow, macColumn));
		osMac.setEnabled(learnOnValue);
		view.macList.setCell(selectedRow, statusColumn, (Object) yesLabel);
		view.learnButton.setEnabled(false);
		view.unlearnButton.setEnabled(true);
		getPrimaryButton().setEnabled(true);
	}

	public void unlearnMac(ActionEvent e) {
		selectedRow = view.macList.getSelectedRow();
		MacLearnConfig osMac = (MacLearnConfig)(view.macList.cellValue(selectedRow, macColumn));
		boolean warnFlag = true;
		MacAddressTableConfig macAddrTable = AppContext.getDevice().getReferences().getMacAddressTable();
		selectedMac = osMac.getName();
		// The scan stops at the first MAC address table entry whose interface name equals the
		// selected name; the warning is shown only when no entry matches.
		for (Enumeration e2=macAddrTable.valueEnumerator(); e2.hasMoreElements();) {
			NatRule dynamicNat = (NatRule)e2.nextElement();
			if (dynamicNat.getInterfaceName().equals(selectedMac)) {
				warnFlag = false;
				break;
			}
		}
		if (warnFlag) {
			int result = FrameDialog.showLevelMessageWithButtons(
									CliContext.getFrame(),
									"MAC Learn Warning",
									MessageStrings.macLearnDisableMessage,
									1,
									"Apply",
									"Discard",
									null,
									null,
									null);
			// Cancel leaves the entry and its row unchanged; any other result goes on to disable
			// learning.
			if (result == FrameDialog.RESULT_CANCEL) return;
		}
		osMac.setEnabled(learnOffValue);
		view.macList.setCell(selectedRow, statusColumn, (Object) noLabel);
		view.learnButton.setEnabled(true);
		view.unlearnButton.setEnabled(false);
		getPrimaryButton().setEnabled(true);
	}

	/**
	 * Always reports busy.
	 */
	public boolean isBusy() {
		return true;
	}

	public void reset() {
	}

	public MacLearnView getView2() {
		return view;
	}
}
