/*
 * Editor page for portal timeout settings. It wraps a TimeoutMessagePage and passes its tooltip
 * check box and message areas to a single PortalTimeoutPage editor.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.pdm.portal.editor.fields.AbstractConfigPanel;
import com.cisco.pdm.portal.editor.fields.PortalTimeoutPage;
import com.cisco.pdm.panel.TreePanel;

public class TimeoutPage extends EditorPage {

	TimeoutMessagePage timeoutModel = (TimeoutMessagePage) getComponent();

	public TimeoutPage(TreePanel treePanel) {
		super(treePanel, new TimeoutMessagePage());
		// The session message area is passed before the idle message area.
		editors = new AbstractConfigPanel[] { new PortalTimeoutPage(
				timeoutModel.alertTooltipBox, timeoutModel.sessionMessageArea,
				timeoutModel.idleMessageArea, getContext()) };
	}
	
	@Override
	public String getHelpTopic() {
		return "cust_editor_portal_timeout_page";
	}

}
