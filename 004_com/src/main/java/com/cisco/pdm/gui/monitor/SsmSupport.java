/*
 * Builds and drives the Monitoring card panel: it creates child panels for interfaces, routing,
 * properties and logging, plus a VPN panel, an IPS monitor panel or a content-security store when
 * the device and context index allow, and makes one GraphChooser the owner of them. initialize
 * must run first: it builds the panels once, loads the config into them, starts the shared poller
 * with the command lock's handler path and restores bookmarked graphs passed in by the browser.
 * Later, onConfigChanged and setMode3 react to config and poller events by refreshing panels or
 * restarting polling, while shutdown and restart tear the poller down again.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.util.ComponentUtils;
import com.cisco.pdm.PDMApplet;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.IDSWrapper;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.tabs.CardPanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.GraphFolder;
import com.cisco.pdm.graph.Labeled;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.StatusPoller;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.cli.CliParams;
import com.cisco.pdm.cli.CliParams;

import java.awt.Cursor;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

public class SsmSupport extends CardPanel implements Labeled {
    /**
     * Built once when the class loads, from the product and platform names. setMode3
     * shows it when the poller reports a disconnect.
     */
    private static final String ALERT_MESSAGE = "*** ALERT ***\n\n" +
                                                FirewallUtils.getProductName() +
                                                " received a message from the " +
                                                FirewallUtils.getPlatformName() +
                                                " device to disconnect.\n" +
                                                FirewallUtils.getProductName() +
                                                " will now exit.";
    /**
     * Poller obtained lazily in initialize; restart sets it back to null so the next initialize
     * fetches it again.
     */
    private Poller                    poller;
    private StatusPoller              statusPoller;
    /**
     * Set when the host changes, by restart, or when the poller reports KIND_INT or KIND_CHAR;
     * onConfigChanged then restarts polling and clears it.
     */
    private boolean                   refreshPending             = false;
    /**
     * Host seen at the last initialize or host switch; onConfigChanged compares it with
     * CliContext.getHost2 to detect a device change, so initialize must have set it first.
     */
    private String                    lastHost;
    private AppContext             parent;
    /**
     * Static, so every instance shares the same config; initialize and onConfigChanged write it
     * through this.config.
     */
    public static FirewallConfig      config;
    /**
     * Guards the one-time panel build, search-path registration and first navigation.
     */
    private boolean                   built                      = false;
    /**
     * True unless the current firewall is an FWSM platform; set in initialize before buildPanels
     * reads it.
     */
    public boolean                    vpnSupported               = false;
    /**
     * Owner of every child panel; initialize replaces it on a reload, so each panel's owner has to
     * be set again.
     */
    private GraphChooser              graphChooser;
    MonitoringPanel                   interfacesPanel;
    RoutingPanel                      routingPanel;
    DeviceMonitorTabs                 propertiesPanel;
    LogMonitoringPage                 loggingPanel;
    VpnStatusPanel                    vpnPanel;
    IDSWrapper                        idsWrapper;
    com.cisco.pdm.gui.SsmSupport   cscConnection;
    public static String              monitoringName             = "Monitoring";
    public static final String        PATH_SEPARATOR             = DMBrowser.PATH_SEPARATOR;
    public static final String        CONTEXT                    = "Context";
    public static final String        INTERFACES                 = "Interfaces";
    public static final String        PROPERTIES                 = "Properties";
    public static final String        LOGGING                    = "Logging";
    public static final String        ROUTING                    = "Routing";
    public static final String        VPN                        = "VPN";
    public static final String        IPS                        = "IPS";

    /**
     * Creates only the card container; panels are built later by initialize.
     */
    public SsmSupport() {
        super("Monitoring");
    }

    /**
     * Reads the static config and vpnSupported, so it relies on initialize having set both.
     * Context index 2 adds the IPS monitor panel, index 1 adds the content-security store, and any
     * other value adds neither.
     */
    public void buildPanels() {
        this.interfacesPanel = new MonitoringPanel();
        this.routingPanel = new RoutingPanel();
        this.propertiesPanel = new DeviceMonitorTabs();
        this.loggingPanel = new LogMonitoringPage();
        this.graphChooser = new GraphChooser();
        this.graphChooser.setBounds(0, 0, 575, 470);
        addPanelWithoutFont(INTERFACES, PDMImages.m_intreface24, PDMImages.m_intreface24,
                PDMImages.m_intreface24, this.interfacesPanel);
        this.interfacesPanel.setOwner(this.graphChooser);
        // The VPN tab is added only for a supported device that is neither transparent nor in run
        // mode two; otherwise vpnPanel stays null, which is why later methods test it for null.
        if ((this.vpnSupported == true) && (!config.isTransparentMode())
                && (!config.isRunModeTwo())) {
            this.vpnPanel = new VpnStatusPanel();
            addPanelWithoutFont(VPN, PDMImages.m_vpn24b, PDMImages.m_vpn24b, PDMImages.m_vpn24b,
                    this.vpnPanel);
            this.vpnPanel.setOwner(this.graphChooser);
        }
        if (FirewallUtils.getContextIndex() == 2) {
            this.idsWrapper = IDSWrapper.getInstance();
            addPanelWithoutFont(FirewallUtils.getIpsName(), PDMImages.m_ips24, PDMImages.m_ips24,
                    PDMImages.m_ips24, this.idsWrapper.getMonitorPanel());
        }
        if (FirewallUtils.getContextIndex() == 1) {
            this.cscConnection = com.cisco.pdm.gui.SsmSupport.getInstance();
            addPanel("Trend Micro Content Security", PDMImages.anti_virus24,
                    PDMImages.anti_virus24, PDMImages.anti_virus24, this.cscConnection.getStore(),
                    UiConstants.osDialogFont);
            this.cscConnection.getStore().setOwner(this.graphChooser);
        }
        addPanelWithoutFont(ROUTING, PDMImages.m_routing24, PDMImages.m_routing24,
                PDMImages.m_routing24, this.routingPanel);
        this.routingPanel.setOwner(this.graphChooser);
        addPanelWithoutFont(PROPERTIES, PDMImages.m_admin24, PDMImages.m_admin24,
                PDMImages.m_admin24, this.propertiesPanel);
        this.propertiesPanel.setOwner(this.graphChooser);
        addPanelWithoutFont(LOGGING, PDMImages.m_logging24, PDMImages.m_logging24,
                PDMImages.m_logging24, this.loggingPanel);
        this.loggingPanel.setOwner(this.graphChooser);
        validate();
    }

    /**
     * The first call builds the panels; any later call keeps them, attaches them to a fresh
     * GraphChooser and marks the reload. Either way each panel loads the config and states are
     * reset, then both listeners are passed to the poller, polling starts and bookmarks are
     * applied; a reload finally returns to the last shown panel.
     */
    public void initialize(FirewallConfig config) {
        boolean parentReloaded = false;
        CliContext.logDebugAt("monitoring initialized..", 2);
        this.config = config;
        // Support is taken from the current firewall, not from the config argument.
        this.vpnSupported = (!FirewallConfig.getCurrentFirewall().isFwsmPlatform());
        if (this.poller == null) {
            this.poller = Poller.getInstance();
        }
        this.lastHost = CliContext.getHost2();
        if (!this.built) {
            buildPanels();
        } else {
            parentReloaded = true;
            // Without re-pointing each owner below, the panels would keep referring to the
            // discarded chooser.
            this.graphChooser = new GraphChooser();
            this.graphChooser.setBounds(0, 0, 575, 470);
            this.interfacesPanel.setOwner(this.graphChooser);
            this.routingPanel.setOwner(this.graphChooser);
            if ((this.vpnSupported == true) && (this.vpnPanel != null)
                    && (!this.config.isTransparentMode())
                    && (!this.config.isRunModeTwo())) {
                this.vpnPanel.setOwner(this.graphChooser);
            }
            this.propertiesPanel.setOwner(this.graphChooser);
            this.loggingPanel.setOwner(this.graphChooser);
        }
        this.interfacesPanel.load(this.config);
        this.routingPanel.load(this.config);
        if ((this.vpnSupported == true) && (this.vpnPanel != null)
                && (!this.config.isTransparentMode())
                && (!this.config.isRunModeTwo())) {
            this.vpnPanel.load(this.config);
        }
        this.propertiesPanel.load(this.config);
        this.loggingPanel.load(this.config);
        resetPanelStates();
        // Path registration and the jump to Interfaces happen only on the first call.
        if (!this.built) {
            this.built = true;
            registerPaths();
            navigateOnce(INTERFACES);
        }
        this.poller.matches(this);
        this.poller.matches(StatusBar.peekInstance());
        this.statusPoller = new StatusPoller(this.poller);
        String cmdLock = AppContext.getDevice().getCommandLock().getHandlerPath();
        // Polling is keyed to the device command lock's handler path; onConfigChanged starts it
        // again with the same kind of path.
        this.poller.start(cmdLock);
        loadBookmarkGraphs();
        if (parentReloaded == true) {
            navigateTo(getLastName(), true);
        }
    }

    /**
     * baseName is always Context, Monitoring and the tab joined by PATH_SEPARATOR; contextName
     * drops the Context prefix unless context mode is on, when both names match. For example,
     * outside context mode Logging registers Monitoring<sep>Logging against
     * Context<sep>Monitoring<sep>Logging. The IPS entry is only stored in static IDSWrapper
     * fields.
     */
    public void registerPaths() {
        String baseName = CONTEXT + PATH_SEPARATOR + monitoringName + PATH_SEPARATOR;
        String contextName = monitoringName + PATH_SEPARATOR;
        if (AppContext.isContextMode()) {
            contextName = CONTEXT + PATH_SEPARATOR + monitoringName + PATH_SEPARATOR;
        }
        this.propertiesPanel.registerSearch(contextName + PROPERTIES, baseName + PROPERTIES);
        this.interfacesPanel.registerSearch(contextName + INTERFACES, baseName + INTERFACES);
        this.routingPanel.registerSearch(contextName + ROUTING, baseName + ROUTING);
        this.loggingPanel.registerSearch(contextName + LOGGING, baseName + LOGGING);
        if (this.vpnPanel != null) {
            this.vpnPanel.registerSearch(contextName + VPN, baseName + VPN);
        }
        if (FirewallUtils.getContextIndex() == 2) {
            IDSWrapper.strMonitorPath = contextName + IPS;
            IDSWrapper.strMonitorLink = baseName + IPS;
        } else if (FirewallUtils.getContextIndex() == 1) {
            com.cisco.pdm.gui.SsmSupport.getInstance().getStore()
                    .registerSearch(contextName + "Trend Micro Content Security",
                            baseName + "Trend Micro Content Security");
        }
    }

    /**
     * Only the interfaces panel is shown as selected; all others are reset to unselected.
     */
    public void resetPanelStates() {
        this.interfacesPanel.selectAndShow(true);
        this.routingPanel.selectAndShow(false);
        if ((this.vpnSupported == true) && (this.vpnPanel != null)
                && (!config.isTransparentMode())
                && (!config.isRunModeTwo())) {
            this.vpnPanel.selectAndShow(false);
        }
        this.propertiesPanel.selectAndShow(false);
        this.loggingPanel.selectAndShow(false);
    }

    /**
     * After every panel refreshes its tree, a changed host unsubscribes and resubscribes the graph
     * store, notifies listeners with KIND_CONST and stops polling, then sets refreshPending so the
     * block below restarts polling at once. A pending flag left by setMode3 or restart is also
     * consumed here.
     */
    public void onConfigChanged(FirewallConfig cfg) {
        this.config = cfg;
        AppState.dataSource = config;
        this.interfacesPanel.refreshTree(this.config);
        this.routingPanel.refreshTree(this.config);
        if ((this.vpnSupported == true) && (this.vpnPanel != null)
                && (!this.config.isTransparentMode())
                && (!this.config.isRunModeTwo())) {
            this.vpnPanel.refreshTree(this.config);
        }
        this.propertiesPanel.refreshTree(this.config);
        this.loggingPanel.refreshTree(this.config);
        if (!this.lastHost.equals(CliContext.getHost2())) {
            this.lastHost = CliContext.getHost2();
            this.refreshPending = true;
            this.graphChooser.unsubscribeGraphStore();
            this.graphChooser.subscribeGraphStore();
            this.poller.notifyListeners(Poller.KIND_CONST);
            this.poller.stopPolling(false);
        }
        if (this.refreshPending) {
            String cmdLock = AppContext.getDevice().getCommandLock().getHandlerPath();
            this.poller.start(cmdLock);
            this.refreshPending = false;
        }
    }

    /**
     * Every step is null-checked, so it can run before initialize or after restart without
     * touching unset members.
     */
    public void shutdown() {
        if (this.graphChooser != null) {
            this.graphChooser.unsubscribeGraphStore();
        }
        if (this.statusPoller != null) {
            this.statusPoller.stop();
        }
        if (this.poller != null) {
            this.poller.notifyListeners(Poller.KIND_CONST);
            this.poller.stopPolling();
            this.poller.resetInstance();
        }
    }

    /**
     * Marks a refresh as pending, shuts polling down and drops both poller references; the pending
     * flag is consumed by the next onConfigChanged.
     */
    public void restart() {
        this.poller.isCompatible(StatusBar.peekInstance());
        this.refreshPending = true;
        shutdown();
        this.poller = null;
        this.statusPoller = null;
    }

    /**
     * Returns null for null or blank input; otherwise URL-decodes, splits on CliParams.AMP and
     * keeps the text after the first EQUALS of each token. A GT token fills row 0 column 0 with
     * the title; each GN token starts the next row from 1 with a graph name, and later GI and GV
     * tokens fill columns 1 and 2 of that row. For example title, name, tab, status gives row 0 =
     * {title}, row 1 = {name, tab, status}; GI or GV tokens seen before any GN land in row 0.
     */
    private String[][] parseBookmarkParams(String myParams) {
        if ((myParams == null) || (myParams.trim().length() <= 0)) { return null; }
        String bookMarkParams[][] = new String[5][3];
        String st = "";
        int bmCount = 0;
        String decodeParam = ComponentUtils.urlDecode(myParams);
        StringTokenizer bmtok = new StringTokenizer(decodeParam, CliParams.AMP);
        while (bmtok.hasMoreTokens()) {
            st = bmtok.nextToken();
            if (st.indexOf(CliParams.PARAM_GT) >= 0) {
                bookMarkParams[0][0] = st.substring(st.indexOf(CliParams.EQUALS) + 1, st.length());
                continue;
            }
            if (st.indexOf(CliParams.PARAM_GN) >= 0) {
                bmCount++;
                bookMarkParams[bmCount][0] =
                        st.substring(st.indexOf(CliParams.EQUALS) + 1, st.length());
                continue;
            }
            if (st.indexOf(CliParams.PARAM_GI) >= 0) {
                bookMarkParams[bmCount][1] =
                        st.substring(st.indexOf(CliParams.EQUALS) + 1, st.length());
                continue;
            }
            if (st.indexOf(CliParams.PARAM_GV) >= 0) {
                bookMarkParams[bmCount][2] =
                        st.substring(st.indexOf(CliParams.EQUALS) + 1, st.length());
            }
        }
        return (bookMarkParams);
    }

    /**
     * Returns the trimmed text before the first comma, for example "outside, bytes" gives
     * "outside"; null, empty, comma-free input or a leading comma gives "".
     */
    private String extractBookmarkName(String s) {
        if ((s == null) || (s.length() == 0)) { return (""); }
        int ix = s.indexOf(",");
        if (ix <= 0) { return (""); }
        return (s.substring(0, ix).trim());
    }

    /**
     * Does nothing without a frame or bookmark parameters. Each named bookmark row is looked up by
     * name: misses are flagged in failedToGet and listed in one message, while hits are added to
     * the chooser. If at least one graph loaded, a window is chosen and shown and the saved status
     * and tab are applied to its graphs.
     */
    public void loadBookmarkGraphs() {
        if (CliContext.getFrame() == null) { return; }
        String bookMarkParams[][] = null;
        boolean failedToGet[] = new boolean[5];
        String notLoadedGraphs = null;
        boolean ifGraphLoaded = false;
        try {
            String params = (String) CliParams.invokeBrowser("getBookMarkParameters", (Object[]) null);
            if ((params == null) || (params.trim().length() < 1)) { return; }
            bookMarkParams = parseBookmarkParams(params);
            if (bookMarkParams == null) { return; }
            // Row 0 holds only the window title, so graph rows are 1 to 4.
            for (int i = 1; i < 5; i++) {
                if (bookMarkParams[i][0] == null) {
                    continue;
                }
                SampleHistoryBase history = AppState.findByName(extractBookmarkName(bookMarkParams[i][0]));
                if (history == null) {
                    failedToGet[i] = true;
                    if (notLoadedGraphs == null) {
                        notLoadedGraphs = " \"" + bookMarkParams[i][0] + "\"";
                    } else {
                        notLoadedGraphs = notLoadedGraphs + ", \"" + bookMarkParams[i][0] + "\"";
                    }
                } else {
                    this.graphChooser.setSelectedGraphType(history);
                    this.graphChooser.addGraphs(new String[] { bookMarkParams[i][0] }, true);
                    ifGraphLoaded = true;
                }
            }
            if (notLoadedGraphs != null) {
                PromptDialog.displayMessage(
                        this,
                        FirewallUtils.getProductName()
                                + " failed to load the bookmark graph ("
                                + notLoadedGraphs
                                + ")"
                                + ".  Please make sure that the interfaces in those graphs are up and running correctly.",
                        3);
            }
            if (ifGraphLoaded == false) { return; }
            // append a counter to the bookmark title until the chooser accepts the name
            String windowName = bookMarkParams[0][0];
            // With title T the names tried are T, then T - 1, T - 2 and so on.
            int j = 0;
            while (!this.graphChooser.windowExists(windowName)) {
                j++;
                windowName = bookMarkParams[0][0] + " - " + String.valueOf(j);
            }
            // Events are suppressed only around selectEntry; showGraphs is then called directly
            // with a synthetic event of id 100.
            GraphChooser.suppressEvents = true;
            this.graphChooser.windowNameField.selectEntry(windowName);
            GraphChooser.suppressEvents = false;
            this.graphChooser.showGraphs(new ActionEvent(this, 100, "bookmark"));
            GraphFolder graphs[] = this.graphChooser.getWindowGraphs(windowName);
            GraphFolder mg = null;
            int k = -1;
            // l walks bookmark rows 1 to 4 while k advances only for rows whose graph loaded, so
            // graphs[k] pairs with the k-th loaded bookmark. For example, if row 2 failed, row 1
            // maps to graphs[0] and row 3 to graphs[1]. A missing status or tab returns early,
            // leaving later graphs untouched, and the loop stops once k reaches the last graph.
            for (int l = 0; (graphs != null) && (l < 4) && (k < graphs.length - 1); l++) {
                if (failedToGet[(l + 1)] != true) {
                    k++;
                    if (bookMarkParams[(l + 1)][2] == null) { return; }
                    // A non-numeric value throws NumberFormatException, which the catch below
                    // turns into the generic failure message.
                    Integer graphStatus = new Integer(bookMarkParams[(l + 1)][2]);
                    graphs[k].setStatusValue(graphStatus);
                    if (bookMarkParams[(l + 1)][1] == null) { return; }
                    Integer graphTab = new Integer(bookMarkParams[(l + 1)][1]);
                    graphs[k].selectTab(graphTab);
                    graphs[k].setStatusMessage("Please wait...");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PromptDialog.displayMessage(
                    this,
                    FirewallUtils.getProductName() + " failed to load the bookmarked graphs."
                            + " Please make sure that the interfaces in following graphs " + " are "
                            + "up and running correctly.", 3);
        }
    }

    /**
     * Stops if no panel is current; if the selected panel is refused the navigator is refreshed
     * and nothing is shown. Otherwise the current panel is shown, and the IPS monitor panel also
     * fetches its content.
     */
    public void onValueChanged(String id, Object value) {
        super.onValueChanged(id, value);
        Panel currentPanel = getCurrentPanel();
        Panel selPanel = getSelectedPanel();
        if (currentPanel == null) { return; }
        if (canSelectPanel(selPanel) == false) {
            refreshNavigator();
            return;
        }
        showCurrent();
        if ((this.idsWrapper != null) && (getCurrentPanel() == this.idsWrapper.getMonitorPanel())) {
            this.idsWrapper.fetchCurrentMonitorPanel();
        }
    }

    /**
     * Navigation is disabled and a wait cursor shown while checks run; each path, including the
     * exception path, restores the cursor and re-enables navigation. The IPS panel is refused when
     * enterIDS fails under context index 2, and the content-security store when canProceed fails
     * under index 1; a BrowsePanel is selected and shown before accepting. An exception still
     * yields true.
     */
    public boolean canSelectPanel(Panel opt) {
        Cursor cr = getCursor();
        try {
            setNavEnabled(false);
            if (isVisible()) {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
            if ((FirewallUtils.getContextIndex() == 2) && (opt == this.idsWrapper.getMonitorPanel())
                    && (!this.idsWrapper.enterIDS())) {
                if (isVisible()) {
                    setCursor(cr);
                }
                setNavEnabled(true);
                return false;
            }
            if ((FirewallUtils.getContextIndex() == 1) && (opt == this.cscConnection.getStore())
                    && (!this.cscConnection.canProceed())) {
                if (isVisible()) {
                    setCursor(cr);
                }
                setNavEnabled(true);
                return false;
            }
            if (opt instanceof BrowsePanel) {
                ((BrowsePanel) opt).selectAndShow(true);
            }
            if (isVisible()) {
                setCursor(cr);
            }
            setNavEnabled(true);
            return true;
        } catch (Exception e) {
            if (isVisible()) {
                setCursor(cr);
            }
            setNavEnabled(true);
        }
        return true;
    }

    /**
     * KIND_DOUBLE stops polling, shows the disconnect alert and exits once setVisible returns;
     * KIND_INT and KIND_CHAR only mark a refresh as pending; KIND_BYTE redraws interface graph
     * images; any other mode is ignored.
     */
    public synchronized void setMode3(int mode) {
        if (mode == Poller.KIND_DOUBLE) {
            this.poller.stopPolling();
            PromptDialog pd = new PromptDialog(CliContext.getFrame(), "*** "
                    + FirewallUtils.getProductName() + " has been disconnected ***", ALERT_MESSAGE,
                    1);
            pd.setOkLabel("Exit " + FirewallUtils.getProductName());
            pd.setVisible(true);
            PDMApplet.getInstance().exitPDM();
        } else if ((mode == Poller.KIND_INT) || (mode == Poller.KIND_CHAR)) {
            this.refreshPending = true;
        } else if (mode == Poller.KIND_BYTE) {
            this.interfacesPanel.refreshGraphImages();
        }
    }

    public String getClientName() {
        return "Monitor Panel";
    }

    /**
     * Delegates to AuthorizedCommand's static cancelTask, so the cancel does not go through this
     * panel's own children.
     */
    public void cancelPending() {
        AuthorizedCommand.cancelTask();
    }

    public void reselectLast() {
        navigateTo(getLastName(), true);
    }

    /**
     * Leaves the IPS monitor panel for Interfaces; reads idsWrapper, which buildPanels sets only
     * under context index 2.
     */
    public void selectInterfacesIfMonitor() {
        if (getCurrentPanel() == this.idsWrapper.getMonitorPanel()) {
            navigateTo(INTERFACES, true);
        }
    }
}
