/*
 * Builds the navigation tree of VPN monitoring panels. The constructor creates most panel
 * instances up front, and buildItems adds group and leaf nodes, choosing which appear from the
 * current device's mode, numbered feature flags and cluster member list. Nodes name their parent
 * by title, with null meaning top level, and each group here is added before the nodes that name
 * it. The two graph objects are static and so shared by every instance, and buildItems registers
 * each in StatsRegistry.graphables at most once. The method ends by setting defaultNodePath, a
 * "!"-joined chain of node titles.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.ImageIcon;

public class VpnMonitorPanel extends TreeNodePanel {

    /**
     * Recreated on every buildItems call, then used either for the single Sessions leaf or for the
     * control member's node.
     */
    private VpnSessionSummaryPanel masterSessionsGraph;
    /**
     * Reassigned once per non-control member, so after buildItems it refers to the panel of the
     * last such member in getClusterMembers order.
     */
    private VpnSessionSummaryPanel slaveSessionsGraph;
    private VpnSessionPanel encryptionStats;
    private VpnSessionStatsController protocolStats;
    private IpsecStatistics ikeIpsecStats;
    private CryptoStatsPanel cryptoStats;
    private VpnLoadCtrl clusterLoads;
    private SsoStatsPanel ssoStats;
    /**
     * Left null by the constructor; buildItems creates it the first time the shared-license node
     * is added and reuses it on later builds.
     */
    private SharedLicensePanel sharedLicenses;
    private NacSessionsPanel nacSessionSummary;
    private VpnCompressionPanel compressionStats;
    /**
     * Not set by the constructor; buildItems creates it lazily when feature 69 is enabled and
     * keeps it across rebuilds.
     */
    private VpnStatusPanel easyVpnStatus;
    private MdmProxyStatsPanel mdmProxyStats;
    private ProxySessionTable mdmProxySessions;

    /**
     * Static initializers run once at class initialization, so both graphs are bound to whatever
     * MainFrameController.getInstance2() returns at that moment and are shared by all instances.
     */
    private static final IpsecTunnelMetric ipsecTunnelGraph = new IpsecTunnelMetric(MainFrameController.getInstance2());
    private static final VpnSessions sessionsGraph = new VpnSessions(MainFrameController.getInstance2());

    private VlanMappingSessionsPanel vlanMappingSessions;
    private ClusterPacketTracerPanel packetTracerCapture;

    private static final String TITLE_CONNECTION_GRAPHS = "VPN Connection Graphs";
    private static final String TITLE_VPN_STATISTICS = "VPN Statistics";
    private static final String TITLE_SESSIONS = "Sessions";
    /**
     * Package-visible; used in node titles such as "MASTER ( member )" and as the last element of
     * the default node path.
     */
    static final String MASTER_LABEL = "MASTER";
    static final String SLAVE_LABEL = "SLAVE";

    
    private static final String TITLE_COMPRESSION_STATISTICS = "Compression Statistics";
    private static final String TITLE_CRYPTO_STATISTICS = "Crypto Statistics";
    private static final String TITLE_ENCRYPTION_STATISTICS = "Encryption Statistics";
    private static final String TITLE_GLOBAL_IKE_IPSEC_STATISTICS = "Global IKE/IPsec Statistics";
    private static final String TITLE_NAC_SESSION_SUMMARY = "NAC Session Summary";
    private static final String TITLE_PROTOCOL_STATISTICS = "Protocol Statistics";
    private static final String TITLE_VLAN_MAPPING_SESSIONS = "VLAN Mapping Sessions";
    private static final String TITLE_MDM_PROXY_STATISTICS = "MDM Proxy Statistics";
    private static final String TITLE_MDM_PROXY_SESSIONS = "MDM Proxy Sessions";
    private static final String TITLE_PACKET_TRACER_AND_CAPTURE = "Packet Tracer and Capture";
    private static final String TITLE_CLIENTLESS_SSL_VPN = "Clientless SSL VPN";
    private static final String TITLE_SSO_STATISTICS = "SSO Statistics";
    private static final String TITLE_SHARED_LICENSES = "Shared Licenses";
    private static final String TITLE_SHARED_SSL_VPN = "Shared SSL VPN";
    private static final String TITLE_EASY_VPN_CLIENT = "Easy VPN Client";
    private static final String TITLE_VPN_CONNECTION_STATUS = "VPN Connection Status";

    /**
     * Only the title, id and context go to the superclass; the session summary, packet tracer and
     * shared-license panels are created later, in buildItems.
     */
    public VpnMonitorPanel(String title, String id, ManagerApplet context) {
        super(title, id, context);
        this.encryptionStats = new VpnSessionPanel();
        this.protocolStats = new VpnSessionStatsController();
        this.ikeIpsecStats = new IpsecStatistics();
        this.cryptoStats = new CryptoStatsPanel();
        this.clusterLoads = new VpnLoadCtrl();
        this.ssoStats = new SsoStatsPanel();
        this.sharedLicenses = null;
        this.nacSessionSummary = new NacSessionsPanel();
        this.compressionStats = new VpnCompressionPanel();
        this.mdmProxyStats = new MdmProxyStatsPanel();
        this.mdmProxySessions = new ProxySessionTable();
        this.vlanMappingSessions = new VlanMappingSessionsPanel();



    }

    @Override
    public void buildItems() {
        this.masterSessionsGraph = new VpnSessionSummaryPanel();
        // Top-level group with a null parent; most nodes below find it through the
        // TITLE_VPN_STATISTICS string.
        this.addGroupNode(TITLE_VPN_STATISTICS, "mon_vpn", IconResources.FOLDER_ICON, null, true);
        // In cluster mode each unit gets its own node: the control unit as MASTER, the others as SLAVE
         if (MainFrameController.currentDevice().isFeatureEnabled(385) && AppState
                .getClusterMembers() != null) {
            this.addGroupNode(TITLE_SESSIONS, "vpn_sessions", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, true);
             // Example: members a and b with control member a give "MASTER ( a )" showing
             // masterSessionsGraph and "SLAVE ( b )" with a new panel for b. If getControlMember
             // returns null, equals is false for every member and all of them become SLAVE nodes.
             for (String member : AppState.getClusterMembers()) {
                 if (member.equals(AppState.getControlMember())) {
                     this.addPanelNode(MASTER_LABEL + " ( " + member + " )", "Control", IconResources.PANEL_ICON, TITLE_SESSIONS, this.masterSessionsGraph);
                }else {
                     // Each slave panel starts from the static VpnSessionSummaryPanel.selectedTab
                     // value current at build time.
                     this.slaveSessionsGraph = new VpnSessionSummaryPanel(VpnSessionSummaryPanel.selectedTab, member);
                     this.addPanelNode(SLAVE_LABEL + " ( " + member + " )", "Data", IconResources.PANEL_ICON, TITLE_SESSIONS,
                              this.slaveSessionsGraph);
                }
             }
        }else {
            // Without the feature, or with a null member list, Sessions is one leaf under VPN
            // Statistics instead of a group with a node per member.
            this.addPanelNode(TITLE_SESSIONS, "vpn_sessions", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.masterSessionsGraph);
        }
         // Same condition as the Sessions block above, so the packet tracer group is built in the
         // same cases as the per-member Sessions group.
         if (MainFrameController.currentDevice().isFeatureEnabled(385) && AppState.getClusterMembers()
                                                                                        != null) {
            this.addGroupNode(TITLE_PACKET_TRACER_AND_CAPTURE, "vpn_sessions", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, true);
             for (String member : AppState.getClusterMembers()) {
                 if (member.equals(AppState.getControlMember())) {
                     ClusterPacketTracerPanel previousPanel = this.packetTracerCapture;
                     // Every member, control or not, gets a fresh panel seeded with the static
                     // ClusterPacketTracerPanel.selectedIndex and its own name; the branches
                     // differ only in the label and the "Control" or "Data" id.
                     this.packetTracerCapture = new ClusterPacketTracerPanel(ClusterPacketTracerPanel.selectedIndex, member);
                     this.addPanelNode(MASTER_LABEL + " ( " + member + " )", "Control", IconResources.PANEL_ICON,
                              TITLE_PACKET_TRACER_AND_CAPTURE,
                              this.packetTracerCapture);
                }else {
                     ClusterPacketTracerPanel previousPanel = this.packetTracerCapture;
                     this.packetTracerCapture = new ClusterPacketTracerPanel(ClusterPacketTracerPanel.selectedIndex, member);
                     this.addPanelNode(SLAVE_LABEL + " ( " + member + " )", "Data", IconResources.PANEL_ICON,
                              TITLE_PACKET_TRACER_AND_CAPTURE,
                              this.packetTracerCapture);
                }
            }
        }
        this.addFeaturePanelNode(52, VpnClusterLoadsPanel.TITLE, "cluster_loads", new ImageIcon(IconResources.PANEL_ICON),
                 TITLE_VPN_STATISTICS, this.clusterLoads);
         // In primary mode crypto statistics are always added, plus compression statistics when
         // feature 385 is off; otherwise crypto statistics need feature 412. The Global IKE/IPsec
         // node below uses the same primary-or-412 test without any 385 check.
         if (MainFrameController.currentDevice().isModePrimary()) {
            this.addPanelNode(TITLE_CRYPTO_STATISTICS, "crypto_stats", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.cryptoStats);
             if (!MainFrameController.currentDevice().isFeatureEnabled(385)) {
                this.addFeaturePanelNode(43, TITLE_COMPRESSION_STATISTICS, "compression_stats",
                         new ImageIcon(IconResources.PANEL_ICON), TITLE_VPN_STATISTICS, this.compressionStats);
            }
        }else if (MainFrameController.currentDevice().isFeatureEnabled(412)) {
            this.addPanelNode(TITLE_CRYPTO_STATISTICS, "crypto_stats", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.cryptoStats);
        }
        this.addPanelNode(TITLE_ENCRYPTION_STATISTICS, "encryption_statistics", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.encryptionStats);
         if (MainFrameController.currentDevice().isModePrimary() || MainFrameController.currentDevice()
                                                                            .isFeatureEnabled(412)) {
            this.addPanelNode(TITLE_GLOBAL_IKE_IPSEC_STATISTICS, "global_ike_ipsec_stats", IconResources.PANEL_ICON,
                     TITLE_VPN_STATISTICS, this.ikeIpsecStats);
        }
        this.addFeaturePanelNode(101, TITLE_NAC_SESSION_SUMMARY, "nac_session_summary", new ImageIcon(IconResources.PANEL_ICON), TITLE_VPN_STATISTICS, this.nacSessionSummary);
        this.addPanelNode(TITLE_PROTOCOL_STATISTICS, "protocol_statistics", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.protocolStats);
         // VLAN mapping sessions are listed only when feature 385 is off.
         if (!MainFrameController.currentDevice().isFeatureEnabled(385)) {
            this.addPanelNode(TITLE_VLAN_MAPPING_SESSIONS, "vlan_mapping_sessions", IconResources.PANEL_ICON, TITLE_VPN_STATISTICS, this.vlanMappingSessions);
        }
         if (MainFrameController.currentDevice().isModePrimary()) {
            this.addFeaturePanelNode(245, TITLE_MDM_PROXY_STATISTICS, "mdm_proxy_stats", new ImageIcon(IconResources.PANEL_ICON),
                     TITLE_VPN_STATISTICS, this.mdmProxyStats);
            this.addFeaturePanelNode(245, TITLE_MDM_PROXY_SESSIONS, "mdm_proxy_sessions", new ImageIcon(IconResources.PANEL_ICON),
                     TITLE_VPN_STATISTICS, this.mdmProxySessions);
        }
         // Both SSL VPN groups are top level and share the same primary-mode and feature 43 test,
         // which is reached only when feature 385 is off.
         if (!MainFrameController.currentDevice().isFeatureEnabled(385)) {
             if (MainFrameController.currentDevice().isModePrimary() && MainFrameController.currentDevice()
                                                                                      .isFeatureEnabled
                                                                                            (43)) {
                this.addIconGroupNode(TITLE_CLIENTLESS_SSL_VPN, "mon_webvpn ", new ImageIcon(IconResources.FOLDER_ICON), null, true);
            }
             if (MainFrameController.currentDevice().isModePrimary() && MainFrameController.currentDevice()
                                                                                      .isFeatureEnabled
                                                                                            (43)) {
                this.addIconGroupNode(TITLE_SHARED_SSL_VPN, "mon_sslvpn ", new ImageIcon(IconResources.FOLDER_ICON), null, true);
                 // SSO statistics appear only when feature 315 is off and the device is not
                 // multi-context.
                 if (!MainFrameController.currentDevice().isFeatureEnabled(315) && !MainFrameController
                                                                                                     .currentDevice().isMultiContext()) {
                    // The node title carries a leading space, as do the Shared Licenses, VPN
                    // Connection Status and sessions graph titles below, so it differs from the
                    // bare constant.
                    this.addPanelNode(" " + TITLE_SSO_STATISTICS, "webvpn_sso_stats", IconResources.PANEL_ICON, TITLE_SHARED_SSL_VPN, this.ssoStats);
                }
                 // The shared-license node depends on the command builder's support check, not on
                 // a numbered feature.
                 if (MainFrameController.currentDevice().getCommandBuilder().isSharedLicenseSupported()) {
                     if (this.sharedLicenses == null) {
                        this.sharedLicenses = new SharedLicensePanel();
                    }
                    this.addPanelNode(" " + TITLE_SHARED_LICENSES, "shared_licenses", IconResources.PANEL_ICON, TITLE_SHARED_SSL_VPN, this.sharedLicenses);
                }
            }
        }
         if (MainFrameController.currentDevice().isFeatureEnabled(69)) {
             if (this.easyVpnStatus == null) {
                this.easyVpnStatus = new VpnStatusPanel();
            }
            // The Easy VPN Client folder is added with addNode rather than addGroupNode, and the
            // connection status panel then names it as parent.
            this.addNode(TITLE_EASY_VPN_CLIENT, "mon_easyvpn", IconResources.FOLDER_ICON, null);
            this.addPanelNode(" " + TITLE_VPN_CONNECTION_STATUS, "easyvpn_conn_stats", IconResources.PANEL_ICON, TITLE_EASY_VPN_CLIENT, this.easyVpnStatus);
        }
        this.addGroupNode(TITLE_CONNECTION_GRAPHS, "vpn_connection_graph", IconResources.FOLDER_ICON, null, true);
        // The returned node gets the static graph as its user object, tying the tree entry to the
        // same IpsecTunnelMetric that sits in the registry.
        this.addNode(IpsecTunnelMetric.IPSEC_TUNNELS_NAME, "connection_graph_ipsec_tunnels", IconResources.GRAPH_ICON, TITLE_CONNECTION_GRAPHS).setUserObject(ipsecTunnelGraph);
        // The shared static graph is added to the registry only if it is not already there.
        if (!StatsRegistry.graphables.contains(ipsecTunnelGraph)) {
            StatsRegistry.graphables.addElement(ipsecTunnelGraph);
        }
         if (!MainFrameController.currentDevice().isFeatureEnabled(385)) {
            this.addNode(" " + VpnSessions.sessionsGroup, "connection_graph_sessions", IconResources.GRAPH_ICON, TITLE_CONNECTION_GRAPHS).setUserObject(sessionsGraph);
        // The contains check keeps each static graph in the registry once, even if buildItems runs
        // again or several instances are built.
        if (!StatsRegistry.graphables.contains(sessionsGraph)) {
            StatsRegistry.graphables.addElement(sessionsGraph);
        }
    }
        // Needs primary mode and WSA support reported by the command registry; a new WsaSessions
        // panel is made on each build and placed at top level.
        if (MainFrameController.currentDevice().isModePrimary() && MainFrameController.currentDevice().getCommandRegistry().getWsaCapabilities().isSupported()) {
            this.addFeaturePanelNode(221, "WSA Sessions", "mon_mus", new ImageIcon(IconResources.PANEL_ICON), null, new WsaSessions());
        }
        // Path of the node selected by default
        if(Firewall.getInstance().isFeatureEnabled(385)) {
            // Example: with feature 385 on, the path is "VPN Statistics!Sessions!MASTER";
            // otherwise it is "VPN Statistics!Sessions".
            this.defaultNodePath = this.TITLE_VPN_STATISTICS+"!"+this.TITLE_SESSIONS+"!"+this.MASTER_LABEL;
        } else {
            this.defaultNodePath = this.TITLE_VPN_STATISTICS+"!"+this.TITLE_SESSIONS;
        }
    }


}
