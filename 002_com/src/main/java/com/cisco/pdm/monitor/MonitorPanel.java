/*
 * Hosts the Monitoring tabs and drives the statistics session that feeds them. The fixed tabs are
 * interfaces, routing, properties and logging; VPN, botnet filter, IPS sensor, cluster, blade,
 * Trend Micro and FirePOWER tabs are added depending on feature, product and platform checks.
 * loadMonitoring is the entry point. It either builds the tabs through buildPanels or reattaches
 * the existing panels to a new GraphSelectionPanel, then resets caches, sets the active panel,
 * registers listeners and starts the session. refreshPanels pushes a device to each panel and
 * restarts the session when the log state changed or a status event asked for a refresh.
 * stopMonitoring and releaseResources shut the session down. Optional panels are guarded by
 * feature, product or null checks wherever they are used.
 */
package com.cisco.pdm.monitor;

import com.cisco.firepower.FirepowerMonitoringPanel;
import com.cisco.gui.common.panels.CommandPanel;
import com.cisco.pdm.PdmApplet;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.metrics.Probe;
import com.cisco.pdm.stats.StatsCache;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.stats.StatsTask;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.IpsMonitorPanel;
import com.cisco.pdm.ui.IpsSensorManager;
import com.cisco.pdm.ui.StatusPanel;
import com.cisco.pdm.ui.TrendCscController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.log.viewer.LogViewer;
import com.cisco.pdm.ui.tabs.TabbedContainer;
import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.filesystem.Log;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class MonitorPanel extends TabbedContainer implements Probe
{    

    public static final String FIREPOWER_TITLE = "ASA FirePOWER Monitoring";

    public static final String SEPARATOR = "!";

    public MonitorPanel(ManagerApplet configcontext)
    {
	// The name joins "Context" and MONITORING with no "!" separator, giving "ContextMonitoring"
	// while MONITORING holds its default.
	super("Context" + MONITORING, configcontext);
	refreshPending = false;
	initialized = false;
	vpnEnabled = false;
    }


    public void buildPanels(Firewall firewall)
    {
	// Each panel gets this prefix, "Context!Monitoring!" by default, for its navigation path.
	String path = "Context!" + MONITORING + "!";
	// Clears existing tabs so a rebuild replaces the old panels instead of adding beside them.
	removeAllTabs();
	interfacesPanel = new RoutingMonitorPanel(INTERFACES, path, getContext());
	routingPanel = new RoutingProtocolTabs(ROUTING, path, getContext());
	propertiesPanel = new MonitorTree(PROPERTIES, path, getContext());
	loggingPanel = new RealTimeLogPanel(LOGGING, path, getContext());
	vpnPanel = new VpnMonitorPanel(VPN, path, getContext());
	// Every panel built below is attached to this one graph pane, which is recreated on each
	// build.
	mainPane = new GraphSelectionPanel();
	mainPane.setBounds(0, 0, 575, 470);
	addTab(INTERFACES, IconResources.INTERFACES_ICON, interfacesPanel, 'I');
	interfacesPanel.attachTo(mainPane);
	if (firewall.isFeatureEnabled(222))
	{
	    addTab("VPN", IconResources.VPN_ICON, vpnPanel, 'N');
	    vpnPanel.attachTo(mainPane);
	}
	if (firewall.isFeatureEnabled(143)) {
	    botnetPanel = new BotnetPanel(BOTNET_TRAFFIC_FILTER, path, getContext());
	    addTab(BOTNET_TRAFFIC_FILTER, IconResources.VPN_ICON, botnetPanel, 'B');
	    botnetPanel.attachTo(mainPane);
	}
	// For product type 2 the IPS sensor's monitor panel becomes a tab. It is given the sensor's
	// name, the same name checkTabSwitch later uses to find its tab index.
	if (AsdmDeviceUtils.getProductType() == 2) {
	    String sensor = AsdmDeviceUtils.getSensorName();
	    IpsSensorManager.getInstance(getContext()).getMonitorPanel().setName(sensor);
	    addTab(AsdmDeviceUtils.getSensorName(), IconResources.IPS_ICON, IpsSensorManager.getInstance(getContext()).getMonitorPanel(), 'P');
	}
	// The routing tab is placed here so it appears before the cluster, blade, Trend Micro and
	// FirePOWER tabs, but it is attached to the graph pane further down.
	addTab(ROUTING, IconResources.ROUTING_ICON, routingPanel, 'R');
	if (isClusterEnabled()) {
	    clusterPanel = new ClusterMenu(ASA_CLUSTER, path, getContext());
	    addTab(ASA_CLUSTER, IconResources.CLUSTER_ICON, clusterPanel, 'C');
	    clusterPanel.attachTo(mainPane);
	}

	if (isBladeEnabled()) {
	    bladePanel = new SystemGraphsNode(BLADE, path, getContext());
	    addTab(BLADE, IconResources.CLUSTER_ICON, bladePanel, 'A');
	    bladePanel.attachTo(mainPane);
	}

	if (AsdmDeviceUtils.getProductType() == 1) {
	    trendMicroPanel = TrendCscController.getInstance(getContext());
	    addTab("Trend Micro Content Security", IconResources.TREND_MICRO_ICON,
		trendMicroPanel.getSetupPanel(), 'E');
	    trendMicroPanel.getSetupPanel().setPathPrefix(path);
	    trendMicroPanel.getSetupPanel().attachTo(mainPane);
	}

	// The FirePOWER tab is added only when FirePOWER is enabled and the main window allows saving.
	// If construction fails, the message is printed and the tab is left out.
	if (Log.isFirepowerEnabled() && AsdmMainWindow.getMainWindow().shouldEnableSave()) {
	    // Add FirePOWER Monitoring panel
	    try {
		firepowerPanel = new FirepowerMonitoringPanel(FIREPOWER_TITLE, path, getContext());
		if (firepowerPanel != null) {
		    addFirepowerTab(FIREPOWER_TITLE, true);
		}
	    } catch (Exception e) {
		System.out.println(e.getMessage());
	    }		
	}
	routingPanel.attachTo(mainPane);
	addTab(PROPERTIES, IconResources.PROPERTIES_ICON, propertiesPanel, 'O');
	propertiesPanel.attachTo(mainPane);
	addTab(LOGGING, IconResources.LOGGING_ICON, loggingPanel, 'L');
	loggingPanel.attachTo(mainPane);
	// Lays out the newly added tabs.
	validate();
    }

    /**
     * Passing false, or calling this while saving is disabled, removes any tab with that name
     * instead of adding one.
     */
    public void addFirepowerTab(String tabName, boolean allow) {
	if (allow && AsdmMainWindow.getMainWindow().shouldEnableSave()) {
	    addImageTab(tabName, new ImageIcon(IconResources.getResource("asafirepower/sensor_monitoring__24.png")), 
		firepowerPanel, 'S');
	} else {
	    removeTab(tabName);
	}
    }

    public void loadMonitoring(Firewall firewall, boolean generateTree)
    {
	Log.print((new StringBuilder()).append("monitoring initialized...").toString(), 2);

	// VPN stays off on the FWSM family and on legacy ASA SM. Later VPN calls also require the VPN
	// feature check.
	vpnEnabled = !firewall.isFwsmFamily() && !firewall.isLegacyAsaSm();

	// The session is created once and reused until releaseResources clears it.
	if(monitorSession == null)
	    monitorSession = StatsRegistry.forDatabase(firewall.getDatabase());

	// The snapshot taken here is what refreshPanels compares against to detect a change of log
	// state.
	savedState = Log.getCurrentState();
	boolean firewallChanged = true;
	
	// When already initialized and no tree rebuild is requested, the existing panels are kept and
	// attached to a fresh graph pane. firewallChanged is then false, so the previously selected
	// tab is selected again at the end.
	if (initialized && !generateTree)
	{
	    firewallChanged = false;
	    mainPane = new GraphSelectionPanel();
	    mainPane.setBounds(0, 0, 575, 470);
	    interfacesPanel.attachTo(mainPane);
	    routingPanel.attachTo(mainPane);
	    if (clusterPanel != null && isClusterEnabled()) {
		clusterPanel.attachTo(mainPane);
	    }
	    if (bladePanel != null && isBladeEnabled()) {
		bladePanel.attachTo(mainPane);
	    }
	    if (true == vpnEnabled && firewall.isFeatureEnabled(222))
		vpnPanel.attachTo(mainPane);
	    propertiesPanel.attachTo(mainPane);
	    loggingPanel.attachTo(mainPane);
	    if (botnetPanel != null && firewall.isFeatureEnabled(143))
		botnetPanel.attachTo(mainPane);
	}
	else
	    buildPanels(firewall);

	// The shared stats cache is cleared before each panel resets its own cache against the
	// firewall.
	StatsCache.clear();
	interfacesPanel.resetCache(firewall);
	routingPanel.resetCache(firewall);
	if (true == vpnEnabled && firewall.isFeatureEnabled(222))
	    vpnPanel.resetCache(firewall);
	if (clusterPanel != null && isClusterEnabled()) {
	    clusterPanel.resetCache(firewall);
	}
	if (bladePanel != null && isBladeEnabled()) {
	    bladePanel.resetCache(firewall);
	}
	propertiesPanel.resetCache(firewall);
	loggingPanel.resetCache(firewall);
	if (botnetPanel != null && firewall.isFeatureEnabled(143))
	    botnetPanel.resetCache(firewall);

	// The Trend Micro setup panel is reset with null and attached here on every load, because the
	// reuse branch above does not attach it.
	if (AsdmDeviceUtils.getProductType() == 1) {
	    BaseTreeMenu trendpanel = trendMicroPanel.getSetupPanel();
	    trendpanel.resetCache(null);

	    trendpanel.attachTo(mainPane);
	}
	if (Log.isFirepowerEnabled() && firepowerPanel != null) {
	    firepowerPanel.resetCache(firewall);
	}

	setActive(firewall);
	// Permissions and the initial Interfaces tab are applied only on the first load or when the
	// tree is rebuilt.
	if (!initialized || generateTree)
	{
	    initialized = true;
	    setPermissions();
	    setInitialTab(INTERFACES);
	}

	monitorSession.addListener(this);
	monitorSession.addListener(StatusPanel.getInstance());

	// A new task is made on each load; stopMonitoring cancels the one stored last.
	monitorTask = new StatsTask(monitorSession);
	monitorSession.start();
	// Reselecting the current tab makes it reload its view against the restarted session.
	if (!firewallChanged)
	    selectTab(getSelectedTabName());
    }

    public void setPermissions()
    {
	// The flag passed to every panel is whether the main window is in multi-context mode.
	boolean privileged = AsdmMainWindow.isMultiContextMode();
	Firewall device = AsdmMainWindow.getFirePowerDevice();
	propertiesPanel.setPermissions(privileged);
	interfacesPanel.setPermissions(privileged);
	routingPanel.setPermissions(privileged);
	loggingPanel.setPermissions(privileged);
	if (firepowerPanel != null && Log.isFirepowerEnabled())
	    firepowerPanel.setPermissions(privileged);		
	if (vpnPanel != null && true == vpnEnabled && device.isFeatureEnabled(222))	    
	    vpnPanel.setPermissions(privileged);
	if (clusterPanel != null && isClusterEnabled())
	    clusterPanel.setPermissions(privileged);
	if (botnetPanel != null && AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(143))
	    botnetPanel.setPermissions(privileged);
	if(AsdmDeviceUtils.getProductType() == 1)
	    TrendCscController.getInstance(getContext()).getSetupPanel().setPermissions(privileged);
    }

    /**
     * Only the interfaces panel starts active. The others become active when checkTabSwitch
     * selects their tab, if they are BaseTreeMenu instances.
     */
    public void setActive(Firewall device)
    {
	interfacesPanel.setActive(true);
	routingPanel.setActive(false);
	if (true == vpnEnabled && device.isFeatureEnabled(222))
	    vpnPanel.setActive(false);
	if (clusterPanel != null && isClusterEnabled()) {
	    clusterPanel.setActive(false);
	}
	if (bladePanel != null && isBladeEnabled()) {
	    bladePanel.setActive(false);
	}
	propertiesPanel.setActive(false);
	loggingPanel.setActive(false);
	if (botnetPanel != null && device.isFeatureEnabled(143))
	    botnetPanel.setActive(false);
    }

    public void refreshPanels(Firewall device)
    {
	interfacesPanel.applyContext(device);
	routingPanel.applyContext(device);
	if (true == vpnEnabled && device.isFeatureEnabled(222))
	    vpnPanel.applyContext(device);
	if (clusterPanel != null && isClusterEnabled()) {
	    clusterPanel.applyContext(device);
	}
	if (bladePanel != null && isBladeEnabled()) {
	    bladePanel.applyContext(device);
	}
	propertiesPanel.applyContext(device);
	loggingPanel.applyContext(device);
	if (botnetPanel != null && device.isFeatureEnabled(143))
	    botnetPanel.applyContext(device);
	if(firepowerPanel != null && 
	   AsdmMainWindow.getMainWindow().getNavigation().getCurrentName() == "Monitoring") {
	    firepowerPanel.applyContext(device);
	}
	// When the log state changed since the last snapshot, the graph pane is reconnected to its
	// manager and the session is stopped. It is then restarted just below.
	if (!savedState.equals(Log.getCurrentState()))
	{
	    savedState = Log.getCurrentState();
	    refreshPending = true;
	    mainPane.detachFromManager();
	    mainPane.connectManager();
	    monitorSession.setState(StatsRegistry.STATE_STOPPED);
	    monitorSession.setRunning(false);
	}
	// A pending refresh can come from the state change above, from a reconnect or refresh status,
	// or from releaseResources. It starts the session once and clears the flag.
	if (refreshPending)
	{
	    monitorSession.start();
	    refreshPending = false;
	}
    }

    /**
     * Each step is skipped when its object is null, so calling this before loadMonitoring does
     * nothing.
     */
    public void stopMonitoring()
    {
	if(mainPane != null)
	    mainPane.detachFromManager();

	if (monitorTask != null)
	{
	    monitorTask.cancel();
	}
	if (monitorSession != null)
	{
	    monitorSession.setState(StatsRegistry.STATE_STOPPED);
	    monitorSession.stop();
	}
    }

    /**
     * Removes both listeners, stops monitoring and drops the session and task. The next
     * loadMonitoring creates new ones, and refreshPending stays set.
     */
    public void releaseResources()
    {
	if (monitorSession != null)
	{
	    monitorSession.removeListener(this);
	    monitorSession.removeListener(StatusPanel.getInstance());
	}

	refreshPending = true;
	stopMonitoring();
	monitorSession = null;
	monitorTask = null;
    }


    /**
     * A tab change is allowed exactly when checkTabSwitch approves the new tab.
     */
    @Override
    protected boolean allowTabChange(Component oldTab, Component newTab)
    {
	if (!checkTabSwitch(newTab))
	    return false;
	else
	    return true;
    }

    @Override
    protected void onTabChanged(String newTabName)
    {
	super.onTabChanged(newTabName);

	Component currentTab = getSelectedTab();
	// Selecting the IPS sensor tab refreshes that panel's contents.
	if (IpsSensorManager.getInstance(getContext()).getMonitorPanel() != null
	    && currentTab == IpsSensorManager.getInstance(getContext()).getMonitorPanel()) {
	    ((IpsMonitorPanel) IpsSensorManager.getInstance(getContext()).getMonitorPanel()).refresh();
	}
	currentTab.repaint();
    }

    /**
     * Disables tab switching and shows a wait cursor while checking; every return path restores
     * the cursor and re-enables switching. It returns false only when the IPS sensor is not ready
     * or Trend Micro cannot proceed. An exception lets the switch go through.
     */
    public boolean checkTabSwitch(Component component)
    {
	Cursor orgCursor = getCursor();
	try {
	    setTabSwitchEnabled(false);
	    if (isVisible()) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	    }
	    if (AsdmDeviceUtils.getProductType() == 2 && component == IpsSensorManager.getInstance(getContext()).getMonitorPanel()) {
		if (!IpsSensorManager.getInstance(getContext()).isReady()) {
		    if (isVisible()) {
			setCursor(orgCursor);
		    }
		    setTabSwitchEnabled(true);
		    return false;
		}
		// On first entry the IPS tab's scroll pane has an empty viewport, so it is replaced with a
		// scroll pane that wraps the sensor tree.
		int tabIndex = getTabbedPane().indexOfTab(AsdmDeviceUtils.getSensorName());
		JTree tree = ((IpsMonitorPanel) component).getTree();
		JScrollPane scrollp =
		    (JScrollPane) getTabbedPane().getComponentAt(tabIndex);
		if (scrollp.getViewport().getView() == null)
		    getTabbedPane().setComponentAt(tabIndex, new JScrollPane(tree));
	    }
	    if (AsdmDeviceUtils.getProductType() == 1 && 
		component == trendMicroPanel.getSetupPanel()) {
		if(!trendMicroPanel.canProceed()) {
		    if (isVisible()) {
			setCursor(orgCursor);
		    }
		    setTabSwitchEnabled(true);
		    return false;
		}
	    }
	    if (component instanceof BaseTreeMenu) {
		BaseTreeMenu panel = (BaseTreeMenu) component;
		panel.setActive(true);
	    }
	    if (isVisible()) {
		setCursor(orgCursor);
	    }
	    setTabSwitchEnabled(true);
	    return true;
	} catch (Exception ex) {
	    if (isVisible()) {
		setCursor(orgCursor);
	    }
	    setTabSwitchEnabled(true);
	    return true;
	}
    }

    /**
     * A disconnect stops the session, shows the alert dialog and exits the applet. Reconnect and
     * refresh statuses only mark a pending refresh for refreshPanels, and an interface change
     * redraws the interface icons.
     */
    @Override
    public synchronized void statusChanged(int status)
    {
	if (status == StatsRegistry.STATUS_DISCONNECTED)
	{
	    monitorSession.stop();
	    MessageDialogs m = new MessageDialogs(Log.getMainFrame(), "*** " + AsdmDeviceUtils.getProductName() + " has been disconnected ***", ALERT_MESSAGE, 1, null);
	    m.setButtonText("Exit " + AsdmDeviceUtils.getProductName());
	    m.setVisible(true);
	    PdmApplet.getInstance().exitApplet();
	}
	else
	{
	    if (status == StatsRegistry.STATUS_RECONNECTED || status == StatsRegistry.STATUS_REFRESH)
		refreshPending = true;
	    else
	    if (status == StatsRegistry.STATUS_INTERFACES_CHANGED)
		interfacesPanel.refreshIcons();
	}
    }

    @Override
    public String getTitle()
    {
	return "Monitor Panel";
    }

    public void refreshMonitorPanel()
    {
	CommandPanel.refreshActive();
    }

    public void refresh()
    {
	selectTab(this.getSelectedTabName());
    }

    public void onComponentClosed(Component component) {
	if (getSelectedTab() == component)
	    selectTab(INTERFACES);
    }

    public void showInterfaces() {
	selectTab(INTERFACES);
    }

    public LogViewer getLogModel() {
	return loggingPanel.getLogViewer();
    }

    /**
     * Cluster and blade tabs each need both the platform flag and their own feature flag.
     */
    private boolean isClusterEnabled() {
	return FeatureFlags2.isPlatformSupported() && FeatureFlags2.isClusterSupported();
    }

    private boolean isBladeEnabled() {
	return FeatureFlags2.isPlatformSupported() && FeatureFlags2.isBladeSupported();
    }
    
    private GraphSelectionPanel mainPane;
    RoutingMonitorPanel interfacesPanel;
    RoutingProtocolTabs routingPanel;
    MonitorTree propertiesPanel;
    RealTimeLogPanel loggingPanel;
    VpnMonitorPanel vpnPanel;
    BotnetPanel botnetPanel;
    ClusterMenu clusterPanel;
    SystemGraphsNode bladePanel;
    TrendCscController trendMicroPanel;
    FirepowerMonitoringPanel firepowerPanel;
    private StatsRegistry monitorSession;
    private StatsTask monitorTask;
    private boolean refreshPending;
    private String savedState;
    /**
     * Built once when the class loads, from the product and device names available at that time.
     */
    private static final String ALERT_MESSAGE = "*** ALERT ***\n\n" + AsdmDeviceUtils.getProductName() + " received a message from the " + AsdmDeviceUtils.getDeviceName() + " device to disconnect.\n" + AsdmDeviceUtils.getProductName() + " will now exit.";
    /**
     * Not final, and read by the constructor and buildPanels to form tab paths.
     */
    public static String MONITORING = "Monitoring";
    public static final String CONTEXT = "Context";
    public static final String INTERFACES = "Interfaces";
    public static final String PROPERTIES = "Properties";
    public static final String LOGGING = "Logging";
    public static final String ROUTING = "Routing";
    public static final String VPN = "VPN";
    public static final String IPS = "IPS";
	public static final String BOTNET_TRAFFIC_FILTER = "Botnet Traffic Filter";
	public static final String ASA_CLUSTER = "ASA Cluster";
	public static final String BLADE = "Blade";
    private boolean initialized;
    public boolean vpnEnabled;
}
