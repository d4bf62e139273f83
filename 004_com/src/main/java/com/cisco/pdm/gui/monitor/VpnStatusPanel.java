/*
 * Builds the VPN monitoring browser, a tree of titled pages whose selection swaps the matching
 * view into the content panel. Page indices come from a static counter, and load creates the
 * sessions model and allocates one path key per index. buildPanels fills those keys with titles,
 * and initControls registers the pages under their parent titles, gating some on device features.
 * showPage then resolves a selected path to a registered command, the connection status view, the
 * PPTP view or the shared graph owner, and records it as lastPath.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.images.PDMImages;

import java.awt.Cursor;

/**
 * A panel that displays the status of VPN sessions.
 */
public class VpnStatusPanel extends BrowsePanel {

    /**
     * Created on the first visit to the connection status page and reused afterwards.
     */
    private VpnClientStatusPanel sessionStatusPanel;
    private UnusedPanel monitorPanel = new UnusedPanel();
    private VpnClientDetailPanel detailsPanel;
    /**
     * Created in load, because its constructor needs the device's answer for feature 45.
     */
    private VpnSessionPanel sessionsModel;
    private VpnSessionRatioPanel2 encryptionModel = new VpnSessionRatioPanel2();
    private VpnSessionRatioPanel protocolModel = new VpnSessionRatioPanel();
    private CryptoStatsPanel globalIkeModel = new CryptoStatsPanel();
    private ProtocolStatisticsPanel cryptoModel = new ProtocolStatisticsPanel();
    private LoadBalancingPanel clusterModel = new LoadBalancingPanel();
    private WebvpnCachePanel graphPanel = new WebvpnCachePanel();
    private SsoServerPanel webvpnSsoModel = new SsoServerPanel();
    private CompressionPanel compressionModel = new CompressionPanel();
    /**
     * Static initializers run in textual order, so each TAB_ constant takes the counter's value
     * before it is bumped. TAB_VPN_GRAPHS is 0, TAB_IPSEC_GRAPHS is 1, and so on up to
     * TAB_SSO_STATS at 13, which leaves tabCount at 14. Inserting or reordering a line shifts
     * every later index.
     */
    private static int tabCount = 0;
    private static final int TAB_VPN_GRAPHS = tabCount++;
    private static final int TAB_IPSEC_GRAPHS = tabCount++;
    private static final int TAB_WEBVPN_GRAPHS = tabCount++;
    private static final int TAB_VPN_STATS = tabCount++;
    private static final int TAB_CLUSTER_LOADS = tabCount++;
    private static final int TAB_CRYPTO_STATS = tabCount++;
    private static final int TAB_COMPRESSION_STATS = tabCount++;
    private static final int TAB_ENCRYPTION_STATS = tabCount++;
    private static final int TAB_GLOBAL_IKE_STATS = tabCount++;
    private static final int TAB_PROTOCOL_STATS = tabCount++;
    private static final int TAB_SESSIONS = tabCount++;
    private static final int TAB_WEBVPN = tabCount++;
    private static final int TAB_WEBVPN_SSO = tabCount++;
    private static final int TAB_SSO_STATS = tabCount++;

    /**
     * Child pages use these titles with a leading space. buildPanels and initControls build the
     * same spaced strings, so a change to a title must be made in both.
     */
    private static final String TITLE_CONNECTION_STATUS = "VPN Connection Status";
    private static final String TITLE_VPN_STATS = "VPN Statistics";
    private static final String TITLE_IPSEC_VPNS = "IPSec VPNs";
    private static final String TITLE_SESSIONS = "Sessions";
    private static final String TITLE_ENCRYPTION_STATS = "Encryption Statistics";
    private static final String TITLE_PROTOCOL_STATS = "Protocol Statistics";
    private static final String TITLE_GLOBAL_IKE_STATS = "Global IKE/IPSec Statistics";
    private static final String TITLE_CRYPTO_STATS = "Crypto Statistics";
    private static final String TITLE_WEBVPN = "WebVPN";
    private static final String TITLE_SSO_STATS = "SSO Statistics";
    private static final String TITLE_COMPRESSION_STATS = "Compression Statistics";

    /**
     * Created on the first visit to the PPTP path and reused afterwards.
     */
    private PptpSessionsPanel pptpPanel ;

    public VpnStatusPanel() {
        super();
        // One path key slot per TAB_ index, 14 in all.
        pathCount = tabCount;
    }

    public void load(
        com.cisco.pdm.pdmdata.FirewallConfig deviceData) {
       // initControls passes sessionsModel to a page and buildPanels writes into pathKeys, so load
       // must run before either of them.
       sessionsModel = new VpnSessionPanel(deviceData.supportsFeatureId(45));
       pathKeys = new String[pathCount];

       this.deviceData = deviceData;
       super.load(deviceData);
       }


