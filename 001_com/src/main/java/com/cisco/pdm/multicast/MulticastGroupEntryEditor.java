package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

class MulticastGroupEntryEditor implements ReorderableItems {
    private MulticastGroupEntryPanel panel = null;
    /**
     * Null until populate runs; while it is null, isActive skips the duplicate check.
     */
    private FilterRuleTableModel entries = null;
    
    public MulticastGroupEntryEditor(MulticastGroupEntryPanel panel_) {
        panel = panel_;
    }

    @Override
    public boolean isActive() {
        String action = (String)panel.actionCombo.getSelectedItem();
        
        String maskString = panel.netmaskField.getMaskText().trim();
        
        String ipAddrString = panel.groupAddressField.getText().trim();
	
        IpAddress groupAddress = null;
        
        try {
            groupAddress = new IpAddress(ipAddrString);
        } catch (NumberFormatException e) {
            StandardDialog2.showMessage(this,
                    "Multicast Group IP Address is not valid. It must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.",
                    2);
            
            panel.groupAddressField.selectAll();
            panel.groupAddressField.requestFocus();
            
            return false;
        }
        
        if ( !groupAddress.toString().equals("0.0.0.0") &&
             (groupAddress.isLessThan(MulticastRoutingConfig.MULTICAST_BASE) ||
              groupAddress.isGreaterOrEqual(MulticastRoutingConfig.RESERVED_RANGE_START))) {
            StandardDialog2.showMessage(this, 
                    "Multicast Group IP Address must either be 0.0.0.0 or in the range of 224.x.x.x to 239.x.x.x.",
                    2);
            
            panel.groupAddressField.selectAll();
            panel.groupAddressField.requestFocus();
            
            return false;
        }
	
        if (!Netmask.isValidMask(maskString)) {
            StandardDialog2.showMessage(this, "The Netmask is not valid. ", 2);
            panel.netmaskField.requestFocus();
            return false;
        }
        else if (!com.cisco.pdm.pdmdata.IpAddress.isInSubnet(ipAddrString, maskString)) {
            StandardDialog2.showMessage(this, 
                    "Netmask does not match the Group IP address. \n" + 
                    "To specify a host, use netmask 255.255.255.255. To specify a network, " + 
                    "for example 224.5.0.0/16, use netmask 255.255.0.0.",
                    2);
            panel.netmaskField.requestFocus();
            return false;
        }
        
        // Reject duplicate entries
        if (null != entries)
        {
            // Table columns 0, 1 and 2 are read as action, address and mask, and each is compared
            // by its string form, ignoring case, against the trimmed inputs.
            int actionIndex = 0;
            int ipAddressIndex = 1;
            int maskIndex = 2;
            int rowCount = entries.getRowCount();
            for (int index = 0; index < rowCount; index++) {
                if (entries.getValueAt(index, actionIndex).toString()
                		.equalsIgnoreCase(action) // case-insensitive
                && 
                entries.getValueAt(index, ipAddressIndex).toString().
                		equalsIgnoreCase(ipAddrString) &&
                entries.getValueAt(index, maskIndex).toString()
                	.equalsIgnoreCase(maskString)) {
                    StandardDialog2.showMessage(this, "The entry you are trying to create already exists.", 2);
                	return false;
                }
            }
        }
        return true;
    }
    
    public String getGroupAddress() {
        return panel.groupAddressField.getText().trim(); // remove whitespace
    }

    public String getNetmask() {
    	return panel.netmaskField.getMaskText().trim();
    }
    
    public String getAction() {
        return panel.actionCombo.getSelectedItem().toString().trim();
    }
    
    @Override
    public boolean isCancelAllowed() {
        return true;
    }
    
    @Override
    public String getCaption() {
        return "aei_neighbor_filter_entry";
    }
    
    public void populate(FilterRuleTableModel entries_, String address, String mask, String action) {
    	entries = entries_;
        // The fields are filled only when all three values are given; a single null resets the
        // form to the first mask, an empty address and the first action.
        if (address != null && mask != null && action != null) {
        	panel.netmaskField.setMaskText(mask);
            panel.groupAddressField.setText(address);
            panel.actionCombo.setSelectedItem(action);
        } else {
            panel.netmaskField.setSelectedIndex(0);
            panel.groupAddressField.setText("");
            panel.actionCombo.setSelectedIndex(0);
        }
    }
}

