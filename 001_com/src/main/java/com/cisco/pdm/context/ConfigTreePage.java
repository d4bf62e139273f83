/*
 * Builds the system-level configuration tree and chooses the page shown for each node. buildNodes
 * fills the inherited nodes array with TreeItems, where the second string argument names the
 * parent label and a leading int carries a feature id for the gated items. getHandlerFor maps a
 * clicked item to a page, first by label and then by identity for the BGP items, and showNode
 * swaps that page into detailPanel. Before another node is selected, isSelectable checks whether
 * the current page has unapplied changes and, if it does, asks the user through
 * promptUnappliedChanges.
 */
package com.cisco.pdm.context;

import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.AbstractSetupPanel;
import com.cisco.pdm.ui.HttpPortPanel;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.VtepSettingsPanel;
import com.cisco.pdm.bgp.BgpNeighborPanel;
import com.cisco.pdm.bgp.BgpPeerPanel;
import com.cisco.pdm.bgp.BgpSettingsPage;
import com.cisco.pdm.ui.db.FrameDialog;

import java.util.Vector;

public class ConfigTreePage extends AbstractSetupPanel
{
	private static final String INTERFACES_LABEL = "Interfaces";
	private static final String INTERFACES_HELP = "interfaces_system";
	private static final String SECURITY_CONTEXTS_LABEL = "Security Contexts";
	private static final String SECURITY_CONTEXTS_HELP = "system_config_security_contexts";
	private static final String RESOURCE_CLASS_LABEL = "Resource Class";
	private static final String RESOURCE_CLASS_HELP = "system_config_resource_class";
	private static final String BGP_LABEL = "BGP";
	private static final String BGP_HELP = "bgp_system";
	private static final String BEST_PATH_LABEL = "Best Path";
	private static final String BEST_PATH_HELP = "bgp_system_best_path";
	private static final String GENERAL_LABEL = "General";
	private static final String GENERAL_HELP = "bgp_system_general";
	private static final String IPV4_FAMILY_LABEL = "IPv4 Family";
	private static final String IPV4_HELP = "bgp_ipv4";
	private static final String IPV6_FAMILY_LABEL = "IPv6 Family";
	private static final String IPV6_HELP = "bgp_ipv6";
	private static final String GENERAL_LABEL_IPV6 = "General";
	private static final String GENERAL_LABEL_IPV4 = "General";
	private static final String IPV4_GENERAL_HELP = "bgp_ipv4_general";
	private static final String ETHERCHANNEL_LABEL = "EtherChannel";
	private static final String ETHERCHANNEL_HELP = "system_config_etherchannel";
	private static String INTERFACE_SETTINGS_LABEL = "Interface Settings";
	private static final String INTERFACE_SETTINGS_HELP = "interface_settings";
	public static final String VXLAN_LABEL = "VxLAN";
	private static final String VXLAN_HELP_KEY = "vxlan_help";

	/**
	 * GENERAL_LABEL is the label of three different BGP items, so these references let
	 * getHandlerFor tell them apart with equalsItem instead of by label.
	 */
	private TreeItem bestPathItem;
	private TreeItem bgpGeneralItem;
	private TreeItem ipv4GeneralItem;
	private TreeItem ipv6GeneralItem;

	ConfigTreePage(String resourceLoc, String helpTopic, ManagerApplet context, int supportedFunctions)
	{
		super(resourceLoc, helpTopic, context);
	}

	@Override
	public void buildNodes()
	{
		Vector items = new Vector();

		boolean etherFeatureOn = false;
		Firewall cfg = MainFrameController.currentDevice();
		// With feature 201 or 281 enabled, Interfaces, EtherChannel and VxLAN are grouped under an
		// "Interface Settings" parent. Otherwise Interfaces stays at the top level with a null
		// parent.
		boolean isPhysicalInterfacesEnabled = cfg.isFeatureEnabled(201) || cfg.isFeatureEnabled(281);

		etherFeatureOn = isPhysicalInterfacesEnabled;

		String interfacesParent;
		if (etherFeatureOn)
		{
			interfacesParent = INTERFACE_SETTINGS_LABEL;
		}
		else
		{
			interfacesParent = null;
		}

		TreeItem interfacesItem = new TreeItem(INTERFACES_LABEL, interfacesParent, true, -1,
				INTERFACES_HELP, ImageResources.interfaceUpImage);

		if (!etherFeatureOn)
		{
			items.add(interfacesItem);
		}
		else
		{
			// The parent item is added before its children, which name it by
			// INTERFACE_SETTINGS_LABEL.
			items.add(new TreeItem(INTERFACE_SETTINGS_LABEL, null, INTERFACE_SETTINGS_HELP,
					ImageResources.interfaceUpImage));
			items.add(interfacesItem);
			// The leading 201 and 281 are the same feature ids tested above, passed as the first
			// constructor argument.
			items.add(new TreeItem(201, ETHERCHANNEL_LABEL, INTERFACE_SETTINGS_LABEL, true, -1,
					ETHERCHANNEL_HELP, ImageResources.contextImage));
			items.add(new TreeItem(281, VXLAN_LABEL, INTERFACE_SETTINGS_LABEL, true, -1, VXLAN_HELP_KEY,
					ImageResources.etherChannelIcon));
		}
		nodes = (TreeItem[]) items.toArray(new TreeItem[items.size()]);

		items.add(new TreeItem(SECURITY_CONTEXTS_LABEL, null, true, -1, SECURITY_CONTEXTS_HELP,
				ImageResources.contextImage));
		items.add(new TreeItem(RESOURCE_CLASS_LABEL, null, true, -1, RESOURCE_CLASS_HELP,
				ImageResources.resourceClassImage));

		// BGP
		items.add(new TreeItem(110, BGP_LABEL, null, true, -1, BGP_HELP, ImageResources.routingRipImage,
				new String[] { BGP_LABEL }));

		// Assignment inside add keeps the exact instance that getHandlerFor later compares with
		// equalsItem.
		items.add(bgpGeneralItem = new TreeItem(110, GENERAL_LABEL, BGP_LABEL, true, -1, GENERAL_HELP,
				ImageResources.routingRipImage));
		items.add(bestPathItem = new TreeItem(110, BEST_PATH_LABEL, BGP_LABEL, true, -1, BEST_PATH_HELP,
				ImageResources.routingRipImage));

		items.add(new TreeItem(110, IPV4_FAMILY_LABEL, BGP_LABEL, true, -1, IPV4_HELP,
				ImageResources.routingRipImage));
		items.add(ipv4GeneralItem = new TreeItem(110, GENERAL_LABEL, IPV4_FAMILY_LABEL, true, -1,
				IPV4_GENERAL_HELP, ImageResources.routingRipImage));

		// The IPv6 family and its General child carry feature id 266, while every other BGP item
		// carries 110.
		items.add(new TreeItem(266, IPV6_FAMILY_LABEL, BGP_LABEL, true, -1, IPV6_HELP,
				ImageResources.routingRipImage));
		items.add(ipv6GeneralItem = new TreeItem(266, GENERAL_LABEL, IPV6_FAMILY_LABEL, true, -1,
				IPV4_GENERAL_HELP, ImageResources.routingRipImage));

		nodes = (TreeItem[]) items.toArray(new TreeItem[items.size()]);
	}

