/*
 * Builds the routing-protocol monitoring tree. buildItems adds groups and pages, each call tagged
 * with a feature number, and passes a group's title as the parent for pages that belong to it. It
 * also sets defaultSelection to the first of OSPF LSAs Type 1, OSPFv3 LSAs and EIGRP Neighbors
 * whose feature the current device enables, and falls back to Routes. The plain route page and the
 * traffic-zone page both use RouteTablePanel, told apart by its boolean argument.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

/** Monitoring tabs for the routing protocols.
 */
public final class RoutingProtocolTabs extends TreeNodePanel {

	public RoutingProtocolTabs (String name, String title, ManagerApplet context) {
		super (name, title, context);
	}

	/**
	 * These titles also serve as keys: a page's parent argument must equal its group's title, and
	 * defaultSelection names pages by title.
	 */
	static private final String ospfNeighbors = "OSPF Neighbors";
	static private final String routes = "Routes";
	static private final String  trafficZones = "Traffic Zones";
	static private final String ospfLsas = "OSPF LSAs";
	static private final String lsaType1 = "Type 1";
	static private final String lsaType2 = "Type 2";
	static private final String lsaType3 = "Type 3";
	static private final String lsaType4 = "Type 4";
	static private final String lsaType5 = "Type 5";
	static private final String lsaType7 = "Type 7";
	static private final String ospfv3Lsas = "OSPFv3 LSAs";
	static private final String eigrpNeighbors = "EIGRP Neighbors";
	static private final String lispEidTable = "LISP-EID Table";
	static private final String pim = "PIM";
	static private final String bsrRouter = "BSR Router";
	static private final String groupMap = "Group Map";
	static private final String mfib = "MFIB";
	static private final String mfibActive = "MFIB Active";
	static private final String multicastRoutingTable = "Multicast Routing table";
	static private final String neighbors = "Neighbors";
	private static final String isis = "ISIS";

	@Override
	protected void buildItems() {

		// Stays false until one of the feature checks below succeeds, so the earliest enabled
		// candidate in build order wins.
		boolean firstChildEnabled = false;
		// The device is read once and queried by feature number only for the default-selection
		// checks; each addPage call is given the feature number itself.
		Firewall firePowerDevice = MainFrameController.currentDevice();
                // OSPF LSAs
                addGroup(229, ospfLsas, "osfp_lsas", IconResources.monitorIcon);
                // Each LSA type is a page under the OSPF LSAs group; types 3 and 4 get separate
                // OspfDatabaseCtrl instances.
                addPage(229, lsaType1, "type_1", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabasePanel2());
                addPage(229, lsaType2, "type_2", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabasePanel3());
                addPage(229, lsaType3, "type_3", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabaseCtrl());
                addPage(229, lsaType4, "type_4", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabaseCtrl());
                addPage(229, lsaType5, "type_5", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabasePanel());
                addPage(229, lsaType7, "type_7", IconResources.monitorIcon, ospfLsas,
                        new OspfDatabase());
                // OSPF Neighbors uses the same feature 229 but has a null parent, so it is added
                // at top level beside the LSA group.
                addPage(229, ospfNeighbors, "osfp_neighbors", IconResources.monitorIcon,
                        null, new OspfNeighborsPanel2());
                // select the first supported tab
                if (!firstChildEnabled && firePowerDevice.isFeatureEnabled(229)) {
                    // A nested page is named as group title, '!', page title, which here gives
                    // "OSPF LSAs!Type 1".
                    defaultSelection = ospfLsas + '!' + lsaType1;
                    firstChildEnabled = true;
                }

                // OSPfv3 LSAs
                addPage(227, ospfv3Lsas, "osfpv3_lsas", IconResources.monitorIcon, null,
                       new Ospfv3LsasPanel());
                addPage(227, "OSPFv3 Neighbors", "osfpv3_neighbors", IconResources.monitorIcon, null,
                       new Ospfv3NeighborsPanel());
                if (!firstChildEnabled && firePowerDevice.isFeatureEnabled(227)) {
                    defaultSelection = ospfv3Lsas;
                    firstChildEnabled = true;
                }

                // EIGRP Neighbor
		addPage(229, eigrpNeighbors, "mon_eigrp_neighbors", IconResources.monitorIcon, null,
			   new EigrpNeighborsPanel());
                // select the first supported tab
		if (!firstChildEnabled && firePowerDevice.isFeatureEnabled(229)) {
			// This check uses feature 229, the same number as the OSPF LSA checks above.
			defaultSelection = eigrpNeighbors;
			firstChildEnabled = true;
		}

                // BGP IPv4 Neighbors
                addPage(110, "BGP IPv4 Neighbors", "bgp_neighbors", IconResources.monitorIcon,
                        null, new BgpNeighborsCtrl());
                // BGP IPv6 Neighbors
                addPage(266, "BGP IPv6 Neighbors", "bgp_neighbors", IconResources.monitorIcon, null,
			   new BgpIpv6NeighborsPanel());
                // BGP IPv4 Routes
                addPage(110, "BGP IPv4 Routes", "bgp_routes", IconResources.monitorIcon, null,
                        new BgpRoutesCtrl());
                // BGP IPv6 Routes
                addPage(266, "BGP IPv6 Routes", "bgp_routes", IconResources.monitorIcon, null,
                        new BgpIpv6RoutesPanel());

                // ISIS
                addGroup(305, isis, "isis", IconResources.monitorIcon);
                // ISIS Neighbors
                addPage(305, "ISIS Neighbors", "isis_neighbors", IconResources.monitorIcon, isis, new IsisNeighborsPanel());
                // ISIS Rib
                addPage(305, "ISIS Rib", "isis_rib", IconResources.monitorIcon, isis, new IsisRibCtrl());
                // ISIS IPv6 Rib
                addPage(305, "ISIS IPv6 Rib", "isis_ipv6_rib", IconResources.monitorIcon, isis, new IsisRibPage());
                
                // Routes
                addRoutesPage(routes, "routes", IconResources.monitorIcon, null, new RouteTablePanel(false));
		// Routes is added through addRoutesPage without a feature number argument, and it becomes
		// the default when none of the three checks above matched.
		if (!firstChildEnabled) {
			defaultSelection = routes;
		}

                // Traffic Zones
        	addPage(268, trafficZones, "ecmp_zones", IconResources.monitorIcon, null,
				   new RouteTablePanel(true));

                //  LISP-EID Table
                addPage(320, lispEidTable, "lisp_eid", IconResources.monitorIcon, null,
                	new LispEidController());

        	// PIM
		addGroup(323, pim, "pim_bsr", IconResources.monitorIcon);
		// PIM BSR Router
		addPage(323, bsrRouter, "pim_bsr_router", IconResources.monitorIcon, pim,
				   new PimBsrRouterPanel());
		// PIM Multicast Routing table                   
		addPage(323, multicastRoutingTable, "pim_mroute", IconResources.monitorIcon, pim,
				   new PimMulticastRouting());
		// PIM MFIB summary
		addPage(323, mfib, "pim_mfib", IconResources.monitorIcon, pim,
				   new MfibCtrl());
		// PIM MFIB Active summary
		addPage(323, mfibActive, "pim_mfib_active", IconResources.monitorIcon, pim,
				   new MfibActiveCtrl());
		// PIM Group Map summary
		addPage(323, groupMap, "pim_group_map", IconResources.monitorIcon, pim,
				   new PimGroupMapPanel());
		// PIM Neighbors summary
		addPage(323, neighbors, "pim_neighbors", IconResources.monitorIcon, pim,
				   new PimNeighborsCtrl());
	}
}
