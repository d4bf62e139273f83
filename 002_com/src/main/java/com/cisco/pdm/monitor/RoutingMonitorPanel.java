/*
 * Builds the routing and interface branch of the monitoring tree menu. addMenuNodes adds fixed
 * table and statistics views, most of them only when device feature checks pass, while getNodes
 * supplies the changing part: one graph node per named interface and connection groups for tracked
 * routes. Interface nodes live in nodesByInterface, keyed by interface name, each holding a
 * performance monitor registered with StatsRegistry; connectionNodes caches connection, track
 * status and SLA nodes. getNodes prunes and refreshes the interface map before reading it, and
 * refreshIcons later sets icons from each monitor's stored up state.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.GraphSupport;
import com.cisco.common.gui.ListEntry;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.FailoverMacPairManager;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.perfmon.InterfaceMonitor;
import com.cisco.pdm.perfmon.InterfaceStateMonitor;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.perfmon.PhysicalInterfaceMonitor;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

public class RoutingMonitorPanel extends BaseTreeMenu {
    private DhcpBindingsPanel dhcpServerNodeModel = new DhcpBindingsPanel();
    private DhcpLeasePanel dhcpClientLeaseModel = new DhcpLeasePanel();
    private PppoeLeaseController pppoeClientModel = new PppoeLeaseController();
    private DhcpStatistics dhcpStatsModel = new DhcpStatistics();
	private Ipv6DhcpRelayStats ipv6RelayStatsModel = new Ipv6DhcpRelayStats();
	private DhcpBindingsCtrl ipv6RelayBindingModel = new DhcpBindingsCtrl();
	private Ipv6DhcpClientPdPanel ipv6PdStatsModel = new Ipv6DhcpClientPdPanel();
	private Ipv6DhcpClientStatsPanel ipv6ClientStatsModel = new Ipv6DhcpClientStatsPanel();
	private Ipv6DhcpServerStats ipv6ServerStatsModel = new Ipv6DhcpServerStats();
	private Ipv6DhcpStatsPanel2 ipv6InterfaceStatsModel = new Ipv6DhcpStatsPanel2();
	private Ipv6DhcpHaStats ipv6HaStatsModel = new Ipv6DhcpHaStats();
    private ArpTableController arpTableModel = new ArpTableController();
    private AccessListPanel dynamicAclsModel = new AccessListPanel();
    private MacAddressPage macTableModel = new MacAddressPage();
    /**
     * Final and built in the constructor rather than at declaration because it needs the applet
     * context passed in.
     */
    private final Ipv6NeighborTable ipv6NeighborModel;
    private EeeCapabilities eeeModel = new EeeCapabilities();
    private SwitchTablesPanel l2SwitchingModel = new SwitchTablesPanel();
    private PortSecurityPanel2 portSecurityModel = new PortSecurityPanel2();
    private StormControlPanel2 stormControlModel = new StormControlPanel2();    
    private PowerInlineController poeModel = new PowerInlineController();
    
    /**
     * Maps interface name to its graph MonitorNode; entries survive between getNodes calls so
     * nodes and monitors are reused rather than rebuilt.
     */
    private Hashtable nodesByInterface = new Hashtable();
    /**
     * Cache under composite string keys: interface name plus track id for connection nodes, "Track
     * Status" plus name and track id, or "SLA Mon Statistics" plus name and SLA id for their
     * children.
     */
    private Hashtable connectionNodes = new Hashtable();

    private static final String DHCP_LABEL = "DHCP";
    private static final String PPPOE_CLIENT_LABEL = "PPPoE Client";
    private static final String ARP_TABLE_LABEL = "ARP Table";
    private static final String DYNAMIC_ACLS_LABEL = "Dynamic ACLs";
    private static final String INTERFACE_GRAPHS_LABEL = "Interface Graphs";
    private static final String MAC_TABLE_LABEL = "MAC Address Table";
    private static final String IPV6_NEIGHBOR_LABEL = "IPv6 Neighbor Discovery Cache";
    private static final String CONNECTION_LABEL = "Connection";
    private static final String EEE_LABEL = "EEE Capabilities";
    private static final String L2_SWITCHING_LABEL = "L2 Switching";
    private static final String PORT_SECURITY_LABEL = "Port Security";
    private static final String STORM_CONTROL_LABEL = "Storm control";
    private static final String POE_LABEL = " Power Over Ethernet";

    public RoutingMonitorPanel(String name, String tree, ManagerApplet ctxt) {
        super(name, tree, ctxt);

        ipv6NeighborModel = new Ipv6NeighborTable(ctxt);

    }

    @Override
    public void resetCache(Firewall fdevice)
    {
    	// Only the interface map is emptied, so the next getNodes builds fresh interface nodes and
    	// monitors; connectionNodes keeps its entries.
    	nodesByInterface.clear();
    	super.resetCache(fdevice);
    }


    @Override
    public void loadData(Firewall fw) {
        // When the tree root is not a ConfigItem only the base loading runs and the graph paths
        // and entries are left unset.
        if( ! (menuTree.getModel().getRoot() instanceof ConfigItem)) {
            super.loadData(fw);
            return;
        }
        super.loadData(fw);
        // Tree paths are '!'-separated; the graph folder resolves to Context!<monitoring
        // path>!Interfaces!Interface Graphs, and the connection path ends in Interfaces!Connection
        // instead.
        String interfacePath = "Context!" + MonitorPaths.MONITORING + "!" +
        	"Interfaces";
        String interfaceNode = interfacePath + "!" + INTERFACE_GRAPHS_LABEL;
        String connectionNode = interfacePath + "!" + CONNECTION_LABEL;
        GraphSupport.setNodePaths(interfaceNode, connectionNode);

        Vector ifList = interfaceGraphList();
        GraphSupport.setInterfaceEntries(ifList);

    }

    private Vector interfaceGraphList() {
        Vector ifVector = new Vector();
        // Each interface item's label serves as both the shown text and the value of its entry.
        for(int index = 0; index < getInterfaceItems().size(); index++) {
            ConfigItem intf = (ConfigItem) getInterfaceItems().get(index);
            ifVector.addElement(new ListEntry(intf.getLabel(),
                                                   intf.getLabel(),
                                                   true));
        }
        return ifVector;
    }

    public void refreshIcons()
    {
    	DefaultTreeModel tmodel = (DefaultTreeModel)getTree().getModel();

        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        if (firewall == null) {
            return;
        }
        FirewallInterface[] iface = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < iface.length; i++) {
        	// Interfaces without a name never get a node, so they are skipped before the map
        	// lookup.
        	MonitorNode node = iface[i].getNameIf() == null ? null
        		: (MonitorNode)nodesByInterface.get(iface[i].getNameIf());
        	if(node != null)
        	{
        		InterfaceStateMonitor mon = (InterfaceStateMonitor) node.getContent();
        		Icon oldIcon = node.getIcon();
        		boolean up = mon.isInterfaceUp();
        		if(up)
        		{
                    node.setIcon(node.getActiveIcon());
        		} else {
                    node.setIcon(node.getInactiveIcon());
        		}
               	// Icons are compared by reference, so nodeChanged fires only when the icon was
               	// actually swapped and unchanged nodes cause no tree update.
               	if(oldIcon != node.getIcon())
            		tmodel.nodeChanged(node);
        	}
        }

    }

    @Override
    protected void addMenuNodes() {
        Firewall dev = AsdmMainWindow.getFirePowerDevice();

        // The fourth argument names the parent: null for entries at this branch's top, DHCP_LABEL
        // for the views grouped under the DHCP node added next.
        addNode(ARP_TABLE_LABEL, "arp_table", IconResources.TABLE_ICON, null, arpTableModel);

        addFeatureNode(287,
        		DHCP_LABEL, "interfaces_dhcp", IconResources.ITEM_ICON, null, null);

        // Client lease and server table views are added only when VPN is not enabled; the lease
        // view also needs feature 5.
        if(!dev.isVpnEnabled()) {
            if(dev.isFeatureEnabled(5)) {
                addNode("DHCP Client Lease Information",
                    "dhcp_client",
                    IconResources.ITEM_ICON,
                    DHCP_LABEL,
                    dhcpClientLeaseModel);
            }
            addNode("DHCP Server Table",
                "dhcp_server_table",
                IconResources.ITEM_ICON,
                DHCP_LABEL,
                dhcpServerNodeModel);
        }

        addFeatureNode(287,
                        "DHCP Statistics",
                        "dhcp_statistics",
                        IconResources.ITEM_ICON,
                        DHCP_LABEL,
                        dhcpStatsModel);
        addFeatureNode(287,
                        " IPV6 DHCP Relay Statistics",
                        "IPV6_dhcp_statistics",
                        IconResources.ITEM_ICON,
                        DHCP_LABEL,
                        ipv6RelayStatsModel);        
        addFeatureNode(287,
                		"IPV6 DHCP Relay Binding",
                		"IPV6_dhcp_Binding",
                		IconResources.ITEM_ICON,
                		DHCP_LABEL,
                		ipv6RelayBindingModel);
        // The IPv6 client, server, interface and HA statistics views use a different feature check
        // from the DHCP and relay views above.
        addFeatureNode(331,
                		" IPV6 DHCP Client PD Statistics",
                		"IPV6_dhcp_client_pd",
                		IconResources.ITEM_ICON,
                		DHCP_LABEL,
                		ipv6PdStatsModel);  
        addFeatureNode(331,
        		" IPV6 DHCP Client Statistics",
        		"IPV6_dhcp_client",
        		IconResources.ITEM_ICON,
        		DHCP_LABEL,
        		ipv6ClientStatsModel);  
        addFeatureNode(331,
        		" IPV6 DHCP Server Statistics",
        		"IPV6_dhcp_server",
        		IconResources.ITEM_ICON,
        		DHCP_LABEL,
        		ipv6ServerStatsModel);  
        addFeatureNode(331,
        		" IPV6 DHCP Interface Statistics",
        		"IPV6_dhcp_interface",
        		IconResources.ITEM_ICON,
        		DHCP_LABEL,
        		ipv6InterfaceStatsModel);   
        addFeatureNode(331,
        		" IPV6 DHCP HA Statistics",
        		"IPV6_dhcp_ha",
        		IconResources.ITEM_ICON,
        		DHCP_LABEL,
        		ipv6HaStatsModel);
        addNode(DYNAMIC_ACLS_LABEL,
                "dynamic_acls",
                IconResources.ACL_ICON,
                null,
                dynamicAclsModel);

        // Interface Graphs is only a folder here; its per-interface children are the nodes that
        // updateInterfaceNode creates for getNodes.
        addFolderNode(INTERFACE_GRAPHS_LABEL, "no_help",
        		IconResources.GRAPH_ICON, null, true);
        if (dev.isNormalState() || dev.isFeatureEnabled(139)) {
            addNode(IPV6_NEIGHBOR_LABEL,
                    "ipv6_neighbor_table",
                    IconResources.TABLE_ICON,
                    null,
                    ipv6NeighborModel);
        }
        if (AsdmMainWindow.getFirePowerDevice().isFailoverState()) {
            addNode(MAC_TABLE_LABEL, "mon_mac_address_table",
        	    IconResources.TABLE_ICON, null, macTableModel);
        }
        if(dev.isFeatureEnabled(6)) {
            addNode(PPPOE_CLIENT_LABEL, "pppoe_client", IconResources.ITEM_ICON, null,
        	    pppoeClientModel);
        }
        // EEE, port security and storm control need both feature checks; L2 switching below needs
        // only the first of them.
        if (dev.isFeatureEnabled(450)
        	&& dev.isFeatureEnabled(460))
        {
            addNode(EEE_LABEL, "eee", IconResources.ITEM_ICON, null, eeeModel);            
            addNode(PORT_SECURITY_LABEL, "PortSecurity", IconResources.ITEM_ICON, null, portSecurityModel);
            addNode(STORM_CONTROL_LABEL, "Stormcontrol", IconResources.ITEM_ICON, null, stormControlModel);
       
        }
        
        if (dev.isFeatureEnabled(450))
        {
            addNode(L2_SWITCHING_LABEL, "L2_Switching", IconResources.ITEM_ICON, null, l2SwitchingModel);
       
        }
        if ( dev.isFeatureEnabled(462)) {
            addNode(POE_LABEL, "power_inline", IconResources.ITEM_ICON, null, poeModel);
        }
        
        
        // The ARP table is named as the default node.
        defaultNode = ARP_TABLE_LABEL;
    }

    private MonitorNode updateInterfaceNode(FirewallInterface intf) {
        Firewall fDev = AsdmMainWindow.getFirePowerDevice();
    	// Since && binds tighter than ||, an interface counts as primary when it is physical with
    	// a display name, or whenever the device is in default config mode.
    	boolean isPrimary =
    		(intf.getDisplayName() != null && intf.isPhysical() ||
    		(fDev.getConfigMode() == Firewall.MODE_DEFAULT));
    	boolean isFwPhysical = intf.isFirewallPhysical();
        // Interfaces without a name get no node, and callers receive null.
        if(intf.getNameIf() == null)
            return null;
        MonitorNode node =
        	(MonitorNode) nodesByInterface.get(intf.getNameIf());
        // Nodes are reused by name, so a node keeps its identity across refreshes and only its
        // monitor and icons change.
        if(node == null) {
            node = new MonitorNode(intf.getNameIf(),
                                   INTERFACE_GRAPHS_LABEL,
                                   "interface_graphs");
            nodesByInterface.put(node.getKey(), node);
        }
        Object monitor = node.getContent();
        PerfmonBase newMonitor = null;
        // The monitor class follows isFirewallPhysical: an existing monitor of the right class is
        // kept, otherwise a new one is built. For example an interface that becomes physical has
        // its InterfaceMonitor replaced by a PhysicalInterfaceMonitor.
        if(isFwPhysical) {
        	if(!(monitor instanceof PhysicalInterfaceMonitor)) {
        		newMonitor = new PhysicalInterfaceMonitor(intf.getNameIf(),
		                       AsdmMainWindow.getMainWindow());
        	} else {
        		newMonitor = (PhysicalInterfaceMonitor) monitor;
        	}
            node.setIcons(IconResources.PHYSICAL_ICON,
            			      IconResources.PHYSICAL_DOWN_ICON);
        } else {
            if(!(monitor instanceof InterfaceMonitor)) {
                newMonitor = new InterfaceMonitor(intf.getDisplayName(),intf.getNameIf(),
                        isPrimary, AsdmMainWindow.getMainWindow());
            } else {
                newMonitor = (InterfaceMonitor) monitor;
            }
            node.setIcons(IconResources.INTERFACE_ICON,
            			      IconResources.INTERFACE_DOWN_ICON);
        }
        // Both monitor classes are used as InterfaceStateMonitor here, and the up state stored now
        // is what refreshIcons reads back later.
        InterfaceStateMonitor mon = (InterfaceStateMonitor) newMonitor;
        mon.setInterfaceUp(intf.isNotShutdown());
        if(intf.isNotShutdown()) {
            node.setIcon(node.getActiveIcon());
        } else {
            node.setIcon(node.getInactiveIcon());
        }
        // A replaced monitor is unregistered before the node takes the new one; the current
        // monitor is then registered on every call.
        if(newMonitor != node.getContent()) {
        	StatsRegistry.unregister((PerfmonBase) node.getContent());
            node.setUserObject(newMonitor);
        }
        StatsRegistry.register(newMonitor);
        return node;
    }

    private void pruneNodes()
    {
    	Firewall fDev = AsdmMainWindow.getFirePowerDevice();
    	// Stale nodes are gathered first and removed after the enumeration ends, so the map is not
    	// changed while being walked. A node is stale when there is no device or the device has no
    	// interface under the node's key.
    	Vector deleteList = new Vector();
        Enumeration enumeration =
        	nodesByInterface.elements();
        while(enumeration.hasMoreElements()) {
            MonitorNode node = (MonitorNode) enumeration.nextElement();
            if(fDev == null ||
            	null == fDev.getInterfaceByKey(node.getKey()))
            {
                StatsRegistry.unregister((PerfmonBase) node.getContent());
                deleteList.add(node);
            }
        }

        for(int i = 0; i < deleteList.size(); i++) {
            nodesByInterface.remove(((MonitorNode) deleteList.elementAt(i)).getKey());
        }

        // Every current interface then has its node created or refreshed, so getNodes can read the
        // map straight afterwards.
        FirewallInterface[] iface = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < iface.length; i++) {
            updateInterfaceNode(iface[i]);
        }
    }

    @Override
    protected Vector getNodes() {
    	pruneNodes();

        Vector nodeList = new Vector();

        // Interface nodes come in the device's interface order, followed by all connection-related
        // nodes.
        FirewallInterface[] iface = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < iface.length; i++) {
            if (iface[i].getNameIf() != null)
                nodeList.addElement((MonitorNode)nodesByInterface.get(iface[i].getNameIf()));
        }

        Vector connectionList = buildConnectionNodes();
        for (int i = 0; i < connectionList.size(); i++) {
        	nodeList.addElement((MonitorNode)connectionList.get(i));
        }

        return nodeList;
    }

    private Vector buildConnectionNodes() {
    	// tRoutes maps interface name to the RowDetails of each tracked route on it; with none, an
    	// empty list is returned.
    	Hashtable tRoutes = collectTrackedRoutes();
        Vector cNodes = new Vector(1);
        Vector cons2 = null;
    	MonitorNode cNode = null;
    	RowDetails cRef2 = null;

        if (null == tRoutes || tRoutes.isEmpty()) {
        	return cNodes;
        }

        for (Enumeration e = tRoutes.elements(); e.hasMoreElements();) {
        	cons2 = (Vector) e.nextElement();
        	if (null == cons2) continue;
        	cRef2 = (RowDetails) cons2.get(0);
        	if (null == cRef2) continue;
        	// The cache is looked up by the interface name of the group's first row.
        	cNode = (MonitorNode)connectionNodes.get(cRef2.value);
        	if (null == cNode) {
        		// Construct the Connection Node
            	cNode = new MonitorNode( CONNECTION_LABEL +" "+cRef2.value, null, true, "track_help", IconResources.ITEM_ICON);
            	cNodes.add(cNode);
            	for (int i = 0, sz = cons2.size(); i < sz; i++) {
            		cRef2 = (RowDetails) cons2.get(i);
                	connectionNodes.put(cRef2.value + cRef2.index, cNode);
                	cNodes.add(trackStatusNode(cNode, cRef2));
                	cNodes.add(slaMonitorNode(cNode, cRef2));
                }
        	} else {
        		// Connection Node exists.
        		for(Enumeration en3=connectionNodes.elements(); en3.hasMoreElements();) {
        			// Adds every node held in connectionNodes.
        			cNodes.add(en3.nextElement()) ;
        		}
        	}
        }
        return cNodes;
    }

    private MonitorNode trackStatusNode(MonitorNode cNode, RowDetails rowRef) {
    	// Parented to the connection node through its key, and holds a TrackingCtrl bound to this
    	// route's row.
    	MonitorNode tsNode = new MonitorNode("Track Status for id - "+rowRef.index,
    			cNode.getKey(),
    			true,
    			"route_tracking_track_status",
    			IconResources.ITEM_ICON);
    	connectionNodes.put("Track Status" + rowRef.value + rowRef.index, tsNode);
    	TrackingCtrl trckPanel = new TrackingCtrl();
    	trckPanel.setRoute(rowRef);
    	tsNode.setUserObject(trckPanel);
    	return tsNode;
    }

    private MonitorNode slaMonitorNode(MonitorNode cNode, RowDetails rowRef) {
    	// The SLA id is looked up from the route's track id; the label names it only when
    	// positive, so id 10 gives "Monitoring Statistics for - 10" while 0 leaves the bare label.
    	long trackId = AsdmMainWindow.getFirePowerDevice().getTrackTable().findSlaId(rowRef.index);
    	String sNodeRoot = "Monitoring Statistics";
    	if (trackId > 0) {
    		sNodeRoot += " for - "+trackId;
    	}
    	MonitorNode tsNode = new MonitorNode(sNodeRoot,
    			cNode.getKey(),
    			true,
    			"route_tracking_mon_stats",
    			IconResources.ITEM_ICON);
    	// Unlike the track status key, this key ends in the SLA id rather than the track id.
    	connectionNodes.put("SLA Mon Statistics" + rowRef.value + trackId, tsNode);
    	SlaMonitorPanel slaPanel = new SlaMonitorPanel();
    	slaPanel.setSlaId(trackId);
    	tsNode.setUserObject(slaPanel);
    	return tsNode;
    }


    private static Hashtable collectTrackedRoutes() {
    	Hashtable rList = new Hashtable(1);
        FirewallInterface[] iface = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        Vector ifv = null;
        RowDetails rowRef = null;

        // An interface qualifies when PPPoE is enabled with tracking on, or DHCP is enabled with
        // tracking on in its zone delta settings; rows are grouped per interface name.
        if (null != iface && iface.length > 0) {
            for (int i = 0; i < iface.length; i++) {
                if ((iface[i].isPppoeEnabled() &&
                		iface[i].getPppoeSettings().isTrackingEnabled())||
                	(iface[i].isDhcpEnabled() &&
                		iface[i].getZoneDelta().isTrackingEnabled()) ) {
                		rowRef = routeRecord(iface[i]);
	                	ifv = (Vector)rList.get(iface[i].getNameIf());
	                    if (ifv == null) ifv = new Vector(1);
	                    ifv.add(rowRef);
	                    rList.put(iface[i].getNameIf(), ifv);
                }
            }
        }
        
        // Static routes come from the device's interfaceList; when it is null only the
        // interface-learned routes are returned.
        FailoverMacPairManager fo = AsdmMainWindow.getFirePowerDevice().interfaceList;
        if (fo == null) return rList;
        StaticRoute2 stRef = null;
        Vector stVec = fo.findAssignedEntries();
        if (null != stVec && stVec.size() > 0) {
        	String ifName = null;
        	for (int i = 0; i < stVec.size(); i++ ) {
        		stRef = (StaticRoute2)stVec.get(i);
        		ifName = stRef.getInterfaceName();
        		// Routes without an interface name are skipped; each other one becomes a row with
        		// its track id, its config line as label and its interface name as value, appended
        		// to that interface's group.
        		if (null != ifName) {
		        	rowRef = new RowDetails();
		        	rowRef.index = stRef.getTrackId();
		        	rowRef.label = stRef.toConfigLine();
            		rowRef.value = ifName;
		        	ifv = (Vector)rList.get(ifName);
		        	if (ifv == null) {
		        		ifv = new Vector(1);
		        		rList.put(ifName, ifv);
		        	}
		        	ifv.add(rowRef);
        		}
        	}
        }
        return rList;
    }

    private static RowDetails routeRecord(FirewallInterface iface) {
    	RowDetails rowRef = new RowDetails();
    	// PPPoE is checked first, so an interface with both PPPoE and DHCP enabled is recorded as
    	// PPPoE; within PPPoE the secondary track id is used when the secondary is in use.
    	if (iface.isPppoeEnabled()) {
    		if (iface.getPppoeSettings().usesSecondary()) {
    			rowRef.index = iface.getPppoeSettings().getSecondaryTrackId();
    			rowRef.label = "Route Learned via PPPoE (Secondary)";
    		} else {
    			rowRef.index = iface.getPppoeSettings().getTrackId();
    			rowRef.label = "Route Learned via PPPoE (Primary)";
    		}
    	} else {
    		rowRef.index = iface.getZoneDelta().getTrackId();
			rowRef.label = "Route Learned via DHCP";
    	}
		rowRef.value = iface.getNameIf();
    	return rowRef;
    }
}
