/*
 * Builds the monitoring metrics for a headless session and adds them to the shared
 * MetricRegistry.registry list. The constructor switches DeviceContext to headless mode, empties
 * the registry and creates metrics that need no device output. registerModules then adds them in a
 * fixed order, mixed with metrics built from command output. Block metrics come from "show
 * blocks". When feature 116 is enabled, the processor, core and chassis-temperature metrics are
 * sized from "show cpu core all" and the model id. Cluster metrics follow for each source name,
 * and interface history metrics for each active unit with a nameif.
 */
package com.cisco.pdm.headless.startup;

import com.cisco.pdm.support.DeviceContext;

import com.cisco.pdm.monitor2.BlocksMonitor;
import com.cisco.pdm.monitor2.ChassisFan;
import com.cisco.pdm.monitor2.ChassisTemperatureMetric;
import com.cisco.pdm.monitor2.ConnectionStats;
import com.cisco.pdm.monitor2.CoolingFanMetric;
import com.cisco.pdm.monitor2.CpuCoresMonitor;
import com.cisco.pdm.monitor2.CpuMonitor;
import com.cisco.pdm.monitor2.FailoverStats;
import com.cisco.pdm.monitor2.FanModuleMetric;
import com.cisco.pdm.monitor2.GeneralStats;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.InterfaceStats;
import com.cisco.pdm.monitor2.InterfaceStats2;
import com.cisco.pdm.monitor2.IpAuditIds;
import com.cisco.pdm.monitor2.IpsecTunnelMetric;
import com.cisco.pdm.monitor2.MemoryMetric;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.PerfmonStats;
import com.cisco.pdm.monitor2.PowerInputStats;
import com.cisco.pdm.monitor2.PowerSupplyFan;
import com.cisco.pdm.monitor2.PowerSupplyTemperatureMetric;
import com.cisco.pdm.monitor2.ProcessorTemperatureStats;
import com.cisco.pdm.monitor2.PowerSupplyMetric;
import com.cisco.pdm.monitor2.SipCallStats;
import com.cisco.pdm.monitor2.SipConnectionMonitor;
import com.cisco.pdm.monitor2.SipMediaMonitor;
import com.cisco.pdm.monitor2.SipRegistration;
import com.cisco.pdm.monitor2.SipRegistrationMetric;
import com.cisco.pdm.monitor2.SipSessionMonitor;
import com.cisco.pdm.monitor2.VpnSessions;
import com.cisco.pdm.monitor2.XlateStats;
import com.cisco.pdm.cluster.graph.ClusterConnections;
import com.cisco.pdm.cluster.graph.ClusterControlLink;
import com.cisco.pdm.cluster.graph.ClusterCpu;
import com.cisco.pdm.cluster.graph.ClusterLocalUnitInfo;
import com.cisco.pdm.cluster.graph.ClusterMemberChassisTemp;
import com.cisco.pdm.cluster.graph.ClusterMemberConnection;
import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberFanModule;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerInput;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerSupply;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerSupplyFan;
import com.cisco.pdm.cluster.graph.ClusterMemberProcTemp;
import com.cisco.pdm.cluster.graph.ClusterMemberProcessorFan;
import com.cisco.pdm.cluster.graph.ClusterMemberPsTemp;
import com.cisco.pdm.cluster.graph.ClusterMemberXlate;
import com.cisco.pdm.cluster.graph.ClusterMemory;
import com.cisco.pdm.cluster.graph.ClusterXlate;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.cluster.graph.LocallyProcessedTraffic;
import com.cisco.pdm.cluster.graph.Throughput;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.context.FailoverPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Instances hold per-model processor labels and keys that registerModules reuses for cluster
 * members, while processorCount is static and shared by all instances.
 */
public final class HeadlessStartup {


