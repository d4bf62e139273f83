/*
 * Builds and runs the configuration navigation tree. buildNodes creates a flat array of TreeItem
 * nodes in which each node names its parent by title, then trims or extends that array according
 * to device features, context mode and the installed module. buildRoot turns the flat list into a
 * tree, and setItems installs it, restores expanded branches and reselects the previous path. When
 * the user picks a node, isSelectable may first ask about unapplied changes. onNodeSelected then
 * calls showNode, which gets the page from getHandlerFor, and afterwards forwards browse-history
 * steps and the help topic. Nodes whose labels repeat across protocols are kept in fields, so the
 * handler lookup can match them by identity instead of by label.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ospf.AccessListManagerPanel;
import com.cisco.pdm.ospf.OspfAuthTabs;
import com.cisco.pdm.ospf.OspfConfigPanel;
import com.cisco.pdm.ospf.OspfInterfacesPage;
import com.cisco.pdm.ospf.OspfProcessPage;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.multicast.IgmpGroupTablePanel;
import com.cisco.pdm.multicast.PimSptPanel;
import com.cisco.pdm.multicast.IgmpAccessGroupPanel;
import com.cisco.pdm.multicast.BoundaryFilterController2;
import com.cisco.pdm.multicast.MulticastRoutingPanel;
import com.cisco.pdm.eigrp.EigrpNetworksPanel;
import com.cisco.pdm.eigrp.EigrpConfigPanel;
import com.cisco.pdm.eigrp.EigrpNetworkPage;
import com.cisco.pdm.bgp.AsPathFilterDialog;
import com.cisco.pdm.bgp.BgpSettingsPanel;
import com.cisco.pdm.bgp.BgpInjectMapPage;
import com.cisco.pdm.bgp.BgpNeighborPanel;
import com.cisco.pdm.bgp.CommunityRulesPage;
import com.cisco.pdm.bgp.PolicyListPanel;
import com.cisco.pdm.bgp.BgpRedistributionPanel;
import com.cisco.pdm.bgp.BgpAggregatePanel;
import com.cisco.pdm.nat.PrefixRulesPanel;
import com.cisco.pdm.routemap.RouteMapTable;
import com.cisco.pdm.rip.RipRedistributionPage;
import com.cisco.pdm.rip.AddressTablePanel;
import com.cisco.pdm.serviceclass.ServiceClassPairPage;
import com.cisco.pdm.serviceclass.ServiceInsertionPage;
import com.cisco.pdm.serviceclass.SiaHelpPanel;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.ospfv3.SummaryPrefixPage;
import com.cisco.pdm.ospfv3.RedistributionPanel2;
import com.cisco.pdm.ospfv3.OspfAreaTabsPage;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;
import com.cisco.timezone.HelpManager.HelpPageProvider;
import com.cisco.ui.help.Page;
import com.cisco.ui.widgets.TreeItem;

import java.awt.Component;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Uses the nodes array, tree, contentPanel, detailPanel, selectedNode and dirty state that it gets
 * from its superclass. This class decides which nodes exist, how they nest, and which page each
 * node opens.
 */
