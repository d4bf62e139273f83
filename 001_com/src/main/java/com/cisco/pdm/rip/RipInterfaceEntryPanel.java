/*
 * Edits one RIP interface entry through a form. initialize copies an InterfaceConfig into the
 * widgets, and checkbox listeners keep dependent controls enabled to match. isActive validates the
 * widgets and, when every check passes, builds a new InterfaceConfig in result. The dialog host
 * reads the outcome through getEditedValue and isModified3, which compares result with the entry
 * passed to initialize. Only editing is supported, so initialize must run with action 2 and a
 * non-null InterfaceConfig before isActive is used, and every failed check in isActive shows a
 * message and leaves result null.
 */
package com.cisco.pdm.rip;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.rip.InterfaceConfig;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Serves as its own item listener for the three checkboxes, so each checkbox can gate the controls
 * that depend on it.
 */
public class RipInterfaceEntryPanel implements EditableItem, ItemListener {

    /** Longest clear-text RIP authentication key the device accepts (16 characters). */
    private static final int MAX_KEY_LENGTH = 16;

    /**
     * The widget form this controller fills and reads; getComponent2 hands it to the dialog.
     */
    private RipAuthPanel form = new RipAuthPanel();
    /**
     * Entry passed to initialize, used as the baseline for isModified3.
     */
    private InterfaceConfig original;
    /**
     * Entry built by the last successful isActive; null before that and after any failed check.
     */
    private InterfaceConfig result;

    /**
     * Listeners are registered before any entry is loaded, so toggling a checkbox at any time
     * enables or disables its version buttons or key fields.
     */
    public RipInterfaceEntryPanel() {
        form.overrideReceiveBox.addItemListener(this);
        form.overrideSendBox.addItemListener(this);
        form.enableAuthBox.addItemListener(this);
    }

    @Override
    public Component getComponent2() {
        return form;
    }

    @Override
    public Object getEditedValue() {
        return result;
    }

    @Override
    public String getTitle() {
        return "Edit RIP Interface Entry";
    }

    /**
     * Does nothing; result is only built in isActive.
     */
    @Override
    public void reset() {
    }

    @Override
    public boolean isModified3() {
        // True when no entry is loaded, or when the rebuilt entry differs from it, for example
        // after only changing the send version from 1 to 2.
        return original == null || !original.equals(result);
    }

