/*
 * Builds the blade monitor tree with a single Blade Summary node, backed by a ClusterSummary panel
 * created with argument 1, and makes that same node the one selected by default.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.monitor.ClusterSummary;

public final class BladeMenu extends TreeNodePanel
{
    private static final String BLADE_SUMMARY_LABEL = "Blade Summary";
	
	public BladeMenu(String text, String chmContextId, ManagerApplet context)
	{
		super(text, chmContextId, context);
	}
	
	public void createNodes()
	{
			addNode(BLADE_SUMMARY_LABEL, "blade_summary", 
			    IconResources.CLUSTER_ICON, null, new ClusterSummary(1));		

		defaultNode = BLADE_SUMMARY_LABEL;
	}
	
}
