/*
 * Connects a static ARP entry form to the device's ARP configuration. loadEntry fills the panel's
 * interface choice, IP field, MAC field and alias checkbox from an entry, or blanks them when the
 * entry is null, and records whether the form is in new or edit mode. pdmValidate reads the fields
 * back and checks each value. It then checks them against the device's ARP table, and only if
 * every check passes does it store a pendingEntry. takePendingEntry makes that pending entry the
 * current one. The expected order is loadEntry, then pdmValidate, then takePendingEntry.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;
import com.cisco.pdm.pdmdata.config.ArpConfig;
import com.cisco.pdm.pdmdata.config.ArpEntry;

class ArpStaticEditor implements Labelled {
    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;

    private ProxyArpPanel2 panel = null;
    private ArpEntry currentEntry;
    private ArpEntry pendingEntry;
    /**
     * Set only by loadEntry and read by pdmValidate to decide which duplicate checks to run.
     */
    private int mode;

    /**
     *  Current state - this entry is being edited.
     *  Pending state - this entry has been edited, but not applied yet.
     */

    public ArpStaticEditor(ProxyArpPanel2 panel) {
        this.panel = panel;
    }

    public void loadEntry(ArpEntry entry) {
        this.currentEntry = entry;
        // Clears the choice before repopulating it, so items from an earlier load are not kept
        // alongside the new list.
        this.panel.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(
			AppContext.getDevice(),
			this.panel.interfaceChoice);

        if (currentEntry == null) {
            this.mode = MODE_NEW;
            // Selects the first interface only when at least one was added, so an empty list is
            // left without a selection.
            if (this.panel.interfaceChoice.getItemCount() > 0){
                this.panel.interfaceChoice.select(0);
            }
            this.panel.ipAddressField.setText("");
            this.panel.macAddressField.setText("");
            this.panel.proxyArpCheckbox.setState(false);
        } else {
            this.mode = MODE_EDIT;
            // The entry's getAddress value is the interface name, and pdmValidate compares it with
            // the selected choice item.
            this.panel.interfaceChoice.select(currentEntry.getAddress());
            this.panel.ipAddressField.setText(currentEntry.getIpAddress().toString());
            this.panel.macAddressField.setText(currentEntry.getMacAddress());
            this.panel.proxyArpCheckbox.setState(currentEntry.isAlias());
        }
    }

    public ArpEntry takePendingEntry() {
        // Promotes whatever the last successful pdmValidate built; without one since the previous
        // take, this returns null and clears the current entry.
        this.currentEntry = this.pendingEntry;
        this.pendingEntry = null;
        return this.currentEntry;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isModified() {
        // A null current entry, as in new mode, always counts as modified; otherwise the result
        // depends on ArpEntry.equals against the pending entry.
        if ((this.currentEntry == null) || !(this.currentEntry.equals(this.pendingEntry))) {
            return true;
        }
        return false;
    }

    public boolean pdmValidate() {
        String ipString = this.panel.ipAddressField.getText().trim();
        String macString = this.panel.macAddressField.getText().trim();
        MacAddress macAddress;
        boolean proxyARPBool = this.panel.proxyArpCheckbox.getState();


        // Validate the IP address string.
        if ((ipString.equals("0.0.0.0")) || (ipString.equals("0")) || !IpAddress.isValidAddress(ipString)) {
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.ipAddressField, "IP Address is not valid. " );
            return false;
        }

        // Validate the MAC address string.
        if (macString.length() <= 0) {
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.macAddressField, "Cannot interpret the MAC address.  Please enter a value.");
            return false;
        }
        try {
            macAddress = new MacAddress(macString);
        } catch (NumberFormatException nfe) {
            String error = "Cannot interpret the MAC address: " + macString
                    + ".\n MAC Address must be of format xxxx.xxxx.xxxx where "
                    + "\' x \' is a hexadecimal digit." ;
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.macAddressField, error);
            return false;
        }
        // Reject the all-zero MAC address.
        if ((macAddress.getGroup(0) == 0) && (macAddress.getGroup(1) == 0) && (macAddress.getGroup(2) == 0)) {
            String error = macString + " is an invalid MAC Address." ;
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.macAddressField, error);
            return false;
        }

        // Validate the IP / MAC combination.
        IpAddress ipAddress = new IpAddress(ipString);
        String interfaceName = this.panel.interfaceChoice.getSelectedItem();
        AppContext.getDevice().findInterfaceByName(interfaceName);

        // Network IP addresses are not allowed.
        if (ipAddress.isInSameSubnet("255.255.255.0") ||
                ipAddress.isInSameSubnet("255.255.0.0") ||
                ipAddress.isInSameSubnet("255.0.0.0")) {
            String error = "Network IP address " + ipString + " not allowed." ;
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.ipAddressField, error);
            return false;
        }

        ArpConfig arpConfig = AppContext.getDevice().getReferences().getArp();

        // New entries are always checked for an existing interface/IP pair; edited ones only when
        // the interface or IP changed, so an unchanged entry is not flagged against itself.
        boolean checkForMatchingIPAddress = false;
        if (this.mode == MODE_NEW) {
            checkForMatchingIPAddress = true;
        } else if (this.mode == MODE_EDIT) {
            if (!this.currentEntry.getAddress().equals(interfaceName)
                    || !this.currentEntry.getIpAddress().equalsString(ipString)) {
                checkForMatchingIPAddress = true;
            }
        }
        if (checkForMatchingIPAddress && arpConfig.hasEntryFor(interfaceName, ipAddress)) {
            String error = "An entry already exists in the table for interface "
                    + interfaceName + " and ip address " + ipString + " .";
            FeatureFlags.showErrorAndFocus(this.panel, this.panel.interfaceChoice, error);
            return false;
        }
        // A matching MAC address is only a warning: the user may confirm and keep the duplicate.
        boolean checkForMatchingMACAddress = false;
        if (this.mode == MODE_NEW) {
            checkForMatchingMACAddress = true;
        } else if (this.mode == MODE_EDIT) {
            if (!this.currentEntry.getAddress().equals(interfaceName)
                    || !this.currentEntry.getMacAddress().equals(macString)) {
                checkForMatchingMACAddress = true;
            }
        }
        if (checkForMatchingMACAddress && arpConfig.hasArpEntry(interfaceName, macString)) {
            String error = "An entry already exists in the table for interface "
                    + interfaceName + " and MAC address " + macString + " .  "
                    + "Are you sure you want to add a duplicate entry?";
            // Only RESULT_OK lets validation go on; any other dialog result fails validation and
            // puts focus back in the MAC field.
            if (FrameDialog.showLevelMessageWithButtons(this.panel, "Duplicate MAC Address", error, 1, "Yes", "No", null, null, null) != FrameDialog.RESULT_OK) {
                FeatureFlags.focusAndSelect(this.panel.macAddressField);
                return false;
            }
        }

        // Built only after every check passes, so a failed validation leaves the previous pending
        // entry as it was; the MAC is stored as the typed string, not the parsed MacAddress.
        this.pendingEntry = new ArpEntry(interfaceName, ipAddress, macString, proxyARPBool);

        return true;
    }

    public boolean pdmCancel() {
        // Only the current entry is dropped; pendingEntry keeps its value.
        this.currentEntry = null; //forget about passed entry
        return true;
    }

    public String pdmGetHelpURL() {
        return "ae_arp_static_configuration";
    }
}
