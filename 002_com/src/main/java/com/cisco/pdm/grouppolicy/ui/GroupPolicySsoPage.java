/*
 * Tab page for single sign-on. It binds a server combo and an auto sign-on server list, each with
 * its own inherit check box, to two setting editors over a SingleSignonPanel.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.ui.config.grouppolicy.common.GroupPolicyTabPage;
import com.cisco.pdm.ui.config.grouppolicy.common.SettingEditor;
import com.cisco.pdm.ui.editor.ConfigEditor;

public class GroupPolicySsoPage extends GroupPolicyTabPage {

	public GroupPolicySsoPage(ConfigEditor editor) {
		super(editor, new SingleSignonPanel());
		// The cast is safe because super received this SingleSignonPanel as contentPanel.
		SingleSignonPanel panel = (SingleSignonPanel) contentPanel;
		setSettingEditors(new SettingEditor[] {
				new SsoServerSetting(panel.inheritSsoCheck, panel.ssoServerCombo, panel.manageButton, getConfigContext()),
				new AutoSignonSetting(panel.inheritAutoCheck, panel.serverList, panel.addButton, panel.editButton, panel.deleteButton, getConfigContext()) });
	}

	@Override
	public String getHelpId() {
		return "group_policy_sso";
	}
}
