/*
 * Creates the monitoring statistics objects for the current device, each built with the
 * configuration store from getDataSource. It adds them to the shared StatsRegistry.graphables list
 * or registers them through StatsRegistry.register. The constructor clears that list and creates
 * the objects that need no device query. buildPanels then adds them in a fixed order, along with a
 * memory-block object parsed from "show blocks" output and, when the device qualifies, processor
 * and core objects sized from "show cpu core all", one set of counters per context name and one
 * object per named interface. The platform code and processor layout set in initProcessors are
 * reused when the per-context counters are built.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.cluster.graph.ClusterMemberChassisTemp;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.monitor2.FanModuleMetric;
import com.cisco.pdm.monitor2.GeneralStats;
import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.MemoryMetric;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.metrics.AdAgentStats;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.metrics.CoreStats;
import com.cisco.pdm.metrics.CounterIds;
import com.cisco.pdm.metrics.GroupStats;
import com.cisco.pdm.metrics.IoStatistics;
import com.cisco.pdm.metrics.InterfaceStats;
import com.cisco.pdm.metrics.InterfaceTraffic;
import com.cisco.pdm.metrics.IpMappings;
import com.cisco.pdm.metrics.MemoryBlockStats;
import com.cisco.pdm.metrics.PacStats;
import com.cisco.pdm.metrics.PerfmonBase;
import com.cisco.pdm.metrics.ProcessorStates;
import com.cisco.pdm.metrics.SessionStats;
import com.cisco.pdm.metrics.StatIds;
import com.cisco.pdm.metrics.StatNames;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.metrics.SystemResourceStats;
import com.cisco.pdm.metrics.SystemSettings;
import com.cisco.pdm.metrics.UserLicenses;
import com.cisco.pdm.metrics.WccpStats;
import com.cisco.pdm.perfmon.cluster.ClusterMember;
import com.cisco.pdm.perfmon.cluster.ClusterMemberFan;
import com.cisco.pdm.metrics.cluster.ConnectionCounter;
import com.cisco.pdm.metrics.cluster.ContextPacCounter;
import com.cisco.pdm.perfmon.cluster.CounterBase;
import com.cisco.pdm.perfmon.cluster.CpuPerfmonBase;
import com.cisco.pdm.metrics.cluster.GroupsCounter;
import com.cisco.pdm.perfmon.cluster.LocalTrafficPerfmon;
import com.cisco.pdm.metrics.cluster.PacCounter;
import com.cisco.pdm.metrics.cluster.ProcessCounter;
import com.cisco.pdm.metrics.cluster.ProcessorCounter;
import com.cisco.pdm.metrics.cluster.RuntimeCounter;
import com.cisco.pdm.metrics.cluster.ServiceCounter;
import com.cisco.pdm.metrics.cluster.ServiceGroupCounter;
import com.cisco.pdm.metrics.cluster.SessionCounter;
import com.cisco.pdm.metrics.cluster.SessionDetailCounter;
import com.cisco.pdm.metrics.cluster.SystemCounter;
import com.cisco.pdm.metrics.cluster.SystemTile;
import com.cisco.pdm.metrics.cluster.TrafficCounter;
import com.cisco.pdm.metrics.cluster.XlateCounter;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.interfaces2.StatusEntries;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Builds the performance monitoring graphables for the headless startup and
 * registers them with the stats registry.
 */
public final class HeadlessStatusPanels {
    /**
     * Built by buildMemoryBlocks during buildPanels; null when "show blocks" returned nothing.
     */
    private MemoryBlockStats memoryBlocks;

    /**
     * systemResources, ioStatistics, cpuStatistics, coreStatistics, trafficStatistics,
     * sessionCounts, cpuUsage, perfmon and processorStates are created only by initProcessors, so
     * they stay null when buildPanels skips that step.
     */
    private SystemResourceStats systemResources;

    private IoStatistics ioStatistics;

    private FanModuleMetric cpuStatistics;

    private CoolingFanMetric coreStatistics;

    private ChassisFan trafficStatistics;

    private SessionStats sessionCounts;

