package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.TextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

/**
 * Split tunnel DNS Option
 */
class SplitTunnelDnsOption extends TextFieldBinding implements ValueBinding {

    /**
     * Construct the option for the given panel's controls.
     */
    SplitTunnelDnsOption(ClientConfigPanel panel) {
        super(panel.splitTunnelDnsInherit, panel.splitTunnelDnsField);
    }

    /**
     * Save user input (view) to the model.
     */
    public void save(GroupPolicyAttributeList attrs) {
        saveValue(attrs.getClientAttributes().getSplitDns());
    }

    /**
     * Load view with values from the model
     */
    public void load(GroupPolicyAttributeList attrs) {			
        loadValue(attrs.getClientAttributes().getSplitDns());
    }

    /**
     * Validate user inputs
     */
    public String validate(GroupPolicyAttributeList attrs) {
        // A disabled field is never checked, so its text cannot block applying changes.
        if( !textField.isEnabled())
            return null;
        // Runs of spaces are normalized before the check. Only results 1 and 16 produce a message;
        // every other result, including 0, passes.
        int flags = attrs.getClientAttributes().getSplitDns().validateLength(normalizeSpaces(textField.getText()));
        switch(flags) {
            case 1:
                return "Split Tunnel DNS Names field has invalid domain name.";
            case 16:
                return "Split Tunnel DNS Names field cannot exceed 255 characters.";
            default:
                return null;
        }
    }
}
