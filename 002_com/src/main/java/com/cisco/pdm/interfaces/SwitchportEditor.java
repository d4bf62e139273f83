/*
 * load must run before any other call: it builds the form, fills it from the port when editing and
 * creates the MAC address and port monitor controllers over the port's macConfig and nameConfig.
 * Checkbox listeners keep dependent fields enabled or disabled while the user works. validateInput
 * checks ranges and the allowed-VLAN text, and save then copies every field to the port, taking
 * the port from the model at save time for a new interface, and reports whether the port or either
 * controller changed. apply itself returns false.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceConfig;
import com.cisco.pdm.pdmdata.InterfaceConfig2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.pages.ChildPage;
import com.cisco.pdm.ui.widgets.table.ConfigPage;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JTextField;

/**
 * Switch port tab: loads a FirewallInterface into SwitchPortForm, validates the fields and writes
 * them back in save.
 */
public class SwitchportEditor implements OrderableListListener, ConfigPage, ActionListener, ItemListener{
	/**
	 * Source of the port: read in load when editing and again in save when adding.
	 */
	private InterfaceEditor model;
	/**
	 * Decides whether fields are prefilled from the port and where save obtains the port.
	 */
	private boolean editing;
	private SwitchPortForm panel;
	/**
	 * Null until save for a new interface, so listeners and validation check it before use.
	 */
	private FirewallInterface firewallInterface;	
	
	private MacAddressController macController;
	private SwitchPortMonitorController monitorController;
	/**
	 * For a new interface this and interfaceConfig are still null when load creates the
	 * controllers; save fetches them from the model.
	 */
	private InterfaceConfig2 interfaceConfig2;
	private InterfaceConfig interfaceConfig;
	private final ManagerApplet context;
	public SwitchportEditor(ManagerApplet context) {
		super();
		this.context = context;
	}

	public void load(InterfaceEditor model, boolean editing) {
		this.model = model;
		this.editing = editing;
		if (editing) {
			firewallInterface = model.getPortConfig();
			interfaceConfig2 = firewallInterface.macConfig;
			interfaceConfig = firewallInterface.nameConfig;
		}
		buildPanel("Switch Port");
		// Controllers are created after buildPanel because they take the new panel.
		macController = new MacAddressController(panel, interfaceConfig2, editing);
		monitorController = new SwitchPortMonitorController(panel, interfaceConfig, editing, firewallInterface);

	}
	private void buildPanel(String text) {
		panel = new SwitchPortForm();
        panel.setName(text);
		// Only the switch port checkbox uses an item listener; the other two checkboxes report
		// through actionPerformed.
		panel.switchPortCheck.addItemListener(this);
		panel.portSecurityCheck.addActionListener(this);
		panel.stickyMacCheck.addActionListener(this);

		if (editing) {
			setTabEnabled(panel, firewallInterface.isSwitchport());
		} else {
			// A new interface starts with switch port off, so the VLAN controls are disabled, and
			// with auto power selected.
			setTabEnabled(panel, false);
			panel.autoPowerCheck.setSelected(true);
		}
		
		if (editing) {
			panel.switchPortCheck.setSelected(firewallInterface.isSwitchport());
			panel.portSecurityCheck.setSelected(firewallInterface.isPortSecurity());
			// Zero or negative stored values leave the field blank.
			if(firewallInterface.getPortSecurityMax() > 0) {
				panel.maxMacField.setText("" + firewallInterface.getPortSecurityMax() );
			}
			if(firewallInterface.getBroadcastLevel() > 0) {
				panel.broadcastField.setText("" + firewallInterface.getBroadcastLevel() );
			}
			if(firewallInterface.getMulticastLevel() > 0) {
				panel.multicastField.setText("" + firewallInterface.getMulticastLevel() );
			}
			if(firewallInterface.getUnicastLevel() > 0) {
				panel.unicastField.setText("" + firewallInterface.getUnicastLevel() );
			}
			// While port security is on, the max MAC field is disabled and save does not overwrite
			// the stored maximum.
			if(firewallInterface.isPortSecurity())
				panel.maxMacField.setEnabled(false);
			else
				panel.maxMacField.setEnabled(true);
			panel.stickyMacCheck.setSelected(firewallInterface.isStickyMac());
			panel.autoPowerCheck.setSelected(firewallInterface.isEfficientEthernet());
			panel.protectedPortCheck.setSelected(firewallInterface.isProtected());
			// The access VLAN is always shown; a native VLAN of 0 leaves its field blank.
			panel.accessVlanField.setText(new Integer(firewallInterface.getAccessVlan()).toString());
			int nativeVlan = firewallInterface.getNativeVlan();
			if( nativeVlan != 0)
				panel.nativeVlanField.setText(new Integer(nativeVlan).toString());
			// Mode 1 selects access; any other value selects trunk. save writes back 1 or 2.
			if (firewallInterface.getSwitchportMode() == 1) {
				panel.accessRadio.setSelected(true);
			} else
				panel.trunkRadio.setSelected(true);
			
			panel.allowedVlanField.setText(firewallInterface.formatAllowedVlans());
			
		} 
   }