public final class ConfigTreePanel2 extends AbstractSetupPanel {
    /**
     * Each title is both the label shown in the tree and the string that getHandlerFor or the
     * parent lookup compares against. The key next to it is passed to the same TreeItem
     * constructor. Renaming a title therefore changes what is shown, which children attach to it
     * and, for label-matched nodes, which page opens.
     */
    private static final String startupWizardTitle = "Startup Wizard";
    private static final String startupWizardKey = "config_wizard_startup_wizard";
    private static final String trafficZonesTitle = "Traffic Zones";
    private static final String trafficZonesKey = "zones";
    public static final String interfacesTitle = "Interfaces";
    private static final String interfacesKey = "interfaces";
    /**
     * Not final, unlike most titles. It labels the grouping node that buildNodes creates when any
     * of features 268, 201 or 281 is enabled, and it is also the parent name given to every node
     * placed in that group.
     */
    private static String interfaceSettingsTitle = "Interface Settings";
    private static final String interfaceSettingsKey = "interface_settings";
    /**
     * Matched by label in getHandlerFor, where the constant is the receiver of equals, to open
     * VtepSettingsPanel. The node is created only when feature 281 is enabled.
     */
    private static String vxlanTitle = "VXLAN";
    private static final String vxlanKey = "vxlan_help";
    private static final String routingTitle = "Routing";
    private static final String routingKey = "routing";
    private static final String staticRoutesTitle = "Static Routes";
    private static final String staticRoutesKey = "static_routes_overview";
    private static final String proxyArpTitle = "Proxy ARP";
    /**
     * Used in place of proxyArpTitle when feature 225 is enabled. Because the label can be either
     * string, the node is found through the proxyArpNode field with equalsItem, not by comparing
     * titles.
     */
    private static final String proxyArpNdTitle = "Proxy ARP/Neighbor Discovery";
    private static final String proxyArpKey = "proxy_arps";
    private static final String ospfTitle = "OSPF";
    private static final String ospfKey = "ospf";
    /**
     * Child titles such as Setup, Interface, Filter Rules, Redistribution, Static Neighbor and
     * Summary Address repeat under OSPF, OSPFv3, RIP and EIGRP, and some also under BGP and ISIS.
     * A label comparison could not tell these nodes apart, so each one is stored in a field and
     * matched with equalsItem.
     */
    private static final String ospfSetupTitle = "Setup";
    private static final String ospfSetupKey = "ospf_setup";
    private static final String ospfInterfaceTitle = "Interface";
    private static final String ospfInterfaceKey = "ospf_interface";
    private static final String ospfStaticNeighborTitle = "Static Neighbor";
    private static final String ospfStaticNeighborKey = "ospf_static_neighbor";
    private static final String ospfVirtualLinkTitle = "Virtual Link";
    private static final String ospfVirtualLinksKey = "virtual_links";
    private static final String ospfFilteringTitle = "Filtering";
    private static final String ospfFilteringKey = "ospf_filtering";
    private static final String ospfFilterRulesTitle = "Filter Rules";
    private static final String ospfFilterRulesKey = "ospf_filter_rules";
    private static final String ospfRedistributionTitle = "Redistribution";
    private static final String ospfRedistributionKey = "ospf_redistribution";
    private static final String ospfSummaryAddressTitle = "Summary Address";
    private static final String ospfSummaryAddressKey = "ospf_summary_address";
    private static final String ospfv3Title = "OSPFv3";
    private static final String ospfv3Key = "ospfv3";
    private static final String ospfv3InterfaceTitle = "Interface";
    private static final String ospfv3InterfaceKey = "ospfv3_interface";
    private static final String ospfv3StaticNeighborTitle = "Static Neighbor";
    private static final String ospfv3StaticNeighborKey = "ospfv3_static_neighbor";
    private static final String ospfv3RedistributionTitle = "Redistribution";
    private static final String ospfv3RedistributionKey = "ospfv3_redistribution";
    private static final String ospfv3SetupTitle = "Setup";
    private static final String ospfv3SetupKey = "ospfv3_setup";
    private static final String ospfv3SummaryPrefixTitle = "Summary Prefix";
    private static final String ospfv3SummaryPrefixKey = "ospfv3_summary_prefix";
    private static final String ospfv3VirtualLinkTitle = "Virtual Link";
    private static final String ospfv3VirtualLinkKey = "ospfv3_virtual_link";
    private static final String multicastTitle = "Multicast";
    private static final String multicastKey = "multicast";
    private static final String igmpTitle = "IGMP";
    private static final String igmpKey = "multicast_igmp";
    private static final String igmpProtocolTitle = "Protocol";
    private static final String igmpProtocolKey = "multicast_igmp_protocol";
    private static final String igmpAccessGroupTitle = "Access Group";
    private static final String igmpAccessGroupKey = "igmp_access_group";
    private static final String igmpJoinGroupTitle = "Join Group";
    private static final String igmpJoinGroupKey = "igmp_join_group";
    private static final String igmpStaticGroupTitle = "Static Group";
    private static final String igmpStaticGroupKey = "igmp_static_group";
    private static final String pimTitle = "PIM";
    private static final String pimKey = "pim_sm";
    /**
     * The trailing space makes this label differ from igmpProtocolTitle. Because getHandlerFor
     * compares labels exactly, the IGMP and PIM Protocol nodes reach different branches and open
     * different pages.
     */
    private static final String pimProtocolTitle = "Protocol ";
    private static final String pimProtocolKey = "pim_protocol";
    private static final String pimRendezvousTitle = "Rendezvous Points";
    private static final String pimRendezvousKey = "pim_rendveous_points";
    private static final String pimRouteTreeTitle = "Route Tree";
    private static final String pimRouteTreeKey = "pim_route_tree";
    private static final String pimRequestFilterTitle = "Request Filter";
    private static final String pimRequestFilterKey = "pim_request_filter";
    private static final String pimNeighborFilterTitle = "Neighbor Filter";
    private static final String pimNeighborFilterKey = "pim_neighbor-filter";
    private static final String pimBidirNeighborFilterTitle = "Bidirectional Neighbor Filter";
    private static final String pimBidirNeighborFilterKey = "pim_bidir-neighbor-filter";
    private static final String pimBootstrapRouterTitle = "Bootstrap Router";
    private static final String pimBootstrapRouterKey = "pim_bsr";
    private static final String mrouteTitle = "MRoute";
    private static final String mrouteKey = "multicast_route";
    private static final String mboundaryTitle = "MBoundary";
    private static final String mboundaryKey = "multicast_boundary";
    private static final String mforwardingTitle = "MForwarding";
    private static final String mforwardingKey = "multicast_forwarding";
    private static final String asrGroupTitle = "ASR Group";
    private static final String asrGroupKey = "asr_group";
    private static final String routeMapsTitle = "Route Maps";
    private static final String routeMapsKey = "ae_route_maps";
    private static final String ipv4PrefixRulesTitle = "IPV4 Prefix Rules";
    private static final String ipv4PrefixRulesKey = "ipv4_prefix_rules";
    /**
     * The label ends in a space. The node is matched through ipv6PrefixRulesNode, so the exact
     * label text does not affect which handler is chosen.
     */
    private static final String ipv6PrefixRulesTitle = "IPv6 Prefix Rules ";
    private static final String ipv6PrefixRulesKey = "ipv6_prefix_rules";
    private static final String ripTitle = "RIP";
    private static final String ripKey = "rip";
    private static final String ripInterfaceTitle = "Interface";
    private static final String ripInterfaceKey = "rip_interface";
    private static final String ripFilterRulesTitle = "Filter Rules";
    private static final String ripFilterRulesKey = "rip_filter_rules";
    private static final String ripSetupTitle = "Setup";
    private static final String ripSetupKey = "rip_global_setup";
    private static final String ripRedistributionTitle = "Redistribution";
    private static final String ripRedistributionKey = "rip_route_redistribute";
    private static final String eigrpTitle = "EIGRP";
    private static final String eigrpKey = "eigrp";
    private static final String eigrpSetupTitle = "Setup";
    private static final String eigrpSetupKey = "rtg_eigrp_setup";
    private static final String eigrpDefaultInfoTitle = "Default Information";
    private static final String eigrpDefaultInfoKey = "rtg_eigrp_default_information";
    private static final String eigrpFilterRulesTitle = "Filter Rules";
    private static final String eigrpFilterRulesKey = "rtg_eigrp_filter_rules";
    private static final String eigrpInterfaceTitle = "Interface";
    private static final String eigrpInterfaceKey = "rtg_eigrp_interface";
    private static final String eigrpStaticNeighborTitle = "Static Neighbor";
    private static final String eigrpStaticNeighborKey = "rtg_eigrp_neighbor";
    private static final String eigrpRedistributionTitle = "Redistribution";
    private static final String eigrpRedistributionKey = "rtg_eigrp_redist";
    private static final String eigrpSummaryAddressTitle = "Summary Address";
    private static final String eigrpSummaryAddressKey = "rtg_eigrp_summary_addr";
    private static final String bgpTitle = "BGP";
    private static final String bgpKey = "bgp";
    private static final String bgpGeneralTitle = "General";
    private static final String bgpGeneralKey = "bgp_general";
    private static final String bgpBestPathTitle = "Best Path";
    private static final String bgpBestPathKey = "bgp_best_path";
    private static final String bgpMultiContextGeneralTitle = "General";
    private static final String bgpMultiContextGeneralKey = "bgp_multi_context_general";
    private static final String bgpPolicyListsTitle = "Policy Lists";
    private static final String bgpPolicyListsKey = "policy_lists";
    private static final String asPathFiltersTitle = "AS Path Filters";
    private static final String asPathFiltersKey = "as_path_filters";
    private static final String communityRulesTitle = "Community Rules";
    private static final String communityRulesKey = "community_rules";
    /**
     * Both family titles serve as the parent names for the per-family BGP nodes. The family nodes
     * themselves are not kept in fields and match no label branch, so their handler comes from
     * createTreeHandler in the superclass.
     */
    private static final String ipv4FamilyTitle = "IPv4 Family";
    private static final String ipv6FamilyTitle = "IPv6 Family";
    private static final String bgpIpv4Key = "bgp_ipv4";
    private static final String bgpIpv4GeneralTitle = "General";
    private static final String bgpIpv4GeneralKey = "bgp_ipv4_general";
    private static final String bgpIpv4AggregateTitle = "Aggregate Address";
    private static final String bgpIpv4AggregateKey = "bgp_ipv4_aggregate_address";
    private static final String bgpIpv4FilteringTitle = "Filtering";
    private static final String bgpIpv4FilteringKey = "bgp_ipv4_filtering";
    private static final String bgpIpv4NeighborTitle = "Neighbor";
    private static final String bgpIpv4NeighborKey = "bgp_ipv4_neighbor";
    private static final String bgpIpv4NetworksTitle = "Networks";
    private static final String bgpIpv4NetworksKey = "bgp_ipv4_networks";
    private static final String bgpIpv4RedistributionTitle = "Redistribution";
    private static final String bgpIpv4RedistributionKey = "bgp_ipv4_redistribution";
    private static final String bgpIpv4RouteInjectionTitle = "Route Injection";
    private static final String bgpIpv4RouteInjectionKey = "bgp_ipv4_route_injection";
    private static final String bgpIpv6Key = "bgp_ipv6";
    private static final String bgpIpv6GeneralTitle = "General";
    private static final String bgpIpv6GeneralKey = "bgp_ipv6_general";
    private static final String bgpIpv6AggregateTitle = "Aggregate Address";
    private static final String bgpIpv6AggregateKey = "bgp_ipv6_aggregate_address";
    private static final String bgpIpv6FilteringTitle = "Filtering";
    private static final String bgpIpv6FilteringKey = "bgp_ipv6_filtering";
    private static final String bgpIpv6NeighborTitle = "Neighbor";
    private static final String bgpIpv6NeighborKey = "bgp_ipv6_neighbor";
    private static final String bgpIpv6NetworksTitle = "Networks";
    private static final String bgpIpv6NetworksKey = "bgp_ipv6_networks";
    private static final String bgpIpv6RedistributionTitle = "Redistribution";
    private static final String bgpIpv6RedistributionKey = "bgp_ipv6_redistribution";
    private static final String bgpIpv6RouteInjectionTitle = "Route Injection";
    private static final String bgpIpv6RouteInjectionKey = "bgp_ipv6_route_injection";
    private static final String isisTitle = "ISIS";
    private static final String isisKey = "isis";
    private static final String isisGeneralTitle = "General";
    private static final String isisGeneralKey = "isis_general_help";
    private static final String isisDistanceTitle = "Distance";
    private static final String isisDistanceKey = "isis_distance_help";
    private static final String isisSummaryAddressTitle = "Summary Address";
    private static final String isisSummaryAddressKey = "isis_summary_address_help";
    private static final String isisNetTitle = "Network Entity Title (NET)";
    private static final String isisNetKey = "isis_net_help";
    private static final String isisPassiveInterfacesTitle = "Passive Interfaces";
    private static final String isisPassiveInterfacesKey = "passive_interface_help";
    private static final String isisInterfaceTitle = "Interface";
    private static final String isisInterfaceKey = "isis_interface_help";
    private static final String routeHealthInjectionTitle = "Route Health Injection";
    private static final String routeHealthInjectionKey = "route_health_injection";
    /**
     * Passed as the leading numeric argument of the Route Health Injection node in place of a
     * literal; no other code shown here reads it.
     */
    private static final int routeHealthInjectionCode = 101;
    /**
     * System Time is the parent of Clock and NTP. These three are the last entries in the literal
     * built by buildNodes, and the trim for one device family removes them by position.
     */
    private static final String systemTimeTitle = "System Time";
    private static final String clockTitle = "Clock";
    private static final String clockKey = "admin_clock";
    private static final String ntpTitle = "NTP";
    private static final String ntpKey = "admin_ntp";
    private static final String devicePasswordTitle = "Device Name/Password";
    private static final String deviceKey = "admin_device";
    /**
     * This node is appended only when module information reports a model that starts with the
     * prefix checked in buildNodes. Its label opens IpsSetupPanel.
     */
    private static final String sscSetupTitle = "SSC Setup";
    private static final String sscSetupKey = "ssc_mgmt_interface";
    /**
     * Node references captured as the array is built. getHandlerFor compares against them with
     * equalsItem, so buildNodes must have run before any lookup; until then every field is null.
     */
    private TreeItem ospfSetupNode;
    private TreeItem ospfFilteringNode;
    private TreeItem ospfFilterRulesNode;
    private TreeItem ospfInterfaceNode;
    private TreeItem ospfRedistributionNode;
    private TreeItem ospfStaticNeighborNode;
    private TreeItem ospfSummaryAddressNode;
    private TreeItem ospfVirtualLinkNode;
    private TreeItem ospfv3InterfaceNode;
    private TreeItem ospfv3StaticNeighborNode;
    private TreeItem ospfv3RedistributionNode;
    private TreeItem ospfv3SetupNode;
    private TreeItem ospfv3SummaryPrefixNode;
    private TreeItem ospfv3VirtualLinkNode;
    private TreeItem ripSetupNode;
    private TreeItem ripInterfaceNode;
    private TreeItem ripFilterRulesNode;
    private TreeItem ripRedistributionNode;
    private TreeItem eigrpSetupNode;
    private TreeItem eigrpFilterRulesNode;
    private TreeItem eigrpInterfaceNode;
    private TreeItem eigrpRedistributionNode;
    private TreeItem eigrpStaticNeighborNode;
    private TreeItem eigrpSummaryAddressNode;
    private TreeItem eigrpDefaultInfoNode;
    private TreeItem bgpGeneralNode;
    private TreeItem bgpBestPathNode;
    private TreeItem bgpPolicyListsNode;
    private TreeItem asPathFiltersNode;
    private TreeItem communityRulesNode;
    private TreeItem bgpMultiContextGeneralNode;
    private TreeItem bgpIpv4GeneralNode;
    private TreeItem bgpIpv4AggregateNode;
    private TreeItem bgpIpv4FilteringNode;
    private TreeItem bgpIpv4NeighborNode;
    private TreeItem bgpIpv4NetworksNode;
    private TreeItem bgpIpv4RedistributionNode;
    private TreeItem bgpIpv4RouteInjectionNode;
    private TreeItem bgpIpv6GeneralNode;
    private TreeItem bgpIpv6AggregateNode;
    private TreeItem bgpIpv6NeighborNode;
    private TreeItem bgpIpv6NetworksNode;
    private TreeItem bgpIpv6RedistributionNode;
    private TreeItem bgpIpv6RouteInjectionNode;
    private TreeItem isisGeneralNode;
    private TreeItem isisDistanceNode;
    private TreeItem isisSummaryAddressNode;
    private TreeItem isisNetNode;
    private TreeItem isisPassiveInterfacesNode;
    private TreeItem isisInterfaceNode;
    private TreeItem proxyArpNode;
    /**
     * EtherChannel is placed in the Interface Settings group when feature 201 is enabled, and its
     * label opens HttpPortPanel.
     */
    private static final String etherChannelTitle = "EtherChannel";
    private static final String etherChannelKey = "admin_etherchannel";
    /**
     * The SIA parent and its Setup child share siaKey. All three SIA nodes are appended only when
     * feature 202 is enabled, and each one is matched by its label.
     */
    private static final String siaTitle = "SIA";
    private static final String siaSetupTitle = "Setup";
    private static final String siaServiceClassPairsTitle = "Service Class Pairs";
    private static final String siaKey = "admin_sia";
    private static final String siaServiceKey = "sia_service";
    /**
     * Like the protocol node fields, these fields let getHandlerFor recognise the route map and
     * prefix rule nodes by identity.
     */
    private TreeItem routeMapsNode;
    private TreeItem ipv4PrefixRulesNode;
    private TreeItem ipv6PrefixRulesNode;
    /**
     * Set only while setItems re-expands branches. While it is set, onNodeSelected skips
     * browse-history handling, so selections raised during that loop do not consume history
     * segments.
     */
    private boolean expanding;

    
    /**
     * Hands the title, html and applet context to the superclass unchanged; the node list is built
     * separately in buildNodes.
     */
    public ConfigTreePanel2( String title, String html, ManagerApplet context )
    {
        super( title, html, context );
    }
    
    
    /**
     * Fills nodes in a fixed order and then adjusts it in steps. It removes the trailing System
     * Time entries, removes the leading Startup Wizard entry, appends the SIA group, replaces the
     * Interfaces entry with an Interface Settings group and may append an SSC node. The two
     * removals work by position, so the first entry and the last three entries of the literal must
     * stay where they are.
     */
    @Override
    public void buildNodes()
    {
        // The current device is read once and drives the Interfaces key, the Proxy ARP label and
        // every feature-gated step below.
        Firewall fwcfg = MainFrameController.currentDevice();
        // Each entry names its parent by title, and null marks a top-level node. buildRoot links
        // children to parents by that title, so a parent's label must match the child's parent
        // name exactly, including any trailing space.
        nodes = new TreeItem[] {
                new TreeItem( startupWizardTitle, null, true, -1, startupWizardKey,
                    ImageResources.configurationImage ),
                new TreeItem( interfacesTitle, null, true, -1,
                    fwcfg.isPhaseOne() ? interfacesKey : "interfaces_context", ImageResources.interfaceUpImage ),
                
                new TreeItem( routingTitle, null, true, -1,
                    routingKey, ImageResources.routingProtocolImage ),
                    
                new TreeItem( staticRoutesTitle, routingTitle, true, -1, staticRoutesKey,
                        ImageResources.routingProtocolImage ),
                       
               new TreeItem(asrGroupTitle,
                            routingTitle, true, 235802368,
                            asrGroupKey, ImageResources.asrGroupImage),
                            
                // Route maps
                routeMapsNode = new TreeItem(
                            229, routeMapsTitle, routingTitle,
                             true, -1,
                             routeMapsKey,
                             ImageResources.routingOspfImage),
                             
                ipv4PrefixRulesNode=new TreeItem( 229, ipv4PrefixRulesTitle, routingTitle, true,
                             -1, ipv4PrefixRulesKey, ImageResources.routingAccessGroupImage,
                             new String[] { "Prefix Lists", "prefix-list" }),     
                ipv6PrefixRulesNode=new TreeItem( 266,ipv6PrefixRulesTitle, routingTitle, true,
                             -1, ipv6PrefixRulesKey, ImageResources.routingAccessGroupImage,
                             new String[] { "IPv6 Prefix Lists", "v6prefix-list" }),     
                            
               new TreeItem(229, ospfTitle, routingTitle, true,
                            -1,
                            ospfKey, ImageResources.routingOspfImage),
               ospfSetupNode = new TreeItem(229,
                            ospfSetupTitle, ospfTitle, true, -1,
                            ospfSetupKey,
                            ImageResources.routingOspfImage),
               ospfFilteringNode = new TreeItem(229,
                            ospfFilteringTitle,
                            ospfTitle, true, -1, ospfFilteringKey,
                            ImageResources.routingOspfImage),
               ospfFilterRulesNode = new TreeItem(248,
                              ospfFilterRulesTitle, ospfTitle, true, -1,
                              ospfFilterRulesKey,
                              ImageResources.routingOspfImage),
               ospfInterfaceNode =   new TreeItem(229,
                           ospfInterfaceTitle, ospfTitle, true, -1, ospfInterfaceKey,
                            ImageResources.routingOspfImage),
               ospfRedistributionNode = new TreeItem(229,
                                ospfRedistributionTitle,
                                ospfTitle, true, -1, ospfRedistributionKey,
                                ImageResources.routingOspfImage),
               ospfStaticNeighborNode = new TreeItem(229,
                                ospfStaticNeighborTitle,
                                ospfTitle, true, -1, ospfStaticNeighborKey,
                                ImageResources.routingOspfImage),
               ospfSummaryAddressNode = new TreeItem(229,
                                ospfSummaryAddressTitle,
                                ospfTitle, true, -1, ospfSummaryAddressKey,
                                ImageResources.routingOspfImage),
               ospfVirtualLinkNode   = new TreeItem(229,
                                ospfVirtualLinkTitle,
                                ospfTitle, true, -1, ospfVirtualLinksKey,
                                ImageResources.routingOspfImage),
                
               new TreeItem(227, ospfv3Title, routingTitle, true,
                            -1,
                            ospfv3Key, ImageResources.routingOspfImage),
               ospfv3SetupNode = new TreeItem(227,
                            ospfv3SetupTitle, ospfv3Title,
                            true, -1, ospfv3SetupKey,
                            ImageResources.routingOspfImage),
               ospfv3InterfaceNode = new TreeItem(227,
                            ospfv3InterfaceTitle, ospfv3Title, true, -1, ospfv3InterfaceKey,
                            ImageResources.routingOspfImage),
               ospfv3RedistributionNode = new TreeItem(227,
                                ospfv3RedistributionTitle, ospfv3Title, true, -1, ospfv3RedistributionKey,
                                ImageResources.routingOspfImage),
               ospfv3StaticNeighborNode = new TreeItem(227,
                    ospfv3StaticNeighborTitle,ospfv3Title, true, -1, ospfv3StaticNeighborKey,
                        ImageResources.routingOspfImage),
               ospfv3SummaryPrefixNode = new TreeItem(227,
                    ospfv3SummaryPrefixTitle, ospfv3Title, true, -1, ospfv3SummaryPrefixKey,
                        ImageResources.routingOspfImage),
               ospfv3VirtualLinkNode = new TreeItem(227,
                    ospfv3VirtualLinkTitle, ospfv3Title, true, -1, ospfv3VirtualLinkKey,
                        ImageResources.routingOspfImage),
                            
                new TreeItem(ripTitle, routingTitle, true,
                            151587072,
                            ripKey, ImageResources.routingRipImage),
                ripSetupNode = new TreeItem( ripSetupTitle, ripTitle, true,
                            151584768, ripSetupKey,
                        ImageResources.routingRipImage),
                ripInterfaceNode = new TreeItem( ripInterfaceTitle,
                            ripTitle, true, 151584768,
                            ripInterfaceKey, ImageResources.routingRipImage),
                ripFilterRulesNode = new TreeItem( ripFilterRulesTitle, ripTitle,
                                true, 151584768, ripFilterRulesKey,
                                ImageResources.routingRipImage),
                ripRedistributionNode = new TreeItem( ripRedistributionTitle, ripTitle,
                                        true, 151584768, ripRedistributionKey,
                                        ImageResources.routingRipImage),
                                            
                new TreeItem(229, eigrpTitle, routingTitle, true,
                                                        -1,
                                                        eigrpKey, ImageResources.routingRipImage),
                eigrpSetupNode = new TreeItem(229,
                                                        eigrpSetupTitle, eigrpTitle, true, -1,
                                                        eigrpSetupKey,
                                                        ImageResources.routingRipImage),
                eigrpFilterRulesNode = new TreeItem(229,
                                                          eigrpFilterRulesTitle, eigrpTitle, true, -1,
                                                          eigrpFilterRulesKey,
                                                       ImageResources.routingRipImage),
                eigrpInterfaceNode =   new TreeItem(229,
                                                       eigrpInterfaceTitle, eigrpTitle, true, -1, eigrpInterfaceKey,
                                                        ImageResources.routingOspfImage),
                eigrpRedistributionNode = new TreeItem(229,
                                                            eigrpRedistributionTitle,
                                                            eigrpTitle, true, -1, eigrpRedistributionKey,
                                                            ImageResources.routingOspfImage),
                eigrpStaticNeighborNode = new TreeItem(229,
                                                            eigrpStaticNeighborTitle,
                                                            eigrpTitle, true, -1, eigrpStaticNeighborKey,
                                                            ImageResources.routingOspfImage),
                eigrpSummaryAddressNode = new TreeItem(229,
                                                            eigrpSummaryAddressTitle,
                                                            eigrpTitle, true, -1, eigrpSummaryAddressKey,
                                                            ImageResources.routingOspfImage),
                eigrpDefaultInfoNode = new TreeItem(229,
                                                            eigrpDefaultInfoTitle,
                                                            eigrpTitle, true, -1, eigrpDefaultInfoKey,
                                                            ImageResources.routingOspfImage),
                // BGP
                new TreeItem(110, bgpTitle, routingTitle, true, -1, bgpKey,
                        ImageResources.routingRipImage, new String[] { "BGP" }),
                bgpGeneralNode = new TreeItem(110, bgpGeneralTitle, bgpTitle, true,
                        589824, bgpGeneralKey,
                                                        ImageResources.routingRipImage),
                bgpBestPathNode = new TreeItem(110, bgpBestPathTitle, bgpTitle, true,
                        589824, bgpBestPathKey,
                                                        ImageResources.routingRipImage),
                bgpPolicyListsNode = new TreeItem(110, bgpPolicyListsTitle, bgpTitle, true, -1,
                                                         bgpPolicyListsKey,
                                                         ImageResources.routingAccessGroupImage,
                                                         new String[] { "Policy Lists", "policy-list" }),
                asPathFiltersNode=new TreeItem(110, asPathFiltersTitle, bgpTitle, true, -1,
                                                         asPathFiltersKey,
                                                         ImageResources.routingAccessGroupImage,
                                                         new String[] { "AS Path Filters", "as-path" }),
                communityRulesNode =new TreeItem(110, communityRulesTitle, bgpTitle, true, -1,
                                                        communityRulesKey,
                                                        ImageResources.routingAccessGroupImage,
                                                        new String[] { "Community Rules", "community-list" }),
                bgpMultiContextGeneralNode =new TreeItem(110, bgpMultiContextGeneralTitle, bgpTitle, true,
                                        655360, bgpMultiContextGeneralKey,
                                                         ImageResources.routingRipImage),
                new TreeItem(110, ipv4FamilyTitle, bgpTitle, true, -1, bgpIpv4Key,
                                                         ImageResources.routingRipImage),
                
                bgpIpv4GeneralNode   = new TreeItem(110, bgpIpv4GeneralTitle, ipv4FamilyTitle,  true, -1,
                                                    bgpIpv4GeneralKey, ImageResources.routingRipImage),
                bgpIpv4AggregateNode = new TreeItem(110, bgpIpv4AggregateTitle,ipv4FamilyTitle,true, -1,
                                                    bgpIpv4AggregateKey, ImageResources.routingRipImage,
                                                    new String[] { "Aggregate Address" }),
                bgpIpv4FilteringNode = new TreeItem(110, bgpIpv4FilteringTitle, ipv4FamilyTitle, true, -1,
                                                    bgpIpv4FilteringKey, ImageResources.routingRipImage,
                                                    new String[] { "Filtering", "distribute-list" }),
                bgpIpv4NeighborNode  = new TreeItem(110, bgpIpv4NeighborTitle, ipv4FamilyTitle, true, -1,
                                                    bgpIpv4NeighborKey, ImageResources.routingRipImage),
                bgpIpv4NetworksNode  = new TreeItem(110, bgpIpv4NetworksTitle, ipv4FamilyTitle, true, -1,
                                                    bgpIpv4NetworksKey, ImageResources.routingRipImage),
                bgpIpv4RedistributionNode = new TreeItem(110, bgpIpv4RedistributionTitle,ipv4FamilyTitle,
                                        true, -1, bgpIpv4RedistributionKey,
                                                        ImageResources.routingRipImage,
                                                        new String[] { "Redistribution" }),
                bgpIpv4RouteInjectionNode = new TreeItem(110, bgpIpv4RouteInjectionTitle,ipv4FamilyTitle,true,-1,
                                                         bgpIpv4RouteInjectionKey,
                                                         ImageResources.routingRipImage),
                new TreeItem(266, ipv6FamilyTitle, bgpTitle, true, -1, bgpIpv6Key,
                                                         ImageResources.routingRipImage),
                bgpIpv6GeneralNode   = new TreeItem(266, bgpIpv6GeneralTitle, ipv6FamilyTitle,  true, -1,
                                                    bgpIpv6GeneralKey, ImageResources.routingRipImage),
                bgpIpv6AggregateNode = new TreeItem(266, bgpIpv6AggregateTitle,ipv6FamilyTitle,true, -1,
                                                    bgpIpv6AggregateKey, ImageResources.routingRipImage,
                                                    new String[] { "Aggregate Address" }),
                bgpIpv6NeighborNode  = new TreeItem(266, bgpIpv6NeighborTitle, ipv6FamilyTitle, true, -1,
                                                   bgpIpv6NeighborKey, ImageResources.routingRipImage),
                bgpIpv6NetworksNode  = new TreeItem(266, bgpIpv6NetworksTitle, ipv6FamilyTitle, true, -1,
                                                   bgpIpv6NetworksKey, ImageResources.routingRipImage),
                bgpIpv6RedistributionNode = new TreeItem(266, bgpIpv6RedistributionTitle,ipv6FamilyTitle,
                                       true, -1, bgpIpv6RedistributionKey,
                                                   ImageResources.routingRipImage,
                                                   new String[] { "Redistribution" }),
                bgpIpv6RouteInjectionNode = new TreeItem(266, bgpIpv6RouteInjectionTitle,ipv6FamilyTitle,true,-1,
                                                       bgpIpv6RouteInjectionKey,
                                                       ImageResources.routingRipImage),
                
                new TreeItem(305, isisTitle, routingTitle, true, -1, isisKey,
                                                       ImageResources.routingRipImage,new String[] { "ISIS" }),
                isisGeneralNode = new TreeItem(305, isisGeneralTitle, isisTitle, true,
                                                           589824, isisGeneralKey,
                                                       ImageResources.routingRipImage),
                isisDistanceNode= new TreeItem(305, isisDistanceTitle, isisTitle, true, -1,
                                                       isisDistanceKey, ImageResources.routingRipImage,
                                                       new String[] { "Distance" }),
                isisSummaryAddressNode=new TreeItem(305, isisSummaryAddressTitle, isisTitle, true, -1,
                                                        isisSummaryAddressKey, ImageResources.routingRipImage),
                isisNetNode=            new TreeItem(305, isisNetTitle, isisTitle, true, -1,
                                                     isisNetKey, ImageResources.routingRipImage),
                isisPassiveInterfacesNode=new TreeItem(305, isisPassiveInterfacesTitle, isisTitle, true, -1,
                                                       isisPassiveInterfacesKey, ImageResources.routingRipImage,
                                                         new String[] { "Passive Interfaces" }),
                isisInterfaceNode=        new TreeItem(305, isisInterfaceTitle, isisTitle, true, -1,
                                                       isisInterfaceKey, ImageResources.routingRipImage,
                                                         new String[] { "Interface" }),
                                            
                // IGMP
                new TreeItem(multicastTitle, routingTitle, true,
                        151587072,
                        multicastKey, ImageResources.routingMrouteImage),
                new TreeItem(igmpTitle, multicastTitle, true,
                        151587072,
                        igmpKey, ImageResources.routingIgmpImage),
                new TreeItem( igmpAccessGroupTitle, igmpTitle, true,
                                             151587072,
                                             igmpAccessGroupKey, ImageResources.routingAccessGroupImage),
                new TreeItem( igmpJoinGroupTitle, igmpTitle, true,
                                 151587072,
                                 igmpJoinGroupKey, ImageResources.routingStaticGroupImage),
                new TreeItem( igmpProtocolTitle, igmpTitle, true,
                                 151587072,
                                 igmpProtocolKey, ImageResources.routingIgmpImage),
                new TreeItem( igmpStaticGroupTitle, igmpTitle, true,
                                151587072,
                                 igmpStaticGroupKey, ImageResources.routingStaticGroupImage),

                new TreeItem(mrouteTitle, multicastTitle, true,
                        151587072,
                        mrouteKey, ImageResources.routingMrouteImage),
                new TreeItem(mboundaryTitle, multicastTitle, true,
                        151587072,
                        mboundaryKey, ImageResources.routingMrouteImage),
                new TreeItem(mforwardingTitle, multicastTitle, true,
                        151587072,
                                        mforwardingKey, ImageResources.routingMrouteImage),
            // PIM
                    new TreeItem( pimTitle, multicastTitle, true,
                          151587072,
                          pimKey, ImageResources.routingPimImage),
            new TreeItem( pimProtocolTitle, pimTitle, true,
                       151587072,
                       pimProtocolKey, ImageResources.routingPimImage),
            new TreeItem( pimNeighborFilterTitle, pimTitle, true,
                  151587072,
                  pimNeighborFilterKey, ImageResources.routingPimImage),
            new TreeItem( pimBidirNeighborFilterTitle, pimTitle, true,
                                      151587072,
                                      pimBidirNeighborFilterKey, ImageResources.routingPimImage),
            new TreeItem( pimRendezvousTitle, pimTitle, true,
                  151587072,
                  pimRendezvousKey, ImageResources.routingPimImage),
            new TreeItem( pimRequestFilterTitle, pimTitle, true,
                         151587072,
                         pimRequestFilterKey, ImageResources.routingPimImage),
            new TreeItem( pimRouteTreeTitle, pimTitle, true,
                        151587072,
                        pimRouteTreeKey, ImageResources.routingPimImage),
            new TreeItem( 323, pimBootstrapRouterTitle, pimTitle, true,
                            151587072,
                            pimBootstrapRouterKey, ImageResources.routingPimImage),
            // end pim
                      
                proxyArpNode = new TreeItem(fwcfg.isFeatureEnabled(225) ?
                        proxyArpNdTitle : proxyArpTitle, routingTitle, 
                        true, -1, proxyArpKey,
                        ImageResources.routingProxyArpImage),
                
                new TreeItem( routeHealthInjectionCode, routeHealthInjectionTitle, routingTitle, true,
                        65280, routeHealthInjectionKey, 
                        ImageResources.routingProxyArpImage ),
                
                new TreeItem( devicePasswordTitle, null, true, -1, deviceKey,
                        ImageResources.configurationImage ),
                new TreeItem( 2, systemTimeTitle, null, true, 218955776, 
                        "no_help", ImageResources.timeIcon),
                new TreeItem( clockTitle, systemTimeTitle, true, 218955776, 
                        clockKey, ImageResources.timeIcon),
                new TreeItem( 2, ntpTitle, systemTimeTitle, true, 218955776, 
                        ntpKey, ImageResources.timeIcon)
        };
        
        // drop the three System Time nodes at the end
        if( fwcfg.isAsaSmFamily() ) {
            // With n entries in the literal, indexes 0 through n-4 are kept. If a node were added
            // after NTP, it would be dropped instead of System Time.
            TreeItem[] tmp = new TreeItem[ nodes.length - 3 ];
            System.arraycopy( nodes, 0, tmp, 0, nodes.length - 3 );
            nodes = tmp;
        }
        // drop the Startup Wizard node at the front
        if( MainFrameController.isContextMode() ) {
            // Copies from index 1, so Startup Wizard must stay the first entry. When both removals
            // apply, the array shrinks by four in total.
            TreeItem[] tmp = new TreeItem[ nodes.length - 1 ];
            System.arraycopy( nodes, 1, tmp, 0, nodes.length - 1 );
            nodes = tmp;
        }
        
        // etherNodes counts the nodes to append at the end. Only the SIA group adds to it, three
        // nodes at a time, and those four locals stay null otherwise.
        int etherNodes = 0;
        TreeItem eth = null, sia = null, setup = null, sia_entry = null;
        // isphase is true when at least one of features 268, 201 or 281 is enabled. That is
        // exactly when the Interfaces node is replaced by the Interface Settings group further
        // down.
        boolean isphase = fwcfg.isFeatureEnabled(268) || fwcfg.isFeatureEnabled(201)|| fwcfg.isFeatureEnabled(281);
        TreeItem traffic = null, vxlan = null;
        if (fwcfg.isFeatureEnabled(202))
        {
            etherNodes += 3;
            sia = new TreeItem(siaTitle, null, true, -1, siaKey, ImageResources.siaIcon);
            // Setup reuses the parent's siaKey, while Service Class Pairs carries its own key.
            setup = new TreeItem(siaSetupTitle, siaTitle, true, -1, siaKey, ImageResources.siaIcon);
            sia_entry = new TreeItem(siaServiceClassPairsTitle, siaTitle, true, -1, siaServiceKey, ImageResources.siaIcon);
        }
        
        // orig holds the length after both removals. It is also used below as the copy length when
        // the interface group is built.
        int orig = nodes.length;
        // The SIA nodes are appended after the removals, so the position-based removals never
        // touch them. They always end up at indexes orig, orig+1 and orig+2.
        if( etherNodes > 0 ) {
            TreeItem[] tmp = new TreeItem[ orig + etherNodes ];
            System.arraycopy( nodes, 0, tmp, 0, orig );
            if(sia != null) {
                tmp[orig] = sia;
                tmp[orig + 1] = setup;
                tmp[orig + 2] = sia_entry;
            }
            nodes = tmp;
        }
        
        // secondLevel counts the entries that will replace the single Interfaces entry: two fixed
        // nodes, plus one for each enabled optional child.
        int secondLevel = 0;
        TreeItem interfaceSettings = null, interfaces = null; 
        if(isphase) {
            // The group node is built with the shorter constructor, so it passes no flag or
            // number, unlike every other node.
            interfaceSettings = new TreeItem(interfaceSettingsTitle, null, interfaceSettingsKey, ImageResources.interfaceUpImage);
            // A second Interfaces node, now placed under the group. It keeps the label
            // interfacesTitle, so getHandlerFor still opens InterfacesPanel for it. Its key
            // follows the same isPhaseOne choice as the node in the literal.
            interfaces = new TreeItem(interfacesTitle, interfaceSettingsTitle,
                true, -1, fwcfg.isPhaseOne() ? interfacesKey : "interfaces_context",
                ImageResources.interfaceUpImage);

            secondLevel += 2;
            // The optional children are tried in the order Traffic Zones, EtherChannel, VXLAN. The
            // insertion loop below places them in the same order.
            if (fwcfg.isFeatureEnabled(268))
            {
                traffic = new TreeItem(trafficZonesTitle,
                        interfaceSettingsTitle, true, trafficZonesKey, ImageResources.failoverPropImage);
                secondLevel++;
            }
            
            if ( fwcfg.isFeatureEnabled( 201 ) )
            {
                eth =
                        new TreeItem( etherChannelTitle, interfaceSettingsTitle, true
                                , -1, etherChannelKey,
                                ImageResources.etherChannelIcon );
                secondLevel++;
            }

			if (fwcfg.isFeatureEnabled(281))
            {
                 vxlan =
                        new TreeItem( vxlanTitle, interfaceSettingsTitle, true
                                , -1, vxlanKey,
                                ImageResources.etherChannelIcon );
                 secondLevel++;
			}
            // the Interfaces node is replaced by the Interface Settings group
            TreeItem[] tmp = new TreeItem[ nodes.length - 1 + secondLevel ];
            // Sizing example: with features 268 and 201 on and 281 off, secondLevel is 2+1+1 = 4.
            // The new array is nodes.length - 1 + 4, three slots longer, because one Interfaces
            // entry becomes four entries.
            System.arraycopy( nodes, 0, tmp, 0, orig );
            // index advances separately from i, because the one matching entry expands into
            // several slots while every other entry fills exactly one.
            int index = 0;
            for( int i = 0; i < nodes.length; i++ ) {
                    // Matching is by label, so the Interfaces entry from the literal is the one
                    // replaced. The group takes that entry's place in the order, ahead of the
                    // routing nodes.
                    if( nodes[ i ].getLabel().equals( interfacesTitle ) ) {
                        tmp[ index++ ] = interfaceSettings;
                        tmp[ index++ ] = interfaces;
						// The null checks mean only the optional children created above are
						// written; secondLevel already counted each of them.
						if (traffic != null) {
                            tmp[index++] = traffic;
                        }
                        
                        if( eth != null ) {
                            tmp[ index++ ] = eth;
                        }
                        
						if (vxlan != null) {
                            tmp[index++] = vxlan;
                        }
                    }
                    else {
                        // Every entry after the group shifts right by secondLevel - 1 slots;
                        // entries before it keep their index.
                        tmp[ index++ ] = nodes[ i ];
                    }
            }
            // From here on, nodes holds the group in place of the plain Interfaces node. The SIA
            // entries moved along to the end.
            nodes = tmp;
        }
        
        try
        {
            // Getting the module information can throw. The catch below prints the stack trace and
            // keeps nodes exactly as built so far, without the SSC node.
            DeviceInfo info = AsdmDeviceUtils.getModuleInfo(fwcfg,  DeviceContext.getApplet());
            // The null check comes before the model is read. When the model has the prefix, the
            // SSC node is appended after every other adjustment, so it is always last.
            if( info != null && info.getModel().startsWith( "ASA-SSC" ))
            {
                TreeItem[] tmp = new TreeItem[ nodes.length + 1 ];
                System.arraycopy( nodes, 0, tmp, 0, nodes.length );
                tmp[nodes.length] = new TreeItem( sscSetupTitle, null, true, -1, sscSetupKey, ImageResources.configurationImage );
                nodes = tmp;
            }
        } 
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Replaces the tree model's root with a tree built from items, then re-expands the items
     * marked as expanded. It then tries to reselect the path that was current before the rebuild,
     * falling back to that path's parent or to the root.
     */
    @Override
    public void setItems( Object[] items )
    {
        // Read before the new root is installed, so the previous selection can be restored
        // afterwards.
        String path = this.getCurrentPath();
        // buildRoot both filters and links the items, so items it rejects never reach the model.
        TreeItem rootNode = buildRoot( items );
        ((DefaultTreeModel)tree.getModel()).setRoot( rootNode );
        // While this flag is set, any node selection raised by expandPath skips the browse-history
        // handling in onNodeSelected.
        expanding = true;
        for( int i = 0; i < items.length; ++i )
        {
            TreeItem item = ( TreeItem )items[ i ];
            // Expansion state is kept on each item, so every rebuild reopens the same branches.
            if( item.isExpanded() )
            {
                tree.expandPath( tree.findPath( item.getPath() ) );
            }
        }
        expanding = false;
        // No reselection happens when there was no previous path or while BrowseHistory reports
        // busy. onNodeSelected handles history steps in that state.
        if( path == null || BrowseHistory.isBusy()) return;
        // findNodeByPath searches the nodes field with a suffix match, not the tree just built
        // from items.
        if( findNodeByPath( path ) != null )
        {
            selectPath( path );
        }
        else
        {
            // fall back to the parent of the remembered path
            int separator = path.lastIndexOf( '!' );
            // Example: a remembered path A!B!C whose node is not found selects A!B. A path with no
            // '!' at all selects the root.
            if( separator < 0 )
            {
                tree.setSelectionPath( rootNode.findPath() );
                return;
            }
            
            // Only one parent level is tried. The parent path is selected without checking whether
            // it exists.
            String parentItem = path.substring( 0, separator );
            TreePath parentPath = tree.findPath( parentItem );
            tree.setSelectionPath( parentPath );
        }
    }
    
    
    /**
     * Builds a fresh root whose label is the panel name and attaches each accepted item to its
     * parent, or to the root when it has no parent. An item is accepted only when its level is
     * acceptable and its state flags meet the panel's requirement.
     */
    @Override
    protected TreeItem buildRoot( Object[] items )
    {
        // A null name becomes the empty string, so the root label and path are never null. The
        // root path is rootPrefix followed by that name.
        String name = getName();
        if( name == null ) name = "";
        TreeItem root = new TreeItem( name, null );
        root.setPath( rootPrefix + name );
        // requiredFlags is read once and applied to every item in the loop below.
        int requiredFlags = getRequiredFlags();
        // Children are cleared on every item first, because items are reused each time setItems
        // runs. Without this step, each rebuild would add the same children to a parent again.
        for( int i = 0; i < items.length; ++i )
        {
            ( ( TreeItem )items[ i ] ).clearChildren();
        }
        for( int i = 0; i < items.length; ++i )
        {
            TreeItem item = ( TreeItem )items[ i ];
            // A negative getIndex2 value skips the acceptsLevel check, so such items are never
            // rejected by level.
            if( item.getIndex2() < 0 || acceptsLevel( item.getIndex2() ) )
            {
                // Example: with requiredFlags 0b0110, a state of 0b0111 passes and 0b0100 fails. A
                // state of 0 passes whatever the required flags are.
                if(  item.getState() == 0 ||
                     ( item.getState() & requiredFlags ) == requiredFlags )
                {
                    // Parents are found among items by label, not among accepted nodes. A child
                    // whose parent was rejected is therefore attached to a node that never joins
                    // the root, and the child stays out of the tree too.
                    if( item.getSubtitle() == null )
                        root.addChild( item );
                    else
                        findNode( items, item.getSubtitle() ).addChild( item );
                }
            }
        }
        // The returned root holds only top-level accepted items directly; deeper items hang off
        // their parents.
        return root;
    }
    
    
    /**
     * Walks nodes in array order and returns the first node whose path ends with the given text,
     * or null when none does. Because the match is on a suffix, a short path also matches a longer
     * path that ends the same way.
     */
    private TreeItem findNodeByPath( String path )
    {
        for( int i = 0; i < nodes.length; i++ )
        {
            if( nodes[ i ].getPath().endsWith( path ) ) return nodes[ i ];
        }
        return null;
    }
    
    
    /**
     * Shows the chosen node's page first, then continues any browse-history replay, hides the page
     * component in context mode, refreshes the config page and shows the matching help topic.
     */
    @Override
    public void onNodeSelected( TreeItem node )
    {
        showNode( node );
        
        // History is advanced only for user-level selections while a replay is running. Selections
        // during setItems' expansion loop are skipped because expanding is set.
        if( !expanding && BrowseHistory.isBusy() )
        {
            String next = BrowseHistory.nextPathSegment();
            // If there is a next segment and the new page implements BrowserCallback, the page is
            // asked to show that location. Otherwise the replay is told that loading is complete,
            // and next may be null.
            if(  next != null && contentPanel.getPage() instanceof BrowserCallback )
                 ((BrowserCallback)contentPanel.getPage()).showLocation( next );
            else
                BrowseHistory.onLoadComplete( next );
        }
        
        // In context mode the page component is hidden right after showNode has shown it.
        if(MainFrameController.isContextMode())
           contentPanel.getComponent().setVisible(false);
        // The config page refreshes on every selection, whatever happened with browse history.
        MainFrameController.getInstance2().getConfigPage().refresh();
        
        // The help topic comes from the page when it provides one through HelpPageProvider;
        // otherwise the node's tooltip is used as the topic.
        Page page = getCurrentHandler();
        if ( page instanceof HelpPageProvider )
            HelpContext.showHelpTopic( ( ( HelpPageProvider )page).getPage() );
        else
            HelpContext.showHelpTopic( node.getTooltip() );
    }
    
    
    /**
     * Decides whether the tree may move from selectedNode to node. When the current page has
     * unsaved edits, it either asks the user to confirm or validates and commits the edits
     * silently.
     */
    @Override
    public boolean isSelectable( TreeItem node )
    {
        // Moving is always allowed when nothing is selected yet or the current page is not dirty.
        if( selectedNode == null ) return true;
        
        if( !dirty )
        {
            return true;
        }

        // The prompt is shown only if the current page component is visible and enabled, and
        // either batchCLI is off or the move involves an Interfaces or Service Class Pairs node.
        // Example: with batchCLI on, moving from Static Routes to NTP skips the prompt and takes
        // the else branch.
        if( isPageEnabled( selectedNode.getLabel() ) &&
            ( !UserPreferences.getBoolean( "batchCLI" ) ||
              selectedNode.getLabel().equals( interfacesTitle ) ||
              node.getLabel().equals( interfacesTitle ) ||
              selectedNode.getLabel().equals( siaServiceClassPairsTitle ) ||
              node.getLabel().equals( siaServiceClassPairsTitle ) ) )
        {
            // The dialog's result decides the move; a false return keeps the current node
            // selected.
            return confirmUnappliedChanges();
        }
        else
        {
            // An invalid page blocks the move. A valid page is committed with onUpdate and the
            // move goes ahead with no prompt.
            if( !contentPanel.isPageValid() )
                return false;
            
            contentPanel.getPage().onUpdate();
            return true;
        }
    }
    
    
    /**
     * Swaps the detail area to the page for node and records it as current. Pages are enabled for
     * editing only when the device reports that it is modified.
     */
    @Override
    public void showNode( TreeItem node )
    {
        String label = node.getLabel();
        // getHandlerFor may return a page object made by the superclass or a newly built one.
        Page page = getHandlerFor( node );
        
        Page oldPage = contentPanel.getPage();
        // onOpen2 runs on the outgoing page only when that page is a PanelController and a
        // different page is coming in. Reselecting the same page skips the call.
        if( page != oldPage && oldPage instanceof PanelController )
        {
            ( ( PanelController )oldPage ).onOpen2();
        }
        // setCurrent runs before the panel is rebuilt, so the superclass already records the new
        // label and page while the content changes.
        setCurrent( label, page );
        
        // The detail panel stays hidden while its children are replaced and revalidated, and
        // becomes visible again only after validate.
        detailPanel.setVisible( false );
        detailPanel.removeAll();
        detailPanel.add( contentPanel );
        // The page is shown under the node's label, so nodes with repeated labels display the same
        // title text.
        contentPanel.showPage( label, page );
        
        // Editing is enabled only when the current device reports isModified; otherwise the page
        // is shown disabled.
        contentPanel.getComponent().setEnabled( MainFrameController.currentDevice().isModified() );
        
        detailPanel.validate();
        detailPanel.setVisible( true );
    }
    
    
    /**
     * Returns the superclass's handler when it has one. Otherwise it builds a new page, choosing
     * by identity for nodes kept in fields and by label for nodes with unique titles, and falls
     * back to createTreeHandler.
     */
    @Override
    public Page getHandlerFor( TreeItem node )
    {
        String id = node.getLabel();
        // When the superclass already supplies a page for this node, none of the branches below
        // run.
        Page handler = super.getHandlerFor( node );
        if( handler != null ) return handler;
        
        // The branches are tested in order, and the first match wins. Label branches that share a
        // title with field-held nodes, such as SIA Setup, must come after the identity branches
        // for those nodes, or they would catch the protocol nodes too.
        if( id.equals( startupWizardTitle ) )
        {// config_wizard_startup_wizard
            handler = new com.cisco.pdm.interfaces2.LaunchWizardPage(contentPanel,context);
        }
        else if( id.equals( trafficZonesTitle ) )
        {
            // The traffic zone table is given a new ZoneListPanel each time this branch builds a
            // handler.
            handler = new com.cisco.pdm.trafficzone.TrafficZoneTable( contentPanel, context,
                new com.cisco.pdm.trafficzone.ZoneListPanel() );
        }
        else if( id.equals( interfacesTitle ) )
        {
            // Both the literal Interfaces node and the copy inside the Interface Settings group
            // reach this branch, because they share the label.
            handler = new InterfacesPanel( contentPanel, context, false );
        }
        else if( vxlanTitle.equals( id ) )
        {
            handler = new VtepSettingsPanel( contentPanel, context );
        }
        else if (node.equalsItem(proxyArpNode))
        {
            // Matched by identity because the Proxy ARP label depends on feature 225.
            handler = new ProxyArpPanel2( contentPanel,context);
        }
        else if( id.equals( staticRoutesTitle ) )
        {
           // Static Routes is matched by label because no other node uses that title.
           handler = new AclTablePanel( contentPanel, context );
        }
        else if (node.equalsItem(ospfSetupNode))
        { handler = new OspfConfigPanel(contentPanel, context); }
        
         else if (node.equalsItem(ospfInterfaceNode))
        { handler = new OspfAuthTabs(contentPanel,context);}
         else if (node.equalsItem(ospfStaticNeighborNode))
        { handler = new OspfInterfacesPage(contentPanel,context); }
         else if (node.equalsItem(ospfFilteringNode))
        { handler = new  OspfProcessPage(contentPanel,context);}
         else if (node.equalsItem(ospfFilterRulesNode))
        { handler = new AccessListManagerPanel(contentPanel, context);}
         else if (node.equalsItem(ospfRedistributionNode))
        { handler = new com.cisco.pdm.ospf.RedistributionListPanel(contentPanel,context) ;}
         else if (node.equalsItem(ospfVirtualLinkNode))
        { handler = new com.cisco.pdm.ospf.OspfNeighborPage(contentPanel,context);}
         else if (node.equalsItem(ospfSummaryAddressNode))
        { handler = new com.cisco.pdm.ospf.AreaTabPage(contentPanel,context); }
         
         else if (node.equalsItem(ospfv3InterfaceNode))
        { handler = new com.cisco.pdm.ospfv3.Ospfv3InterfaceTabPanel(contentPanel,context); }
         else if ( node.equalsItem(ospfv3StaticNeighborNode)  )
        { handler = new com.cisco.pdm.ospfv3.Ospfv3NeighborsPanel(contentPanel,context); }
         else if (node.equalsItem(ospfv3RedistributionNode) )
        { handler = new RedistributionPanel2(contentPanel,context);}
         else if (node.equalsItem(ospfv3SetupNode))
        { handler = new OspfAreaTabsPage(contentPanel,context);}
         else if (node.equalsItem(ospfv3SummaryPrefixNode))
        { handler = new SummaryPrefixPage(contentPanel,context); }
         else if (node.equalsItem(ospfv3VirtualLinkNode))
        { handler = new com.cisco.pdm.ospfv3.Ospfv3VirtualLinkPanel(contentPanel,context); }

        
        // multicast
        else if (id.compareTo( multicastTitle ) == 0 )
        {
            // For the multicast titles, compareTo == 0 is the same test as equals, because id
            // comes from the node label.
            handler = new MulticastRoutingPanel(contentPanel, context);
        }
        else if (id.compareTo( igmpProtocolTitle ) == 0 )
        {
            handler = new IgmpGroupTablePanel(contentPanel, context);
        }
        else if (id.compareTo( igmpAccessGroupTitle ) == 0 )
        {
            handler = new IgmpAccessGroupPanel(contentPanel, context);
        }
        else if (id.compareTo( igmpJoinGroupTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.IgmpJoinGroupPanel(contentPanel, context);
        }
        else if (id.compareTo( igmpStaticGroupTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.IgmpStaticGroupController(contentPanel, context);
        }
        else if (id.compareTo( pimProtocolTitle ) == 0 )
        {
            // Reached only for the PIM node, because its label carries a trailing space that the
            // IGMP Protocol label lacks.
            handler = new com.cisco.pdm.multicast.MulticastBoundaryTablePanel(contentPanel, context);
        }
        else if (id.compareTo( pimNeighborFilterTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.NeighborFilterPanel(contentPanel, context);
        }
        else if (id.compareTo( pimBidirNeighborFilterTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.BidirNeighbourFilterPanel(contentPanel, context);
        }
        else if (id.compareTo( pimRendezvousTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.IgmpForwardingPanel(contentPanel, context);
        }
        else if (id.compareTo( pimRouteTreeTitle ) == 0 )
        {
            handler = new PimSptPanel(contentPanel, context);
        }
        else if (id.compareTo( pimRequestFilterTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.PimRegisterFilterPanel(contentPanel, context);
        }
        else if (id.compareTo( pimBootstrapRouterTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.CandidateBsrPanel(contentPanel, context);
        }
        else if (id.compareTo( mrouteTitle ) == 0 )
        {
            handler = new com.cisco.pdm.multicast.MulticastPage(contentPanel, context);
        }
        else if (id.compareTo( mboundaryTitle ) == 0 )
        {
            handler = new BoundaryFilterController2(contentPanel, context);
        }
        else if (id.equals("MForwarding") )
        {
            // The literal is the same text as mforwardingTitle, so this compares against the same
            // label.
            handler = new com.cisco.pdm.multicast.PimInterfaceController(contentPanel, context);
        }
        else if (id.compareTo( asrGroupTitle ) == 0 )
        {
            // The ASR Group node is matched by label; its title is unique in the tree.
            handler = new AsrGroupPage(contentPanel,context);
        }
       else if (node.equalsItem(ripSetupNode))
       {
            // The RIP children use identity, because their titles Setup, Interface, Filter Rules
            // and Redistribution also appear under other protocols.
            handler = new com.cisco.pdm.rip.RipNetworkPanel(contentPanel,context);
         
       }  else if (node.equalsItem(ripInterfaceNode))
       { handler = new AddressTablePanel(contentPanel,context); }
      else if (node.equalsItem(ripFilterRulesNode))
      { handler = new com.cisco.pdm.rip.RipFilterEditor(contentPanel, context); }
      else  if (node.equalsItem(ripRedistributionNode))
      { handler = new RipRedistributionPage(contentPanel, context); }
        // eigrp
        else if (node.equalsItem(eigrpSetupNode))
        { handler = new EigrpConfigPanel(contentPanel,context); }
        else if (node.equalsItem(eigrpInterfaceNode))
        { handler = new EigrpNetworksPanel(contentPanel,context); }
        else if (node.equalsItem(eigrpDefaultInfoNode) )
        { handler = new com.cisco.pdm.eigrp.EigrpAclTablePage(contentPanel, context);}
        else  if (node.equalsItem(eigrpFilterRulesNode))
        { handler = new com.cisco.pdm.eigrp.EigrpProcessPanel(contentPanel, context); }
        else  if (node.equalsItem(eigrpStaticNeighborNode))
        { handler = new EigrpNetworkPage(contentPanel, context); }
       else  if (node.equalsItem(eigrpRedistributionNode) )
        { handler = new com.cisco.pdm.eigrp.EigrpNeighborTablePage(contentPanel, context); }
       else  if (node.equalsItem(eigrpSummaryAddressNode))
        { handler = new com.cisco.pdm.ui.eigrp.EigrpSummaryAddressPanel(contentPanel, context); }

        
        else if( node.equalsItem( bgpGeneralNode ) )
        {   handler = new BgpNeighborPanel(contentPanel, context);}
        
        else if( node.equalsItem( bgpBestPathNode ) )
        { handler = new com.cisco.pdm.bgp.BgpSettingsPage( contentPanel,context); }
        
        else if( node.equalsItem( bgpMultiContextGeneralNode ) )
        {   handler = new BgpSettingsPanel( contentPanel, context);}
        
        else if( node.equalsItem( bgpIpv4GeneralNode ) )
        { handler = new com.cisco.pdm.bgp.BgpPeerPanel( contentPanel, context,true); }
        else if( node.equalsItem( bgpIpv4AggregateNode) )
        { handler = new BgpAggregatePanel( contentPanel, context,true); }
        else if( node.equalsItem( bgpIpv4FilteringNode) )
        { handler = new com.cisco.pdm.bgp.BgpFilteringPanel( contentPanel, context ,true); }
        else if( node.equalsItem( bgpIpv4NeighborNode) )
        { handler = new com.cisco.pdm.bgp.BgpNeighborPage( contentPanel, context ,true); }
        else if( node.equalsItem( bgpIpv4NetworksNode) )
        { handler = new com.cisco.pdm.bgp.BgpNetworkPanel( contentPanel, context ,true); }
        else if( node.equalsItem( bgpIpv4RedistributionNode) )
        { handler = new BgpRedistributionPanel( contentPanel, context ,true); }
        else if( node.equalsItem( bgpIpv4RouteInjectionNode) )
        { handler = new BgpInjectMapPage( contentPanel, context ,true); }
        // ISIS
        
        else if( node.equalsItem( isisGeneralNode ) )
        { handler = new com.cisco.pdm.isis.IsisOptionPage( contentPanel, context); }
        else if( node.equalsItem( isisDistanceNode ) )
        { handler = new com.cisco.pdm.isis.DistanceTablePage( contentPanel, context); }
        else if( node.equalsItem( isisSummaryAddressNode ) )
        { handler = new com.cisco.pdm.isis.SummaryAddressPage( contentPanel, context); }
        else if( node.equalsItem( isisNetNode ) )
        { handler = new com.cisco.pdm.isis.IsisNetPage( contentPanel, context); }
        else if( node.equalsItem( isisPassiveInterfacesNode ) )
        { handler = new com.cisco.pdm.isis.PassiveInterfacesPage( contentPanel, context); }
        else if( node.equalsItem( isisInterfaceNode ) )
        { handler = new com.cisco.pdm.isis.BgpRedistributionPanel( contentPanel, context); }
        
        else if( node.equalsItem( bgpIpv6GeneralNode ) )
        { handler = new com.cisco.pdm.bgp.BgpPeerPanel( contentPanel, context ,false); }
        else if( node.equalsItem( bgpIpv6AggregateNode) )
        { handler = new BgpAggregatePanel( contentPanel, context,false); }
        else if( node.equalsItem( bgpIpv6NeighborNode) )
        { handler = new com.cisco.pdm.bgp.BgpNeighborPage( contentPanel, context ,false); }
        else if( node.equalsItem( bgpIpv6NetworksNode) )
        { handler = new com.cisco.pdm.bgp.BgpNetworkPanel( contentPanel, context ,false); }
        else if( node.equalsItem( bgpIpv6RedistributionNode) )
        { handler = new BgpRedistributionPanel( contentPanel, context ,false); }
        else if( node.equalsItem( bgpIpv6RouteInjectionNode) )
        { handler = new BgpInjectMapPage( contentPanel, context ,false); }
        
        else if( ntpTitle.equals( id ) )
        {
            // The remaining label branches cover nodes with unique titles. They run only after
            // every identity branch above has failed.
            handler = new NtpPanel( contentPanel, context );
        }
        else if( devicePasswordTitle.equals( id ) )
        {
            handler = new HostPasswordPanel( contentPanel, context );
        }
        else if( sscSetupTitle.equals( id ) )
        {
            handler = new IpsSetupPanel( contentPanel, context );
        }
        else if( clockTitle.equals( id ) )
        {
            handler = new ClockSettingsPanel( contentPanel, context );
        }
        
        else if( routeHealthInjectionTitle.equals( id ) )
        {
            handler = new RouteHealthInjectionPanel2( contentPanel, context );
        }
        
        else if( ripTitle.equals( id ) && MainFrameController.currentDevice().isFwsmFamily())
        {
            // The RIP parent gets RipPanel only on devices that report isFwsmFamily. Otherwise no
            // later branch matches "RIP", and createTreeHandler decides.
            handler = new RipPanel( contentPanel, context );
        }
        else if (node.equalsItem(routeMapsNode))
        {
            // The route map and prefix rule nodes are matched by identity, through the fields
            // assigned in buildNodes.
            handler = new RouteMapTable( contentPanel, context );
        }
        else if (node.equalsItem(bgpPolicyListsNode))
        {
            handler = new PolicyListPanel( contentPanel, context );
        }
        else if (node.equalsItem(ipv4PrefixRulesNode))
        {
            // The IPv4 and IPv6 prefix rule nodes build the same panel type with true and false
            // respectively. The page used is the helper that the panel returns, not the panel
            // itself.
            handler = new PrefixRulesPanel( contentPanel, context ,true).getHelper();
        }
        else if (node.equalsItem(ipv6PrefixRulesNode))
        {
            handler = new PrefixRulesPanel( contentPanel, context ,false).getHelper();
        }
        
        else if (node.equalsItem(asPathFiltersNode))
        {
            handler = new AsPathFilterDialog( contentPanel, context );
        }
        
        else if (node.equalsItem(communityRulesNode))
        {
            handler = new CommunityRulesPage( contentPanel, context );
        }
        
        else if( etherChannelTitle.equals( id ) )
        {
            // EtherChannel is matched by label; its title occurs only once in the tree.
            handler = new HttpPortPanel( contentPanel, context );
        }
        else if( siaSetupTitle.equals( id ) )
        {
            // Only nodes labelled Setup that no identity branch above recognised reach this
            // branch. In the tree built here, that is the SIA Setup node.
            handler = new ServiceInsertionPage( contentPanel, context );
        }
        else if( siaServiceClassPairsTitle.equals( id ) )
        {
            handler = new ServiceClassPairPage( contentPanel, context );
        }
        else if( siaTitle.equals( id ) )
        {
            // The SIA parent opens SiaHelpPanel. Its children are handled by the two branches just
            // above.
            handler = new SiaHelpPanel( contentPanel, context );
        }
        else
            handler = super.createTreeHandler( node );
        
        // Every branch ends here. When nothing matched, the result is whatever createTreeHandler
        // returned.
        return handler;
    }
    
    
    /**
     * Adds no behaviour of its own; the result comes from the superclass unchanged.
     */
    @Override
    public boolean isComponentEnabled( String label )
    {
        return super.isComponentEnabled( label );
    }
    
    /**
     * Returns the content panel's component whatever label is passed, so every caller gets the
     * page currently shown.
     */
    private Component pageComponent(String item)
    {
        return contentPanel.getComponent();
    }
    
    /**
     * Passes the currently shown page component to clickComponent in the superclass.
     */
    private void detachPage(String item)
    {
        super.clickComponent(pageComponent(item));
    }
    
    
    /**
     * Reports false when the component is missing or hidden, and otherwise its enabled state.
     * Because pageComponent ignores the label, the result describes the current content page.
     */
    boolean isPageEnabled( String pageLabel )
    {
        Component page = pageComponent( pageLabel );
        return page == null || !page.isVisible()? false : page.isEnabled();
    }
    
    
    /**
     * Asks the user what to do with the pending edits and returns whether the tree may move. A
     * false return keeps the current node selected.
     */
    private boolean confirmUnappliedChanges()
    {
        // Three option labels are passed to the dialog. The code acts only on return codes 1 and
        // 0, and any other code blocks the move.
        int rc = com.cisco.pdm.ui.db.FrameDialog.showOptionDialog( this,
                "Unapplied Changes", ValidationMessages.unappliedChangesWarning,
                1, "Apply Changes", "Discard Changes", "Cancel", null, null );
        
        // For code 1, detachPage runs and the move is refused if an apply is still pending
        // afterwards.
        if( rc == 1 )
        {
            try
            {
                detachPage( selectedNode.getLabel() );
                // Throwing here sends the pending-apply case to the same catch, and therefore the
                // same false return, as an IllegalArgumentException from detachPage.
                if( MainFrameController.getInstance().isConfigApplyPending() ) throw new IllegalArgumentException();
            }
            catch( IllegalArgumentException ex )
            {
                return false;
            }
        }
        else if( rc == 0 )
        {
                // For code 0, showSearch runs and the move then goes ahead.
                showSearch();
        }
        else
            return false;
        // Reached for code 1 when no apply is pending, and for code 0.
        return true;
    }
}
