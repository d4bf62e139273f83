/*
 * Builds the monitoring navigation tree and registers the graph objects its items show in the
 * shared MetricRegistry.registry vector. buildItems is the entry point. It registers the static
 * graphs, then probes the device with "show blocks" and "show cpu core all" to size the block,
 * processor and core graphs. Last, it adds items that depend on feature numbers, device family,
 * login state and context mode. Each item either carries a panel or holds a graph as its user
 * object, and each parent item is added before the children that name its title. The processor
 * count worked out while adding the hardware graphs is kept in a static field and read back
 * through getProcessorCount.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.AcceleratorTemperature;
import com.cisco.pdm.monitor2.BlocksMonitor;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.monitor2.CpuCoresMonitor;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.monitor2.FailoverStats;
import com.cisco.pdm.monitor2.FanModuleMetric;
import com.cisco.pdm.monitor2.IpAuditIds;
import com.cisco.pdm.monitor2.MemoryMetric;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.PerfmonStats;
import com.cisco.pdm.monitor2.PowerInputStats;
import com.cisco.pdm.monitor2.PowerSupplyFan;
import com.cisco.pdm.monitor2.PowerSupplyMetric;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.monitor2.SipCallStats;
import com.cisco.pdm.monitor2.SipConnectionMonitor;
import com.cisco.pdm.monitor2.SipMediaMonitor;
import com.cisco.pdm.monitor2.SipRegistration;
import com.cisco.pdm.monitor2.SipRegistrationMetric;
import com.cisco.pdm.monitor2.SipSessionMonitor;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.cluster.graph.ClusterControlLink;
import com.cisco.pdm.cluster.graph.LocallyProcessedTraffic;
import com.cisco.pdm.cluster.graph.Throughput;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.context.FailoverPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class builds the monitoring tree.
 */
