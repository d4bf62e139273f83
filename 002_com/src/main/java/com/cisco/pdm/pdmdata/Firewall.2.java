package com.cisco.pdm.pdmdata;

import com.cisco.commands.generation.CommandGenerator;
import com.cisco.foundation.ConfigContext;
import com.cisco.pdm.DeviceChecker;
import com.cisco.pdm.cli.ConfigLoader;
import com.cisco.pdm.config.CommandSet;
import com.cisco.pdm.filesystem.FileArrayFilter;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.appconfig.AppSettings;
import com.cisco.pdm.pdmdata.bfd.BfdConfig;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.db.DbManager;
import com.cisco.pdm.pdmdata.general.GeneralSettings;
import com.cisco.pdm.pdmdata.iface.InterfaceListener;
import com.cisco.pdm.pdmdata.iface.InterfaceSet;
import com.cisco.pdm.pdmdata.inspect.ClassMapRoot;
import com.cisco.pdm.pdmdata.inspect.ClassMapSettings;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.inspect.MatchBuilder;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.inspect.maps.core.ClassMap;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.inspect.MatchFactory;
import com.cisco.pdm.pdmdata.inspect.MimeFilenameLengthRule;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AclOptimization;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.IpsecSettings;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatRuleSet;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.pdmdata.nat.PolicyContainer;
import com.cisco.pdm.pdmdata.nat.ScansafeConfig;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.nat.SxpConnectionMap;
import com.cisco.pdm.pdmdata.nat.TranslationGroup;
import com.cisco.pdm.pdmdata.nat.UserIdentityConfig;
import com.cisco.pdm.pdmdata.ospf.OspfConfig;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.routes.RouteMapSet;
import com.cisco.pdm.pdmdata.routes.RouteOptions;
import com.cisco.pdm.pdmdata.routes.Router;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.pdmdata.services.BroadcastSettings;
import com.cisco.pdm.pdmdata.services.ClusterState;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.services.IoSettings;
import com.cisco.pdm.pdmdata.settings.WccpInterface;
import com.cisco.pdm.pdmdata.settings.WccpServiceGroup;
import com.cisco.pdm.pdmdata.state.StateSnapshot;
import com.cisco.pdm.pdmdata.SyslogMessage;
import com.cisco.pdm.pdmdata.vpn.VpnFeatureSet;
import com.cisco.pdm.pdmdata.vpn.VpnSessionManager;
import com.cisco.pdm.pdmdata.vpn.VpnSystemOptions;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomDataManager;
import com.cisco.pdm.pdmdata.vpn.client.HardwareConfig;
import com.cisco.pdm.pdmdata.vpn.client.profile.CommandPool;
import com.cisco.pdm.pdmdata.vpn.client.profile.RmonSettings;
import com.cisco.pdm.pdmdata.vpn.client.profile.TimeIndex;
import com.cisco.pdm.pdmdata.vpn.client.settings.ClientSettings;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.ui.ClientGroup;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FailoverCloudRoute;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.FirewallProvider;
import com.cisco.pdm.ui.ObjectKeyLocator;
import com.cisco.pdm.ui.PtpDomainSettings;
import com.cisco.pdm.ui.TrustPointView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the root of the device configuration model. It owns one instance of each configuration
 * area, and those areas receive this object as their owner in initComponents.
 */
