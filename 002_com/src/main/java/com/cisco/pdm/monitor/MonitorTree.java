/*
 * Fills the Monitor view's navigation tree and registers the statistics graphs behind its graph
 * nodes. populateMonitorTree first registers fixed graphs in StatsRegistry.graphables. It then
 * probes the device with CLI commands to size the blocks, processor, core and temperature graphs.
 * Finally it adds group, panel and graph nodes, each depending on feature numbers, platform mode
 * or device family. Most graphs are static and shared by every instance, while panels belong to
 * one instance; processorCount is static state set during population and read through
 * getProcessorCount.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.filesystem.FeatureFlags2;
import com.cisco.pdm.gui.AsdmApp;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.interfaces2.FailoverHistoryPanel;
import com.cisco.pdm.gui.failover.FailoverStatusPanel;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.metrics.AcceleratorTemperatureMonitor;
import com.cisco.pdm.metrics.BlocksStats;
import com.cisco.pdm.metrics.ChassisFanMonitor;
import com.cisco.pdm.metrics.ChassisTempStats;
import com.cisco.pdm.metrics.ConnectionGraphs;
import com.cisco.pdm.metrics.CounterIds;
import com.cisco.pdm.metrics.CoreStats;
import com.cisco.pdm.metrics.CpuGraph;
import com.cisco.pdm.metrics.DhcpGraphs;
import com.cisco.pdm.metrics.DiskStats;
import com.cisco.pdm.metrics.FailoverGraphs;
import com.cisco.pdm.metrics.FanModuleStats;
import com.cisco.pdm.metrics.FanStats;
import com.cisco.pdm.metrics.InterfaceStats;
import com.cisco.pdm.metrics.IpAuditGraph;
import com.cisco.pdm.metrics.MemoryStats;
import com.cisco.pdm.metrics.PerfmonGraph;
import com.cisco.pdm.metrics.ProcessorStats;
import com.cisco.pdm.metrics.PsuStats;
import com.cisco.pdm.metrics.PsuTempStats;
import com.cisco.pdm.metrics.SipRegistrationMonitor;
import com.cisco.pdm.metrics.StatIds;
import com.cisco.pdm.metrics.StatNames;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.metrics.VpnGraphs;
import com.cisco.pdm.metrics.XlateMonitor;
import com.cisco.pdm.metrics.cluster.ClusterControlLinkGraph;
import com.cisco.pdm.perfmon.cluster.LocalTrafficPerfmon;
import com.cisco.pdm.metrics.cluster.ThroughputGraph;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds the navigation tree of the Monitor view.
 */
public final class MonitorTree extends BaseTreeMenu {
    /**
     * Per-instance panels, created with the tree; populateMonitorTree or createExtraNodes attaches
     * each one to a node.
     */
    private final LockoutPanel lockedOutUsersPanel = new LockoutPanel();
    private final SessionsMonitor asdmSessionsPanel = new SessionsMonitor();
    private final UauthCtrl authenticatedUsersPanel = new UauthCtrl();
    private final InspectFormPanel eemAppletsPanel = new InspectFormPanel();
    private final AaaServerStatsPanel aaaServersPanel = new AaaServerStatsPanel();
    /**
     * Attached only in createExtraNodes, never by populateMonitorTree.
     */
    private final CloudWebSecurityPanel cloudWebSecurityPanel = new CloudWebSecurityPanel(true);
    private final ServiceInsertionCtrl siaStatusPanel = new ServiceInsertionCtrl();
    private final ServiceInsertionStatsCtrl siaStatisticsPanel = new ServiceInsertionStatsCtrl();
    private final CertificatesPage crlPanel = new CertificatesPage();
    private final DnsHostsCtrl dnsCachePanel = new DnsHostsCtrl();
    private final WccpPanel wccpServiceGroupsPanel = new WccpPanel();
    private final WccpInterfacesPanel wccpRedirectionPanel = new WccpInterfacesPanel();
    private final CpuUsagePanel cpuProcessUsagePanel = new CpuUsagePanel();
    private final TechSupportLicenseCtrl smartLicensePanel = new TechSupportLicenseCtrl();
    private final TelemetryPanel telemetryPanel = new TelemetryPanel();
    /**
     * Attached only when the device family is ASA or PIX.
     */
    private final ConnectionsPanel connectionsPanel = new ConnectionsPanel();
    // the graph instances that require initialization
    private BlocksStats blocksGraph;
    /**
     * Created only by addProcessorMonitors, so these stay null unless the feature 116 and mode
     * test in populateMonitorTree passes.
     */
    private PsuStats hardwareMonitor;
    private InterfaceStats interfaceMonitor;
    private FanModuleStats powerSupplyMonitor;
    private FanStats temperatureMonitor;
    private ChassisFanMonitor fanMonitor;
    private DiskStats diskMonitor;
    private ChassisTempStats cpuCoreMonitor;
    private PsuTempStats sensorMonitor;
    private ProcessorStats processorMonitor;
    private AcceleratorTemperatureMonitor chassisMonitor;
    /**
     * Set only by addCoreMonitor, which runs only when the device is in primary mode.
     */
    private CoreStats coreMonitor;

