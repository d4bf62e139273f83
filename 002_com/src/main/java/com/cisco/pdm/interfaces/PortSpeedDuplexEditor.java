/*
 * Drives the speed and duplex controls of an InterfacePortPanel for one hardware port. The
 * constructor looks the port up on the current device, fills both combo boxes from
 * FirewallInterface's option arrays and preselects the stored values, or auto when no port is
 * found. apply validates the choice, warns about shared ports and connectivity, then writes speed
 * and duplex to the port and, for a port-channel name, to its member ports; the chosen values are
 * also kept in the public speed and duplex fields. Duplex is read and written through the port's
 * getVirtualIpText and setVirtualIpText accessors.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.InterfacePortPanel;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PortSpeedDuplexEditor implements OrderableListListener, ItemListener {
	ConfigPanel context;
	InterfacePortPanel panel;
	FirewallInterface portConfig;
	
	String portName;
		
	/**
	 * apply skips all duplex changes when this equals "4F".
	 */
	String mode = "";
	
	String[] speedOptions;
	String[] duplexOptions;
	
	/**
	 * Set by apply only when the value differs from the port's stored one or no port was found;
	 * otherwise it stays null.
	 */
	public String speed = null;
	public String duplex = null;
	
	/**
	 * When false, apply refuses speed 1000 outside standalone mode.
	 */
	boolean memberSpeedAllowed = true;

	public PortSpeedDuplexEditor(ConfigPanel context, InterfacePortPanel panel, String portName, boolean memberSpeedAllowed) {
		this.context = context;
		this.panel = panel;
		this.memberSpeedAllowed = memberSpeedAllowed;
		loadPort(portName);
		setupListeners();
	}

	

	private void loadPort(String portName) {
		Firewall fw = AsdmMainWindow.getFirePowerDevice();
		portConfig = fw.findPort(portName);
		/* Adjust UI */

		
		panel.hardwarePortValue.setText(portName);
		panel.mediaTypeLabel.setEnabled(false);	
		panel.mediaTypeCombo.setEnabled(false);	
		
			
		speedOptions = FirewallInterface.SPEED_OPTIONS;
		for (int i = 0; i < speedOptions.length; i++) {
			panel.speedCombo.addItem(speedOptions[i]);
		}

		duplexOptions = FirewallInterface.DUPLEX_OPTIONS;
		for (int i = 0; i < duplexOptions.length; i++) {
			panel.duplexCombo.addItem(duplexOptions[i]);
		}
		
		// An unknown port name leaves portConfig null; both combos then show auto.
		if (portConfig == null) {
			panel.speedCombo.setSelectedItem("auto");
			panel.duplexCombo.setSelectedItem("auto");
		} else {

			panel.speedCombo.setSelectedItem(portConfig.getSpeed());
			panel.duplexCombo.setSelectedItem(portConfig.getVirtualIpText());
			if(portConfig.getPortStatus() != null) {
				panel.portStatusLabel.setText(portConfig.getPortStatus());
			}
		}
		// The listener is added after preselection, so the initial selection fires no event; the
		// direct call with null syncs the unit label once.
		panel.speedCombo.addItemListener(this);
		this.itemStateChanged(null);
		panel.pauseFramePanel.setVisible(false);
	}

	private void setupListeners() {
		
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
		// A selection change fires a DESELECTED then a SELECTED event; skipping the first runs the
		// update once per change. A null event always passes.
		if (arg0 != null && arg0.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}

		String speed = (String) panel.speedCombo.getSelectedItem();
		// The unit label is hidden only for auto; for example 100 shows it.
		panel.speedUnitLabel.setVisible(!"auto".equals(speed));
		
	}

	@Override
	public boolean apply() {
		Firewall fw = AsdmMainWindow.getFirePowerDevice();

		String speed = (String) panel.speedCombo.getSelectedItem();
		String duplex = (String) panel.duplexCombo.getSelectedItem();

		// A found, non port-channel port in standalone mode is written directly, with no
		// validation, prompts or member updates.
		if (portConfig != null && !portConfig.isPortChannel()
                && Log.isStandaloneMode()) {

			// Modification case
			portConfig.setSpeed(speed);
			portConfig.setVirtualIpText(duplex);
			return true;
		}

		String selectedPort = panel.hardwarePortValue.getText().toLowerCase();

		// Outside standalone mode, half duplex is refused, and so is speed 1000 when member speed
		// is not allowed.
		if (!Log.isStandaloneMode()) {
			if (duplex.equals("half")) {
				InputValidator.showErrorAndFocus(panel, panel.duplexCombo, "Half duplex is not supported in EtherChannel.");
				return false;
			}
			if (speed.equals("1000") && !memberSpeedAllowed) {
				InputValidator.showErrorAndFocus(panel, panel.duplexCombo, "Speed 1000 cannot be applied to one of the member interface.");
				return false;
			}
		}

		if (fw.getInterfacesNamed(selectedPort).size() > 1) {
			String text = "There are multiple logical interfaces configured on this hardware port. "
					+ "Changes you are about to make will affect all those logical interfaces. "
					+ "Do you still wish to proceed?";
			int ret = DialogHelper.showOptionDialog(panel, "Shared Hardware Port", text, 1, "Yes", "No",
					null, null, null);

			// A return value of 0 aborts apply before anything is written.
			if (ret == 0) {
				return false;
			}
		}

		// Informational only; apply continues after the message.
		if (InterfaceEditor2.hasInterfaceNamed(selectedPort)) {
			String text = "Changes to interface " + selectedPort+" may cause a loss of " + AsdmDeviceUtils.getProductName() + " connectivity.";
			MessageDialogs.showMessage(AsdmMainWindow.instance, text, 1);
		}

		if (portConfig == null || !speed.equals(portConfig.getSpeed())) {
			
			if (portConfig != null) {
				portConfig.setSpeed(speed);
			}
			this.speed = speed;

			// Now change other ports in the group (port-channel)

			if (selectedPort.length() > "port-channel".length()) {
				// The text after "port-channel" is the group number: "port-channel3" gives "3",
				// and every channel member whose channelGroup is "3" gets the new speed. Members
				// are updated even when portConfig is null.
				String gn = selectedPort.substring("port-channel".length());
				for (FirewallInterface p : AsdmMainWindow.getFirePowerDevice().copyPorts()) {
					if (p.isChannelMember() && p.channelGroup() != null
                            && p.channelGroup().equals(gn)) {
						p.setSpeed(speed);
					}
				}
			}
		}
		
		
		
		// Same pattern as the speed block above, applied to duplex and skipped entirely when mode
		// is "4F".
		if ((!this.mode.equals("4F")) && (portConfig == null || !duplex.equals(portConfig.getVirtualIpText()))) {

			if (portConfig != null) {
				portConfig.setVirtualIpText(duplex);
			}
			this.duplex = duplex;

			// Now change other ports in the group (port-channel)

			if (selectedPort.length() > "port-channel".length()) {
				String gn = selectedPort.substring("port-channel".length());
				for (FirewallInterface p : AsdmMainWindow.getFirePowerDevice().copyPorts()) {
					if (p.isChannelMember() && p.channelGroup() != null
                            && p.channelGroup().equals(gn)) {
						p.setVirtualIpText(duplex);
					}
				}
			}
		}
		
		
		return true;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getHelpKey() {
		
		// A device not in primary mode gets the context-specific help key.
		boolean child = !AsdmMainWindow.getFirePowerDevice().isModePrimary();

		String keyPrefix = child ? "interfaces_context" : "interfaces";

		return keyPrefix;
	}

}