public final class MonitorTree extends TreeNodePanel
{
    /**
     * One panel of each kind is created per tree instance when the tree is constructed; buildItems
     * attaches each panel to at most one item, and some only under a feature or device check.
     */
    private final LocalLockoutPanel lockedOutUsers= new LocalLockoutPanel();
    private final ActiveSessions    httpsSessions = new ActiveSessions();
    private final UserAuthPanel     authenticatedUsers= new UserAuthPanel();
    private final InspectFormPanel   eemApplets = new InspectFormPanel();
    private final AaaServerStats    aaaServers = new AaaServerStats();
    private final ScanSafePanel     cloudWebSecurity = new ScanSafePanel(true);
    private final ServiceInsertionStatsCtrl siaStatus = new ServiceInsertionStatsCtrl();
    private final SiaStatisticsController siaStatistics = new SiaStatisticsController();
    private final CaCertificatesController crls    = new CaCertificatesController();
    private final DnsHostsCtrl      dnsCache      = new DnsHostsCtrl();
    private final WccpMonitor       wccpServiceGroups      = new WccpMonitor();
    private final WccpInterfacesPanel wccpRedirection       = new WccpInterfacesPanel();
    private final CpuUsagePanel cpuUsageProcesses = new CpuUsagePanel();
    private final LicenseTechSupportPanel    smartLicense      = new LicenseTechSupportPanel();
    private final ConnectionTablePanel connections = new ConnectionTablePanel();
    /**
     * Set by buildItems, addProcessorGraphs and addCoreGraphs. Go by each field's type, not its
     * name, for what it holds. All of them stay null when the path that builds them is skipped,
     * for example when feature 116 is off.
     */
    private BlocksMonitor              blocksGraph;
    private PowerSupplyMetric                      cpuGraph;
    private PowerInputStats                 throughputGraph;
    private FanModuleMetric                       memoryGraph;
    private CoolingFanMetric                   processesGraph;
    private ChassisFan                  trafficGraph;
    private PowerSupplyFan              sessionsGraph;
    private ChassisTemperatureMetric        coresGraph;
    private PowerSupplyTemperatureMetric connectionsGraph;
    private ProcessorTemperatureStats    processorsGraph;
    private AcceleratorTemperature perfmonGraph;
    private CpuCoresMonitor           coreGraphs;
    /**
     * Static final graphs are built once, at class initialization, from
     * MainFrameController.getInstance2(). Every MonitorTree instance shares them, and every
     * buildItems call adds them to the registry.
     */
    private static final FailoverStats                 failoverGraph =
            new FailoverStats(MainFrameController.getInstance2());
    private static final MemoryMetric memoryUsageGraph =
            new MemoryMetric(MainFrameController.getInstance2());
    private static final CpuMonitor                cpuUsageGraph = 
            new CpuMonitor(MainFrameController.getInstance2());
    /**
     * Assigned only inside buildItems when AppState.isLoggedIn() is true. Each such call replaces
     * the previous objects with new ones and registers the new ones.
     */
    private static ClusterControlLink clusterControlLinkGraph;
    private static Throughput         throughputTrafficGraph;
    private static LocallyProcessedTraffic locallyProcessedTrafficGraph;
    private static final IpAuditIds           ipAuditPanel = 
            new IpAuditIds(MainFrameController.getInstance2());
    /**
     * Created at the start of buildItems rather than here because it needs getContext().
     */
    private FailoverPanel              failoverStatus;
    private static final PerfmonStats                  xlatesGraph = 
            new PerfmonStats(MainFrameController.getInstance2());
    private static final XlateStats            xlatesTableGraph = 
            new XlateStats(MainFrameController.getInstance2());
    private static final ConnectionStats         deviceAccessGraph = 
            new ConnectionStats(MainFrameController.getInstance2());
    private static final SipConnectionMonitor identityGraph = 
            new SipConnectionMonitor(MainFrameController.getInstance2());
    private static final SipRegistrationMetric groupsGraph = 
            new SipRegistrationMetric(MainFrameController.getInstance2());
    private static final SipMediaMonitor trustSecGraph = 
            new SipMediaMonitor(MainFrameController.getInstance2());
    private static final SipSessionMonitor environmentGraph = 
            new SipSessionMonitor(MainFrameController.getInstance2());
    private static final SipCallStats licensesGraph = 
            new SipCallStats(MainFrameController.getInstance2());
    private static final SipRegistration ipAuditGraph = 
            new SipRegistration(MainFrameController.getInstance2());
    /**
     * Child items find their parent by this same title string, so a parent title and the title its
     * children pass must stay identical.
     */
    private static final String  connectionGraphsTitle        =   "Connection Graphs";
    private static final String  perfmonTitle                 =   "Perfmon";
    private static final String  systemResourcesGraphsTitle   =   "System Resources Graphs";
    private static final String  aaaLocalLockedOutUsersTitle  =   "AAA Local Locked Out Users";
    private static final String  eemAppletsTitle              =   "EEM Applets";
    private static final String  aaaServersTitle              =   "AAA Servers";
    private static final String  deviceAccessTitle            =   "Device Access";
    private static final String  authenticatedUsersTitle      =   "Authenticated Users";
    /** CRL name */
    private static final String  crlTitle                   =   "CRL";
    private static final String  connectionsTitle             =   "Connections";
    private static final String  perProcessCpuTitle           =   "Per-Process CPU Usage";
    private static final String  dnsCacheTitle                =   "DNS Cache";
    private static final String  failoverTitle                =   "Failover";
    private static final String  statusTitle                  =   "Status";
    private static final String  graphsTitle                  =   "Graphs";
    private static final String  identityTitle                =   "Identity";
    private static final String  adAgentTitle                 =   "AD Agent";
    private static final String  groupsTitle                  =   "Groups";
    private static final String memoryUsageTitle              =   "Memory Usage";
    private static final String  usersTitle                   =   "Users";
    private static final String  identityByTrustSecTitle      =   "Identity by TrustSec";
    private static final String  pacTitle                     =   "PAC";
    private static final String  environmentDataTitle         =   "Environment Data";
    private static final String  sxpConnectionsTitle          =   "SXP Connections";
    private static final String  ipMappingsTitle              =   "IP Mappings";
    private static final String  userLicensesTitle            =   "User Licenses";
    /**
     * Worked out once, at class initialization, from the product name that AsdmDeviceUtils reports
     * at that moment.
     */
    private static final String  adminSessionsTitle           =   
            AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet/SSH Sessions";
 /** sia name */
    private static final String  siaTitle                   =   "SIA";
    /**
     * Same text as statusTitle but used under the SIA parent; the two titles are kept as separate
     * constants.
     */
    private static final String  statusTitleSia               =   "Status";
    private static final String  siaStatisticsTitle           =   "Statistics";
    private static final String  wccpTitle                    =   "WCCP";
    private static final String  serviceGroupsTitle           =   "Service Groups";
    private static final String  redirectionTitle             =   "Redirection";
    private static final String  smartLicenseTitle            =   "Smart License";