    /**
     * Static graphs are built once at class initialization, using whatever AsdmApp.getMainWindow()
     * returns then, and are shared by every MonitorTree; each populateMonitorTree call adds them
     * to StatsRegistry.graphables again.
     */
    private static final FailoverGraphs failoverGraphs = new FailoverGraphs(AsdmApp.getMainWindow());
    private static final MemoryStats memoryGraph = new MemoryStats(AsdmApp.getMainWindow());
    private static final CpuGraph cpuGraph = new CpuGraph(AsdmApp.getMainWindow());
    /**
     * Created only inside the clustering branch of populateMonitorTree; null until that branch has
     * run.
     */
    private static ClusterControlLinkGraph clusterControlLinkGraph;
    private static ThroughputGraph throughputGraph;
    private static LocalTrafficPerfmon locallyProcessedTrafficGraph;
    private static final IpAuditGraph ipAuditGraph = new IpAuditGraph(AsdmApp.getMainWindow());

    /**
     * Built at the start of populateMonitorTree with this tree's description rather than at
     * construction.
     */
    private FailoverStatusPanel failoverStatusPanel;

    private FailoverHistoryPanel failoverHistoryPanel = new FailoverHistoryPanel();

    private static final PerfmonGraph perfmonGraph = new PerfmonGraph(AsdmApp.getMainWindow());
    private static final XlateMonitor xlatesGraph = new XlateMonitor(AsdmApp.getMainWindow());
    private static final ConnectionGraphs connectionGraphs = new ConnectionGraphs(AsdmApp.getMainWindow());

    private static final StatIds trafficGraphs = new StatIds(AsdmApp.getMainWindow());
    private static final CounterIds sessionGraphs = new CounterIds(AsdmApp.getMainWindow());
    private static final StatNames natGraphs = new StatNames(AsdmApp.getMainWindow());
    private static final VpnGraphs vpnGraphs = new VpnGraphs(AsdmApp.getMainWindow());
    private static final DhcpGraphs dhcpGraphs = new DhcpGraphs(AsdmApp.getMainWindow());
    private static final SipRegistrationMonitor aaaGraphs = new SipRegistrationMonitor(AsdmApp.getMainWindow());



    private static final String connectionGraphsTitle = "Connection Graphs";
    private static final String perfmonTitle = "Perfmon";

    private static final String systemResourcesGraphsTitle = "System Resources Graphs";

    private static final String lockedOutUsersTitle = "AAA Local Locked Out Users";
    private static final String eemAppletsTitle = "EEM Applets";
    private static final String aaaServersTitle = "AAA Servers";
    private static final String deviceAccessTitle = "Device Access";
    private static final String authenticatedUsersTitle = "Authenticated Users";
    private static final String crlTitle = "CRL";
    private static final String connectionsTitle = "Connections";
    private static final String perProcessCpuUsageTitle = "Per-Process CPU Usage";
    private static final String dnsCacheTitle = "DNS Cache";

    private static final String failoverTitle = "Failover";
    private static final String statusTitle = "Status";
    private static final String graphsTitle = "Graphs";
    private static final String historyTitle = "History";
    private static final String identityTitle = "Identity";
    private static final String adAgentTitle = "AD Agent";
    private static final String groupsTitle = "Groups";
    private static final String memoryUsageTitle = "Memory Usage";
    private static final String usersTitle = "Users";

    private static final String identityByTrustSecTitle = "Identity by TrustSec";
    private static final String pacTitle = "PAC";
    private static final String environmentDataTitle = "Environment Data";
    private static final String sxpConnectionsTitle = "SXP Connections";
    private static final String ipMappingsTitle = "IP Mappings";

