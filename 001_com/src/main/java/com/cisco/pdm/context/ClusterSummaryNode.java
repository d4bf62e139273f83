/*
 * Tree node that offers one summary item. Its title, help key and ClusterInfo argument depend on
 * whether the current device is a known model, a choice the constructor records before buildItems
 * reads it.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.ClusterInfo;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;

public final class ClusterSummaryNode extends TreeNodePanel {

	private static final String CLUSTER_TITLE = "Cluster Summary";
	private boolean chassisMode;

	public ClusterSummaryNode(String s, String s1, ManagerApplet managerApplet) {
		super(s, s1, managerApplet);
		// Read once at construction, so a later change of device does not switch which item
		// buildItems adds.
		chassisMode = MainFrameController.currentDevice().isKnownModel();
	}


	public void buildItems() {
		if (chassisMode)
			addItemWithPanel("Cluster Chasis Summary", "cluster_chasis_summary",
					ImageResources.systemGraphsImage,
					null, new ClusterInfo(2));
		else
			addItemWithPanel(CLUSTER_TITLE, "cluster_summary",
					ImageResources.systemGraphsImage,
					null, new ClusterInfo(0));
		// Kept equal to the title added in the matching branch above, so the default selection
		// names the item that was just added.
		defaultSelection = chassisMode ? "Cluster Chasis Summary" : CLUSTER_TITLE;
	}
}