    /**
     * Stays 0, the static default, until addProcessorGraphs runs; it is shared by all instances
     * and overwritten on each run.
     */
    private static int processorCount;

   /**
    * Constructor
    * @param title Panel title.
    * @param helpTopic Help topic associated with this tree.
    * @param applet the root applet
    */
    public MonitorTree(String title, String helpTopic, ManagerApplet applet)
    {
        super(title, helpTopic, applet);
    }

   /**
    * Build the "System Resources Graphs" - "Block" dialog.
    * @return the constructed dialog.
    */
    private static BlocksMonitor buildBlocksGraph()
    {
        // Parses the "show blocks" output and builds one graph with two series for each block
        // size: available and used. Returns null when the output is null or empty, and buildItems
        // then registers and attaches that null.
        int number = 0;
        String[] shortNames;
        String[] names;
        StringTokenizer tkn;
        List byteNames = new ArrayList();
        String text = MainFrameController.getConfigHelper().handle("show blocks");

        if (text != null && text.length() != 0)
        {
            tkn = new StringTokenizer(text, "\n");
            // The first line is a header. Every later non-empty line adds one block size, because
            // StringTokenizer merges repeated newlines.
            tkn.nextToken();           // skip header line

            while (tkn.hasMoreTokens()) // check if there are more counters in list
            {
                String line = tkn.nextToken();
                // The block size is the first space-separated word of the line; for a line
                // starting "256", ByteName is "256".
                String ByteName = new StringTokenizer(line, " ").nextToken();
                byteNames.add(ByteName);
                ++number;
            }

            // Two slots per size, filled in pairs. With sizes 4 and 80, the names are "Available 4
            // Byte Blocks", "Used 4 Byte Blocks", "Available 80 Byte Blocks", "Used 80 Byte
            // Blocks", and the short names are ABLK4, UBLK4, ABLK80, UBLK80.
            names = new String[2 * number];
            shortNames   = new String[2 * number];
            int current1 = 0;
            int current2 = 0;

            // Each pass reads one size and writes two slots, so current1 advances by 2 while
            // current2 advances by 1. Both limits are reached together; with 3 sizes, current1
            // goes 0, 2, 4, 6.
            while (current1 < 2*number &&  current2 < byteNames.size())
            {
                String ByteName = (String)byteNames.get(current2++);
                names[current1] = "Available "+ ByteName + " Byte Blocks";
                shortNames[current1++] = "ABLK"+ByteName;
                names[current1] = "Used "+ ByteName + " Byte Blocks";
                shortNames[current1++] = "UBLK"+ByteName;
            }

            return new BlocksMonitor(2 * number, names,
                                      shortNames, MainFrameController.getInstance2());
        }

        return null;
    }

   /**
    * Add the per-core CPU graph.
    * @param numberOfCores The number of cores found on this platform.
    */
   private void addCoreGraphs(int numberOfCores)
    {
        // Labels the cores Core1 to CoreN and uses the same text for both the display name and the
        // key. When numberOfCores is 0, the graph is built and registered with no series.
        String[] names      = new String[numberOfCores];
        String[] shortNames = new String[numberOfCores];

        for (int i = 0; i < numberOfCores; ++i)
        {
            names[i]  = "Core" + (i + 1);
            shortNames[i] = "Core" + (i + 1);
        }

        coreGraphs = new CpuCoresMonitor(numberOfCores, names, shortNames,
                                      MainFrameController.getInstance2());
        MetricRegistry.registry.addElement(coreGraphs);
    }