    private static final String userLicensesTitle = "User Licenses";
    /**
     * Evaluated once at class initialization, so it uses the client name in effect at that moment.
     */
    private static final String sshSessionsTitle = AsdmDeviceUtils.getClientName() + "/HTTPS/Telnet/SSH Sessions";
    private static final String siaTitle = "SIA";
    private static final String siaStatusTitle = "Status";
    private static final String siaStatisticsTitle = "Statistics";

    private static final String wccpTitle = "WCCP";
    private static final String serviceGroupsTitle = "Service Groups";
    private static final String redirectionTitle = "Redirection";
    private static final String smartLicenseTitle = "Smart License";
    private static final String ptpTitle = "PTP";

    private static final String alarmTitle = "Alarm";
    private static final String facilityAlarmStatusTitle = "Facility Alarm Status";
    private static final String alarmSettingsTitle = "Alarm Settings";
    private static final String alarmContactTitle = "Alarm Contact";

    private static final String keyChainTitle = "Key Chain";
    private static final String cgnatMapDomainTitle = "CGNAT MAP Domain";

    private static final String sseTelemetryTitle = "SSE Telemetry";

    /**
     * Number of processors chosen by addProcessorMonitors; static and shared, and 0 until that
     * method has run.
     */
    private static int processorCount;

    /**
     * Creates the MonitorTree menu object.
     *
     * @param desc    String name of the parent menu item.
     * @param help    String of help text.
     * @param context the configuration context.
     */
    public MonitorTree(String desc, String help, ManagerApplet context) {
        // Adds no nodes itself; the tree is filled in populateMonitorTree.
        super(desc, help, context);
    }

    /**
     * Builds a blocks graph from "show blocks" output, with two series (available and used) for
     * each block size; returns null when the command gives null or empty output.
     */
    private static BlocksStats createBlocksGraph() {
        int numOfBlocks = 0;
        List v = new ArrayList();

        final String c = AsdmApp.getCliRunner().runCommand("show blocks");

        if (null == c || c.length() == 0) {
            return null;
        }

        StringTokenizer st = new StringTokenizer(c, "\n");
        // The first line is a header and is not counted as a block size.
        st.nextToken(); // Read the first line

        while (st.hasMoreTokens()) {
            final String nextLine = st.nextToken();
            StringTokenizer st1 = new StringTokenizer(nextLine, " ");
            // Only the first space-separated token of each line is kept, taken as the block size,
            // so numOfBlocks equals the number of lines after the header.
            v.add(st1.nextToken());
            numOfBlocks++;
        }

        // Two slots per size: the even index holds the available series and the odd index holds
        // the used series.
        String blocks[] = new String[2 * numOfBlocks];
        String blockDescriptions[] = new String[2 * numOfBlocks];

        int i = 0;
        int k = 0;
        // Both bounds end together because v holds numOfBlocks entries; for sizes 4 and 80 the
        // arrays become "Available 4 Byte Blocks"/ABLK4, "Used 4 Byte Blocks"/UBLK4, then the same
        // pair for 80.
        while (i < 2 * numOfBlocks && k < v.size()) {
            String szbl = (String) v.get(k++);

            blocks[i] = "Available " + szbl + " Byte Blocks";
            blockDescriptions[i++] = "ABLK" + szbl;
            blocks[i] = "Used " + szbl + " Byte Blocks";
            blockDescriptions[i++] = "UBLK" + szbl;
        }
        return new BlocksStats(2 * numOfBlocks, blocks, blockDescriptions, AsdmApp.getMainWindow());
    }

    /**
     * Creates one series per core, labelled and coded alike as Core1 to CoreN, and registers the
     * graph; a count of 0 gives empty arrays.
     */
    private void addCoreMonitor(int coreCount) {
        String[] coreLabels = new String[coreCount];
        String[] coreCodes = new String[coreCount];
        for(int i = 0; i < coreCount; ++i) {
            coreLabels[i] = "Core" + (i + 1);
            coreCodes[i] = "Core" + (i + 1);
        }
        coreMonitor = new CoreStats(
                coreCount,
                coreLabels,
                coreCodes,
                AsdmApp.getMainWindow());
        StatsRegistry.graphables.addElement(coreMonitor);
    }

