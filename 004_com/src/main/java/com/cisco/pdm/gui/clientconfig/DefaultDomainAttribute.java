/*
 * Ties the default-domain text field and its inherit checkbox, taken from a ClientConfigPanel, to
 * the default-domain setting in a group policy's DNS attributes. Load and save go through the
 * inherited loadValue and saveValue. Validation checks the trimmed text with
 * SystemConfig.isValidDomainName.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.TextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class DefaultDomainAttribute extends TextFieldBinding
                             implements ValueBinding {
        
    DefaultDomainAttribute(ClientConfigPanel rP) {
        super(rP.defaultDomainInherit, rP.defaultDomainField);
    }
    
    public void save(GroupPolicyAttributeList f) {
        saveValue(f.getDnsAttributes().getDefaultDomain());
    }
    
    public void load(GroupPolicyAttributeList f) {
        loadValue(f.getDnsAttributes().getDefaultDomain());
    }
    
    /**
     * Returns null when the field is disabled or the name is valid. Otherwise it moves focus to
     * the field and returns a message for the user.
     */
    public String validate(GroupPolicyAttributeList f) {
        if(!textField.isEnabled())
            return null;
        String msg = null;
        if (!SystemConfig.isValidDomainName(
            textField.getText().trim())) {
            textField.requestFocus();
            // The length only chooses the message. For example, 260 trimmed characters gives
            // overchars 5 and the "exceeds the limit by 5 characters" text, while any shorter
            // invalid name falls through to the general format message.
            int overchars = textField.getText().trim()
                            .length() - 255;
            if (overchars > 0) {
                msg = (new StringBuffer(
                           "Default Domain name cannot contain more than 255 characters."
                          )).append("Your input exceeds the limit by ")
                          .append(overchars)
                          .append(" characters.")
                          .toString();
                return msg;
            }
            msg = "The Domain Name is not valid.\n"
                  + "The Domain Name can contain only letters, digits, "
                  + "and the characters '.' or '-'.  It can consist of "
                  + "multiple sections, each separated by a '.'.  "
                  + "Each section must start and end with a letter or digit.";
        }
        return msg;
    }
};
