/*
 * Drives the monitoring browse tree. It fills pathKeys with the page labels the device supports,
 * registers the DHCP, ARP, ACL, MAC table and PPPoE pages, and adds one graph node for each active
 * interface. Interfaces are kept in interfaceMap by name, each with a PageItem and a graph entry
 * in the shared AppState.entries list. load allocates pathKeys and registers interfaces before the
 * base load, and refreshTree re-registers them and drops names no longer present. showPage swaps
 * the chosen page into contentPanel, and itemStateChanged maps tree selections to help modules and
 * search paths.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.PdmCtxHelp;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.DisplayOptions;
import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.InterfaceStats;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.Interface;
import tea.set.TreeNode2;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MonitoringPanel extends BrowsePanel 
{
	
	private DhcpBindingsPanel serverTablePanel = new DhcpBindingsPanel();
  private DhcpLeasePanel clientLeasePanel = new DhcpLeasePanel();
  private DhcpStatsPanel statisticsPanel = new DhcpStatsPanel();
  private PppoeClientPanel pppoePanel;
  private ArpPanel arpPanel = new ArpPanel();
  private AccessListPanel aclPanel = new AccessListPanel();
  private MacAddressTablePanel macTablePanel = new MacAddressTablePanel();
	/**
	 * Maps an interface name (nameif) to its PageItem. registerInterface fills it and refreshTree
	 * prunes it.
	 */
	private Hashtable interfaceMap = new Hashtable();
	
	/**
	 * Each IDX_ initializer increments this in declaration order, giving IDX_ARP 0 through
	 * IDX_INTERFACE_GRAPHS 7 and a final value of 8 used as pathCount. Inserting a constant
	 * renumbers every one after it.
	 */
	private static int indexCounter = 0;
		
	private static final int IDX_ARP = indexCounter++;
	private static final int IDX_DHCP = indexCounter++;
	private static final int IDX_DHCP_SERVER = indexCounter++;
	private static final int IDX_DHCP_CLIENT = indexCounter++;
	private static final int IDX_DHCP_STATISTICS = indexCounter++;
	private static final int IDX_MAC_TABLE = indexCounter++;

	private static final int IDX_DYNAMIC_ACLS =  indexCounter++;
	private static final int IDX_INTERFACE_GRAPHS = indexCounter++;
	
	private static final String LABEL_DHCP ="DHCP";
	private static final String LABEL_PPPOE ="PPPoE Client";
	private static final String LABEL_ARP = "ARP Table";
	private static final String LABEL_DYNAMIC_ACLS = "Dynamic ACLs";
	private static final String LABEL_INTERFACE_GRAPHS = "Interface Graphs";
  private static final String LABEL_MAC_TABLE = "MAC Address Table";
	
	public MonitoringPanel() 
	{
		// pathKeys gets one slot for each IDX_ constant.
		pathCount=indexCounter;
	}
	
	public void load(com.cisco.pdm.pdmdata.FirewallConfig deviceData)
	{
		// A fresh array is made on every load, and any slot that buildPanels does not fill stays
		// null.
		pathKeys = new String[pathCount];
		
		this.deviceData = deviceData;
		// Registration happens before super.load, so interfaceMap and AppState.entries already
		// hold the current interfaces during the base load.
		registerAllInterfaces();
		super.load(deviceData);
	}
	
	public void buildPanels()
	{
	  // Only routed-mode PIX or ASA devices get the DHCP client lease entry, and otherwise that
	  // slot stays null. The leading spaces in the child labels match the keys passed to
	  // addActionPage in initControls.
	  if ((AppContext.getDevice().isPixPlatform() || AppContext.getDevice().isAsaPlatform()) && AppContext.getDevice().isRoutedMode())
	  {
	      pathKeys[IDX_DHCP] = LABEL_DHCP;
	      
	      pathKeys[IDX_DHCP_SERVER] = " DHCP Server Table";
	      pathKeys[IDX_DHCP_CLIENT] = " DHCP Client Lease Information";
	      pathKeys[IDX_DHCP_STATISTICS] = " DHCP Statistics";
	  }
	  else
	  {
	      pathKeys[IDX_DHCP] = LABEL_DHCP;
	      pathKeys[IDX_DHCP_SERVER] = " DHCP Server Table";
	      pathKeys[IDX_DHCP_STATISTICS] = " DHCP Statistics";
	  }
		pathKeys[IDX_ARP] = LABEL_ARP;
	    // The MAC table label is set only in transparent mode, so its slot stays null otherwise.
	    if (AppContext.getDevice().isTransparentMode()) pathKeys[IDX_MAC_TABLE] = LABEL_MAC_TABLE;
		pathKeys[IDX_DYNAMIC_ACLS] = LABEL_DYNAMIC_ACLS;
		pathKeys[IDX_INTERFACE_GRAPHS] = LABEL_INTERFACE_GRAPHS;
		
	}

	public void populate(com.cisco.pdm.pdmdata.FirewallConfig deviceData)
	{

	}	
	
	public void refreshTree(com.cisco.pdm.pdmdata.FirewallConfig deviceData)
	{
			
		this.deviceData = deviceData;
		AppState.dataSource = deviceData;
		// Collects the current names so stale interfaceMap keys can be pruned below. Each name is
		// stored as its own value, so contains, which tests values, matches by key here.
		Hashtable interfaceNames = new Hashtable(); 
		Interface[] interfaceList = this.deviceData.copyInterfaces();
		for (int i = 0; i < interfaceList.length; i++)
		{
			String name = interfaceList[i].getNameIf();
			if (name != null)
			{
				interfaceNames.put(name,name);
				// Re-registering replaces any existing map entry for the name with a fresh
				// PageItem.
				registerInterface(interfaceList[i]);
			}
		}	
		
		Enumeration itemList = interfaceMap.keys();
		while (itemList.hasMoreElements())
		{
			String key = (String)itemList.nextElement();
			if (interfaceNames.contains(key) == false)
			{
				interfaceMap.remove(key);
			}
		}
		
		
		super.refreshTree(deviceData);
	}
	
		
	public String currentGraphTitle()
	{
		// The title is built from the first active interface, as the interface graphs label plus
		// SEPARATOR plus " inside" for an interface named inside. It is null when there is no
		// active interface or that interface was never registered.
		Interface[] interfaceList = deviceData.getActiveInterfaces();
		if (interfaceList == null || interfaceList.length == 0)
		{
			return null;
		}
		PageItem item = (PageItem)interfaceMap.get(interfaceList[0].getNameIf());
		if (item == null)
		{
			return null;
		}		
		return pathKeys[IDX_INTERFACE_GRAPHS] + AppState.SEPARATOR + " " + item.key;
	}
	
	public void refreshGraphImages()
	{
		Interface[] interfaceList = deviceData.getActiveInterfaces();
		for (int i = 0; i < interfaceList.length; i++)
		{
			PageItem item = (PageItem)interfaceMap.get(interfaceList[i].getNameIf());
			if (item != null)
			{
				SampleHistoryBase itemD = AppState.findByName(GraphableInterface.interfacePrefix + item.key);
				// A visible graph entry shows altIcon, and a hidden or missing one shows newIcon.
				// The tree path is formed like searchPath in registerInterface, but starts from
				// pathKeys.
				if (itemD != null  && ((DisplayOptions)itemD).isVisible())
					item.icon = item.altIcon;
				else
					item.icon = item.newIcon;
				tree.setImage(pathKeys[IDX_INTERFACE_GRAPHS] + AppState.SEPARATOR + " " + item.key, item.icon);
			}
		}
	}	
	
	
	public void initControls()
	{
	  // Pages added with addHiddenPage get no panel. The three DHCP action pages name LABEL_DHCP
	  // as their parent.
	  addHiddenPage(LABEL_DHCP,"interfaces_dhcp",PDMImages.dhcp, null);
    addActionPage(" DHCP Server Table","dhcp_server_table",PDMImages.dhcp,LABEL_DHCP,serverTablePanel);
    addActionPage(" DHCP Client Lease Information","dhcp_client",PDMImages.dhcp,LABEL_DHCP,clientLeasePanel);
    addActionPage(" DHCP Statistics","dhcp_statistics",PDMImages.dhcp,LABEL_DHCP,statisticsPanel);	  	
		addHiddenPage(LABEL_PPPOE,"Monitoring/pppoe_client.htm",PDMImages.endStation16,null);
    addActionPage(LABEL_ARP,"arp_table",PDMImages.arp,null,arpPanel);	
		addActionPage(LABEL_DYNAMIC_ACLS,"dynamic_acls",PDMImages.endStation16,null, aclPanel);	
		addHiddenPage(LABEL_INTERFACE_GRAPHS,"interface_graphs",PDMImages.interfaceGraphs, null);	
    addActionPage(LABEL_MAC_TABLE,"mon_mac_address_table",PDMImages.arp,null,macTablePanel);  
		// The first page opened is the graph of the first active interface when one exists.
		// Otherwise it is the DHCP server table, whose path is "DHCP" plus SEPARATOR plus " DHCP
		// Server Table".
		String key = currentGraphTitle();
		if (key != null)
			selectedPath = key;
		else
			selectedPath = pathKeys[IDX_DHCP] + AppState.SEPARATOR + pathKeys[IDX_DHCP_SERVER];
		
	}
	
	/**
	 * Builds the PageItem and graph entry for one interface, stores the item in interfaceMap, and
	 * merges the entry into AppState.entries by description. When nameif is null or the entry
	 * cannot be constructed, it returns null and leaves both untouched.
	 */
	private PageItem registerInterface(Interface ifs)
	{
		boolean boolD = false;
		boolean mAccess = false;
		
		// The flag passed to GraphableInterface is set only for a management-only interface that
		// has an object name.
		if ((ifs.getObjectName() !=null) && (ifs.isManagementOnly() == true))
			boolD = true;	
		
		mAccess = ifs.isManagementAccessible();
		
		if (ifs.getNameIf() == null)
			return null;
		PageItem item;
		SampleHistoryBase itemD;
		try
		{
			item = new PageItem();
			// An interface not marked management-accessible gets a GraphableInterface and the pix
			// icons, and an accessible one gets InterfaceStats and the VLAN icons. Either entry
			// starts visible only when the interface is administratively up.
			if (mAccess == false)
			{				
				itemD = new GraphableInterface(ifs.getObjectName(),ifs.getNameIf(),boolD);
			}
			else
			{
				itemD = new InterfaceStats(ifs.getNameIf());
			}
			
			((DisplayOptions)itemD).setVisible(ifs.isAdminUp());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		item.key = ifs.getNameIf();
		item.helpModule = "interface_graphs";
		item.searchPath = LABEL_INTERFACE_GRAPHS + AppState.SEPARATOR + " " + item.key;
		interfaceMap.put(item.key,item);
		if (mAccess == false)
		{

			item.altIcon = PDMImages.pixInterface;
			item.newIcon = PDMImages.pixInterfaceDown;
		}
		else
		{
			item.altIcon = PDMImages.sm_vlan;
			item.newIcon = PDMImages.sm_vlan_down;
		}
		// The initial icon follows the admin state, matching the visibility set above.
		if (ifs.isAdminUp() == true)
		{
			item.icon = item.altIcon;
		}
		else
			item.icon = item.newIcon;
			
		boolean found = false;
		int i = 0;
		// An existing entry with the same description is replaced by the new one only in two
		// cases: the interface is management-only and the old entry is an InterfaceStats, or it is
		// not management-only and the old entry is a GraphableInterface. Otherwise the old entry
		// stays, and with no match the new entry is appended.
		while (i < AppState.entries.size())
		{
			SampleHistoryBase other = (SampleHistoryBase)AppState.entries.elementAt(i);
			if (other != null && other.description != null && other.description.equals(itemD.description))
			{
				found = true;
				if( ifs.isManagementOnly() && other instanceof InterfaceStats ||
				   (ifs.isManagementOnly()==false && other instanceof GraphableInterface ))
				
					{
						AppState.entries.removeElementAt(i);
						AppState.entries.addElement((Object)itemD);
					}
				break;	
			}
			i++;
		}
		if (found == false)
			AppState.entries.addElement((Object)itemD);
		return item;		
	}
			
	private void registerAllInterfaces()
	{
		Interface[] interfaceList = deviceData.copyInterfaces();
		for (int i = 0; i < interfaceList.length; i++)
		{
			// Each interface is wrapped separately, so one failure is printed and the rest still
			// register.
			try
			{
				registerInterface(interfaceList[i]);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	

	public void showPage(final ExpandableTree tree,final String key, final Object data, final boolean autoLoad)
	{
		// A null key is ignored. Otherwise the content panel is hidden while its single child is
		// replaced, then validated and shown again.
		if (key == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		contentPanel.setVisible(false);
		contentPanel.removeAll();
    // A path with a registered command shows that command's view and runs it when autoLoad is set.
    // The PPPoE path creates its panel on first use and reuses it after that. Any other path shows
    // the owner's graph view with its add button disabled.
    AuthorizedCommand panel = (AuthorizedCommand)actionsByPath.get(key);
		if (panel != null)
		{
			contentPanel.add(panel.getView());
			if (autoLoad)
			  panel.execute();			
		}
		else if (key.equalsIgnoreCase(LABEL_PPPOE))
		{
			if (null==pppoePanel)
			{
				pppoePanel=new PppoeClientPanel();
			}
			contentPanel.add(pppoePanel);
			if (autoLoad)
			{
				pppoePanel.refresh();
			}
			
		}
		else
		{
			contentPanel.add(owner);
			owner.addButton.setEnabled(false);
		}
		
		// Non-null data makes the node's user object the owner's selected and displayed graph
		// type.
		if (data != null)
		{
			// the node is looked up in this panel's own tree, not the one passed in
			TreeNode2 node = this.tree.findNode(key,false);
			if (node != null)
			{
				owner.setSelectedGraphType((SampleHistoryBase)node.getUserObject());
				owner.showGraphType((SampleHistoryBase)node.getUserObject());
			}
		}
		// lastPath records the page now shown.
		lastPath = key;
		contentPanel.validate();
		contentPanel.setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void fillTreeData(Vector pathList, Vector itemList, Vector iconList)
	{
		
		super.fillTreeData(pathList,itemList,iconList);
		
		// Appends one entry per active interface after the base entries, keeping the three vectors
		// index-aligned. Active interfaces without an interfaceMap entry are skipped.
		Interface[] interfaceList = deviceData.getActiveInterfaces();
		
		for (int i = 0; i < interfaceList.length; i++)
		{
			PageItem item = (PageItem)interfaceMap.get(interfaceList[i].getNameIf());
			if (item == null)
				continue;
			// The tree item is the AppState graph entry found by prefix plus name, which is null
			// when none matches.
			itemList.addElement(AppState.findByName(GraphableInterface.interfacePrefix + item.key));
			pathList.addElement(item.searchPath);
			iconList.addElement(item.icon);
		}
		
	}
	
	
	public void itemStateChanged(ItemEvent evt)
	{
		TreeNode2 node;
		PageItem page = null;
		SampleHistoryBase helpItem = null;
		String selectedTitle;
	
		// Only SELECTED events are handled past this point.
		if (evt.getStateChange() != ItemEvent.SELECTED)
			return;	
			
	
		Object where = evt.getSource();
		if (evt.getStateChange() == ItemEvent.DESELECTED)
		{
			if (DMBrowser.isAutoBrowsing() == false)
			{
				tree.select(lastPath);
			}
			return;
		}
  	// Tree selections are matched first against itemsByKey by the node text, then against
  	// interfaceMap with the text trimmed, since interface paths put a space before the name ("
  	// inside" becomes "inside"). A match sets the context help module and sets currentPath to the
  	// page's search path.
  	if (where == tree)
  	{
  		node = (TreeNode2)evt.getItem();
  		selectedTitle = node.getText();
			if (selectedTitle == null)
				return;
			page = (PageItem)itemsByKey.get(selectedTitle);
			if (page == null)
			{
				page = (PageItem)interfaceMap.get(selectedTitle.trim());
			}	
  		
  		if (page != null)
  		{
	 	  	PdmCtxHelp.setHelpModule(page.helpModule);
	 	  	helpModule = page.helpModule;
	  		currentPath = page.searchPath;
	  		return;
  		}
  		
    }
	
	}
	
}
