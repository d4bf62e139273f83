/*
 * Builds the group policy sessions page on a WebVpnSettingsPanel and binds its controls to four
 * setting editors. Each editor receives an inherit check box, the controls it drives, and the page
 * context.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.panel.TreePanel;

/**
 * Vpn group policy sessions page
 * 
 */
public class GroupPolicySessionsPage extends ValidatorGroup {

	/**
	 * Creates customized GroupPolicy - Sessions Page
	 */
	public GroupPolicySessionsPage(TreePanel panel) {
		// The superclass stores the new panel as component, and the next line casts it back to
		// reach the panel's package-visible fields.
		super(panel, new WebVpnSettingsPanel());

		// setup webvpn group policy page
		WebVpnSettingsPanel content = (WebVpnSettingsPanel) component;
		// The array order decides the order in which the base class handles the editors.
		setValidators(new BindingItem[] {
				new ProfileComboPanel(
						content.inheritStorageBox,
						content.storageTypeCombo, content.schemeLabel,
						content.storageLocationField,
						content.usernameField,
						content.passwordField, getContext()
				),
				new SpinnerSettingEditor(
						content.inheritKeyBox,
						content.storageKeyField, getContext()
				),
				new KbLimitPolicyPanel(
						content.inheritTxSizeBox,
						content.transactionSizeField,
						content.unitLabel, getContext()
				),
				new StorageObjectsPolicyPanel(
						content.inheritObjectsBox, content.cookiesBox,
						content.credentialsBox, getContext()
				)
		});
	}

	/**
	 * Gets this pages help topic
	 */
	@Override
	public String getHelpTopic() {
		// Key the help system uses to find this page's topic.
		return "group_policy_sessions";
	}
}
