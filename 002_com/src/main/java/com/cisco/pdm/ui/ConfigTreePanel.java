/*
 * Builds the device-configuration navigation tree and maps each selected entry to the editing
 * panel shown beside it. loadNodes assembles a flat array of ConfigItem entries, each naming its
 * parent by title. It then trims or extends that array according to the device's context and
 * enabled features, and buildTree turns the array into a rooted tree holding only the items the
 * current privileges allow. On selection, onNodeSelected calls applyNode, which takes a new
 * component from getDataFor, swaps it into the content area, and then hands over any pending
 * navigation path and the help page. confirmLeaveNode guards leaving a node with unsaved edits,
 * either saving directly or prompting through promptUnappliedChanges. Title constants serve both
 * as tree labels and as the strings getDataFor tests, so a title and its dispatch test must change
 * together.
 */
package com.cisco.pdm.ui;

import com.cisco.framework.config.Navigator;
import com.cisco.framework.config.ViewRequestHandler;
import com.cisco.framework.config.help.ConfigLeaf;
import com.cisco.framework.config.tree.ConfigItem;
import com.cisco.framework.config.view.ConfigComponent;
import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.core.FirewallMonitor;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.auth2.BfdInterfacePage;
import com.cisco.pdm.auth2.MapListPanel;
import com.cisco.pdm.auth2.TemplateListPanel;
import com.cisco.pdm.ui.bgp.BgpAggregateAddressPanel;
import com.cisco.pdm.ui.bgp.BgpAsPathFiltersPanel;
import com.cisco.pdm.ui.bgp.BgpFilteringPanel;
import com.cisco.pdm.ui.bgp.BgpGeneralPanel;
import com.cisco.pdm.bgp.BgpMedSetup;
import com.cisco.pdm.ui.bgp.BgpMultiContextGeneralPanel;
import com.cisco.pdm.ui.bgp.BgpNeighborPanel;
import com.cisco.pdm.bgp.BgpNetworkSetup;
import com.cisco.pdm.bgp.BgpPolicyListSetup;
import com.cisco.pdm.bgp.BgpRedistributionSetup;
import com.cisco.pdm.ui.bgp.BgpRouteInjectionPanel;
import com.cisco.pdm.bgp.CommunityRulesPage;
import com.cisco.pdm.bgp.RedistributionPanel2;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.eigrp.ui.AccessListPage;
import com.cisco.pdm.eigrp.ui.EigrpConfigPanel;
import com.cisco.pdm.ui.eigrp.EigrpFilterRulesPanel;
import com.cisco.pdm.ui.eigrp.EigrpInterfacePanel;
import com.cisco.pdm.eigrp.ui.EigrpNeighborsPage;
import com.cisco.pdm.ui.eigrp.EigrpStaticNeighborPanel;
import com.cisco.pdm.ui.eigrp.EigrpSummaryAddressPanel;
import com.cisco.pdm.interfaces.InterfaceConfigPanel;
import com.cisco.pdm.ui.isis.IsisGeneralPanel;
import com.cisco.pdm.isis.ui.IsisGeneralPanel3;
import com.cisco.pdm.isis.ui.IsisInterfaceTablePanel;
import com.cisco.pdm.ui.isis.IsisLspPanel;
import com.cisco.pdm.isis.ui.IsisNetPage;
import com.cisco.pdm.isis.ui.IsisPasswordPanel;
import com.cisco.pdm.isis.ui.IsisRedistributionPanel;
import com.cisco.pdm.isis.ui.IsisSettingsPanel;
import com.cisco.pdm.isis.ui.IsisSummaryPrefixPage;
import com.cisco.pdm.isis.ui.PassiveInterfacesPanel;
import com.cisco.pdm.isis.ui.SummaryAddressPanel;
import com.cisco.pdm.ui.multicast.IgmpAccessGroupPanel;
import com.cisco.pdm.multicast.IgmpForwardingPanel;
import com.cisco.pdm.multicast.IgmpJoinGroupPanel;
import com.cisco.pdm.ui.multicast.MForwardingPanel;
import com.cisco.pdm.ui.multicast.MroutePanel;
import com.cisco.pdm.ui.multicast.MulticastBoundaryPanel;
import com.cisco.pdm.ui.multicast.MulticastNeighborFilterPanel;
import com.cisco.pdm.ui.multicast.MulticastPanel;
import com.cisco.pdm.ui.multicast.MulticastProtocolPanel;
import com.cisco.pdm.multicast.MulticastRanges;
import com.cisco.pdm.ui.multicast.MulticastRouteTreePanel;
import com.cisco.pdm.ui.multicast.PimBidirNeighborFilterPanel;
import com.cisco.pdm.ui.multicast.PimBsrPanel;
import com.cisco.pdm.ui.multicast.PimProtocolPanel;
import com.cisco.pdm.ui.multicast.PimRequestFilterPanel;
import com.cisco.pdm.ospf.ui.AccessListPanel;
import com.cisco.pdm.ui.ospf.OspfFilteringPanel;
import com.cisco.pdm.ospf.ui.OspfInterfacePanel;
import com.cisco.pdm.ospf.ui.OspfNeighborsPage;
import com.cisco.pdm.ospf.ui.OspfProcessesPanel2;
import com.cisco.pdm.ui.ospf.OspfSetupPanel;
import com.cisco.pdm.ui.ospf.OspfStaticNeighborPanel;
import com.cisco.pdm.ui.ospf.OspfSummaryAddressPanel;
import com.cisco.pdm.ui.ospf.OspfTabbedPanel;
import com.cisco.pdm.ospf.ui.RedistributionDialog;
import com.cisco.pdm.ui.ospfv3.Ospfv3InterfacePanel;
import com.cisco.pdm.ospf.Ospfv3RedistributionPanel;
import com.cisco.pdm.ui.ospfv3.Ospfv3SetupPanel;
import com.cisco.pdm.ui.ospfv3.Ospfv3StaticNeighborPanel;
import com.cisco.pdm.ui.ospfv3.Ospfv3SummaryPrefixPanel;
import com.cisco.pdm.ui.ospfv3.Ospfv3VirtualLinkPanel;
import com.cisco.pdm.ui.prefix.NatTablePanel;
import com.cisco.pdm.rip.ui.RipEntriesPanel;
import com.cisco.pdm.ui.rip.RipFilterRulesPanel;
import com.cisco.pdm.ui.rip.RipGlobalSetupPanel;
import com.cisco.pdm.ui.rip.RipInterfacePanel;
import com.cisco.pdm.ui.routemap.RouteMapChooser;
import com.cisco.pdm.ui.sia.SiaPanel;
import com.cisco.pdm.ui.sia.SiaServicePanel;
import com.cisco.pdm.ui.sia.SiaSetupPanel;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.wizard.StartupWizardPanel;
import com.cisco.pdm.ui.zones.TrafficZoneModel;
import com.cisco.pdm.ui.zones.TrafficZonesPanel;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class ConfigTreePanel extends AbstractConfigPanel
{
    /**
     * Each *_TITLE constant is the label shown in the tree and, for entries without a stored
     * ConfigItem field, also the string getDataFor compares the selected label against; each
     * *_HELP constant is the help key stored on the item and later passed to HelpBrowser.showHelp
     * when the node's data is not a ConfigLeaf.
     */
    private static final String STARTUP_WIZARD_TITLE = "Startup Wizard";
    private static final String STARTUP_WIZARD_HELP = "config_wizard_startup_wizard";

    /**
     * Traffic Zones is not in the base array; loadNodes adds it only beneath the Interface
     * Settings header when its feature check passes, and getDataFor finds it by this label.
     */
    private static final String TRAFFIC_ZONES_TITLE = "Traffic Zones";
    private static final String TRAFFIC_ZONES_HELP = "zones";

    // BEGIN "Interfaces"
    public static final String INTERFACES_TITLE = "Interfaces";
    /**
     * In both places loadNodes builds an Interfaces item, "_context" is appended to this key when
     * the device is not in primary mode, giving "interfaces_context".
     */
    private static final String INTERFACES_HELP = "interfaces";
    // END "Interfaces"

    // BEGIN "Interface Settings"
    private static String INTERFACE_SETTINGS_TITLE = "Interface Settings";
    /**
     * Help for the Interface Settings header, which loadNodes creates only when at least one of
     * the Traffic Zones, EtherChannel or VXLAN feature checks passes.
     */
    private static final String INTERFACE_SETTINGS_HELP = "interface_settings";
    // END "Interface Settings"

    // BEGIN "VXLAN"
    private static String VXLAN_TITLE = "VXLAN";
    /**
     * Help for the VXLAN child of Interface Settings; getDataFor dispatches VXLAN by label,
     * calling equals on the constant.
     */
    private static final String VXLAN_HELP = "vxlan_help";
    // END "VXLAN"

    // BEGIN "Routing"
    private static final String ROUTING_TITLE = "Routing";
    /**
     * ROUTING_TITLE is the parent label given to Static Routes, ASR Group, Route Maps, both
     * prefix-rule entries, every routing-protocol group, Proxy ARP and Route Health Injection, so
     * buildTree hangs all of them under the Routing entry.
     */
    private static final String ROUTING_HELP = "routing";

    /**
     * The Static Routes item is built with the literal "Static Routes" rather than this constant,
     * but getDataFor compares labels against this constant, so the two strings must stay equal for
     * the Static Routes panel to be found.
     */
    private static final String STATIC_ROUTES_TITLE = "Static Routes";
    private static final String STATIC_ROUTES_HELP = "static_routes_overview";

    private static final String PROXY_ARP_TITLE = "Proxy ARP";
    /**
     * loadNodes picks between this title and PROXY_ARP_TITLE with a single feature check;
     * getDataFor finds the item through proxyArpNode, so either title reaches the same panel.
     */
    private static final String PROXY_ARP_NEIGHBOR_TITLE = "Proxy ARP/Neighbor Discovery";
    private static final String PROXY_ARP_HELP = "proxy_arps";
    // END "Routing"

    // BEGIN "Routing/OSPF"
    private static final String OSPF_TITLE = "OSPF";
    /**
     * Parent label for every OSPF child; buildTree passes it to findParent when attaching them.
     */
    private static final String OSPF_HELP = "ospf";

    /**
     * Several protocols reuse titles such as "Setup", "Interface", "Filter Rules" and
     * "Redistribution"; getDataFor therefore identifies those children through their stored
     * ConfigItem fields, not through the label string.
     */
    private static final String OSPF_SETUP_TITLE = "Setup";
    private static final String OSPF_SETUP_HELP = "ospf_setup";

    private static final String OSPF_INTERFACE_TITLE = "Interface";
    private static final String OSPF_INTERFACE_HELP = "ospf_interface";

    private static final String OSPF_STATIC_NEIGHBOR_TITLE = "Static Neighbor";
    private static final String OSPF_STATIC_NEIGHBOR_HELP = "ospf_static_neighbor";

    private static final String OSPF_VIRTUAL_LINK_TITLE = "Virtual Link";
    private static final String OSPF_VIRTUAL_LINK_HELP = "virtual_links";

    private static final String OSPF_FILTERING_TITLE = "Filtering";
    private static final String OSPF_FILTERING_HELP = "ospf_filtering";

    private static final String OSPF_FILTER_RULES_TITLE = "Filter Rules";
    private static final String OSPF_FILTER_RULES_HELP = "ospf_filter_rules";

    private static final String OSPF_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String OSPF_REDISTRIBUTION_HELP = "ospf_redistribution";

    private static final String OSPF_SUMMARY_ADDRESS_TITLE = "Summary Address";
    private static final String OSPF_SUMMARY_ADDRESS_HELP = "ospf_summary_address";
    // END "Routing/OSPF"

    // BEGIN "Routing/OSPFv3"
    private static final String OSPFV3_TITLE = "OSPFv3";
    /**
     * Parent label for the OSPFv3 children, whose titles repeat the OSPF ones and are told apart
     * only by instance.
     */
    private static final String OSPFV3_HELP = "ospfv3";

    private static final String OSPFV3_INTERFACE_TITLE = "Interface";
    private static final String OSPFV3_INTERFACE_HELP = "ospfv3_interface";

    private static final String OSPFV3_STATIC_NEIGHBOR_TITLE = "Static Neighbor";
    private static final String OSPFV3_STATIC_NEIGHBOR_HELP = "ospfv3_static_neighbor";

    private static final String OSPFV3_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String OSPFV3_REDISTRIBUTION_HELP = "ospfv3_redistribution";

    private static final String OSPFV3_SETUP_TITLE = "Setup";
    private static final String OSPFV3_SETUP_HELP = "ospfv3_setup";

    private static final String OSPFV3_SUMMARY_PREFIX_TITLE = "Summary Prefix";
    private static final String OSPFV3_SUMMARY_PREFIX_HELP = "ospfv3_summary_prefix";

    private static final String OSPFV3_VIRTUAL_LINK_TITLE = "Virtual Link";
    private static final String OSPFV3_VIRTUAL_LINK_HELP = "ospfv3_virtual_link";
    // END "Routing/OSPFv3"

    // BEGIN "Routing/Multicast"
    private static final String MULTICAST_TITLE = "Multicast";
    /**
     * Parent label for IGMP, PIM, MRoute, MBoundary and MForwarding; the Multicast entry itself is
     * dispatched by label to the multicast panel.
     */
    private static final String MULTICAST_HELP = "multicast";

    /**
     * Parent label for the four IGMP children: Access Group, Join Group, Protocol and Static
     * Group.
     */
    private static final String IGMP_TITLE = "IGMP";
    private static final String IGMP_HELP = "multicast_igmp";

    private static final String IGMP_PROTOCOL_TITLE = "Protocol";
    private static final String IGMP_PROTOCOL_HELP = "multicast_igmp_protocol";

    private static final String IGMP_ACCESS_GROUP_TITLE = "Access Group";
    private static final String IGMP_ACCESS_GROUP_HELP = "igmp_access_group";

    private static final String IGMP_JOIN_GROUP_TITLE = "Join Group";
    private static final String IGMP_JOIN_GROUP_HELP = "igmp_join_group";

    private static final String IGMP_STATIC_GROUP_TITLE = "Static Group";
    private static final String IGMP_STATIC_GROUP_HELP = "igmp_static_group";

    /**
     * Parent label for the seven PIM children, including Bootstrap Router, which alone among them
     * carries a leading number in its constructor.
     */
    private static final String PIM_TITLE = "PIM";
    private static final String PIM_HELP = "pim_sm";

    /**
     * The trailing space keeps this label different from IGMP_PROTOCOL_TITLE ("Protocol");
     * getDataFor matches both by label and tests the IGMP one first, so without the space the PIM
     * entry would receive the IGMP protocol panel.
     */
    private static final String PIM_PROTOCOL_TITLE = "Protocol ";
    private static final String PIM_PROTOCOL_HELP = "pim_protocol";

    private static final String PIM_RENDEZVOUS_POINTS_TITLE = "Rendezvous Points";
    private static final String PIM_RENDEZVOUS_POINTS_HELP = "pim_rendveous_points";

    private static final String PIM_ROUTE_TREE_TITLE = "Route Tree";
    private static final String PIM_ROUTE_TREE_HELP = "pim_route_tree";

    private static final String PIM_REQUEST_FILTER_TITLE = "Request Filter";
    private static final String PIM_REQUEST_FILTER_HELP = "pim_request_filter";

    private static final String PIM_NEIGHBOR_FILTER_TITLE= "Neighbor Filter";
    private static final String PIM_NEIGHBOR_FILTER_HELP = "pim_neighbor-filter";

    private static final String PIM_BIDIR_NEIGHBOR_FILTER_TITLE= "Bidirectional Neighbor Filter";
    private static final String PIM_BIDIR_NEIGHBOR_FILTER_HELP = "pim_bidir-neighbor-filter";

    private static final String PIM_BOOTSTRAP_ROUTER_TITLE = "Bootstrap Router";
    private static final String PIM_BOOTSTRAP_ROUTER_HELP = "pim_bsr";

    /**
     * MRoute, MBoundary and MForwarding labels occur nowhere else in the tree, so getDataFor can
     * match them by string alone.
     */
    private static final String MROUTE_TITLE = "MRoute";
    private static final String MROUTE_HELP = "multicast_route";

    private static final String MBOUNDARY_TITLE = "MBoundary";
    private static final String MBOUNDARY_HELP = "multicast_boundary";

    private static final String MFORWARDING_TITLE = "MForwarding";
    private static final String MFORWARDING_HELP = "multicast_forwarding";

    /**
     * ASR Group sits directly under Routing and is dispatched by label.
     */
    private static final String ASR_GROUP_TITLE = "ASR Group";
    private static final String ASR_GROUP_HELP = "asr_group";
    // END "Routing/Multicast"

    // BEGIN "Routing/Route_Maps"
    private static final String ROUTE_MAPS_TITLE = "Route Maps";
    private static final String ROUTE_MAPS_HELP = "ae_route_maps";

    private static final String IPV4_PREFIX_RULES_TITLE = "IPV4 Prefix Rules";
    private static final String IPV4_PREFIX_RULES_HELP = "ipv4_prefix_rules";

    /**
     * The trailing space is part of the displayed label; the item is found through
     * ipv6PrefixRulesNode, so the label text does not affect dispatch.
     */
    private static final String IPV6_PREFIX_RULES_TITLE = "IPv6 Prefix Rules ";
    private static final String IPV6_PREFIX_RULES_HELP = "ipv6_prefix_rules";
    // END "Routing/Route_Maps"

    // BEGIN "Routing/RIP"
    private static final String RIP_TITLE = "RIP";
    /**
     * Parent label for the RIP children; the RIP entry itself only gets a dedicated page in
     * getDataFor when the device family check there passes.
     */
    private static final String RIP_HELP = "rip";

    private static final String RIP_INTERFACE_TITLE = "Interface";
    private static final String RIP_INTERFACE_HELP = "rip_interface";

    private static final String RIP_FILTER_RULES_TITLE = "Filter Rules";
    private static final String RIP_FILTER_RULES_HELP = "rip_filter_rules";

    private static final String RIP_SETUP_TITLE = "Setup";
    private static final String RIP_SETUP_HELP = "rip_global_setup";

    private static final String RIP_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String RIP_REDISTRIBUTION_HELP = "rip_route_redistribute";
    // END "Routing/RIP"

    // BEGIN "Routing/EIGRP"
    private static final String EIGRP_TITLE = "EIGRP";
    /**
     * Parent label for the seven EIGRP children, all matched by instance in getDataFor.
     */
    private static final String EIGRP_HELP = "eigrp";

    private static final String EIGRP_SETUP_TITLE = "Setup";
    private static final String EIGRP_SETUP_HELP = "rtg_eigrp_setup";

    private static final String EIGRP_DEFAULT_INFORMATION_TITLE = "Default Information";
    private static final String EIGRP_DEFAULT_INFORMATION_HELP = "rtg_eigrp_default_information";

    private static final String EIGRP_FILTER_RULES_TITLE = "Filter Rules";
    private static final String EIGRP_FILTER_RULES_HELP = "rtg_eigrp_filter_rules";

    private static final String EIGRP_INTERFACE_TITLE = "Interface";
    private static final String EIGRP_INTERFACE_HELP = "rtg_eigrp_interface";

    private static final String EIGRP_STATIC_NEIGHBOR_TITLE = "Static Neighbor";
    private static final String EIGRP_STATIC_NEIGHBOR_HELP = "rtg_eigrp_neighbor";

    private static final String EIGRP_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String EIGRP_REDISTRIBUTION_HELP = "rtg_eigrp_redist";

    private static final String EIGRP_SUMMARY_ADDRESS_TITLE = "Summary Address";
    private static final String EIGRP_SUMMARY_ADDRESS_HELP = "rtg_eigrp_summary_addr";
    // END "Routing/EIGRP"

    // BEGIN "Routing/BGP"
    private static final String BGP_TITLE = "BGP";
    /**
     * Parent label for General, Best Path, Policy Lists, AS Path Filters, Community Rules, the
     * multi-context General and both family entries.
     */
    private static final String BGP_HELP = "bgp";

    private static final String BGP_GENERAL_TITLE = "General";
    private static final String BGP_GENERAL_HELP = "bgp_general";

    private static final String BGP_BEST_PATH_TITLE = "Best Path";
    private static final String BGP_BEST_PATH_HELP = "bgp_best_path";

    /**
     * Reads "General" exactly like BGP_GENERAL_TITLE under the same BGP parent; getDataFor tells
     * the two apart only through bgpGeneralNode and bgpMultiContextGeneralNode.
     */
    private static final String BGP_MULTI_CONTEXT_GENERAL_TITLE = "General";
    private static final String BGP_MULTI_CONTEXT_GENERAL_HELP = "bgp_multi_context_general";

    private static final String BGP_POLICY_LISTS_TITLE = "Policy Lists";
    private static final String BGP_POLICY_LISTS_HELP = "policy_lists";

    private static final String BGP_AS_PATH_FILTERS_TITLE = "AS Path Filters";
    private static final String BGP_AS_PATH_FILTERS_HELP = "as_path_filters";

    private static final String BGP_COMMUNITY_RULES_TITLE = "Community Rules";
    private static final String BGP_COMMUNITY_RULES_HELP = "community_rules";

    /**
     * The family titles are the parent labels of each family's General, Aggregate Address,
     * Neighbor and other children, so renaming one renames the parent those children attach to.
     */
    private static final String BGP_IPV4_FAMILY_TITLE = "IPv4 Family";
    private static final String BGP_IPV6_FAMILY_TITLE = "IPv6 Family";

    private static final String BGP_IPV4_HELP = "bgp_ipv4";

    private static final String BGP_IPV4_GENERAL_TITLE = "General";
    private static final String BGP_IPV4_GENERAL_HELP = "bgp_ipv4_general";

    private static final String BGP_IPV4_AGGREGATE_ADDRESS_TITLE = "Aggregate Address";
    private static final String BGP_IPV4_AGGREGATE_ADDRESS_HELP = "bgp_ipv4_aggregate_address";

    private static final String BGP_IPV4_FILTERING_TITLE = "Filtering";
    private static final String BGP_IPV4_FILTERING_HELP = "bgp_ipv4_filtering";

    private static final String BGP_IPV4_NEIGHBOR_TITLE = "Neighbor";
    private static final String BGP_IPV4_NEIGHBOR_HELP = "bgp_ipv4_neighbor";

    private static final String BGP_IPV4_NETWORKS_TITLE = "Networks";
    private static final String BGP_IPV4_NETWORKS_HELP = "bgp_ipv4_networks";

    private static final String BGP_IPV4_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String BGP_IPV4_REDISTRIBUTION_HELP = "bgp_ipv4_redistribution";

    private static final String BGP_IPV4_ROUTE_INJECTION_TITLE = "Route Injection";
    private static final String BGP_IPV4_ROUTE_INJECTION_HELP = "bgp_ipv4_route_injection";

    private static final String BGP_IPV6_HELP = "bgp_ipv6";

    private static final String BGP_IPV6_GENERAL_TITLE = "General";
    private static final String BGP_IPV6_GENERAL_HELP = "bgp_ipv6_general";

    private static final String BGP_IPV6_AGGREGATE_ADDRESS_TITLE = "Aggregate Address";
    private static final String BGP_IPV6_AGGREGATE_ADDRESS_HELP = "bgp_ipv6_aggregate_address";

    private static final String BGP_IPV6_FILTERING_TITLE = "Filtering";
    private static final String BGP_IPV6_FILTERING_HELP = "bgp_ipv6_filtering";

    private static final String BGP_IPV6_NEIGHBOR_TITLE = "Neighbor";
    private static final String BGP_IPV6_NEIGHBOR_HELP = "bgp_ipv6_neighbor";

    private static final String BGP_IPV6_NETWORKS_TITLE = "Networks";
    private static final String BGP_IPV6_NETWORKS_HELP = "bgp_ipv6_networks";

    private static final String BGP_IPV6_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String BGP_IPV6_REDISTRIBUTION_HELP = "bgp_ipv6_redistribution";

    private static final String BGP_IPV6_ROUTE_INJECTION_TITLE = "Route Injection";
    private static final String BGP_IPV6_ROUTE_INJECTION_HELP = "bgp_ipv6_route_injection";
    // END "Routing/BGP"

   // BEGIN "Routing/ISIS"
    private static final String ISIS_TITLE = "ISIS";
    /**
     * Parent label for the ISIS settings entries and for both ISIS address-family entries.
     */
    private static final String ISIS_HELP = "isis";

    private static final String ISIS_GENERAL_TITLE = "General";
    private static final String ISIS_GENERAL_HELP = "isis_general_help";

    private static final String ISIS_AUTHENTICATION_TITLE = "Authentication";
    private static final String ISIS_AUTHENTICATION_HELP = "isis_authentication_help";

    private static final String ISIS_LSP_TITLE = "Link State Packet";
    private static final String ISIS_LSP_HELP = "isis_lsp_help";

    private static final String ISIS_SUMMARY_ADDRESS_TITLE = "Summary Address";
    private static final String ISIS_SUMMARY_ADDRESS_HELP = "isis_summary_address_help";

    private static final String ISIS_NET_TITLE = "Network Entity Title (NET)";
    private static final String ISIS_NET_HELP = "isis_net_help";

    private static final String ISIS_PASSIVE_INTERFACES_TITLE = "Passive Interfaces";
    private static final String ISIS_PASSIVE_INTERFACES_HELP = "passive_interface_help";
    private static final String ISIS_INTERFACE_TITLE = "Interface";
    private static final String ISIS_INTERFACE_HELP = "isis_interface_help";

    /**
     * The ISIS family titles are parent labels for the per-family General, SPF, Redistribution and
     * Summary Prefix children; the per-family titles repeat, so those children are matched by
     * instance.
     */
    private static final String ISIS_IPV4_FAMILY_TITLE = "IPv4 Address Family";
    private static final String ISIS_IPV6_FAMILY_TITLE = "IPv6 Address Family";


    private static final String ISIS_IPV4_HELP = "isis_ipv4";

    private static final String ISIS_IPV4_GENERAL_TITLE = "General";
    private static final String ISIS_IPV4_GENERAL_HELP = "isis_ipv4_general";


    private static final String ISIS_IPV4_SPF_TITLE = "SPF";
    private static final String ISIS_IPV4_SPF_HELP = "isis_ipv4_spf";

    private static final String ISIS_IPV6_HELP = "isis_ipv6";
    private static final String ISIS_IPV6_GENERAL_TITLE = "General";
    private static final String ISIS_IPV6_GENERAL_HELP = "isis_ipv6_general";

    private static final String ISIS_IPV6_SPF_TITLE = "SPF";
    private static final String ISIS_IPV6_SPF_HELP = "isis_ipv6_spf";


    private static final String ISIS_IPV4_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String ISIS_IPV4_REDISTRIBUTION_HELP = "isis_ipv4_redistribution";

    private static final String ISIS_IPV6_REDISTRIBUTION_TITLE = "Redistribution";
    private static final String ISIS_IPV6_REDISTRIBUTION_HELP = "isis_ipv6_redistribution";

    private static final String ISIS_IPV6_SUMMARY_PREFIX_TITLE = "Summary Prefix";
    private static final String ISIS_IPV6_SUMMARY_PREFIX_HELP = "isis_ipv6_summary";
    // END "Routing/ISIS"

    // BEGIN "Routing/BFD"
    private static final String BFD_TITLE = "BFD";
    /**
     * Parent label for the BFD Template, Interface and Map children.
     */
    private static final String BFD_HELP = "bfd";

    private static final String BFD_TEMPLATE_TITLE = "Template";
    private static final String BFD_TEMPLATE_HELP = "bfd_Template_help";

    private static final String BFD_INTERFACE_TITLE = "Interface";
    private static final String BFD_INTERFACE_HELP = "bfd_interface_help";

    private static final String BFD_MAP_TITLE = "Map";
    private static final String BFD_MAP_HELP = "bfd_map_help";
    // END "Routing/BFD"

    // BEGIN "Route Health Injection"
    private static final String ROUTE_HEALTH_INJECTION_TITLE = "Route Health Injection";
    private static final String ROUTE_HEALTH_INJECTION_HELP = "route_health_injection";
    /**
     * Passed as the leading argument of the Route Health Injection item, the same position other
     * items fill with bare numbers.
     */
    private static final int ROUTE_HEALTH_INJECTION_FEATURE_ID = 101;
    // END "Route Health Injection"

    // BEGIN "System Time"
    private static final String SYSTEM_TIME_TITLE = "System Time";
    // END "System Time"

    // BEGIN "System Time/Clock"
    private static final String CLOCK_TITLE = "Clock";
    private static final String CLOCK_HELP = "admin_clock";
    // END "System Time/Clock"

    // BEGIN "System Time/NTP"
    private static final String NTP_TITLE = "NTP";
    private static final String NTP_HELP = "admin_ntp";
    // END "System Time/NTP"

    // BEGIN "Administration"
    private static final String DEVICE_PASSWORD_TITLE = "Device Name/Password";
    /**
     * Device Name/Password is a top-level entry and is dispatched by this label.
     */
    private static final String DEVICE_PASSWORD_HELP  = "admin_device";

    private static final String KEY_CHAIN_TITLE = "Key Chain";
    private static final String KEY_CHAIN_HELP  = "key_chain";

    private static final String CGNAT_MAP_TITLE = "CGNAT MAP";
    private static final String CGNAT_MAP_HELP  = "MAP_Translation";

    private static final String SSC_SETUP_TITLE = "SSC Setup";
    /**
     * SSC Setup is appended at the very end of loadNodes only when the device-information lookup
     * succeeds and the model name matches; its panel is then chosen by this label.
     */
    private static final String SSC_SETUP_HELP  = "ssc_mgmt_interface";
    // END "Administration"

    // BEGIN "Routing/OSPF"
    private ConfigItem ospfSetupNode;
    /**
     * These ConfigItem fields hold the exact instances created in loadNodes so getDataFor can
     * recognise entries whose labels repeat elsewhere in the tree; every loadNodes call reassigns
     * them.
     */
    private ConfigItem ospfFilteringNode;
    private ConfigItem ospfFilterRulesNode;
    private ConfigItem ospfInterfaceNode;
    private ConfigItem ospfRedistributionNode;
    private ConfigItem ospfStaticNeighborNode;
    private ConfigItem ospfSummaryAddressNode;
    private ConfigItem ospfVirtualLinkNode;
    // END "Routing/OSPF"

    // BEGIN "Routing/OSPFv3"
    private ConfigItem ospfv3InterfaceNode;
    private ConfigItem ospfv3StaticNeighborNode;
    private ConfigItem ospfv3RedistributionNode;
    private ConfigItem ospfv3SetupNode;
    private ConfigItem ospfv3SummaryPrefixNode;
    private ConfigItem ospfv3VirtualLinkNode;
    // END "Routing/OSPFv3"

    // BEGIN "Routing/RIP"
    private ConfigItem ripSetupNode;
    private ConfigItem ripInterfaceNode;
    private ConfigItem ripFilterRulesNode;
    private ConfigItem ripRedistributionNode;
    // END "Routing/RIP"

    // BEGIN "Routing/EIGRP"
    private ConfigItem eigrpSetupNode;
    private ConfigItem eigrpFilterRulesNode;
    private ConfigItem eigrpInterfaceNode;
    private ConfigItem eigrpRedistributionNode;
    private ConfigItem eigrpStaticNeighborNode;
    private ConfigItem eigrpSummaryAddressNode;
    private ConfigItem eigrpDefaultInformationNode;
    // END "Routing/EIGRP"

    // BEGIN "Routing/BGP"
    private ConfigItem bgpGeneralNode;
    private ConfigItem bgpBestPathNode;
    private ConfigItem policyListsNode;
    private ConfigItem asPathFiltersNode;
    private ConfigItem communityRulesNode;
    private ConfigItem bgpMultiContextGeneralNode;

    /**
     * IPv4 BGP family children; getDataFor builds their panels with a true flag.
     */
    private ConfigItem bgpIpv4GeneralNode;
    private ConfigItem bgpIpv4AggregateAddressNode;
    private ConfigItem bgpIpv4FilteringNode;
    private ConfigItem bgpIpv4NeighborNode;
    private ConfigItem bgpIpv4NetworksNode;
    private ConfigItem bgpIpv4RedistributionNode;
    private ConfigItem bgpIpv4RouteInjectionNode;

    /**
     * IPv6 BGP family children; getDataFor builds their panels with a false flag, mirroring the
     * IPv4 fields above.
     */
    private ConfigItem bgpIpv6GeneralNode;
    private ConfigItem bgpIpv6AggregateAddressNode;
    private ConfigItem bgpIpv6NeighborNode;
    private ConfigItem bgpIpv6NetworksNode;
    private ConfigItem bgpIpv6RedistributionNode;
    private ConfigItem bgpIpv6RouteInjectionNode;
    // END "Routing/BGP"

    // BEGIN "Routing/ISIS"
    private ConfigItem isisGeneralNode;
    private ConfigItem isisAuthenticationNode;
    private ConfigItem isisLspNode;
    private ConfigItem isisSummaryAddressNode;
    private ConfigItem isisNetNode;
    private ConfigItem isisPassiveInterfacesNode;
    private ConfigItem isisInterfaceNode;

    /**
     * ISIS per-family children; for these getDataFor passes false for IPv4 and true for IPv6.
     */
    private ConfigItem isisIpv4GeneralNode;
    private ConfigItem isisIpv4SpfNode;
    private ConfigItem isisIpv4RedistributionNode;

    private ConfigItem isisIpv6GeneralNode;
    private ConfigItem isisIpv6SpfNode;
    private ConfigItem isisIpv6RedistributionNode;
    private ConfigItem isisIpv6SummaryNode;
    // END "Routing/ISIS"

    // BEGIN "Routing/BFD"
    private ConfigItem bfdTemplateNode;
    private ConfigItem bfdInterfaceNode;
    private ConfigItem bfdMapNode;

    // Other
    private ConfigItem proxyArpNode;
    /**
     * EtherChannel is added under Interface Settings only when its feature is on and the monitor
     * is not in multi-instance mode.
     */
    private static final String ETHERCHANNEL_TITLE = "EtherChannel";
    private static final String ETHERCHANNEL_HELP = "admin_etherchannel";

    /**
     * SIA_SETUP_TITLE is "Setup" like the protocol setup entries; getDataFor matches it by label
     * after all instance-based Setup tests, so it only receives Setup nodes that no earlier branch
     * claimed.
     */
    private static final String SIA_TITLE = "SIA";
    private static final String SIA_SETUP_TITLE = "Setup";
    private static final String SIA_SERVICE_CLASS_PAIRS_TITLE = "Service Class Pairs";
    private static final String SIA_HELP = "admin_sia";
    private static final String SIA_SERVICE_HELP = "sia_service";

    /**
     * Route Maps and both prefix-rule items are dispatched by instance; the prefix-rule items also
     * pass an extra string array to their constructor.
     */
    private ConfigItem routeMapsNode;
    private ConfigItem ipv4PrefixRulesNode;
    private ConfigItem ipv6PrefixRulesNode;

    // When true, selection changes don't deliver a pending navigation path.
    private boolean updatingTree;

    /**
     * Passes the initial selection, application name and applet context to the base panel; the
     * entries themselves are produced later by loadNodes.
     */
    public ConfigTreePanel(String initialSelection, String appName, ManagerApplet context)
    {
        super(initialSelection, appName, context);
    }

    /**
     * Rebuilds the nodes array from scratch in a fixed order: build the base literal, drop the
     * trailing System Time group, drop the leading Startup Wizard, append the SIA group, move
     * Interfaces under an Interface Settings header, then append SSC Setup. Each step replaces
     * nodes with a new array, so later steps see the result of the earlier ones and their
     * positional cuts depend on that order.
     */
    @Override
    public void loadNodes()
    {
        // This device object drives every condition below: primary mode selects the Interfaces
        // help key, feature checks add or relabel entries, and hidesSystemTime decides the
        // trailing trim.
        Firewall fp = AsdmMainWindow.getFirePowerDevice();

        // Positions matter: Startup Wizard must stay first and System Time, Clock and NTP must
        // stay the last three, because later trims cut by index. Every other entry names its
        // parent by title, or null for a top-level entry, and the entries assigned to fields are
        // those getDataFor matches by instance.
        nodes = new ConfigItem[] {
                new ConfigItem(STARTUP_WIZARD_TITLE,
                               null,
                               true,
                               -1,
                               STARTUP_WIZARD_HELP,
                               IconResources.SETUP_ICON),

                new ConfigItem(INTERFACES_TITLE,
                               null,
                               true,
                               -1,
                               fp.isModePrimary() ? INTERFACES_HELP : (INTERFACES_HELP + "_context"),
                               IconResources.INTERFACES_ICON),

                // Routing node
                new ConfigItem(ROUTING_TITLE,
                               null,
                               true,
                               -1,
                               ROUTING_HELP,
                               IconResources.ROUTING_ICON),
                new ConfigItem("Static Routes", ROUTING_TITLE,
                               true,
                               -1,
                               STATIC_ROUTES_HELP,
                               IconResources.ROUTING_ICON),

                // Routing/ASR Group
                new ConfigItem(ASR_GROUP_TITLE,
                               ROUTING_TITLE,
                               true,
                               235802368,
                               ASR_GROUP_HELP,
                               IconResources.ASR_GROUP_ICON),

                // Routing/Route Maps
                routeMapsNode = new ConfigItem(229,
                                               ROUTE_MAPS_TITLE,
                                               ROUTING_TITLE,
                                               true,
                                               -1,
                                               ROUTE_MAPS_HELP,
                                               IconResources.ROUTER_ICON),

                // Routing/Route Maps/IPV4 Prefix Rules
                ipv4PrefixRulesNode = new ConfigItem(229,
                                               IPV4_PREFIX_RULES_TITLE,
                                               ROUTING_TITLE,
                                               true,
                                               -1,
                                               IPV4_PREFIX_RULES_HELP,
                                               IconResources.FILTER_ICON,
                                               new String[] { "Prefix Lists", "prefix-list" }),

                // Routing/Route Maps/IPv6 Prefix Rules
                ipv6PrefixRulesNode = new ConfigItem(266,
                                               IPV6_PREFIX_RULES_TITLE,
                                               ROUTING_TITLE,
                                               true,
                                               -1,
                                               IPV6_PREFIX_RULES_HELP,
                                               IconResources.FILTER_ICON,
                                               new String[] { "IPv6 Prefix Lists", "v6prefix-list" }),

                // Routing/OSPF
                new ConfigItem(229,
                               OSPF_TITLE,
                               ROUTING_TITLE,
                               true,
                               -1,
                               OSPF_HELP,
                               IconResources.ROUTER_ICON),
                ospfSetupNode = new ConfigItem(229,
                               OSPF_SETUP_TITLE,
                               OSPF_TITLE,
                               true,
                               -1,
                               OSPF_SETUP_HELP,
                               IconResources.ROUTER_ICON),
                ospfFilteringNode = new ConfigItem(229,
                               OSPF_FILTERING_TITLE,
                               OSPF_TITLE,
                               true,
                               -1,
                               OSPF_FILTERING_HELP,
                               IconResources.ROUTER_ICON),
                ospfFilterRulesNode = new ConfigItem(248,
                        OSPF_FILTER_RULES_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_FILTER_RULES_HELP,
                        IconResources.ROUTER_ICON),
                ospfInterfaceNode = new ConfigItem(229,
                        OSPF_INTERFACE_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_INTERFACE_HELP,
                        IconResources.ROUTER_ICON),
                ospfRedistributionNode = new ConfigItem(229,
                        OSPF_REDISTRIBUTION_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_REDISTRIBUTION_HELP,
                        IconResources.ROUTER_ICON),
                ospfStaticNeighborNode = new ConfigItem(229,
                        OSPF_STATIC_NEIGHBOR_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_STATIC_NEIGHBOR_HELP,
                        IconResources.ROUTER_ICON),
                ospfSummaryAddressNode = new ConfigItem(229,
                        OSPF_SUMMARY_ADDRESS_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_SUMMARY_ADDRESS_HELP,
                        IconResources.ROUTER_ICON),
                ospfVirtualLinkNode = new ConfigItem(229,
                        OSPF_VIRTUAL_LINK_TITLE,
                        OSPF_TITLE,
                        true,
                        -1,
                        OSPF_VIRTUAL_LINK_HELP,
                        IconResources.ROUTER_ICON),

                // Routing/OSPFv3
                new ConfigItem(227,
                               OSPFV3_TITLE,
                               ROUTING_TITLE,
                               true,
                               -1,
                               OSPFV3_HELP,
                               IconResources.ROUTER_ICON),
                ospfv3SetupNode = new ConfigItem(227,
                               OSPFV3_SETUP_TITLE,
                               OSPFV3_TITLE,
                               true,
                               -1,
                               OSPFV3_SETUP_HELP,
                               IconResources.ROUTER_ICON),
                ospfv3InterfaceNode = new ConfigItem(227,
                        OSPFV3_INTERFACE_TITLE,
                        OSPFV3_TITLE,
                        true,
                        -1,
                        OSPFV3_INTERFACE_HELP,
                        IconResources.ROUTER_ICON),
                ospfv3RedistributionNode = new ConfigItem(227,
                        OSPFV3_REDISTRIBUTION_TITLE,
                        OSPFV3_TITLE,
                        true,
                        -1,
                        OSPFV3_REDISTRIBUTION_HELP,
                        IconResources.ROUTER_ICON),
                ospfv3StaticNeighborNode = new ConfigItem(227,
                        OSPFV3_STATIC_NEIGHBOR_TITLE,
                        OSPFV3_TITLE,
                        true,
                        -1,
                        OSPFV3_STATIC_NEIGHBOR_HELP,
                        IconResources.ROUTER_ICON),
                ospfv3SummaryPrefixNode = new ConfigItem(227,
                        OSPFV3_SUMMARY_PREFIX_TITLE,
                        OSPFV3_TITLE,
                        true,
                        -1,
                        OSPFV3_SUMMARY_PREFIX_HELP,
                        IconResources.ROUTER_ICON),
                ospfv3VirtualLinkNode = new ConfigItem(227,
                        OSPFV3_VIRTUAL_LINK_TITLE,
                        OSPFV3_TITLE,
                        true,
                        -1,
                        OSPFV3_VIRTUAL_LINK_HELP,
                        IconResources.ROUTER_ICON),

                // Routing/RIP
                new ConfigItem(RIP_TITLE,
                               ROUTING_TITLE,
                               true,
                               151587072,
                               RIP_HELP,
                               IconResources.PROTOCOL_ICON),
                ripSetupNode = new ConfigItem(RIP_SETUP_TITLE,
                               RIP_TITLE,
                               true,
                               151584768,
                               RIP_SETUP_HELP,
                               IconResources.PROTOCOL_ICON),
                ripInterfaceNode = new ConfigItem(RIP_INTERFACE_TITLE,
                               RIP_TITLE,
                               true,
                               151584768,
                               RIP_INTERFACE_HELP,
                               IconResources.PROTOCOL_ICON),
                ripFilterRulesNode = new ConfigItem(RIP_FILTER_RULES_TITLE,
                               RIP_TITLE,
                               true,
                               151584768,
                               RIP_FILTER_RULES_HELP,
                               IconResources.PROTOCOL_ICON),
                ripRedistributionNode = new ConfigItem(RIP_REDISTRIBUTION_TITLE,
                               RIP_TITLE,
                               true,
                               151584768,
                               RIP_REDISTRIBUTION_HELP,
                               IconResources.PROTOCOL_ICON),
                // Routing/EIGRP
                new ConfigItem(229,
                               EIGRP_TITLE,
                               ROUTING_TITLE,
                               true,
                               -1,
                               EIGRP_HELP,
                               IconResources.PROTOCOL_ICON),
                eigrpSetupNode = new ConfigItem(229,
                               EIGRP_SETUP_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_SETUP_HELP,
                               IconResources.PROTOCOL_ICON),
                eigrpFilterRulesNode = new ConfigItem(229,
                               EIGRP_FILTER_RULES_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_FILTER_RULES_HELP,
                               IconResources.PROTOCOL_ICON),
                eigrpInterfaceNode = new ConfigItem(229,
                               EIGRP_INTERFACE_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_INTERFACE_HELP,
                               IconResources.ROUTER_ICON),
                eigrpRedistributionNode = new ConfigItem(229,
                               EIGRP_REDISTRIBUTION_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_REDISTRIBUTION_HELP,
                               IconResources.ROUTER_ICON),
                eigrpStaticNeighborNode = new ConfigItem(229,
                               EIGRP_STATIC_NEIGHBOR_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_STATIC_NEIGHBOR_HELP,
                               IconResources.ROUTER_ICON),
                eigrpSummaryAddressNode = new ConfigItem(229,
                               EIGRP_SUMMARY_ADDRESS_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_SUMMARY_ADDRESS_HELP,
                               IconResources.ROUTER_ICON),
                eigrpDefaultInformationNode = new ConfigItem(229,
                               EIGRP_DEFAULT_INFORMATION_TITLE,
                               EIGRP_TITLE,
                               true,
                               -1,
                               EIGRP_DEFAULT_INFORMATION_HELP,
                               IconResources.ROUTER_ICON),

                // Routing/BGP
                new ConfigItem(110,
                               BGP_TITLE,
                               ROUTING_TITLE,
                               true,
                               -1,
                               BGP_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "BGP" }),

                bgpGeneralNode = new ConfigItem(110,
                               BGP_GENERAL_TITLE,
                               BGP_TITLE,
                               true,
                               589824,
                               BGP_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON),
                bgpBestPathNode = new ConfigItem(110,
                                  BGP_BEST_PATH_TITLE,
                                  BGP_TITLE,
                                  true,
                                  589824,
                                  BGP_BEST_PATH_HELP,
                                  IconResources.PROTOCOL_ICON),

                // Routing/BGP/Policy Lists
                policyListsNode = new ConfigItem(110,
                                               BGP_POLICY_LISTS_TITLE,
                                               BGP_TITLE,
                                               true,
                                               -1,
                                               BGP_POLICY_LISTS_HELP,
                                               IconResources.FILTER_ICON,
                                               new String[] { "Policy Lists", "policy-list" }),

                // Routing/BGP/AS Path Filters
                asPathFiltersNode = new ConfigItem(110,
                                               BGP_AS_PATH_FILTERS_TITLE,
                                               BGP_TITLE,
                                               true,
                                               -1,
                                               BGP_AS_PATH_FILTERS_HELP,
                                               IconResources.FILTER_ICON,
                                               new String[] { "AS Path Filters", "as-path" }),

                // Routing/BGP/Community Rules
                communityRulesNode = new ConfigItem(110,
                                               BGP_COMMUNITY_RULES_TITLE,
                                               BGP_TITLE,
                                               true,
                                               -1,
                                               BGP_COMMUNITY_RULES_HELP,
                                               IconResources.FILTER_ICON,
                                               new String[] { "Community Rules", "community-list" }),

                bgpMultiContextGeneralNode = new ConfigItem(110,
                               BGP_MULTI_CONTEXT_GENERAL_TITLE,
                               BGP_TITLE,
                               true,
                               655360,
                               BGP_MULTI_CONTEXT_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv4 Family
                new ConfigItem(110,
                               BGP_IPV4_FAMILY_TITLE,
                               BGP_TITLE,
                               true,
                               -1,
                               BGP_IPV4_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv4 Family/General
                bgpIpv4GeneralNode = new ConfigItem(110,
                               BGP_IPV4_GENERAL_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv4 Family/Aggregate Address
                bgpIpv4AggregateAddressNode = new ConfigItem(110,
                               BGP_IPV4_AGGREGATE_ADDRESS_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_AGGREGATE_ADDRESS_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Aggregate Address" }),

                // Routing/BGP/IPv4 Family/Filtering
                bgpIpv4FilteringNode = new ConfigItem(110,
                               BGP_IPV4_FILTERING_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_FILTERING_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Filtering", "distribute-list" }),

                // Routing/BGP/IPv4 Family/Neighbor
                bgpIpv4NeighborNode = new ConfigItem(110,
                               BGP_IPV4_NEIGHBOR_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_NEIGHBOR_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv4 Family/Networks
                bgpIpv4NetworksNode = new ConfigItem(110,
                               BGP_IPV4_NETWORKS_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_NETWORKS_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv4 Family/Redistribution
                bgpIpv4RedistributionNode = new ConfigItem(110,
                               BGP_IPV4_REDISTRIBUTION_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_REDISTRIBUTION_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Redistribution" }),

                // Routing/BGP/IPv4 Family/Route Injection
                bgpIpv4RouteInjectionNode = new ConfigItem(110,
                               BGP_IPV4_ROUTE_INJECTION_TITLE,
                               BGP_IPV4_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV4_ROUTE_INJECTION_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv6 Family
                new ConfigItem(266,
                               BGP_IPV6_FAMILY_TITLE,
                               BGP_TITLE,
                               true,
                               -1,
                               BGP_IPV6_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv6 Family/General
                bgpIpv6GeneralNode = new ConfigItem(266,
                               BGP_IPV6_GENERAL_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv6 Family/Aggregate Address
                bgpIpv6AggregateAddressNode = new ConfigItem(266,
                               BGP_IPV6_AGGREGATE_ADDRESS_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_AGGREGATE_ADDRESS_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Aggregate Address" }),

                // Routing/BGP/IPv6 Family/Neighbor
                bgpIpv6NeighborNode = new ConfigItem(266,
                               BGP_IPV6_NEIGHBOR_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_NEIGHBOR_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv6 Family/Networks
                bgpIpv6NetworksNode = new ConfigItem(266,
                               BGP_IPV6_NETWORKS_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_NETWORKS_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/BGP/IPv6 Family/Redistribution
                bgpIpv6RedistributionNode = new ConfigItem(266,
                               BGP_IPV6_REDISTRIBUTION_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_REDISTRIBUTION_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Redistribution" }),

                // Routing/BGP/IPv6 Family/Route Injection
                bgpIpv6RouteInjectionNode = new ConfigItem(266,
                               BGP_IPV6_ROUTE_INJECTION_TITLE,
                               BGP_IPV6_FAMILY_TITLE,
                               true,
                               -1,
                               BGP_IPV6_ROUTE_INJECTION_HELP,
                               IconResources.PROTOCOL_ICON),

                // Routing/ISIS
                new ConfigItem(305,
                               ISIS_TITLE,
                               ROUTING_TITLE,
                               true,
                               720896,
                               ISIS_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "ISIS" }),

                isisGeneralNode = new ConfigItem(305,
                               ISIS_GENERAL_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON),
                isisAuthenticationNode = new ConfigItem(305,
                               ISIS_AUTHENTICATION_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_AUTHENTICATION_HELP,
                               IconResources.PROTOCOL_ICON),
                isisLspNode = new ConfigItem(305,
                               ISIS_LSP_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_LSP_HELP,
                               IconResources.PROTOCOL_ICON),
                isisSummaryAddressNode = new ConfigItem(305,
                               ISIS_SUMMARY_ADDRESS_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_SUMMARY_ADDRESS_HELP,
                               IconResources.PROTOCOL_ICON),
                isisNetNode = new ConfigItem(305,
                               ISIS_NET_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_NET_HELP,
                               IconResources.PROTOCOL_ICON),
                isisPassiveInterfacesNode = new ConfigItem(305,
                               ISIS_PASSIVE_INTERFACES_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_PASSIVE_INTERFACES_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Passive Interfaces" }),

                isisInterfaceNode = new ConfigItem(305,
                               ISIS_INTERFACE_TITLE,
                               ISIS_TITLE,
                               true,
                               720896,
                               ISIS_INTERFACE_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Interface" }),

                new ConfigItem(305,
                                ISIS_IPV4_FAMILY_TITLE,
                                ISIS_TITLE,
                                true,
                                720896,
                                ISIS_IPV4_HELP,
                                IconResources.PROTOCOL_ICON),

                isisIpv4GeneralNode = new ConfigItem(305,
                               ISIS_IPV4_GENERAL_TITLE,
                               ISIS_IPV4_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV4_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "General" }),

                isisIpv4SpfNode = new ConfigItem(305,
                               ISIS_IPV4_SPF_TITLE,
                               ISIS_IPV4_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV4_SPF_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "SPF" }),

                isisIpv4RedistributionNode = new ConfigItem(305,
                               ISIS_IPV4_REDISTRIBUTION_TITLE,
                               ISIS_IPV4_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV4_REDISTRIBUTION_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Redistribution" }),

                new ConfigItem(305,
                                ISIS_IPV6_FAMILY_TITLE,
                                ISIS_TITLE,
                                true,
                                720896,
                                ISIS_IPV6_HELP,
                                IconResources.PROTOCOL_ICON),

                isisIpv6GeneralNode = new ConfigItem(305,
                               ISIS_IPV6_GENERAL_TITLE,
                               ISIS_IPV6_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV6_GENERAL_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "General" }),

                isisIpv6SpfNode = new ConfigItem(305,
                               ISIS_IPV6_SPF_TITLE,
                               ISIS_IPV6_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV6_SPF_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "SPF" }),

                isisIpv6RedistributionNode = new ConfigItem(305,
                               ISIS_IPV6_REDISTRIBUTION_TITLE,
                               ISIS_IPV6_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV6_REDISTRIBUTION_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Redistribution" }),

                isisIpv6SummaryNode = new ConfigItem(305,
                               ISIS_IPV6_SUMMARY_PREFIX_TITLE,
                               ISIS_IPV6_FAMILY_TITLE,
                               true,
                               720896,
                               ISIS_IPV6_SUMMARY_PREFIX_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "Summary Prefix" }),



                // Routing/BFD
                new ConfigItem(332,
                               BFD_TITLE,
                               ROUTING_TITLE,
                               true,
                               720896,
                               BFD_HELP,
                               IconResources.PROTOCOL_ICON,
                               new String[] { "BFD" }),
                bfdTemplateNode = new ConfigItem(332,
                               BFD_TEMPLATE_TITLE,
                               BFD_TITLE,
                               true,
                               720896,
                               BFD_TEMPLATE_HELP,
                               IconResources.PROTOCOL_ICON),
                bfdInterfaceNode = new ConfigItem(332,
                               BFD_INTERFACE_TITLE,
                               BFD_TITLE,
                               true,
                               720896,
                               BFD_INTERFACE_HELP,
                               IconResources.PROTOCOL_ICON),
                bfdMapNode = new ConfigItem(332,
                               BFD_MAP_TITLE,
                               BFD_TITLE,
                               true,
                               720896,
                               BFD_MAP_HELP,
                               IconResources.PROTOCOL_ICON),
                // Routing/Multicast
                new ConfigItem(MULTICAST_TITLE,
                               ROUTING_TITLE,
                               true,
                               151587072,
                               MULTICAST_HELP,
                               IconResources.MULTICAST_ICON),
                new ConfigItem(IGMP_TITLE,
                               MULTICAST_TITLE,
                               true,
                               151587072,
                               IGMP_HELP,
                               IconResources.IGMP_ICON),
                new ConfigItem(IGMP_ACCESS_GROUP_TITLE,
                               IGMP_TITLE,
                               true,
                               151587072,
                               IGMP_ACCESS_GROUP_HELP,
                               IconResources.FILTER_ICON),
                new ConfigItem(IGMP_JOIN_GROUP_TITLE,
                               IGMP_TITLE,
                               true,
                               151587072,
                               IGMP_JOIN_GROUP_HELP,
                               IconResources.GROUP_ICON),
                new ConfigItem(IGMP_PROTOCOL_TITLE,
                               IGMP_TITLE,
                               true,
                               151587072,
                               IGMP_PROTOCOL_HELP,
                               IconResources.IGMP_ICON),
                new ConfigItem(IGMP_STATIC_GROUP_TITLE,
                               IGMP_TITLE,
                               true,
                               151587072,
                               IGMP_STATIC_GROUP_HELP,
                               IconResources.GROUP_ICON),
                new ConfigItem(MROUTE_TITLE,
                               MULTICAST_TITLE,
                               true,
                               151587072,
                               MROUTE_HELP,
                               IconResources.MULTICAST_ICON),
                new ConfigItem(MBOUNDARY_TITLE,
                               MULTICAST_TITLE,
                               true,
                               151587072,
                               MBOUNDARY_HELP,
                               IconResources.MULTICAST_ICON),
                new ConfigItem(MFORWARDING_TITLE,
                               MULTICAST_TITLE,
                               true,
                               151587072,
                               MFORWARDING_HELP,
                               IconResources.MULTICAST_ICON),
                new ConfigItem(PIM_TITLE,
                               MULTICAST_TITLE,
                               true,
                               151587072,
                               PIM_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_PROTOCOL_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_PROTOCOL_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_NEIGHBOR_FILTER_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_NEIGHBOR_FILTER_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_BIDIR_NEIGHBOR_FILTER_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_BIDIR_NEIGHBOR_FILTER_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_RENDEZVOUS_POINTS_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_RENDEZVOUS_POINTS_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_REQUEST_FILTER_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_REQUEST_FILTER_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(PIM_ROUTE_TREE_TITLE,
                               PIM_TITLE,
                               true,
                               151587072,
                               PIM_ROUTE_TREE_HELP,
                               IconResources.PIM_ICON),
                new ConfigItem(323,
                        PIM_BOOTSTRAP_ROUTER_TITLE,
                        PIM_TITLE,
                        true,
                        151587072,
                        PIM_BOOTSTRAP_ROUTER_HELP,
                        IconResources.PIM_ICON),
                proxyArpNode = new ConfigItem(fp.isFeatureEnabled(
                        225) ? PROXY_ARP_NEIGHBOR_TITLE : PROXY_ARP_TITLE,
                            ROUTING_TITLE,
                            true,
                            -1,
                            PROXY_ARP_HELP,
                            IconResources.PROXY_ARP_ICON),
                new ConfigItem(ROUTE_HEALTH_INJECTION_FEATURE_ID,
                               ROUTE_HEALTH_INJECTION_TITLE,
                               ROUTING_TITLE,
                               true,
                               65280,
                               ROUTE_HEALTH_INJECTION_HELP,
                               IconResources.PROXY_ARP_ICON),
                new ConfigItem(DEVICE_PASSWORD_TITLE,
                               null,
                               true,
                               -1,
                               DEVICE_PASSWORD_HELP,
                               IconResources.SETUP_ICON),
                new ConfigItem(435,
                        KEY_CHAIN_TITLE,
                        null,
                        true,
                        -1,
                        KEY_CHAIN_HELP,
                        IconResources.SETUP_ICON),
                new ConfigItem(452,
                        CGNAT_MAP_TITLE,
                        null,
                        true,
                        -1,
                        CGNAT_MAP_HELP,
                        IconResources.SETUP_ICON),
                new ConfigItem(2,
                        SYSTEM_TIME_TITLE,
                        null,
                        true,
                        218955776,
                        "no_help",
                        IconResources.TIME_ICON),
                // System Time/Clock
                new ConfigItem(CLOCK_TITLE,
                               SYSTEM_TIME_TITLE,
                               true,
                               218955776,
                               CLOCK_HELP,
                               IconResources.TIME_ICON),
                // System Time/NTP
                new ConfigItem(2,
                               NTP_TITLE,
                               SYSTEM_TIME_TITLE,
                               true,
                               218955776,
                               NTP_HELP,
                               IconResources.TIME_ICON),
                };

        // Drop the trailing System Time nodes.
        if (fp.hidesSystemTime()) {
            // With N entries the copy keeps indexes 0 to N-4 and drops exactly the System Time,
            // Clock and NTP items; an entry added after NTP would make this cut remove the wrong
            // three.
            ConfigItem[] newNodes = new ConfigItem[nodes.length - 3];
            System.arraycopy(nodes, 0, newNodes, 0, nodes.length - 3);
            nodes = newNodes;
        }

        // No Startup Wizard in the system context.
        if (getContext().isSystemContext()) {
            // Copying from index 1 drops the first entry, which is Startup Wizard only while it
            // stays first in the literal. This runs after the System Time trim, so both cuts
            // stack: an array of 80 would become 77, then 76.
            ConfigItem[] newNodes = new ConfigItem[nodes.length - 1];
            System.arraycopy(nodes, 1, newNodes, 0, nodes.length - 1);
            nodes = newNodes;
        }

        // Determine how many SIA nodes are present.
        int siaNodeCount = 0;
        // etherNode is only assigned inside the Interface Settings block below; until then it
        // stays null.
        ConfigItem etherNode = null;

        ConfigItem siaNode = null;
        ConfigItem siaSetupNode = null;
        ConfigItem siaServicePairsNode = null;
        // hasInterfaces decides whether the top-level Interfaces entry is replaced by an Interface
        // Settings header. It becomes true when any one of the three feature checks passes, even
        // if EtherChannel is later skipped for multi-instance.
        boolean hasInterfaces = false;

        // "Interface Settings" header appears if Traffic Zones, EtherChannel or VXLAN are enabled.
        if (fp.isFeatureEnabled(268)
            || fp.isFeatureEnabled(201)
              || fp.isFeatureEnabled(281)) {
            // Need to add the Interface Settings node
            hasInterfaces = true;
        }

        // SIA is built as a group of three: a top-level SIA entry with Setup and Service Class
        // Pairs beneath it, so siaNodeCount ends as either 0 or 3.
        if (fp.isFeatureEnabled(202)) {
            siaNodeCount += 3;
            siaNode = new ConfigItem(SIA_TITLE, null, true, -1, SIA_HELP, IconResources.SIA_ICON);
            siaSetupNode = new ConfigItem(SIA_SETUP_TITLE, SIA_TITLE, true, -1, SIA_HELP, IconResources.SIA_ICON);
            siaServicePairsNode = new ConfigItem(SIA_SERVICE_CLASS_PAIRS_TITLE, SIA_TITLE, true, -1, SIA_SERVICE_HELP, IconResources.SIA_ICON);
        }

        // Add as appropriate.
        int length = nodes.length;
        // The array grows only when there is something to add; the three new slots at length,
        // length+1 and length+2 take the group in parent-first order, after every existing entry.
        if (siaNodeCount > 0) {
            ConfigItem[] newNodes = new ConfigItem[length + siaNodeCount];
            System.arraycopy(nodes, 0, newNodes, 0, length);
            // siaNode is non-null whenever siaNodeCount is 3, so this check passes every time the
            // outer branch runs.
            if (siaNode != null) {
                newNodes[length] = siaNode;
                newNodes[length + 1] = siaSetupNode;
                newNodes[length + 2] = siaServicePairsNode;
            }
            nodes = newNodes;
        }

        // Make space for "Interface Settings" and its children if appropriate.
        int interfaceSettingsNodeCount = 0;
        ConfigItem interfaceSettingsNode = null;
        ConfigItem trafficZonesNode = null;
        ConfigItem interfacesNode = null;
        ConfigItem apsNode = null;
        // The single original Interfaces entry is replaced by the header, a relocated Interfaces
        // child and up to three optional children, so the array grows by
        // interfaceSettingsNodeCount minus one.
        if (hasInterfaces) {
            // The header is built with a shorter ConfigItem constructor than the other items and
            // has a null parent, so buildTree attaches it to the root.
            interfaceSettingsNode = new ConfigItem(INTERFACE_SETTINGS_TITLE,
                                                   null,
                                                   INTERFACE_SETTINGS_HELP,
                                                   IconResources.INTERFACES_ICON);

            // This second Interfaces item takes Interface Settings as its parent and keeps the
            // same mode-dependent help key as the top-level entry it replaces.
            interfacesNode = new ConfigItem(INTERFACES_TITLE,
                           INTERFACE_SETTINGS_TITLE,
                           true,
                           -1,
                           fp.isModePrimary() ? INTERFACES_HELP : (INTERFACES_HELP + "_context"),
                           IconResources.INTERFACES_ICON);
            // Counts the header and the relocated Interfaces item; each optional child created
            // below adds one more.
            interfaceSettingsNodeCount += 2;

            // Traffic Zones uses yet another constructor form with no number between its flag and
            // help key.
            if (fp.isFeatureEnabled(268)) {
                trafficZonesNode = new ConfigItem(TRAFFIC_ZONES_TITLE,
                                                  INTERFACE_SETTINGS_TITLE,
                                                  true,
                                                  TRAFFIC_ZONES_HELP,
                                                  IconResources.ZONES_ICON);
                ++interfaceSettingsNodeCount;
            }

            // EtherChannel needs both its feature and a monitor that is not multi-instance;
            // hasInterfaces may still be true when this fails, giving a header with fewer
            // children.
            if (fp.isFeatureEnabled(201)
                && !FirewallMonitor.isMultiInstance()) {
                etherNode = new ConfigItem(ETHERCHANNEL_TITLE,
                                           INTERFACE_SETTINGS_TITLE,
                                           true,
                                           -1,
                                           ETHERCHANNEL_HELP,
                                           IconResources.PORT_ICON);
                ++interfaceSettingsNodeCount;
            }

            // VXLAN
            if (fp.isFeatureEnabled(281)) {
                // The VXLAN item is kept in apsNode and written last among the header's children.
                apsNode = new ConfigItem(VXLAN_TITLE,
                               INTERFACE_SETTINGS_TITLE,
                               true,
                               -1,
                               VXLAN_HELP,
                               IconResources.PORT_ICON);
                ++interfaceSettingsNodeCount;
            }

            // Example: 60 entries with Traffic Zones and VXLAN enabled but EtherChannel not gives
            // a count of 2 + 1 + 1 = 4, so the new array has 60 - 1 + 4 = 63 slots.
            ConfigItem[] newNodes =
                    new ConfigItem[nodes.length - 1 + interfaceSettingsNodeCount];

            System.arraycopy(nodes, 0, newNodes, 0, length);

            // ix is the write position in newNodes and oldIdx the read position in nodes; they
            // stay equal until the Interfaces entry is reached, after which ix runs ahead by the
            // number of extra items inserted.
            int ix = 0;
            int oldIdx = 0;
            for (; oldIdx < nodes.length; oldIdx++) {
                // "Interfaces" relocated
                if (nodes[oldIdx].getLabel().equals(INTERFACES_TITLE)) {
                    // The header takes the slot the old Interfaces entry held, so the group keeps
                    // the old entry's place in the tree order.
                    newNodes[ix] = interfaceSettingsNode;
                    ix++;
                    // Each optional child is written with a pre-increment so it lands right after
                    // the one before; the shared ++ix at the loop end then steps past the last
                    // item written. With Interfaces at index 1 and Traffic Zones and VXLAN
                    // enabled: header at 1, Interfaces at 2, Traffic Zones at 3, VXLAN at 4, and
                    // the next old entry goes to 5.
                    newNodes[ix] = interfacesNode;
                    if (trafficZonesNode != null) {
                        newNodes[++ix] = trafficZonesNode;
                    }
                    if (etherNode != null) {
                        newNodes[++ix] = etherNode;
                    }
                    if (apsNode != null) {
                        newNodes[++ix] = apsNode;
                    }
                } else {
                    // All other entries are copied in their original order, shifted by however
                    // many children were inserted before them.
                    newNodes[ix] = nodes[oldIdx];
                }
                ++ix;
            }
            nodes = newNodes;
        }

        // Add the SSC Setup node for ASA-SSC models.
        try {
            // Any exception from the lookup or the model check is caught below, so a failure
            // leaves the tree without SSC Setup instead of aborting loadNodes.
            DeviceInfo di = AsdmDeviceUtils.lookup(fp, FirewallMonitor.getCurrentUser());

            // The null check covers a lookup that finds nothing; the model-prefix test decides
            // whether SSC Setup is appended as a top-level entry at the very end, after any SIA
            // group.
            if (di!=null && di.getModel().startsWith("ASA-SSC")) {
                ConfigItem[] newNodes = new ConfigItem[nodes.length + 1];
                System.arraycopy(nodes, 0, newNodes, 0, nodes.length);
                newNodes[nodes.length] = new ConfigItem(SSC_SETUP_TITLE, null, true, -1, SSC_SETUP_HELP, IconResources.SETUP_ICON);
                nodes = newNodes;
            }
        } catch (Exception e) {
            // Only the stack trace is printed; loadNodes returns normally with the entries built
            // so far.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the visible tree from the given array while keeping the user's place. The display
     * path is captured before the model's root is replaced, entries flagged as expanded are
     * re-expanded, and the old selection is then reselected or, if it no longer exists, its parent
     * is selected instead.
     */
    @Override
    public void restoreTreeState(Object[] nodes)
    {
        // Save current tree path.
        String path = this.getDisplayPath();

        // Create and set the new tree.
        ConfigItem root = buildTree(nodes);
        ((DefaultTreeModel)this.tree.getModel()).setRoot(root);

        // Expand nodes.
        this.updatingTree = true;
        // The loop runs with updatingTree set so that selection events raised during the rebuild
        // do not deliver or reset a pending navigation path in onNodeSelected.
        for(int i = 0; i < nodes.length; i++) {
            // The array elements are treated as ConfigItem; any other element type would fail this
            // cast.
            ConfigItem node = (ConfigItem)nodes[i];
            if(node.isExpanded()) {
                // findPath resolves the item's stored path string against the newly rooted tree
                // before expanding it.
                TreePath treePath = this.tree.findPath(node.getPath());
                this.tree.expandPath(treePath);
            }
        }
        // Cleared before the selection is restored below, so that restored selection is handled as
        // a normal selection.
        this.updatingTree = false;

        // With no previous path there is nothing to restore; while Navigator is active the pending
        // navigation chooses the selection, so the old one is left alone.
        if (path==null || Navigator.isActive()) {
            return;
        }

        // Restore current selection.
        if (findNodeBySuffix(path) != null) {
            // findNodeBySuffix confirms that some current entry's path still ends with the saved
            // path before it is reselected.
            this.restoreSelection(path);
        } else {
            // May have to fallback if the feature is now disabled and the path we were at is no longer navigable
            int index = path.lastIndexOf('!');
            // Paths use '!' between levels; a path with no separator has no parent to fall back
            // to, so the new root is selected.
            if (index < 0) {
                // Unexpected state. Fall back to the root node
                this.tree.setSelectionPath(root.getTreePath());
            } else {
                // Example: "A!Routing!OSPF!Setup" whose entry is now filtered out gives parentPath
                // "A!Routing!OSPF"; only this one level is tried.
                String parentPath = path.substring(0, index);
                TreePath parentTreePath = this.tree.findPath(parentPath);
                this.tree.setSelectionPath(parentTreePath);
            }
        }
    }

    /**
     * Creates a fresh root labelled with the panel's name and attaches each item that passes both
     * privilege tests, either to the root when it names no parent or to the item findParent
     * returns for its parent label. Every item is reset in its own pass before any attachment, so
     * a reset never undoes an attachment made during the same build.
     */
    @Override
    protected ConfigItem buildTree(Object[] nodes)
    {
        // Recreate the tree.
        String label = getName();
        // A null name becomes the empty label, so the root path is pathPrefix alone.
        if (label == null)
            label = "";

        // The root is created on each call, so the tree model receives a new root every time
        // restoreTreeState runs.
        ConfigItem root = new ConfigItem(label, null);
        root.setPath(pathPrefix+label);

        // The privilege flags are read once and the same value is used for every item's flag test.
        int cachedPrivilegeFlags = getPrivilegeFlags();
        for (int i = 0; i < nodes.length; i++) {
            ((ConfigItem)nodes[i]).reset();
        }
        // The feature test passes for a negative feature id or one the user holds privilege for.
        // The flag test passes when an item requires nothing, or when every bit of the cached
        // flags is also set in the item's required flags. Example: required 0b0110 with cached
        // 0b0010 gives 0b0010, equal, so the item is added; cached 0b0001 gives 0, unequal, so it
        // is skipped; cached 0 lets any item pass.
        for (int i = 0; i < nodes.length; i++) {
            ConfigItem item = (ConfigItem)nodes[i];

            // FEATURE FLAG HANDLING based on content privilege.
                if ((item.getFeatureId() < 0 || hasPrivilege(item.getFeatureId()))

                // MODE-SPECIFIC PRIVILEGE CHECK against the cached flags.
                    && (item.getRequiredFlags() == 0
                        || ((item.getRequiredFlags() & cachedPrivilegeFlags) == cachedPrivilegeFlags))) {

                // PARENTAGE
                    if (item.getParentLabel() == null) {
                           // Items with no parent label become top-level entries under the new
                           // root.
                           root.addChild(item);
                    } else {
                        // findParent receives the whole input array, including items that failed
                        // the tests above, together with the parent label.
                        findParent(nodes, item.getParentLabel()).addChild(item);
                    }
            }
        }

        // Items that failed either test stay in the array but are not reachable from this root.
        return root;
    }

    /**
     * Scans the nodes field filled by loadNodes, not the array passed to restoreTreeState, and
     * returns the first entry whose path ends with the given string, or null. Example: an entry
     * with path "P!Routing!OSPF!Setup" matches the argument "Routing!OSPF!Setup", and the first
     * such entry in array order wins.
     */
    private ConfigItem findNodeBySuffix(String lastNodePath)
    {
        for (ConfigItem n : nodes) {
            // endsWith also matches when the given string is a shorter tail of a longer path, so
            // two entries with the same tail resolve to the earlier one.
            if (n.getPath().endsWith(lastNodePath))
                return n;
        }
        return null;
    }

    /**
     * Shows the node's panel first so that a pending navigation path can be handed to the panel
     * that is now current. The path is delivered only when Navigator is active, no tree rebuild is
     * in progress and the current panel is a ViewRequestHandler; otherwise it is stored back as
     * pending.
     */
    @Override
    public void onNodeSelected(ConfigItem node)
    {
        // applyNode must run first, because panel.getCurrent() below has to return the panel of
        // the node just selected.
        applyNode(node);
        if (!updatingTree && Navigator.isActive()) {
            // A null path also takes the else branch below, which stores null as the pending path.
            String path = Navigator.getPendingPath();
            if (path != null && panel.getCurrent() instanceof ViewRequestHandler) {
                ((ViewRequestHandler)panel.getCurrent()).onViewRequest(path);
            } else {
                // Restore the path if we were unable to deliver it
                Navigator.setPendingPath(path);
            }
        }

        // In the system context the panel component is hidden after being shown; the selection and
        // help still update.
        if (getContext().isSystemContext()) {
            this.panel.getComponent().setVisible(false);
        }

        // Refresh the menu;
        AsdmMainWindow.getMainWindow().getMenuModel().refresh();

        // Leaf nodes supply their own help page.
        ConfigComponent data = getNodeData();
        // A ConfigLeaf supplies its own help page; any other data falls back to the selected
        // node's help key, one of the *_HELP constants.
        if (data instanceof ConfigLeaf) {
            HelpBrowser.showPage(((ConfigLeaf)data));
        } else {
            HelpBrowser.showHelp(node.getHelpKey());
        }
    }

    /**
     * Returns true to allow moving to node and false to keep the current selection. Leaving is
     * free when nothing is selected or nothing is dirty. With unsaved edits it saves directly when
     * the current panel is disabled, or when the batchCLI preference is on and neither the current
     * nor the target node is Interfaces or Service Class Pairs; those two still prompt. Every
     * other case asks the user.
     */
    @Override
    public boolean confirmLeaveNode(ConfigItem node)
    {
        // Nothing has been selected yet, so there are no edits to protect.
        if (this.currentItem == null)
            return true;

        // Without pending edits no save or prompt is needed.
        if (!this.dirty)
            return true;

        // isPanelEnabled ignores its argument and tests the shared panel component. Example: with
        // batchCLI on and edits pending, leaving OSPF Setup for Static Routes saves without a
        // prompt, while leaving it for Interfaces, or leaving Interfaces, falls through to the
        // prompt.
        if (!isPanelEnabled(this.currentItem.getLabel())
                || (UserPreferences.isEnabled("batchCLI")
                    && !((this.currentItem.getLabel().equals("Interfaces"))
                         || (node.getLabel().equals("Interfaces"))
                         || (this.currentItem.getLabel().equals(SIA_SERVICE_CLASS_PAIRS_TITLE))
                         || (node.getLabel().equals(SIA_SERVICE_CLASS_PAIRS_TITLE)))))
        {
            // A panel that is not applicable blocks the move, and no save is attempted.
            if (this.panel.isApplicable() == false)
                return false;
            // The save runs on the current component before the selection changes, so the edit is
            // kept rather than dropped.
            this.panel.getCurrent().save();
            return true;
        }

        // true after an apply or a discard, false on cancel or a failed apply.
        return promptUnappliedChanges();
    }

    /**
     * Replaces the content area with the shared panel showing the node's data. The outgoing
     * ConfigPanel's state is cleared only when a different component replaces it, so applying the
     * same component again keeps its state.
     */
    @Override
    public void applyNode(ConfigItem node)
    {
        String label = node.getLabel();

        // getDataFor tries the base class first, then builds the component for this node.
        ConfigComponent data = getDataFor(node);
        // Read before show replaces it, so the identity test compares the incoming component with
        // the outgoing one.
        ConfigComponent currentData = this.panel.getCurrent();

        // Clear the state of the panel being replaced.
        if (data != currentData && currentData instanceof ConfigPanel)
            ((ConfigPanel)currentData).clearState();

        // setNodeInfo receives the label and data before the panel is shown.
        setNodeInfo(label, data);

        // The content area is hidden while it is emptied and refilled, then validated and shown
        // again, so the user does not see a half-built layout.
        this.contentArea.setVisible(false);
        this.contentArea.removeAll();
        this.contentArea.add(this.panel);

        // show takes the label and data that setNodeInfo received just before.
        this.panel.show(label, data);
        // The panel is enabled only when the device reports its configuration as modified; this is
        // the enabled flag isPanelEnabled later reads in confirmLeaveNode.
        this.panel.getComponent().setEnabled(AsdmMainWindow.getFirePowerDevice().isModified());

        // Validation lays out the new panel before the area becomes visible again.
        this.contentArea.validate();
        this.contentArea.setVisible(true);
    }

    /**
     * Gives the base class first chance to supply the component; otherwise a fixed chain of tests
     * builds a new panel from the shared panel and applet context. Labels that occur once in the
     * tree are compared as strings, while labels that repeat, such as Setup, Interface, General
     * and Redistribution, are matched against stored ConfigItem fields. Order matters where a
     * label test could catch an entry meant for a later branch; anything unmatched goes to
     * createChildData.
     */
    @Override
    public ConfigComponent getDataFor(ConfigItem node)
    {
        String label = node.getLabel();
        ConfigComponent interpreter = super.getDataFor(node);
        // A non-null component from the base class wins over every branch below.
        if (interpreter != null)
            return interpreter;

		// Startup Wizard, Traffic Zones and Interfaces are matched by label; the top-level
		// Interfaces and the one under Interface Settings share that label, so either gets an
		// InterfaceConfigPanel.
		if (label.equals(STARTUP_WIZARD_TITLE)) {
			return new StartupWizardPanel(this.panel, this.context);
		} else if (label.equals(TRAFFIC_ZONES_TITLE)) {
			return new TrafficZonesPanel(this.panel, this.context, new TrafficZoneModel());
		} else if (label.equals(INTERFACES_TITLE)) {
			// Every Interfaces panel built here receives false as its third argument.
			return new InterfaceConfigPanel(this.panel, this.context, false);
		} else if (VXLAN_TITLE.equals(label)) {
			return new NveInterfaceController(this.panel, this.context);
		} else if (node.matches(proxyArpNode)) {
			// Proxy ARP is matched by instance because its label changes with a feature check.
			return new ProxyArpPanel2(this.panel, this.context);
		} else if (label.equals(STATIC_ROUTES_TITLE)) {
			// STATIC_ROUTES_TITLE equals the literal used in loadNodes, so this label test finds
			// the Static Routes entry.
			return new NamedInterfacePanel(this.panel, this.context);
		} else if (node.matches(ospfSetupNode)) {
			// OSPF and OSPFv3 children share titles such as Setup, Interface and Redistribution,
			// so each is matched against its own field.
			return new OspfSetupPanel(this.panel, this.context);
		} else if (node.matches(ospfInterfaceNode)) {
			return new OspfInterfacePanel(this.panel, this.context);
		} else if (node.matches(ospfStaticNeighborNode)) {
			return new OspfStaticNeighborPanel(this.panel, this.context);
		} else if (node.matches(ospfFilteringNode)) {
			return new OspfFilteringPanel(this.panel, this.context);
		} else if (node.matches(ospfFilterRulesNode)) {
			return new AccessListPanel(this.panel, this.context);
		} else if (node.matches(ospfRedistributionNode)) {
			return new RedistributionDialog(this.panel, this.context);
		} else if (node.matches(ospfVirtualLinkNode)) {
			return new OspfNeighborsPage(this.panel, this.context);
		} else if (node.matches(ospfSummaryAddressNode)) {
			return new OspfSummaryAddressPanel(this.panel, this.context);
		} else if (node.matches(ospfv3InterfaceNode)) {
			return new Ospfv3InterfacePanel(this.panel, this.context);
		} else if (node.matches(ospfv3StaticNeighborNode)) {
			return new Ospfv3StaticNeighborPanel(this.panel, this.context);
		} else if (node.matches(ospfv3RedistributionNode)) {
			return new Ospfv3RedistributionPanel(this.panel, this.context);
		} else if (node.matches(ospfv3SetupNode)) {
			return new Ospfv3SetupPanel(this.panel, this.context);
		} else if (node.matches(ospfv3SummaryPrefixNode)) {
			return new Ospfv3SummaryPrefixPanel(this.panel, this.context);
		} else if (node.matches(ospfv3VirtualLinkNode)) {
			return new Ospfv3VirtualLinkPanel(this.panel, this.context);
		} else if (label.compareTo(MULTICAST_TITLE) == 0) {
			// Multicast labels are unique apart from Protocol, whose IGMP and PIM forms differ
			// only by PIM's trailing space; compareTo(...) == 0 is the same equality test as
			// equals here.
			return new MulticastPanel(this.panel, this.context);
		} else if (label.compareTo(IGMP_PROTOCOL_TITLE) == 0) {
			// IGMP "Protocol" is tested before PIM "Protocol ", so only the exact string decides
			// which protocol panel a Protocol entry receives.
			return new MulticastProtocolPanel(this.panel, this.context);
		} else if (label.compareTo(IGMP_ACCESS_GROUP_TITLE) == 0) {
			return new IgmpAccessGroupPanel(this.panel, this.context);
		} else if (label.compareTo(IGMP_JOIN_GROUP_TITLE) == 0) {
			return new IgmpJoinGroupPanel(this.panel, this.context);
		} else if (label.compareTo(IGMP_STATIC_GROUP_TITLE) == 0) {
			return new MulticastRanges(this.panel, this.context);
		} else if (label.compareTo(PIM_PROTOCOL_TITLE) == 0) {
			return new PimProtocolPanel(this.panel, this.context);
		} else if (label.compareTo(PIM_NEIGHBOR_FILTER_TITLE) == 0) {
			return new MulticastNeighborFilterPanel(this.panel, this.context);
		} else if (label.compareTo(PIM_BIDIR_NEIGHBOR_FILTER_TITLE) == 0) {
			return new PimBidirNeighborFilterPanel(this.panel, this.context);
		} else if (label.compareTo(PIM_RENDEZVOUS_POINTS_TITLE) == 0) {
			return new IgmpForwardingPanel(this.panel, this.context);
		} else if (label.compareTo(PIM_ROUTE_TREE_TITLE) == 0) {
			return new MulticastRouteTreePanel(this.panel, this.context);
		} else if (label.compareTo(PIM_REQUEST_FILTER_TITLE) == 0) {
			return new PimRequestFilterPanel(this.panel, this.context);
		} else if (label.compareTo(PIM_BOOTSTRAP_ROUTER_TITLE) == 0) {
			// Bootstrap Router is matched by label even though its item, unlike its siblings,
			// carries a leading number in loadNodes.
			return new PimBsrPanel(this.panel, this.context);
		} else if (label.compareTo(MROUTE_TITLE) == 0) {
			return new MroutePanel(this.panel, this.context);
		} else if (label.compareTo(MBOUNDARY_TITLE) == 0) {
			return new MulticastBoundaryPanel(this.panel, this.context);
		} else if (label.equals(MFORWARDING_TITLE)) {
			return new MForwardingPanel(this.panel, this.context);
		} else if (label.compareTo(ASR_GROUP_TITLE) == 0) {
			// ASR Group occurs once in the tree, so a label test is enough.
			return new AsrGroupPanel(this.panel, this.context);
		} else if (node.matches(ripSetupNode)) {
			// RIP children share titles with OSPF and EIGRP children, so they too are matched by
			// instance.
			return new RipGlobalSetupPanel(this.panel, this.context);
		} else if (node.matches(ripInterfaceNode)) {
			return new RipInterfacePanel(this.panel, this.context);
		} else if (node.matches(ripFilterRulesNode)) {
			return new RipFilterRulesPanel(this.panel, this.context);
		} else if (node.matches(ripRedistributionNode)) {
			return new RipEntriesPanel(this.panel, this.context);
		} else if (node.matches(eigrpSetupNode)) {
			// EIGRP children are matched by instance for the same reason; the order among these
			// branches does not matter because each tests a different field.
			return new EigrpConfigPanel(this.panel, this.context);
		} else if (node.matches(eigrpInterfaceNode)) {
			return new EigrpInterfacePanel(this.panel, this.context);
		} else if (node.matches(eigrpDefaultInformationNode)) {
			return new AccessListPage(this.panel, this.context);
		} else if (node.matches(eigrpFilterRulesNode)) {
			return new EigrpFilterRulesPanel(this.panel, this.context);
		} else if (node.matches(eigrpStaticNeighborNode)) {
			return new EigrpStaticNeighborPanel(this.panel, this.context);
		} else if (node.matches(eigrpRedistributionNode)) {
			return new EigrpNeighborsPage(this.panel, this.context);
		} else if (node.matches(eigrpSummaryAddressNode)) {
			return new EigrpSummaryAddressPanel(this.panel, this.context);
		} else if (node.matches(bgpGeneralNode)) {
			// BGP General and the multi-context General share a label and a parent, so only these
			// field tests separate them.
			return new BgpGeneralPanel(this.panel, this.context);
		} else if (node.matches(bgpBestPathNode)) {
			return new BgpMedSetup(this.panel, this.context);
		} else if (node.matches(bgpMultiContextGeneralNode)) {
			return new BgpMultiContextGeneralPanel(this.panel, this.context);
		} else if (node.matches(bgpIpv4GeneralNode)) {
			// The boolean is true for every IPv4 BGP entry and false for the IPv6 counterparts
			// further down, so one panel class serves both families.
			return new RedistributionPanel2(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4AggregateAddressNode)) {
			return new BgpAggregateAddressPanel(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4FilteringNode)) {
			return new BgpFilteringPanel(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4NeighborNode)) {
			return new BgpNeighborPanel(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4NetworksNode)) {
			return new BgpNetworkSetup(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4RedistributionNode)) {
			return new BgpRedistributionSetup(this.panel, this.context, true);
		} else if (node.matches(bgpIpv4RouteInjectionNode)) {
			return new BgpRouteInjectionPanel(this.panel, this.context, true);
		} else if (node.matches(isisGeneralNode)) {
			// ISIS entries are matched by instance, since titles like General, Interface and
			// Summary Address repeat elsewhere.
			return new IsisGeneralPanel(this.panel, this.context);
		}else if (node.matches(isisAuthenticationNode)) {
			return new IsisPasswordPanel(this.panel, this.context);
		} else if (node.matches(isisLspNode)) {
			return new IsisLspPanel(this.panel, this.context);
		} else if (node.matches(isisSummaryAddressNode)) {
			return new SummaryAddressPanel(this.panel, this.context);
		} else if (node.matches(isisNetNode)) {
			return new IsisNetPage(this.panel, this.context);
		} else if(node.matches(isisPassiveInterfacesNode)) {
			return new PassiveInterfacesPanel(this.panel, this.context);
		} else if (node.matches(isisInterfaceNode)) {
			return new IsisInterfaceTablePanel(this.panel, this.context);
		} else if (node.matches(isisIpv4GeneralNode)) {
			// For the ISIS per-family panels the boolean runs the other way from BGP: false for
			// IPv4 entries and true for IPv6.
			return new IsisGeneralPanel3(this.panel, this.context, false);
		} else if (node.matches(isisIpv4SpfNode)) {
			return new IsisSettingsPanel(this.panel, this.context, false);
		} else if (node.matches(isisIpv6GeneralNode)) {
			return new IsisGeneralPanel3(this.panel, this.context, true);
		} else if (node.matches(isisIpv6SpfNode)) {
			return new IsisSettingsPanel(this.panel, this.context, true);
		} else if (node.matches(isisIpv4RedistributionNode)) {
			return new IsisRedistributionPanel(this.panel, this.context, false);
		} else if (node.matches(isisIpv6RedistributionNode)) {
			return new IsisRedistributionPanel(this.panel, this.context, true);
		} else if (node.matches(isisIpv6SummaryNode)) {
			// Only the IPv6 ISIS family has a Summary Prefix entry, and its panel gets true.
			return new IsisSummaryPrefixPage(this.panel, this.context, true);
		} else if (node.matches(bfdTemplateNode)) {
			// The BFD Template, Interface and Map titles repeat elsewhere, so they are matched by
			// instance.
			return new TemplateListPanel(this.panel, this.context);
		} else if (node.matches(bfdInterfaceNode)) {
			return new BfdInterfacePage(this.panel, this.context);
		} else if (node.matches(bfdMapNode)) {
			return new MapListPanel(this.panel, this.context);
		} else if (node.matches(bgpIpv6GeneralNode)) {
			// IPv6 BGP branches sit after ISIS and BFD; each tests its own field, so their
			// position in the chain does not change which panel they get.
			return new RedistributionPanel2(this.panel, this.context, false);
		} else if (node.matches(bgpIpv6AggregateAddressNode)) {
			return new BgpAggregateAddressPanel(this.panel, this.context, false);
		} else if (node.matches(bgpIpv6NeighborNode)) {
			return new BgpNeighborPanel(this.panel, this.context, false);
		} else if (node.matches(bgpIpv6NetworksNode)) {
			return new BgpNetworkSetup(this.panel, this.context, false);
		} else if (node.matches(bgpIpv6RedistributionNode)) {
			return new BgpRedistributionSetup(this.panel, this.context, false);
		} else if (node.matches(bgpIpv6RouteInjectionNode)) {
			return new BgpRouteInjectionPanel(this.panel, this.context, false);
		} else if (label.equals(NTP_TITLE)) {
			// NTP, Device Name/Password, Key Chain, CGNAT MAP and SSC Setup labels occur once in
			// the tree and are matched by string.
			return new NtpPage(this.panel, this.context);
		} else if(label.equals(DEVICE_PASSWORD_TITLE)) {
			return new SystemAccessPanel(this.panel, this.context);
		}else if(label.equals(KEY_CHAIN_TITLE)) {
			return new KeyChainPanel(this.panel, this.context);
		}
        else if(label.equals(CGNAT_MAP_TITLE)) {
            return new MappingRulePanel(this.panel, this.context);
        }
        else if(label.equals(SSC_SETUP_TITLE)) {
            return new SscSetupPanel(this.panel, this.context);
        }
        else if(label.equals(CLOCK_TITLE)) {
			// Clock is reachable only when loadNodes kept the System Time group.
			return new ClockPanel(this.panel, this.context);
		}
		else if(label.equals(ROUTE_HEALTH_INJECTION_TITLE)) {
			// Route Health Injection is matched by label and is present only when its feature test
			// in buildTree passes.
			return new RouteHealthInjectionPanel(this.panel, this.context);
		}
		// FWSM
		else if (label.equals(RIP_TITLE) && AsdmMainWindow.getFirePowerDevice().isFwsmFamily()) {
			// The RIP parent entry gets its own page only when the device's family check here
			// passes; otherwise it falls through to createChildData like other group headers.
			return new RipPage(this.panel, this.context);
		}
		// Route Maps
		else if (node.matches(routeMapsNode)) {
		    // Route Maps is matched by instance and gets the route-map chooser.
		    return new RouteMapChooser(this.panel, this.context);
		}
		// Policy Lists
		else if (node.matches(policyListsNode)) {
		    return new BgpPolicyListSetup(this.panel, this.context);
		}
		// IPV4 Prefix Rules
		else if (node.matches(ipv4PrefixRulesNode)) {
		    // The prefix-rule panels are built and then build() supplies the component returned;
		    // the IPv4 entry passes true and the IPv6 entry false.
		    return new NatTablePanel(this.panel, this.context, true).build();
		}
		// IPv6 Prefix Rules
		else if (node.matches(ipv6PrefixRulesNode)) {
		    return new NatTablePanel(this.panel, this.context, false).build();
		}
		// AS Path Filters
		else if (node.matches(asPathFiltersNode)) {
		    return new BgpAsPathFiltersPanel(this.panel, this.context);
		}
		// Community Rules
		else if (node.matches(communityRulesNode)) {
		    return new CommunityRulesPage(this.panel, this.context);
		}
		// EtherChannel
		else if (label.equals(ETHERCHANNEL_TITLE)) {
			// EtherChannel is matched by label; it exists only when loadNodes added it under
			// Interface Settings.
			return new EtherChannelPanel(this.panel, this.context);
		}
        // SIA Setup
		else if (label.equals(SIA_SETUP_TITLE)) {
            // This "Setup" label test sits after every instance-based Setup test above, so it only
            // catches Setup entries those tests did not claim, such as the SIA one; moving it
            // higher would send protocol Setup entries to the SIA panel.
            return new SiaSetupPanel(this.panel, this.context);
        }
        // SIA Service Class Pairs
        else if (label.equals(SIA_SERVICE_CLASS_PAIRS_TITLE)) {
            return new SiaServicePanel(this.panel, this.context);
        }
        // SIA
        else if (label.equals(SIA_TITLE)) {
            // The SIA parent entry is tested after its children, and its label differs from
            // theirs.
            return new SiaPanel(this.panel, this.context);
        }
		// Anything unmatched, such as the Routing or OSPF group headers, falls to the base class's
		// createChildData unless super.getDataFor already returned a component.
		return super.createChildData(node);
	}

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public boolean isComponentEnabled(String title)
    {
        return super.isComponentEnabled(title);
    }

    /**
     * Ignores title and returns the shared panel's component, so isPanelEnabled and
     * applyPendingChanges act on whichever panel is current, whatever title they receive.
     */
    private Component panelComponentFor(String title)
    {
        // Every title maps to the shared panel's component.
        return panel.getComponent();
    }

    /**
     * Clicks, through the base class, on the current panel component to apply pending edits;
     * promptUnappliedChanges treats an IllegalArgumentException from here as a failed apply.
     */
    private void applyPendingChanges(String path)
    {
        super.clickButton(panelComponentFor(path));
    }

    /**
     * True only when the component exists, is visible and is enabled; a hidden component counts as
     * disabled even if its enabled flag is set, as in the system context, where onNodeSelected
     * hides it.
     */
    boolean isPanelEnabled(String component)
    {
        Component c = panelComponentFor(component);
        return (c != null && c.isVisible()) ? c.isEnabled() : false;
    }

    private boolean promptUnappliedChanges()
    {
        // prompt
        String title = "Unapplied Changes";

        // The code reads result 1 as apply and 0 as discard; any other value cancels.
        int result = DialogHelper.showOptionDialog(this,
                title,
                ValidationMessages.unappliedChangesWarning,
                1,
                "Apply Changes",
                "Discard Changes",
                "Cancel",
                null, null);

        // apply
        if (result == 1) {
            // If the main window reports the configuration as cancelled after the click, the
            // exception thrown here joins the catch below, so a cancelled apply and a failing
            // apply both return false and keep the current selection.
            try {
                applyPendingChanges(this.currentItem.getLabel());
                if (AsdmMainWindow.getInstance().isConfigCancelled())
                {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException iae) {
                return false;
            }
        } else if (result == 0) {
            // discard
            disableSelected();
        } else {
            // cancel
            return false;
        }
        // Reached after a successful apply or a discard, so the move to the new node goes ahead.
        return true;
    }

    /**
     * Exports the table of the current node's view when the view is one of four recognised types;
     * any other view exports nothing. For the two tabbed views, child component 1 is cast to a
     * JTabbedPane and the selected tab is exported only if it is a ButtonTablePanel.
     */
    public void exportCurrentTable()
    {
        // getNodeData supplies the data of the node currently shown.
        ConfigComponent data = getNodeData();
        // The view is printed to standard output before any export.
        System.out.println(data.getView());
        // ButtonTablePanel and NatTablePanel expose their JTable directly; every export call here
        // passes the owner window and null as the third argument.
        if (data.getView() instanceof ButtonTablePanel) {
            TableExporter.export(getOwnerWindow(), ((ButtonTablePanel)data.getView()).getTable(), null);
        } else if (data.getView() instanceof NatTablePanel) {
            JTable table = ((NatTablePanel)data.getView()).getTable();
            TableExporter.export(getOwnerWindow(), table, null);
        } else if (data.getView() instanceof OspfTabbedPanel) {
            // Child index 1 of the view is taken as the tab pane; when the selected tab is not a
            // ButtonTablePanel, nothing is exported.
            JTabbedPane pane = (JTabbedPane)((OspfTabbedPanel)data.getView()).getComponent(1);
            if (pane.getSelectedComponent() instanceof ButtonTablePanel) {
                TableExporter.export(getOwnerWindow(), ((ButtonTablePanel)pane.getSelectedComponent()).getTable(), null);
            }
        } else if (data.getView() instanceof OspfProcessesPanel2) {
            // Handled the same way as OspfTabbedPanel: child 1 as the tab pane, and export only
            // for a ButtonTablePanel tab.
            JTabbedPane pane = (JTabbedPane)((OspfProcessesPanel2)data.getView()).getComponent(1);
            if (pane.getSelectedComponent() instanceof ButtonTablePanel) {
                TableExporter.export(getOwnerWindow(), ((ButtonTablePanel)pane.getSelectedComponent()).getTable(), null);
            }
        }
    }

}
