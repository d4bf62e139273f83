/*
 * Tree node panel with one "Sessions" item that shows a VpnSessionSummaryPanel under the
 * "vpn_sessions" id. buildItems reuses the same title as the default selection, so the two always
 * match.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.monitor.VpnSessionSummaryPanel;

class VpnSessionsPanel extends TreeNodePanel
{
	static final String sessionsTitle = "Sessions";

	public VpnSessionsPanel(String id, String title, ManagerApplet context)
	{
		super(id, title, context);
	}

	@Override
	protected void buildItems()
	{
		addItemWithPanel(sessionsTitle, "vpn_sessions", ImageResources.endStationImage,
				null, new VpnSessionSummaryPanel(true));
			defaultSelection = sessionsTitle;
	}
}