    private BlocksMonitor blockModule;
    private PowerSupplyMetric systemModule;
    private PowerInputStats hardwareModule;
    private FanModuleMetric perfmonModule;
    private CoolingFanMetric sxpModule;
    private ChassisFan trustSecModule;
    private PowerSupplyFan sessionModule;
    private ChassisTemperatureMetric cpuGraphModule;
    private PowerSupplyTemperatureMetric resourceModule;
    private ProcessorTemperatureStats processorStateModule;
    private CpuCoresMonitor coreModule;
    private FailoverStats deviceModule;
    private MemoryMetric interfaceModule;
    private CpuMonitor userModule;
    private ClusterControlLink pacModule;
    private Throughput userSessionModule;
    private LocallyProcessedTraffic environmentModule;
    private IpAuditIds licenseModule;
    private FailoverPanel eventModule;
    private PerfmonStats mappingModule;
    private XlateStats aclModule;
    private ConnectionStats ipMappingModule;
    private SipConnectionMonitor groupModule;
    private SipRegistrationMetric cacheModule;
    private SipMediaMonitor userListModule;
    private SipSessionMonitor adModule;
    private SipCallStats wccpModule;
    private SipRegistration aaaModule;
    private VpnSessions serviceModule;
    private GeneralStats statsModule;
    private IpsecTunnelMetric redirectionModule;
    /**
     * sessionsTitle is computed by calling AsdmDeviceUtils.getProductName() when the class is
     * initialized; the other titles are plain literals.
     */
    private static final String connectionGraphsTitle = "Connection Graphs";
    private static final String perfmonTitle = "Perfmon";
    private static final String systemResourcesGraphsTitle = "System Resources Graphs";
    private static final String aaaLocalLockedOutUsersTitle = "AAA Local Locked Out Users";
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
    private static final String sessionsTitle = AsdmDeviceUtils.getProductName() + "/HTTPS/Telnet/SSH Sessions";
    private static final String siaTitle = "SIA";
    private static final String statusPageTitle = "Status";
    private static final String statisticsTitle = "Statistics";
    private static final String wccpTitle = "WCCP";
    private static final String serviceGroupsTitle = "Service Groups";
    private static final String redirectionTitle = "Redirection";

    /**
     * Static, so the latest initProcessorModules call on any instance decides what
     * getProcessorCount returns; it is 0 until then.
     */
    private static int processorCount;
    /**
     * Twice processorCount, one reading entry and one state entry per processor. It stays 0, and
     * the two arrays stay null, unless initProcessorModules runs.
     */
    private int processorEntryCount;
    private String[] processorLabels;
    private String[] processorKeys;
    /**
     * 0 until initProcessorModules sets it; registerModules reads it again to choose the cluster
     * chassis-temperature layout.
     */
    private int platformType;

   public HeadlessStartup() {
        // The headless agent runs with DeviceContext in headless (REST API) mode.
        DeviceContext.setHeadless(true);
        // Cleared first so metrics from an earlier instance are dropped. The metrics created below
        // are only registered later, by registerModules.
        MetricRegistry.registry.clear();
        deviceModule = new FailoverStats(getDevice());
        interfaceModule = new MemoryMetric(getDevice());
        userModule = new CpuMonitor(getDevice());
        licenseModule = new IpAuditIds(getDevice());
        mappingModule = new PerfmonStats(getDevice());
        aclModule = new XlateStats(getDevice());
        ipMappingModule = new ConnectionStats(getDevice());
        groupModule = new SipConnectionMonitor(getDevice());
        cacheModule = new SipRegistrationMetric(getDevice());
        userListModule = new SipMediaMonitor(getDevice());
        adModule = new SipSessionMonitor(getDevice());
        wccpModule = new SipCallStats(getDevice());
        aaaModule = new SipRegistration(getDevice());
        serviceModule = new VpnSessions(getDevice());
        redirectionModule = new IpsecTunnelMetric(getDevice());
        statsModule = new GeneralStats(getDevice());
    }

     /**
      * Looks up the config store through ApiStartup on every call; each metric receives the result
      * when it is constructed.
      */
     public DataContextImpl getDevice() {
        return ApiStartup.getInstance().getConfigStore();
     }