    /**
     * Creates and registers the hardware monitors, sets the static processorCount from the
     * device's config mode, and picks how many temperature sensors cpuCoreMonitor shows.
     */
    private void addProcessorMonitors(int coreCount) {
        hardwareMonitor = new PsuStats(AsdmApp.getMainWindow());
        interfaceMonitor = new InterfaceStats(AsdmApp.getMainWindow());
        powerSupplyMonitor = new FanModuleStats(AsdmApp.getMainWindow());
        temperatureMonitor = new FanStats(AsdmApp.getMainWindow());
        fanMonitor = new ChassisFanMonitor(AsdmApp.getMainWindow());
        diskMonitor = new DiskStats(AsdmApp.getMainWindow());
        sensorMonitor = new PsuTempStats(AsdmApp.getMainWindow());
        chassisMonitor = new AcceleratorTemperatureMonitor(AsdmApp.getMainWindow());

        int processorLabels = 0;
        Firewall fp = AsdmApp.getFirePowerDevice();
        // Every branch below is chosen by comparing this mode with Firewall constants.
        int mode = fp.getConfigMode();

        final boolean is5580;
        if (mode == Firewall.asaModelIdA || mode == Firewall.MODE_MIN || mode == Firewall.asaModelIdC) {
            is5580 = true;
        } else {
            is5580 = false;
        }
        boolean is5585;
        if (mode == Firewall.asaModelIdD || mode == Firewall.asaModelIdE) {
            is5585 = true;
        } else {
            is5585 = false;
        }
        boolean isasa5500xwithsrx;
        if (mode == Firewall.asa5500xModelIdA || mode == Firewall.asa5500xModelIdB || mode == Firewall.asa5500xModelIdC || mode == Firewall.asa5500xModelIdD || mode == Firewall.asa5500xModelIdE) {
            isasa5500xwithsrx = true;
        } else {
            isasa5500xwithsrx = false;
        }

        // Listed modes, ISA-family devices and blades get one processor; two specific modes get
        // two; all others derive it from the core count.
        if (mode == Firewall.asa5580ModelId || mode == Firewall.asa5580ModelIdB || is5580 || is5585 || isasa5500xwithsrx || fp.isIsaFamily() || fp.isBlade()) {
            processorCount = 1;
        } else if (mode == Firewall.asa5580ModelIdC || mode == Firewall.MODE_RANGE_END) {
            processorCount = 2;
        } else {
            // Integer division: 8 cores give 4 processors, 5 give 2, and 1 core gives 0, which
            // leaves the processor graph with no series.
            processorCount = coreCount / 2; // 2 cpus per processor
        }

        // Each processor has two series, a value and a state.
        processorLabels = processorCount * 2;
        String[] pLabel = new String[processorLabels];
        String[] cLabel = new String[processorLabels];

        // With processorCount 2 this yields "Processor 1", "Processor 1State", "Processor 2",
        // "Processor 2State" and codes PROC1, PROC1State, PROC2, PROC2State; the state suffix is
        // appended without a space.
        for (int i = 0; i < processorLabels; i += 2) {
            pLabel[i] = "Processor " + (i / 2 + 1);
            pLabel[i + 1] = "Processor " + (i / 2 + 1) + "State";
            cLabel[i] = "PROC" + (i / 2 + 1);
            cLabel[i + 1] = "PROC" + (i / 2 + 1) + "State";
        }

        processorMonitor = new ProcessorStats(processorLabels, pLabel, cLabel, AsdmApp.getMainWindow());

        // The first matching branch wins and sets the sensor count (1, 4, 6, 3, or the default 4)
        // with its matching label and code arrays.
        if (mode == Firewall.asa5500xModelIdD ||
                mode == Firewall.asa5500xModelIdA ||
                mode == Firewall.asa5500xModelIdB ||
                mode == Firewall.asa5500xModelIdC ||
                mode == Firewall.asa5500xModelIdE) {
            cpuCoreMonitor = new ChassisTempStats(1, ChassisTempStats.SINGLE_SENSOR_NAMES, ChassisTempStats.SINGLE_SENSOR_NAMES, AsdmApp.getMainWindow());
        } else if (mode == Firewall.asa5580ModelId || mode == Firewall.asa5580ModelIdB) {
            cpuCoreMonitor = new ChassisTempStats(4, ChassisTempStats.MULTI_SENSOR_LABELS, ChassisTempStats.MULTI_SENSOR_CODES, AsdmApp.getMainWindow());
        } else if (mode == Firewall.asa5580ModelIdC || mode == Firewall.MODE_RANGE_END) {
            cpuCoreMonitor = new ChassisTempStats(6, ChassisTempStats.MULTI_SENSOR_LABELS, ChassisTempStats.MULTI_SENSOR_CODES, AsdmApp.getMainWindow());
        } else if (is5580 || is5585) {
            cpuCoreMonitor = new ChassisTempStats(3, ChassisTempStats.THREE_SENSOR_LABELS, ChassisTempStats.THREE_SENSOR_CODES, AsdmApp.getMainWindow());
        } else {
            cpuCoreMonitor = new ChassisTempStats(4, ChassisTempStats.CHASSIS_TEMP_LABELS, ChassisTempStats.CHASSIS_TEMP_CODES, AsdmApp.getMainWindow());
        }

        // Registered after construction; cpuCoreMonitor is chosen by the branch above, and the
        // rest are always built the same way.
        StatsRegistry.graphables.addElement(hardwareMonitor);
        StatsRegistry.graphables.addElement(interfaceMonitor);
        StatsRegistry.graphables.addElement(powerSupplyMonitor);
        StatsRegistry.graphables.addElement(temperatureMonitor);
        StatsRegistry.graphables.addElement(fanMonitor);
        StatsRegistry.graphables.addElement(diskMonitor);
        StatsRegistry.graphables.addElement(cpuCoreMonitor);
        StatsRegistry.graphables.addElement(sensorMonitor);
        StatsRegistry.graphables.addElement(processorMonitor);
        StatsRegistry.graphables.addElement(chassisMonitor);
    }

