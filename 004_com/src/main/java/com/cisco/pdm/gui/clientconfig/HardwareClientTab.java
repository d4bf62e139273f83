package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * HardwareClientTab is the tabbed page that handles user input and validation for
 * the group policy Hardware Client tab. The settings are 
 * displayed in the <code>HardwareClientPanel</code>.
 *
 */
public class HardwareClientTab implements TabbedPageController.TabPage {
	
	/**
	 * Field initializers run in textual order, so panel must stay declared above sections; moved
	 * below, every section would be built with a null panel.
	 */
	HardwareClientPanel panel = new HardwareClientPanel();  
	private TabbedPageController host;  // The container of the tab
	
	/**
	 * Array order sets the load/save order and which error is reported first, since validate()
	 * stops at the first section returning a message.
	 */
	private ValueBinding[] sections = {
		new InteractiveAuthAttribute(panel),
		new IndividualAuthOption(panel),
		new CiscoPhoneBypassPanel(panel),
		new LeapBypassRow(panel),
		new NetworkExtensionModeAttribute(panel),
		new IdleTimeoutRow(panel)
	};
	
	/**
	 * Create the <code>HardwareClientTab</code> object.
	 * @param pages the tabbed page container that contains the tab.
	 * @param type the policy type; 1 hides the Inherit checkboxes.
	 */
	public HardwareClientTab(TabbedPageController pages, int type) {
		this.host = pages;
		// Type 1 hides the Inherit checkboxes. Any other value keeps the full layout.
		if (type == 1) {
			hideInheritAndShift(panel, panel.phoneBypassInherit);
		}		
	}

	/**
	 * Hide the Inherit checkboxes and shift the controls right of the first Inherit checkbox to the left.
	 * @param panel the JPanel to reformat
	 * @param inherit not used
	 */
	private void hideInheritAndShift(JPanel panel, JCheckBox inherit){
		// hide the Inherit checkboxes
		Component[] comps = panel.getComponents();
		// Checkboxes are matched by their label text "Inherit", so a relabelled one stays visible.
		// Only direct children of the panel are scanned, not nested containers.
		for(int i=0; i<comps.length; ++i){
			if( comps[i] instanceof JCheckBox &&
					((JCheckBox)comps[i]).getText().equals("Inherit")){
				comps[i].setVisible(false);
			}
		}
		
		// shift other controls left
		int x = this.panel.interactiveAuthInherit.getBounds().x;
		for(int i=0; i<comps.length; ++i){
			// getBounds hands back a separate Rectangle, so the shifted value only takes effect
			// through the setBounds call below.
			Rectangle bounds = comps[i].getBounds();
			if( bounds.x>x ){
				bounds.x -= 80;
				comps[i].setBounds(bounds);
			}
		}

		this.panel.descriptionLabel.setVisible(false);
	}
	
	/**
	 * Return the name of the help file for this tab page.
	 * @return the name of the HTML help file.
	 */
	public String getHelpURL() {
		return "ae_internal_group_policy_hardware_client_tab";
	}
	
	/**
	 * Return the display component for this Tab
	 * @return the display component
	 */
	public Component getComponent() {
		return panel;
	}
	
	/**
	 * Refresh the controls (model to view)
	 */
	public void refresh() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attrs = policy.getAttributes();
		for(int i=0; i<sections.length; ++i){
			sections[i].load(attrs);
		}
	}

	/**
	 * Apply changes to the attributes (view to model)
	 */
	public void applyChanges() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attrs = policy.getAttributes();

		for(int i=0; i<sections.length; ++i){
			sections[i].save(attrs);
		}
	}
	
	/**
	 * Validate any user input
	 * @return true if the user input is valid; false otherwise. 
	 */
	public boolean validate() {
		GroupPolicy policy = (GroupPolicy) host.getAttributes();
		GroupPolicyAttributeList attr = policy.getAttributes();
		String msg = null;
		// Stops at the first section that returns a message; later sections are not validated in
		// that pass.
		for(int i=0; i<sections.length && msg==null; ++i){
			msg = sections[i].validate(attr);
		}

		if (msg == null){
			return true;
		}
		
		PromptDialog.displayMessage(panel, msg, 2);
		return false;
	}

	/**
	 * Always returns true.
	 */
	public boolean isDirty() {
		// Unconditionally true, so this tab does no change tracking of its own.
		return true;
	}
}