    public void populate(
        com.cisco.pdm.pdmdata.FirewallConfig dataSource) {

		// Writes shared static state: the data source, plus two graph entries appended to
		// AppState.entries. Each call appends two more, so a second call lists each graph twice.
		com.cisco.pdm.graph.AppState.dataSource = dataSource;
		com.cisco.pdm.graph.AppState.entries.addElement(new com.cisco.pdm.graph.IpSecGroup());
        com.cisco.pdm.graph.AppState.entries.addElement(new com.cisco.pdm.graph.WebVpnSessionMonitor());
    }


    /**
     * {@inheritDoc}
     */
    public void buildPanels() {
        // When disabled, every slot in pathKeys stays null. Top-level keys have no leading space
        // and child keys have one.
        if (enabled) {
            pathKeys[TAB_VPN_STATS] = TITLE_VPN_STATS;
            pathKeys[TAB_SESSIONS] = " " + TITLE_SESSIONS;
            pathKeys[TAB_PROTOCOL_STATS] = " " + TITLE_PROTOCOL_STATS;
            pathKeys[TAB_ENCRYPTION_STATS] = " " + TITLE_ENCRYPTION_STATS;
            pathKeys[TAB_GLOBAL_IKE_STATS] = " " + TITLE_GLOBAL_IKE_STATS;
            pathKeys[TAB_CRYPTO_STATS] = " " + TITLE_CRYPTO_STATS;
            pathKeys[TAB_COMPRESSION_STATS] = " " + TITLE_COMPRESSION_STATS;
            pathKeys[TAB_CLUSTER_LOADS] = " " + com.cisco.pdm.gui.monitor.ClusterLoadsPanel.clusterTitle;
            pathKeys[TAB_VPN_GRAPHS] = "VPN Connection Graphs";
            pathKeys[TAB_IPSEC_GRAPHS] = " " + com.cisco.pdm.graph.IpSecGroup.groupName;
            pathKeys[TAB_WEBVPN_GRAPHS] = " " + com.cisco.pdm.graph.WebVpnSessionMonitor.SERVICE_NAME;
            pathKeys[TAB_WEBVPN] = TITLE_WEBVPN;
            pathKeys[TAB_SSO_STATS] = " " + TITLE_SSO_STATS;

        }
    }

    /**
     * {@inheritDoc}
     */
    public void initControls() {


		// Hidden pages are used here as parents. The last argument names the parent title, and
		// null puts a page at the top level.
		addHiddenPage(
            "VPN Connection Graphs",
            "vpn_connection_graph",
            PDMImages.vpnTunnel,
            null);

		addHiddenPage(
             " " + com.cisco.pdm.graph.IpSecGroup.groupName,
             "connection_graph_ipsec_tunnels",
             PDMImages.perfmon,
             "VPN Connection Graphs");

		 // The WebVPN graph, the compression page, the WebVPN group and its SSO page are
		 // registered only when the device reports feature 45.
		 if (AppContext.getDevice().supportsFeature(45)){
             addHiddenPage(
		       " " + com.cisco.pdm.graph.WebVpnSessionMonitor.SERVICE_NAME,
		       "connection_graph_webvpn_svc",
		       PDMImages.perfmon,
		       "VPN Connection Graphs");
		 }
        
         addHiddenPage(
                TITLE_VPN_STATS,
                "mon_vpn",
                PDMImages.vpnTunnel,
                null);
                
        
        // Action pages attach a model; showPage later looks up an AuthorizedCommand by path in
        // actionsByPath and shows its view.
        addActionPage(" " + TITLE_SESSIONS, "vpn_sessions", PDMImages.endStation16,
                      TITLE_VPN_STATS,
                      sessionsModel);
		
		addActionPage(" " + TITLE_PROTOCOL_STATS,
                                     "protocol_statistics",
                                      PDMImages.endStation16,                                     
                                      TITLE_VPN_STATS,                                     
                                      protocolModel);
       addActionPage(" " + TITLE_ENCRYPTION_STATS,
                                     "encryption_statistics",
                                      PDMImages.endStation16,                                     
                                      TITLE_VPN_STATS,                                    
                                      encryptionModel);
		addActionPage(" " + TITLE_GLOBAL_IKE_STATS,
                                     "global_ike_ipsec_stats",
                                     PDMImages.endStation16,                                     
                                     TITLE_VPN_STATS,                                    
                                     globalIkeModel);
       addActionPage(" " + TITLE_CRYPTO_STATS,
                                     "crypto_stats",
                                     PDMImages.endStation16,                                     
                                      TITLE_VPN_STATS,                                    
                                      cryptoModel);
        if (AppContext.getDevice().supportsFeature(45)) {
          addActionPage(" " + TITLE_COMPRESSION_STATS,
                           "compression_stats",
                             PDMImages.endStation16,
                           TITLE_VPN_STATS,
                       compressionModel);
        }
        
		// The cluster loads page needs feature 54, run mode one and routed mode; all three checks
		// must hold.
		if (AppContext.getDevice().supportsFeature(54)
                                         && AppContext.getDevice().isRunModeOne()
                                         && AppContext.getDevice().isRoutedMode())
		            addActionPage(" " + com.cisco.pdm.gui.monitor.ClusterLoadsPanel.clusterTitle,
                              "cluster_loads",
                              PDMImages.endStation16,
                              TITLE_VPN_STATS,             
                              clusterModel);
     
	     if (AppContext.getDevice().supportsFeature(45)) {
                  
                         addHiddenPage(
                                  TITLE_WEBVPN,
                                  "mon_webvpn ",
                                   PDMImages.vpnTunnel,
                                   null);
         				
                         addActionPage(
                                  " " + TITLE_SSO_STATS,
                                  "webvpn_sso_stats",
                                  PDMImages.endStation16,
                                   TITLE_WEBVPN,                                  
                                   webvpnSsoModel);
			}

        // The default selection is the Sessions page beneath VPN Statistics: "VPN Statistics",
        // then SEPARATOR, then " Sessions". It relies on buildPanels having filled these keys
        // first.
        selectedPath = pathKeys[TAB_VPN_STATS] + com.cisco.pdm.graph.AppState.SEPARATOR + pathKeys[TAB_SESSIONS];
    }