   /**
    * Add the hardware graphs for this platform.
    * @param numberOfCores The number of cores found on this platform.
    */
    private void addProcessorGraphs(int numberOfCores)
    {
        // These eight graphs take no sizing and are built the same way for every model.
        cpuGraph            = new PowerSupplyMetric(MainFrameController.getInstance2());
        throughputGraph     = new PowerInputStats(MainFrameController.getInstance2());
        memoryGraph         = new FanModuleMetric(MainFrameController.getInstance2());
        processesGraph      = new CoolingFanMetric(MainFrameController.getInstance2());
        trafficGraph        = new ChassisFan(MainFrameController.getInstance2());
        sessionsGraph       = new PowerSupplyFan(MainFrameController.getInstance2());
        connectionsGraph    = new PowerSupplyTemperatureMetric(MainFrameController.getInstance2());
        perfmonGraph        = new AcceleratorTemperature(MainFrameController.getInstance2());
        Firewall device = MainFrameController.currentDevice();
        // The model id alone picks both the processor count and the temperature sensor layout
        // below.
        int model    = device.getModelId();

        boolean combinedModel1 =
            (model == Firewall.KIND_C || model == Firewall.KIND_D ||
             model == Firewall.midModelIdC);
        boolean combinedModel2 =
            (model == Firewall.midModelIdD  ||
             model == Firewall.midModelIdE);
        boolean combinedModel3 =
            (model == Firewall.KIND_G || model == Firewall.KIND_H   ||
             model == Firewall.KIND_I || model == Firewall.KIND_J    ||
             model == Firewall.KIND_K);


        // These models, and any ISA-family or blade device, get one processor however many cores
        // were counted.
        if (model == Firewall.aoModelIdA ||
            model == Firewall.aoModelIdB ||
            (combinedModel1 || combinedModel2 || combinedModel3) ||
            device.isIsaFamily() || device.isBlade())
        {
            processorCount = 1;
        }
        else
        {
            if (model == Firewall.aoModelIdC || model == Firewall.KIND_L)
            {
                processorCount = 2;
            }
            else
            {
                // Integer division: 8 cores give 4 processors, 1 core gives 0, and empty core
                // output (0) also gives 0, which yields an empty processor graph.
                processorCount = (numberOfCores / 2);
            }
        }

        // Two series per processor, a reading and a state. With processorCount 2, the names are
        // "Processor 1", "Processor 1State", "Processor 2", "Processor 2State", and the keys are
        // PROC1, PROC1State, PROC2, PROC2State.
        int size = processorCount * 2;
        String[] processorNames     = new String[size];
        String[] processorKeys      = new String[size];

        for (int i = 0; i < size; i += 2)
        {
            processorNames[i]       = "Processor " + (i / 2 + 1);
            processorNames[i + 1]   = "Processor " + (i / 2 + 1) + "State";
            processorKeys[i]        = "PROC" + (i / 2 + 1);
            processorKeys[i + 1]    = "PROC" + (i / 2 + 1) + "State";
        }

        processorsGraph = new ProcessorTemperatureStats(size, processorNames,
                processorKeys, MainFrameController.getInstance2());

        // This model set is the same as combinedModel3. These models get a single series that uses
        // CHASSIS_KEYS for both names and keys.
        if (model == Firewall.KIND_J || model == Firewall.KIND_G ||
            model == Firewall.KIND_H || model == Firewall.KIND_I ||
            model == Firewall.KIND_K)
        {
            coresGraph = new ChassisTemperatureMetric(1, ChassisTemperatureMetric.CHASSIS_KEYS,
                    ChassisTemperatureMetric.CHASSIS_KEYS, MainFrameController.getInstance2());
        }
        else if (model == Firewall.aoModelIdA || 
                 model == Firewall.aoModelIdB)
        {
            // The branches are tested in order and exactly one of them assigns coresGraph. Only
            // the series count and the name and key arrays differ: 1, 4, 6, 3, or 4 for any other
            // model.
            coresGraph =
                new ChassisTemperatureMetric(4,
                                    ChassisTemperatureMetric.PROCESSOR_SENSOR_NAMES,
                                    ChassisTemperatureMetric.CHASSIS_SENSOR_SLOTS,
                                    MainFrameController.getInstance2());
        }
        else if (model == Firewall.aoModelIdC || model == Firewall.KIND_L)
        {
            coresGraph = 
                new ChassisTemperatureMetric(6,
                                    ChassisTemperatureMetric.PROCESSOR_SENSOR_NAMES,
                                    ChassisTemperatureMetric.CHASSIS_SENSOR_SLOTS,
                                    MainFrameController.getInstance2());
        }
        else if (combinedModel1 || combinedModel2)
        {
            coresGraph =
                new ChassisTemperatureMetric(3,
                                    ChassisTemperatureMetric.CHASSIS_FRONT_BACK_NAMES,
                                    ChassisTemperatureMetric.CHASSIS_FRONT_BACK_CODES,
                                    MainFrameController.getInstance2());
        }
        else
        {
            coresGraph =
                new ChassisTemperatureMetric(4,
                                    ChassisTemperatureMetric.CHASSIS_SENSOR_NAMES,
                                    ChassisTemperatureMetric.CHASSIS_SENSOR_CODES,
                                    MainFrameController.getInstance2());
        }
        // Registers all ten graphs built here. coresGraph and processorsGraph are rebuilt on each
        // call, so the registry gets the new instances.
        MetricRegistry.registry.addElement(cpuGraph);
        MetricRegistry.registry.addElement(throughputGraph);
        MetricRegistry.registry.addElement(memoryGraph);
        MetricRegistry.registry.addElement(processesGraph);
        MetricRegistry.registry.addElement(trafficGraph);
        MetricRegistry.registry.addElement(sessionsGraph);
        MetricRegistry.registry.addElement(coresGraph);
        MetricRegistry.registry.addElement(connectionsGraph);
        MetricRegistry.registry.addElement(processorsGraph);
        MetricRegistry.registry.addElement(perfmonGraph);
    }