    /**
     * Returns 0 until addProcessorMonitors has run.
     */
    public static int getProcessorCount() {
        return processorCount;
    }

    /**
     * Counts CPU cores as the number of lines after the header in "show cpu core all"; returns 0
     * when the output is null or empty.
     */
    public static int countCpuCores(Firewall fp) {
        String c = null;
        int numCores = 0;

        // In multi-context mode the command runs after switching to the system context, in a
        // single command sequence.
        if (fp.isMultiContext()) {
            c = AsdmApp.getCliRunner().runCommandSequence("changeto system", "show cpu core all", true, null, null);
        } else {
            c = AsdmApp.getCliRunner().runCommand("show cpu core all");
        }
        if (null == c || c.length() == 0) {
            return numCores;
        }

        StringTokenizer st = new StringTokenizer(c, "\n");
        // The header line is read and discarded, so header plus 4 lines gives 4.
        st.nextToken(); // Read the first line

        while (st.hasMoreTokens()) {
            st.nextToken();
            numCores++;
        }
        return numCores;
    }

    /**
     * Registers the graphs, then adds nodes in display order; each group node is added before the
     * children that name it as parent by its title constant.
     */
    @Override
    public void populateMonitorTree() {
        failoverStatusPanel = new FailoverStatusPanel(false, getDescription());
        // Must run before the registrations below, which add blocksGraph even when the command
        // gave no output and it is null.
        blocksGraph = createBlocksGraph();

        StatsRegistry.graphables.addElement(cpuGraph);
        StatsRegistry.graphables.addElement(memoryGraph);
        StatsRegistry.graphables.addElement(blocksGraph);
        StatsRegistry.graphables.addElement(failoverGraphs);

        Firewall fp = AsdmApp.getFirePowerDevice();

        // Processor monitors need feature 116, plus either primary mode or multi-context on both
        // the device and the application; the core graph additionally needs primary mode.
        if (fp.isFeatureEnabled(116) && (fp.isModePrimary() || (fp.isMultiContext() && AsdmApp
                .isMultiContextMode()))) {
            int cores = countCpuCores(fp);
            addProcessorMonitors(cores);

            if (fp.isModePrimary()) {
                addCoreMonitor(cores);
            }
        }

        // These graphs are registered unconditionally, even when a node for them is skipped
        // further down.
        StatsRegistry.graphables.addElement(perfmonGraph);
        StatsRegistry.graphables.addElement(xlatesGraph);
        StatsRegistry.graphables.addElement(connectionGraphs);

        StatsRegistry.graphables.addElement(trafficGraphs);
        StatsRegistry.graphables.addElement(sessionGraphs);
        StatsRegistry.graphables.addElement(natGraphs);
        StatsRegistry.graphables.addElement(vpnGraphs);
        StatsRegistry.graphables.addElement(dhcpGraphs);
        StatsRegistry.graphables.addElement(aaaGraphs);



        // Holds the most recent graph or group node so its user object can be set to the graph it
        // shows.
        BaseTreeMenu.MonitorNode temp;
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(246)) {
            addPanelNode(
                    eemAppletsTitle,
                    "monitor_eem_applets",
                    IconResources.EEM_ICON,
                    null,
                    eemAppletsPanel);
        }

        addPanelNode(
                aaaServersTitle,
                "monitor_aaa_servers",
                IconResources.AAA_SERVERS_ICON,
                null,
                aaaServersPanel);


