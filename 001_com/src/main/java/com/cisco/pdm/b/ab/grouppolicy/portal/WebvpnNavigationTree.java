/*
 * Builds the page tree for the group policy editor. General and Portal sit at the top, followed by
 * a More Options node. That node holds Customization, Login Setting, an optional Single Signon
 * page, an optional VDI Access page and Session Settings, in the order added. Each page receives
 * this editor as its owner.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.vpn.grouppolicy.ui.AdvancedSvcLoginPage;
import com.cisco.pdm.vpn.grouppolicy.ui.GeneralTab;
import com.cisco.pdm.b.ab.grouppolicy.widget.GroupPolicyEditor;
import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

/**
 * Builds the navigation tree of the group policy pages.
 */
public class WebvpnNavigationTree extends GroupPolicyEditor
{

	public WebvpnNavigationTree(ManagerApplet context)
	{
		super(context);
	}

	@Override
	protected TreeItemNode buildTree() 
	{
	    TreeItemNode root = new TreeItemNode();
	    
	    TreeItemNode browserAccessParent = new TreeItemNode(new TreeItem("More Options"));

		root.addItem(new TreeItem("General", new GeneralTab(this)));
		root.addItem(new TreeItem("Portal", new GroupPolicyPortalPage(this)));
		root.add(browserAccessParent);
		browserAccessParent.addItem(new TreeItem("Customization", new GroupPolicyCustomizationPanel(this)));
		browserAccessParent.addItem(new TreeItem("Login Setting", new AdvancedSvcLoginPage(this)));
		// Single Signon is added only when feature 315 is off. VDI Access is added only when
		// supportsFeature accepts feature 2 for the current device.
		if (MainFrameController.currentDevice().isFeatureEnabled(315) == false)
		{
			browserAccessParent.addItem(new TreeItem("Single Signon", new GroupPolicySsoPage(this)));
		}
		if (WebvpnConfig.supportsFeature(MainFrameController.currentDevice(), 2))
		{
			browserAccessParent.addItem(new TreeItem("VDI Access", new VdiPolicyPanel(this)));
		}
		browserAccessParent.addItem(new TreeItem("Session Settings", new GroupPolicySessionsPage(this)));

		return root;
	}
}
