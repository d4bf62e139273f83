/*
 * Builds a home screen as a tabbed set of dashboards, picked by module flags and the device
 * context type, and routes each tab switch to the dashboard being shown. The constructor and
 * configure create or reuse each dashboard panel, then rebuild the tab pane; when no other
 * dashboard applies, the device-details panel is shown alone. applyData, refreshData and clearData
 * push a Firewall instance into the enabled dashboards, and selectDefaultTab then picks the blade,
 * cluster or device tab. stateChanged runs on each tab switch: handleSelection loads the chosen
 * tab and unsubscribes the IPS dashboard when leaving it, the page key is recorded, and the two
 * status panels are refreshed or released. activate and deactivate repeat that subscribe or
 * release step for the selected tab.
 */
package com.cisco.pdm.home;

import com.cisco.firepower.BrowserPanel;
import com.cisco.firepower.BrowserPanel.DashboardPage;
import com.cisco.timezone.BrowserCallback;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.DeviceInfo;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.IpsSensorManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.NavigationPanel;
import com.cisco.pdm.ui.TrendMicroManager;
import com.cisco.pdm.cluster.monitor.ClusterStatusPanel;
import com.cisco.pdm.cluster.monitor.DashboardPanel;
import com.cisco.pdm.cluster.monitor.DeviceOverviewPanel;
import com.cisco.pdm.b.i.c.blade.BladeTrafficPanel;
import com.cisco.pdm.botnet.view.StatsPanelBase;
import com.cisco.pdm.botnet.view.TcpInterceptPanel;
import com.cisco.pdm.botnet.view.TrafficPanel;
import com.cisco.pdm.b.i.firewall.FirewallDashboardPanel;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class HomePanel extends JPanel implements ChangeListener, BrowserCallback {

	private static final String			TAB_ASA_FIREPOWER_REPORTING		= "ASA FirePOWER Reporting";

	private static final String			TAB_ASA_FIREPOWER_DASHBOARD		= "ASA FirePOWER Dashboard";

	private static final String			HTTPS_PREFIX					= "https://";

	private static final String			HTTP_PREFIX						= "http://";

	private static final String			TAB_CLUSTER_DASHBOARD			= "Cluster Dashboard";

	private static final String			TAB_CLUSTER_FIREWALL_DASHBOARD	= "Cluster Firewall Dashboard";

	private static final String			TAB_BLADE_DASHBOARD				= "Blade Dashboard";

	/** "Device Dashboard" tab content **/
	private DeviceDetailsPanel			deviceDetailsPanel;

	/**
	 * Created only when configure runs with context type 4 and CX mode available; once set it is
	 * not cleared by later configure calls.
	 */
	private AsaCxStatusPanel			asaCxStatusPanel;

	@SuppressWarnings("unused")
	private boolean						enabled							= true;

	/**
	 * Holds the last URL built by showCxStatus; the link field is rewritten only when this differs
	 * from its current text.
	 */
	private String						cxUrl							= "contextXUrl";

	private boolean						cxRefreshEnabled				= true;

	/**
	 * Status panel for context type 5; created by configure, like asaCxStatusPanel, and checked
	 * before it in activate and deactivate.
	 */
	private HelpPanel					helpPanel;

	private String						sfrUrl							= "sfrUrl";

	private boolean						sfrRefreshEnabled				= true;

	/**
	 * Content-security dashboard, created anew by each configure call in context type 1; otherwise
	 * it keeps whatever an earlier call left.
	 */
	private com.cisco.csc.gui.home.view.HomePanel	homePanel;

	/**
	 * Reused across configure calls: it is emptied and refilled, never replaced, so this panel's
	 * change listener must be removed and re-added around each rebuild.
	 */
	private JideTabbedPane				tabbedPane						= new JideTabbedPane();

	/** Firewall stats **/
	private StatsPanelBase				firewallStatsPanel;

	private FirewallDashboardPanel		firewallDashboardPanel;

	/** Cluster stats **/
	private StatsPanelBase				clusterStatsPanel;

	private StatsPanelBase				clusterFwStatsPanel;

	/** Blade stats **/
	private StatsPanelBase				bladeStatsPanel;

	/** Firepower dashboards **/
	private BrowserPanel				hpmBrowser;

	private BrowserPanel				reportsBrowser;

	/**
	 * Tab handled by the last handleSelection call; each branch compares it with the IPS home
	 * panel to decide whether to unsubscribe that dashboard.
	 */
	private Component					previousComponent				= null;

	/** flags for which panels to show **/
	boolean								firewallEnabled;

	boolean								vpnEnabled;

	boolean								clusterEnabled;

	boolean								bladeEnabled;

	boolean								asaCxMode;

	boolean								asaSfrMode;

	boolean								asaFirepowerEnabled;

	ManagerApplet						managerApplet;

	/**
	 * The device-details panel is built here once and kept for the life of this panel, so
	 * configure can rely on it being non-null.
	 */
	public HomePanel(boolean enableFirewall, boolean enableVpn, boolean enableCluster, boolean enableBlade,
			ManagerApplet managerApplet, boolean isCxModeAvail, boolean isSfrModeAvail,
			boolean isAsaFirepowerEnabled) {
		this.managerApplet = managerApplet;
		this.deviceDetailsPanel = new DeviceDetailsPanel(managerApplet);
		setLayout(new BorderLayout());
		configure(enableFirewall, enableVpn, enableCluster, enableBlade, isCxModeAvail, isSfrModeAvail,
				isAsaFirepowerEnabled);
	}

	/**
	 * Safe to call again with new flags: most panels are created only when missing or of the wrong
	 * type for the current single/multi context mode, so existing ones keep their state.
	 */
	public void configure(boolean enableFirewall, boolean enableVpn, boolean enableCluster, boolean enableBlade,
			boolean isCxModeAvail, boolean isSfrModeAvail, boolean isAsaFirepowerEnabled) {

		firewallEnabled = enableFirewall;

		vpnEnabled = enableVpn;

		clusterEnabled = enableCluster;

		bladeEnabled = enableBlade;

		asaCxMode = (AsdmDeviceUtils.getContextType() == 4);

		asaSfrMode = (AsdmDeviceUtils.getContextType() == 5);

		asaFirepowerEnabled = isAsaFirepowerEnabled;

		if (asaFirepowerEnabled) {
			// Both browser panels are replaced with new instances on every call while the
			// FirePOWER flag is set.
			hpmBrowser = new BrowserPanel();
			reportsBrowser = new BrowserPanel();
		}

		/** vpn module **/
		if (vpnEnabled) {
			if (firewallDashboardPanel == null) {
				firewallDashboardPanel = new FirewallDashboardPanel();
			}
		}

		/** firewall module **/
		if (MainFrameController.isSingleContextMode()) {
			// The firewall stats panel is always created, even when the firewall flag is off, so
			// it matches the context mode before any tab is added.
			if (firewallStatsPanel == null || !(firewallStatsPanel instanceof TcpInterceptPanel)) {
				firewallStatsPanel = new TcpInterceptPanel();
			}
		} else {
			if (firewallStatsPanel == null || !(firewallStatsPanel instanceof TrafficPanel)) {
				firewallStatsPanel = new TrafficPanel();
			}
		}

		/** cluster module **/
		if (enableCluster) {
			if (clusterStatsPanel == null) {
				clusterStatsPanel = new ClusterStatusPanel();
			}
			// The cluster firewall panel is swapped when the mode changes, e.g. a TrafficPanel-era
			// DashboardPanel becomes a DeviceOverviewPanel once single context mode is on.
			if (MainFrameController.isSingleContextMode()) {
				if (clusterFwStatsPanel == null || !(clusterFwStatsPanel instanceof DeviceOverviewPanel)) {
					clusterFwStatsPanel = new DeviceOverviewPanel();
				}
			} else {
				if (clusterFwStatsPanel == null || !(clusterFwStatsPanel instanceof DashboardPanel)) {
					clusterFwStatsPanel = new DashboardPanel();
				}
			}
		}

		/** blade module **/
		if (enableBlade) {
			if (bladeStatsPanel == null) {
				bladeStatsPanel = new BladeTrafficPanel();
			}
		}

		/** configure the panel **/
		tabbedPane.removeChangeListener(this);

		// The panel is hidden while its children are swapped and then restored to its earlier
		// visibility on the last line.
		boolean isVisible = isVisible();
		if (isVisible) {
			setVisible(false);
		}

		removeAll();
		tabbedPane.removeAll();

		// Drops the manager singleton that guards the content-security tab, so the next canProceed
		// call works against a fresh instance.
		TrendMicroManager.destroyInstance();

		// without further dashboards, just show the device dashboard panel
		if (AsdmDeviceUtils.getContextType() == 0 && !firewallEnabled) {
			add(deviceDetailsPanel, BorderLayout.CENTER);
		} else {
			// The device tab always comes first; stateChanged treats index 0 as the tab that shows
			// the messages panel.
			tabbedPane.addTab("Device Dashboard", ImageResources.deviceDashboardIcon, deviceDetailsPanel);

			if (firewallEnabled) {
				tabbedPane.addTab("Firewall Dashboard", ImageResources.fwDashboardIcon, firewallStatsPanel);
			}

			if (vpnEnabled) {
				tabbedPane.addTab("VPN Dashboard", ImageResources.fwDashboardIcon, firewallDashboardPanel);
			}

			if (clusterEnabled) {
				tabbedPane.addTab(TAB_CLUSTER_DASHBOARD, ImageResources.clusterDashboardIcon, clusterStatsPanel);
				tabbedPane.addTab(TAB_CLUSTER_FIREWALL_DASHBOARD, ImageResources.clusterFwDashboardIcon,
						clusterFwStatsPanel);
			}

			if (bladeEnabled) {
				tabbedPane.addTab(TAB_BLADE_DASHBOARD, ImageResources.clusterDashboardIcon, bladeStatsPanel);
			}

			if (asaFirepowerEnabled) {
				tabbedPane.addTab(TAB_ASA_FIREPOWER_DASHBOARD, ImageResources.sensorDashboardIcon, hpmBrowser);
				tabbedPane.addTab(TAB_ASA_FIREPOWER_REPORTING, ImageResources.sensorReportingIcon, reportsBrowser);
			}

			// At most one context-specific tab is added, chosen by context type in the order 2, 1,
			// 4, 5.
			if (AsdmDeviceUtils.getContextType() == 2) {
				tabbedPane.addTab("Intrusion Prevention", ImageResources.ipsDashboardIcon, IpsSensorManager
						.getInstance(managerApplet).getHomePanel());
			} else if (AsdmDeviceUtils.getContextType() == 1) {
				homePanel = new com.cisco.csc.gui.home.view.HomePanel(managerApplet);
				tabbedPane.addTab("Content Security", ImageResources.cscDashboardIcon, homePanel);
			} else if (AsdmDeviceUtils.getContextType() == 4 && isCxModeAvail) {
				asaCxStatusPanel = new AsaCxStatusPanel();
				tabbedPane.addTab("ASA CX Status", ImageResources.ipsDashboardIcon, asaCxStatusPanel);
			} else if (AsdmDeviceUtils.getContextType() == 5 && isSfrModeAvail) {
				this.helpPanel = new HelpPanel();
				tabbedPane.addTab("ASA FirePOWER Status", ImageResources.ipsDashboardIcon, helpPanel);
			}
			// The listener is re-attached only after every tab is in place, so later selection
			// changes reach handleSelection.
			add(tabbedPane, BorderLayout.CENTER);
			tabbedPane.addChangeListener(this);
		}

		setVisible(isVisible);
	}

	/**
	 * Acts only on the selected tab for context type 2; otherwise it refreshes the help panel or
	 * releases the CX panel whether or not that tab is selected.
	 */
	public void deactivate() {
		if (this.tabbedPane.getSelectedComponent() != null) {
			if (AsdmDeviceUtils.getContextType() == 2) {
				if (tabbedPane.getSelectedComponent().equals(
						IpsSensorManager.getInstance(managerApplet).getHomePanel())) {
					IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
				}
			} else if (this.helpPanel != null) {
				helpPanel.refresh();
			} else if (this.asaCxStatusPanel != null) {
				asaCxStatusPanel.release();
			}
		}
	}

	/**
	 * Counterpart of deactivate, but the help and CX panels are reloaded only when their own tab
	 * is the selected one.
	 */
	public void activate() {
		if (this.tabbedPane.getSelectedComponent() != null) {
			if (AsdmDeviceUtils.getContextType() == 2) {
				if (tabbedPane.getSelectedComponent().equals(
						IpsSensorManager.getInstance(managerApplet).getHomePanel())) {
					IpsSensorManager.getInstance(managerApplet).subscribeDashboard();
				}
			} else if (this.helpPanel != null) {
				if (tabbedPane.getSelectedComponent() == helpPanel) {
					helpPanel.setResource(MainFrameController.currentDevice());
				}
			} else if (this.asaCxStatusPanel != null) {
				if (tabbedPane.getSelectedComponent() == asaCxStatusPanel) {
					asaCxStatusPanel.refresh(MainFrameController.currentDevice());
				}
			}
		}
	}

	/**
	 * Clears exitWithoutSave first; only the VPN dashboard branch sets it back to true.
	 */
	private void handleSelection(Component component) {
		MainFrameController.exitWithoutSave = false;
		if (component.equals(IpsSensorManager.getInstance(managerApplet).getHomePanel())) {
			// If validation fails the tab switches back to the device panel; because this listener
			// is attached, that switch re-enters handleSelection, which records the device panel
			// as previousComponent.
			if (!IpsSensorManager.getInstance(managerApplet).validateInput()) {
				tabbedPane.setSelectedComponent(deviceDetailsPanel);
				return;
			}
			((NavigationPanel) component).showLocation("");
			IpsSensorManager.getInstance(managerApplet).subscribeDashboard();

		} else if (homePanel != null && component.equals(homePanel)) {
			// Same redirect as the IPS case: the content-security tab is left and the device panel
			// selected when canProceed returns false.
			if (!TrendMicroManager.getInstance(managerApplet).canProceed()) {
				tabbedPane.setSelectedComponent(deviceDetailsPanel);
				return;
			}
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}

		} else if (component.equals(firewallStatsPanel)) {
			MainFrameController.exitWithoutSave = false;
			firewallStatsPanel.updateData(MainFrameController.currentDevice());
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}

		} else if (component.equals(firewallDashboardPanel)) {
			MainFrameController.exitWithoutSave = true;

			// The VPN dashboard reloads all its data on every visit, while the firewall and
			// cluster firewall tabs only update theirs.
			firewallDashboardPanel.reloadAll(MainFrameController.currentDevice());
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}

		} else if (component.equals(clusterStatsPanel)) {
			MainFrameController.exitWithoutSave = false;
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}

		} else if (component.equals(clusterFwStatsPanel)) {
			MainFrameController.exitWithoutSave = false;
			clusterFwStatsPanel.updateData(MainFrameController.currentDevice());
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		} else if (component.equals(asaCxStatusPanel)) {
			// cxRefreshEnabled starts true and is not changed in this class, so the CX status is
			// rebuilt on each visit.
			if (cxRefreshEnabled) {
				this.showCxStatus(asaCxStatusPanel);
			}
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		} else if (component.equals(helpPanel)) {
			if (sfrRefreshEnabled) {
				this.showSfrStatus(helpPanel);
			}
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		} else if (component.equals(hpmBrowser)) {
			hpmBrowser.showDashboard(DashboardPage.HPM);
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		} else if (component.equals(reportsBrowser)) {
			reportsBrowser.showDashboard(DashboardPage.REPORTS);
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		} else {
			if (previousComponent != null && previousComponent.equals(IpsSensorManager.getInstance(managerApplet)
					.getHomePanel())) {
				IpsSensorManager.getInstance(managerApplet).unsubscribeDashboard();
			}
		}
		// Not reached on the two redirect paths above; there the nested call triggered by
		// setSelectedComponent sets it instead.
		this.previousComponent = component;
	}

	/**
	 * Fills the CX status panel with a link built from module info; a ConfigException is printed
	 * and leaves the device null, which shows the unavailable message.
	 */
	public void showCxStatus(AsaCxStatusPanel asaCxStatusPanel) {

		Firewall inst = Firewall.getInstance();

		DeviceInfo cxDevice = null;
		if (inst != null) {
			try {
				cxDevice = AsdmDeviceUtils.getModuleInfo(inst, DeviceContext.getApplet());
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
		asaCxStatusPanel.getTitleLabel().setText("Connect to the ASA CX application: ");

		// Needs both the hardware-version string, used as the host part, and the management web
		// port to be non-empty before any link is built.
		if (cxDevice == null || cxDevice.getHardwareVersion() == null || cxDevice.getHardwareVersion().length() <= 0
				|| cxDevice.getMgmtWebPort() == null || cxDevice.getMgmtWebPort().length() <= 0) {

			asaCxStatusPanel.getHintPanel().setText("Current ASA CX is not available. ");

		} else {
			asaCxStatusPanel
					.getHintPanel()
					.setText(
							"Left-click the URL to connect to the ASA CX with your default browser. If your default browser is not supported by the ASA CX, right-click the URL to copy it to the clipboard, then paste it into the address bar of a supported browser. See the ASA CX documentation for a list of supported browsers.");

			MgmtUrlField urlField = asaCxStatusPanel.getUrlField();

			String cxHttpType = HTTP_PREFIX;

			if (cxDevice.isMgmtTlsEnabled()) {
				cxHttpType = HTTPS_PREFIX;
			}

			cxUrl = cxHttpType + cxDevice.getHardwareVersion() + ":" + cxDevice.getMgmtWebPort();
			if (!cxUrl.equals(urlField.getText())) {
				try {
					urlField.setText(cxUrl);
					// If the URL constructor throws, the text has already changed but the link
					// keeps its previous value, and the exception is dropped.
					urlField.setLink(new URL(cxUrl));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same flow as showCxStatus, but the URL is the prefix plus the module status string alone,
	 * with no port appended.
	 */
	public void showSfrStatus(HelpPanel helpPanel) {

		Firewall inst = Firewall.getInstance();

		DeviceInfo cxDevice = null;
		if (inst != null) {
			try {
				cxDevice = AsdmDeviceUtils.getModuleInfo(inst, DeviceContext.getApplet());
			} catch (ConfigException e) {
				e.printStackTrace();
			}
		}
		helpPanel.getHelpLabel().setText("Connect to the ASA FirePOWER application: ");

		// Only the status string is checked here, so an empty or null status gives the unavailable
		// message even when other module fields are set.
		if (cxDevice == null || cxDevice.getStatus() == null || cxDevice.getStatus().length() <= 0) {

			helpPanel.getSummaryPanel().setText("Current ASA FirePOWER is not available. ");

		} else {
			helpPanel
					.getSummaryPanel()
					.setText(
							"Left-click the URL to connect to the Defense Center with your default browser. If your default browser is not supported by the Defense Center, right-click the URL to copy it to the clipboard, then paste it into the address bar of a supported browser. See the Defense Center documentation for a list of supported browsers.");

			DcAddressField urlField = helpPanel.getUrlField();

			String strPrefix = HTTP_PREFIX;
			if (cxDevice.isMgmtTlsEnabled()) {
				strPrefix = HTTPS_PREFIX;
			}
			sfrUrl = strPrefix + cxDevice.getStatus();
			if (!sfrUrl.equals(urlField.getText())) {
				try {
					urlField.setText(sfrUrl);
					urlField.setLink(new URL(sfrUrl));
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The first exception from any module stops the remaining ones, but selectDefaultTab still
	 * runs because it sits outside the try block.
	 */
	public void applyData(Firewall inst) {
		try {
			// do default stuff regardless of configured modules
			deviceDetailsPanel.updateData(inst);

			// vpn module
			if (vpnEnabled) {
				firewallDashboardPanel.startLoading(inst);
			}

			// firewall module
			if (firewallEnabled) {
				firewallStatsPanel.applyData(inst);
			}

			// cluster module
			if (clusterEnabled) {
				clusterStatsPanel.applyData(inst);
				clusterFwStatsPanel.applyData(inst);
			}

			// blade module
			if (bladeEnabled) {
				bladeStatsPanel.applyData(inst);
			}

			// ASA Firepower modules
			if (asaFirepowerEnabled) {
				// The browser panels are attached here, after configure created them, not when
				// they are constructed.
				hpmBrowser.attachBrowser();
				reportsBrowser.attachBrowser();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		selectDefaultTab();
	}

	/**
	 * Null checks are used instead of the flags because a panel exists only if some earlier
	 * configure call created it.
	 */
	public void clearData() {
		if (firewallStatsPanel != null) {
			firewallStatsPanel.clearData();
		}
		if (firewallDashboardPanel != null) {
			firewallDashboardPanel.stopLoading();
		}
		if (clusterStatsPanel != null) {
			// clusterFwStatsPanel is created in the same block as clusterStatsPanel, so it is
			// non-null whenever clusterStatsPanel is.
			clusterStatsPanel.clearData();
			clusterFwStatsPanel.clearData();
		}
		if (bladeStatsPanel != null) {
			bladeStatsPanel.clearData();
		}
		deviceDetailsPanel.releaseData();
		selectDefaultTab();
	}

	/**
	 * Only panels with an update or reload step are touched here; the cluster status and blade
	 * panels are refreshed only through applyData.
	 */
	public void refreshData(Firewall inst) {
		deviceDetailsPanel.refreshData(inst);
		if (firewallEnabled) {
			firewallStatsPanel.updateData(inst);
		}
		if (vpnEnabled) {
			firewallDashboardPanel.reloadAll(inst);
		}
		if (clusterEnabled) {
			clusterFwStatsPanel.updateData(inst);
		}
		if (asaFirepowerEnabled) {
			// A browser dashboard reloads only when it is the selected tab, so hidden browser tabs
			// are not reloaded.
			if (MainFrameController.getInstance().isRefreshNeeded()) {
				Component c = tabbedPane.getSelectedComponent();
				if (c == hpmBrowser) {
					hpmBrowser.showDashboard(DashboardPage.HPM);
				} else if (c == reportsBrowser) {
					reportsBrowser.showDashboard(DashboardPage.REPORTS);
				}
			} else if (MainFrameController.getInstance().getContextNavigator().getActiveContext() == "Home") {
				Component c = tabbedPane.getSelectedComponent();
				if (c == hpmBrowser) {
					hpmBrowser.showDashboard(DashboardPage.HPM);
				} else if (c == reportsBrowser) {
					reportsBrowser.showDashboard(DashboardPage.REPORTS);
				}
			}
		}
	}

	public ClusterStatusPanel getClusterStatusPanel() {
		// clusterStatsPanel is only ever assigned a ClusterStatusPanel, so the cast holds; it
		// returns null if cluster mode was never enabled.
		return (ClusterStatusPanel) clusterStatsPanel;
	}

	/**
	 * @return the blade traffic panel
	 */
	public BladeTrafficPanel getBladeTrafficPanel() {
		// bladeStatsPanel is only ever assigned a BladeTrafficPanel, so the cast holds; it returns
		// null if blade mode was never enabled.
		return (BladeTrafficPanel) bladeStatsPanel;
	}

	/**
	 * @return Returns the asaCxStatusPanel.
	 */
	public AsaCxStatusPanel getAsaCxStatusPanel() {
		return asaCxStatusPanel;
	}

	/**
	 * @return Returns the helpPanel.
	 */
	public HelpPanel getHelpPanel() {
		return helpPanel;
	}

	public DeviceDetailsPanel getDeviceDetailsPanel() {
		return this.deviceDetailsPanel;
	}

	/**
	 * @return Returns the csc home panel.
	 */
	public com.cisco.csc.gui.home.view.HomePanel getHomePanel() {
		return homePanel;
	}

	public boolean isFirstTabSelected() {
		// A tab count of zero means configure showed the device panel alone, which counts as the
		// first tab.
		return tabbedPane.getTabCount() == 0 || tabbedPane.getSelectedIndex() == 0;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		// The messages panel is shown only while the first tab, the device dashboard, is selected.
		MainFrameController.getInstance().getFrame().setPanelVisible("ASDM Messages",
				tabbedPane.getSelectedIndex() == 0);
		handleSelection(tabbedPane.getSelectedComponent());
		// Records the key from getPageKey after handleSelection, so a redirect made there is the
		// page that gets stored.
		MainFrameController.getInstance().rememberHomePage(getPageKey());
		if (helpPanel != null) {
			// Each status panel is loaded when its tab is selected and released or refreshed
			// otherwise, so only the visible one stays loaded.
			if (tabbedPane.getSelectedComponent() == helpPanel) {
				helpPanel.setResource(MainFrameController.currentDevice());
			} else {
				helpPanel.refresh();
			}
		}
		if (asaCxStatusPanel != null) {
			if (tabbedPane.getSelectedComponent() == asaCxStatusPanel) {
				asaCxStatusPanel.refresh(MainFrameController.currentDevice());
			} else {
				asaCxStatusPanel.release();
			}
		}
	}

	/**
	 * Selection priority is blade, then cluster, then device; selecting a tab fires stateChanged
	 * when the listener is attached.
	 */
	public void selectDefaultTab() {
		if (tabbedPane.getTabCount() == 0) {
			return;
		}
		if (bladeEnabled) {
			tabbedPane.setSelectedComponent(bladeStatsPanel);
		} else if (clusterEnabled) {
			tabbedPane.setSelectedComponent(clusterStatsPanel);
		} else {
			tabbedPane.setSelectedComponent(deviceDetailsPanel);
		}
	}

	@Override
	public void showLocation(String location) {

	}

	@Override
	public String getCurrentPath() {
		// Gives a two-level path, joined by '!', only when context type 2 has the IPS home panel
		// selected; every other case returns just Home.
		if (AsdmDeviceUtils.getContextType() == 2
				&& tabbedPane.getSelectedComponent().equals(
						IpsSensorManager.getInstance(managerApplet).getHomePanel())) {
			return "Home!" + "Intrusion Prevention";
		} else {
			return "Home";
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * Checks the selected tab against each panel in turn and returns the first matching key, with
	 * con_home when nothing matches; both browser tabs share Sensor_Page.
	 */
	public String getPageKey() {
		Component c = tabbedPane.getSelectedComponent();
		if (c == this.deviceDetailsPanel) {
			return "con_home";
		} else if (c == this.homePanel && this.homePanel != null) {
			return "con_content_security";
		} else if (c == this.firewallStatsPanel) {
			return "con_firewall_dashboard";
		} else if (c == IpsSensorManager.getInstance(managerApplet).getHomePanel()) {
			return "con_intrusion_prevention";
		} else if (c == this.clusterStatsPanel) {
			return "con_cluster_dashboard";
		} else if (c == this.clusterFwStatsPanel) {
			return "con_cluster_firewall_dashboard";
		} else if (c == this.bladeStatsPanel) {
			return "con_blade_dashboard";
		} else if (c == this.asaCxStatusPanel) {
			return "con_asacx_status";
		} else if (c == this.helpPanel) {
			return "con_asasfr_status";
		} else if (c == this.hpmBrowser || c == reportsBrowser) {
			return "Sensor_Page";
		}
		return "con_home";
	}
}