    /*
     * Return the processor count computed when the processor graphs were added.
     */
    public static int getProcessorCount()
    {
        // Returns 0 when addProcessorGraphs has not run, for example when feature 116 is off or
        // the phase and context checks fail.
        return processorCount;
    }

   /**
    * Count the number of cores found on this device if output present.
    * @return How many cores we found.
    */
    public static int countCoresFromOutput(Firewall device)
    {
        // Counts the lines after the header in the core listing; for a header plus 4 core lines,
        // the result is 4. Blank lines are not counted because StringTokenizer merges repeated
        // newlines.
        int result = 0;
        String text      = null;

        // On phase-two devices, the command is sent with the "changeto system" prefix through
        // executeWithPrefix; other devices run it directly.
        if (device.isPhaseTwo())
        {
            text = MainFrameController.getConfigHelper().executeWithPrefix("changeto system", "show cpu core all", 
                                                                                true, null, null);
        }
        else
        {
            text = MainFrameController.getConfigHelper().handle("show cpu core all");
        }

        // Null or empty output leaves the result at 0.
        if (text != null && text.length() != 0)
        {
            StringTokenizer tkn = new StringTokenizer(text, "\n");
            tkn.nextToken();                                        // skip header line

            while (tkn.hasMoreTokens())                  // check if there are more cores in list
            {
                tkn.nextToken();                                    // skip core line
                ++result;
            }
        }
        return result;
    }

