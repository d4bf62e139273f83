/*
 * Edits a tunnel group's IPsec pre-shared key through a LicensePanel, copying both its text and
 * its mode to and from the connection's IPsec attributes. An optional encoding combo is filled
 * with every PreSharedKeyFormat display name. canProceed uses that combo to require a hex string
 * before it runs the general key checks in validateKeyField.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.components.text.LicensePanel;
import com.cisco.pdm.pdmdata.tunnelgroup.IpsecAttributes;
import com.cisco.pdm.pdmdata.config.tunnelgroup.PreSharedKeyFormat;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class PreSharedKeyEditor extends BaseEditor
					implements ConfigBindable {

	protected LicensePanel keyField;
	
	protected JComboBox encodingCombo;

	public PreSharedKeyEditor(LicensePanel keyField, ManagerApplet context) {
	    this(null, keyField, context);
	}

	public PreSharedKeyEditor(JComboBox encodingCombo, LicensePanel keyField, ManagerApplet context) {
		super(context);
		
		this.keyField = keyField;
		this.encodingCombo = encodingCombo;
		// Existing items are removed first, so the combo lists exactly the format names in enum
		// order.
		if (this.encodingCombo != null) {
		    this.encodingCombo.removeAllItems();
            for (PreSharedKeyFormat info : PreSharedKeyFormat.values()) {
                this.encodingCombo.addItem(info.getDisplayName());
            }
		}
	}
	
	@Override
	public void saveToConnection(TunnelGroup connection) {
		String presharedKey = new String(keyField.getPassword()).trim();
		connection.getIpsecAttributes().setPreSharedKey(presharedKey);
		connection.getIpsecAttributes().setPreSharedKeyMode(keyField.getMode());
	}

	@Override
	public void loadFromConnection(TunnelGroup connection) {
		keyField.setText(connection.getIpsecAttributes().getPreSharedKey());
		keyField.setMode(connection.getIpsecAttributes().getPreSharedKeyMode());
	}
	
	public static boolean validateKeyField(LicensePanel keyField) {
		// Checks run only for an enabled field in mode 0, and result codes from checkPreSharedKey
		// other than these two pass. For example, a 130-character key reports that it exceeds the
		// limit by 2 characters.
		if (keyField.isEnabled() && (keyField.getMode() == 0)) {
			String presharedKey = new String(keyField.getPassword()).trim();
			String errorMessage = null;
			switch (IpsecAttributes.checkPreSharedKey(presharedKey)) {
			case 1:
				errorMessage = "Pre-shared Key cannot contain spaces or question marks.";
				break;
			case 16:
				errorMessage = "Pre-shared Key cannot contain more than 128 characters. " +
						"Your input exceeds the limit by " +
						(presharedKey.length() - 128) + " characters.";
			}
			// On an error the message is shown, focus goes back to the key field, and false stops
			// the caller.
			if (errorMessage != null) {
				MessageDialogs.showMessage(keyField, errorMessage, 2);
				keyField.requestFocus();
				return false;
			}
		}
		return true;
	}
	
	public static boolean isHexString(String s) {
        // Requires at least one hex digit and an even length: "0a1B" passes, "abc" fails on
        // length, and "" fails the pattern.
        return s.matches("[0-9a-fA-F]+$") && s.length() % 2 == 0;
    }
	
	@Override
	public boolean canProceed(TunnelGroup connection) {
	    // The hex test applies only when a combo exists and its selected item equals the
	    // HEX_STRING display name, ignoring case.
	    if (encodingCombo != null && 
	            encodingCombo.getSelectedItem().toString().equalsIgnoreCase(PreSharedKeyFormat.HEX_STRING.getDisplayName())) {
	        if (!isHexString(keyField.getText().trim())) {
	            MessageDialogs.showMessage(keyField, "Hex String is not valid.", 2);
	            return false;
	        }
	    }
		return validateKeyField(keyField);
	}
	
	@Override
	public String[] getConfigPath() {
		return new String[] { "pre-shared-key", keyField.getName() };
	}

    @Override
	protected JComponent getComponent() {
		return keyField;
	}

    @Override
    public void clear() {
        // Only the text is cleared; the field's mode stays as it was.
        keyField.setText("");
    }
}