	@Override
	public boolean isSelectable(TreeItem item)
	{
		// The move is allowed without a prompt when nothing is selected, nothing is dirty, or the
		// current page's Apply button is disabled. Only when all three checks fail is the user
		// asked.
		if (selectedNode == null)
			return true;
		if (dirty == false)
			return true;

		if (isComponentEnabled(selectedNode.getLabel()) == false)
		{

			return true;
		}

		return promptUnappliedChanges();
	}

	@Override
	public void showNode(TreeItem item)
	{
		Page handler = getHandlerFor(item);
		String label = item.getLabel();
		setCurrent(label, handler);
		// The panel is hidden while its children are replaced, and validated before it is shown
		// again. contentPanel is re-added after removeAll, then told to show the page for this
		// label.
		detailPanel.setVisible(false);
		detailPanel.removeAll();
		detailPanel.add(contentPanel);
		contentPanel.showPage(label, handler);
		detailPanel.validate();
		detailPanel.setVisible(true);
	}

	@Override
	public Page getHandlerFor(TreeItem item)
	{
		// A handler from the superclass takes precedence, and the chain below runs only when it
		// returns null.
		Page handler = super.getHandlerFor(item);
		String label = item.getLabel();
		if (handler != null)
			return handler;
		if (INTERFACES_LABEL.equals(label)) // "Interfaces"
		{
			return new InterfaceListView(contentPanel, context, false);
		}
		else if (VXLAN_LABEL.equals(label)) // "VxLAN"
		{
			return new VtepSettingsPanel(contentPanel, context);
		}
		else if (RESOURCE_CLASS_LABEL.equals(label))
		{
			return new ResourceUsageTabPanel(this.contentPanel, context);
		}
		else if (SECURITY_CONTEXTS_LABEL.equals(label))
		{
			return new ContextPanel(contentPanel, context);
		}
		else if (item.equalsItem(bestPathItem))
		{
			return new BgpSettingsPage(contentPanel, context);
		}
		else if (item.equalsItem(bgpGeneralItem))
		{
			return new BgpNeighborPanel(contentPanel, context);
		}
		else if (item.equalsItem(ipv4GeneralItem))
		{
			return new BgpPeerPanel(contentPanel, context, true);
		}
		else if (item.equalsItem(ipv6GeneralItem))
		{
			return new BgpPeerPanel(contentPanel, context, false);
		}
		else if (ETHERCHANNEL_LABEL.equals(label))
		{
			return new HttpPortPanel(contentPanel, context);
		}
		else
		{
			// Labels not matched above fall back to the superclass's createTreeHandler.
			return super.createTreeHandler(item);
		}
	}

	@Override
	public boolean isComponentEnabled(String itemName)
	{
		// The Apply button's state counts only when content is attached and the context is
		// editable. Otherwise this returns false, which lets isSelectable allow the selection
		// without prompting.
		if (contentAttached && getContext().isEditable())
		{
			return contentPanel.getApplyButton().isEnabled();
		}
		return false;
	}

	private boolean promptUnappliedChanges()
	{
		// The dialog offers three options, and its returned index drives the switch below.
		int decision = FrameDialog.showOptionDialog(this, "Unapplied Changes",
				ValidationMessages.unappliedChangesWarning, 1,
				"Apply Changes", "Discard Changes", "Cancel", null, null);
		switch (decision)
		{
			case 1:
				try
				{
					hideSearch();
					if (MainFrameController.getInstance().isConfigApplyPending())
					{
						// The exception is caught immediately below, so a pending config apply
						// turns decision 1 into false and the current node stays selected.
						throw new IllegalArgumentException();
					}
				}
				catch (IllegalArgumentException ign)
				{
					return false;
				}
				break;
			// Decision 0 restores the search and allows the move. Any index other than 0 or 1
			// keeps the current node.
			case 0:
				showSearch();
				break;
			default:
				return false;
		}
		return true;
	}
}
