/*
 * Ties the inherit checkbox and the enable/disable radio pair from a HardwareClientPanel to the
 * secure unit authentication connection attribute, through the base loadBoolean and saveBoolean.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class InteractiveAuthAttribute extends RadioPairBinding implements ValueBinding {

        InteractiveAuthAttribute(HardwareClientPanel rP) {
            super("Require Interactive Client Authentication",
                  rP.interactiveAuthInherit, rP.interactiveAuthEnable,
                  rP.interactiveDisable);
            // Seeds firstSelected from the default policy's value. validate always returns null.
            firstSelected = DefaultGroupPolicy.DEFAULT_POLICY
                                .getAttributes().getConnectionAttributes()
                                .getSecureUnitAuthentication().getBoolean();
        }

        public void save(GroupPolicyAttributeList f) {
            saveBoolean(f.getConnectionAttributes().getSecureUnitAuthentication());
        }

        public void load(GroupPolicyAttributeList f) {
            loadBoolean(f.getConnectionAttributes().getSecureUnitAuthentication());
        }

        public String validate(GroupPolicyAttributeList f) {
            return null;
        }
    };
