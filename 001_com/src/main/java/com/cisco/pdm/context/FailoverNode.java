/*
 * Tree node for failover. buildItems adds a System item backed by a FailoverPanel, and
 * createDefaultItems adds one navigation item per failover group in the route config, each
 * carrying a FailoverGroupPanel2 for that group's number. Both methods pick the on or off failover
 * icon from whether failover is enabled.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

public class FailoverNode extends TreeNodePanel {

	private FailoverPanel systemNode = null;

	private static final String SYSTEM_LABEL = "System";
	private static final String GROUP_PREFIX = "Failover Group ";

	public FailoverNode(String s, String s1, ManagerApplet manageracontroller) {
		super(s, s1, manageracontroller);
	}

	public void buildItems() {
		systemNode = new FailoverPanel(true, getContext());
		addItemWithPanel(SYSTEM_LABEL, "failover_system", 
				getContext().getConfig().getRouteConfig().isFailoverEnabled() ? 
						ImageResources.failoverImage : ImageResources.failoverOffImage, null, systemNode);

		defaultSelection = SYSTEM_LABEL;
	}
	
	public Vector createDefaultItems(){
		Vector items = new Vector();
		FailoverData fo = getContext().getConfig().getRouteConfig();
		
		// Chosen once for all group items, so every group shows the same icon.
		final Image image = fo.isFailoverEnabled() ? ImageResources.failoverImage : ImageResources.failoverOffImage;
		Enumeration fogroups = fo.getFailoverGroups();
		while(fogroups.hasMoreElements()){
			String groupNumber = ((FailoverGroup) fogroups.nextElement()).getFailoverGroupNumber();
			// A new panel is created for each group on every call and is held as the NavItem's
			// user object.
			FailoverGroupPanel2 groupNode = new FailoverGroupPanel2(groupNumber, getContext());

			NavItem navItem = new NavItem(GROUP_PREFIX + groupNumber,
					null, true, "failover_group2", image);
			navItem.setUserObject(groupNode);
			items.addElement(navItem);
		}
		return items;
	}

}
