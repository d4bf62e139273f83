/*
 * Builds the monitoring navigation tree for one device: pages for sessions, users, AAA servers,
 * CRLs and DNS cache backed by command objects, plus graph pages served by the shared graph owner
 * panel. Each page has a fixed slot numbered by the static counter. buildPanels fills the pathKeys
 * labels for those slots from device capabilities, initControls registers pages under the same
 * labels, and showPage swaps the content panel to the selected page. refreshTree switches the
 * failover graphs between fast and slow polling, and populate registers the graph sources in
 * AppState.entries. load has to run first, because it sets deviceData and creates the failover
 * status panel that these steps use.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.graph.BlocksMetrics;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.CpuMonitor;
import com.cisco.pdm.graph.GraphMonitor;
import com.cisco.pdm.graph.MemoryMetrics;
import com.cisco.pdm.graph.PerfmonGroup;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.GraphableIds;
import com.cisco.pdm.graph.XlateStatistics;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.ConnectionState;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.widgets.ExpandableTree;
import com.cisco.pdm.gui.context.FailoverPanel3;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Cursor;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeviceMonitorTabs extends BrowsePanel
{

    private SshSessionsPanel sshSessions = new SshSessionsPanel();
    private TelnetSessionsPanel2 telnetSessions = new TelnetSessionsPanel2();
    private AaaLockoutCommand lockedOutUsers = new AaaLockoutCommand();
    private UserLicensesPanel userLicensesPanel;
    private AsdmSessionsPanel httpsSessions = new AsdmSessionsPanel();
    private UserAuthPanel authenticatedUsers = new UserAuthPanel();
    private AaaServerPanel aaaServers = new AaaServerPanel();
    private CryptoCaPanel crlPanel = new CryptoCaPanel();
    private DnsHostsPanel dnsCachePanel = new DnsHostsPanel();
    private BlocksMetrics blocksPanel;
    private GraphMonitor failoverPanel = new GraphMonitor();
    private FailoverPanel3 failoverStatusPanel = null;

    /**
     * Static initializers run in textual order, so the indices below run from 0 (AAA servers) to
     * 20 (user licenses) and tabCounter ends at 21; inserting a line shifts every later index.
     */
    private static int tabCounter = 0;

    private static final int AAA_SERVERS_INDEX = tabCounter++;
    private static final int CRL_INDEX = tabCounter++;
    private static final int CONNECTION_GRAPHS_INDEX = tabCounter++;
    private static final int XLATES_INDEX = tabCounter++;
    private static final int PERFMON_INDEX = tabCounter++;
    private static final int DNS_CACHE_INDEX = tabCounter++;
    private static final int DEVICE_ACCESS_INDEX = tabCounter++;
    private static final int LOCKED_OUT_USERS_INDEX = tabCounter++;
    private static final int AUTHENTICATED_USERS_INDEX = tabCounter++;
    private static final int HTTPS_SESSIONS_INDEX = tabCounter++;
    private static final int SSH_SESSIONS_INDEX = tabCounter++;
    private static final int TELNET_SESSIONS_INDEX = tabCounter++;
    private static final int FAILOVER_INDEX = tabCounter++;
    private static final int FAILOVER_STATUS_INDEX = tabCounter++;
    private static final int FAILOVER_GRAPHS_INDEX = tabCounter++;
    private static final int IP_AUDIT_INDEX = tabCounter++;
    private static final int SYSTEM_GRAPHS_INDEX = tabCounter++;
    private static final int BLOCKS_INDEX = tabCounter++;
    private static final int CPU_INDEX = tabCounter++;
    private static final int MEMORY_INDEX = tabCounter++;
    private static final int USER_LICENSES_INDEX= tabCounter++;  
 
    private static final String SSH_SESSIONS_LABEL = "Secure Shell Sessions";
    private static final String TELNET_SESSIONS_LABEL = "Telnet Sessions";
    private static final String LOCKED_OUT_USERS_LABEL = "AAA Local Locked Out Users";
    private static final String USER_LICENSES_LABEL = "User Licenses";

    /**
     * Built once at class initialization from the product name, and used both as a pathKeys label
     * and as a page label.
     */
    private static final String HTTPS_SESSIONS_TAB =
	"HTTPS/" 
	+ FirewallUtils.getProductName() 
	+ " Sessions";

    private static final String AUTHENTICATED_USERS_LABEL = "Authenticated Users";
    private static final String AAA_SERVERS_LABEL = "AAA Servers";
    private static final String CRL_LABEL = "CRL";
    private static final String DNS_CACHE_LABEL = "DNS Cache";
    private static final String FAILOVER_LABEL = "Failover";
    private static final String FAILOVER_STATUS_SUFFIX = " Status";
    private static final String FAILOVER_GRAPHS_SUFFIX = " Graphs";
    private static final String DEVICE_ACCESS_LABEL = "Device Access";


    public DeviceMonitorTabs() {
	super();
	// One pathKeys slot per index constant; any slot that buildPanels leaves unset stays null.
	pathCount = tabCounter;
    }

    public void load(FirewallConfig  config) {
	pathKeys = new String[pathCount];
	deviceData = config;
	// initControls passes failoverStatusPanel to addActionPage, and the field starts out null, so
	// it is created here before the pages are added.
	failoverStatusPanel = new FailoverPanel3(false);
	super.load(config);
    }

    public void buildPanels() {
	// The three failover slots are filled only when the device reports feature 1; otherwise
	// pathKeys[FAILOVER_INDEX] stays null and refreshTree skips its failover handling.
	if ( deviceData.supportsFeature(1)) {
	    pathKeys[FAILOVER_INDEX] = FAILOVER_LABEL; 

	    pathKeys[FAILOVER_STATUS_INDEX] = FAILOVER_STATUS_SUFFIX;

	    pathKeys[FAILOVER_GRAPHS_INDEX] = FAILOVER_GRAPHS_SUFFIX;
	}

	pathKeys[SSH_SESSIONS_INDEX] = SSH_SESSIONS_LABEL;
	pathKeys[TELNET_SESSIONS_INDEX] = TELNET_SESSIONS_LABEL;
	pathKeys[LOCKED_OUT_USERS_INDEX] = LOCKED_OUT_USERS_LABEL;
	// The user licenses and authenticated users slots, and the IP audit slot further down, depend
	// on the inherited enabled flag.
	if (enabled) {
	    pathKeys[USER_LICENSES_INDEX] = USER_LICENSES_LABEL;
	    pathKeys[AUTHENTICATED_USERS_INDEX] = AUTHENTICATED_USERS_LABEL;
	}
	pathKeys[CRL_INDEX] = CRL_LABEL;
	pathKeys[HTTPS_SESSIONS_INDEX] = HTTPS_SESSIONS_TAB;
	pathKeys[AAA_SERVERS_INDEX] = AAA_SERVERS_LABEL;
	pathKeys[SYSTEM_GRAPHS_INDEX] = "System Resources Graphs";
	// Leading spaces are part of these labels and must match the labels given to addHiddenPage in
	// initControls exactly.
	pathKeys[BLOCKS_INDEX] = " Blocks";
	pathKeys[CPU_INDEX] = " CPU";
	pathKeys[MEMORY_INDEX] = " Memory";
	pathKeys[DNS_CACHE_INDEX] = DNS_CACHE_LABEL;
	pathKeys[CONNECTION_GRAPHS_INDEX] = "Connection Graphs";
	pathKeys[XLATES_INDEX] = " Xlates";
	pathKeys[PERFMON_INDEX] = " Perfmon";
	if (enabled) {
	    pathKeys[IP_AUDIT_INDEX] = "IP Audit";
	}
	pathKeys[DEVICE_ACCESS_INDEX] = DEVICE_ACCESS_LABEL;
    }


    public void refreshTree(FirewallConfig curDevice) {
	deviceData = curDevice;
	if (pathKeys[FAILOVER_INDEX] != null) {
	    // The node is looked up by the same label used in initControls. The off branch is taken
	    // when failover checking is disabled and the panel is hidden or offline. That setting
	    // comes from deviceData's timeout config if it has a root object, and otherwise from the
	    // current device, with no device counting as disabled. Every other case turns graphs on.
	    BrowsePanel.PageItem failoverNode =
		(BrowsePanel.PageItem) itemsByKey.get(pathKeys[FAILOVER_INDEX]);
	    // failover is inactive and the panel is hidden or the device is not reachable
	    if ((deviceData.getRootObject() != null
		 ? !deviceData.timeoutConfig.isFailoverCheckEnabled()
		 : !(AppContext.getDevice() != null
		     ? AppContext.getDevice().getRootObject().isFailoverCheckEnabled() : false))
		&& (!isShowing() || ConnectionState.isOffline(false))) {
		// GraphMonitor.graphsEnabled is static and changes only on a transition, so the icon and updates
		// switch once. Updates are started or stopped only when the panel has a window.
		if (GraphMonitor.graphsEnabled) {
		    GraphMonitor.graphsEnabled = false;
		    failoverNode.icon = PDMImages.failoverOff;
		    if (failoverPanel.getWindow() != null) {
			failoverPanel.setSlowPolling();
		    }
		}
	    }
	    else {
		if (!GraphMonitor.graphsEnabled) {
		    GraphMonitor.graphsEnabled = true;
		    failoverNode.icon = PDMImages.failoverOn;
		    if (failoverPanel.getWindow() != null) {
			failoverPanel.setFastPolling();
		    }
		}
	    }
	    if (owner.getSelectedGraphType() == failoverPanel) {
		owner.showGraphType(failoverPanel);
	    }
	}
	// The superclass refresh runs only after the failover node's icon and polling have been
	// updated.
	super.refreshTree(curDevice);
    }

    public void populate(FirewallConfig curDevice)  {
	// buildBlocksGraph must run before blocksPanel is added, because it creates that panel from
	// device output.
	AppState.entries.addElement(failoverPanel);
	AppState.entries.addElement(new XlateStatistics());
	AppState.entries.addElement(new PerfmonGroup());
	buildBlocksGraph();
	AppState.entries.addElement(blocksPanel);
	AppState.entries.addElement(new CpuMonitor());
	AppState.entries.addElement(new MemoryMetrics());
	AppState.entries.addElement(new GraphableIds());
    }

    private void buildBlocksGraph() {
	int count = 0;
	Vector sizes = new Vector();
	// Example: a header line, then lines starting with "256" and "1550", give count 2 and four
	// series: "Available 256 Byte Blocks" keyed ABLK256, "Used 256 Byte Blocks" keyed UBLK256, and
	// the same pair for 1550.
	String output = deviceData.executeCommand("show blocks");
	// With null or empty output, blocksPanel is not assigned.
	if (output != null && output.length() != 0) {
	    StringTokenizer lines = new StringTokenizer(output, "\n");
	    lines.nextToken(); // skip the header line
	    while (lines.hasMoreTokens()) {
		String line = lines.nextToken();
		// Only the first space-separated token of each line is kept, as the block size.
		sizes.addElement(new StringTokenizer(line, " ").nextToken());
		count++;
	    }
	    String[] labels = new String[count * 2];
	    String[] keys = new String[count * 2];
	    int i = 0;
	    int j = 0;
	    while (i < count * 2 && j < sizes.size()) {
		String size = sizes.elementAt(j++).toString();
		labels[i] = "Available " + size + " Byte Blocks";
		keys[i++] = "ABLK" + size;
		labels[i] = "Used " + size + " Byte Blocks";
		keys[i++] = "UBLK" + size;
	    }
	    blocksPanel = new BlocksMetrics(count * 2, labels, keys);
	}
    }

    public void initControls() {
	// addActionPage ties a label to a command whose view showPage displays; pages added with
	// addHiddenPage have no command here, so showPage serves them through the owner panel, except
	// for user licenses. A label given as the fourth argument names the parent node.
	addActionPage(AAA_SERVERS_LABEL, "monitor_aaa_servers", PDMImages.aaaSrvrs, null, aaaServers);
	addHiddenPage(DEVICE_ACCESS_LABEL, "", PDMImages.da_admin16b, null);
	addActionPage(LOCKED_OUT_USERS_LABEL, "lockout_users", PDMImages.adminSession, DEVICE_ACCESS_LABEL, lockedOutUsers);
	addActionPage(AUTHENTICATED_USERS_LABEL, "authenticated_users", PDMImages.authUsers, DEVICE_ACCESS_LABEL, authenticatedUsers);
	addActionPage(HTTPS_SESSIONS_TAB, "asdm_https_sessions", PDMImages.adminSession, DEVICE_ACCESS_LABEL, httpsSessions);
	addActionPage(SSH_SESSIONS_LABEL, "secure_shell_sessions", PDMImages.adminSession, DEVICE_ACCESS_LABEL, sshSessions);
	addActionPage(TELNET_SESSIONS_LABEL, "telnet_sessions", PDMImages.adminSession, DEVICE_ACCESS_LABEL, telnetSessions);
	addHiddenPage("Connection Graphs", "mon_connection_graphs", PDMImages.connections, null);
	addHiddenPage(" Xlates", "graphs_xlates", PDMImages.xlates, "Connection Graphs");
	addHiddenPage(" Perfmon", "graphs_perfmon", PDMImages.perfmon, "Connection Graphs");
	addHiddenPage(FAILOVER_LABEL, "failover-todo", PDMImages.failoverOn, null);
	addActionPage(FAILOVER_STATUS_SUFFIX, "failover_status", PDMImages.failoverOn, FAILOVER_LABEL, failoverStatusPanel);
	addHiddenPage(FAILOVER_GRAPHS_SUFFIX, "failover_graphs", PDMImages.failoverOn, FAILOVER_LABEL);
	if (enabled) {
	    addHiddenPage("IP Audit", "ip_audit", PDMImages.p_IPaudit_sign16, null);
	}
	addActionPage(CRL_LABEL, "crl", PDMImages.crl, null, crlPanel);
	addActionPage(DNS_CACHE_LABEL, "dns_cache", PDMImages.dns_cache, null, dnsCachePanel);
	addHiddenPage("System Resources Graphs", "Monitoring/sys_graphs.htm", PDMImages.systemGraphs, null);
	addHiddenPage(" Blocks", "system_graphs_blocks", PDMImages.blocks, "System Resources Graphs");
	addHiddenPage(" CPU", "system_graphs_cpu", PDMImages.cpu, "System Resources Graphs");
	addHiddenPage(" Memory", "system_graphs_memory", PDMImages.memory, "System Resources Graphs");
	// The user licenses page is added only for model number 501.
	if (deviceData.getModelNumber() == 501) {
	    addHiddenPage(USER_LICENSES_LABEL, "user_licenses", PDMImages.endStation16, null);
	}
	// The AAA servers page is the initial selection.
	selectedPath = pathKeys[AAA_SERVERS_INDEX];
    }

    public void showPage(ExpandableTree source, String path, Object selection, boolean reload) {
	if (path == null) {
	    return;
	}
	if (!canShow(path)) {
	    return;
	}
	// Predefined cursor 3 is the wait cursor and 0 the default. The content panel stays hidden
	// while its child is replaced and is shown again after validate.
	setCursor(Cursor.getPredefinedCursor(3));
	contentPanel.setVisible(false);
	contentPanel.removeAll();
	// The first match decides the page: a registered command's view, then the lazily created user
	// licenses panel, then the graph owner panel for every other path.
	AuthorizedCommand command = (AuthorizedCommand) actionsByPath.get(path);
	if (command != null) {
	    contentPanel.add(command.getView());
	    if (reload) {
		// With reload false the view keeps its last data and no command runs.
		command.execute();
	    }
	}
	else if (path.equalsIgnoreCase(USER_LICENSES_LABEL)) {
	    if (userLicensesPanel == null) {
		userLicensesPanel = new UserLicensesPanel();
		userLicensesPanel.setBounds(0, 0, 575, 470);
	    }
	    contentPanel.add(userLicensesPanel);
	    if (reload) {
		userLicensesPanel.licenseMonitor.update(userLicensesPanel);
	    }
	}
	else {
	    contentPanel.add(owner);
	    owner.addButton.setEnabled(false);
	}
	// A non-null selection makes the owner show and select the graph whose SampleHistoryBase is
	// the tree node's user object.
	if (selection != null) {
	    tea.set.TreeNode2 node = tree.findNode(path, false);
	    if (node != null) {
		owner.showGraphType((SampleHistoryBase) node.getUserObject());
		owner.setSelectedGraphType((SampleHistoryBase) node.getUserObject());
	    }
	}
	// currentPath changes only after a page is shown, so canShow can return the tree to the page
	// still on screen.
	currentPath = path;
	contentPanel.validate();
	contentPanel.setVisible(true);
	setCursor(Cursor.getPredefinedCursor(0));
    }

    public boolean canShow(String path) {
	// Any path containing the failover label is refused when the rule holder reports failover not
	// enabled, and the tree goes back to currentPath so the selected node matches the page still
	// shown.
	if (path.indexOf(FAILOVER_LABEL) != -1 && !deviceData.getRuleHolder().isFailoverEnabled()) {
	    String message = "The " + deviceData.getModelName()
		+ " does not have the Failover license.";
	    PromptDialog.displayMessage(com.cisco.pdm.cli.CliContext.getFrame(), message, 0);
	    tree.select(currentPath);
	    return false;
	}
	return true;
    }

}
