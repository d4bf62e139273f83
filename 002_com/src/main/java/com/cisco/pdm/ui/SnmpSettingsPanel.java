/*
 * Settings page for SNMP access, made of a port field plus an interface/address table that the
 * base class manages. The port flows from the device's SNMP settings into the field in
 * loadFromModel, is range-checked in validateInput, and is written back in onUpdate. The Add
 * button is enabled only when the current device's getFeSetB array is non-null and non-empty.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.HttpsPortConfig;
import com.cisco.pdm.pdmdata.SnmpPortConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.widgets.table.SettingsPanelBase;

public class SnmpSettingsPanel extends SettingsPanelBase {
	
	private ServiceAccessPanel snmpConfig;

	public SnmpSettingsPanel (PageHost pageHost , ManagerApplet owner, String title) {
		super (pageHost, owner, new ServiceAccessPanel(title));
		// This cast holds because the constructor passes a ServiceAccessPanel to the base class.
		snmpConfig = (ServiceAccessPanel) configPanel;
		// Port edits are fed to the base change listener, so the page records them as changes.
		snmpConfig.portField.addChangeListener(getChangeListener());
	}

	@Override
	protected KeyedCollection getModelContainer() {
		return MainFrameController.currentDevice().getAttributes().getSnmpSettings();
	}
	

	@Override
	protected AbstractTableModel createTableModel () {
		return new InterfaceAddressTableModel("snmp");
	}
	
	@Override
	protected ConfigPage createEntryController () {
		return new FxosEntryEditor ("snmp");
	}

	@Override
	public void loadFromModel() {
		// The cast assumes the device's SNMP settings container is an SnmpPortConfig.
		SnmpPortConfig portConfig = (SnmpPortConfig) getModelContainer();
		snmpConfig.portField.setValue(portConfig.getPort());
		super.loadFromModel();
	}

	@Override
	public boolean validateInput() {
		// Ports outside 1..65535 show a message and make validation return false.
		if (!HttpsPortConfig.isValidPort(snmpConfig.portField.getValue())) {
			MessageDialogs.showMessage(snmpConfig, 
				"snmp port must be between (1,65535)", 	2);
			return false;
		}
	     return true; 
	}
	
	@Override
	public void onUpdate() {
		((SnmpPortConfig)getModelContainer()).setPort(snmpConfig.portField.getValue());
	}
	
	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();
		// Add is disabled when getFeSetB is null or empty, and onAddClicked repeats the same check
		// before delegating.
		getButton("Add").setEnabled(MainFrameController.currentDevice().getFeSetB() != null &&  MainFrameController.currentDevice().getFeSetB().length > 0);
	}

	@Override
	protected void onAddClicked() {
		if (MainFrameController.currentDevice().getFeSetB() == null || MainFrameController.currentDevice().getFeSetB().length == 0) {
			MessageDialogs.showMessage(getDialogParent(), "No named interface available in the context.  Please make sure that at least one interface is allocated and named in this context.", 2);
		} else {
			super.onAddClicked();
		}
	}
	
	
}
