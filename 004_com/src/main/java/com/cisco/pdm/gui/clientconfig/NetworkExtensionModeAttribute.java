/*
 * Ties the inherit checkbox and enable/disable radio pair from a HardwareClientPanel to the
 * network extension mode connection attribute, through the base loadBoolean and saveBoolean.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class NetworkExtensionModeAttribute extends RadioPairBinding
                                    implements ValueBinding {

        NetworkExtensionModeAttribute(HardwareClientPanel rP) {
            super("Allow Network Extension Mode",
                  rP.networkExtensionInherit, rP.networkExtensionEnable,
                  rP.networkExtensionDisable);
            // firstSelected starts from the default policy's boolean. validate accepts every input
            // by returning null.
            firstSelected = DefaultGroupPolicy.DEFAULT_POLICY
                                .getAttributes().getConnectionAttributes()
                                .getNetworkExtensionMode().getBoolean();
        }

        public void save(GroupPolicyAttributeList f) {
            saveBoolean(f.getConnectionAttributes().getNetworkExtensionMode());
        }

        public void load(GroupPolicyAttributeList f) {
            loadBoolean(f.getConnectionAttributes().getNetworkExtensionMode());
        }

        public String validate(GroupPolicyAttributeList f) {
            return null;
        }
    };
