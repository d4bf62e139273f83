/*
 * Tree node that offers a single Blade Summary item, backed by a ClusterInfo panel built with
 * argument 1, and makes that item the default selection once its items are built.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.ClusterInfo;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.ui.ManagerApplet;

public final class BladeSummaryNode extends TreeNodePanel {

	private static final String BLADE_TITLE = "Blade Summary";

	public BladeSummaryNode(String s, String s1, ManagerApplet managerApplet) {
		super(s, s1, managerApplet);
	}


	public void buildItems() {
		addItemWithPanel(BLADE_TITLE, "blade_summary",
				ImageResources.systemGraphsImage,
				null, new ClusterInfo(1));
		defaultSelection = BLADE_TITLE;
	}
}
