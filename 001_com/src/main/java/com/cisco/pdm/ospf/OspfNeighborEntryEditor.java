package com.cisco.pdm.ospf;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ospf.AreaConfig;
import com.cisco.pdm.pdmdata.ospf.AreaNetwork;
import com.cisco.pdm.pdmdata.ospf.BgpNeighbor;
import com.cisco.pdm.pdmdata.ospf.InterfaceConfig;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;

import java.awt.Component;

/** Editor for an OSPF neighbor entry. */
class OspfNeighborEntryEditor implements EditableItem {
	/**
	 * Mode values passed to initialize. Only MODE_EDIT3 changes the title and skips the
	 * one-neighbor-per-interface check.
	 */
	public static final int MODE_VIEW = 1;

	/** edit-entry mode, where process and interface cannot be changed */
	public static final int MODE_EDIT3 = 2;

	public static final int MODE_ADD = 3;

	private NeighborFilterPanel form = new NeighborFilterPanel();

	private BgpNeighbor existingEntry;

	private BgpNeighbor resultEntry;

	private int mode;
	private String interfaceName;
	private String processId;
	private String neighborAddress;

	/**
	 * Return the GUI component of this editor.
	 * @return the specific component
	 */
	@Override
	public Component getComponent2() {
		return form;
	}

	/**
	 * Return the title for the Container which will display this editor.
	 * @return the title.
	 */
	@Override
	public String getTitle() {
		String title = "Add Ospf Neighbor Entry";
		if (mode == MODE_EDIT3) {
			title = "Edit Ospf Neighbor Entry";
		}
		return title;
	}

	/**
	 * Returns true when the data currently input into the panel is valid. Otherwise the errors are shown.
	 * @return true if table data is valid
	 */
	@Override
	public boolean isActive() {
		OspfProcessTable processTable = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();
		boolean result = true;

		// These fields are the input to reset(), so reset() must run after this method. A missing
		// process selection makes the parse in reset() throw.
		processId = (String) this.form.processCombo.getSelectedItem();
		this.neighborAddress = this.form.neighborField.getText().trim();
		this.interfaceName = (String) this.form.interfaceCombo.getSelectedItem();

		String errString = "";

		// An empty address gets its own message instead of the parse message.
		if (this.neighborAddress.length() == 0)
			errString += "Please enter a valid ip address. \n";
		else
			if (!IpAddress.isValidAddress(this.neighborAddress))
				errString += "Cannot interpret the IP address: " + neighborAddress + " for Neighbor.\n";

		// Skipped in edit mode, where process and interface are locked to the entry being edited.
		if (this.mode != MODE_EDIT3) {
			//Multiple neighbors cannot be added to the same interface
			OspfProcess[] processes = processTable.toProcessArray();
			for (int i = 0; i < processes.length; i++) {
				if (processes[i].getAreaList().hasNeighborAddress(this.interfaceName)) {
					errString += "A ospf neighbor is already defined on the interface " + this.interfaceName + ". Only "
							+ "one neighbor is allowed on point-to-point "
							+ "interfaces.\n";
					// One message is enough, so the loop stops at the first process whose area
					// list holds the interface.
					break;
				}
			}
		}
		//Interface must be a point-to-point network
		int retval = checkNetworkType(this.interfaceName);
		switch (retval) {
			case 3 : //Both area and point-to-point are not defined.
				errString += "Neighbor can be configured only after the interface " + this.interfaceName
						+ " is added to the OSPF "
						+ "routing process "
						+ this.processId
						+ " and the network "
						+ "type for the interface "
						+ this.interfaceName
						+ " is set to "
						+ "point-to-point network. Please configure interface "
						+ this.interfaceName
						+ " network from ospf -> setup and the network type from "
						+ "ospf -> interface screens.\n";
				break;
			case 2 : //network type is not defined.
				errString += "Neighbor can be configured only after the  network type for the interface " + this.interfaceName
						+ " is set to point-to-point network. Please configure interface " + this.interfaceName
						+ " network type from ospf -> interface screen.\n";
				break;
			case 1 : //Area is not defined.
				errString += "Neighbor can be configured only after the interface " + this.interfaceName
						+ " is added to the OSPF "
						+ "routing process "
						+ this.processId
						+ ". Please configure interface "
						+ this.interfaceName
						+ " network from ospf -> setup screen.\n";
			// Code 1 runs on into the empty default, which adds nothing.
			default :
		}
		//The address of the static neighbor on the interface cannot overlap with the address of the interface
		for (FirewallInterface intfc : MainFrameController.getCurrentDevice().getNamedInterfaces()) {
			IpAddress temp = intfc.getPrimaryIp();
			if (temp != null && this.neighborAddress.equals(temp.toString())) {
				errString += " The IP address " + this.neighborAddress + ", may not overlap with the "
						+ "ipaddress of the interface " + intfc.getNameIf() + ".\n";
				break;
			}
		}

		// All problems are collected first and shown together in one dialog.
		if (errString.length() > 0) {
			StandardDialog2.showLevelOwned(this, errString, 2);
			result = false;
		}

		return result;
	}