        // Parent group for the three access panels that follow, which name it through
        // deviceAccessTitle.
        addGroupNode(
                deviceAccessTitle,
                "no_help",
                IconResources.DEVICE_ACCESS_ICON,
                null,
                true);

        addPanelNode(
                lockedOutUsersTitle,
                "lockout_users",
                IconResources.LOCKED_USERS_ICON,
                deviceAccessTitle,
                lockedOutUsersPanel);

        addPanelNode(
                authenticatedUsersTitle,
                "authenticated_users",
                IconResources.AUTHENTICATED_USERS_ICON,
                deviceAccessTitle,
                authenticatedUsersPanel);


        addPanelNode(sshSessionsTitle, "asdm_https_sessions", IconResources.LOCKED_USERS_ICON, deviceAccessTitle, asdmSessionsPanel);


        addGroupNode(connectionGraphsTitle, "mon_connection_graphs", IconResources.CONNECTIONS_ICON, null, true);
        // Only the node is skipped under reduced monitoring; perfmonGraph was already registered
        // above.
        if (!AsdmApp.getFirePowerDevice().isReducedMonitoring()){
            temp = addGraphNode(perfmonTitle, "graphs_perfmon", IconResources.PERFMON_ICON, connectionGraphsTitle);
            temp.setUserObject(perfmonGraph);
        }
        temp = addGraphNode(
                "Xlates",
                "graphs_xlates",
                IconResources.XLATES_ICON,
                connectionGraphsTitle);
        temp.setUserObject(xlatesGraph);


        addPanelNode(
                crlTitle,
                "monitor_crls",
                IconResources.CRL_ICON,
                null,
                crlPanel);


        addPanelNode(dnsCacheTitle, "dns_cache", IconResources.DNS_CACHE_ICON, null, dnsCachePanel);


