/*
 * Defines the navigation tree for the routing and multicast settings and creates the page shown
 * for each node. buildPages lists every node with its display name, its parent's display name, a
 * key and an icon. canSwitchTo decides whether the tree may leave the current page. It refuses the
 * IGMP access group and PIM request filter pages when the parser flagged their rules, and asks
 * about unapplied changes. showPage gets a node's page from getHandlerFor, registers it, and swaps
 * it into the content panel inside the button bar. getHandlerFor matches the display name, not the
 * *_KEY string, so display names of handled nodes must stay distinct.
 */
package com.cisco.pdm.gui;

import com.cisco.dmcommon.gui.refresh.CommandView;
import com.cisco.pdm.gui.multicast.AccessGroupsPanel;
import com.cisco.pdm.gui.multicast.IgmpInterfacesPanel;
import com.cisco.pdm.gui.multicast.IgmpStaticGroupPanel2;
import com.cisco.pdm.gui.multicast.JoinGroupController;
import com.cisco.pdm.gui.multicast.MulticastRoutePanel;
import com.cisco.pdm.gui.multicast.MulticastRoutingPanel;
import com.cisco.pdm.gui.multicast.PimProtocolPanel;
import com.cisco.pdm.gui.multicast.PimRegisterFilterPanel;
import com.cisco.pdm.gui.multicast.PimRendezvousPanel;
import com.cisco.pdm.gui.multicast.SptAclController;
import com.cisco.pdm.gui.ospf.AuthenticationPropertiesPage;
import com.cisco.pdm.gui.ospf.OspfFilterPanel;
import com.cisco.pdm.gui.ospf.OspfNeighborPanel;
import com.cisco.pdm.gui.ospf.OspfRedistributionPanel;
import com.cisco.pdm.gui.ospf.OspfSummaryAddressPage;
import com.cisco.pdm.gui.ospf.OspfTabPanel;
import com.cisco.pdm.gui.ospf.VirtualLinkPanel;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.images.PDMImages;

public final class RoutingTree extends BrowserPanel {
	
    /**
     * Each display name is paired with a key string. buildPages uses the display name both as the
     * node name and as the parent link, and getHandlerFor compares against display names.
     */
    public static final String ROUTING           = "Routing";
    public static final String STATIC_ROUTE_NODE_KEY = "static_route";

    public static final String RIP                  = "RIP";
    public static final String RIP_KEY              = "rip";

    public static final String STATIC_ROUTE         = "Static Route";
    public static final String STATIC_ROUTE_KEY     = "static_route";

    public static final String PROXY_ARPS           = "Proxy ARPs";
    public static final String PROXY_ARPS_KEY       = "proxy_arps";

    public static final String OSPF                     = "OSPF";
    public static final String OSPF_KEY                 = "ospf";

    public static final String OSPF_SETUP                     = "Setup";
    public static final String OSPF_SETUP_KEY                 = "ospf_setup";

    public static final String OSPF_INTERFACE                     = "Interface";
    public static final String OSPF_INTERFACE_KEY                 = "ospf_interface";

    public static final String OSPF_STATIC_NEIGHBOR                     = "Static Neighbor";
    public static final String OSPF_STATIC_NEIGHBOR_KEY                 = "ospf_static_neighbor";

    public static final String OSPF_VIRTUAL_LINK        = "Virtual Link";
    public static final String OSPF_VIRTUAL_LINKS_KEY   = "virtual_links";

    public static final String OSPF_FILTERING                     = "Filtering";
    public static final String OSPF_FILTERING_KEY                 = "ospf_filtering";

    public static final String OSPF_REDISTRIBUTION          = "Redistribution";
    public static final String OSPF_REDISTRIBUTION_KEY      = "ospf_redistribution";

    public static final String OSPF_SUMMARY_ADDRESS = "Summary Address";
    public static final String OSPF_SUMMARY_ADDRESS_KEY = "ospf_summary_address";

    public static final String MULTICAST = "Multicast";
    public static final String MULTICAST_KEY = "multicast";

