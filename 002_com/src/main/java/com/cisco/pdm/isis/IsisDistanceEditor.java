/*
 * Collects one IS-IS distance entry and appends it to the configured entries. The entry is either
 * for IP-derived routes or for a source address with an optional mask and access list, and it is
 * checked against the entries already there. A caller first calls populate, which stores the mode,
 * the entry list and, in edit mode, the entry being edited. validate and save then read the same
 * form and list, and getResult and hasChanges report what save produced. The two radio buttons
 * decide which fields are enabled, and the manage button opens the ACL manager and refreshes the
 * ACL choices.
 */
package com.cisco.pdm.isis;

import com.cisco.common.util.compare.ObjectComparator;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.acl.AclList;
import com.cisco.pdm.pdmdata.isis.Distance;
import com.cisco.pdm.pdmdata.isis.IsisAddressFamilyConfig;
import com.cisco.pdm.pdmdata.acl.IPv6Utils;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.nat.NetAddress;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.nat.AclManager;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.cisco.pdm.isis.DistancePanel;

public class IsisDistanceEditor implements ConfigPage, ActionListener
    {
    /**
     * Set by populate. validate scans it for duplicates and save appends to it, so both need
     * populate to have run first.
     */
    private IsisAddressFamilyConfig entries;
    private Distance result;
    /**
     * Mode 2 means edit; any other value is handled as add.
     */
    private int mode;
    private final boolean ipv6 ;
    /**
     * Only set in edit mode. validate compares against it by identity so the entry being edited is
     * not reported as its own duplicate.
     */
    private Distance original;
    private final DistancePanel form;
    
    
    /**
     * The IP-derived radio starts selected, and setFieldsEnabled runs at the end so the address,
     * mask, ACL and manage controls start disabled.
     */
    IsisDistanceEditor(final ManagerApplet context, boolean ipv6) {
        this.form = new DistancePanel(ipv6);
        form.ipDerivedRadio.addActionListener(this);
        form.ipAddressRadio.addActionListener(this);
        form.ipDerivedRadio.setSelected(true);
        form.distanceField.setName("Distance");
        
        form.manageButton.addActionListener(this);
        this.ipv6 = ipv6;
        this.setFieldsEnabled();
    }
    
    @Override
    public boolean validate() {
        // The distance must be an integer from 1 to 255 inclusive; nothing else is checked when
        // this fails.
        if (!InputValidator.validateIntFieldDefault(this.form, this.form.distanceField, 1, 255)) {
            return false;
        }

        if (form.applyIpAddressButton.isSelected()) {

            String address = form.addressField.getText().trim();
            String netmask = form.maskField.getEditText().trim();
             if (address == null || address.length() == 0) {
                MessageDialogs.showMessage(this, "IP address field cannot be empty.", 2);
                return false;
            }          
            
            boolean nowildcard;
            // A blank mask sets nowildcard, which skips both the netmask syntax check and the
            // address-against-mask check below.
            if (netmask == null || netmask.trim().isEmpty()) {
                nowildcard =true;
            } else
                nowildcard = false;

            // For IPv6 the address text carries the prefix length. It is checked in turn as a
            // prefix, for a length from 0 to 128, and as a network prefix, stopping at the first
            // failure.
            if(ipv6){
            if (!IPv6Utils.isIPv6Prefix(address)) {
                MessageDialogs.showMessage(this, "The IP Address is not a valid IPv6 address. ", 2);
                return false;
            }
            if (!IPv6Utils.isValidPrefixLength(address)) {
                MessageDialogs.showMessage(this, "The prefix length is not valid, it must be an integer between 0 and 128.", 2);
                return false;
            }
            if (!IPv6Utils.isValidNetworkPrefix(address)) {
                MessageDialogs.showMessage(this, "The Network address is not valid.", 2);
                return false;
            }
            }
            
            if(!ipv6 && !IpAddress.isValidAddress(address)){
                MessageDialogs.showMessage(this, "The IP Address is not valid. ", 2);
                return false;
            }
            
            if(!nowildcard && !Netmask.isValidAddress(netmask)){
                MessageDialogs.showMessage(this, "The Netmask is not valid. ", 2);
                return false;
            }
            
            if(!nowildcard) {
                try {
                    NetAddress ipadr = new NetAddress(address);
                    NetAddress maskedAddress = ipadr.applyMask(new Netmask(netmask));
                    if(!netmask.equals("255.0.0.0")) {
                    if(!ipadr.matches(maskedAddress)){
                        MessageDialogs.showMessage(this, "The IP Address " + address + " does not match with Netmask " + netmask, 2);
                        return false;
                    }
                    }
                } catch (Exception ex) {
                }
            }
            // Source addresses are compared as exact strings, so two spellings of one address are
            // not seen as equal.
            for (Distance dist : entries) {
                if (dist.getSourceAddress().equals(address) && dist != original) {
                    MessageDialogs.showMessage(this, "An entry already exists for the IP address entered.", 2);
                    return false;
                }
            }

        } else {
            // At most one IP-derived entry may exist; the entry being edited is left out of the
            // check.
            for (Distance dist : entries) {
                if (dist.isIp() && dist != original) {
                    MessageDialogs.showMessage(this, "An entry already exists for the IP derived routes.", 2);
                    return false;
                }
            }
        }

        return true;
    }
    
    @Override
    public boolean allowCancel() {
        return true;
    }
    
    @Override
    public String getHelpTopic()
    {
        return "ae_isis_distance";
    }
    
    @Override
    public String getTitle() {
        return ((this.mode == 2) ? "Edit" : "Add") + " Distance";
    }
    
    @Override
    public Component getComponent() {
        return this.form;
    }
    
    /**
     * The ACL list is rebuilt before the edited values are loaded so the original entry's access
     * list name can be selected. Swing's setSelected fires no action event, so setFieldsEnabled is
     * called directly once the radios are set.
     */
    @Override
    public void populate(final int mode, final Object item, final Object entries) {
        this.mode = mode;
        this.entries = (IsisAddressFamilyConfig) entries;
        this.reloadSourceItems();
        if (mode == 2) {
            this.original = (Distance)item;
            this.form.distanceField.setIntValue(this.original.getDistance());
            this.form.ipDerivedRadio.setSelected(this.original.isIp());
            this.form.addressField.setText(this.original.getSourceAddress());
            this.form.maskField.setEditText(this.original.getSourceWildcard());
            this.form.accessListCombo.setSelectedItem(this.original.getAccessList());
            this.form.ipAddressRadio.setSelected(!this.original.isIp());
            this.setFieldsEnabled();
        }
    }
    
    @Override
    public void save() {
        // A new Distance is always built, and the edited original is not changed here. An
        // IP-derived entry carries only the distance.
        int distance   = this.form.distanceField.getIntValue();
        boolean ipOnly = this.form.ipDerivedRadio.isSelected();
        String ipaddr = "";
        String netmask = "";
        String aclList = "";
        
        if (ipOnly) {
            this.result = new Distance(distance, ipOnly);
        } else {
            ipaddr = this.form.addressField.getText().trim();
            
            // For IPv6 the mask field is not read and netmask stays empty, since the prefix length
            // is part of the address text.
            if(!ipv6)
            netmask = this.form.maskField.getSelectedItem().toString();

            // The combo's first item is "-- None --", so that text is what gets stored when no
            // list was picked.
            aclList = this.form.accessListCombo.getSelectedItem().toString();
            
            this.result = new Distance(distance,ipaddr, netmask, aclList);
        }
        entries.addEntry(this.result);
    }
    
    @Override
    public Object getResult() {
        return this.result;
    }
    
    @Override
    public boolean hasChanges() {
        // result is only set by save, so this compares the newly saved entry with the one loaded
        // for editing.
        return !ObjectComparator.areEqual(this.result, this.original);
    }
    
    /**
     * Rebuilds the ACL choices from the current device, always with "-- None --" first. The old
     * index is restored only while it still exists. With index 3 and only three items after
     * reload, 3 < 3 fails and the old index is not reapplied.
     */
    private void reloadSourceItems() {
        final int index = this.form.accessListCombo.getSelectedIndex();
       
        this.form.accessListCombo.removeAllItems();
        this.form.accessListCombo.addItem("-- None --");
        for (final AclList aclName : MainFrameController.currentDevice().getAclSettings().getAccessLists()) {
            this.form.accessListCombo.addItem(aclName.getName());
        }
        if (index != -1 && index < this.form.accessListCombo.getItemCount()) {
            this.form.accessListCombo.setSelectedIndex(index);
        }
    }
    
    /**
     * The address, mask, ACL and manage controls are usable only while the by-address radio is
     * selected.
     */
    public void setFieldsEnabled() {
        final boolean isByIp = this.form.ipAddressRadio.isSelected();
        this.form.addressField.setEnabled(isByIp);
        this.form.maskField.setEnabled(isByIp);
        this.form.accessListCombo.setEnabled(isByIp);
        this.form.manageButton.setEnabled(isByIp);
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (e.getSource() == this.form.ipDerivedRadio || e.getSource() == this.form.ipAddressRadio) {
            this.setFieldsEnabled();
        }
        else if (e.getSource() == this.form.manageButton) {
            // The selected ACL name is read after the manager call and reselected by name after
            // the reload. The manager can add or remove lists, which can move the old name to
            // another index.
            AclManager.showDialog(this.form, MainFrameController.getInstance2().getModel());
            final String aclName = (String)this.form.accessListCombo.getSelectedItem();
            this.reloadSourceItems();
            if (aclName != null) {
                this.form.accessListCombo.setSelectedItem(aclName);
            }
        }
    }
}
