/*
 * Edits one OSPF summary address through an OspfNetworkPanel2 form. initialize fills the form from
 * an existing SummaryAddress, or clears it and lists the current process IDs for a new one.
 * isActive checks the input and reports the first error it finds. reset turns the form into a new
 * SummaryAddress, which getEditedValue returns and isModified3 compares with the original. Mode 2
 * is treated as edit: it changes the title, locks process, address and mask, and skips the
 * duplicate check.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.SummaryAddress;

import java.awt.Component;

/** Editor for an OSPF summary address entry.
 */
public final class OspfSummaryAddressEditor implements EditableItem {
	private OspfNetworkPanel2 form = new OspfNetworkPanel2();

	private SummaryAddress existingEntry;

	private SummaryAddress resultEntry;

	private int mode;

	@Override
	public String getTitle() {
		String title = "Add OSPF Summary Address Entry";

		if (mode == 2) {
			title = "Edit OSPF Summary Address Entry";
		}

		return title;
	}

	@Override
	public boolean isModified3() {
		// Calls equals on resultEntry, so reset must have run first or this throws
		// NullPointerException.
		return !resultEntry.equals(existingEntry);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_summary_address";
	}

	@Override
	public boolean isActive() {
		// The checks run in a fixed order and stop at the first failure, so only one message is
		// shown. For example, an invalid address together with a bad mask reports only the
		// address. Each branch that sets errString also sets compToFocus, which gets focus after
		// the dialog.
		String errString = null;
		String processId_new = (String) this.form.processCombo.getSelectedItem();
		// A combo with nothing selected is checked below like an invalid ID, and only a valid ID
		// is parsed.
		if (processId_new == null)
			processId_new = "";
		String netmaskField_new = this.form.netmaskField.getNetmaskText().trim();
		String ipAddress_new = this.form.ipAddressField.getText().trim();
		final OspfProcessTable ospfProcessTable = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();
		Component compToFocus = null;

		if (OspfProcess.parseProcessId(processId_new) != 0) {
			errString = "Please enable an OSPF Process or select one from drop-down list.";
			compToFocus = this.form.processCombo;
		} else if (!IpAddress.isValidAddress(ipAddress_new)) {
			errString = "The IP Address is not valid. ";
			compToFocus = this.form.ipAddressField;
		} else if (!NetworkMask.isValidMaskString(netmaskField_new)) {
			errString = "The Netmask is not valid. ";
			compToFocus = this.form.netmaskField;
		}

		else if (SummaryAddress.validateTagString(this.form.tagField.getText().trim()) != 0) {
			errString = ValidationMessages.tagRangeMessage;
			compToFocus = this.form.tagField;
		}

		else if (mode != 2) {
			// The duplicate check runs only outside mode 2, on an ID that already passed
			// parseProcessId. A summary with the same address and mask in that process is
			// rejected, with focus on the process combo.
			OspfProcess ospfProcess = ospfProcessTable.getProcess(Integer.parseInt(processId_new));

			if (ospfProcess.getSummaryAddress(ipAddress_new, netmaskField_new) != null) {
				errString = "IP Address " + ipAddress_new + " already exists in OSPF process " + processId_new + ".";
				compToFocus = this.form.processCombo;
			}
		}

		if (errString != null) {
			StandardDialog2.showLevelOwned(this.form, errString, 2);
			compToFocus.requestFocus();

			return false;
		}

		return true;
	}

	@Override
	public void initialize(int mode, Object entry, Object entry2) {
		this.mode = mode;
		existingEntry = (SummaryAddress) entry;

		// For an existing entry, the combo holds only that entry's ID from getModeIndex. The
		// process therefore cannot be switched even though the combo stays enabled outside mode 2.
		if (existingEntry != null) {
			this.form.processCombo.removeAllItems();
			this.form.processCombo.addItem("" + existingEntry.getModeIndex());
			this.form.processCombo.setEnabled(mode != 2);
			String netmaskValue = existingEntry.getNetmask().toString();
			// The mask string is removed and re-added before being selected, so setSelectedItem
			// finds it among the netmask choices.
			this.form.netmaskField.removeItem(netmaskValue);
			this.form.netmaskField.addNetmaskChoice(netmaskValue);
			this.form.netmaskField.setEnabled(mode != 2);
			this.form.netmaskField.setSelectedItem(netmaskValue);

			this.form.ipAddressField.setText(existingEntry.getIpAddress().toString());
			this.form.ipAddressField.setEnabled(mode != 2);
			// The checkbox shows the inverse of the stored not-advertise flag.
			this.form.advertiseCheck.setSelected(!(existingEntry.isNotAdvertise()));
			String tag = existingEntry.getTagString();
			this.form.tagField.setText(tag);
		} else {
			// A new entry gets every process ID of the current device, an emptied netmask list, a
			// blank address and tag, and advertising turned on.
			this.form.processCombo.setEnabled(true);
			loadProcessIds();
			this.form.processCombo.setEnabled(true);
			this.form.netmaskField.clearNetmaskChoices();
			this.form.netmaskField.setEnabled(true);
			this.form.ipAddressField.setText("");
			this.form.ipAddressField.setEnabled(true);
			this.form.advertiseCheck.setSelected(true);
			this.form.tagField.setText("");
		}
	}

	/**
	 * Build the result entry from the current input.
	 */
	@Override
	public void reset() {
		String tag_str = this.form.tagField.getText().trim();
		// An empty tag becomes -1; otherwise the text is parsed, so "100" gives 100.
		// Long.parseLong and Integer.parseInt throw NumberFormatException on non-numeric text, so
		// this expects input that isActive accepted.
		long tag = (tag_str.length() == 0) ? -1 : Long.parseLong(tag_str);
		int processId = Integer.parseInt((String) this.form.processCombo.getSelectedItem());
		String ipAddress_new = this.form.ipAddressField.getText().trim();
		String netmaskField_new = this.form.netmaskField.getNetmaskText();
		this.resultEntry = new SummaryAddress(new IpAddress(ipAddress_new), new NetworkMask(netmaskField_new), processId);
		resultEntry.setTag(tag); //set to -1 if tag is not set
		resultEntry.setNotAdvertise(!(this.form.advertiseCheck.isSelected()));
	}

	@Override
	public Component getComponent2() {
		return form;
	}

	/** Return the value of the data
	 * @return the edited data
	 */
	@Override
	public Object getEditedValue() {
		return resultEntry;
	}

	/** Load the process Ids. */
	private void loadProcessIds() {
		// Clears the combo first so that repeated calls do not pile up duplicate IDs.
		form.processCombo.removeAllItems();
		final OspfProcessTable ospfProcessTable = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();
		String[] pids = ospfProcessTable.getAllProcessIds();
		for (int i = 0; i < pids.length; i++) {
			form.processCombo.addItem(pids[i]);
		}
	}
}

