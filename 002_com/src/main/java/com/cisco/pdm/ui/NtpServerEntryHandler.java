/*
 * Edits one NTP server entry, together with its optional authentication key, in an AuthKeyPanel.
 * initialize fills the interface and key-number choices, then loads either blank fields or the
 * given server and its key from the NTP model; mode 2 is edit. isActive validates the address, key
 * number, key value and algorithm in stages and shows the first failing stage's message. On
 * success it builds the result server and, when a key number is set, the result key. reset writes
 * the key into the model, and in edit mode a changed key number also removes the original server.
 * itemStateChanged keeps the key fields and the address in step with the key-number choice and the
 * IPv4/IPv6 radios.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AddressFormat;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.NtpAuthKey;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.NtpServer;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

public class NtpServerEntryHandler implements EditableItem, ItemListener {

	private NtpServer originalEntry;
	private NtpServer resultEntry;
	private AuthKeyPanel entryPanel = new AuthKeyPanel();
	private NtpAuthKey originalKey = null;
	private NtpAuthKey keyResult = null;
	private NtpAuthentication ntpModel;
	private int mode;

	public NtpServerEntryHandler(NtpAuthentication ntpModel) {
		this.ntpModel = ntpModel;
		initListeners();
	}

	public void initListeners() {
		entryPanel.keyNumberField.setEditable(true);
		entryPanel.keyNumberField.addItemListener(this);
		entryPanel.ipv4Radio.addItemListener(this);
		entryPanel.ipv6Radio.addItemListener(this);
		// IPv4 is the default address family; initialize switches to IPv6 when an edited address
		// is IPv6.
		entryPanel.ipv4Radio.setSelected(true);
	}

	@Override
	public boolean isActive() {
		StringBuffer errBuff = new StringBuffer();
		String add = entryPanel.ipAddressField.getText().trim();
		String iface = (String) entryPanel.interfaceCombo.getSelectedItem();
		String kVal = new String(entryPanel.keyValueField.getPassword()).trim();
		String vookVal = new String(entryPanel.keyValueConfirmField.getPassword()).trim();
		String mod = entryPanel.algorithmCombo.getSelectedItem().toString();
		// The encryption type is read from the confirm field and stored in the new key.
		int encType = entryPanel.keyValueConfirmField.getEncryptionType();
		String ignore = null;

		if (add == null || add.length() == 0) {
			errBuff.append("IP Address cannot be empty.\n");
		} else if ((entryPanel.ipv4Radio.isSelected() && entryPanel.ipv4Radio
				.isEnabled())
				&& !AddressFormat.isValidIPv4Format(add)
				|| add.equals("0.0.0.0")) {
			errBuff.append("Invalid IPV4 Address.\n");
		} else if ((entryPanel.ipv6Radio.isSelected() && entryPanel.ipv6Radio
				.isEnabled())
				&& !IPv6Utils.isValidAddress(add)
				|| add.equals("::") || add.equals("0::")) {
			errBuff.append("Invalid IPV6 Address.\n");
		} else if (!(mode == 2 && originalEntry.getAddress()
				.equals(entryPanel.ipAddressField.getText().trim()))
				&& ntpModel.containsServer(
						entryPanel.ipAddressField.getText().trim(), ignore, iface,
						entryPanel.trustedBox.isSelected())) {
			// Reached when the model already has a server matching the address, interface and
			// trusted flag. In edit mode an unchanged address skips this check, so the entry can
			// be saved again.
			errBuff.append("NTP Server "
					+ entryPanel.ipAddressField.getText().trim().toString()
					+ " already exists.\n");
		}
		if (errBuff.toString().length() > 0) {
			InputValidator.showErrorAndFocus(entryPanel,
					entryPanel.ipAddressField, errBuff.toString());
			return false;
		}
		// The "-- None --" choices for interface and key number become null, meaning no interface
		// or no key.
		if (iface.equals("-- None --"))
			iface = null;
		String kNum = entryPanel.keyNumberField.getSelectedText().trim();
		if (kNum.equals("-- None --") || kNum.length() == 0)
			kNum = null;

		// A key number must lie between the NtpAuthKey minimum and maximum. Without a key number,
		// ticking trusted or typing a key value is an error.
		if (kNum != null) {
			if (!NtpAuthKey.isValidNumber(kNum))
				errBuff.append("Key Number must be between "
						+ NtpAuthKey.MIN_KEY_NUMBER
						+ " and "
						+ NtpAuthKey.MAX_KEY_NUMBER + ".");
		} else if (entryPanel.trustedBox.isSelected()
				|| kVal.trim().length() > 0) {
			if (kNum == null) {
				errBuff.append("Please provide a Key Number.\n");
			}
		}
		if (errBuff.toString().length() > 0) {
			InputValidator.showErrorAndFocus(entryPanel,
					entryPanel.keyNumberField, errBuff.toString());
			return false;
		}
		// Both key values are compared after trimming, so "abc " and "abc" match.
		if (!keysEqual(kVal, vookVal)) {
			errBuff.append("Retyped key value is different from  Key Value.\n");
		} else if (!(kVal.indexOf(' ') > 0 || kVal.length() == 1)) {
			if (kVal.length() > 32)
				errBuff
						.append("Key value can't have more than 32 characters.\n ");
		} else {
			errBuff.append(" Single-digit keys and those starting with a digit "
							+ "followed by a whitespace are not allowed. Eg: '0 pass' and '1' are invalid.\n");
		}
		if (errBuff.toString().length() > 0) {
			InputValidator.showErrorAndFocus(entryPanel,
					entryPanel.keyValueField, errBuff.toString());
			return false;
		}
		// An algorithm is required once a key number and a value are given, and choosing an
		// algorithm in turn requires both a key number and a value.
		if (kNum != null && kVal.trim().length() > 0) {
			if (mod.equals("-- None --")) {
				MessageDialogs.showMessage(this, "Please Select the Key Algorithm.",
						2);
				return false;
			}
		}
		if (!mod.equals("-- None --")) {
			if (kNum == null) {
				MessageDialogs.showMessage(this, "Please provide a Key Number.\n",
						2);
				return false;
			}

			if (kVal.trim().length() <= 0) {
				MessageDialogs.showMessage(this, "Please Enter Key value.\n",
						2);
				return false;
			}
		}
		// The server gets the trimmed address, the key number or null, the interface or null, and
		// the prefer flag. A key object is built only when a key number is present; otherwise
		// keyResult keeps its earlier value.
		resultEntry = new NtpServer(entryPanel.ipAddressField.getText().trim(), kNum,
				iface, entryPanel.preferCheckBox.isSelected());
		if (kNum != null && kNum.length() > 0) {
			keyResult = new NtpAuthKey(kNum, kVal, encType,
					entryPanel.trustedBox.isSelected(), mod);
		}
		return true;
	}

	/**
	 * Equality that handles null: two nulls match, and one null against a non-null does not.
	 */
	private static boolean keysEqual(String o1, String o2) {
		if (o1 == null && o2 == null)
			return true;
		else if (o1 != null && o2 == null)
			return false;
		else if (o1 == null && o2 != null)
			return false;
		else if (o1.equals(o2))
			return true;
		else
			return false;
	}

	@Override
	public void initialize(int mode, Object object, Object filler) {
		this.mode = mode;
		originalEntry = (NtpServer) object;
		// Both combos are refilled before any value is selected, so the selections below can find
		// their items.
		populateInterfaces();
		populateKeyNumbers();
		if (originalEntry == null) {
			entryPanel.ipAddressField.setText("");
			// Index 0 is the "-- None --" entry that populateInterfaces inserts.
			if (entryPanel.interfaceCombo.getItemCount() > 0)
				entryPanel.interfaceCombo.setSelectedIndex(0);
			entryPanel.preferCheckBox.setSelected(false);
			entryPanel.trustedBox.setSelected(false);
			entryPanel.keyValueField.setText("");
			entryPanel.keyValueConfirmField.setText("");
			entryPanel.keyNumberField
					.setSelectedText("-- None --");
		} else {
			// The key is looked up in the model by the server's key number. With no matching key,
			// the algorithm, trusted flag, key values and key number fall back to "-- None --",
			// false, empty and "-- None --".
			originalKey = (NtpAuthKey) ntpModel
					.findAuthKey(originalEntry.getKeyNumber());
			entryPanel.ipAddressField.setText(originalEntry.getAddress());
			if (originalEntry.getAddress()!= null
					&& !originalEntry.getAddress()
							.isEmpty()) {

				IpAddress add= new IpAddress(originalEntry.getAddress());

				if (add.isIpv6())
					entryPanel.ipv6Radio.setSelected(true);
				else
					entryPanel.ipv4Radio.setSelected(true);

			}

			String ifName = originalEntry.getInterfaceName();
			if (ifName == null || ifName.length() == 0) {
				ifName = "-- None --";
			}
			entryPanel.interfaceCombo.setSelectedItem(ifName);
			String alg = originalKey == null ? "-- None --"
					: originalKey.getAlgorithm();
			if (alg == null || alg.trim().length() == 0) {
				alg = "-- None --";
			}
			entryPanel.algorithmCombo.setSelectedItem(alg);
			entryPanel.preferCheckBox.setSelected(originalEntry
					.isPreferred());
			entryPanel.trustedBox
					.setSelected((originalKey == null ? false : originalKey
							.isTrusted()));
			int encType = originalKey != null ? originalKey.getEncryptionType()
					: 0;
			entryPanel.keyValueField.setText((originalKey == null ? ""
					: originalKey.getValue()));
			entryPanel.keyValueField.setEncryptionType(encType);

			entryPanel.keyValueConfirmField.setText((originalKey == null ? ""
					: originalKey.getValue()));
			entryPanel.keyValueConfirmField.setEncryptionType(encType);

			entryPanel.keyNumberField
					.setSelectedText((originalKey == null ? "-- None --"
							: originalKey.getNumber()));
		}
	}

	private void populateInterfaces() {
		entryPanel.interfaceCombo.removeAllItems();
		// In context mode with the system view, the choices come from the saved commands instead
		// of the device's interfaces; in either case "-- None --" is put first.
		if (MainFrameController.isContextMode()
				&& MainFrameController.getInstance2().isSystemView()) {
			for (Enumeration e = MainFrameController.getInstance2()
					.getSavedCommands(); e
					.hasMoreElements();)
				entryPanel.interfaceCombo.addItem((String) e.nextElement());

		} else {
			AsdmDeviceUtils.fillInterfaceCombo(MainFrameController
					.currentDevice(),
					entryPanel.interfaceCombo);

		}
		entryPanel.interfaceCombo.insertItemAt("-- None --", 0);
	}

	private void populateKeyNumbers() {
		entryPanel.keyNumberField.removeAllItems();
		// Each key number is added only once, skipping any already in the combo, so two model keys
		// with the same number give a single entry.
		for (Enumeration e = ntpModel.getKeys().elements(); e
				.hasMoreElements();) {
			NtpAuthKey config = (NtpAuthKey) e.nextElement();
			if (!keyNumberExists(config.getNumber()))
				entryPanel.keyNumberField.addEntry(config.getNumber());
		}
	}

	private boolean keyNumberExists(String kNum) {
		for (int i = 0; i < entryPanel.keyNumberField.getItemCount(); i++)
			if (entryPanel.keyNumberField.getItemAt(i).equals(kNum))
				return true;
		return false;
	}

	/**
	 * Copies the trusted flag and the value into both key fields. A null key leaves the fields as
	 * they are, and any exception is printed and ignored.
	 */
	private void fillKeyFields(NtpAuthKey ntpAuthKeyConfig) {
		try {
			if (ntpAuthKeyConfig == null)
				return;
			entryPanel.trustedBox.setSelected(ntpAuthKeyConfig.isTrusted());
			if (ntpAuthKeyConfig.getValue() != null) {
				entryPanel.keyValueField.setText(ntpAuthKeyConfig
						.getValue());
				entryPanel.keyValueConfirmField.setText(ntpAuthKeyConfig
						.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// Every item event, including radio changes, reloads the key fields from the model key for
		// the key number currently selected.
		String keyNumber = entryPanel.keyNumberField.getSelectedText();
		if (keyNumber != null) {
			NtpAuthKey ntpAuthKeyConfig = (NtpAuthKey) ntpModel
					.findAuthKey(keyNumber);
			fillKeyFields(ntpAuthKeyConfig);
		}
		if (entryPanel.ipv6Radio == e.getSource()) {
			updateServerAddress(true);
		}
		if (entryPanel.ipv4Radio == e.getSource()) {
			updateServerAddress(false);
		}
	}

	/**
	 * Switching the address family clears the address, then restores the original entry's address
	 * only when its family matches. For example, an edited IPv4 entry gets its address back when
	 * IPv4 is selected again.
	 */
	private void updateServerAddress(boolean isIPv6) {
		entryPanel.ipAddressField.setText("");
		if(originalEntry!=null){
		if (originalEntry.getAddress()!= null
				&& !originalEntry.getAddress()
						.isEmpty()) {

			IpAddress add= new IpAddress(originalEntry.getAddress());

			if (add.isIpv6() && isIPv6)
				entryPanel.ipAddressField.setText(originalEntry.getAddress());
			if (!add.isIpv6() && !isIPv6)
				entryPanel.ipAddressField.setText(originalEntry.getAddress());

		}
	}
	}

	@Override
	public Object getEditedValue() {
		return resultEntry;
	}

	public NtpAuthKey getKeyResult() {
		return keyResult;
	}

	/**
	 * True for a new entry, for a server that differs from the result, or when an original key
	 * existed and differs from the new key.
	 */
	@Override
	public boolean isModified3() {
		return originalEntry == null || !originalEntry.equals(resultEntry)
				|| originalKey != null && !originalKey.equals(keyResult);
	}

	/**
	 * Clears the original entry before reporting read-only, so later isModified3 calls treat the
	 * entry as new.
	 */
	@Override
	public boolean isReadOnly() {
		originalEntry = null;
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_ntp_server_entry";
	}

	@Override
	public String getTitle() {
		return mode == 2 ? "Edit NTP Server Configuration"
				: "Add NTP Server Configuration";
	}

	@Override
	public Component getComponent2() {
		return entryPanel;
	}

	/**
	 * In edit mode, when a key was built and its number differs from the original server's key
	 * number, the original server is removed and the key added. Otherwise any built key is only
	 * added. The result server itself is not added here.
	 */
	@Override
	public void reset() {
		if (mode == 2 && keyResult != null
				&& !keyResult.getNumber().equals(originalEntry.getKeyNumber())) {
			ntpModel.removeServer(originalEntry);
			ntpModel.addAuthKey(keyResult);
		} else if (keyResult != null) {
			ntpModel.addAuthKey(keyResult);
		}
	}
}