    /**
     * Returns null when the command gives no output; otherwise it makes one available entry and
     * one used entry per block size.
     */
    private BlocksMonitor buildBlockModule() {
        int blockCount = 0;
        List blockSizes = new ArrayList();
        String output = MainFrameController.getConfigHelper().handle("show blocks");
        if ((output == null) || (output.length() == 0)) {
            return null;
        }

        StringTokenizer tokenizer = new StringTokenizer(output, "\n");
        // skip the header line
        tokenizer.nextToken();

        // The first space-separated token of each line after the header is taken as the block
        // size; the rest of the line is ignored.
        while (tokenizer.hasMoreTokens()) {
            String line = tokenizer.nextToken();
            StringTokenizer lineTokenizer = new StringTokenizer(line, " ");
            blockSizes.add(lineTokenizer.nextToken());
            blockCount++;
        }

        // Two slots per size. For a line starting with 256, the pair is "Available 256 Byte
        // Blocks" with key ABLK256, followed by "Used 256 Byte Blocks" with key UBLK256.
        String[] descriptions = new String[blockCount * 2];
        String[] keys = new String[blockCount * 2];
        int index = 0;
        int sizeIndex = 0;

        // Both bounds hold together, since blockSizes has exactly blockCount entries, so each size
        // fills exactly one pair.
        while ((index < blockCount * 2) && (sizeIndex < blockSizes.size())) {
            String line = (String)blockSizes.get(sizeIndex++);
            descriptions[index] = "Available " + line + " Byte Blocks";
            keys[index++] = "ABLK" + line;
            descriptions[index] = "Used " + line + " Byte Blocks";
            keys[index++] = "UBLK" + line;
        }

        return new BlocksMonitor(blockCount * 2, descriptions, keys, getDevice());
    }

    /**
     * Names and keys are 1-based and identical: with coreCount 4 they are Core1 to Core4. The
     * metric is registered at once, so its registry position depends on when this is called.
     */
    private void addCoreModule(int coreCount) {
        String[] descriptions = new String[coreCount];
        String[] keys = new String[coreCount];
        for (int i = 0; i < coreCount; i++) {
            int coreNumber = i + 1;
            descriptions[i] = "Core" + coreNumber;
            keys[i] = "Core" + coreNumber;
        }

        this.coreModule = new CpuCoresMonitor(coreCount, descriptions, keys, getDevice());
        MetricRegistry.registry.addElement(this.coreModule);
    }

