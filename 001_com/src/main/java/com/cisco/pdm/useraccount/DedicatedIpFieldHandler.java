/*
 * Binds a user's dedicated IPv4 address and subnet mask between a text field, a mask combo box and
 * a LocalUser's attributes. applyValue copies the stored address and mask into the widgets.
 * revertValue writes the trimmed field text and the combo's editor text back into the attributes,
 * and isValid checks that pair. activate highlights the field, its label and the mask combo
 * through one focus overlay. getKeywords lists the terms a search can match to reach this binding.
 */
package com.cisco.pdm.useraccount;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.config.LocalUser;
import com.cisco.pdm.pdmdata.config.LocalUser.Attributes2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FocusOverlay;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class DedicatedIpFieldHandler implements BindingItem
{
    private JTextField ipField = null;
    private JComboBox maskCombo = null;
    /**
     * One overlay per handler, reused on every activate call.
     */
    private FocusOverlay overlay = new FocusOverlay();

    DedicatedIpFieldHandler(JTextField ipField, JComboBox maskCombo)
    {
        this.ipField = ipField;
        this.maskCombo = maskCombo;
    }

    @Override
    public void activate()
    {
        // The label is looked up each time the handler is activated, so the overlay covers
        // whatever label is attached to the field at that moment.
        JLabel label = AbstractComponentRowEditor.findLabelFor(this.ipField);
        this.overlay.attachToTargets(this.ipField, new JComponent[]{label, this.maskCombo});
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{"vpn-framed-ip-address", "Dedicated IP Address", "IP Address"};
    }

    @Override
    public void applyValue(Object model)
    {
        Attributes2 atributes = ((LocalUser) model).getAttributes();
        this.ipField.setText(atributes.getFramedIpv4Address());
        this.maskCombo.setSelectedItem(atributes.getFramedIpv4Mask());
    }

    @Override
    public ManagerApplet getContext()
    {
        return null;
    }

    @Override
    public void revertValue(Object model)
    {
        Attributes2 atributes = ((LocalUser) model).getAttributes();
        atributes.setFramedIpv4Address(this.ipField.getText().trim());
        // The mask is read from the combo's editor rather than its selected item, so text typed
        // into the combo is what gets stored.
        atributes.setFramedIpv4Mask((String) this.maskCombo.getEditor().getItem());
    }

    @Override
    public boolean isValid(Object model)
    {
        JComponent errorComp = null;
        String errorMsg = null;
        String address = this.ipField.getText().trim();
        String netmask = (String) this.maskCombo.getEditor().getItem();
        // A null editor item is treated as an empty mask so the length checks below cannot throw.
        if (netmask == null) netmask = "";

        if (address.length() != 0 && !IpAddress.isValidAddress(address))
        {
            errorComp = this.ipField;
            errorMsg = "Dedicated IP Address is not valid.";
        }
        else if (netmask.length() != 0 && !NetworkMask.isValidMaskString(netmask))
        {
            errorComp = this.maskCombo;
            errorMsg = "Dedicated Subnet Mask is not valid.";
        }
        else if (address.length() == 0 && netmask.length() != 0)
        {
            errorComp = this.ipField;
            errorMsg = "Dedicated IP Address cannot be empty.";
        }
        else if (address.length() != 0 && netmask.length() == 0)
        {
            errorComp = this.maskCombo;
            errorMsg = "Dedicated Subnet Mask cannot be empty.";
        }
        else if (address.length() != 0 && netmask.length() != 0)
        {
            // Reached only when both values are non-empty and have passed their format checks.
            IpAddress ip = new IpAddress(address);
            if (ip.isBroadcastAddress(netmask))
            {
                errorComp = this.ipField;
                errorMsg = "You may not use a broadcast address as the Dedicated IP Address.";
            }
        }

        if (errorMsg != null)
        {
            // The failing widget gets focus, and the address field also has its text selected,
            // before a modal error dialog opens over the widget's parent; the caller then gets
            // false.
            errorComp.requestFocus();
            if (errorComp == this.ipField)
            {
                this.ipField.selectAll();
            }
            JOptionPane.showMessageDialog(errorComp.getParent(), errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }
}