    /**
     * {@inheritDoc}
     */
    public void showPage(ExpandableTree source, String path, Object o,
            boolean refresh) {
        // A null path leaves the current page, the cursor and lastPath untouched.
        if (path == null) {
            return;
        }
        // Content is hidden and emptied before the new child is added. Every return below
        // validates the panel, shows it again and restores the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        contentPanel.setVisible(false);
        contentPanel.removeAll();
        AuthorizedCommand ac =
                (AuthorizedCommand)actionsByPath.get(path);
        // A registered action page shows its view, and its command runs only when refresh is
        // requested.
        if (ac != null) {
            contentPanel.add(ac.getView());
            if (refresh) {
                ac.execute();
            }
        } else if (path.equalsIgnoreCase(TITLE_CONNECTION_STATUS)) {
            // With the event log off, a message is shown and the content panel is left empty.
            if (!AppContext.getDevice().eventLog.getEnabled()) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                String msg =
                        "VPN connection status information is unavailable since \"Easy VPN Remote\" is disabled on this " +
                        com.cisco.pdm.pdmdata.FirewallUtils.getPlatformName() +
                        ".  To enable \"Easy VPN Remote\" go to that screen under the VPN tab.";
                PromptDialog.displayMessage(CliContext.getFrame(), msg,
                                         0);
                contentPanel.validate();
                contentPanel.setVisible(true);
                return;
            }
            // Built once with fixed 575 by 470 bounds and reused on later visits.
            if (sessionStatusPanel == null) {
                sessionStatusPanel = new VpnClientStatusPanel();
                sessionStatusPanel.getView().setBounds(0, 0, 575, 470);
            }
            contentPanel.add(sessionStatusPanel.getView());
            if (refresh) {
                sessionStatusPanel.refresh();
            }
        }  else if (path.equals(TITLE_VPN_STATS + 
                        com.cisco.pdm.graph.AppState.SEPARATOR + " " + "PPTP")) {
           if (pptpPanel == null) {
                pptpPanel = new PptpSessionsPanel();
                pptpPanel.setBounds(0, 0, 575, 470);
           }
           contentPanel.add(pptpPanel);
           // The data source is reset to deviceData on every visit, before any refresh.
           pptpPanel.dataSource = deviceData;
           if (refresh)
           {
             pptpPanel.sessionActions.refresh(pptpPanel);
           }
        }
        else {
            // Any other path shows the shared owner panel with its add button disabled.
            contentPanel.add(owner);
            owner.addButton.setEnabled(false);
        }

        // A non-null o makes the owner select and show the graph type held as the tree node's user
        // object, which must be a SampleHistoryBase.
        if (o != null) {
            tea.set.TreeNode2 node = tree.findNode(path,
                    false);

            if (node != null) {
                owner.setSelectedGraphType((SampleHistoryBase)node.getUserObject());
                owner.showGraphType((SampleHistoryBase)node.
                                     getUserObject());
            }
        }
        // Only paths that reach this point are recorded, so the early returns leave lastPath
        // unchanged.
        lastPath = path;
        contentPanel.validate();
        contentPanel.setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
