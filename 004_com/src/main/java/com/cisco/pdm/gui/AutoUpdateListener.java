/*
 * Keeps the auto-update device-ID controls of a DeviceIdPanel2 in step with the device's
 * AutoUpdateConfig and with each other. The constructor registers this object as item listener on
 * four of the panel's checkboxes. refreshState copies the stored settings into the controls,
 * itemStateChanged re-derives which controls are enabled, and pdmValidate checks the user-input
 * text before the panel is accepted. Throughout, the five option checkboxes are enabled only while
 * the use-device-id box is checked, and each of the IP choice, MAC choice and user-input field is
 * enabled only when that box and its own checkbox are both checked.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.config.AutoUpdateConfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AutoUpdateListener implements Labelled, ItemListener {
    private DeviceIdPanel2 panel = null;

    public AutoUpdateListener(DeviceIdPanel2 p) {
        this.panel = p;
        // The panel field must already be set here, because registerListeners reads its
        // checkboxes.
        registerListeners();
    }

    /**
     * Only these four boxes drive enabling; the hostname and serial-number boxes have no dependent
     * field, so their changes reach no listener here.
     */
    protected void registerListeners() {
        panel.useDeviceIdCheckbox.addItemListener(this);
        panel.ipAddressCheckbox.addItemListener(this);
        panel.macAddressCheckbox.addItemListener(this);
        panel.userInputCheckbox.addItemListener(this);
    }

    public void refreshState() {
        // Both choice lists are filled before the switch so that select() in cases 3 and 4 can
        // find the stored device ID among the entries.
        AutoUpdateConfig ab = AppContext.getDevice().getReferences().getAutoUpdate();

        // Populate the "IP Address" list
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), panel.ipAddressChoice);

        // Populate the "MAC Address" list
        FirewallUtils.populateChoiceAll(AppContext.getDevice(), panel.macAddressChoice);

        // Each stored type checks the use-device-id box plus one option: 1 serial number, 2
        // hostname, 3 IP (with its choice), 4 MAC (with its choice), 5 user input (with its text).
        // Type 0 only unchecks the main box, and any other value checks it with no option set;
        // option boxes not named are left as they were.
        switch (ab.getDeviceIdType()) {
            case 0:
                panel.useDeviceIdCheckbox.setState(false);
                break;
            case 1:
                panel.useDeviceIdCheckbox.setState(true);
                panel.serialNumberCheckbox.setState(true);
                break;
            case 2:
                panel.useDeviceIdCheckbox.setState(true);
                panel.hostnameCheckbox.setState(true);
                break;
            case 3:
                panel.useDeviceIdCheckbox.setState(true);
                panel.ipAddressCheckbox.setState(true);
                panel.ipAddressChoice.select(ab.getDeviceId());
                break;
            case 4:
                panel.useDeviceIdCheckbox.setState(true);
                panel.macAddressCheckbox.setState(true);
                panel.macAddressChoice.select(ab.getDeviceId());
                break;
            case 5:
                panel.useDeviceIdCheckbox.setState(true);
                panel.userInputCheckbox.setState(true);
                panel.userInputField.setText(ab.getDeviceId());
                break;
            default:
                panel.useDeviceIdCheckbox.setState(true);
                break;
        }
        // setState does not fire item events, so the enabled states are set directly here rather
        // than through itemStateChanged.
        boolean b = panel.useDeviceIdCheckbox.getState();
        panel.hostnameCheckbox.setEnabled(b);
        panel.serialNumberCheckbox.setEnabled(b);
        panel.ipAddressCheckbox.setEnabled(b);
        panel.macAddressCheckbox.setEnabled(b);
        panel.userInputCheckbox.setEnabled(b);

        boolean b1 = panel.ipAddressCheckbox.getState();
        boolean b2 = panel.macAddressCheckbox.getState();
        boolean b3 = panel.userInputCheckbox.getState();
        panel.ipAddressChoice.setEnabled(b && b1);
        panel.macAddressChoice.setEnabled(b && b2);
        panel.userInputField.setEnabled(b && b3);
    }

    /**
     * Only user input is checked, and only while both the main box and the user-input box are
     * checked. Blank text is tested after trimming, but the 63-character limit counts the raw
     * text, so "  abc  " counts as 7.
     */
    public boolean pdmValidate() {
        if (panel.useDeviceIdCheckbox.getState()) {
            if (panel.userInputCheckbox.getState()) {
                String dvalue = panel.userInputField.getText();
                if (dvalue.trim().length() == 0) {
                    PromptDialog.displayMessage(this, "Please enter the User Input for the Auto Update Device ID.", 2);
                    return false;
                }
                if (dvalue.length() > 63) {
                    PromptDialog.displayMessage(this, "User Input cannot contain more than 63 characters.", 2);
                    return false;
                }
            }
        }
        return true;
    }

    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();
        // The states are read after the change, so they already hold the checkbox's new value.
        boolean b = panel.useDeviceIdCheckbox.getState();
        boolean b1 = panel.ipAddressCheckbox.getState();
        boolean b2 = panel.macAddressCheckbox.getState();
        boolean b3 = panel.userInputCheckbox.getState();

        if (src == panel.useDeviceIdCheckbox) {
            panel.hostnameCheckbox.setEnabled(b);
            panel.serialNumberCheckbox.setEnabled(b);
            panel.ipAddressCheckbox.setEnabled(b);
            panel.macAddressCheckbox.setEnabled(b);
            panel.userInputCheckbox.setEnabled(b);
            panel.userInputField.setEnabled(b && b3);
            panel.ipAddressChoice.setEnabled(b && b1);
            panel.macAddressChoice.setEnabled(b && b2);

        } else {
            // A change to one option box re-derives all three dependent fields, since selecting
            // one option may switch another off.
            if (src == panel.ipAddressCheckbox || src == panel.macAddressCheckbox || src == panel.userInputCheckbox) {
                panel.userInputField.setEnabled(b && b3);
                panel.ipAddressChoice.setEnabled(b && b1);
                panel.macAddressChoice.setEnabled(b && b2);
            }
        }
    }

    /**
     * Cancelling never needs to be blocked here.
     */
    public boolean pdmCancel() {
        return true;
    }

    public String pdmGetHelpURL() {
        return "advanced_autoupdate_properties";
    }
}