	public static final String STUB_MULTICAST_ROUTING = "Stub Multicast Routing";	
	public static final String STUB_MULTICAST_HELP_PAGE = "Properties/Multicast/smr.htm";

    public static final String IGMP = "IGMP";
    public static final String IGMP_KEY = "multicast_igmp";

    public static final String IGMP_PROTOCOL = "Protocol";
    public static final String IGMP_PROTOCOL_KEY = "multicast_igmp_protocol";

    public static final String IGMP_ACCESS_GROUP = "Access Group";
    public static final String IGMP_ACCESS_GROUP_KEY = "igmp_access_group";

    public static final String IGMP_JOIN_GROUP = "Join Group";
    public static final String IGMP_JOIN_GROUP_KEY = "igmp_join_group";

    public static final String IGMP_STATIC_GROUP = "Static Group";
    public static final String IGMP_STATIC_GROUP_KEY = "igmp_static_group";

    public static final String PIM = "PIM";
    public static final String PIM_KEY = "pim_sm";

    /**
     * The trailing space keeps this name distinct from IGMP_PROTOCOL. getHandlerFor tests
     * IGMP_PROTOCOL first, so without the space the PIM protocol node would open the IGMP
     * interfaces page.
     */
    public static final String PIM_PROTOCOL = "Protocol ";
    public static final String PIM_PROTOCOL_KEY = "pim_protocol";

    public static final String PIM_RENDEZVOUS_POINTS = "Rendezvous Points";
    public static final String PIM_RENDEZVOUS_POINTS_KEY = "pim_rendveous_points";

    public static final String PIM_ROUTE_TREE = "Route Tree";
    public static final String PIM_ROUTE_TREE_KEY = "pim_route_tree";

    public static final String PIM_REQUEST_FILTER = "Request Filter";
    public static final String PIM_REQUEST_FILTER_KEY = "pim_request_filter";

    public static final String MROUTE = "MRoute";
    public static final String MROUTE_KEY = "multicast_route";

