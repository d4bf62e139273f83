package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.Component;

/**
 * IpsecTab is the tabbed page that handles user input and validation for
 * the group policy IPSec tab. The settings are 
 * displayed in the <code>IpSecPanel</code>.
 *
 */
class IpsecTab implements TabbedPageController.TabPage {

	private IpSecPanel ipsecPanel = new IpSecPanel();  // View
	private TabbedPageController host;  // The container of the tab

	/** 
	 * Views and Models as contained in the GUI
	 */
	private ValueBinding[] sections = {
		new IkeRekeyOption(ipsecPanel),
		new PerfectForwardSecrecyOption(ipsecPanel),
		new IpCompressionRow(ipsecPanel),
		new DependentPolicyAttribute(ipsecPanel)
	};
	
	/**
	 * Built from ipsecPanel, so it must stay declared after it. It is kept outside sections
	 * because its value lives in the general attributes, and validate() never checks it.
	 */
	private GroupPolicyAttribute ikeSettings = new GroupPolicyAttribute.ProfileAttribute(
				ipsecPanel.tunnelGroupLockInheritBox, 
				ipsecPanel.tunnelGroupLockCombo);
	
	/**
	 * Create a <code>IpsecTab</code> object.
	 * @param pages the tabbed page container.
	 * @param type the policy type; 1 hides the Inherit checkboxes.
	 */
	public IpsecTab(TabbedPageController pages, int type) {
		
		host = pages;
				
		// Remove Inherit checkboxes
		if( type == 1 ) {
			ipsecPanel.hintLabel.setVisible(false);
			ClientConfigTab.hideInheritCheckboxes(ipsecPanel);
			// This tab shifts by 75 pixels, while the General tab uses 80.
			ClientConfigTab.adjustLayout(ipsecPanel,75);
		}
	}

	/**
	 * Return the name of the help file for this tab page.
	 * @return the name of the HTML help file.
	 */
	public String getHelpURL() {
		return "ae_internal_group_policy_ipsec_tab";
	}
	
	/**
	 * Refresh the controls (model to view)
	 */
	public void refresh() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attrs = policy.getAttributes();

		// Sections load first, then the tunnel group lock from the general attributes.
		for( int i=0; i<sections.length; ++i ) {
			sections[i].load(attrs);
		}

		// this setting is kept with the general attributes
		ikeSettings.loadFromPolicy(attrs.getGeneralAttributes());
	}
	
	/**
	 * Apply changes to the attributes (view to model)
	 */
	public void applyChanges() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attrs = policy.getAttributes();

		for( int i=0; i<sections.length; ++i ) {
			sections[i].save(attrs);
		}
		
		// this setting is kept with the general attributes
		ikeSettings.saveToPolicy(attrs.getGeneralAttributes());
	}
	
	/**
	 * Validate any user input
	 * @return true if the user input is valid; false otherwise. 
	 */
	public boolean validate() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attr = policy.getAttributes();
		
		String msg = null;
		// Stops at the first section message. The tunnel group lock setting is not validated here.
		for(int i=0; i<sections.length && msg==null; ++i){
			msg = sections[i].validate(attr);
		}
		if (msg == null){
			return true;
		}
		
		PromptDialog.displayMessage(ipsecPanel, msg, 2);
		return false;
	}

	/**
	 * Always returns true.
	 */
	public boolean isDirty() {
		return true;
	}

	/**
	 * Return the display component for this Tab
	 * @return the display component
	 */
	public Component getComponent() {
		return ipsecPanel;
	}
}
