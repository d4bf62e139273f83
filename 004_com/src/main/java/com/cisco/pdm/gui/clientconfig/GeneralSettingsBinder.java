package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributes;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

/**
 * Binds the GUI components for General Settings to the general
 * group policy attributes.
 */
class GeneralSettingsBinder implements PolicyItem {
	
	private GroupPolicyAttribute[] bindings;

	
	/**
	 * Create the binder for the given <code>GeneralPanel</code>.
	 */
	GeneralSettingsBinder(GeneralPanel panel){
		// Each binding pairs an Inherit checkbox with the controls it governs. Array order decides
		// which validation message is reported first.
		bindings = new GroupPolicyAttribute[] {
			new GroupPolicyAttribute.FilterAttribute(
					panel.accessHoursInheritCheckBox, 
					panel.accessHoursCombo,
					panel.newButton),
				
			new GroupPolicyAttribute.AclAttribute(
					panel.filterInheritCheckBox,
					panel.filterCombo,
					panel.manageButton),
					
			new GroupPolicyAttribute.SimultaneousLoginsAttribute(
					panel.simultaneousLoginsInheritCheckBox, 
					panel.simultaneousLoginsField),
			
			
			new GroupPolicyAttribute.MaxConnectionTimeAttribute(
					panel.maxConnectTimeInheritCheckBox, 
					panel.unlimitedConnectTimeCheckBox,
					panel.maxConnectTimeField,
					panel.maxConnectTimeUnitLabel),
					
			new GroupPolicyAttribute.IdleTimeoutAttribute(
				panel.idleTimeoutInheritCheckBox,
				panel.unlimitedIdleTimeCheckBox, 
				panel.idleTimeoutField,
				panel.idleTimeoutUnitLabel),
					
			new GroupPolicyAttribute.TunnelingProtocolAttribute(
					panel.tunnelingInheritCheckBox,
					panel.ipsecCheckBox, 
					panel.l2tpOverIpsecCheckBox, 
					panel.webVpnCheckBox)
		};
	}
	
	/**
	 * Load the controls from the model.
	 * (model 2 view)
	 * @param attrs source group policy attributes.
	 */
	public void save(GroupPolicyAttributeList attrs) {
		
		GroupPolicyAttributes general = attrs.getGeneralAttributes();
		for(int i=0; i<bindings.length; ++i){
			bindings[i].loadFromPolicy(general);
		}
	}
	
	/**
	 * Store the controls' state in the model.
	 * (view 2 model)
	 * @param attrs group policy attributes to be updated.
	 */
	public void load(GroupPolicyAttributeList attrs) {
		GroupPolicyAttributes general = attrs.getGeneralAttributes();
		for(int i=0; i<bindings.length; ++i){
			bindings[i].saveToPolicy(general);
		}
	}
	
	/**
	 * Validate user input.
	 * @param attrs the model
	 * @return error message or null
	 */
	public String validate(GroupPolicyAttributeList attrs) {
		// Returns the first non-null message in binding order. Null means every binding passed; an
		// empty array would also give null.
		GroupPolicyAttributes general = attrs.getGeneralAttributes();
		for(int i=0; i<bindings.length; ++i){
			String msg = bindings[i].validate(general);
			if( msg!=null ) 
				return msg;
		}
		return null;
	}
}