	@Override
	public boolean apply() {
		// Returns false; the port is written in save.
		return false;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public String getHelpKey() {
		return "config_ae_interface_switchport";
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		// Turning port security on disables the max MAC field and refills it with the stored
		// maximum if one above 0 exists.
		if(src == panel.portSecurityCheck) {
			if(panel.portSecurityCheck.isSelected()) {
				panel.maxMacField.setEnabled(false);
				if(firewallInterface != null && firewallInterface.getPortSecurityMax() > 0) {
					panel.maxMacField.setText("" + firewallInterface.getPortSecurityMax() );
				}
			}
			else {
				panel.maxMacField.setEnabled(true);				
			}
		}
		if(src == panel.stickyMacCheck) {
			if(panel.stickyMacCheck.isSelected()) {
				// Shown only when sticky MAC is turned on; turning it off shows nothing.
				MessageDialogs.showMessage(this, "When you Enable Mac Address Sticky, All the dynamically learned MAC addresses on a port" +
				" will be converted to static MAC addresses which will be persistent across reboots", 0);
				
			}
		}
	}
	/**
	 * Enables or disables the mode and VLAN controls and the protected port check together; port
	 * security, storm control and power controls keep their state.
	 */
	private void setTabEnabled(SwitchPortForm panel, boolean flag) {
		panel.accessRadio.setEnabled(flag);
		panel.trunkRadio.setEnabled(flag);
		panel.accessVlanLabel.setEnabled(flag);
		panel.accessVlanField.setEnabled(flag);
		panel.accessRangeLabel.setEnabled(flag);
		panel.nativeVlanLabel.setEnabled(flag);
		panel.nativeVlanField.setEnabled(flag);
		panel.nativeRangeLabel.setEnabled(flag);
		panel.allowedVlanLabel.setEnabled(flag);
		panel.allowedVlanField.setEnabled(flag);
		panel.allowedRangeLabel.setEnabled(flag);
		panel.portModeLabel.setEnabled(flag);
		panel.protectedPortCheck.setEnabled(flag);
	}
	@Override
	public void updateTdState() {
		// Both controllers are null before load, so calls before then do nothing.
		if (macController != null) {
			macController.resetButtons();
		}
		if (monitorController != null) {
			monitorController.resetButtons();
		}

	}

	@Override
	public void onSaved() {
		
	}

	@Override
	public boolean onEdited() {
		return true;
	}

	@Override
	public boolean validateInput() {
		// Turning a port with sub-interfaces into a switch port is refused; for a new interface
		// firewallInterface is null and the check is skipped.
		if (panel.switchPortCheck.isSelected() 
                && firewallInterface != null && firewallInterface.hasSubInterfaces()) {
            MessageDialogs.showMessage(this,
					"Conversion to L2 interface not allowed as "+
					this.firewallInterface.getDisplayName()+" has sub-interface configured", 
					2);
            panel.switchPortCheck.requestFocus();
            return false;			
		}
		// Only upper bounds are checked here: 4096 fails, while a value of 0 or below passes and
		// save stores 0.
		if(panel.maxMacField.getIntValue() > 4095) {
			MessageDialogs.showMessage(this,"Maximum number of MAC Addresses should be between 1 and 4095",  2);
			panel.maxMacField.requestFocus();
			return false;
		}
		if(panel.broadcastField.getIntValue() > 99) {
			MessageDialogs.showMessage(this,"The Threshold level for Broadcast traffic should be between 1 and 99",  2);
			panel.broadcastField.requestFocus();
			return false;
		}
		if(panel.multicastField.getIntValue() > 99) {
			MessageDialogs.showMessage(this,"The Threshold level for Multicast traffic should be between 1 and 99",  2);
			panel.multicastField.requestFocus();
			return false;
		}
		if(panel.unicastField.getIntValue() > 99) {
			MessageDialogs.showMessage(this,"The Threshold level for Unicast traffic should be between 1 and 99",  2);
			panel.unicastField.requestFocus();
			return false;
		}
		//check for valid vlan ids for access vlan,native vlan.
		String vlanId = panel.accessVlanField.getText().trim();
		// Blank VLAN fields are optional; save falls back to 1 for access and 0 for native.
		if (null != vlanId && !vlanId.isEmpty()) {
			if (!isValidVlanId(vlanId, panel.accessVlanField, 1, 4070)) {
				return false;
			}
		}
		vlanId = panel.nativeVlanField.getText().trim();
		if (null != vlanId && !vlanId.isEmpty()) {			
			if (!isValidVlanId(vlanId, panel.nativeVlanField, 1, 4070)) {
				return false;
			}
		}
		vlanId = panel.allowedVlanField.getText().trim();
		if (null != vlanId && !vlanId.isEmpty()) {			
			// A trailing hyphen is rejected separately because StringTokenizer would drop the
			// empty last token without notice.
			if(vlanId.endsWith("-")){
				MessageDialogs.showMessage(this,"Please enter valid vlan ids separated by commas.For example x,x,x where x can be a valid vlan id from 0 to 4090",
						2);
				return false;
			}
			// The allowed list is split on hyphens: "10-20-30" gives three tokens, 10, 20 and 30,
			// each checked against 1 to 4070.
			StringTokenizer st = new StringTokenizer(vlanId, "-");
			int noOfVlans = st.countTokens();
			// More than 20 tokens are refused before any token is parsed.
			if (!checkVlanCount(noOfVlans)) {
				return false;
			}
			int [] vlans = null;
			// The text is non-empty and does not end with a hyphen, so it has at least one token
			// and vlans is allocated before the loop writes to it.
			if (noOfVlans > 0) {
				vlans = new int[noOfVlans];
			}
			int i = 0;
			while(st.hasMoreTokens()){
				String vlan = st.nextToken();
				if (!isValidVlanId(vlan, panel.allowedVlanField, 1, 4070)) {
					return false;
				}				
				// Cannot throw, because isValidVlanId has just parsed the same token.
				vlans[i++] = Integer.parseInt(vlan);				
			}
			if (!checkDuplicateVlans(vlans)) {
				return false;
			}
			
		}
		return true;
	}	
	
	private boolean checkVlanCount (int noOfVlans) {
		if (noOfVlans > 20) {
			InputValidator.showErrorAndFocus(panel, panel.allowedVlanField, "Maximum number of VLANs allowed is 20.");
			return false;
		}
		return true;
	}	
	/**
	 * Shows the error on txtField and returns false for a non-number or a value outside min to
	 * max, both inclusive; with max 4070, "4071" and "abc" both fail.
	 */
	private boolean isValidVlanId(String vlanId, JTextField txtField, int min, int max) {
		int id = 0;
		try {
			id = Integer.parseInt(vlanId);			
		} catch (NumberFormatException e) {
			InputValidator.showErrorAndFocus(panel, txtField, "Invalid VLAN ID");
			return false;
		}
		if (id < min || id > max) {
			InputValidator.showErrorAndFocus(panel, txtField, "VLAN ID must be between "+min+ " and "+max);
			return false;
		}
		return true;
	}
	
	/**
	 * Compares every pair, at most 20 IDs, and stops at the first repeat: "10-20-10" fails on the
	 * two 10s.
	 */
	private boolean checkDuplicateVlans(int[] vlans) {
		if (null != vlans && vlans.length > 0) {
			for (int i = 0; i < vlans.length; i++) {
				for (int j = i + 1; j < vlans.length; j++) {
					if (vlans[i] == vlans[j]) {
						InputValidator.showErrorAndFocus(panel, panel.allowedVlanField, "Duplicate VLAN IDs");
						return false;
					}
				}
			}			
		}
		return true;
	}	

	@Override
	public String getStatusText() {
		// The status text is the same string as the help key.
		return this.getHelpKey();
	}

	@Override
	public Component getPanel() {
		return panel;
	}

	@Override
	public ChildPage[] getExtraTabs() {
		return null;
	}

	@Override
	public ManagerApplet getContext() {
		return context;
	}

	public boolean save() {
		if (!editing) {
			// For a new interface the port exists only in the model at this point, so the fields
			// that load left null are filled here.
			interfaceConfig2 = model.getPortConfig().macConfig;
			interfaceConfig = model.getPortConfig().nameConfig;
			firewallInterface =  model.getPortConfig();
		}
		firewallInterface.setSwitchport(panel.switchPortCheck.isSelected());
		firewallInterface.setPortSecurity(panel.portSecurityCheck.isSelected());		
		// With port security on, the stored maximum is left unchanged, matching the disabled
		// field.
		if(!panel.portSecurityCheck.isSelected()) {
			if (panel.maxMacField.getIntValue() <= 0)
				firewallInterface.setPortSecurityMax(0);
			else
				firewallInterface.setPortSecurityMax(panel.maxMacField.getIntValue());
		}
		
		// Non-positive thresholds are stored as 0, which load shows as a blank field.
		if (panel.broadcastField.getIntValue() <= 0) {
			firewallInterface.setBroadcastLevel(0);
		}
		else {
			firewallInterface.setBroadcastLevel(panel.broadcastField.getIntValue());
		}
		
		if (panel.multicastField.getIntValue() <= 0) {
			firewallInterface.setMulticastLevel(0);
		}
		else {
			firewallInterface.setMulticastLevel(panel.multicastField.getIntValue());
		}
		
		if (panel.unicastField.getIntValue() <= 0) {
			firewallInterface.setUnicastLevel(0);
		}
		else {
			firewallInterface.setUnicastLevel(panel.unicastField.getIntValue());
		}
		firewallInterface.setStickyMac(panel.stickyMacCheck.isSelected());
		firewallInterface.setEfficientEthernet(panel.autoPowerCheck.isSelected());
		firewallInterface.setProtectedPort(panel.protectedPortCheck.isSelected());
		// Blank access VLAN becomes 1 and blank native VLAN 0; parseInt relies on validateInput
		// having accepted the text first.
		firewallInterface.setAccessVlan(Integer.parseInt( (!panel.accessVlanField.getText().trim().isEmpty()) ? panel.accessVlanField.getText().trim() : "1" ));
		firewallInterface.setNativeVlan(Integer.parseInt( (!panel.nativeVlanField.getText().trim().isEmpty()) ? panel.nativeVlanField.getText().trim() : "0" ));
		if(panel.accessRadio.isSelected())
			firewallInterface.setSwitchportMode(1);
		else
			firewallInterface.setSwitchportMode(2);
		
		
		// The allowed-VLAN text is passed as typed, not the parsed IDs.
		firewallInterface.setAllowedVlanText(panel.allowedVlanField.getText());		
		// isModified starts from the port and is OR-ed with each controller's saveTo; the
		// non-short-circuit |= means every controller still saves even after an earlier part
		// reported a change.
		boolean isModified = firewallInterface.isModified();
		
		if (macController != null) {
			isModified |= macController.saveTo(interfaceConfig2);
		}
		if (monitorController != null) {
			isModified |= monitorController.saveTo(interfaceConfig);
		}
		return isModified;
	}


	@Override
	public void itemStateChanged(ItemEvent arg0) {
		Object src = arg0.getSource();
		// Only the switch port checkbox drives the VLAN controls.
		if (panel.switchPortCheck == src) {
			setTabEnabled(panel, panel.switchPortCheck.isSelected());
		}		
	}
}
