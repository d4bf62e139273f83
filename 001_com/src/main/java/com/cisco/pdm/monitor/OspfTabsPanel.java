/*
 * Builds the routing monitor tree of OSPF, OSPFv3, EIGRP, BGP, route, LISP and PIM entries, each
 * paired with the panel that shows its data. Most entries carry a number that is passed to the add
 * helpers. The OSPF LSA types and the PIM views name a parent title, so they sit under a group
 * entry. Along the way the method picks the default selection from feature checks on the current
 * device, and the first check that passes wins.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public final class OspfTabsPanel extends TreeNodePanel
{

	public OspfTabsPanel(String s, String s1, ManagerApplet managerapplet)
    {
        super(s, s1, managerapplet);
    }

    @Override
    protected void buildItems()
    {
    	// Read once for the feature checks; once bDefaultSet is true, no later check can change
    	// defaultSelection.
    	Firewall config = MainFrameController.currentDevice();
    	boolean bDefaultSet = false;
        // Group entry without a panel; each type item below gives this exact title, 'OSPF LSAs',
        // as its parent.
        addNumberedItem(229, "OSPF LSAs", "osfp_lsas",
        		ImageResources.routingImage);
        addNumberedItemWithPanel(229, "Type 1", "type_1", ImageResources.routingImage,
            "OSPF LSAs", new LsaType1Panel());
        addNumberedItemWithPanel(229, "Type 2", "type_2", ImageResources.routingImage,
            "OSPF LSAs", new OspfDatabaseCtrl2());
        addNumberedItemWithPanel(229, "Type 3", "type_3", ImageResources.routingImage,
            "OSPF LSAs", new OspfDatabaseCtrl());
        addNumberedItemWithPanel(229, "Type 4", "type_4", ImageResources.routingImage,
            "OSPF LSAs", new AsbrSummaryPanel());
        addNumberedItemWithPanel(229, "Type 5", "type_5", ImageResources.routingImage,
            "OSPF LSAs", new OspfType5LsaPanel());
        addNumberedItemWithPanel(229, "Type 7", "type_7", ImageResources.routingImage,
            "OSPF LSAs", new OspfDatabase());

        addNumberedItemWithPanel(229, "OSPF Neighbors", "osfp_neighbors",
        		ImageResources.routingImage, null, new OspfNeighborPanel());
        
        // The default path joins the parent and child titles with '!', so it matches only while
        // both titles stay as written above.
        if (!bDefaultSet && config.isFeatureEnabled(229)) {
        	defaultSelection = "OSPF LSAs!Type 1";
        	bDefaultSet = true;
        }
        // The OSPFv3 entries use number 227; the check after them makes 'OSPFv3 LSAs' the default
        // only when the OSPF check did not set one.
        addNumberedItemWithPanel(227, "OSPFv3 LSAs", "osfpv3_lsas",
        			ImageResources.routingImage, null, new Ospfv3LsaMonitor());
        addNumberedItemWithPanel(227, "OSPFv3 Neighbors", "osfpv3_neighbors",
        			ImageResources.routingImage, null, new Ospfv3NeighborsPanel());
        
        if (!bDefaultSet && config.isFeatureEnabled(227)) {
        	defaultSelection = "OSPFv3 LSAs";
        	bDefaultSet = true;
        }
        addNumberedItemWithPanel(229, "EIGRP Neighbors", "mon_eigrp_neighbors",
        		ImageResources.routingImage, null, new EigrpNeighborStats());
        // Uses the same feature number as the first OSPF check and is reached only when neither
        // earlier check set the default.
        if (!bDefaultSet && config.isFeatureEnabled(229)) {
        	defaultSelection = "EIGRP Neighbors";
        	bDefaultSet = true;
        }
        // The IPv4 and IPv6 BGP entries pass the same third argument and differ only in their
        // number, 110 or 266.
        addNumberedItemWithPanel(110, "BGP IPv4 Neighbors", "bgp_neighbors", ImageResources.routingImage,
            null, new BgpNeighborsPanel());
        addNumberedItemWithPanel(266, "BGP IPv6 Neighbors", "bgp_neighbors", ImageResources.routingImage,
                null, new BgpIpv6NeighborsPanel());
        

        addNumberedItemWithPanel(110, "BGP IPv4 Routes", "bgp_routes",
            ImageResources.routingImage, null, new BgpRoutesCtrl());
        addNumberedItemWithPanel(266, "BGP IPv6 Routes", "bgp_routes",
                ImageResources.routingImage, null, new BgpRoutesPanel());

        // Routes is added without a feature number and becomes the default when no check above
        // passed.
        addItemWithPanel(ROUTES_TITLE, "routes", ImageResources.routingImage, null,
            new RouteTablePanel(false));
        if (!bDefaultSet) defaultSelection = "Routes";

        // Traffic Zones reuses RouteTablePanel, built with true where Routes passes false.
        addNumberedItemWithPanel(268, TRAFFIC_ZONES_TITLE, "ecmp_zones",
        		ImageResources.routingImage, null, new RouteTablePanel(true));
        addNumberedItemWithPanel(320, LISP_EID_TABLE_TITLE, "lisp_eid",
        		ImageResources.routingImage, null, new LispEidController());
        
        // PIM group entry; the six views after it all give PIM_TITLE as their parent, so the
        // shared constant keeps them grouped under it.
        addNumberedItem(323, PIM_TITLE, "pim_bsr",
        		ImageResources.routingImage);
        addNumberedItemWithPanel(323, BSR_ROUTER_TITLE, "pim_bsr_router",
        		ImageResources.routingImage, PIM_TITLE, new PimBsrView());
        addNumberedItemWithPanel(323, MROUTE_TABLE_TITLE, "pim_mroute",
        		ImageResources.routingImage, PIM_TITLE, new MulticastRoutePanel());
        addNumberedItemWithPanel(323, MFIB_TITLE, "pim_mfib",
        		ImageResources.routingImage, PIM_TITLE, new MfibCtrl());
        addNumberedItemWithPanel(323, MFIB_ACTIVE_TITLE, "pim_mfib_active",
        		ImageResources.routingImage, PIM_TITLE, new MfibActiveCtrl());
        addNumberedItemWithPanel(323, GROUP_MAP_TITLE, "pim_group_map",
        		ImageResources.routingImage, PIM_TITLE, new PimGroupMapCtrl());
        addNumberedItemWithPanel(323, NEIGHBORS_TITLE, "pim_neighbors",
        		ImageResources.routingImage, PIM_TITLE , new PimNeighborTable());
        	
    }

    private static final String OSPF_NEIGHBORS_TITLE = "OSPF Neighbors";

    private static final String ROUTES_TITLE = "Routes";

    private static final String TRAFFIC_ZONES_TITLE = "Traffic Zones";

    private static final String OSPF_LSAS_TITLE = "OSPF LSAs";

    private static final String OSPF_TYPE_1_TITLE = "Type 1";

    private static final String OSPF_TYPE_2_TITLE = "Type 2";

    private static final String OSPF_TYPE_3_TITLE = "Type 3";

    private static final String OSPF_TYPE_4_TITLE = "Type 4";

    private static final String OSPF_TYPE_5_TITLE = "Type 5";

    private static final String OSPF_TYPE_7_TITLE = "Type 7";

    private static final String OSPFV3_LSAS_TITLE = "OSPFv3 LSAs";

    private static final String EIGRP_NEIGHBORS_TITLE = "EIGRP Neighbors";

    private static final String LISP_EID_TABLE_TITLE = "LISP-EID Table";
    
    private static final String PIM_TITLE = "PIM";
    
    private static final String BSR_ROUTER_TITLE = "BSR Router";
    
    private static final String GROUP_MAP_TITLE = "Group Map";
    
    private static final String MFIB_TITLE = "MFIB";
    
    private static final String MFIB_ACTIVE_TITLE = "MFIB Active";
    
    private static final String MROUTE_TABLE_TITLE = "Multicast Routing table";
    
    private static final String NEIGHBORS_TITLE = "Neighbors";
}