        // The Failover group and its Status and History panels need feature 1; the Graphs node
        // additionally needs feature 75.
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(1)) {
            addGroupNode(failoverTitle, "no_help", IconResources.FAILOVER_ICON, null, true);
            addPanelNode(
                    statusTitle,
                    "failover_status",
                    IconResources.FAILOVER_ICON,
                    failoverTitle,
                    failoverStatusPanel);
            // Both branches add the same panel; only the help identifier differs.
            if (AsdmApp.getFirePowerDevice().isFeatureEnabled(400)) {
                addPanelNode(
                        historyTitle,
                        "failover_history_help",
                        IconResources.FAILOVER_ICON,
                        failoverTitle,
                        failoverHistoryPanel);
            } else {
                addPanelNode(
                        historyTitle,
                        "failover_history",
                        IconResources.FAILOVER_ICON,
                        failoverTitle,
                        failoverHistoryPanel);
            }

            if (AsdmApp.getFirePowerDevice().isFeatureEnabled(75)) {
                temp = addGraphNode(graphsTitle, "failover_graphs", IconResources.FAILOVER_ICON,
                        failoverTitle);
                temp.setUserObject(failoverGraphs);
            }
        }

        // Category and feature-panel nodes take the feature number as their first argument, here
        // 210 for Identity and 223 for TrustSec, and are added without a check in this method.
        addCategoryNode(210, identityTitle, "no_help", IconResources.IDENTITY_ICON);
        addFeaturePanelNode(210, adAgentTitle, "identity_agent", IconResources.IDENTITY_ICON, identityTitle, new IdentityAgentPanel());
        addFeaturePanelNode(210, groupsTitle, "identity_groups", IconResources.IDENTITY_ICON, identityTitle, new UserIdentityGroupsPanel(getDescription()));
        addFeaturePanelNode(210, memoryUsageTitle, "identity_memory", IconResources.IDENTITY_ICON, identityTitle, new MemoryUsagePanel());
        addFeaturePanelNode(210, usersTitle, "identity_users", IconResources.IDENTITY_ICON, identityTitle, new IdentityUsersPanel(getDescription()));
        addCategoryNode(223, identityByTrustSecTitle, "no_help", IconResources.IDENTITY_ICON);
        addFeaturePanelNode(223, pacTitle, "trustsec_pac", IconResources.IDENTITY_ICON, identityByTrustSecTitle, new CtsPacPanel());
        addFeaturePanelNode(223, environmentDataTitle, "trustsec_env", IconResources.IDENTITY_ICON, identityByTrustSecTitle, new CtsEnvDataCtrl());
        addFeaturePanelNode(223, sxpConnectionsTitle, "trustsec_con", IconResources.IDENTITY_ICON, identityByTrustSecTitle, new CtsSxpConnections(getDescription()));
        addFeaturePanelNode(223, ipMappingsTitle, "trustsec_ip", IconResources.IDENTITY_ICON, identityByTrustSecTitle, new CtsSgtIpMapController(getDescription()));



        //SIA
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(202)) {
            addSectionNode(siaTitle, "no_help", IconResources.SIA_ICON, null, true);
            addPanelNode(
                    siaStatusTitle,
                    "sia_status",
                    IconResources.SIA_PANEL_ICON,
                    siaTitle,
                    siaStatusPanel);
            addPanelNode(
                    siaStatisticsTitle,
                    "sia_statistics",
                    IconResources.SIA_PANEL_ICON,
                    siaTitle,
                    siaStatisticsPanel);
        }

        // Unlike perfmonGraph, the IP Audit graph is registered only inside this branch, so
        // reduced monitoring leaves it out of StatsRegistry.graphables.
        if(!Firewall.getInstance().isReducedMonitoring()){
            temp = addGroupNode(
                    "IP Audit",
                    "ip_audit",
                    IconResources.IP_AUDIT_ICON,
                    null,
                    true);
                temp.setUserObject(ipAuditGraph);
                StatsRegistry.graphables.addElement(ipAuditGraph);
        }


        // The Blocks, CPU and Memory nodes are always added under this group, so the Blocks node
        // may carry a null graph.
        addGroupNode(systemResourcesGraphsTitle, "no_help", IconResources.SYSTEM_RESOURCES_ICON, null, true);

        temp = addGraphNode("Blocks", "system_graphs_blocks", IconResources.BLOCKS_ICON, systemResourcesGraphsTitle);
        temp.setUserObject(blocksGraph);

        temp = addGraphNode("CPU", "system_graphs_cpu", IconResources.CPU_ICON, systemResourcesGraphsTitle);
        temp.setUserObject(cpuGraph);

        temp = addGraphNode("Memory", "system_graphs_memory", IconResources.MEMORY_ICON, systemResourcesGraphsTitle);
        temp.setUserObject(memoryGraph);

        // The cluster graphs are created, registered and given nodes only when clustering is
        // enabled; each run of this branch replaces the static instances.
        if (FeatureFlags2.isClusteringEnabled()) {
            clusterControlLinkGraph = new ClusterControlLinkGraph(AsdmApp.getMainWindow());
            StatsRegistry.graphables.addElement(clusterControlLinkGraph);
            temp = addGraphNode("Cluster Control Link", "system_graphs_cluster_control_link", IconResources.CLUSTER_LINK_ICON, systemResourcesGraphsTitle);
            temp.setUserObject(clusterControlLinkGraph);

            throughputGraph = new ThroughputGraph(AsdmApp.getMainWindow());
            StatsRegistry.graphables.addElement(throughputGraph);
            temp = addGraphNode("Throughput", "system_graphs_throughput", IconResources.CONNECTIONS_ICON, systemResourcesGraphsTitle);
            temp.setUserObject(throughputGraph);

            locallyProcessedTrafficGraph = new LocalTrafficPerfmon(AsdmApp.getMainWindow());
            StatsRegistry.graphables.addElement(locallyProcessedTrafficGraph);
            temp = addGraphNode("Locally Processed Traffic", "system_graphs_locally_processed_traffic", IconResources.LOCAL_TRAFFIC_ICON, systemResourcesGraphsTitle);
            temp.setUserObject(locallyProcessedTrafficGraph);
        }

        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(67)) {
            addPanelNode(userLicensesTitle, "user_licenses", IconResources.USER_LICENSES_ICON, null, new UserLicensesPanel());
        }


        // The device family decides both WCCP and Connections; WCCP is further skipped when VPN is
        // enabled, while Connections is not.
        if ("ASA".equals(AsdmDeviceUtils.getDeviceFamily()) ||
                "PIX".equals(AsdmDeviceUtils.getDeviceFamily())) {
            if (!fp.isVpnEnabled()) {
                addGroupNode(wccpTitle, "wccp_monitor", IconResources.AAA_SERVERS_ICON, null, true);
                addPanelNode(serviceGroupsTitle, "wccp_sg_monitor", IconResources.AAA_SERVERS_ICON, wccpTitle, wccpServiceGroupsPanel);
                addPanelNode(redirectionTitle, "wccp_red_monitor", IconResources.AAA_SERVERS_ICON, wccpTitle, wccpRedirectionPanel);
            }
            addPanelNode(connectionsTitle, "connections_monitor", IconResources.CONNECTIONS_ICON, null, connectionsPanel);
        }

        // Needs both feature 209 and per-process CPU support from the application.
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(209)) {
            if (AsdmApp.isPerProcessCpuSupported()) {
                addPanelNode(perProcessCpuUsageTitle, "cpu_monitor", IconResources.CPU_ICON, null, cpuProcessUsagePanel);
            }
        }

        // The condition is checked here, and -1 is passed as the feature number.
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(267) || AsdmApp.getFirePowerDevice().isKnownPlatform()) {
            addFeaturePanelNode(-1, smartLicenseTitle, "smart_license_monitor", IconResources.LICENSE_ICON, null, smartLicensePanel);
        }

        // Telemetry needs feature 458 and primary mode.
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(458) && AsdmApp.getFirePowerDevice().isModePrimary()) {
            addFeaturePanelNode(-1, "Telemetry", "Sse_telemetry_config", IconResources.LICENSE_ICON, null, telemetryPanel);
        }

        // These nodes share one panel class, each given the CLI command it runs and its display
        // title.
        addFeatureNode(356, "Flow Off load statistics", "flow_off_load_statistics", IconResources.FLOW_OFFLOAD_ICON, null, new VmAttributeAgentsMonitor("show flow-offload statistics", "Firewall Statistics"));
        addFeatureNode(356, "Flow Off load flow", "flow_off_load_flow", IconResources.FLOW_OFFLOAD_ICON, null, new  VmAttributeAgentsMonitor("show flow-offload flow", "Flow off-load flow"));

        addFeatureNode(353, "VM Attribute Agents", "vm_attribute_agents", IconResources.FLOW_OFFLOAD_ICON, null, new  VmAttributeAgentsMonitor("show attribute source-group", "Attribute agents status"));
        addFeatureNode(353, "VM Attribute Binding","vm_attribute_binding", IconResources.FLOW_OFFLOAD_ICON, null, new  VmAttributeAgentsMonitor("show attribute host-map /all", "Attribute binding information"));
        addFeatureNode(401, "FIPS", "FIPS_Help", IconResources.FIPS_ICON,null, new VmAttributeAgentsMonitor("show run fips","Federal Information Processing Standard Monitor Panel"));

        // Names the node set as the starting selection, read by the base class.
        initialNodeTitle = aaaServersTitle;

        addFeatureNode(363, ptpTitle, "ptp_data_help", IconResources.PTP_ICON, null, new PtpPanel());

        // The Alarm group is added only with feature 366, and the three alarm nodes below use the
        // same feature number and name it as parent.
        if (AsdmApp.getFirePowerDevice().isFeatureEnabled(366)) {
            addGroupNode(alarmTitle, "no_help", IconResources.PTP_ICON, null, true);
        }
        addFeatureNode(366, alarmSettingsTitle, "alarm_help", IconResources.PTP_ICON, alarmTitle, new AlarmSettingsPanel());
        addFeatureNode(366, alarmContactTitle, "alarm_help", IconResources.PTP_ICON, alarmTitle, new VmAttributeAgentsMonitor("sh env alarm", alarmContactTitle));
        addFeatureNode(366, facilityAlarmStatusTitle, "alarm_help", IconResources.PTP_ICON, alarmTitle, new FacilityAlarmPanel());

        addFeatureNode(435, keyChainTitle, "pim_keychain", IconResources.KEY_CHAIN_ICON, null, new KeyChainPanel());
        addFeatureNode(452, cgnatMapDomainTitle, "map_domain", IconResources.KEY_CHAIN_ICON, null, new MapDomainPanel());
    }

    /**
     * Returns the nodes added beside the main tree: a Cloud Web Security node only when feature
     * 231 is enabled and ScanSafe is not disabled, otherwise an empty Vector, never null.
     */
    @Override
    protected Vector createExtraNodes() {
      Vector extraNodes = new Vector();

      if (AsdmApp.getFirePowerDevice().isFeatureEnabled(231)) {
        if (!AsdmApp.isScanSafeDisabled()) {
          MonitorNode scansafeNode = new MonitorNode("Cloud Web Security", null, true, "scansafe_server", IconResources.DNS_CACHE_ICON);
          scansafeNode.setUserObject(cloudWebSecurityPanel);
          extraNodes.addElement(scansafeNode);
        }
      }

      return extraNodes;
    }

}// Class MonitorTree