public final class Firewall extends ConfigNode
    implements CommandGenerator, DeltaCollector {

    CommandSet database;
    DeviceChecker session;

    /**
     * This counter is shared by all instances and pre-incremented in the constructor, so ids start
     * at 1 and never repeat within one run. The ids appear only in the GC trace lines.
     */
    private static int cloneCounter = 0;
    private int cloneId;

    /**
     * This is a static shared by every Firewall. It starts at 0, and its only use is sizing the
     * interfaces array in initComponents.
     */
    private static int capacity;

    public Vector<String> messages;
    public boolean transportEnabled;
    private CodedException transportSettings;
    private InterfaceSet interfaceSet;
    private FirewallInterface[] interfaces;
    private FirewallInterface[] auxContexts;
    private Vector<FirewallInterface> changedPorts;
    public int interfaceCount;
    private InterfaceListener ifaceListener;
    private BviInterfaceCollection routingTable;
    private InterfaceCollection aclManager;
    private ServiceManager bindingManager;
    private IndexedEntryMap haState;
    private EntryCollection failoverConfig;
    public FailoverMacPairManager interfaceList;
    public StaticRouteList connectionTable;
    private DbManager dbManager;
    private OspfConfig channelSet;
    private RipConfig ecmpConfig;
    private SyslogMessage accessControl;
    private BfdConfig memberSet;
    private AlarmManager accessNodes;
    private EigrpManager networkObjects;
    private InspectionEngine inspectionEngine;
    private ModelContainer<WccpServiceGroup> bookmarkList;
    private ModelContainer<WccpInterface> mailConfigs;
    private InterfaceExtension accessList;
    private Router bannerSettings;
    private GeneralSettings generalSettings;
    private ZoneCollection listener;
    private RouteMapSet routeMapSet;
    private RouteOptions routeOptions;
    private StateSnapshot backupState;
    private StateSnapshot neighborSettings;
    private NatConfig contextDb;
    private NatConfig secondaryNatConfig;
    private PolicyContainer policyContainer;
    private TranslationGroup primaryTranslationGroup;
    private TranslationGroup secondaryTranslationGroup;
    private ObjectManager hostRules;
    private DhcpModule dhcpModule;
    private SxpConnectionMap gatewayDefs;
    private NatRuleSet banners;
    private AclOptimization aclOptimization;
    private LacpData lacpData;
    private AccessRuleSet accessRuleSet;
    private HardwareBypass hardwareBypass;
    private PowerSupply statusHolder;
    private ResourceDao resourceDao;
    private PairedCollection primaryCollection;
    private PairedCollection secondaryCollection;
    private RecordService contextSet;
    private ClusterReplicationDelayStore dynamicRoutes;
    private AnyConnectCustomDataManager certificateSettings;
    private XlateBlockAllocation policyRoot;
    private FlowOffloadConfig memoryMonitor;
    private PtpDomainSettings keySettings;
    private BackupPackageConfig licenseSettings;
    private AlarmSettings alarmSettings;
    private ContextRuleSet context;
    private ObjectKeyLocator objectKeyLocator;
    private ClientGroup mapSettings;
    private TypedKeyMap<SourceGroup> sourceGroups;
    private IoSettings ioSettings;
    private FipsSettingsItem hwModule;
    private BroadcastSettings broadcastSettings;
    private FailoverCloudRoute licenseHolder;
    private CloudRouteEntry hwSettings;
    private ClusterState clusterState;
    private ClassMapSettings classMapSettings;
    private TrustPointView trustPoint;
    private TimeRangeSpec timeRangeSpec;
    private SystemConfigNode auditTrail;
    private ConfigContext configContext = new ConfigContext();
    private ContextUrls counterSet;
    private ThreatDetection threatDetection;
    private AccessGroupManager accessGroupManager;
    /**
     * These are the only two values ever compared against currentMode, which starts as
     * MODE_NORMAL.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FAILOVER = 1;

    /**
     * This is independent of modeFlag. It distinguishes normal from failover operation, while
     * modeFlag distinguishes primary from secondary.
     */
    private int currentMode = Firewall.MODE_NORMAL;
    private FlowControlManager flowControlManager;
    private HardwareConfig hardwareConfig;
    private ClientSettings clientSettings;
    private VpnSessionManager vpnSessionManager;
    private VpnFeatureSet vpnFeatureSet;
    private Enrollments eventQueue;
    private TrustpointRegistry objectCache;
    private CommandPool commandPool;
    private RmonSettings rmonSettings;
    private TimeIndex timeIndex;
    private ClassMapRoot classMapRoot;
    private MatchBuilder matchBuilder;
    private ModelContainer<MimeFilenameLengthRule> classMapEntries;
    private ModelContainer<InspectMapCollection> inspectMapEntries;
    private Hashtable<String, ClassMap> classMaps;
    private Hashtable<String, MatchFactory> policyMaps;
    private IpsAllocationConfig ipsAllocationConfig;
    private IpsecSettings ipsecSettings;
    private UserIdentityConfig flowTable;
    private CtsSxpConfig machineState;
    private ScansafeConfig scansafeConfig;
    private LicenseConfig licenseConfig;
    private ServiceChain serviceChain;
    private final Collection<Listener> listeners;
    private AppSettings appSettings;
    private ServiceModuleSettings serviceModules;
    private ModelContainer<ExportEntry> exportRegistry;
    private VpnSystemOptions commandRegistry;
    private GatewayConfig gatewayConfig;

    /**
     * Some entries end in a space ("wr ", "ping ") and others are bare stems ("sh", "del", "mk").
     * A stem covers every word that begins with it, and the "?" entry is one exact literal. Keep
     * the spacing exactly as written when editing.
     */
    private final String[] blockedPrefixes = { "wr ", "write ",
            "asdm disconnect ", "ping ", "sh", "clear ", "who", "reload",
            "vpn-sessiondb max-session-limit ?", "dir", "cop", "del", "mk",
            "ren", "session", "import hotfix-package", "revert hotfix-package" };

    private BootSettings dataSource = null;
    private DeviceCapabilities settings;
    private HardwareInfo memoryInfo;
    private PlatformResourceParser platformResourceParser;

    /**
     * The getter names do not follow the field names. For example, getRouter returns
     * bannerSettings, getEventCatalog returns the RipConfig and getNotifier returns the
     * EigrpManager, so go by the return types.
     */
    public DbManager getDbManager() {
        return dbManager;
    }

    public Router getRouter() {
        return bannerSettings;
    }

    public OspfConfig getChannelSet() {
        return channelSet;
    }

    public ModelContainer<ExportEntry> getExportRegistry() {
        return exportRegistry;
    }

    public RipConfig getEventCatalog() {
        return ecmpConfig;
    }

    public SyslogMessage getInterfaceManager() {
        return accessControl;
    }

    public BfdConfig getMemoryMonitor() {
        return memberSet;
    }

    public AlarmManager getAlarmManager() {
        return accessNodes;
    }

    public EigrpManager getNotifier() {
        return networkObjects;
    }

    public InspectionEngine getInspectionEngine() {
        return inspectionEngine;
    }

    public ModelContainer<WccpServiceGroup> getBookmarkList() {
        return bookmarkList;
    }

    public ModelContainer<WccpInterface> getMailConfigs() {
        return mailConfigs;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    /**
     * 1 means primary and 2 means secondary. enableSecondaryState moves it to 2, and nothing here
     * sets it back. Any other value would make both isPrimaryState and isSecondaryState false.
     */
    private int modeFlag = 1;

    private static DeviceContext factory;

    /**
     * This list is created with the object, so it is never null, even before initComponents.
     */
    public Vector<CliCommand> pendingCommands = new Vector<CliCommand>();

    /**
     * This is set only through setInstance. Once it is non-null, getInstance returns it outside
     * standalone mode regardless of which Firewall was constructed last.
     */
    private static Firewall instance;

    /**
     * The constructor creates only listeners, settings and memoryInfo. Every subsystem stays null
     * until initComponents runs. A failure in ConfigLoader.attach is printed and swallowed, so the
     * object is still returned and gets an id.
     */
    public Firewall(DeviceChecker session, CommandSet database, DeviceContext factory) {
        this.database = database;
        this.session = session;
        listeners = new ArrayList<Listener>();
        settings = new DeviceCapabilities();
        memoryInfo = new HardwareInfo();

        try {
            ConfigLoader.attach(this, session);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static factory is overwritten by every constructor, so the most recently built
        // Firewall decides what getInstance falls back to for all callers. It is assigned after
        // ConfigLoader.attach, so anything attach reaches through getInstance still sees the
        // previous factory, or null on the first construction.
        Firewall.factory = factory;

        cloneId = ++cloneCounter;

        Log.trace("GC: created firewall ID: " + cloneId);
    }

    /**
     * This builds every subsystem anew. Calling it a second time replaces all of them and discards
     * whatever the previous ones held, and it resets the interface array, count and changed-port
     * list. Most parts receive this Firewall as their owner; counterSet, ipsecSettings and
     * auditTrail do not.
     */
    public void initComponents() {
        interfaceSet = new InterfaceSet(this);
        // The array length comes from the static capacity at the moment of this call. Setting
        // capacity afterwards does not resize an array that already exists.
        interfaces = new FirewallInterface[capacity];
        changedPorts = new Vector<FirewallInterface>();
        // This starts as an empty array rather than null, so callers can iterate it without a null
        // check.
        auxContexts = new FirewallInterface[0];
        // This counter is kept separately from the interfaces array length. With capacity 10 and
        // three interfaces known, the array is 10 long while this reads 3.
        interfaceCount = 0;
        interfaceList = new FailoverMacPairManager(this);
        connectionTable = new StaticRouteList(this);
        context = new ContextRuleSet(this);
        objectKeyLocator = new ObjectKeyLocator(this);
        mapSettings = new ClientGroup(this);
        ifaceListener = new InterfaceListener(this);
        routingTable = new BviInterfaceCollection(this);
        aclManager = new InterfaceCollection(this);
        bindingManager = new ServiceManager(this);
        haState = new IndexedEntryMap(this);
        failoverConfig = new EntryCollection(this);
        aclOptimization = new AclOptimization(this);
        backupState = new StateSnapshot(this);
        neighborSettings = new StateSnapshot(this);
        contextDb = new NatConfig(this);
        secondaryNatConfig = new NatConfig(this);
        policyContainer = new PolicyContainer(this);
        primaryTranslationGroup = new TranslationGroup(this);
        secondaryTranslationGroup = new TranslationGroup(this);
        hostRules = new ObjectManager(this);
        dhcpModule = new DhcpModule(this);
        gatewayDefs = new SxpConnectionMap(this);
        banners = new NatRuleSet(this);
        timeRangeSpec = new TimeRangeSpec(this);
        // Unlike its neighbours, this is built from the shared configContext rather than from this
        // Firewall. configContext is created at field initialisation, so it already exists here.
        auditTrail = new SystemConfigNode(configContext);
        accessList = new InterfaceExtension(this);
        exportRegistry = new ModelContainer<ExportEntry>(this);
        dbManager = new DbManager(this);
        bannerSettings = new Router(this);
        channelSet = new OspfConfig(this);
        ecmpConfig = new RipConfig(this);
        accessControl = new SyslogMessage(this);
        memberSet = new BfdConfig(this);
        accessNodes = new AlarmManager(this);
        generalSettings = new GeneralSettings(this);
        listener = new ZoneCollection(this);
        routeOptions = new RouteOptions(this);
        networkObjects = new EigrpManager(this);
        inspectionEngine = new InspectionEngine(this);
        accessGroupManager = new AccessGroupManager(this);
        routeMapSet = new RouteMapSet(this);
        bookmarkList = new ModelContainer<WccpServiceGroup>(this);
        mailConfigs = new ModelContainer<WccpInterface>(this);
        eventQueue = new Enrollments(this);
        objectCache = new TrustpointRegistry(this);
        commandPool = new CommandPool(this);
        rmonSettings = new RmonSettings(this);
        timeIndex = new TimeIndex(this);
        // setCounterValue, getCounterValue and getCounterSet all go through this object. Calling
        // them before initComponents dereferences null.
        counterSet = new ContextUrls();
        dataSource = new BootSettings(this);
        commandRegistry = new VpnSystemOptions(this);
        classMapRoot = new ClassMapRoot(this);
        matchBuilder = new MatchBuilder(this);
        classMapEntries = new ModelContainer<MimeFilenameLengthRule>(this);
        inspectMapEntries = new ModelContainer<InspectMapCollection>(this);
        // These two tables are created ahead of the registerPolicyMap and registerClassMap calls
        // below. Keep them ahead of those calls.
        classMaps = new Hashtable<String, ClassMap>();
        policyMaps = new Hashtable<String, MatchFactory>();
        flowControlManager = new FlowControlManager(this);
        dynamicRoutes = new ClusterReplicationDelayStore(this);
        sourceGroups = new TypedKeyMap<SourceGroup>(this);
        // Policy and class maps are registered in a fixed sequence. Some packages supply only a
        // policy, and the two calls for a package are not always in the same order (eta, for
        // example, has theta's policy between its own two).
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.alpha.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.alpha.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.beta.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.gamma.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.gamma.InspectClassMap());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.delta.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.delta.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.epsilon.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.epsilon.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.zeta.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.zeta.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.eta.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.theta.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.eta.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.iota.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.kappa.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.lambda.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.lambda.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.mu.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.mu.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.nu.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.nu.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.xi.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.omicron.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.pi.InspectPolicy());
        registerClassMap(new com.cisco.pdm.pdmdata.inspect.maps.pi.InspectClassMap());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.rho.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.sigma.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.tau.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.upsilon.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.phi.InspectPolicy());
        registerPolicyMap(new com.cisco.pdm.pdmdata.inspect.maps.chi.InspectPolicy());
        hardwareConfig = new HardwareConfig(this);
        gatewayConfig = new GatewayConfig(this);
        vpnSessionManager = new VpnSessionManager(this);
        vpnFeatureSet = new VpnFeatureSet(this);
        clientSettings = new ClientSettings(this);
        ipsAllocationConfig = new IpsAllocationConfig(this);
        threatDetection = new ThreatDetection(this);
        ipsecSettings = new IpsecSettings();
        flowTable = new UserIdentityConfig(this);
        lacpData = new LacpData(this);
        accessRuleSet = new AccessRuleSet(this);
        hardwareBypass = new HardwareBypass(this);
        statusHolder = new PowerSupply(this);
        machineState = new CtsSxpConfig(this);
        scansafeConfig = new ScansafeConfig(this);
        resourceDao = new ResourceDao(this);
        primaryCollection = new PairedCollection(this);
        secondaryCollection = new PairedCollection(this);
        contextSet = new RecordService(this);
        appSettings = new AppSettings(this);
        certificateSettings = new AnyConnectCustomDataManager(this);
        licenseConfig = new LicenseConfig(this);
        policyRoot = new XlateBlockAllocation(this);
        memoryMonitor = new FlowOffloadConfig(this);
        serviceChain = new ServiceChain(this);
        alarmSettings = new AlarmSettings(this);
        keySettings = new PtpDomainSettings(this);
        licenseSettings = new BackupPackageConfig(this);
        ioSettings = new IoSettings(this);
        hwModule = new FipsSettingsItem(this);
        broadcastSettings = new BroadcastSettings(this);
        clusterState = new ClusterState(this);
        licenseHolder = new FailoverCloudRoute(this);
        hwSettings = new CloudRouteEntry(this);
        classMapSettings = new ClassMapSettings(this);
        trustPoint = new TrustPointView(this);
        serviceModules = new ServiceModuleSettings(this);
    }

    public static void setInstance(Firewall instance) {
        Firewall.instance = instance;
    }

    /**
     * A failure while logging is swallowed. The return inside catch still passes through finally,
     * so super.finalize runs on every path.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            Log.trace("GC: destroyed firewall ID: " + cloneId);
        } catch (Exception e) {
            return;
        } finally {
            super.finalize();
        }
    }

    // In standalone mode the firewall comes from the provider; otherwise the
    // registered instance is preferred over the device context's one.
    public static Firewall getInstance() {
        // Outside standalone mode, an instance registered through setInstance wins over the device
        // context. If none is registered and no Firewall has been constructed yet, factory is
        // still null and this path throws NullPointerException.
        if (!Log.isStandaloneMode()) {
            if (instance != null) {
                return instance;
            }
            return factory.getFirewall();
        }
        return FirewallProvider.getFirewall();
    }

    public void setCounterValue(int value) {
        counterSet.setValue(value);
    }

    public int getCounterValue() {
        return counterSet.getValue();
    }

    public void enableSecondaryState() {
        modeFlag = 2;
    }

    public int getModeFlag() {
        return modeFlag;
    }

    public boolean isSecondaryState() {
        return modeFlag == 2;
    }

    public boolean isPrimaryState() {
        return modeFlag == 1;
    }

    public boolean isFailoverMode() {
        return currentMode == MODE_FAILOVER;
    }

    public boolean isNormalMode() {
        return currentMode == MODE_NORMAL;
    }

    public ContextUrls getCounterSet() {
        return counterSet;
    }

    public Enrollments getEventQueue() {
        return eventQueue;
    }

    public void setEventQueue(Enrollments eventQueue) {
        this.eventQueue = eventQueue;
    }

    public TrustpointRegistry getObjectCache() {
        return objectCache;
    }

    public void setObjectCache(TrustpointRegistry objectCache) {
        this.objectCache = objectCache;
    }

    public CommandPool getCommandPool() {
        return commandPool;
    }

    public RmonSettings getRmonSettings() {
        return rmonSettings;
    }

    public TimeIndex getTimeIndex() {
        return timeIndex;
    }

    public CodedException getTransportSettings() {
        return transportSettings;
    }

    /**
     * The flag and the settings are always replaced together, so one is never updated without the
     * other. A null settings object with the flag true is stored exactly as given.
     */
    public void setTransport(boolean transportEnabled, CodedException transportSettings) {
        this.transportEnabled = transportEnabled;
        this.transportSettings = transportSettings;
    }

    /**
     * messages stays null until the first message arrives. Code that reads the public field
     * directly must handle null.
     */
    public void addMessage(String message) {
        if (messages == null) {
            messages = new Vector<String>();
        }
        // Duplicates are kept, and messages stay in arrival order.
        messages.addElement(message);
    }

    /**
     * This always returns false here.
     */
    public boolean canDoCombinedValidate() {
        return false;
    }

    /**
     * Every index is accepted; this body never throws.
     */
    public void validateIndex(int index) throws CodedException {}

    /**
     * Each query has its own filter instance, reused on every call. All of them read the
     * interfaces array, which is null until initComponents has run.
     */
    FileArrayFilter physicalFilter = new FileArrayFilter();

    public FirewallInterface[] getPhysicalInterfaces() {
        return physicalFilter.selectPhysical(interfaces);
    }

    FileArrayFilter logicalFilter = new FileArrayFilter();

    public FirewallInterface[] getLogicalInterfaces() {
        return logicalFilter.selectLogical(interfaces);
    }

    FileArrayFilter namedFilter = new FileArrayFilter();

    public FirewallInterface[] getNamedInterfaces() {
        return namedFilter.selectNamed(interfaces);
    }

    FileArrayFilter enabledFilter = new FileArrayFilter();

    public FirewallInterface[] getEnabledInterfaces() {
        return enabledFilter.selectEnabled(interfaces);
    }

    FileArrayFilter managementFilter = new FileArrayFilter();

    public FirewallInterface[] getManagementInterfaces() {
        return managementFilter.selectManagement(interfaces);
    }

    FileArrayFilter dataFilter = new FileArrayFilter();

    public FirewallInterface[] getDataInterfaces() {
        return dataFilter.selectData(interfaces);
    }

    FileArrayFilter subinterfaceFilter = new FileArrayFilter();

    public FirewallInterface[] getSubinterfaces() {
        return subinterfaceFilter.selectSubinterfaces(interfaces);
    }

    FileArrayFilter vlanFilter = new FileArrayFilter();

    public FirewallInterface[] getVlanInterfaces() {
        return vlanFilter.selectVlans(interfaces);
    }

    FileArrayFilter additionalFilter = new FileArrayFilter();
    /**
     * Each constant's value equals the number in its name, covering 0 through 82.
     */
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 2;
    public static final int INDEX_THREE = 3;
    public static final int INDEX_FOUR = 4;
    public static final int INDEX_FIVE = 5;
    public static final int INDEX_SIX = 6;
    public static final int INDEX_SEVEN = 7;
    public static final int INDEX_EIGHT = 8;
    public static final int INDEX_NINE = 9;
    public static final int INDEX_TEN = 10;
    public static final int INDEX_ELEVEN = 11;
    public static final int INDEX_TWELVE = 12;
    public static final int INDEX_THIRTEEN = 13;
    public static final int INDEX_FOURTEEN = 14;
    public static final int INDEX_FIFTEEN = 15;
    public static final int INDEX_SIXTEEN = 16;
    public static final int INDEX_SEVENTEEN = 17;
    public static final int INDEX_EIGHTEEN = 18;
    public static final int INDEX_NINETEEN = 19;
    public static final int INDEX_TWENTY = 20;
    public static final int INDEX_TWENTY_ONE = 21;
    public static final int INDEX_TWENTY_TWO = 22;
    public static final int INDEX_TWENTY_THREE = 23;
    public static final int INDEX_TWENTY_FOUR = 24;
    public static final int INDEX_TWENTY_FIVE = 25;
    public static final int INDEX_TWENTY_SIX = 26;
    public static final int INDEX_TWENTY_SEVEN = 27;
    public static final int INDEX_TWENTY_EIGHT = 28;
    public static final int INDEX_TWENTY_NINE = 29;
    public static final int INDEX_THIRTY = 30;
    public static final int INDEX_THIRTY_ONE = 31;
    public static final int INDEX_THIRTY_TWO = 32;
    public static final int INDEX_THIRTY_THREE = 33;
    public static final int INDEX_THIRTY_FOUR = 34;
    public static final int INDEX_THIRTY_FIVE = 35;
    public static final int INDEX_THIRTY_SIX = 36;
    public static final int INDEX_THIRTY_SEVEN = 37;
    public static final int INDEX_THIRTY_EIGHT = 38;
    public static final int INDEX_THIRTY_NINE = 39;
    public static final int INDEX_FORTY = 40;
    public static final int INDEX_FORTY_ONE = 41;
    public static final int INDEX_FORTY_TWO = 42;
    public static final int INDEX_FORTY_THREE = 43;
    public static final int INDEX_FORTY_FOUR = 44;
    public static final int INDEX_FORTY_FIVE = 45;
    public static final int INDEX_FORTY_SIX = 46;
    public static final int INDEX_FORTY_SEVEN = 47;
    public static final int INDEX_FORTY_EIGHT = 48;
    public static final int INDEX_FORTY_NINE = 49;
    public static final int INDEX_FIFTY = 50;
    public static final int INDEX_FIFTY_ONE = 51;
    public static final int INDEX_FIFTY_TWO = 52;
    public static final int INDEX_FIFTY_THREE = 53;
    public static final int INDEX_FIFTY_FOUR = 54;
    public static final int INDEX_FIFTY_FIVE = 55;
    public static final int INDEX_FIFTY_SIX = 56;
    public static final int INDEX_FIFTY_SEVEN = 57;
    public static final int INDEX_FIFTY_EIGHT = 58;
    public static final int INDEX_FIFTY_NINE = 59;
    public static final int INDEX_SIXTY = 60;
    public static final int INDEX_SIXTY_ONE = 61;
    public static final int INDEX_SIXTY_TWO = 62;
    public static final int INDEX_SIXTY_THREE = 63;
    public static final int INDEX_SIXTY_FOUR = 64;
    public static final int INDEX_SIXTY_FIVE = 65;
    public static final int INDEX_SIXTY_SIX = 66;
    public static final int INDEX_SIXTY_SEVEN = 67;
    public static final int INDEX_SIXTY_EIGHT = 68;
    public static final int INDEX_SIXTY_NINE = 69;
    public static final int INDEX_SEVENTY = 70;
    public static final int INDEX_SEVENTY_ONE = 71;
    public static final int INDEX_SEVENTY_TWO = 72;
    public static final int INDEX_SEVENTY_THREE = 73;
    public static final int INDEX_SEVENTY_FOUR = 74;
    public static final int INDEX_SEVENTY_FIVE = 75;
    public static final int INDEX_SEVENTY_SIX = 76;
    public static final int INDEX_SEVENTY_SEVEN = 77;
    public static final int INDEX_SEVENTY_EIGHT = 78;
    public static final int INDEX_SEVENTY_NINE = 79;
    public static final int INDEX_EIGHTY = 80;
    public static final int INDEX_EIGHTY_ONE = 81;
    public static final int INDEX_EIGHTY_TWO = 82;
}