    private ChassisTemperatureMetric cpuUsage;

    private PowerSupplyTemperatureMetric perfmon;

    private ProcessorStates processorStates;

    /**
     * Created by addCoreEntries, and only on a primary-mode device.
     */
    private CoreStats coreStates;

    private ConnectionStats connectionGraphs;

    private MemoryMetric authenticatedUsers;

    private SystemSettings systemSettings;

    /**
     * pacStatus and environmentData are created only when AppState.isContextEnabled() is true.
     */
    private PacCounter pacStatus;

    /**
     * Created anew on each buildPanels call.
     */
    private GroupsCounter groupsPanel;

    private LocalTrafficPerfmon environmentData;

    private AdAgentStats adAgent;

    private StatusEntries statusEntries;

    private UserLicenses userLicenses;

    private XlateStats dnsCache;

    private IpMappings ipMappings;

    private StatIds failoverStatus;

    private CounterIds statisticsPanel;

    private StatNames users;

    private GroupStats groups;

    private WccpStats wccpStatus;

    private PacStats identity;

    private VpnSessions sia;

    private IpsecTunnelMetric serviceGroups;

    private GeneralStats redirection;

    private static final String CONNECTION_GRAPHS = "Connection Graphs";

    private static final String PERFMON = "Perfmon";

    private static final String SYSTEM_RESOURCES_GRAPHS = "System Resources Graphs";

    private static final String LOCKED_OUT_USERS = "AAA Local Locked Out Users";

    private static final String AAA_SERVERS = "AAA Servers";

    private static final String DEVICE_ACCESS = "Device Access";

    private static final String AUTHENTICATED_USERS = "Authenticated Users";

    private static final String CRL = "CRL";

    private static final String CONNECTIONS = "Connections";

    private static final String PER_PROCESS_CPU = "Per-Process CPU Usage";

    private static final String DNS_CACHE = "DNS Cache";

    private static final String FAILOVER = "Failover";

    private static final String STATUS = "Status";

    private static final String GRAPHS = "Graphs";

    private static final String IDENTITY = "Identity";

    private static final String AD_AGENT = "AD Agent";

    private static final String GROUPS = "Groups";

    private static final String MEMORY_USAGE = "Memory Usage";

    private static final String USERS = "Users";

    private static final String IDENTITY_BY_TRUSTSEC = "Identity by TrustSec";

    private static final String PAC = "PAC";

    private static final String ENVIRONMENT_DATA = "Environment Data";

    private static final String SXP_CONNECTIONS = "SXP Connections";

    private static final String IP_MAPPINGS = "IP Mappings";

    private static final String USER_LICENSES = "User Licenses";

    private static final String SESSIONS = AsdmDeviceUtils.getFirewallType() + "/HTTPS/Telnet/SSH Sessions";

    private static final String SIA = "SIA";

    private static final String SIA_STATUS = "Status";

    private static final String STATISTICS = "Statistics";

    private static final String WCCP = "WCCP";

    private static final String SERVICE_GROUPS = "Service Groups";

    private static final String REDIRECTION = "Redirection";

    /**
     * Static, so it is shared by all instances and holds the value from the most recent
     * initProcessors call; it is 0 until then.
     */
    private static int processorCount = 0;

    /**
     * Two entries per processor, a value and a state. This field and the name and key arrays are
     * filled by initProcessors and passed to every per-context ProcessorCounter; before that step
     * they are 0 and null.
     */
    private int processorEntries;

    private String[] processorNames;

    private String[] processorKeys;

    /**
     * Configuration mode read from the device in initProcessors; it also selects the chassis
     * temperature layout of the per-context counters.
     */
    private int platformCode;