	/**
	 * Build the result entry from the current input.
	 */
	@Override
	public void reset() {
		// Integer.parseInt throws NumberFormatException if no process was selected, so this needs
		// a passing isActive() first.
		this.resultEntry = new BgpNeighbor(Integer.parseInt(this.processId), this.neighborAddress, this.interfaceName);
	}

	/** Set the receiver and prepare for input from the user. If the entry is null, a new entry is added. */
	@Override
	public void initialize(int mode, Object obj, Object obj2) {
		this.mode = mode;
		existingEntry = (BgpNeighbor) obj;

		// The lists are refilled from the current device before the entry's values are selected in
		// them.
		loadProcessIds();
		loadInterfaces();

		if (existingEntry == null) //Add
		{
			this.form.interfaceCombo.setEnabled(true);
			this.form.processCombo.setEnabled(true);
			this.form.neighborField.setText("");
			this.form.neighborField.setEnabled(true);
		} else {
			// The entry's AS number is what the process combo shows.
			this.form.processCombo.setSelectedItem(Integer.toString(existingEntry.getAsNumber()));
			this.form.processCombo.setEnabled(mode == MODE_ADD);
			this.form.interfaceCombo.setSelectedItem(existingEntry.getEffectiveInterface());
			this.form.interfaceCombo.setEnabled(mode == MODE_ADD);
			this.form.neighborField.setText(existingEntry.getAddress().toString());
			this.form.neighborField.setEnabled(true);
		}
	}

	private void loadInterfaces() {
		this.form.interfaceCombo.removeAllItems();
		AsdmDeviceUtils.populateInterfaceComboFiltered(MainFrameController.getCurrentDevice(), this.form.interfaceCombo, false);
	}

	/** Return the edited entry. */
	@Override
	public Object getEditedValue() {
		return resultEntry;
	}

	/**Whether the edited value has changed from existing entry*/
	@Override
	public boolean isModified3() {
		// A new entry always counts as modified.
		return existingEntry == null || !existingEntry.equals(resultEntry);
	}

	/** Indicates to the caller which mode this editor operates in. */
	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	/**
	 * Returns the identifier of this editor.
	 * @return the identifier string.
	 */
	@Override
	public String getCaption() {
		return "ae_ospf_neighbor_entry";
	}

	/** Load the process Ids. */
	private void loadProcessIds() {
		form.processCombo.removeAllItems();
		final OspfProcessTable ospfProcessTable = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();
		String[] pids = ospfProcessTable.getAllProcessIds();
		for (int i = 0; i < pids.length; i++) {
			form.processCombo.addItem(pids[i]);
		}

	}

	/**
	 * The area flag is set when the interface's network matches any area network in any process.
	 * The network-type flag depends only on the interface table. If the interface has no config
	 * there, that flag stays false.
	 */
	public int checkNetworkType(String interfaceName) {
		OspfProcessTable ospfProcessTable = MainFrameController.getCurrentDevice().getExtraSettings().getOspfProcessTable();

		OspfProcess[] processes = ospfProcessTable.toProcessArray();
		boolean isAreaOK = false;
		boolean isPointToPointOK = false;

		//Check the interface for all areas (all process)
		for (int i = 0; i < processes.length; i++) {
			AreaConfig[] areaConfig = processes[i].getInterfaces();
			//Area Config
			for (int j = 0; j < areaConfig.length; j++) {
				AreaConfig areas = areaConfig[j];
				//Area Network
				if (areas != null) {
					AreaNetwork[] areaNetwork = areas.getNetworks();
					for (int k = 0; k < areaNetwork.length; k++) {
						AreaNetwork aNetwork = areaNetwork[k];
						if (aNetwork != null) {
							/* We check whether the interface is visible in 
							 OSPF by comparing the interface netmask and network address
							 with the network address and mask defined in the "Setup" 
							 property of OSPF. If the interface belongs to such a network
							 the interface is visible in OSPF
							 */
							IpAddress networkAddress = new IpAddress(aNetwork.getAddress());
							NetworkMask networkMask = new NetworkMask(aNetwork.getNetmask());

							if (!networkAddress.isNetworkAddress(aNetwork.getNetmask())) {
								networkAddress = networkAddress.getNetworkAddress(networkMask);
							}
							IpAddress intIpAddress = MainFrameController.getCurrentDevice().findInterface(interfaceName)
									.getPrimaryIp();
							// An interface without a primary address never matches an area.
							if (intIpAddress != null) {
								IpAddress intNetworkAddress = intIpAddress.getNetworkAddress(networkMask);
								if ((networkAddress.isSameAddress(intNetworkAddress))) {
									isAreaOK = true;
									// This leaves only the network loop. The outer loops keep
									// running, but the flag stays set.
									break;
								}
							}
						}
					}
				}
			}
		}

		InterfaceConfig intConfig = MainFrameController.getCurrentDevice().getExtraSettings().getObjectCollection()
				.findObject(interfaceName);
		if (intConfig != null) {
			if (!intConfig.isPointToPoint()) {
				isPointToPointOK = true;
			}
		}
		if (isAreaOK && isPointToPointOK)
			return 0;
		if (!isAreaOK && !isPointToPointOK)
			return 3;
		if (isAreaOK && !isPointToPointOK)
			return 2;

		return 1;
	}
}