    public static final String ASR_GROUP = "ASR Group";
    public static final String ASR_GROUP_KEY = "asr_group";
    
    
	 /**
	  * Each entry gives a display name, the parent's display name (null for a root), two flags, a
	  * number, a key and an icon. The first flag is true exactly for the five entries named as a
	  * parent: Multicast, IGMP, PIM, Routing and OSPF. The second flag is true exactly for the
	  * entries getHandlerFor builds a page for, so IGMP, PIM, Routing and OSPF have it false. Each
	  * parent is listed before its children, and the children are alphabetical except Setup, which
	  * leads OSPF.
	  */
	 public void buildPages() {
	 	
	 	// build the navigation items of the tree
		items = new NavItem [] { new NavItem(ASR_GROUP, 
									null, false, true, 
									235802112, 
									ASR_GROUP_KEY, 
									PDMImages.r_Routing16),
            					new NavItem(MULTICAST, 
									null, true, true, 
									151584768, 
									MULTICAST_KEY, 
									PDMImages.r_Mroute16),
			        				new NavItem(IGMP, 
									MULTICAST, true, false, 
									151584768, 
									IGMP_KEY, 
									PDMImages.r_IGMP16),
			        					new NavItem(IGMP_ACCESS_GROUP,  
									IGMP, false, true, 
									151584768, 
									IGMP_ACCESS_GROUP_KEY, 
									PDMImages.r_access_grp16),
			        					new NavItem(IGMP_JOIN_GROUP,
									IGMP, false, true,
									151584768,
									IGMP_JOIN_GROUP_KEY,
									PDMImages.r_static_group16),
			        					new NavItem(IGMP_PROTOCOL,
                                                                IGMP, false, true,
                                                                151584768,
									IGMP_PROTOCOL_KEY,
									PDMImages.r_IGMP16),
			        					new NavItem(IGMP_STATIC_GROUP, 
									IGMP, false, true, 
									151584768, 
									IGMP_STATIC_GROUP_KEY, 
									PDMImages.r_static_group16),
			        				new NavItem(MROUTE, 
								                   	        MULTICAST, false, true, 
									151584768, 
									MROUTE_KEY, 
									PDMImages.r_Mroute16),
			        				new NavItem(PIM, 
									MULTICAST, true, false, 
									151584768, 
									IGMP_KEY, 
									PDMImages.r_PIM16),
			        					new NavItem(PIM_PROTOCOL, 
									PIM, false, true, 
									151584768, 
									PIM_PROTOCOL_KEY, 
									PDMImages.r_PIM16),
			        					new NavItem(PIM_RENDEZVOUS_POINTS, 
									PIM, false, true, 
									151584768, 
									PIM_RENDEZVOUS_POINTS_KEY, 
									PDMImages.r_PIM16),
			        					new NavItem(PIM_REQUEST_FILTER, 
									PIM, false, true, 
									151584768,
									PIM_REQUEST_FILTER_KEY, 
									PDMImages.r_PIM16),
			        					new NavItem(PIM_ROUTE_TREE, 
									PIM, false, true, 
									151584768, 
									PIM_ROUTE_TREE_KEY,  
									PDMImages.r_PIM16),
								new NavItem(ROUTING,
				                    null, true, false,
				                    -1,
									STATIC_ROUTE_NODE_KEY,
									PDMImages.r_route_tree16),
			        				new NavItem(OSPF,
                                    ROUTING, true, false,
                                    151587072,
			        					OSPF_KEY,
									PDMImages.r_ospf16),
			        					new NavItem(OSPF_SETUP, 
									OSPF, false, true, 
									151587072, 
									OSPF_SETUP_KEY, 
									PDMImages.r_ospf16),
										
										new NavItem(OSPF_FILTERING,
										OSPF, false, true,
										151587072,
										OSPF_FILTERING_KEY,
										PDMImages.r_ospf16),
			    						new NavItem(OSPF_INTERFACE, 
									OSPF, false, true, 
									151587072, 
									OSPF_INTERFACE_KEY, 
									PDMImages.r_ospf16),
			        					new NavItem(OSPF_REDISTRIBUTION, 
									OSPF, false, true, 
									151587072, 
									OSPF_REDISTRIBUTION_KEY, 
									PDMImages.r_ospf16),
			        					new NavItem(OSPF_STATIC_NEIGHBOR, 
									OSPF, false, true, 
									151587072, 
									OSPF_STATIC_NEIGHBOR_KEY, 
									PDMImages.r_ospf16),
			        					new NavItem(OSPF_SUMMARY_ADDRESS, 
                                                                OSPF, false, true, 
                                                                151587072, 
                                                                OSPF_SUMMARY_ADDRESS_KEY, 
									PDMImages.r_ospf16),
									new NavItem(OSPF_VIRTUAL_LINK,
									OSPF, false, true,
									151587072,
									OSPF_VIRTUAL_LINKS_KEY,
									PDMImages.r_ospf16),
									new NavItem(PROXY_ARPS, 
									ROUTING, false, true, 
									-1, 
									PROXY_ARPS_KEY, 
									PDMImages.r_proxyARPs16),
			        				new NavItem(RIP, 
								        ROUTING, false, true, 
									151587072, 
									RIP_KEY, PDMImages.r_rip16),
									new NavItem(STATIC_ROUTE, 
									ROUTING, false, true, 
									-1, 
									STATIC_ROUTE_KEY, 
									PDMImages.r_Routing16) };
	}