    /**
     * Clears the shared graphables list first, dropping whatever an earlier instance added; the
     * objects created here need no device output and are added later by buildPanels.
     */
    public HeadlessStatusPanels() {
        StatsRegistry.graphables.clear();
        this.connectionGraphs = new ConnectionStats(getDataSource());
        this.authenticatedUsers = new MemoryMetric(getDataSource());
        this.systemSettings = new SystemSettings(getDataSource());
        this.adAgent = new AdAgentStats(getDataSource());
        this.userLicenses = new UserLicenses(getDataSource());
        this.dnsCache = new XlateStats(getDataSource());
        this.ipMappings = new IpMappings(getDataSource());
        this.failoverStatus = new StatIds(getDataSource());
        this.statisticsPanel = new CounterIds(getDataSource());
        this.users = new StatNames(getDataSource());
        this.groups = new GroupStats(getDataSource());
        this.wccpStatus = new WccpStats(getDataSource());
        this.identity = new PacStats(getDataSource());
        this.sia = new VpnSessions(getDataSource());
        this.serviceGroups = new IpsecTunnelMetric(getDataSource());
        this.redirection = new GeneralStats(getDataSource());
    }

    /**
     * Looks up the configuration store through ApiStartup on each call; every stats object in this
     * class is built with it.
     */
    public DataContextImpl getDataSource() {
        return ApiStartup.getInstance().getConfigStore();
    }

