/*
 * Tabbed monitoring panel for the system context. buildPanels creates pages on first use and adds
 * their tabs. Failover and context usage pages are always shown; the others depend on device
 * features or on login state in AppState. refreshPanels builds and loads the pages with the
 * device's firewall on the first call and again on a mode switch, then enablePanels stores
 * bookmarks. showPage and showCurrentTab handle tab selection.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.panel.TabbedPanel2;

import java.awt.Component;

public final class SystemMonitoringPanel extends TabbedPanel2 {

	/**
	 * Becomes true after the first full refresh. Later, refresh2 does nothing unless a mode switch
	 * forces a rebuild.
	 */
	private boolean loaded = false;
	private FailoverNode failoverPanel;
	private ContextResourceUsage contextUsagePanel;
	private ServiceMonitorPage propertiesPanel;
        private BotnetUpdaterPage botnetPanel;
        private ClusterSummaryNode clusterPanel;
        private BladeSummaryNode bladePanel;

	private static final String FAILOVER_TITLE = "Failover";
	private static final String CONTEXT_USAGE_TITLE = "Context Resource Usage";
	public static final String PROPERTIES = "Properties";
	private static final String BOTNET_TITLE = "Botnet Traffic Filter";
	private static final String ASA_CLUSTER_TITLE="ASA Cluster";
	private static final String BLADE_TITLE="Blade";
        private VpnSessionsPanel vpnPanel;

	public static final String SYSTEM = "System";
	public static final String SEPARATOR = "!";
	public static final String MONITORING = "Monitoring";
	public static final String VPN_TITLE = "VPN";
	/**
	 * Construct a SystemMonitoringPanel
	 *
	 */
	public SystemMonitoringPanel(ManagerApplet host) {
		super("SystemMonitoring", host);
	}

	public void buildPanels() {
		// Every page receives the context prefix "System!Monitoring!".
		String context = SYSTEM+SEPARATOR+MONITORING+SEPARATOR;
		// Pages are created once and reused across rebuilds.
		if (failoverPanel == null)
			failoverPanel = new FailoverNode(FAILOVER_TITLE, context, getHost());
		if (contextUsagePanel == null)
			contextUsagePanel =
				new ContextResourceUsage(CONTEXT_USAGE_TITLE, context, getHost());
    boolean isPdmDevice = MainFrameController.currentDevice().isFeatureEnabled(209);
		// The properties page appears when feature 209 or feature 231 is enabled.
		boolean isPropertiesEnabled = isPdmDevice ||
			MainFrameController.currentDevice().isFeatureEnabled(231);

		if (propertiesPanel == null && isPropertiesEnabled)
		  propertiesPanel = new ServiceMonitorPage(PROPERTIES, context, getHost());
		if (botnetPanel==null && MainFrameController.currentDevice().isFeatureEnabled(143))
		  botnetPanel = new BotnetUpdaterPage(BOTNET_TITLE, context, getHost());

		// Unlike the other pages, the VPN page is recreated on every build while feature 220 is
		// on, and dropped when it is off.
		if (MainFrameController.currentDevice().isFeatureEnabled(220)) {
                	vpnPanel = new VpnSessionsPanel(VPN_TITLE, context, getHost());
        	}
                else 
                	vpnPanel = null;
		// The failover and context usage tabs are always added, and the characters passed are
		// their mnemonics.
		addTab(FAILOVER_TITLE, ImageResources.failoverLargeImage, failoverPanel, 'O');
		addTab(CONTEXT_USAGE_TITLE, ImageResources.resourceGraphsImage, contextUsagePanel, 'R');

        if (vpnPanel != null)
             addTab(VPN_TITLE, ImageResources.vpnMenuImage, vpnPanel, 'N');
      
		if (propertiesPanel != null && isPropertiesEnabled)
		  addTab(PROPERTIES, ImageResources.adminLargeImage, propertiesPanel, 'P');
		if (botnetPanel != null && MainFrameController.currentDevice().isFeatureEnabled(143))
		  addTab(BOTNET_TITLE, ImageResources.vpnMenuImage, botnetPanel, 'B');

                // The cluster tab needs the user logged in and a secure state. The blade tab below
                // needs logged in and dirty flagged instead.
                if(AppState.isLoggedIn() && AppState.isSecure()) {
                     if (clusterPanel==null) 
                        clusterPanel=new ClusterSummaryNode(ASA_CLUSTER_TITLE,context, getHost());
                     addTab(ASA_CLUSTER_TITLE, ImageResources.failoverLargeImage, clusterPanel, 'C');
                }
                
                if(AppState.isLoggedIn() && AppState.isDirtyFlagged()) {
                     if (bladePanel==null) 
                        bladePanel=new BladeSummaryNode(BLADE_TITLE,context, getHost());
                     addTab(BLADE_TITLE, ImageResources.failoverLargeImage, bladePanel, 'A');
                }
		// The failover tab starts selected after every build.
		selectInitialTab(FAILOVER_TITLE);
	}

   /**
    * Refreshes the panels without a mode switch.
    */
   public void refresh2() {
	  refreshPanels(false);
   }

	/**
	 * This method will refresh the tab panes
	 */
	public void refreshPanels(boolean modeSwitch) {

		if (!loaded || modeSwitch) {
			if (modeSwitch) {
				// On a mode switch the existing tabs are cleared before buildPanels adds them
				// again. The first build has nothing to clear.
				clearTabs();
			}
			buildPanels();
			// Each page is loaded under the same condition that added its tab. A page created
			// under an earlier feature set stays in memory but is not loaded while its condition
			// is off.
			failoverPanel.load(getHost().getDeviceConfig().getFirewall());
			contextUsagePanel.load(getHost().getDeviceConfig().getFirewall());
			boolean isPropertiesEnabled =
				MainFrameController.currentDevice().isFeatureEnabled(209) ||
					MainFrameController.currentDevice().isFeatureEnabled(231);
			if (propertiesPanel != null && isPropertiesEnabled) {
				propertiesPanel.load(getHost().getDeviceConfig().getFirewall());
			}
			if (botnetPanel != null&&MainFrameController.currentDevice().isFeatureEnabled(143)) {
				botnetPanel.load(getHost().getDeviceConfig().getFirewall());
			}
                       if (clusterPanel!=null && AppState.isLoggedIn() && AppState.isSecure()) {
				clusterPanel.load(getHost().getDeviceConfig().getFirewall());
			}
                       if (bladePanel!=null && AppState.isLoggedIn() && AppState.isDirtyFlagged()) {
				bladePanel.load(getHost().getDeviceConfig().getFirewall());
			}                       
			// vpnPanel is non-null only when feature 220 was on at the latest build.
			if (vpnPanel != null) {
				vpnPanel.load(getHost().getDeviceConfig().getFirewall());
			}
			enablePanels();	
			loaded = true;
			
		}
	}

	/**
	 * Shows the given page and restores the selection of a tree node panel.
	 * @param title of the page to show.
	 */
	@Override
	public void showPage(String title) {
	    // After the page is selected, a tree-node page restores its own selection.
	    super.showPage(title);
	    Component c = this.getSelectedComponent();
	    if(c instanceof TreeNodePanel) {
	    	((TreeNodePanel)c).restoreSelection(true);
	    }
	}
	
	/**
	 * Selects the currently selected tab again.
	 */
	public void showCurrentTab() {
		// Reselects the tab whose title is current, which reruns the selection handling for it.
		selectTab(getSelectedTitle());
	}
	
	/**
	 * Enable the panels
	 */
	public void enablePanels() {
		// Bookmarks are stored for the failover and context usage pages. Properties, botnet and
		// cluster pages follow, under the same conditions refreshPanels uses.
		failoverPanel.storeBookmarks(true);
		contextUsagePanel.storeBookmarks(true);
		boolean isPropertiesEnabled =
			MainFrameController.currentDevice().isFeatureEnabled(209) ||
				MainFrameController.currentDevice().isFeatureEnabled(231);
		if (propertiesPanel != null && isPropertiesEnabled) {
			propertiesPanel.storeBookmarks(true);
		}
		if (botnetPanel != null&&MainFrameController.currentDevice().isFeatureEnabled(143)) {
			botnetPanel.storeBookmarks(true);
		}
                if (clusterPanel!=null && AppState.isLoggedIn() && AppState.isSecure()) {
			clusterPanel.storeBookmarks(true);
		} 
	}
}