    @Override
    public void initialize(int action, Object value, Object obj) {
        // Action 2 is the edit action; any other value is rejected, so this panel never creates
        // entries.
        if (action != 2) {
            throw new IllegalArgumentException("Only editign allowed!");
        }

        original = (InterfaceConfig) value;
        // The interface name is shown in a label and later becomes the key of the rebuilt entry in
        // isActive.
        form.interfaceValueLabel.setText(original.getObjectKey());

        form.overrideSendBox.setSelected(original.isSendEnabled());
        // The send version buttons are usable only while send override is on; itemStateChanged
        // keeps this true after loading.
        form.sendVersion1Button.setEnabled(original.isSendEnabled());
        form.sendVersion2Button.setEnabled(original.isSendEnabled());
        form.sendVersion12Button.setEnabled(original.isSendEnabled());
        if (original.isSendEnabled()) {
            // Version strings map to buttons as "1", "2" and "1 2"; any other string selects no
            // button, which isActive rejects while the override stays ticked.
            if (original.getSendVersion().equals("1")) {
                form.sendVersion1Button.setSelected(true);
            } else if (original.getSendVersion().equals("2")) {
                form.sendVersion2Button.setSelected(true);
            } else if (original.getSendVersion().equals("1 2")) {
                form.sendVersion12Button.setSelected(true);
            }
        }

        form.overrideReceiveBox.setSelected(original.isReceiveEnabled());
        form.receiveVersion1Button.setEnabled(original.isReceiveEnabled());
        form.receiveVersion2Button.setEnabled(original.isReceiveEnabled());
        form.receiveVersion12Button.setEnabled(original.isReceiveEnabled());
        if (original.isReceiveEnabled()) {
            if (original.getReceiveVersion().equals("1")) {
                form.receiveVersion1Button.setSelected(true);
            } else if (original.getReceiveVersion().equals("2")) {
                form.receiveVersion2Button.setSelected(true);
            } else if (original.getReceiveVersion().equals("1 2")) {
                form.receiveVersion12Button.setSelected(true);
            }
        }

        // Auth mode 1 selects MD5 and 2 selects clear text; other values leave both buttons as
        // they are.
        if (original.getAuthMode() == 1) {
            form.md5Button.setSelected(true);
        } else if (original.getAuthMode() == 2) {
            form.clearTextButton.setSelected(true);
        }

        form.enableAuthBox.setSelected(original.isAuthEnabled());
        // Key fields are filled only when authentication is on; when it is off they become
        // read-only and their labels dimmed, matching what itemStateChanged does when the checkbox
        // is cleared.
        if (original.isAuthEnabled()) {
            form.keyField.setText(original.getAuthKey());
            form.keyField.setEncryptionType(original.getKeyType());
            form.keyDigitsField.setText(original.getKeyIdValue() + "");
        } else {
            form.keyField.setEditable(false);
            form.keyDigitsField.setEditable(false);
            form.keyLabel.setEnabled(false);
            form.keyIdLabel.setEnabled(false);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Each branch copies the checkbox's selected state to its dependent controls, so unticking
        // send override disables all three send version buttons but keeps their selection.
        Object arg = e.getSource();
        if (arg == form.overrideReceiveBox) {
            form.receiveVersion1Button.setEnabled(form.overrideReceiveBox.isSelected());
            form.receiveVersion2Button.setEnabled(form.overrideReceiveBox.isSelected());
            form.receiveVersion12Button.setEnabled(form.overrideReceiveBox.isSelected());
        } else if (arg == form.overrideSendBox) {
            form.sendVersion1Button.setEnabled(form.overrideSendBox.isSelected());
            form.sendVersion2Button.setEnabled(form.overrideSendBox.isSelected());
            form.sendVersion12Button.setEnabled(form.overrideSendBox.isSelected());
        } else if (arg == form.enableAuthBox) {
            form.keyField.setEditable(form.enableAuthBox.isSelected());
            form.keyDigitsField.setEditable(form.enableAuthBox.isSelected());
            form.keyLabel.setEnabled(form.enableAuthBox.isSelected());
            form.keyIdLabel.setEnabled(form.enableAuthBox.isSelected());
        }
    }

    /**
     * Validates in a fixed order: authentication fields first (only when authentication is
     * ticked), then the send and receive version choices; result is built only after all of them
     * pass.
     */
    @Override
    public boolean isActive() {
        String ifValue = form.interfaceValueLabel.getText().trim();

        String key = null;
        int keyType = 0;
        int keyId = 0;
        if (form.enableAuthBox.isSelected()) {
            // The key is read from the password field and trimmed; keyType, read from the same
            // field, decides whether the length and character rules below apply.
            key = new String(form.keyField.getPassword()).trim();
            keyType = form.keyField.getEncryptionType();
            keyId = 0;

            String keyIdValue = form.keyDigitsField.getText().trim();
            // An empty key ID is rejected before parsing; text that does not parse as an int is
            // only logged, leaving keyId at 0 for the range check below to judge.
            if (keyIdValue.length() == 0) {
                StandardDialog2.showMessage(this, "Key ID field cannot be empty.", 2);
                result = null;
                return false;
            } else {
                if (keyIdValue.length() > 0) {
                    try {
                        keyId = Integer.parseInt(form.keyDigitsField.getText().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Key checks run in order: empty, then longer than 16 characters when keyType is 0,
            // then the key ID range. For example, a 20-character key of type 0 fails the length
            // check, while the same key with another type goes on to the range check.
            int keyLen = key.length();
            if (keyLen == 0) {
                StandardDialog2.showMessage(this, "Key field cannot be empty.", 2);
                result = null;
                return false;
            } else if (keyType == 0 &&
                    keyLen > MAX_KEY_LENGTH) {
                StandardDialog2.showMessage(this, "Key cannot exceed "
                        + MAX_KEY_LENGTH + " characters.",
                        2);
                result = null;
                return false;
            } else if (keyId < InterfaceConfig.KEY_ID_MIN ||
                    keyId > InterfaceConfig.KEY_ID_MAX) {
                StandardDialog2.showMessage(this, "Key ID must be in the range of "
                        + InterfaceConfig.KEY_ID_MIN + " to "
                        + InterfaceConfig.KEY_ID_MAX + ".",
                        2);
                result = null;
                return false;
            }

            // For keyType 0 the key may hold only characters that Character.isLetterOrDigit
            // accepts: "abc123" passes, while "abc-123" stops at the hyphen.
            if (keyType == 0) {
                for (int i = 0; i < keyLen; i++) {
                    char c = key.charAt(i);
                    if (!Character.isLetterOrDigit(c)) {
                        StandardDialog2.showMessage(this, "Key can contain only letters and numbers.",
                                2);
                        result = null;
                        return false;
                    }
                }
            }
        }

        // With an override ticked, one of its three version buttons must be chosen; an unticked
        // override needs no choice.
        if (form.overrideSendBox.isSelected()) {
            if (form.sendVersion1Button.isSelected()
                    || form.sendVersion2Button.isSelected()
                    || form.sendVersion12Button.isSelected()) {
                // everything is ok
            } else {
                StandardDialog2.showMessage(this, "Select the send version.",
                        2);
                result = null;
                return false;
            }
        }

        if (form.overrideReceiveBox.isSelected()) {
            if (form.receiveVersion1Button.isSelected()
                    || form.receiveVersion2Button.isSelected()
                    || form.receiveVersion12Button.isSelected()) {
                // everything is ok
            } else {
                StandardDialog2.showMessage(this, "Select the receive version.",
                        2);
                result = null;
                return false;
            }
        }

        // A fresh entry keyed by the shown interface name; version and key fields for an unticked
        // override or disabled authentication are simply not set on it.
        result = new InterfaceConfig(ifValue);

        result.setSendEnabled(form.overrideSendBox.isSelected());
        if (form.overrideSendBox.isSelected()) {
            if (form.sendVersion1Button.isSelected()) {
                result.setSendVersion("1");
            } else if (form.sendVersion2Button.isSelected()) {
                result.setSendVersion("2");
            } else if (form.sendVersion12Button.isSelected()) {
                result.setSendVersion("1 2");
            }
        }

        result.setReceiveEnabled(form.overrideReceiveBox.isSelected());
        if (form.overrideReceiveBox.isSelected()) {
            if (form.receiveVersion1Button.isSelected()) {
                result.setReceiveVersion("1");
            } else if (form.receiveVersion2Button.isSelected()) {
                result.setReceiveVersion("2");
            } else if (form.receiveVersion12Button.isSelected()) {
                result.setReceiveVersion("1 2");
            }
        }

        // AUTH Mode
        result.setAuthMode(form.clearTextButton.isSelected() ? 2 : 1);

        result.setAuthEnabled(form.enableAuthBox.isSelected());
        if (form.enableAuthBox.isSelected()) {
            // keyId, key and keyType are the values already checked above.
            result.setKeyId(keyId);
            result.setAuthKey(key);
            result.setKeyType(keyType);
        }

        return true;
    }

    /**
     * Called before dialog related to this model is about to close. Model object
     * can return true to allow the close.
     *
     * @return true if dialog can be closed.
     */
    @Override
    public boolean isCancelAllowed() {
        // Clears the loaded entry, so isModified3 reports true until initialize runs again.
        original = null;
        return true;
    }

    @Override
    public String getCaption() {
        return "edit_rip_if_entry";
    }

}


