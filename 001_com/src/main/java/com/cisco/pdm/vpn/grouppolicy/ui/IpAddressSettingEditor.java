/*
 * Binds an Inherit checkbox and a text field to the DHCP network scope in a group policy's DNS
 * attributes. It adds an IP address check on top of the base TextFieldPanel validation.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.TextFieldPanel;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Widget binding UI to data for IP address setting
 */
public class IpAddressSettingEditor extends TextFieldPanel {
    public IpAddressSettingEditor(JCheckBox inheritCheck,
                                  JTextField textField,
                                  ManagerApplet app) {
        super(inheritCheck, textField, app);
    }

    /**
     * The data argument must be a GroupPolicy, or the cast throws ClassCastException.
     */
    @Override
    protected Setting selectState(Object data) {
        return ((GroupPolicy) data).getRequiredAttributes().getDnsAttributes().getDhcpNetworkScope();
    }

    /**
     * Checks run in order: base validation first, then a selected Inherit box or blank text
     * passes, then IpAddress.isValidAddress tests the trimmed text. On failure the text is
     * selected, focus returns to the field and the message names it. For example, a field named
     * DHCP Scope gives "DHCP Scope has invalid IP address."
     */
    @Override
    protected boolean validateState(Setting setting) {
        if (!super.validateState(setting))
            return false;

        if (checkBox.isSelected())
            return true;

        if (textField.getText().trim().length() == 0)
            return true;

        if (!IpAddress.isValidAddress(textField.getText().trim())) {
            String msg = textField.getName() + " has invalid IP address.";
            textField.selectAll();
            textField.requestFocus();
            showMessage(msg);
            return false;
        }

        return true;
    }
}