   /**
    * Build the tree.
    */
    @Override
    public void buildItems()
    {
        // Needs getContext(), so it is built here and not at field initialization.
        failoverStatus = new FailoverPanel(false, getContext());

        // May be null when "show blocks" returns nothing; the null is still registered and set as
        // the Blocks item's user object.
        blocksGraph = buildBlocksGraph();
        MetricRegistry.registry.addElement(cpuUsageGraph);
        MetricRegistry.registry.addElement(memoryUsageGraph);
        MetricRegistry.registry.addElement(blocksGraph);
        MetricRegistry.registry.addElement(failoverGraph);
        Firewall device = MainFrameController.currentDevice();

        // Hardware graphs need feature 116 and either a phase-one device or a phase-two device in
        // context mode. Only phase-one devices also get the per-core graph, and both use the same
        // core count.
        if (device.isFeatureEnabled(116))
        {
            if (device.isPhaseOne() || (device.isPhaseTwo() && MainFrameController.isContextMode()))
            {
                int cores = countCoresFromOutput(device);

                addProcessorGraphs(cores);
                if (device.isPhaseOne())
                {
                    addCoreGraphs(cores);
                }
            }
        }
        // These static graphs are registered on every build, whatever items are added below.
        MetricRegistry.registry.addElement(xlatesGraph);
        MetricRegistry.registry.addElement(xlatesTableGraph);
        MetricRegistry.registry.addElement(deviceAccessGraph);
        MetricRegistry.registry.addElement(identityGraph);
        MetricRegistry.registry.addElement(groupsGraph);
        MetricRegistry.registry.addElement(trustSecGraph);
        MetricRegistry.registry.addElement(environmentGraph);
        MetricRegistry.registry.addElement(licensesGraph);
        MetricRegistry.registry.addElement(ipAuditGraph);

        if (MainFrameController.currentDevice().isFeatureEnabled(246))
        {
            // The EEM Applets item is added only when feature 246 is enabled.
            addItemWithPanel(eemAppletsTitle, "monitor_eem_applets", ImageResources.loggingImage, null, eemApplets);
        }
        addItemWithPanel(aaaServersTitle, "monitor_aaa_servers", ImageResources.aaaServersImage, null, aaaServers);
        // Device Access is a parent with no panel; the three items after it name deviceAccessTitle
        // as their parent.
        addItem(deviceAccessTitle, "no_help",        ImageResources.adminAltImage, null, true);
        addItemWithPanel(aaaLocalLockedOutUsersTitle, "lockout_users", ImageResources.adminSessionImage, deviceAccessTitle, lockedOutUsers);
        addItemWithPanel(authenticatedUsersTitle, "authenticated_users", ImageResources.authUsersImage, deviceAccessTitle, authenticatedUsers);
        addItemWithPanel(adminSessionsTitle, "asdm_https_sessions", ImageResources.adminSessionImage, deviceAccessTitle, httpsSessions);
        // Connection Graphs is a parent whose children hold graphs as user objects instead of
        // panels.
        addItem(connectionGraphsTitle,       "mon_connection_graphs",      ImageResources.connectionImage, null, true);

        if (!(MainFrameController.currentDevice().isFwsmFamily()))
        {
            // Perfmon is omitted when the device is in the FWSM family, while Xlates is always
            // added.
            addDefaultItem(perfmonTitle, "graphs_perfmon", ImageResources.perfmonImage, connectionGraphsTitle).setUserObject(xlatesGraph);
        }
        addDefaultItem("Xlates", "graphs_xlates", ImageResources.xlatesImage, connectionGraphsTitle).setUserObject(xlatesTableGraph);
        addItemWithPanel(crlTitle, "monitor_crls",        ImageResources.crlImage, null, crls);
        addItemWithPanel(dnsCacheTitle, "dns_cache",   ImageResources.dnsCacheImage, null, dnsCache);

        if (MainFrameController.currentDevice().isFeatureEnabled(1))
        {
            // The Failover parent and its Status child need feature 1; the Graphs child also needs
            // feature 75.
            addItem(failoverTitle, "no_help", ImageResources.failoverImage, null, true);
            addItemWithPanel(statusTitle, "failover_status",    ImageResources.failoverImage,failoverTitle, failoverStatus);
            if (MainFrameController.currentDevice().isFeatureEnabled(75))
            {
                addDefaultItem(graphsTitle, "failover_graphs",  ImageResources.failoverImage, failoverTitle).setUserObject(failoverGraph);
            }
        }
        // The Identity parent and its four children all pass 210, and the TrustSec group passes
        // 223; addNumberedIconItem receives each number as is. The child panels are created new on
        // each build.
        addNumberedIconItem(210,    identityTitle,                 "no_help", ImageResources.userGroupIcon);
        addNumberedIconItemWithPanel(210,    adAgentTitle,            "identity_agent", ImageResources.userGroupIcon, identityTitle, new AdAgentPanel());
        addNumberedIconItemWithPanel(210,    groupsTitle,             "identity_groups", ImageResources.userGroupIcon, identityTitle, new UserIdentityGroupsPanel(getContext()));
        addNumberedIconItemWithPanel(210,    memoryUsageTitle,        "identity_memory", ImageResources.userGroupIcon, identityTitle, new IdentityMemoryPanel());
        addNumberedIconItemWithPanel(210,    usersTitle,              "identity_users", ImageResources.userGroupIcon, identityTitle, new IdentityUsersCtrl(getContext()));
        addNumberedIconItem(223,    identityByTrustSecTitle, "no_help", ImageResources.userGroupIcon);
        addNumberedIconItemWithPanel(223,    pacTitle,                "trustsec_pac", ImageResources.userGroupIcon, identityByTrustSecTitle, new PacController());
        addNumberedIconItemWithPanel(223,    environmentDataTitle,    "trustsec_env", ImageResources.userGroupIcon, identityByTrustSecTitle, new CtsEnvDataCtrl());
        addNumberedIconItemWithPanel(223,    sxpConnectionsTitle,     "trustsec_con",  ImageResources.userGroupIcon, identityByTrustSecTitle, new CtsSxpConnectionsCtrl(getContext()));
        addNumberedIconItemWithPanel(223,    ipMappingsTitle,         "trustsec_ip",   ImageResources.userGroupIcon, identityByTrustSecTitle, new CtsSgtIpMapController(getContext()));

        // SIA tab check

   	    if(MainFrameController.currentDevice().isFeatureEnabled(202))
    	{
    	  // The SIA parent and its Status and Statistics children are added only when feature 202
    	  // is enabled.
    	  addIconItem(siaTitle, "no_help", ImageResources.siaIcon, null, true);
    	  addItemWithPanel(statusTitleSia, "sia_status", ImageResources.siaImage, siaTitle, siaStatus);
    	  addItemWithPanel(siaStatisticsTitle, "sia_statistics", ImageResources.siaImage, siaTitle, siaStatistics);
    	}

        // This check asks Firewall.getInstance() rather than currentDevice(). The IP Audit
        // graph is registered only when its item is added.
        if (!Firewall.getInstance().isFwsmFamily())
        {
            // The IP Audit panel serves as both the item's user object and a registered metric.
            addItem("IP Audit", "ip_audit", ImageResources.ipAuditSignImage, null, true).setUserObject(ipAuditPanel);
            MetricRegistry.registry.addElement(ipAuditPanel);
        }
        // System Resources Graphs is a parent; Blocks, CPU and Memory are always added under it.
        addItem(systemResourcesGraphsTitle,  "no_help",  ImageResources.systemGraphsImage, null, true);
        addDefaultItem("Blocks",               "system_graphs_blocks", ImageResources.blocksImage,  systemResourcesGraphsTitle).setUserObject(blocksGraph);
        addDefaultItem("CPU",                  "system_graphs_cpu",    ImageResources.cpuImage,     systemResourcesGraphsTitle).setUserObject(cpuUsageGraph);
        addDefaultItem("Memory",               "system_graphs_memory", ImageResources.memoryImage,  systemResourcesGraphsTitle).setUserObject(memoryUsageGraph);
        if (AppState.isLoggedIn())
        {
            // The three cluster graphs are built, registered and added as items only while logged
            // in; otherwise these static fields keep their earlier values, or null.
            clusterControlLinkGraph = 
                new ClusterControlLink(MainFrameController.getInstance2());
            MetricRegistry.registry.addElement(clusterControlLinkGraph);
            addDefaultItem("Cluster Control Link",   "system_graphs_cluster_control_link",
                      ImageResources.interfaceGraphsImage,  systemResourcesGraphsTitle).setUserObject(clusterControlLinkGraph);
            throughputTrafficGraph = 
                new Throughput(MainFrameController.getInstance2());
            MetricRegistry.registry.addElement(throughputTrafficGraph);
            addDefaultItem("Throughput",   "system_graphs_throughput",
                      ImageResources.connectionImage,  systemResourcesGraphsTitle).setUserObject(throughputTrafficGraph);
            locallyProcessedTrafficGraph = 
                new LocallyProcessedTraffic(MainFrameController.getInstance2());
            MetricRegistry.registry.addElement(locallyProcessedTrafficGraph);
            addDefaultItem("Locally Processed Traffic",   "system_graphs_locally_processed_traffic",
                      ImageResources.localProcessedTrafficImage,  systemResourcesGraphsTitle).setUserObject(locallyProcessedTrafficGraph);
        }
        if (MainFrameController.currentDevice().isFeatureEnabled(67))
        {
            // The User Licenses item needs feature 67 and gets a new LocalHostCtrl on each build.
            addItemWithPanel(userLicensesTitle, "user_licenses", ImageResources.endStationImage, null, new LocalHostCtrl());
        }

        // The WCCP items and Connections are added only when getFirewallType returns one of these
        // two strings.
        if ("ASA".equals(AsdmDeviceUtils.getFirewallType()) || "PIX".equals(AsdmDeviceUtils.getFirewallType()))
        {
            // The WCCP parent and its two children are skipped when VPN is enabled; Connections is
            // still added.
            if(!device.isVpnEnabled())
            {
                addItem(wccpTitle, "wccp_monitor", ImageResources.aaaServersImage,
                        null, true);
                addItemWithPanel(serviceGroupsTitle, "wccp_sg_monitor", ImageResources.aaaServersImage,
                        wccpTitle, wccpServiceGroups);
                addItemWithPanel(redirectionTitle, "wccp_red_monitor", ImageResources.aaaServersImage,
                        wccpTitle, wccpRedirection);
            }

            addItemWithPanel(connectionsTitle, "connections_monitor",
                             ImageResources.connectionImage, null, connections);
        }
        if(MainFrameController.currentDevice().isFeatureEnabled(209) && (MainFrameController.isSingleContextMode()))
        {
            // Per-process CPU usage needs feature 209 and single-context mode.
            addItemWithPanel(perProcessCpuTitle, "cpu_monitor", ImageResources.cpuImage, null, cpuUsageProcesses);
        }
        addNumberedIconItemWithPanel(267, smartLicenseTitle, "smart_license_monitor",
                ImageResources.keyLicenseIcon, null, smartLicense);
        // AAA Servers is added above with no condition, so the default selection names an item
        // that exists.
        defaultSelection = aaaServersTitle;
    }

    /**
     * Any nodes that should be added directly to the root should be returned from this method.
     * @return a vector of default nodes to add it to the main tree
     */
    @Override
    protected java.util.Vector createDefaultItems()
    {
        // Returns an empty vector unless feature 231 is enabled and the device is not in
        // transparent mode.
        Vector rv = new Vector();
        
        if (MainFrameController.currentDevice().isFeatureEnabled(231)
            && !MainFrameController.isTransparent())
        {
            // The Cloud Web Security item is added at the root with the scansafe_server help topic
            // and carries the cloudWebSecurity panel as its user object.
            TreeNodePanel.NavItem server = new TreeNodePanel.NavItem("Cloud Web Security", null, true, 
                    "scansafe_server", ImageResources.dnsCacheImage);
            server.setUserObject(cloudWebSecurity);
            rv.addElement(server);
        }
        return rv;
    }
}
