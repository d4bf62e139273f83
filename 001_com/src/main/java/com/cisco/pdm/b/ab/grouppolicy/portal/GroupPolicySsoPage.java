package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.panel.TreePanel;

/**
 * Vpn group policy single sign-on page
 * 
 */
public class GroupPolicySsoPage extends ValidatorGroup {

	/**
	 * Creates customized GroupPolicy - Single Sign-On Page
	 */
	public GroupPolicySsoPage(TreePanel panel) {
		super(panel, new SingleSignOnPanel());

		// setup webvpn group policy page
		SingleSignOnPanel content = (SingleSignOnPanel) component;
		// The server combo and Manage button go to TunnelNetworkEditor; the auto sign-on table and
		// its Add, Edit and Delete buttons go to WebVpnAddressPanel.
		setValidators(new BindingItem[] { 
				new TunnelNetworkEditor(
						content.singleSignOnInherit, content.ssoServerCombo,
						content.manageButton, getContext()
				),
				new WebVpnAddressPanel(
						content.autoSignonInherit, content.autoSignonTable,
						content.addButton, content.editButton,
						content.deleteButton, getContext()
				)
		});
	}

	/**
	 * Gets this pages help topic
	 */
	@Override
	public String getHelpTopic() {
		return "group_policy_sso";
	}
}
