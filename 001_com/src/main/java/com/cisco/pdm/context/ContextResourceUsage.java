package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Context Resource Usage tab of system monitoring: the per-context usage views ("show resource
 * usage" counters), management connections and VPN.
 */
public final class ContextResourceUsage extends TreeNodePanel {

	private static final String CONNECTIONS_TITLE = "Management Connections";
	private static final String VPN_TITLE = "VPN";

	public ContextResourceUsage(String s, String s1, ManagerApplet managerApplet) {
		super(s, s1, managerApplet);
	}

	public void buildItems() {
		addItemWithPanel(CONNECTIONS_TITLE, "context_resource_usage",
				ImageResources.resourceGraphsImage, null, new ConnectionUsageView());
		addItemWithPanel(VPN_TITLE, "context_resource_usage",
				ImageResources.resourceGraphsImage, null, new VpnConnectionTable());
		defaultSelection = CONNECTIONS_TITLE;
	}
}
