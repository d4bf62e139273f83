/*
 * Connects the LAN failover page's widgets to the FailoverConfig kept in FailoverStore. load fills
 * the combos and fields from the stored config, validateInput checks what the user entered, apply
 * writes the fields back into the current config, and getSummary gives text for the wizard
 * summary. Two item listeners keep the address fields in step with the selected interface and swap
 * the key text when the hex option is toggled. Feature flags read in the constructor decide
 * whether the switch-port, config-lock and wait-disable controls take part.
 */
package com.cisco.pdm.b.failover;

import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Controller for the LAN failover page of the failover wizard.
 */
public class LanFailoverController {

	/**
	 * The constructor casts the given JPanel to LanFailoverView, so callers must pass that type.
	 */
	LanFailoverView panel;
	LanInterfaceFields view;
	LanInterfaceForm lanHelper;
	/**
	 * Set while showInterface is filling the fields, so the combo listener does not call it again.
	 */
	private boolean updating;
	/**
	 * Placeholder combo entry; validateInput rejects it by comparing against this same text.
	 */
	private String noInterfaceText = "No unused interface available";
	private boolean switchMode = false;
	private boolean configChangesEnabled = false;
	private Vector<LanInterface> switchPorts = null;
	/**
	 * The key and encryption type for the other hex setting; the hex listener swaps these with the
	 * field.
	 */
	private String lastSharedKey = "";
	private int lastKeyLength = 0;
	/** Add extra LAN failover options**/
	boolean extraOptionEnabled  = false;
	
