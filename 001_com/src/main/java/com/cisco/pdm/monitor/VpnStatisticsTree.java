/*
 * Builds the VPN part of a navigation tree. It adds a VPN Statistics group of monitoring panels,
 * optional Clientless SSL VPN and Easy VPN Client groups, a VPN Connection Graphs group and a
 * top-level WSA Sessions entry. buildItems() adds entries in order, and each child names its
 * parent by label. Many entries are included or skipped by asking the current device about VPN
 * support and numbered features. Most panels are created with the tree; the sessions panel is new
 * on every build, and two others are made only when first needed. The two graph objects are
 * static, shared across instances, and added to MetricRegistry only if not already there. The
 * build ends by making Sessions the default selection.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.ImageIcon;

public class VpnStatisticsTree extends TreeNodePanel
{
    /**
     * Replaced by a new panel on every buildItems call.
     */
    private VpnSessionSummaryPanel sessionsPanel = null;

    /**
     * Panels created with the tree are reused by every buildItems call.
     */
    private EncryptionRatioPanel encryptionPanel = new EncryptionRatioPanel();

    private VpnSessionRatioCtrl protocolPanel = new VpnSessionRatioCtrl();

    private IpsecStatistics globalIkePanel = new IpsecStatistics();

    private CryptoStatsPanel cryptoPanel = new CryptoStatsPanel();

    private VpnLoadBalancingCtrl clusterLoadsPanel = new VpnLoadBalancingCtrl();

    private WebvpnSsoStatsPanel ssoPanel = new WebvpnSsoStatsPanel();

    /**
     * Created on the first build that finds a shared license entry, then reused.
     */
    private SharedLicensePanel sharedLicensesPanel = null;

    private NacSessionsPanel nacPanel = new NacSessionsPanel();

    private CompressionStats compressionPanel = new CompressionStats();

    /**
     * Created on the first build where the device supports feature 69, then reused.
     */
    private VpnClientStatusPanel easyVpnPanel = null;

    private MdmProxyStatsPanel mdmProxyStatsPanel = new MdmProxyStatsPanel();
    private Ipv6DhcpStatsCtrl mdmProxySessionsPanel = new Ipv6DhcpStatsCtrl();

    /**
     * Static, so it is built once at class initialization from the controller instance available
     * then, and shared by every tree.
     */
    private static final IpsecTunnelMetric ipsecTunnelsGraph = new IpsecTunnelMetric(MainFrameController.getInstance2());

    private static final VpnSessions sessionsGraph = new VpnSessions(MainFrameController.getInstance2());

    private VpnSessionSummaryCtrl vlanMappingPanel = new VpnSessionSummaryCtrl();

    /**
     * These labels also serve as parent keys: children pass them as their parent, and
     * defaultSelection joins two of them with "!".
     */
    private static final String VPN_CONNECTION_GRAPHS = "VPN Connection Graphs";

    private static final String VPN_STATISTICS = "VPN Statistics";

    private static final String SESSIONS = "Sessions";

    private static final String COMPRESSION_STATISTICS = "Compression Statistics";

    private static final String CRYPTO_STATISTICS = "Crypto Statistics";

    private static final String ENCRYPTION_STATISTICS = "Encryption Statistics";

    private static final String GLOBAL_IKE_IPSEC_STATISTICS = "Global IKE/IPsec Statistics";

    private static final String NAC_SESSION_SUMMARY = "NAC Session Summary";

    private static final String PROTOCOL_STATISTICS = "Protocol Statistics";

    private static final String VLAN_MAPPING_SESSIONS = "VLAN Mapping Sessions";

    private static final String MDM_PROXY_STATISTICS = "MDM Proxy Statistics";

    private static final String MDM_PROXY_SESSIONS = "MDM Proxy Sessions";

    private static final String CLIENTLESS_SSL_VPN = "Clientless SSL VPN";

    private static final String SSO_STATISTICS = "SSO Statistics";

    private static final String SHARED_LICENSES = "Shared Licenses";

    private static final String EASY_VPN_CLIENT = "Easy VPN Client";

    private static final String VPN_CONNECTION_STATUS = "VPN Connection Status";

    public VpnStatisticsTree(String title, String moduleId, ManagerApplet manager)
    {
        super(title, moduleId, manager);
    }

    @Override
    public void buildItems()
    {
        sessionsPanel = new VpnSessionSummaryPanel();
        // The root group has no parent and is added before any item names it as its parent.
        addItem(VPN_STATISTICS, "mon_vpn", ImageResources.vpnConcImage, null, true);

        // sessions
        addItemWithPanel(SESSIONS, "vpn_sessions", ImageResources.endStationImage, VPN_STATISTICS, sessionsPanel);

        // cluster load
        addNumberedIconItemWithPanel(
                52,
                VpnClusterLoadsPanel.TITLE,
                "cluster_loads",
                new ImageIcon(ImageResources.endStationImage),
                VPN_STATISTICS,
                clusterLoadsPanel);

        // Crypto and compression statistics appear only when the device supports VPN; the sessions
        // and cluster-loads entries above are added either way.
        if (MainFrameController.currentDevice().supportsVpn())
        {
            // crypto stats
            addItemWithPanel(CRYPTO_STATISTICS, "crypto_stats", ImageResources.endStationImage, VPN_STATISTICS, cryptoPanel);

            // compression stats
            addNumberedIconItemWithPanel(
                    43,
                    COMPRESSION_STATISTICS,
                    "compression_stats",
                    new ImageIcon(ImageResources.endStationImage),
                    VPN_STATISTICS,
                    compressionPanel);

        }

        // encrypt stats
        addItemWithPanel(ENCRYPTION_STATISTICS, "encryption_statistics", ImageResources.endStationImage, VPN_STATISTICS,
                encryptionPanel);

        // IKE/IPsec statistics also depend on VPN support, while the encryption entry above does
        // not.
        if (MainFrameController.currentDevice().supportsVpn())
        {
            // ike global stats
            addItemWithPanel(GLOBAL_IKE_IPSEC_STATISTICS, "global_ike_ipsec_stats", ImageResources.endStationImage, VPN_STATISTICS,
                    globalIkePanel);
        }


        // The NAC, protocol and VLAN mapping entries are added for every device.
        addNumberedIconItemWithPanel(
                101,
                NAC_SESSION_SUMMARY,
                "nac_session_summary",
                new ImageIcon(ImageResources.endStationImage),
                VPN_STATISTICS,
                nacPanel);
        // protocol stats
        addItemWithPanel(PROTOCOL_STATISTICS, "protocol_statistics", ImageResources.endStationImage, VPN_STATISTICS, protocolPanel);

        // vlan mapping
        addItemWithPanel(VLAN_MAPPING_SESSIONS, "vlan_mapping_sessions", ImageResources.endStationImage, VPN_STATISTICS, vlanMappingPanel);
        
        // Both MDM proxy entries pass the same number, 245, and are added only when the device
        // supports VPN.
        if (MainFrameController.currentDevice().supportsVpn())
        {
            addNumberedIconItemWithPanel(
                    245, 
                    MDM_PROXY_STATISTICS,
                    "mdm_proxy_stats",
                    new ImageIcon(ImageResources.endStationImage),
                    VPN_STATISTICS,
                    mdmProxyStatsPanel);
            
            addNumberedIconItemWithPanel(
                    245, 
                    MDM_PROXY_SESSIONS,
                    "mdm_proxy_sessions",
                    new ImageIcon(ImageResources.endStationImage),
                    VPN_STATISTICS,
                    mdmProxySessionsPanel);
        }

        // webvpn group-> SSO or shared licenses
        if (MainFrameController.currentDevice().supportsVpn() && MainFrameController.currentDevice().supportsFeature(43))
        {
            // The group node comes before its children, and both children carry a leading space in
            // their labels.
            addIconItem(CLIENTLESS_SSL_VPN, "mon_webvpn ", new ImageIcon(ImageResources.vpnConcImage), null, true);
            // SSO statistics are skipped when the device supports feature 315 or runs in
            // multiple-context mode.
            if (!MainFrameController.currentDevice().supportsFeature(315)
                    && !MainFrameController.currentDevice().isMultiContext())
            {
                // sso stats
                addItemWithPanel(" " + SSO_STATISTICS, "webvpn_sso_stats", ImageResources.endStationImage, CLIENTLESS_SSL_VPN,
                        ssoPanel);
            }
            // shared licenses
            if (MainFrameController.currentDevice().getConfigRoot().hasSharedLicenseEntry())
            {
                // Only the first qualifying build creates the panel; later builds reuse it.
                if (sharedLicensesPanel == null)
                {
                    sharedLicensesPanel = new SharedLicensePanel();
                }
                addItemWithPanel(" " + SHARED_LICENSES, "shared_licenses", ImageResources.endStationImage, CLIENTLESS_SSL_VPN,
                        sharedLicensesPanel);
            }
        }
        // easy vpn client
        if (MainFrameController.currentDevice().supportsFeature(69))
        {
            // Created once and reused; the group item is added before the child that names it as
            // its parent.
            if (easyVpnPanel == null)
            {
                easyVpnPanel = new VpnClientStatusPanel();
            }
            addDefaultItem(EASY_VPN_CLIENT, "mon_easyvpn", ImageResources.vpnConcImage, null);
            addItemWithPanel(" " + VPN_CONNECTION_STATUS, "easyvpn_conn_stats", ImageResources.endStationImage, EASY_VPN_CLIENT,
                    easyVpnPanel);
        }
        // connection graphs
        addItem(VPN_CONNECTION_GRAPHS, "vpn_connection_graph", ImageResources.vpnConcImage, null, true);

        //IPsec tunnels Graph
        addDefaultItem(IpsecTunnelMetric.IPSEC_TUNNELS_NAME,
                "connection_graph_ipsec_tunnels",
                ImageResources.perfmonImage, VPN_CONNECTION_GRAPHS).setUserObject(ipsecTunnelsGraph);
        // The same static graph object is added to the registry only if it is not already there.
        if (!MetricRegistry.registry.contains(ipsecTunnelsGraph))
            MetricRegistry.registry.addElement(ipsecTunnelsGraph);

        //Sessions Graph
        addDefaultItem(" " + VpnSessions.sessionsGroup,
                "connection_graph_sessions",
                ImageResources.perfmonImage, VPN_CONNECTION_GRAPHS).setUserObject(sessionsGraph);
        // Each graph node carries the shared graph as its user object, the same object the
        // registry holds.
        if (!MetricRegistry.registry.contains(sessionsGraph))
            MetricRegistry.registry.addElement(sessionsGraph);

        // WSA sessions
        if (MainFrameController.currentDevice().supportsVpn() && MainFrameController.currentDevice().getCommandRegistry().getMusConfig().supportsMusVersion())
        {
            // A null parent puts WSA Sessions at the top level. It needs VPN support plus the
            // version check from the command registry, and each build gives it a new WsaSessions
            // panel.
            addNumberedIconItemWithPanel(
                    221,
                    "WSA Sessions",
                    "mon_mus",
                    new ImageIcon(ImageResources.endStationImage),
                    null,
                    new WsaSessions());

        }

        // sessions is the default selection
        defaultSelection = VPN_STATISTICS + "!" + SESSIONS;

    }
}
