/*
 * Edits one clear-connection entry, which is an interface name, an IP address and a netmask,
 * inside a table-driven dialog. The caller runs initialize with a mode and the entry, or null when
 * adding, and the user then fills in the InterfaceAddressPanel form. isActive validates the fields
 * and rejects a combination that the shared EntryRegistry already holds. Only when every check
 * passes does it build result. getEditedValue and isModified3 read that result afterwards, so they
 * rely on a successful isActive call first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.config.AaaClearConnConfig;
import com.cisco.pdm.pdmdata.config.EntryRegistry;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ClearConnectionEditor implements EditableItem {
    /**
     * Entry being edited, or null when adding. isUniqueEntry and isModified3 compare against it.
     */
    private AaaClearConnConfig original;
    private InterfaceAddressPanel form = new InterfaceAddressPanel();
    /**
     * Set only when isActive passes; a failed validation leaves the previous value in place.
     */
    private AaaClearConnConfig result;
    private EntryRegistry interfaces;
    /**
     * A mode of 2 is treated as edit, both in getTitle and in the duplicate check; every other
     * value behaves as add.
     */
    private int mode;

    public ClearConnectionEditor(EntryRegistry i) {
        this.interfaces = i;
    }

    @Override
    public void reset() {
    }

    @Override
    public void initialize(int m, Object entry, Object context) {
        this.mode = m;
        AaaClearConnConfig cv = (AaaClearConnConfig) entry;
        this.original = cv;

        // The combo is emptied and refilled on every initialize, so interfaces from an earlier use
        // of this editor do not linger.
        form.interfaceCombo.removeAllItems();
        AsdmDeviceUtils.populateRoutedInterfaceCombo(MainFrameController.currentDevice(), form.interfaceCombo);
        form.maskField.refreshItems();

        if (this.original == null ) {
            // Guards setSelectedIndex(0), which throws on an empty combo when the device reports
            // no routed interfaces.
            if ((form.interfaceCombo.getItemCount() > 0) == true)
                form.interfaceCombo.setSelectedIndex(0);
            form.ipAddressField.setText("");
            form.maskField.setSelectedItem("255.255.255.255");
        } else {
            form.interfaceCombo.setSelectedItem(cv.getService());
            form.ipAddressField.setText(cv.getAddress().toString());
            // The stored mask is added to the list before it is selected, so it is present even if
            // refreshItems did not supply it.
            form.maskField.addItem(cv.getMask());
            form.maskField.setSelectedItem(cv.getMask());
        }
    }

    private boolean isUniqueEntry(String interfaceName, String ipString, String maskString) {
        return (null == original) || !(original.matches(interfaceName, ipString, maskString));
    }

    @Override
    public boolean isActive() {
        String newAddress = form.ipAddressField.getText().toString();
        String maskString = form.maskField.getSelectedItem().toString();

        // The checks run in this order: mask, then address, then whether the address fits the
        // mask. The first failure shows a message, focuses the offending field and returns false
        // without touching result.
        if ( Netmask.isValidMask(maskString) == false ) {
            StandardDialog2.showLevelOwned(this, "The Netmask is not valid. ", 2);
            form.maskField.requestFocus();
            return false;
        }

        if (IpAddress.isValidAddress(newAddress) == false) {
            StandardDialog2.showLevelOwned(this, "The IP Address is not valid. ", 2);
            form.ipAddressField.requestFocus();
            return false;
        }

        if(IpAddress.isInSubnet(newAddress, maskString)==false){
            StandardDialog2.showLevelOwned(this, "Netmask does not match the Group IP address. \n"
                                           + "To specify a host, use netmask 255.255.255.255. To specify a network, "
                                           +"for example 224.5.0.0/16, use netmask 255.255.0.0.", 2);
            form.maskField.requestFocus();
            return false;
        }

        String interfaceName = (String) form.interfaceCombo.getSelectedItem();
        IpAddress address = new IpAddress(newAddress);
        NetworkMask mask = new NetworkMask(maskString);

        // When editing, an unchanged entry does not count as a duplicate
        boolean cond1 = (mode != 2) || isUniqueEntry(interfaceName, newAddress, maskString);
        // In add mode cond1 is always true, so any match in the registry is rejected. In edit mode
        // an unchanged entry makes cond1 false, which skips the error even though the registry
        // contains that entry.
        if (cond1 & this.interfaces.containsEntry(interfaceName, address, mask)) {
            JOptionPane.showMessageDialog(form,
                "An IP address and network mask combination of " +
                address + "/" + mask + " already exists for interface "
                + interfaceName + ".",
                "Error", JOptionPane.ERROR_MESSAGE);
            form.ipAddressField.selectAll();
            form.ipAddressField.requestFocus();
            return false;
        }

        // The new entry is built only after every check has passed; getEditedValue returns it.
        result = new AaaClearConnConfig(interfaceName,address,mask);
        return true;
    }

    @Override
    public String getTitle() {
        return (mode != 2) ? "Add Clear Connection" :
            "Edit Clear Connection";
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
    public boolean isModified3() {
    	// True when the accepted result differs from the entry given to initialize. After an add,
    	// original is null, so any result counts as modified.
    	return !result.equals(original);
    }

    @Override
    public boolean isCancelAllowed() {
        // Clears original so later comparisons no longer refer to this session's entry; cancelling
        // is always permitted.
        this.original = null;
        return true;
    }

    @Override
    public String getCaption() {
        return "advanced_aaa_rule_add_clear_conn";
    }
}
