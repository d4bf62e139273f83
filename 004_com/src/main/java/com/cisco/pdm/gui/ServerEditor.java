/*
 * Backs the add/edit dialog for a DHCP relay server, working on the interface choice and server
 * field of the DhcpRelayPanel2 it was built with. setEntry fills those fields and picks add or
 * edit mode. pdmValidate checks the input and stores a pendingEntry, and takePendingEntry then
 * makes that entry current, so the caller uses them in that order. pdmCancel drops the current
 * entry.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.config.DhcpRelayServer;

/**
* An editor for adding or modifying a DHCP relay server entry
*/
class ServerEditor implements Labelled {
    /**
     * The mode is set by setEntry: add when it is given null, edit otherwise.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;
    private DhcpRelayPanel2 parentPanel = null;
    private int             mode;
    /**
     * currentEntry is the entry being edited, or the accepted one after takePendingEntry;
     * pendingEntry is set only between a successful pdmValidate and takePendingEntry.
     */
    private DhcpRelayServer currentEntry = null;
    private DhcpRelayServer pendingEntry = null;

    public ServerEditor(DhcpRelayPanel2 parent) {
        super();
        parentPanel = parent;
    }

    public void setEntry(DhcpRelayServer entry) {
        currentEntry = entry;
        // populate the interface list
        parentPanel.interfaceChoice.removeAll();
        FirewallUtils.populateChoiceAll(AppContext.getDevice(),parentPanel.interfaceChoice);
        // set up the fields
        if (currentEntry == null) {
                // new entry - all fields blank
                mode = MODE_ADD;
            parentPanel.serverField.setText("");
            // Guarded because AWT's select(0) throws on an empty Choice.
            if (parentPanel.interfaceChoice.getItemCount() > 0) {
                parentPanel.interfaceChoice.select(0);
            }
        } 
        else {
            // existing entry - fill in the fields
            mode = MODE_EDIT;
            parentPanel.serverField.setText(currentEntry.getAddressText());
            // The interface is selected by name; a name not in the list leaves the selection
            // unchanged.
            parentPanel.interfaceChoice.select(currentEntry.getInterfaceName());
        }
    }

    /**
     * Returns null if there was no successful pdmValidate since the last take.
     */
    public DhcpRelayServer takePendingEntry() {
        currentEntry = pendingEntry;
        pendingEntry = null;
        return currentEntry;
    }

    public int getMode() {
        return mode;
    }

    public boolean isModified() {
        // True in add mode, or when the validated entry differs from the edited one according to
        // DhcpRelayServer.equals.
        return (currentEntry == null) || !currentEntry.equals(pendingEntry);
    }

    public boolean pdmValidate() {
        // gather the user-entered data
        String address = parentPanel.serverField.getText().trim();
        String interfaceName = parentPanel.interfaceChoice.getSelectedItem();
        // Text that IpAddress.isValidAddress refuses is rejected before any IpAddress is built
        // from it.
        if (!IpAddress.isValidAddress(address)) {
            PromptDialog.displayMessage(parentPanel, "DHCP Server: " + 
                                        "IP Address is not valid. ", 
                                2);
            return false;
        }
        IpAddress ipAddr = new IpAddress(address);
        // check for duplicate entry
        if ((mode != MODE_EDIT) && 
             AppContext.getDevice().getReferences().
                getDhcpRelay().hasEntryForAddress(ipAddr, interfaceName)) {
            PromptDialog.displayMessage(this, 
                "Entry for address = " +address+" already exists ", 
                    1);
            return false;
        }
        // check if interface is enabled for dhcp relay agent or dhcp server
        int i = 0;
        Interface intfArray[] = AppContext.getDevice().copyInterfaces();
        // Stops at the first device interface whose nameif equals the selected name.
        for (;i<intfArray.length; i++) {
            if (interfaceName.equals(intfArray[i].getNameIf())) {
                break;
            }
        }        
        // An interface running the relay agent, or one with a DHCP server binding, cannot relay
        // requests to the server, so either case rejects the entry.
        if (intfArray[i].isDhcpRelay()) {
            PromptDialog.displayMessage(parentPanel, 
                "The "+interfaceName+" interface cannot be used " +
                    "to relay DHCP requests to the server, " +
                "because DHCP Relay Agent is enabled on this interface.", 
                2);
            return false;
        }
        if (intfArray[i].hasDhcpBinding()) {
            PromptDialog.displayMessage(parentPanel, 
                "The "+interfaceName+" interface cannot be used " +
                    "to relay DHCP requests to the server, " +
                "because DHCP Server is enabled on this interface.", 
                2);
            return false;
        }

        // Built only after every check has passed; the caller picks it up with takePendingEntry.
        pendingEntry = new DhcpRelayServer(ipAddr,interfaceName);
        return true;
    }

    public boolean pdmCancel() {
        // Cancel forgets the entry, so a later isModified call returns true.
        currentEntry = null;
        return true;
    }

    public String pdmGetHelpURL() {
        return "dhcp_relay_add_dhcp_server";
    }

}
