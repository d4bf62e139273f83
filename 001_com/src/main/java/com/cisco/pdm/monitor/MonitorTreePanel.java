/*
 * Builds the monitoring navigation tree. Fixed entries for ARP, DHCP, dynamic ACL, neighbor, MAC
 * and PPPoE views are chosen by device state and features, followed by one Interface Graphs node
 * per named active interface and Connection nodes for route tracking. Interface nodes are cached
 * by name in nodesByInterface, and each carries a HistoryMonitor registered with MetricRegistry:
 * updateNode reuses or replaces that monitor, syncNodes drops nodes for vanished interfaces, and
 * load clears the cache. collectTrackData groups TrackEntry objects per interface from
 * tracking-enabled PPPoE or DHCP interfaces and from static routes, and updateItems refreshes help
 * topics after a rebuild.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.FlagHolder;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.InterfaceStats;
import com.cisco.pdm.monitor2.InterfaceStats2;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.timezone.HelpTopic;
import com.cisco.timezone.HelpTopics;
import com.cisco.ui.widgets.TreeItem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

public class MonitorTreePanel extends TreeNodePanel {
    /**
     * These panels are created once per tree panel and reused each time items are rebuilt.
     */
    private DhcpBindingsPanel dhcpServerTable = new DhcpBindingsPanel();
    private DhcpLeaseReportPanel dhcpLeaseTable = new DhcpLeaseReportPanel();
    private PppoePanel pppoeClientTable = new PppoePanel();
    private DhcpStatsPanel dhcpStatistics = new DhcpStatsPanel();
    private DhcpRelayStatsPanel ipv6DhcpStatistics =new DhcpRelayStatsPanel();
    private DhcpRelayBindingController ipv6DhcpBinding = new DhcpRelayBindingController();
    private ArpTableCtrl arpTable = new ArpTableCtrl();
    private AccessListPanel dynamicAclTable = new AccessListPanel();
    private MacAddressTablePanel macAddressTable = new MacAddressTablePanel();
    /**
     * Built in the constructor because it needs the applet.
     */
    private final Ipv6NeighborTableCtrl ipv6NeighborTable;
    /**
     * Maps interface name to NavItem and survives rebuilds, so each interface keeps its node and
     * monitor until load clears the table.
     */
    private Hashtable nodesByInterface = new Hashtable();

    /**
     * Caches tracking nodes under several key forms: interface name plus track id for a connection
     * node, "Track Status" plus name and id, and "SLA Mon Statistics" plus name and SLA id.
     */
    private Hashtable trackNodes = new Hashtable();
    
    private static final String DHCP_LABEL = "DHCP";
    private static final String PPPOE_CLIENT_LABEL = "PPPoE Client";
    private static final String ARP_TABLE_LABEL = "ARP Table";
    private static final String DYNAMIC_ACLS_LABEL = "Dynamic ACLs";
    private static final String INTERFACE_GRAPHS_LABEL = "Interface Graphs";
    private static final String MAC_ADDRESS_TABLE_LABEL = "MAC Address Table";
    private static final String IPV6_NEIGHBOR_LABEL = "IPv6 Neighbor Discovery Cache";
    private static final String CONNECTION_LABEL = "Connection";

    public MonitorTreePanel(String sectionTitle, String sectionHelpTopic, ManagerApplet applet) {
        super(sectionTitle, sectionHelpTopic, applet);
        ipv6NeighborTable = new Ipv6NeighborTableCtrl(applet);
    }

    @Override
    public void load(Firewall config) {
        // clear hash table of interfaces
        nodesByInterface.clear();
        // Clearing before super.load makes interface nodes and monitors be recreated for the newly
        // loaded configuration instead of carried over.
        super.load(config);
    }

    @Override
    public void updateItems(Firewall config) 
    {
    	// When the root is not a TreeItem, only the inherited update runs and help topics are left
    	// unchanged.
    	if (!(tree.getModel().getRoot() instanceof TreeItem))
                {
                super.updateItems(config);
                return;
            }
    	
        super.updateItems(config);
        // Help paths use "!" separators, for example "Context!<monitoring
        // title>!Interfaces!Interface Graphs".
        String root = "Context!" + MonitorPanel.monitoringTitle+"!"+"Interfaces";
        HelpTopics.removeTopicsWithPrefix(root+"!"+INTERFACE_GRAPHS_LABEL, root+"!"+CONNECTION_LABEL);
        // Topics are re-added from the current items so help lookups match the nodes just rebuilt.
        HelpTopics.addTopics(interfaceNodes());

    }

    private Vector interfaceNodes() 
    {
        // Makes one HelpTopic per current item, passing the item path as both the first and second
        // argument.
        Vector nodes = new Vector();
        for (int i = 0; i < getCurrentItems().size(); i++) {
            TreeItem child = (TreeItem)getCurrentItems().get(i);
            nodes.addElement(new HelpTopic(child.getPath(), child.getPath(), true));
        }
        return nodes;
    }

    public void updateNodeIcons() 
    {
        DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
        // With no current device there are no interfaces to check, so icons stay as they are.
        if(MainFrameController.currentDevice()==null)
            return;

        FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < interfaces.length; i++) 
        {
            // Unnamed interfaces and interfaces without a cached node are skipped.
            NavItem item = interfaces[i].getNameIf() == null ? null : (NavItem)nodesByInterface.get(interfaces[i].getNameIf());
            if (item != null) 
            {
                FlagHolder monitor = (FlagHolder)item.getUserObject();
                Icon oldicon = item.getIcon();
                // Enabled monitors get the normal icon and disabled ones get the pressed icon,
                // from the pair that updateNode set.
                if (monitor.isEnabled()) {
                    item.setIcon(item.getNormalIcon());
                }
                else {
                    item.setIcon(item.getPressedIcon());
                }
                // nodeChanged fires only when the icon object changed, so unchanged nodes are not
                // repainted.
                if (oldicon != item.getIcon()) {
                    model.nodeChanged(item);
                }
            }
        }
    }

    @Override
    protected void buildItems() 
    {
        Firewall config = MainFrameController.currentDevice();
    	
        // Items are appended in call order; a null parent puts an item at top level, while
        // DHCP_LABEL nests it under the DHCP entry.
        addItemWithPanel(ARP_TABLE_LABEL, "arp_table", ImageResources.arpTableImage, null, arpTable);
        // The DHCP entry is a grouping node with no panel of its own.
        addNumberedItemWithPanel(287, DHCP_LABEL, 
                                    "interfaces_dhcp", ImageResources.dhcpImage, 
                                    null, null);

        // Lease information (only when feature 5 is reported) and the server table appear only
        // when VPN is not enabled.
        if (!config.isVpnEnabled()) 
        {
            if (config.hasFeature(5)) {
                addItemWithPanel("DHCP Client Lease Information", 
                                "dhcp_client", 
                                ImageResources.dhcpImage, DHCP_LABEL, dhcpLeaseTable);
            }// DHCP Client Lease Information Panel            
            
            addItemWithPanel("DHCP Server Table", 						
                                "dhcp_server_table", 
                                ImageResources.dhcpImage, DHCP_LABEL, dhcpServerTable);
        }	// DHCP Server Table Panel

        addNumberedItemWithPanel(287, 
                                    "DHCP Statistics", 
                                    "dhcp_statistics", 
                                    ImageResources.dhcpImage, DHCP_LABEL, dhcpStatistics);
       
        addNumberedItemWithPanel(287, 
                								" IPV6 DHCP Statistics" , 
                								"IPV6_dhcp_statistics", 
                								ImageResources.dhcpImage, DHCP_LABEL, ipv6DhcpStatistics); // IPv6 DHCP Statistics Panel 
       
        addNumberedItemWithPanel(287, 
                								"IPV6 DHCP Binding" , 
                								"IPV6_dhcp_Binding", 
                								ImageResources.dhcpImage, DHCP_LABEL, ipv6DhcpBinding);		// IPv6 DHCP Binding Panel


                                
        addItemWithPanel(DYNAMIC_ACLS_LABEL, "dynamic_acls", ImageResources.endStationImage, null, dynamicAclTable);
         // Dynamic ACL Panel
            
        addItem(INTERFACE_GRAPHS_LABEL, "no_help", ImageResources.interfaceGraphsImage, null, true);
                                    
        // The neighbor cache appears in primary state or with feature 139, the MAC table only in
        // secondary state, and the PPPoE client only with feature 6.
        if (config.isPrimaryState() || config.hasFeature(139)) {
            addItemWithPanel(IPV6_NEIGHBOR_LABEL, 
                    			"ipv6_neighbor_table", 
					ImageResources.arpTableImage, null, ipv6NeighborTable);
        }
                                    
        if(MainFrameController.currentDevice().isSecondaryState())
        {
            addItemWithPanel(MAC_ADDRESS_TABLE_LABEL, 
                                "mon_mac_address_table", 
                                ImageResources.arpTableImage, null, macAddressTable);
                // MAC Address Table Panel
        }

        if (config.hasFeature(6)) 
        {
            addItemWithPanel(PPPOE_CLIENT_LABEL, 
                                "pppoe_client", 
                                ImageResources.dhcpImage, null, pppoeClientTable);
                // PPPoE Client Panel
        }

        // ARP Table is selected by default.
        defaultSelection = ARP_TABLE_LABEL;
    }

    private NavItem updateNode(FirewallInterface intf) 
    {
        Firewall config = MainFrameController.currentDevice();
        // The display name is used when it exists and is set to be shown, or whenever the model id
        // equals DISPLAY_NAME_MODEL; only InterfaceStats receives this flag.
        boolean usesDisplayName = (intf.getDisplayName() != null && intf.showsDisplayName()) || config.getModelId() == Firewall.DISPLAY_NAME_MODEL;
        boolean isPppoe = intf.isVirtual();
        // An interface without a nameif gets no node, and null is returned.
        if (intf.getNameIf() == null) {
            return null;
        }
        NavItem node = (NavItem)nodesByInterface.get(intf.getNameIf());
        // The first time an interface is seen, its node is created under Interface Graphs and
        // cached by the node's label.
        if (node == null) {
            node = new NavItem(intf.getNameIf(), INTERFACE_GRAPHS_LABEL, "interface_graphs");
            nodesByInterface.put(node.getLabel(), node);
        }
        Object obj = node.getUserObject();
        HistoryMonitor monitor;
        // Virtual interfaces use InterfaceStats2 with VLAN icons and others use InterfaceStats
        // with interface icons; an existing monitor of the right type is reused, and otherwise a
        // new one is built.
        if (isPppoe) {
            if (!(obj instanceof InterfaceStats2)) {
                monitor = new InterfaceStats2(intf.getNameIf(), MainFrameController.getInstance2());
            }
            else {
                monitor = (InterfaceStats2)obj;
            }
            node.setIcons(ImageResources.smallVlanImage, ImageResources.smallVlanDownImage);
        }
        else {
            if (!(obj instanceof InterfaceStats)) {
                monitor = new InterfaceStats(intf.getDisplayName(), intf.getNameIf(),
                    usesDisplayName, MainFrameController.getInstance2());
            }
            else {
                monitor = (InterfaceStats)obj;
            }
            node.setIcons(ImageResources.interfaceUpImage, ImageResources.interfaceDownImage);
        }
        ((FlagHolder)monitor).setEnabled(intf.isInterfaceUp());
        // Both the monitor's enabled flag and the icon follow the interface's up state, so
        // updateNodeIcons later makes the same choice.
        if (intf.isInterfaceUp()) {
            node.setIcon(node.getNormalIcon());
        }
        else {
            node.setIcon(node.getPressedIcon());
        }
        // A replaced monitor is unregistered before the node takes the new one; registration then
        // runs for the current monitor on every call.
        if (monitor != node.getUserObject()) {
            MetricRegistry.unregisterMetric((HistoryMonitor)node.getUserObject());
            node.setUserObject(monitor);
        }
        MetricRegistry.registerMetric(monitor);
        return node;
    }

    private void syncNodes() {
        Firewall config = MainFrameController.currentDevice();
        // Stale nodes are collected first and removed after the enumeration ends, so the table is
        // not changed while it is being walked.
        Vector removeNodes = new Vector();
        Enumeration items = nodesByInterface.elements();
        while (items.hasMoreElements()) {
            NavItem item = (NavItem)items.nextElement();
            // With no current device every cached node counts as stale; otherwise a node is stale
            // when findInterface no longer finds its label.
            if (config == null || null == config.findInterface(item.getLabel())) {
                MetricRegistry.unregisterMetric((HistoryMonitor)item.getUserObject());
                removeNodes.add(item);
            }
        }
        for (int i = 0; i < removeNodes.size(); i++) {
            nodesByInterface.remove(((NavItem)removeNodes.elementAt(i)).getLabel());
        }
        // Each active interface is then created or refreshed through updateNode.
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < interfaces.length; i++) {
            updateNode(interfaces[i]);
        }
    }

    @Override
    protected Vector createDefaultItems() 
    {
        Vector items = new Vector();
        // Syncing first ensures nodesByInterface holds a node for each named active interface
        // before they are collected.
        syncNodes();
        
       // Interface nodes follow active-unit order and skip unnamed interfaces, matching
       // updateNode.
       FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < interfaces.length; i++) {
            if (interfaces[i].getNameIf() != null) {
                items.addElement(nodesByInterface.get(interfaces[i].getNameIf()));
            }
        }
        
        // Tracking nodes come after all interface nodes.
        Vector trackItems = getTrackNodes();
        
        for(int i=0; i<trackItems.size(); i++){
            items.addElement(trackItems.get(i));
        }
        
        return items;
    }
    
    private Vector getTrackNodes(){
        
        // Example: track entries 1 and 2 on "outside" produce "Connection outside", then a "Track
        // Status for id - n" node and a Monitoring Statistics node for each id.
        Hashtable trackDataTable = collectTrackData();
        
        Vector nodes = new Vector(1);
        // An empty vector comes back when nothing is tracked.
        if( null == trackDataTable || trackDataTable.isEmpty() ){
            return nodes;
        }

        
        
        Enumeration collections = trackDataTable.elements();
        while(collections.hasMoreElements()){
            
            Vector trackData = (Vector)collections.nextElement();
            if(null == trackData){
                continue;
            }
            
            // The first entry names the interface for the whole group, since collectTrackData
            // groups entries by interface.
            TrackEntry entry = (TrackEntry)trackData.get(0);
            if(null == entry){
                continue;
            }
            
            NavItem trstats = (NavItem)trackNodes.get(entry.interfaceName);
            // When no node is cached under the plain interface name, a Connection node and its
            // children are built; otherwise every cached tracking node is added.
            if(null == trstats ){
                trstats = new NavItem(CONNECTION_LABEL+" " + entry.interfaceName, 
                        null, 
                        true, 
                        "track_help", 
                        ImageResources.dhcpImage);
                nodes.add(trstats);
                
                for(int i=0; i<trackData.size(); i++){
                    entry = (TrackEntry)trackData.get(i);
                    
                    // The key joins name and id, so "outside" with id 1 gives "outside1".
                    trackNodes.put(entry.interfaceName+entry.trackId, trstats);
                    nodes.add(createTrackStatusNode(trstats, entry));
                    nodes.add(createMonStatsNode(trstats, entry));
                }
            }else{
                Enumeration items = trackNodes.elements();
                while(items.hasMoreElements()){
                    nodes.add(items.nextElement());
                }
            }
        }
        
        return nodes;
    }
    
    
    private NavItem createTrackStatusNode(NavItem trstats, TrackEntry entry){
        
        // The parent is given as the Connection node's label so this node nests beneath it; its
        // TrackPanel shows this entry's route.
        NavItem node = new NavItem("Track Status for id - " + entry.trackId, 
                    trstats.getLabel(), 
                    true, "route_tracking_track_status", ImageResources.dhcpImage);
        
        trackNodes.put("Track Status"+entry.interfaceName+entry.trackId, node);
        
        TrackPanel panel = new TrackPanel();
        panel.setRoute(entry);
        
        node.setUserObject(panel);
        return node;
    }
    
    private NavItem createMonStatsNode(NavItem trstats, TrackEntry entry){
        
        // The SLA id is looked up from the track id, and the title gets " for - <id>" only when
        // that id is positive, so 7 gives "Monitoring Statistics for - 7".
        long slaid = MainFrameController.currentDevice().getVpnConfig2().findSlaMonitorId(entry.trackId);
        String monTitle = "Monitoring Statistics";
        if(slaid > 0){
            monTitle += " for - " + slaid;
        }
        
        NavItem node = new NavItem(monTitle, 
                trstats.getLabel(), 
                true, "route_tracking_mon_stats", ImageResources.dhcpImage);
        
        trackNodes.put("SLA Mon Statistics"+entry.interfaceName+slaid, node);
        
        SlaMonitorPanel panel = new SlaMonitorPanel();
        panel.setMonitorId(slaid);
        
        node.setUserObject(panel);
        return node;
    }
    

    
    private static Hashtable collectTrackData(){
        // Maps each interface name to a Vector of TrackEntry objects; one interface can collect
        // entries from both its own tracking and static routes.
        Hashtable dataTable = new Hashtable(1);
        FirewallInterface[] interfaces = MainFrameController.currentDevice().getActiveUnits();
        Object data = null;
        TrackEntry tentry = null;
        Vector trinterfaces = null;
        
        if (null != interfaces && interfaces.length>0) {
            for (int i=0; i<interfaces.length; i++) {
                
                // && binds tighter than ||, so an interface qualifies when PPPoE is enabled with
                // tracking on, or when DHCP is enabled with tracking on.
                if (interfaces[i].isPppoeEnabled() && interfaces[i].getPppoeSettings().isTrackingEnabled()||
                        interfaces[i].isDhcpEnabled() && interfaces[i].getDhcpSettings().isTrackingEnabled()){
                    
                        tentry = createTrackEntry(interfaces[i]);   
                        
                        trinterfaces = (Vector) dataTable.get(interfaces[i].getNameIf());
                        if( null == trinterfaces ){
                            trinterfaces = new Vector(1);
                        }
                        trinterfaces.add(tentry);

                        dataTable.put(interfaces[i].getNameIf(), trinterfaces);
                }
            }
        }
        
        // Static routes with an interface name add entries carrying the route's track id and
        // command line; routes without one are skipped.
        RspEntryList staticRoutes =  MainFrameController.currentDevice().dnsConfig2;
        
        if (null != staticRoutes){
            Vector routes = staticRoutes.findEntriesWithIndex();
            
            if( null != routes  && routes.size() > 0 ){
 
                for(int i=0; i<routes.size(); i++){
                    
                    StaticRoute2 route = (StaticRoute2)routes.get(i);
                    String intf = route.getInterfaceName();
                    if(null != intf){
                        tentry = new TrackEntry();
                        tentry.trackId = route.getTrackId();
                        tentry.routeType = route.getCommandLine();
                        tentry.interfaceName = intf;
                    }else{
                        continue;
                    }
                    
                    trinterfaces = (Vector) dataTable.get(intf);
                    if( null == trinterfaces ){
                        trinterfaces = new Vector(1);
                        dataTable.put(intf, trinterfaces);
                    }
                    trinterfaces.add(tentry);

                }
            }
        }
        return dataTable;
    }
    
    private static TrackEntry createTrackEntry(FirewallInterface iface){
        
        TrackEntry trackEntry = new TrackEntry();
            // PPPoE settings win when PPPoE is enabled, even if DHCP is also on, and the secondary
            // flag selects the second track id.
            if(iface.isPppoeEnabled()){
                if(iface.getPppoeSettings().isSecondaryTrack()){
                    trackEntry.trackId = iface.getPppoeSettings().getSecondTrackId();
                    trackEntry.routeType = "Route Learned via PPPoE (Secondary)";
                }else{
                    trackEntry.trackId = iface.getPppoeSettings().getTrackId();
                    trackEntry.routeType = "Route Learned via PPPoE (Primary)";
                }
            }else{
                trackEntry.trackId = iface.getDhcpSettings().getTrackId();
                trackEntry.routeType = "Route Learned via DHCP";
            }
            
            trackEntry.interfaceName = iface.getNameIf();
            
            return trackEntry;
    }

}
