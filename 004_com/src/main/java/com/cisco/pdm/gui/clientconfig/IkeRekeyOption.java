package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class IkeRekeyOption extends RadioPairBinding implements ValueBinding {

    IkeRekeyOption(IpSecPanel panel){
        super("IKE Re-key on Re-authentication",
            panel.reauthInheritBox,
            panel.reauthEnableRadio,
            panel.reauthDisableRadio);
        // Assigned after super(), so the initially selected radio follows the default group
        // policy's IKE re-key default instead of a fixed constant.
        firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getSessionAttributes().getReXauth().getBoolean();
    }

    /**
     * Initialize the GUI from the policy object
     * @param attrs attributes for the Group Policy
     */
    public void load(GroupPolicyAttributeList attrs) {
        // The IKE re-key setting is stored with the IPSec attributes.
        loadBoolean(attrs.getSessionAttributes().getReXauth());
    }

    /**
     * Save the user input (GUI) to the model
     * @param attrs attributes for the Group Policy
     */
    public void save(GroupPolicyAttributeList attrs) {
        saveBoolean(attrs.getSessionAttributes().getReXauth());
   }
}