	public LanFailoverController(JPanel lanPanel, ManagerApplet config) {
		panel = (LanFailoverView) lanPanel;
		view = panel.lanFields;
		lanHelper = new LanInterfaceForm(view, config);
		switchMode = AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(67);
		configChangesEnabled = Firewall.getInstance().isFeatureEnabled(276);
		extraOptionEnabled = Firewall.getInstance().isFeatureEnabled(493);
		// On each combo selection the matching stored interface is looked up, and it is shown
		// unless a fill is already in progress.
		view.interfaceCombo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (view.interfaceCombo.getSelectedIndex() >= 0) {
					LanInterface lif = FailoverStore.findInterface(
							lanHelper.getContext(), view.interfaceCombo
							.getSelectedItem().toString());
					if (!updating) {
						showInterface(lif);
					}

				}
			}

		});
		// Toggling hex swaps the current key and encryption type with the saved pair, so going
		// back to the first format restores what was typed there. The first toggle fills the field
		// with an empty key and type 0.
		panel.hexKeyCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				char[] pwd = panel.sharedKeyField.getPassword();
				String str = new String(pwd);
				int len = panel.sharedKeyField.getEncryptionType();
				// Swap in the key kept for the other key format
				panel.sharedKeyField.setText(lastSharedKey);
				panel.sharedKeyField.setEncryptionType(lastKeyLength);
				lastSharedKey = str;
				lastKeyLength = len;
			}

		});

	}

	/**
	 * Populate this tab with interface values
	 */
	private void showInterface(LanInterface lif) {
		// Clears the fields when lif is null. A blank logical name leaves the name field as it was
		// rather than erasing it.
		updating = true;
		if (lif != null) {
			view.interfaceCombo.setSelectedItem(lif.getHardwareName());
			if (lif.getLogicalName() != null && lif.getLogicalName().length() > 0) {
				view.nameField.setText(lif.getLogicalName());
			}
			lanHelper.setPrimaryAddress(lif.getPrimaryAddress());
			lanHelper.setStandbyAddress(lif.getStandbyAddress());
			lanHelper.setMask(lif.getMask());

		} else {
			view.nameField.setText("");
			lanHelper.setPrimaryAddress(null);
			lanHelper.setStandbyAddress(null);
			lanHelper.setMask(null);
		}
		updating = false;
	}

	/**
	 * Must be called before validateInput, apply or getSummary, because it fills the interface
	 * combo that they read.
	 */
	public void load() {
		FailoverConfig fo = FailoverStore.getConfig(lanHelper
				.getContext());
		if (switchMode) {
			panel.setSwitchMode(true);
		}
		if (!configChangesEnabled) {
			panel.configChangeCheckBox.setVisible(false);
		}
		if (extraOptionEnabled) {
			panel.waitDisableCheckBox.setVisible(true);
		}
		view.interfaceCombo.removeAllItems();
		Vector interfaces = FailoverStore.getInterfaces(lanHelper
				.getContext(), switchMode);
		// With no usable interfaces, the combo holds only the placeholder, so validation will fail
		// until an interface exists.
		if (interfaces.size() > 0) {			
			for (LanInterface lif : (Vector<LanInterface>) interfaces) {
				view.interfaceCombo.addItem(lif.getHardwareName());
			}
		} else {
			view.interfaceCombo.addItem(noInterfaceText);
		}

		showInterface(fo.getActiveInterface());
		// Switch ports are filled only once; if the combo already has items, a later load leaves
		// them as they are.
		if (switchMode && panel.switchPortCombo.getItemCount() == 0) {
			switchPorts = FailoverStore.getSwitchPorts();
			if (switchPorts.size()>0) {
				// Picks the port with the highest priority, and because the comparison is >=, ties
				// go to the later port. With priorities 2, 5, 5, the third port is selected.
				LanInterface def =  (LanInterface)switchPorts.elementAt(0);
				int cnt = def.getPriority();
				for (LanInterface lif:switchPorts) {
					panel.switchPortCombo.addItem(lif);
					int curr = lif.getPriority();
					if (curr >= cnt) {
						cnt = curr;
						def = lif;
					}
					panel.switchPortCombo.setSelectedItem(def);
				}
			} else {
				panel.switchPortCombo.addItem(noInterfaceText);
			}
		}
		// Key widgets are filled from the config only when the store holds key settings; otherwise
		// what the user entered is kept.
		if (FailoverStore.hasKeySettings()) {
			panel.hexKeyCheckBox.setSelected(fo.isHexKey());
			panel.sharedKeyField.setText(fo.getKey());
			panel.sharedKeyField.setEncryptionType(fo.getKeyLength());
		}

	}

	/**
	 * Check all entries.
	 * 
	 * @return true if all entries are valid
	 */
	public boolean validateInput(ConfigNode conf) {
		// Checks run in order and stop at the first failure; the dialogs are shown by this method
		// or by the validator helpers.
		String ifname = (String) view.interfaceCombo.getSelectedItem();
		if (ifname.equals(noInterfaceText)) {
			MessageDialogs.showMessage(this,
					"Invalid LAN Interface " + ifname + ".",
					2);

			return false;

		}
		if (!InputValidator.validateInputFieldDefault(panel,
				view.nameField, 48)) {
			return false;
		}
		if (!lanHelper.validateFields()) {
			return false;
		}
		Object vlan = panel.switchPortCombo.getSelectedItem();
		if (switchMode && !(vlan instanceof LanInterface)) {
			return false;
		}
		// An already encrypted key is not checked
		if (panel.sharedKeyField.getEncryptionType() != 0) {
			return true;
		}
		char[] keyChars = panel.sharedKeyField.getPassword();
		// If there's a Control Encryption passphrase then we must have
		// a shared key.
		String ctlPhrase = conf.getSettingsBlock().getEncryptionPassphrase();
		// A control encryption passphrase requires a non-empty shared key.
		if (ctlPhrase != null && ctlPhrase.length() > 0
				&& keyChars.length == 0) {
			MessageDialogs.showMessage(this,
					"Shared key must be supplied when "
							+ "using a Control encryption passphrase",
					2);
			return false;
		}
		// When the IPsec key field is present, the only check is that the two keys are not both
		// filled, and the hex and length checks below are skipped.
		if (panel.ipsecKeyEnabled) {
			if (!panel.sharedKeyField.isBlank()
					&& !panel.preSharedKeyField.isBlank()) {
				MessageDialogs
						.showStandaloneMessage("The shared key and the IPsec "
								+ "preshared key can not be configured concurrently. "
								+ "Please specify one or the other, but not both.",
								2);
				return false;
			} else {
				return true;
			}
		}
		if (panel.hexKeyCheckBox.isSelected()) {
			String keyString = new String(keyChars);
			keyString = keyString.trim();
			int len = keyString.length();
			// A hex key must be exactly 32 characters after trimming. For example, 30 characters
			// gives the message "has 30 instead of 32".
			int capacity = 32;
			if (len != capacity) {
				MessageDialogs.showMessage(
						this,
						"Shared hexadecimal key has "
								+ len
								+ " instead of "
								+ capacity
								+ " hexadecimal characters ("
								+ "0123456789abcdefABCDEF"
								+ ").\n",
						2);
				return false;
			}
			// Each non-hex character is listed once even if it appears many times, so "zz1q..."
			// reports "zq".
			String badBytes = "";
			for (int i = 0; i < capacity; ++i) {
				char c = keyString.charAt(i);
				if ("0123456789abcdefABCDEF".indexOf(c) < 0
						&& badBytes.indexOf(c) < 0) {
					badBytes += c;
				}
			}
			if (badBytes.length() != 0) {
				MessageDialogs
						.showMessage(this,
								"Some shared key characters ("
										+ badBytes
										+ ") are not hexadecimal characters ("
										+ "0123456789abcdefABCDEF"
										+ ").\n",
										2);
				return false;
			}
		} else {
			if (!InputValidator.validateInputField(this, panel.sharedKeyField,
					63, 5)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Accepts a decimal string from 1 to 4090. A null, empty or non-numeric string, or a value
	 * such as 0 or 4091, shows an error and focuses the switch-port combo.
	 */
	public boolean validateVlanId(String vlanId) {
		if ((null != vlanId) && (vlanId.length() > 0)) {
			int vlanIdInt;

			try {
				vlanIdInt = Integer.parseInt(vlanId);
			}
			catch (NumberFormatException NFE) {
				InputValidator.showErrorAndFocus(panel, panel.switchPortCombo, "Invalid VLAN ID");
				return false;
			}
			if (vlanIdInt < 1 ||
					4090 < vlanIdInt) {
				InputValidator.showErrorAndFocus(panel, panel.switchPortCombo, "VLAN ID must be between 1 and 4090");
				return false;
			}
			return true;
		}
		InputValidator.showErrorAndFocus(panel, panel.switchPortCombo, "Invalid VLAN ID");
		return false;
	}

	public void apply() {
		// Writes into the current config from the store, not the context config that load read
		// from.
		FailoverConfig fo = FailoverStore.getCurrentConfig();
		// Changes the stored LanInterface object in place, so anyone else holding that object sees
		// the new name and addresses.
		LanInterface lif = FailoverStore.findInterface(lanHelper
				.getContext(), view.interfaceCombo.getSelectedItem().toString());
		lif.setLogicalName(view.nameField.getText());
		lif.setPrimaryAddress(lanHelper.getPrimaryAddress());
		lif.setStandbyAddress(lanHelper.getStandbyAddress());
		lif.setMask(lanHelper.getMask());
		fo.setActiveInterface(lif);
		/** Get selected VID **/
		if(switchMode) {
			fo.setVlanInterface(
					(LanInterface)panel.switchPortCombo.getSelectedItem());
		}
		// Each setting is written only when it differs from the stored value, so unchanged
		// settings are not touched.
		if (fo.getKey() == null ||  !fo.getKey().equals(new String(panel.sharedKeyField.getPassword()))) {
			fo.setKey(
					new String(panel.sharedKeyField.getPassword()));
		}
		if (fo.isHexKey() != panel.hexKeyCheckBox.isSelected()) {
			fo.setHexKey(panel.hexKeyCheckBox.isSelected());
		}
		// Apply the config change setting if it is enable
		if(fo.isConfigLock() != panel.configChangeCheckBox.isSelected()) {
			fo.setConfigLock(panel.configChangeCheckBox.isSelected());
		}
		//apply the wait-disable option
		if(fo.isWaitDisable() != panel.waitDisableCheckBox.isSelected()) {
			fo.setWaitDisable(panel.waitDisableCheckBox.isSelected());
		}
		//apply the option of ipsec preshared secret
		if(fo.getPreSharedKey()==null || !fo.getPreSharedKey().equals(new String(panel.preSharedKeyField.getPassword()))) {
			fo.setPreSharedKey(new String(panel.preSharedKeyField.getPassword()));
		}		
	}

	public String getSummary() {
		StringBuffer buff = new StringBuffer();
		SubnetMask msk = lanHelper.getMask();
		buff.append("LAN Link:\n");
		buff.append("    Interface:\t\t "
				+ view.interfaceCombo.getSelectedItem() + "\n");
		if (switchMode) {
			buff.append("    Switch Port:\t "
					+ panel.switchPortCombo.getSelectedItem() + "\n");

		}
		buff.append("    Logical Name:\t "
				+ view.nameField.getText() + "\n");
		buff.append("    PrimaryAddress:\t "
				+ lanHelper.getPrimaryAddress() + "\n");
		buff.append("    Secondary IP Address:\t "
				+ lanHelper.getStandbyAddress() + "\n");
		buff.append("    "
				+ (msk.isPrefixLength() ? "Prefix Length"
						: "Subnet Mask") + ":\t " + msk
						+ "\n");
		// The key line appears only when the stored config has a key that is not blank, so apply
		// must run before this for a new key to appear.
		String shared_key = FailoverStore.getCurrentConfig().getKey();
		if (shared_key != null && shared_key.trim().length() > 0) {
			int e = panel.sharedKeyField.getEncryptionType();
			// An encrypted key is shown as it stands in the field, with its encryption type. A
			// plain key is replaced by one asterisk per character, so an 8-character key shows as
			// "********".
			if (e > 0) {
				buff.append("    Encrypted (" + e);
				buff.append(") Secret Key:\t ");
				if (panel.hexKeyCheckBox.isSelected()) {
					buff.append("hex ");
				}
				buff.append(panel.sharedKeyField.getPassword());
			} else {
				buff.append("    Secret Key:\t ");
				if (panel.hexKeyCheckBox.isSelected()) {
					buff.append("hex ");
				}
				int l = panel.sharedKeyField.getPassword().length;
				for (int i = 0; i < l; i++) { // don't show the real key
					buff.append('*');
				}
			}
			buff.append('\n');
		}
		// The config-change line is added only when feature 276 is on, the same flag that controls
		// whether the checkbox is visible.
		if(configChangesEnabled){
			buff.append("Configuration changes:\n");
			buff.append("    Configurations changes on Secondary unit :\t");
			buff.append(panel.configChangeCheckBox.isSelected()?"allowed":"blocked");	           
		}
		buff.append("\n");
		return buff.toString();
	}

}
