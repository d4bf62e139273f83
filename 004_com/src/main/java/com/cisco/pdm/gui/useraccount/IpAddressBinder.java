/*
 * Binds the dedicated IP address field and the editable subnet mask combo of a VpnPolicyPanel to
 * the framed IPv4 address and mask of Attributes2. validate checks the pair and returns the first
 * problem as a message, moving focus to the field at fault. It returns null when the pair is
 * acceptable, including when both values are blank.
 */
package com.cisco.pdm.gui.useraccount;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class IpAddressBinder implements FieldBinder {
    private JTextField ipField;
    private JComboBox subnetMaskCombo;

    IpAddressBinder(VpnPolicyPanel pane) {
        ipField = pane.ipAddressField;
        subnetMaskCombo = pane.subnetMaskCombo;

        // The blank first entry lets the mask be left empty; other masks can still be typed
        // because the combo is editable.
        subnetMaskCombo.addItem("");
        subnetMaskCombo.addItem("255.255.255.255");
        subnetMaskCombo.addItem("255.255.255.0");
        subnetMaskCombo.addItem("255.255.0.0");
        subnetMaskCombo.addItem("255.0.0.0");
    }

    public void load(Attributes2 ua) {
        ipField.setText(ua.getFramedIpv4Address());

        String mask = ua.getFramedIpv4Mask();
        subnetMaskCombo.setSelectedItem(mask);
    }

    public void save(Attributes2 ua) {
        ua.setFramedIpv4Address(ipField.getText().trim());

        // Reads the editor text rather than the selected item, so a mask that was typed but not
        // yet committed is still saved.
        String netmask = (String)subnetMaskCombo.getEditor().getItem();
        ua.setFramedIpv4Mask(netmask);
    }

    public String validate(Attributes2 ua) {
        String addr = ipField.getText().trim();
        String netmask = (String)subnetMaskCombo.getEditor().getItem();
        if (netmask == null) {
            netmask = "";
        }

        IpAddress ipAddr = null;
        SubnetMask mask = null;
        String err = null;

        if (addr.length() != 0 && !IpAddress.isValidAddress(addr)) {
            err = "Please enter a legal value in the IP Address field.";
            ipField.requestFocus();
            return err;
        }

        if (netmask.length() != 0 && !SubnetMask.isValidMask(netmask)) {
            err = "Please enter a legal value in the Subnet Mask field.";
            subnetMaskCombo.requestFocus();
            return err;
        }

        if (addr.length() == 0 && netmask.length() != 0) {
            err = "Please enter a value in the IP Address field.";
            ipField.requestFocus();
            return err;
        }
        if (addr.length() != 0 && netmask.length() == 0) {
            err = "Please enter a value in the Subnet Mask field.";
            subnetMaskCombo.requestFocus();
            return err;
        }

        if (addr.length() != 0 && netmask.length() != 0) {
            ipAddr = new IpAddress(addr);
            mask = new SubnetMask(netmask);

            // Only reached with both values present; the broadcast test is left to
            // IpAddress.isBroadcastOf with the mask text.
            if (ipAddr.isBroadcastOf(netmask)) {
                err = "You may not assign a broadcast address as the Dedicated IP Address.";
                ipField.requestFocus();
                return err;
            }
        }

        return null;
    }
}