    /**
     * Creates the power, fan and temperature metrics, sizes the processor entries from the model
     * id or the core count, and picks the chassis sensor layout. All of them are registered at the
     * end.
     */
    private void initProcessorModules(int coreCount) {
        this.systemModule = new PowerSupplyMetric(getDevice());
        this.hardwareModule = new PowerInputStats(getDevice());
        this.perfmonModule = new FanModuleMetric(getDevice());
        this.resourceModule = new PowerSupplyTemperatureMetric(getDevice());
        this.sessionModule = new PowerSupplyFan(getDevice());
        this.sxpModule = new CoolingFanMetric(getDevice());
        this.trustSecModule = new ChassisFan(getDevice());

        // Read from the current device and kept in the field so registerModules can reuse it for
        // cluster members.
        this.platformType = MainFrameController.currentDevice().getModelId();

        // Model groups shared by the processor-count choice and the chassis-sensor choice below.
        boolean groupOne = (this.platformType == Firewall.KIND_C) || (this.platformType == Firewall.KIND_D) || (this.platformType == Firewall.midModelIdC);
        boolean groupTwo = (this.platformType == Firewall.midModelIdD) || (this.platformType == Firewall.midModelIdE);
        boolean groupThree = (this.platformType == Firewall.KIND_G) || (this.platformType == Firewall.KIND_J) || (this.platformType == Firewall.KIND_K);

        if ((this.platformType == Firewall.aoModelIdA)
                || (this.platformType == Firewall.aoModelIdB) || groupOne
                || groupTwo || groupThree) {
            processorCount = 1;
        } else if ((this.platformType == Firewall.aoModelIdC)
                || (this.platformType == Firewall.KIND_L)) {
            processorCount = 2;
        } else {
            // Other models assume two cores per processor, using integer division: 8 cores give 4
            // processors, 5 give 2, and 0 or 1 give none, which leaves empty label arrays.
            processorCount = coreCount / 2;
        }

        // Entries come in pairs: with 2 processors the labels are "Processor 1", "Processor
        // 1State", "Processor 2", "Processor 2State" and the keys are PROC1, PROC1State, PROC2,
        // PROC2State.
        this.processorEntryCount = (processorCount * 2);
        this.processorLabels = new String[this.processorEntryCount];
        this.processorKeys = new String[this.processorEntryCount];
        for (int entry = 0; entry < this.processorEntryCount; entry += 2) {
            int processorNumber = entry / 2 + 1;
            this.processorLabels[entry] = ("Processor " + processorNumber);
            this.processorLabels[(entry + 1)] = ("Processor " + processorNumber + "State");
            this.processorKeys[entry] = ("PROC" + processorNumber);
            this.processorKeys[(entry + 1)] = ("PROC" + processorNumber + "State");
        }

        this.processorStateModule = new ProcessorTemperatureStats(
                this.processorEntryCount, this.processorLabels,
                this.processorKeys, getDevice());

        // Checked first, so these groupThree models take the single-sensor layout, built with
        // MainFrameController.getInstance2() instead of getDevice(). After that, groupOne and
        // groupTwo get 3 front/back sensors, and models matching none of the lists get 4 chassis
        // sensors.
        if ((this.platformType == Firewall.KIND_J)
                || (this.platformType == Firewall.KIND_G)
                || (this.platformType == Firewall.KIND_K)) {
            this.cpuGraphModule = new ChassisTemperatureMetric(1,
                    ChassisTemperatureMetric.CHASSIS_KEYS, ChassisTemperatureMetric.CHASSIS_KEYS,
                    MainFrameController.getInstance2());
        } else if ((this.platformType == Firewall.aoModelIdA)
                || (this.platformType == Firewall.aoModelIdB)) {
            this.cpuGraphModule = new ChassisTemperatureMetric(4,
                    ChassisTemperatureMetric.PROCESSOR_SENSOR_NAMES, ChassisTemperatureMetric.CHASSIS_SENSOR_SLOTS,
                    getDevice());
        } else if ((this.platformType == Firewall.aoModelIdC)
                || (this.platformType == Firewall.KIND_L)) {
            this.cpuGraphModule = new ChassisTemperatureMetric(6,
                    ChassisTemperatureMetric.PROCESSOR_SENSOR_NAMES, ChassisTemperatureMetric.CHASSIS_SENSOR_SLOTS,
                    getDevice());
        } else if (groupOne || groupTwo) {
            this.cpuGraphModule = new ChassisTemperatureMetric(3,
                    ChassisTemperatureMetric.CHASSIS_FRONT_BACK_NAMES, ChassisTemperatureMetric.CHASSIS_FRONT_BACK_CODES,
                    getDevice());
        } else {
            this.cpuGraphModule = new ChassisTemperatureMetric(4,
                    ChassisTemperatureMetric.CHASSIS_SENSOR_NAMES, ChassisTemperatureMetric.CHASSIS_SENSOR_CODES,
                    getDevice());
        }
        // Registered in this order only after all are built, with processorStateModule last.
        MetricRegistry.registry.addElement(this.systemModule);
        MetricRegistry.registry.addElement(this.hardwareModule);
        MetricRegistry.registry.addElement(this.perfmonModule);
        MetricRegistry.registry.addElement(this.resourceModule);
        MetricRegistry.registry.addElement(this.sessionModule);
        MetricRegistry.registry.addElement(this.sxpModule);
        MetricRegistry.registry.addElement(this.trustSecModule);
        MetricRegistry.registry.addElement(this.cpuGraphModule);
        MetricRegistry.registry.addElement(this.processorStateModule);
    }


