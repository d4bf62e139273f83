package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.RadioPairBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

class PerfectForwardSecrecyOption extends RadioPairBinding implements ValueBinding {

	PerfectForwardSecrecyOption(IpSecPanel panel){
		super("Perfect Forward Secrecy",
			panel.pfsInheritBox,
			panel.pfsEnableRadio,
			panel.pfsDisableRadio);
		// Assigned after super(), so the initial radio choice follows the default group policy's
		// PFS default.
		firstSelected = DefaultGroupPolicy.DEFAULT_POLICY.getAttributes().getSessionAttributes().getPfs().getBoolean(); 
	}


	/**
	 * Initialize the GUI from the policy object
	 * @param attrs attributes for the Group Policy
	 */
	public void load(GroupPolicyAttributeList attrs) {
		// The PFS setting is read from and written to the IPSec attributes.
		loadBoolean(attrs.getSessionAttributes().getPfs());
	}

	/**
	 * Save the user input (GUI) to the model
	 * @param attrs attributes for the Group Policy
	 */
	public void save(GroupPolicyAttributeList attrs) {
		saveBoolean(attrs.getSessionAttributes().getPfs());
	}
}