	public boolean canSwitchTo(NavItem item) {

		// The configuration is fetched once and reused by both multicast checks below.
		FirewallConfig config = AppContext.getDevice();
		// The IGMP access group page is refused when any access group's rule uses a protocol
		// multicast does not support, or uses an object group. The protocol check is made first,
		// so only one message is shown.
		// The access-list parser records both cases as flags: on the IGMP settings (registerEnabled:
		// wrong protocol, sptEnabled: object group or named service) and on the PIM settings
		// (sptThresholdSet: wrong protocol, sptThresholdEnabled: object group or named service).
		if (item.name.equals(IGMP_ACCESS_GROUP)) {
		    	String problem = null;
			if ((config.getPoolConfig().getIgmpComponent().isRegisterEnabled())) {
				problem = "At least one IGMP access group refers to an access control rule which uses " +
					"a protocol not supported by multicast.  " + FirewallUtils.getProductName() +
					" does not support this configuration.";
				// Each refusal shows the message and reselects selectedPath so the tree stays on
				// the current page, then returns false before the unapplied-changes prompt is
				// reached.
				PromptDialog.displayMessage(AppContext.instance, problem, 0);
				tree.select(selectedPath);
				return false;
			} else if (config.getPoolConfig().getIgmpComponent().isSptEnabled()) {
				problem = "At least one IGMP access group refers to an access control rule which uses " +
					"an object group.  " + FirewallUtils.getProductName() +
					" does not support this configuration.";
				PromptDialog.displayMessage(AppContext.instance, problem, 0);
				tree.select(selectedPath);
				return false;
			}
		}

		// The PIM request filter page gets the same two-step check, testing wrong protocol before
		// object group so only one message appears.
		if (item.name.equals(PIM_REQUEST_FILTER)) {
		    	String problem = null;
			if ((config.getPoolConfig().getPimComponent().isSptThresholdSet())) {
				problem = "At least one PIM Accept register ACE uses " +
					"a protocol not supported by multicast.  " + FirewallUtils.getProductName() +
					" does not support this configuration.";
				PromptDialog.displayMessage(AppContext.instance, problem, 0);
				tree.select(selectedPath);
				return false;
			} else if (config.getPoolConfig().getPimComponent().isSptThresholdEnabled()) {
				problem = "At least one PIM Accept register ACE uses " +
					"an object group.  " + FirewallUtils.getProductName() +
					" does not support this configuration.";
				PromptDialog.displayMessage(AppContext.instance, problem, 0);
				tree.select(selectedPath);
				return false;
			}
		}
		
		// The user is asked about unapplied changes only when there is a current page and
		// isButtonEnabled reports true for its name. Otherwise the switch goes ahead without a
		// prompt.
		if (current != null && isButtonEnabled(current.name)) {
			int result = FrameDialog.showLevelMessageWithButtons(this, 
				"Unapplied Changes", 
				MessageStrings.unappliedChangesMessage, 
				1, 
				"Apply Changes", "Discard Changes", "Cancel", null, null); 
			
			if (result == FrameDialog.RESULT_OK) {
				// The canceled flag is raised before applying and read back afterwards, so the
				// switch proceeds only if applyChanges clears it. If the flag stays set, the
				// selection is restored and false is returned.
				AppContext.getInstance().setCommandCanceled(true);
				applyChanges();
				if (AppContext.getInstance().isCommandCanceled()) {
					tree.select(selectedPath);
					return false;
				}
			} else if (result == FrameDialog.RESULT_CANCEL) {
				// RESULT_CANCEL discards the pending changes and still allows the switch; any
				// other result restores the selection and keeps the current page.
				discardChanges();
			} else {
				tree.select(selectedPath);
				return false;
			}
		}
		
		return true;
		
	}

	
	/**
	 * The inherited lookup takes precedence, and the chain below runs only when it returns null.
	 * Keys are display names: for example, "Proxy ARPs" yields a ToggleTableController, while a
	 * parent name such as OSPF or PIM matches no branch and the result stays null. equals and
	 * compareTo(...) == 0 give the same answer for these strings.
	 */
	public CommandView getHandlerFor(String key) {
		
		// try our inherited array of enumerated values first
		CommandView result = super.getHandlerFor(key);

		if (result == null) {
			
			// Each branch builds a new page bound to the shared buttonBar. Nothing in this chain
			// keeps it, so repeated calls create fresh pages unless the inherited lookup supplies
			// one.
			if (key.equals(PROXY_ARPS)) {
				
				result = new ToggleTableController(buttonBar);
				
			} else if (key.equals(RIP)) {
				
				result = new RipPanel2(buttonBar);				
				
			} else if (key.equals(STATIC_ROUTE)) {
				
		        result = new StaticRoutePanelController(buttonBar);
				
			} else if (key.equals(OSPF_SETUP)) {
				
				result = new OspfTabPanel(buttonBar);
				
			} else if (key.equals(OSPF_INTERFACE)) {
				
                result = new AuthenticationPropertiesPage(buttonBar);

			} else if (key.equals(OSPF_STATIC_NEIGHBOR)) {
				
				result = new OspfNeighborPanel(buttonBar);
				
			} else if (key.equals(OSPF_FILTERING)) {
				
				result = new OspfFilterPanel(buttonBar);
				
			} else if (key.equals(OSPF_REDISTRIBUTION)) {
				
				result = new OspfRedistributionPanel(buttonBar);
				
			}else if (key.equals(OSPF_VIRTUAL_LINK)) {
				
				result = new VirtualLinkPanel(buttonBar);
					
			} else if (key.equals(OSPF_SUMMARY_ADDRESS)) {
				
				result = new OspfSummaryAddressPage(buttonBar);
				
			} else if (key.compareTo(MULTICAST) == 0) {
				
				// Multicast is the only parent node with its own page; IGMP, PIM, Routing and OSPF
				// have no branch here.
				result = new MulticastRoutingPanel(buttonBar);

			} else if (key.compareTo(IGMP_PROTOCOL) == 0) {
				
				result = new IgmpInterfacesPanel(buttonBar);
				
			} else if (key.compareTo(IGMP_ACCESS_GROUP) == 0) {
				
				result = new AccessGroupsPanel(buttonBar);
				
			} else if (key.compareTo(IGMP_JOIN_GROUP) == 0) {
				
				result = new JoinGroupController(buttonBar);

			} else if (key.compareTo(IGMP_STATIC_GROUP) == 0) {
				
				result = new IgmpStaticGroupPanel2(buttonBar);
				
			} else if (key.compareTo(PIM_PROTOCOL) == 0) {
				
				result = new PimProtocolPanel(buttonBar);

			} else if (key.compareTo(PIM_RENDEZVOUS_POINTS) == 0) {
				
				result = new PimRendezvousPanel(buttonBar);
				
			} else if (key.compareTo(PIM_ROUTE_TREE) == 0) {
				
				// The Route Tree node opens SptAclController, and Request Filter, tested next,
				// opens the register filter page.
				result = new SptAclController(buttonBar);
				
			} else if (key.compareTo(PIM_REQUEST_FILTER) == 0) {
				
				result = new PimRegisterFilterPanel(buttonBar);

			} else if (key.compareTo(MROUTE) == 0) {

				result = new MulticastRoutePanel(buttonBar);
				
			} else if (key.compareTo(ASR_GROUP) == 0) {

				result = new AsrGroupPanel(buttonBar);
				
			}
			
		}
		return result;
	}
	
	public void showPage(String key) {
	
		// The page comes from getHandlerFor and is null for a key that neither the inherited
		// lookup nor any branch handles. It is registered with setHandler before it is displayed.
		CommandView panel = getHandlerFor(key);
		
		setHandler(key, panel);
		
		
		// The content panel is hidden while its children are replaced and validated, then shown
		// again, so the swap appears as one update.
		contentPanel.setVisible(false);
		contentPanel.removeAll();
		
		// The page is installed in the button bar, and the bar, not the page itself, becomes the
		// content panel's only child.
		buttonBar.setPanel(key, panel);
		contentPanel.add(buttonBar);
		contentPanel.validate();
		contentPanel.setVisible(true);

		// When hasButtons is false, the new content is passed to FeatureFlags.trimTextFields after
		// it has been laid out and shown.
		if (!hasButtons) {
			FeatureFlags.trimTextFields(contentPanel);
		}

	}
	
}
