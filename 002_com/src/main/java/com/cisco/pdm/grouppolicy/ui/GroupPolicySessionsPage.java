/*
 * Tab page for session limits. It builds a SessionsPanel and binds four setting editors to its
 * widgets: maximum connect time with its alert, simultaneous logins, idle timeout, and access
 * restriction.
 */
package com.cisco.pdm.grouppolicy.ui;

import com.cisco.pdm.ui.config.grouppolicy.common.GroupPolicyTabPage;
import com.cisco.pdm.ui.config.grouppolicy.common.SettingEditor;
import com.cisco.pdm.ui.editor.ConfigEditor;
import com.cisco.pdm.b.ab.grouppolicy.portal.SpinnerSettingEditor;
import com.cisco.pdm.monitor.SessionsPanel;

public class GroupPolicySessionsPage extends GroupPolicyTabPage
{
	public GroupPolicySessionsPage(ConfigEditor editor)
	{
		super(editor, new SessionsPanel());
		// contentPanel is the SessionsPanel passed to super, so the cast always holds here.
		SessionsPanel panel = (SessionsPanel)contentPanel;
		
		// Each editor gets its inherit check box and the controls it enables or disables, plus the
		// page's config context for reading and writing the policy.
		setSettingEditors(new SettingEditor[] {
			new MaximumConnectTimeSetting (panel.connectTimeInheritCheck, 
				panel.connectTimeUnlimitedCheck, 
				panel.connectTimeField, 
				panel.alertInheritCheck,
				panel.alertNoneCheck, 
				panel.alertField, 
				getConfigContext()),
			new SpinnerSettingEditor(panel.loginsInheritCheck, 
				panel.loginsField, 
				getConfigContext()),
			new IdleTimeoutSetting(panel.idleTimeoutInheritCheck, panel.idleTimeoutNoneCheck, panel.idleTimeoutField, getConfigContext()),
			new RestrictionSetting(panel.restrictionInheritCheck, 
					panel.restrictionCombo, 
					panel.restrictionManageButton, 
					getConfigContext()),
		});
	}

	@Override
	public String getHelpId()
	{
		return "group_policy_sessions";
	}
}