    /**
     * Parses "show blocks" output. After the header line, the first space-separated token of each
     * line is a block size, and each size yields an Available entry and a Used entry. With rows
     * for 4 and 80 it returns four entries labelled "Available 4 Byte Blocks", "Used 4 Byte
     * Blocks" and so on, coded ABLK4, UBLK4, ABLK80, UBLK80.
     */
    private MemoryBlockStats buildMemoryBlocks() {
        int count = 0;
        List blockList = new ArrayList();
        String blockResponse = AsdmMainWindow.getCliRunner().run("show blocks");
        if (blockResponse == null || blockResponse.length() == 0) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(blockResponse, "\n");
        // the first line is the table header
        st.nextToken();
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            String blockName = (new StringTokenizer(line, " ")).nextToken();
            blockList.add(blockName);
            count++;
        }
        String[] labels = new String[count * 2];
        String[] codes = new String[count * 2];
        int pos = 0;
        // The body advances i twice, filling the even slot with the Available entry and the odd
        // slot with the Used entry of the same block; the pos check ends the loop once every block
        // is written.
        for (int i = 0; i < count * 2; i++) {
            if (pos >= blockList.size())
                break;
            String name = (String)blockList.get(pos++);
            labels[i] = "Available " + name + " Byte Blocks";
            codes[i++] = "ABLK" + name;
            labels[i] = "Used " + name + " Byte Blocks";
            codes[i] = "UBLK" + name;
        }
        return new MemoryBlockStats(count * 2, labels, codes, getDataSource());
    }

    /**
     * Builds one entry per core with identical label and code, Core1 through CoreN, and registers
     * them as a single object; a count of 0 gives empty arrays.
     */
    private void addCoreEntries(int coreCount) {
        String[] cpuLabels = new String[coreCount];
        String[] cpuCodes = new String[coreCount];
        for (int i = 0; i < coreCount; i++) {
            int coreNum = i + 1;
            cpuLabels[i] = "Core" + coreNum;
            cpuCodes[i] = "Core" + coreNum;
        }
        this.coreStates = new CoreStats(coreCount, cpuLabels, cpuCodes, getDataSource());
        StatsRegistry.graphables.addElement(this.coreStates);
    }

    /**
     * Creates the processor-dependent objects, derives the processor count and temperature layout
     * from the device's configuration mode, and adds nine objects to graphables in a fixed order.
     */
    private void initProcessors(int coreCount) {
        this.systemResources = new SystemResourceStats(getDataSource());
        this.ioStatistics = new IoStatistics(getDataSource());
        this.cpuStatistics = new FanModuleMetric(getDataSource());
        this.perfmon = new PowerSupplyTemperatureMetric(getDataSource());
        this.sessionCounts = new SessionStats(getDataSource());
        this.coreStatistics = new CoolingFanMetric(getDataSource());
        this.trafficStatistics = new ChassisFan(getDataSource());
        Firewall firewall = AsdmMainWindow.getFirePowerDevice();
        this.platformCode = firewall.getConfigMode();
        boolean isModelX = (this.platformCode == Firewall.MODE_X || this.platformCode == Firewall.MODE_MIN || this.platformCode == Firewall.asaModelIdC);
        boolean isModelAsa = (this.platformCode == Firewall.asaModelIdD || this.platformCode == Firewall.asaModelIdE);
        boolean isModelN = (this.platformCode == Firewall.MODE_N || this.platformCode == Firewall.MODE_L || this.platformCode == Firewall.MODE_R);
        // Models matched by the first check get one processor and those matched by the second get
        // two; any other model assumes two cores per processor, so 8 cores give 4 processors and a
        // single core gives 0, leaving no processor entries.
        if (this.platformCode == Firewall.asa5580ModelId || this.platformCode == Firewall.asa5580ModelIdB || isModelX || isModelAsa || isModelN) {
            processorCount = 1;
        } else if (this.platformCode == Firewall.asa5580ModelIdC || this.platformCode == Firewall.MODE_RANGE_END) {
            processorCount = 2;
        } else {
            processorCount = coreCount / 2;
        }
        this.processorEntries = processorCount * 2;
        this.processorNames = new String[this.processorEntries];
        this.processorKeys = new String[this.processorEntries];
        // Each processor fills two adjacent slots; for two processors the names are "Processor 1",
        // "Processor 1State", "Processor 2", "Processor 2State" and the keys PROC1, PROC1State,
        // PROC2, PROC2State.
        for (int i = 0; i < this.processorEntries; i += 2) {
            int processorNum = i / 2 + 1;
            this.processorNames[i] = "Processor " + processorNum;
            this.processorNames[i + 1] = "Processor " + processorNum + "State";
            this.processorKeys[i] = "PROC" + processorNum;
            this.processorKeys[i + 1] = "PROC" + processorNum + "State";
        }
        this.processorStates = new ProcessorStates(this.processorEntries, this.processorNames, this.processorKeys, getDataSource());
        // Sensor count and label set follow the model: 1 with the single label, 4 or 6 with
        // secondary labels, 3 with alternate labels, otherwise 4 with chassis labels. The MODE_N,
        // MODE_L and MODE_R group is checked first, and it is the only one built on
        // AsdmMainWindow.getInstance() rather than the data source.
        if (this.platformCode == Firewall.MODE_L || this.platformCode == Firewall.MODE_N || this.platformCode == Firewall.MODE_R) {
            this.cpuUsage = new ChassisTemperatureMetric(1, ChassisTemperatureMetric.SINGLE_LABEL, ChassisTemperatureMetric.SINGLE_LABEL, AsdmMainWindow.getInstance());
        } else if (this.platformCode == Firewall.asa5580ModelId || this.platformCode == Firewall.asa5580ModelIdB) {
            this.cpuUsage = new ChassisTemperatureMetric(4, ChassisTemperatureMetric.SECONDARY_LABELS, ChassisTemperatureMetric.SECONDARY_CODES, getDataSource());
        } else if (this.platformCode == Firewall.asa5580ModelIdC || this.platformCode == Firewall.MODE_RANGE_END) {
            this.cpuUsage = new ChassisTemperatureMetric(6, ChassisTemperatureMetric.SECONDARY_LABELS, ChassisTemperatureMetric.SECONDARY_CODES, getDataSource());
        } else if (isModelX || isModelAsa) {
            this.cpuUsage = new ChassisTemperatureMetric(3, ChassisTemperatureMetric.ALT_LABELS, ChassisTemperatureMetric.ALT_CODES, getDataSource());
        } else {
            this.cpuUsage = new ChassisTemperatureMetric(4, ChassisTemperatureMetric.CHASSIS_TEMP_LABELS, ChassisTemperatureMetric.CHASSIS_TEMP_CODES, getDataSource());
        }
        StatsRegistry.graphables.addElement(this.systemResources);
        StatsRegistry.graphables.addElement(this.ioStatistics);
        StatsRegistry.graphables.addElement(this.cpuStatistics);
        StatsRegistry.graphables.addElement(this.perfmon);
        StatsRegistry.graphables.addElement(this.sessionCounts);
        StatsRegistry.graphables.addElement(this.coreStatistics);
        StatsRegistry.graphables.addElement(this.trafficStatistics);
        StatsRegistry.graphables.addElement(this.cpuUsage);
        StatsRegistry.graphables.addElement(this.processorStates);
    }

    /**
     * Returns the static count from the latest initProcessors call, or 0 if that never ran.
     */
    public static int getProcessorCount() {
        return processorCount;
    }

    /**
     * Counts the lines after the header of "show cpu core all", which runs in the system context
     * on a multi-context device; a null, empty or header-only reply gives 0.
     */
    public static int countCpuCores(Firewall fwdev) {
        Object cr = null;
        int coreCount = 0;
        String coreData = null;
        if (fwdev.isMultiContext()) {
            coreData = AsdmMainWindow.getCliRunner().runInContext("changeto system", "show cpu core all", true, null, null);
        } else {
            coreData = AsdmMainWindow.getCliRunner().run("show cpu core all");
        }
        if (coreData == null || coreData.length() == 0)
            return coreCount;
        StringTokenizer st = new StringTokenizer(coreData, "\n");
        // the first line is the table header
        st.nextToken();
        while (st.hasMoreTokens()) {
            st.nextToken();
            coreCount++;
        }
        return coreCount;
    }

    /**
     * Must run after the constructor, which creates most of the objects added here; the order of
     * the additions below is their order in graphables.
     */
    public void buildPanels() {
        this.memoryBlocks = buildMemoryBlocks();
        StatsRegistry.graphables.addElement(this.systemSettings);
        StatsRegistry.graphables.addElement(this.authenticatedUsers);
        StatsRegistry.graphables.addElement(this.memoryBlocks);
        StatsRegistry.graphables.addElement(this.connectionGraphs);
        Firewall fwdev = AsdmMainWindow.getFirePowerDevice();
        // Processor objects are built only when feature 116 is enabled and the device is either
        // primary, or multi-context while the window is in multi-context mode; core entries
        // additionally require primary mode.
        if (fwdev.isFeatureEnabled(116) &&
                (fwdev.isModePrimary() || (fwdev.isMultiContext() && AsdmMainWindow.isMultiContextMode()))) {
            int coreCount = countCpuCores(fwdev);
            initProcessors(coreCount);
            if (fwdev.isModePrimary())
                addCoreEntries(coreCount);
        }
        StatsRegistry.graphables.addElement(this.userLicenses);
        StatsRegistry.graphables.addElement(this.dnsCache);
        StatsRegistry.graphables.addElement(this.ipMappings);
        StatsRegistry.graphables.addElement(this.failoverStatus);
        StatsRegistry.graphables.addElement(this.statisticsPanel);
        StatsRegistry.graphables.addElement(this.users);
        StatsRegistry.graphables.addElement(this.groups);
        StatsRegistry.graphables.addElement(this.wccpStatus);
        StatsRegistry.graphables.addElement(this.identity);
        // adAgent is added only when isFwsmFamily returns false.
        if (!Firewall.getInstance().isFwsmFamily())
            StatsRegistry.graphables.addElement(this.adAgent);
        this.groupsPanel = new GroupsCounter(getDataSource());
        StatsRegistry.graphables.addElement(this.groupsPanel);
        // When context support is off, nothing is added for pacStatus or environmentData.
        if (AppState.isContextEnabled()) {
            this.pacStatus = new PacCounter(getDataSource());
            StatsRegistry.graphables.addElement(this.pacStatus);
            this.environmentData = new LocalTrafficPerfmon(getDataSource());
            StatsRegistry.graphables.addElement(this.environmentData);
        }
        StatsRegistry.register(new SystemCounter(getDataSource()));
        // Each context name gets its own full set of counters; the counters constructed without
        // the name are still created once per context.
        if (AppState.getContextNames() != null)
            for (String s : AppState.getContextNames()) {
                StatsRegistry.register(new ServiceCounter(s, getDataSource()));
                StatsRegistry.register(new ClusterMember(getDataSource()));
                StatsRegistry.register(new SystemTile(s, getDataSource()));
                StatsRegistry.register(new CpuPerfmonBase(getDataSource()));
                StatsRegistry.register(new CounterBase(s, getDataSource()));
                StatsRegistry.register(new ProcessCounter(getDataSource()));
                StatsRegistry.register(new ServiceGroupCounter(s, getDataSource()));
                StatsRegistry.register(new RuntimeCounter(getDataSource()));
                StatsRegistry.register(new ContextPacCounter(s, getDataSource()));
                StatsRegistry.register(new SessionCounter(s, getDataSource()));
                StatsRegistry.register(new ConnectionCounter(s, getDataSource()));
                StatsRegistry.register(new TrafficCounter(s, getDataSource()));
                StatsRegistry.register(new SessionDetailCounter(s, getDataSource()));
                StatsRegistry.register(new XlateCounter(s, getDataSource()));
                StatsRegistry.register(new ClusterMemberFan(s, getDataSource(), false));
                // Receives the processor layout from initProcessors, or 0 entries and null arrays
                // when that step was skipped.
                StatsRegistry.register(new ProcessorCounter(s, this.processorEntries, this.processorNames, this.processorKeys, getDataSource()));
                ClusterMemberChassisTemp chassisTempStats = null;
                // Follows the temperature layout of initProcessors (6, 4, 3 or 4 sensors), except
                // that the alternate layout is chosen by hasAltCpuLayout instead of the model
                // checks; platformCode is set only by initProcessors.
                if (this.platformCode == Firewall.asa5580ModelIdC || this.platformCode == Firewall.MODE_RANGE_END) {
                    chassisTempStats = new ClusterMemberChassisTemp(s, 6, ClusterMemberChassisTemp.SECONDARY_LABELS, ClusterMemberChassisTemp.SECONDARY_CODES, getDataSource());
                } else if (this.platformCode == Firewall.asa5580ModelId || this.platformCode == Firewall.asa5580ModelIdB) {
                    chassisTempStats = new ClusterMemberChassisTemp(s, 4, ClusterMemberChassisTemp.SECONDARY_LABELS, ClusterMemberChassisTemp.SECONDARY_CODES, getDataSource());
                } else if (fwdev.hasAltCpuLayout()) {
                    chassisTempStats = new ClusterMemberChassisTemp(s, 3, ClusterMemberChassisTemp.ALT_LABELS, ClusterMemberChassisTemp.ALT_CODES, getDataSource());
                } else {
                    chassisTempStats = new ClusterMemberChassisTemp(s, 4, ClusterMemberChassisTemp.CHASSIS_TEMP_LABELS, ClusterMemberChassisTemp.CHASSIS_TEMP_CODES, getDataSource());
                }
                StatsRegistry.register(chassisTempStats);
            }
        StatsRegistry.graphables.addElement(this.serviceGroups);
        StatsRegistry.graphables.addElement(sia);
        StatsRegistry.graphables.addElement(redirection);
        // Only interfaces with a nameif get an object: InterfaceStats keyed by nameif when
        // isFirewallPhysical is true, and otherwise InterfaceTraffic with the display name, nameif
        // and physical flag.
        FirewallInterface[] fes = AsdmMainWindow.getFirePowerDevice().getInterfaces();
        for (int i = 0; i < fes.length; i++) {
            FirewallInterface fe = fes[i];
            Firewall fp = AsdmMainWindow.getFirePowerDevice();
            // True for a physical interface that has a display name, or for every interface when
            // the device's configuration mode is MODE_DEFAULT.
            boolean isPhysical = ((fe.getDisplayName() != null && fe.isPhysical()) || (fp.getConfigMode() == Firewall.MODE_DEFAULT));
            boolean isFWPhysical = fe.isFirewallPhysical();
            if (fe.getNameIf() != null) {
                PerfmonBase pm = null;
                if (isFWPhysical) {
                    pm = new InterfaceStats(fe.getNameIf(), getDataSource());
                } else {
                    pm = new InterfaceTraffic(fe.getDisplayName(), fe.getNameIf(), isPhysical, AsdmMainWindow.getInstance());
                }
                StatsRegistry.register(pm);
            }
        }
    }
}