    /**
     * Returns the static count from the latest initProcessorModules call, or 0 before any call.
     */
    public static int getProcessorCount() {
        return processorCount;
    }


    /**
     * Counts the output lines after the first as cores; for example, a header plus four lines
     * gives 4. Phase-two devices run the command after "changeto system" through
     * executeWithPrefix. Returns 0 when there is no output.
     */
    public static int countCores(Firewall device) {
        String output = null;
        int result = 0;
        if (device.isPhaseTwo()) {
            output = MainFrameController.getConfigHelper().executeWithPrefix(
                    "changeto system", "show cpu core all", true, null,
                    null);
        } else {
            output = MainFrameController.getConfigHelper().handle(
                    "show cpu core all");
        }
        if ((output == null) || (output.length() == 0)) {
            return result;
        }
        StringTokenizer tokenizer = new StringTokenizer(output, "\n");
        // skip the header line
        tokenizer.nextToken();
        while (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken();
            result++;
        }
        return result;
    }

    /**
     * The order of the addElement and registerMetric calls below fixes the order of entries in the
     * registry.
     */
    public void registerModules() {
        // Built here from live command output rather than in the constructor; it is null when
        // "show blocks" returns nothing.
        this.blockModule = buildBlockModule();
        MetricRegistry.registry.addElement(this.userModule);
        MetricRegistry.registry.addElement(this.interfaceModule);
        MetricRegistry.registry.addElement(this.blockModule);
        MetricRegistry.registry.addElement(this.deviceModule);



        Firewall device = MainFrameController.currentDevice();
        // Processor metrics need feature 116 and either a phase-one device or a phase-two device
        // in context mode. Per-core metrics are added only for phase one.
        if ((device.isFeatureEnabled(116))
                && ((device.isPhaseOne()) || ((device.isPhaseTwo()) && (MainFrameController.isContextMode())))) {
            int coreCount = countCores(device);
            initProcessorModules(coreCount);
            if (device.isPhaseOne()) {
                addCoreModule(coreCount);
            }
        }
        MetricRegistry.registry.addElement(this.mappingModule);
        MetricRegistry.registry.addElement(this.aclModule);
        MetricRegistry.registry.addElement(this.ipMappingModule);
        MetricRegistry.registry.addElement(this.groupModule);
        MetricRegistry.registry.addElement(this.cacheModule);
        MetricRegistry.registry.addElement(this.userListModule);
        MetricRegistry.registry.addElement(this.adModule);
        MetricRegistry.registry.addElement(this.wccpModule);
        MetricRegistry.registry.addElement(this.aaaModule);
        // Skipped for the FWSM family.
        if (!Firewall.getInstance().isFwsmFamily()) {
            MetricRegistry.registry.addElement(this.licenseModule);
        }
        // Created only when logged in, so these three fields stay null otherwise.
        if (AppState.isLoggedIn()) {
            this.pacModule = new ClusterControlLink(getDevice());
            MetricRegistry.registry.addElement(this.pacModule);
            this.userSessionModule = new Throughput(getDevice());
            MetricRegistry.registry.addElement(this.userSessionModule);
            this.environmentModule = new LocallyProcessedTraffic(getDevice());
            MetricRegistry.registry.addElement(this.environmentModule);
        }
        // Registered whether or not the user is logged in or a source list exists.
        MetricRegistry.registerMetric(new ClusterLocalUnitInfo(getDevice()));

        // A null source list adds no per-member metrics.
        if (AppState.getSourceList() != null) {
            for (String name : AppState.getSourceList()) {

                MetricRegistry.registerMetric(new GraphableClusterMember(name, getDevice()));
                // The aggregate cluster metrics take no name and are created anew on each pass, so
                // a list of three names passes three of each to registerMetric.
                MetricRegistry.registerMetric(new ClusterCpu(getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberCpu(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemory(getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberMemory(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterConnections(getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberConnection(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterXlate(getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberXlate(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberFanModule(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberPowerSupply(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberPowerInput(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberPowerSupplyFan(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberPsTemp(name, getDevice()));
                MetricRegistry.registerMetric(new ClusterMemberProcessorFan(name, getDevice(), false));
                // Reuses the processor entry count, labels and keys set by initProcessorModules;
                // if that method did not run, they are 0 and null.
                MetricRegistry.registerMetric(new ClusterMemberProcTemp(name, this.processorEntryCount, this.processorLabels, this.processorKeys, getDevice()));
                // Same sensor counts as the chassis choice in initProcessorModules, except that
                // the mid-model case is decided by device.isMidModel() rather than by the model
                // groups, and there is no single-sensor case.
                if ((this.platformType == Firewall.aoModelIdC)
                        || (this.platformType == Firewall.KIND_L)) {
                    MetricRegistry.registerMetric(new ClusterMemberChassisTemp(name, 6,
                            ClusterMemberChassisTemp.PROCESSOR_SENSOR_NAMES, ClusterMemberChassisTemp.CHASSIS_SENSOR_SLOTS,
                            getDevice()));
                } else if ((this.platformType == Firewall.aoModelIdA)
                        || (this.platformType == Firewall.aoModelIdB)) {
                    MetricRegistry.registerMetric(new ClusterMemberChassisTemp(name, 4,
                            ClusterMemberChassisTemp.PROCESSOR_SENSOR_NAMES, ClusterMemberChassisTemp.CHASSIS_SENSOR_SLOTS,
                            getDevice()));
                } else if (device.isMidModel()) {
                    MetricRegistry.registerMetric(new ClusterMemberChassisTemp(name, 3,
                            ClusterMemberChassisTemp.CHASSIS_FRONT_BACK_NAMES, ClusterMemberChassisTemp.CHASSIS_FRONT_BACK_CODES,
                            getDevice()));
                } else {
                    MetricRegistry.registerMetric(new ClusterMemberChassisTemp(name, 4,
                            ClusterMemberChassisTemp.CHASSIS_SENSOR_NAMES, ClusterMemberChassisTemp.CHASSIS_SENSOR_CODES,
                            getDevice()));
                }
            }
        }

        // Added after the cluster metrics, whatever the model or login state.
        MetricRegistry.registry.addElement(this.redirectionModule);
        MetricRegistry.registry.addElement(this.serviceModule);
        MetricRegistry.registry.addElement(this.statsModule);



        // One history metric per active unit that has a nameif; units without one are skipped.
        FirewallInterface[] ifs = MainFrameController.currentDevice().getActiveUnits();
        for (int i = 0; i < ifs.length; ++i) {
            FirewallInterface spec = ifs[i];
            // Looked up again for every unit, so the model check uses the current device on each
            // pass.
            Firewall current = MainFrameController.currentDevice();
            // Legacy when the unit has a display name and shows it, or when the whole device
            // model is DISPLAY_NAME_MODEL (as MonitorTreePanel decides it).
            boolean legacyIf = ((spec.getDisplayName() != null) && (spec.showsDisplayName()))
                    || (current.getModelId() == Firewall.DISPLAY_NAME_MODEL);

            // Virtual units get InterfaceStats2, keyed by nameif only. Others get InterfaceStats
            // with the display name, nameif, the legacy flag and
            // MainFrameController.getInstance2() rather than getDevice().
            boolean isSimple = spec.isVirtual();
            if (spec.getNameIf() != null) {
                HistoryMonitor historyMonitor;
                if (isSimple)
                    historyMonitor = new InterfaceStats2(spec.getNameIf(), getDevice());
                else {
                    historyMonitor = new InterfaceStats(spec.getDisplayName(), spec
                            .getNameIf(), legacyIf, MainFrameController.getInstance2());
                }

                MetricRegistry.registerMetric(historyMonitor);
            }
        }
    }
}
