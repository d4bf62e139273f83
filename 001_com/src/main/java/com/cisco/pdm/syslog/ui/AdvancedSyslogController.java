/*
 * Binds the device-ID part of the advanced syslog dialog to the logging options of the current
 * device. The constructor registers this object as item listener on the panel's radios and
 * checkboxes. loadSettings copies the model into four cached fields and then into the widgets;
 * saveSettings reads the widgets back into the cache and writes all four options to the model.
 * isModified compares that cache with what getSelectedMode and getSelectedValue read from the
 * widgets, so it only makes sense after a load or save has filled the cache. itemStateChanged
 * enables the interface and user-string controls only while their own mode is chosen, and isActive
 * validates input before the dialog accepts it.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.config.SyslogServer;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Objects;

public class AdvancedSyslogController implements ReorderableItems, ItemListener {

	/**
	 * Every method reads and writes widgets straight through this panel's package-visible fields.
	 */
	private DeviceIdPanel	panel;

	/**
	 * These four fields hold the last values loaded from or saved to the model; isModified
	 * compares the widgets against them, not against the model.
	 */
	private boolean 	syslogIdEnabled = false;
	// Device ID modes: 0 hostname, 1 interface address, 2 user-defined string, 3 context name, 4 cluster
	private int 		selectedMode = 0;
	/**
	 * Holds the interface name for mode 1 and the trimmed user string for mode 2, and is empty for
	 * other modes; it becomes null when the interface combo has no selection.
	 */
	private String 		selectedValue = "";
	/**
	 * Tied to clusterNote, which is enabled only in mode 1; saveSettings leaves this value as it
	 * was in any other mode.
	 */
	private boolean 	emblemSecondaryFlag = false;

	/**
	 * Constructor
	 */
	public AdvancedSyslogController (DeviceIdPanel panel) {
		// Listeners are added at construction, before any loadSettings call, so the setSelected
		// calls in loadSettings also reach itemStateChanged.
		this.panel = panel;
		addListeners();
	}


	/**
	 * Add listeners for all checkboxes/radio buttons
	 */
	protected void addListeners() {
		// The context radio is hidden unless the firewall reports phase two, but its listener is
		// still added below.
		if (!Firewall.getInstance().isPhaseTwo()) {
			panel.contextRadio.setVisible(false);
		}
		panel.ipRadio.addItemListener(this);
		panel.stringRadio.addItemListener(this);
		panel.enableCheck.addItemListener(this);
		panel.hostnameRadio.addItemListener(this);
		panel.contextRadio.addItemListener(this);
		// Without feature 216 on the current device both cluster widgets are hidden; loadSettings
		// can still select the hidden radio for a stored mode 4.
		if (!MainFrameController.currentDevice().isFeatureEnabled(216)) {
			panel.clusterNote.setVisible(false);
			panel.clusterRadio.setVisible(false);
		}
		// itemStateChanged has no branch for clusterNote, so its events change nothing there; its
		// state is read only by saveSettings and isModified.
		panel.clusterNote.addItemListener(this);
		panel.clusterRadio.addItemListener(this);
	}


	/**
	 * Load settings from the device configuration.
	 */
	public void loadSettings() {
		// Extract properties from model
		syslogIdEnabled = MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().isDeviceIdEnabled();
		// A stored mode outside 0 to 4 matches no branch below, so the hostname radio selected
		// first stays selected.
		selectedMode = MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().getDeviceIdType();
		selectedValue = MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().getDeviceIdValue();
		emblemSecondaryFlag = MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().isUseClusterIp();

		// update panel with properties
		panel.enableCheck.setSelected(syslogIdEnabled);
		// The combo is emptied and refilled from the device's routed interfaces on every load, so
		// setSelectedItem below picks from a fresh list.
		panel.interfaceCombo.removeAllItems();
		AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), panel.interfaceCombo);
		// Defaults are reset before the stored mode is applied so nothing from an earlier load
		// survives: hostname selected and an empty user field.
		panel.hostnameRadio.setSelected(true);
		panel.userIdField.setText("");
		if(syslogIdEnabled) {

			if (selectedMode == 0) {
				panel.hostnameRadio.setSelected(true);

			} else if (selectedMode == 3) {
				panel.contextRadio.setSelected(true);

			} else if (selectedMode == 1) {
				// syslogIdEnabled is always true inside this branch, so this selects the radio.
				panel.ipRadio.setSelected(syslogIdEnabled);
				panel.interfaceCombo.setSelectedItem(selectedValue);
				panel.clusterNote.setSelected(emblemSecondaryFlag);

			} else if (selectedMode == 2) {
				panel.stringRadio.setSelected(syslogIdEnabled);
				panel.userIdField.setText(selectedValue);
			} else if (selectedMode == 4) {
				panel.clusterRadio.setSelected(true);
			}

		} else {
			// With the ID off, the whole id panel is disabled after the radios are set, so the
			// mode controls stay greyed until enableCheck is ticked and updateSyslogIdState
			// enables them again.
			MessageDialogs.setEnabledRecursively(panel.idPanel, false);
		}

	}


	/**
	 * Save settings in the device configuration.
	 */
	public void saveSettings() {
		// The mode and value are saved even when the enable checkbox is clear, so the last chosen
		// mode stays in the model.
		syslogIdEnabled = panel.enableCheck.isSelected();
		// Hostname is tested on its own, then the chain from context to cluster; if no radio is
		// selected, the previous mode and value are kept.
		if (panel.hostnameRadio.isSelected()) {
			selectedMode = 0;
			selectedValue = "";

		}

		if (panel.contextRadio.isSelected()) {
			selectedMode = 3;
			selectedValue = "";

		} else if (panel.ipRadio.isSelected()) {
			selectedMode = 1;
			// Null when the combo has no items, for example on a device with no routed interfaces.
			selectedValue = (String)panel.interfaceCombo.getSelectedItem();
			emblemSecondaryFlag = panel.clusterNote.isSelected();

		} else if (panel.stringRadio.isSelected()) {
			selectedMode = 2;
			// Trimmed, the same way isActive validates it and getSelectedValue returns it.
			selectedValue = panel.userIdField.getText().trim();
		} else if (panel.clusterRadio.isSelected()) {
			selectedMode = 4;
			selectedValue = "";
		}
		// All four options are written on every save, including the cluster flag, which is only
		// refreshed in mode 1.
		MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().setDeviceIdEnabled(syslogIdEnabled);
		MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().setDeviceIdType(selectedMode);
		MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().setDeviceIdValue(selectedValue);
		MainFrameController.currentDevice().getConfiguration().getLoggingConfig().getLoggingOptions().setUseClusterIp(emblemSecondaryFlag);
	}


	/**
	 * Test whether the configuration data has been modified in the UI.
	 */
	public boolean isModified() {
		// Compares the enable state first, then the mode and cluster flag, then the value; for
		// example, in mode 2 with field text " abc " and a cached "abc" nothing counts as changed,
		// because getSelectedValue trims.
		if(syslogIdEnabled != panel.enableCheck.isSelected()) {
			return true;
		} else {
			if((selectedMode != getSelectedMode()) ||
				(emblemSecondaryFlag != panel.clusterNote.isSelected())) {
				return true;
			} else {
				// An empty interface combo gives a null value; null matches only null.
				if(!Objects.equals(selectedValue, getSelectedValue())) {
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public void itemStateChanged(ItemEvent e) {
		// A radio switch fires a deselect for the old button and a select for the new one; only
		// the select event turns off the other mode's controls, while a deselect just disables its
		// own.
		Object source = e.getSource();
		if (source == panel.ipRadio) {
			boolean enabled = panel.ipRadio.isSelected();
			setModeControlsEnabled(1, enabled);
			if (enabled) {
				setModeControlsEnabled(2, false);
			}
		} else if (source == panel.stringRadio) {
			boolean enabled = panel.stringRadio.isSelected();
			setModeControlsEnabled(2, enabled);
			if (enabled) {
				setModeControlsEnabled(1, false);
			}
		} else if (source == panel.enableCheck) {
			updateSyslogIdState();
		} else if (source == panel.hostnameRadio ||
				source == panel.contextRadio ||
				source == panel.clusterRadio) {
			// Modes 0, 3 and 4 have no extra controls, so both the interface and the user-string
			// controls are disabled.
			setModeControlsEnabled(1, false);
			setModeControlsEnabled(2, false);
		}
	}


	/**
	 * The recursive call turns every child of the id panel on or off, so when enabling, the
	 * mode-specific controls are then narrowed to the radio that is selected.
	 */
	void updateSyslogIdState() {
		boolean enable = panel.enableCheck.isSelected();
		MessageDialogs.setEnabledRecursively(panel.idPanel, enable);
		if (enable) {
			setModeControlsEnabled(1, panel.ipRadio.isSelected());
			setModeControlsEnabled(2, panel.stringRadio.isSelected());
		}
	}


	/**
	 * Enables or disables one mode's radio, using the mode numbers from the field comment; any
	 * other number does nothing.
	 */
	public void setModeEnabled(int mode, boolean enabled) {
		switch (mode) {
			case 0:
				panel.hostnameRadio.setEnabled(enabled);
				break;
			case 1:
				panel.ipRadio.setEnabled(enabled);
				break;
			case 2:
				panel.stringRadio.setEnabled(enabled);
				break;
			case 3:
				panel.contextRadio.setEnabled(enabled);
				break;
			case 4:
				panel.clusterRadio.setEnabled(enabled);
				break;
		}

	}


	/**
	 * Only modes 1 and 2 have extra controls, and any other number changes nothing; the user field
	 * is also made non-editable so no text can be typed while it is disabled.
	 */
	public void setModeControlsEnabled(int mode, boolean enabled) {
		switch (mode) {
			case 1:
				panel.interfaceLabel.setEnabled(enabled);
				panel.interfaceCombo.setEnabled(enabled);
				panel.clusterNote.setEnabled(enabled);
				break;
			case 2:
				panel.userIdLabel.setEnabled(enabled);
				panel.userIdField.setEnabled(enabled);
				panel.userIdField.setEditable(enabled);
				break;
		}

	}


	/**
	 * Ensure that values are valid
	 */
	@Override
	public boolean isActive() {
		// validate the user-defined id
		if (panel.stringRadio.isSelected()) {
			// The trimmed ID must be 1 to 20 characters and contain no space, &, ', ", <, > or ?;
			// for example "fw edge1" fails on its inner space, while "fw_edge1" passes.
			String id = panel.userIdField.getText().trim();
			if(id.length() == 0 || id.length() > 20 || id.indexOf(" ") != -1 || id.indexOf("&") != -1 || id.indexOf("'") != -1 || id.indexOf("\"") != -1 || id.indexOf("<") != -1 || id.indexOf(">") != -1 || id.indexOf("?") != -1)
			{
				// After this message the method returns false, so the dialog does not accept.
				StandardDialog2.showMessage(this, "User-Defined ID must contain 1 to 20 characters and must not include spaces, &, ', \", <, >, or ?.", 2);
				return false;
			}
		}
		// This is only a warning: the method still returns true, so saving goes ahead when the
		// device ID is on and a server has isEmblemEnabled set.
		if (panel.enableCheck.isSelected() && hasEmblemServers()) {
			StandardDialog2.showMessage(this, "You have enabled the device ID for syslog messages, but the Cisco EMBLEM format has been enabled for one or more syslog servers.  The device ID will not be included in any EMBLEM formatted syslog message.\nTo view Syslog server EMBLEM settings, go to Configuration > Device Management > Logging > Syslog Servers.",
					1);
		}
		return true;
	}


	// Return true if any Syslog destination server has the EMBLEM property enabled.
	private boolean hasEmblemServers()
	{
		boolean hasEmblemServer = false;

		// Walks the device's syslog server collection and stops at the first server whose
		// isEmblemEnabled is true; an empty collection gives false.
		for (Enumeration e = MainFrameController.currentDevice().getConfiguration().getSyslogServers().getValueEnumeration(); e.hasMoreElements();)
		{
			if (((SyslogServer) e.nextElement()).isEmblemEnabled())
			{
				hasEmblemServer = true;
				break;
			}
		}
		return hasEmblemServer;
	}


	public int getSelectedMode() {
		// Uses the same order as saveSettings but never tests the hostname radio; if none of the
		// other four radios is selected the result is 0.
		int mode = 0;
		if (panel.contextRadio.isSelected()) {
			mode = 3;
		} else if (panel.ipRadio.isSelected())  {
			mode = 1;
		} else if (panel.stringRadio.isSelected())  {
			mode = 2;
		} else if (panel.clusterRadio.isSelected())  {
			mode = 4;
		}
		return mode;
	}


	public String getSelectedValue() {
		// Empty for modes 0, 3 and 4, which matches what saveSettings stores, so isModified sees
		// no value change in those modes.
		String value = "";
		if (panel.ipRadio.isSelected()) {
			value = (String) panel.interfaceCombo.getSelectedItem();
		} else if (panel.stringRadio.isSelected()) {
			value = panel.userIdField.getText().trim();
		}
		return value;
	}


	@Override
	public boolean isCancelAllowed() {
		return true;
	}


	@Override
	public String getCaption() {
		return "advanced_syslog_configuration";
	}

}

