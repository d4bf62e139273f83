/*
 * Edits one FXOS access rule, made of an address, an IPv4 netmask or IPv6 prefix length, and an
 * interface, inside a NetworkAddressPanel. loadEntry fills the panel from an existing rule, or
 * from defaults when adding. validateInput checks the input through MgmtAccessRule.validateAddress
 * and, on success, builds a new FxosAccessRule into resultEntry, which getResult returns. The
 * constructor's entry name is placed on each rule built. getTitle and isModified treat a null
 * currentEntry as add mode.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;

public class FxosEntryEditor
implements ConfigPage {
    private NetworkAddressPanel panel;
    private FxosAccessRule currentEntry;
    /**
     * Stays null until validateInput succeeds for the first time.
     */
    private FxosAccessRule resultEntry;
    private String entryName = "";
    /**
     * The panel is reused across loads, so this flag keeps loadEntry from adding a second address
     * listener.
     */
    private boolean ipListenerAdded = false;

    public FxosEntryEditor(String aEntryName) {
        this.panel = new NetworkAddressPanel(false);
        this.entryName = aEntryName;
    }

    @Override
    public Component getComponent() {
        return this.panel;
    }

    @Override
    public boolean validateInput() {
        String ip = this.panel.ipAddressField.getText().trim();
        // maskType 512 reads the netmask combo; any other type reads the prefix length field.
        String netMask = this.panel.maskType == 512 ? this.panel.maskField.getValue().trim() : this.panel.prefixLengthField.getText().trim();
        int invalid = MgmtAccessRule.validateAddress(true, ip, netMask);
        // Each nonzero code from validateAddress gets its own dialog and focus target: 1 is a bad
        // address, 2 a bad netmask or prefix, 3 a bad network and 4 a mask that does not match the
        // address. A dialog type of 0 is JOptionPane.ERROR_MESSAGE.
        if (invalid == 1) {
            JOptionPane.showMessageDialog(this.panel, "The IP Address is not valid. ", "Error", 0);
            this.panel.ipAddressField.selectAll();
            this.panel.ipAddressField.requestFocus();
            return false;
        }
        if (invalid == 2) {
            String address = new IpAddress(ip).isIpv6() ? "The prefix length is not valid, it must be an integer between 0 and 128." : "The Netmask is not valid. ";
            JOptionPane.showMessageDialog(this.panel, address, "Error", 0);
            this.panel.maskField.requestFocus();
            return false;
        }
        if (invalid == 3) {
            JOptionPane.showMessageDialog(this.panel, "The Network address is not valid.", "Error", 0);
            this.panel.ipAddressField.selectAll();
            this.panel.ipAddressField.requestFocus();
            return false;
        }
        if (invalid == 4) {
            JOptionPane.showMessageDialog(this.panel, "The address mask does not match the IP address. To specify all hosts on the designated interface, use IP address 0.0.0.0 and address mask 0.0.0.0.", "Error", 0);
            this.panel.maskField.requestFocus();
            return false;
        }
        String interfaceName = (String)this.panel.interfaceCombo.getSelectedItem();
        IpAddress remoteNetwork = new IpAddress(ip);
        NetworkMask netmask;
        // IPv6 passes the prefix length as an int with the true flag, and IPv4 passes the dotted
        // mask string.
        if (remoteNetwork.isIpv6()) {
            netmask = new NetworkMask(Integer.parseInt(netMask), true);
        } else {
            netmask = new NetworkMask(netMask);
        }
        this.resultEntry = new FxosAccessRule(this.entryName, remoteNetwork, netmask, interfaceName);
        return true;
    }

    @Override
    public void loadEntry(int type, Object oldKey, Object ObjField) {
        // oldKey carries the rule being edited, or null for add; type and ObjField are not read.
        this.currentEntry = (FxosAccessRule)oldKey;
        // The mask list is reset on every load before an edited entry's mask is added back.
        this.panel.maskField.resetMasks();
        if (this.currentEntry == null) {
            this.panel.interfaceCombo.setEnabled(true);
            this.populateInterfaces();
            this.panel.ipAddressField.setText("");
            // Add mode defaults to a single-host mask.
            this.panel.maskField.setSelectedItem("255.255.255.255");
        } else {
            this.panel.interfaceCombo.removeAllItems();
            this.populateInterfaces();
            String ip = this.currentEntry.getSourceString();
            // The rule's interface name comes from getOptions.
            this.panel.interfaceCombo.setSelectedItem(this.currentEntry.getOptions());
            this.panel.ipAddressField.setText(ip);
            if (IPv6Utils.isIPv6Address(ip)) {
                this.panel.setMaskType(1024);
                this.panel.prefixLengthField.setText(String.valueOf(this.currentEntry.getNetmask().getPrefixLength()));
            } else {
                this.panel.maskField.addMask(this.currentEntry.getNetmask().getValue());
                this.panel.maskField.setSelectedItem(this.currentEntry.getNetmask().getValue());
            }
        }
        // The listener switches the mask input between netmask and prefix length as the user types
        // the address.
        if (!this.ipListenerAdded) {
            this.ipListenerAdded = true;
            this.panel.ipAddressField.getDocument().addDocumentListener(new DocumentUpdateListener(){

                @Override
                public void documentChanged(DocumentEvent evt) {
                    // A colon in the address means IPv6, which uses a prefix length instead of a netmask.
                    if (FxosEntryEditor.this.panel.ipAddressField.getText().indexOf(58) != -1) {
                        FxosEntryEditor.this.panel.setMaskType(1024);
                    } else {
                        FxosEntryEditor.this.panel.setMaskType(512);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the interface list from the current device's interface names and selects the first
     * one if any exist.
     */
    private void populateInterfaces() {
        this.panel.interfaceCombo.removeAllItems();
        FirewallInterface[] includeInterfaces = MainFrameController.currentDevice().getInterfaces();
        for (int i = 0; i < includeInterfaces.length; ++i) {
            String nameIf = includeInterfaces[i].getNameIf();
            this.panel.interfaceCombo.addItem(nameIf);
        }
        if (this.panel.interfaceCombo.getItemCount() > 0) {
            this.panel.interfaceCombo.setSelectedIndex(0);
        }
    }

    @Override
    public Object getResult() {
        return this.resultEntry;
    }

    @Override
    public boolean clearState() {
        // Only currentEntry is cleared; the method returns true.
        this.currentEntry = null;
        return true;
    }

    @Override
    public String getHelpTopic() {
        return "fxos_remote_management_help";
    }

    @Override
    public boolean isModified() {
        // In add mode this is always true; in edit mode it compares the loaded rule with the rule
        // built by validateInput.
        return this.currentEntry == null || !this.currentEntry.equals(this.resultEntry);
    }

    @Override
    public String getTitle() {
        return this.currentEntry == null ? "Add FXOS Entry" : "Edit FXOS Entry";
    }

    @Override
    public void onClose() {
    }
}
