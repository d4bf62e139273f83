/*
 * Binds the DHCP network scope in the policy's DNS attributes to an inherit check box and a text
 * field. It also checks that any entered value is an IP address.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.TextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

/**
 * DHCP Scope text field.
 */
class DhcpScopeOption
    extends TextFieldBinding
    implements ValueBinding
{
    DhcpScopeOption(GeneralPanel panel)
    {
        super(panel.dhcpScopeInheritCheckBox,
              panel.dhcpScopeField);
    }

    public void load(GroupPolicyAttributeList gpa)
    {
        loadValue(gpa.getDnsAttributes()
                        .getDhcpNetworkScope());
    }

    public void save(GroupPolicyAttributeList gpa)
    {
        saveValue(gpa.getDnsAttributes()
                        .getDhcpNetworkScope());
    }

    public String validate(GroupPolicyAttributeList gpa)
    {
        // Blank text after trimming is accepted, so an empty scope passes. Anything else must pass
        // IpAddress.isValidAddress.
        String ip = textField.getText().trim();
        if (ip.length() == 0)
            return null;

        if (!IpAddress.isValidAddress(ip)) {
            // Focus returns to the field so the user can correct the address.
            textField.requestFocus();
            return
                            "Please enter a valid IP address in DHCP Scope field.";
        }

        return null;
    } //validate()

} //class DhcpScopeOption
