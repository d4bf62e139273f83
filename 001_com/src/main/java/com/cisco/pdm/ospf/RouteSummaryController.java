/*
 * Edits one OSPF route summarization entry (an AreaRange) in a dialog panel. initialize fills the
 * process and area combos from the current device's OSPF process table and, when an entry is
 * given, copies its fields into the panel; each later process selection reloads the area list
 * through itemStateChanged. isActive checks the inputs and shows one warning dialog on failure.
 * reset then builds currentEntry from the panel, and getEditedValue and isModified3 read
 * currentEntry, which stays null until reset has run.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaRange;
import com.cisco.pdm.pdmdata.ospf.RouteSorter;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RouteSummaryController implements EditableItem, ItemListener {

	RouteSummaryController() {
		// The panel field initializer runs before this body, so the combo already exists; from
		// here on every process selection change, including those made during initialize,
		// repopulates the area combo.
		panel.processCombo.addItemListener(this);
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public Object getEditedValue() {
		return currentEntry;
	}

	@Override
	public boolean isModified3() {
		// Compares a fresh object built by reset with the original, so the result depends on
		// AreaRange.equals rather than identity.
		return !currentEntry.equals(originalEntry);
	}

	@Override
	public String getTitle() {
		// mode 2 edits an existing entry
		return (mode != 2) ? "Add a Route Summarization Entry" : "Edit Route Summarization";
	}

	@Override
	public void initialize(int mode, Object entry, Object context) {
		this.mode = mode;
		originalEntry = (AreaRange) entry;
		loadProcesses();
		if (originalEntry != null) {
			// Locking both combos in edit mode keeps the entry's process and area fixed, so only
			// address, mask and advertise can change.
			panel.processCombo.setEnabled(mode != 2);
			panel.areaCombo.setEnabled(mode != 2);
			// The process is selected before the area because a process change reloads the area
			// combo and would drop an area chosen earlier.
			panel.processCombo.setSelectedItem(Integer.toString(originalEntry.getAreaNumber()));
			panel.areaCombo.setSelectedItem(originalEntry.getAreaString());
			panel.addressField.setText(originalEntry.getNetwork());
			panel.netmaskField.setText(originalEntry.getNetmask());
			panel.advertiseBox.setSelected(originalEntry.isAdvertise());
		}
	}

	private void loadProcesses() {
		String[] processes = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().getAllProcessIds();
		for (int k=0; k<processes.length; k++) {
			panel.processCombo.addItem(processes[k]);
		}
		if (processes.length > 0) {
			// Index 0 may already be selected by addItem, in which case no event fires, so
			// loadAreas is called explicitly to fill the area combo.
			panel.processCombo.setSelectedIndex(0);
			loadAreas();
		}
	}

	private void loadAreas() {
		// Cleared first so switching processes replaces the list instead of appending to it.
		panel.areaCombo.removeAllItems();
		String procIdStr = (String) panel.processCombo.getSelectedItem();
		if (procIdStr == null || procIdStr.length() < 1)
			return;
		// When an entry was given, its getAreaNumber value chooses the process, so the area list
		// follows the entry rather than the combo text.
		int procId = (originalEntry != null) ? originalEntry.getAreaNumber() : Integer.parseInt(procIdStr);
		AreaConfig[] areas = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().getProcess(procId).getInterfaces();
		// Sorted in place before filling the combo, so areas appear in RouteSorter order.
		new RouteSorter().sortEntries(areas);
		for (int k=0; k<areas.length; k++) {
			panel.areaCombo.addItem(areas[k].getAreaId());
		}
	}

	@Override
	public boolean isActive() {
		// Problems with process, area, address and mask are collected into one message so a single
		// dialog reports them all.
		String message = "";
		IpAddress address = null;
		NetworkMask mask = null;
		String procIdStr = (String) panel.processCombo.getSelectedItem();
		String area = (String) panel.areaCombo.getSelectedItem();
		String addressStr = panel.addressField.getText().trim();
		String maskStr = panel.netmaskField.getText().trim();
		if (procIdStr == null || procIdStr.length() < 1) {
			message = "Please enable an OSPF Process or select one from drop-down list.\n";
		}
		if (area == null || area.length() < 1) {
			message += "Please create an OSPF Area or select one from drop-down list.\n";
		}
		try {
			address = new IpAddress(addressStr);
			// Replaces the typed text with the parsed form, so later range checks and lookups use
			// that form.
			addressStr = address.toString();
		} catch (NumberFormatException ex) {
			message += "Cannot interpret the IP address: " + addressStr + " for IP Address.\n";
		}
		try {
			mask = new NetworkMask(maskStr);
			maskStr = mask.toString();
		} catch (NumberFormatException ex) {
			message += "Cannot interpret the address mask: " + maskStr + " for Netmask.\n";
		}
		// The range check runs only when both values parsed; each nonzero validateRange status
		// adds its own message.
		if (address != null && mask != null) {
			int status = AreaRange.validateRange(addressStr, maskStr);
			if (1001 == status) {
				message += "Invalid combination of IP address and Network Mask represents the default.\n";
			} else if (11 == status) {
				message += "The Netmask is not valid. ";
			} else if (0 != status) {
				message += "Invalid combination of IP address and Network Mask.\n";
			}
		}
		if (message.length() > 0) {
			StandardDialog2.showLevelOwned(panel, message, 2);
			return false;
		}
		if (!address.isSameAddress(address.getNetworkAddress(mask))) {
			String msg = "The address mask does not match the IP address. \n";
			msg += "To specify a host, use address mask 255.255.255.255. ";
			msg += "To specify a network, for example 192.168.0.0/16, use address mask 255.255.0.0.";
			StandardDialog2.showLevelOwned(panel, msg, 2);
			return false;
		}
		AreaConfig overlap = findSummarizingArea(addressStr, maskStr);
		// A match in some area of the selected process blocks saving unless it is the very object
		// being edited, so re-saving an unchanged entry still passes.
		if (overlap != null && overlap.getRange(addressStr, maskStr) != originalEntry) {
			message = address + "/" + mask
			          + " is already summarized in area " + overlap.getAreaId()
					  + " in OSPF process " + overlap.getProcessId() + ".";
			StandardDialog2.showLevelOwned(panel, message, 2);
			return false;
		}
		return true;
	}

	@Override
	public void reset() {
		String procIdStr = (String) panel.processCombo.getSelectedItem();
		String area = (String) panel.areaCombo.getSelectedItem();
		String address = panel.addressField.getText().trim();
		String netmask = panel.netmaskField.getText().trim();
		boolean advertise = panel.advertiseBox.isSelected();
		// The process combo holds ids as strings, which are parsed back to int here.
		int procId = Integer.parseInt(procIdStr);
		currentEntry = new AreaRange(procId, area, address, netmask);
		currentEntry.setAdvertise(advertise);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_route_summarization";
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Item events come as a deselect and a select pair, so loadAreas can run twice per change;
		// clearing the combo first keeps the result the same.
		if (e.getSource() != panel.processCombo) return;
		loadAreas();
	}

	private AreaConfig findSummarizingArea(String address, String netmask) {
		// Only the currently selected process is searched, and the first area holding a matching
		// range is returned.
		int procId = Integer.parseInt((String) panel.processCombo.getSelectedItem());
		AreaConfig[] areas = MainFrameController.currentDevice().getExtraSettings().getOspfProcessTable().getProcess(procId).getInterfaces();
		for (int k=0; k<areas.length; k++) {
			AreaConfig area = areas[k];
			if (area.getRange(address, netmask) != null) {
				return area;
			}
		}
		return null;
	}

	private RouteSummaryPanel panel = new RouteSummaryPanel();
	/**
	 * Null when adding a new entry; otherwise the entry passed to initialize.
	 */
	private AreaRange originalEntry;
	private AreaRange currentEntry;
	private int mode;
}

