package com.cisco.pdm.pdmdata;

import com.cisco.cli.generator.CommandGenerator;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.access.AccessControlConfig;
import com.cisco.pdm.pdmdata.acl.AceTypes;
import com.cisco.pdm.pdmdata.app.AppSettings;
import com.cisco.pdm.pdmdata.ca.Enrollments;
import com.cisco.pdm.pdmdata.ca.TrustpointRegistry;
import com.cisco.pdm.pdmdata.cacertificate.JobTable;
import com.cisco.pdm.pdmdata.db.DbManager;
import com.cisco.pdm.pdmdata.iface.AddressBook;
import com.cisco.pdm.pdmdata.iface.InterfaceSet;
import com.cisco.pdm.pdmdata.inspect.InspectMapCollection;
import com.cisco.pdm.pdmdata.interfaceref.BannerSettings;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceCache;
import com.cisco.pdm.pdmdata.interfaceref.InterfaceUpdater;
import com.cisco.pdm.pdmdata.member.MemberSet;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ModelVisitor;
import com.cisco.pdm.pdmdata.model.TypedKeyMap;
import com.cisco.pdm.pdmdata.nat.AclOptimization;
import com.cisco.pdm.pdmdata.nat.BannerConfig;
import com.cisco.pdm.pdmdata.nat.CtsSxpConfig;
import com.cisco.pdm.pdmdata.nat.IpsecSettings;
import com.cisco.pdm.pdmdata.nat.NatConfig;
import com.cisco.pdm.pdmdata.nat.NatDefaults;
import com.cisco.pdm.pdmdata.nat.NatGroup;
import com.cisco.pdm.pdmdata.nat.ObjectManager;
import com.cisco.pdm.pdmdata.nat.ScansafeConfig;
import com.cisco.pdm.pdmdata.nat.SxpConnectionMap;
import com.cisco.pdm.pdmdata.nat.TimeIndex;
import com.cisco.pdm.pdmdata.nat.UserIdentityConfig;
import com.cisco.pdm.pdmdata.ospf.ChannelSet;
import com.cisco.pdm.pdmdata.policy.ClassMapRoot;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.policy.ModuleManager;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.gateway.GatewayConfig;
import com.cisco.pdm.pdmdata.policy.gateway.classmap.ClassMapEntry;
import com.cisco.pdm.pdmdata.policy.gateway.classmap.MatchEntry;
import com.cisco.pdm.pdmdata.rip.RipConfig;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;
import com.cisco.pdm.pdmdata.settings.IpClient;
import com.cisco.pdm.pdmdata.settings.LoginHistory;
import com.cisco.pdm.pdmdata.settings.WccpInterface;
import com.cisco.pdm.pdmdata.settings.WccpServiceGroup;
import com.cisco.pdm.pdmdata.zone.ZoneCollection;
import com.cisco.pdm.pdmdata.vpn.VpnSystemOptions;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectCustomDataManager;
import com.cisco.pdm.pdmdata.webvpn.WebVpnConfig;
import com.cisco.pdm.pdmdata.vpn.webvpn.remote.CommandPool;
import com.cisco.pdm.pdmdata.vpn.webvpn.remote.RemoteAccessPolicy;
import com.cisco.pdm.pdmdata.vpn.webvpn.remote.RemoteAccessSettings;
import com.cisco.pdm.pdmdata.trustpool.TrustPoolConfig;
import com.cisco.pdm.ui.AlarmSettings;
import com.cisco.pdm.ui.ClientGroup;
import com.cisco.pdm.ui.CloudRouteEntry;
import com.cisco.pdm.ui.FailoverCloudRoute;
import com.cisco.pdm.ui.FipsSettingsItem;
import com.cisco.pdm.ui.ObjectKeyLocator;
import com.cisco.pdm.ui.PtpDomainSettings;
import com.cisco.pdm.ui.TrustPoint;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Root class of the model that holds all firewall settings and
 * serves as base for CLI generation.
 *
 * @see ConfigNode
 */
public final class Firewall extends ConfigNode implements CommandGenerator, DeltaCollector
{
    private static int cloneCounter = 0;
    private int cloneId;
    public static final int TYPE_ID;
    private InterfaceSet interfaceSet;
    private FirewallInterface[] interfaces;
    private FirewallInterface[] auxContexts;
    private Vector<FirewallInterface> changedPorts;
    /**
     * This is the number of slots in interfaces that are in use. clone() reads and copies only
     * indexes 0 through interfaceCount - 1.
     */
    public int interfaceCount;
    private AddressBook addressBook;
    private BviInterfaceCollection routingTable;
    private InterfaceCollection aclManager;
    private BindingManager bindingManager;
    private IndexedEntryMap haState;
    private EntryCollection failoverConfig;
    public FailoverMacPairManager interfaceList;
    public StaticRouteList connectionTable;
    private DbManager dbManager;
    private ChannelSet channelSet;
    private RipConfig ecmpConfig;
    private AccessControlConfig accessControl;
    private MemberSet memberSet;
    private AccessNodes accessNodes;
    private JobTable jobTable;
    private ZonelabsIntegrity inspectionEngine;
    private ModelContainer<WccpServiceGroup> bookmarkList;
    private ModelContainer<WccpInterface> mailConfigs;
    private BannerSettings bannerSettings;
    private ZoneCollection listener;
    private InspectMapCollection inspectMaps;
    private InterfaceCache interfaceCache;
    private InterfaceUpdater interfaceUpdater;
    private AceTypes backupState;
    private AceTypes neighborSettings;
    private NatConfig contextDb;
    private NatConfig secondaryNatConfig;
    private NatDefaults natDefaults;
    private NatGroup primaryNatGroup;
    private NatGroup secondaryNatGroup;
    private ObjectManager hostRules;
    private DhcpModule dhcpModule;
    private SxpConnectionMap gatewayDefs;
    private BannerConfig banners;
    private AclOptimization aclOptimization;
    private LacpData lacpData;
    private RestApiSetup accessList2;
    private HardwareBypass hardwareBypass;
    private PowerSupply statusHolder;
    private ResourceDao resourceDao;
    private GroupCollection aclPool;
    private GroupCollection secondaryAclPool;
    private RecordService contextSet;
    private ClusterReplicationDelayStore dynamicRoutes;
    private AnyConnectCustomDataManager certificateSettings;
    private XlateBlockAllocation policyRoot;
    private FlowOffloadConfig memoryMonitor;
    private PtpDomainSettings keySettings;
    private BackupPackageConfig licenseSettings;
    private AlarmSettings alarmSettings;
    private ConfigRepository context;
    private ObjectKeyLocator objectKeyLocator;
    private ClientGroup mapSettings;
    private TypedKeyMap<SourceGroup> sourceGroups;
    private LoginHistory loginHistory;
    private FipsSettingsItem hwModule;
    private IpClient broadcastSettings;
    private FailoverCloudRoute licenseHolder;
    private CloudRouteEntry hwSettings;
    private FxosAccessRule clusterState;
    private UmbrellaGlobal classMapSettings;
    private TrustPoint trustPoint;
    private LogSettings logSettings;
    private SystemConfigNode auditTrail;
    /**
     * This starts with the firewall itself as owner. clone() replaces it with a copy owned by the
     * new firewall.
     */
    private ContextHolder contextHolder = new ContextHolder(this);
    private ThreatDetection threatDetection;
    private AaaRulesOptions aaaRulesOptions;
    private FeatureConfig featureConfig;
    private WebVpnConfig hardwareConfig;
    private TrustPoolConfig trustPoolConfig;
    private TrustpointRegistry objectCache;
    private Enrollments eventQueue;
    private CommandPool commandPool;
    private RemoteAccessSettings remoteAccessSettings;
    private RemoteAccessPolicy remoteAccessPolicy;
    private ClassMapRoot classMapRoot;
    private ModuleManager moduleManager;
    private ModelContainer<ClassMapEntry> classMapEntries;
    private ModelContainer<MatchEntry> matchEntries;
    private InterfaceExtension interfaceExtension;
    private RuntimeState runtimeState;
    private IpsecSettings ipsecSettings;
    private UserIdentityConfig flowTable;
    private CtsSxpConfig machineState;
    private ScansafeConfig scansafeConfig;
    private LicenseConfig licenseConfig;
    private ServiceChain serviceChain;
    private AppSettings appSettings;
    private TimeIndex timeIndex;
    private ModelContainer<NamedEntry> namedEntries;
    private BootSettings dataSource = null;
    public static final int SUBTYPE_ID = 103;
    private VpnSystemOptions commandRegistry;
    private GatewayConfig gatewayConfig;

    /**
     * This list is never shared with a copy, because clone() gives each clone its own empty list.
     */
    private List<ModelVisitor> listeners = new ArrayList<ModelVisitor>();

    /**
     * Collects the inbound results of the command registry and the attributes for the given object.
     */
    @Override
    public Collection<ConfigListener> collectInbound(AbstractDMObject object)
    {
        // Results are gathered from commandRegistry first, then from the attributes. Both must be
        // non-null. A collector that returns an empty collection adds nothing to the result.
        DeltaCollector[] collectors =
            {
                commandRegistry,
                getAttributes()
            };


        // A new list is built on each call, so callers can change the result without affecting
        // either collector.
        Collection<ConfigListener> collected = new ArrayList<ConfigListener>();
        for ( DeltaCollector collector : collectors )
        {
            collected.addAll(collector.collectInbound(object));
        }
        return collected;
    }

    /**
     * Collects the outbound results of the command registry and the attributes for the given object.
     */
    @Override
    public Collection<ConfigListener> collectOutbound(AbstractDMObject object)
    {
        // Same order as collectInbound: commandRegistry first, then the attributes. Both must be
        // non-null.
        DeltaCollector[] collectors =
            {
                commandRegistry,
                getAttributes()
            };

        // A new list is built on each call, so callers can change the result without affecting
        // either collector.
        Collection<ConfigListener> collected = new ArrayList<ConfigListener>();
        for ( DeltaCollector collector : collectors )
        {
            collected.addAll(collector.collectOutbound(object));
        }

        return collected;
    }

    /**
     * used to compare 2 Firewall class instances
     * @param o object
     * @return boolean
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Firewall))
            return false;
        Firewall fwobj = (Firewall)o;
        // Equality covers only the branches listed here plus whatever super.equals checks.
        // Differences in any other field do not make two firewalls unequal. Each listed field must
        // be non-null on this instance, or the comparison throws NullPointerException.
        return super.equals(o) &&
                this.interfaceSet.equals(fwobj.interfaceSet) &&
                this.addressBook.equals(fwobj.addressBook) &&
                this.routingTable.equals(fwobj.routingTable) &&
                this.aclManager.equals(fwobj.aclManager) && this.bindingManager.contentEquals(fwobj.bindingManager) &&
                this.commandRegistry.equals(fwobj.commandRegistry) &&
                this.gatewayConfig.equals(fwobj.gatewayConfig) &&
                this.contextHolder.equals(fwobj.contextHolder) &&
                this.haState.equals(fwobj.haState) &&
                this.threatDetection.equals(fwobj.threatDetection) &&
                this.failoverConfig.equals(fwobj.failoverConfig);
    }

    /**
     * Hashing uses only the superclass state. This stays consistent with equals, because two
     * firewalls are only equal when super.equals is also true.
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Returns a copy of this firewall. Each branch of the data model is cloned
     * and handed over to the copy as its owner.
     * @return Object
     */
    @Override
    public Object clone()
    {
        // Every branch is copied and re-owned so that editing the clone cannot change this
        // firewall. Most branches are used without a null check, so they must all be set before
        // cloning, including dataSource, which starts as null. interfaceExtension is the only
        // branch checked for null, and auditTrail is only read when the feature check passes.
        // updateReferences runs last because back references can only point at the copies once
        // every branch has been replaced.
        Firewall clone = (Firewall)super.clone();

        // cloneCounter is shared by all instances and is increased before it is used, so the first
        // clone gets ID 1. The ID only serves to tell clones apart in the debug log.
        clone.cloneId = ++cloneCounter;
        Log.debug("GC: cloned firewall ID: " + clone.cloneId);

        // interfaces
        clone.interfaceSet = (InterfaceSet)interfaceSet.clone();
        clone.interfaceSet.setOwner(clone);

        clone.addressBook = (AddressBook)addressBook.clone();
        clone.addressBook.setOwner(clone);

        clone.routingTable = ( BviInterfaceCollection )routingTable.clone();
        clone.routingTable.setOwner(clone);

        clone.aclManager = ( InterfaceCollection )aclManager.clone();
        clone.aclManager.setOwner(clone);

        clone.bindingManager = bindingManager.clone();
        clone.bindingManager.setOwner(clone);

        clone.haState = ( IndexedEntryMap )haState.clone();
        clone.haState.setOwner(clone);

        clone.failoverConfig = ( EntryCollection )failoverConfig.clone();
        clone.failoverConfig.setOwner(clone);


        clone.interfaces = ( FirewallInterface[] )interfaces.clone();
        // Only the first interfaceCount slots get their own copy owned by the clone. Any later
        // slots in the cloned array still point at the source's objects. interfaceCount must not
        // exceed interfaces.length, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i=0; i<interfaceCount; i++)
        {
            clone.interfaces[i] = (FirewallInterface)interfaces[i].clone();
            clone.interfaces[i].setOwner(clone);
        }

        // The first pass only counts interfaces with a non-null, non-empty nameif so the array can
        // be sized exactly. The second pass fills it.
        int numberOfPhysicalIfs = 0;

        for(int i =0; i < interfaceCount; i++)        {
            if( clone.interfaces[i].getNameIf() != null && clone.interfaces[i].getNameIf().length() > 0)
                numberOfPhysicalIfs++;
        }

        // auxContexts holds the same objects as clone.interfaces, not further copies, so it must
        // be built after the interfaces above are cloned. For example, with four interfaces whose
        // nameif is "inside", "", null and "outside", the count above is 2 and the array gets the
        // first and fourth interface in that order.
        clone.auxContexts = new FirewallInterface[numberOfPhysicalIfs];
        numberOfPhysicalIfs = 0;
        for( int i = 0; i < interfaceCount; i++)            {
            if( clone.interfaces[i].getNameIf() != null && clone.interfaces[i].getNameIf().length() > 0 )
            {
                clone.auxContexts[numberOfPhysicalIfs] = clone.interfaces[i];
                numberOfPhysicalIfs++;
            }
        }
        // changedPorts is rebuilt from scratch for the copy. Below, it is filled only with
        // interfaces for which isNotShutdown() returns true.
        clone.changedPorts = new Vector<FirewallInterface>();

        /**-------------------------------------------------------
         * keep only the ports that are not shut down
         * --------------------------------------------------------*/
        FirewallInterface interfaceSet = null;
        // The local variable named interfaceSet hides the InterfaceSet field of the same name;
        // here it is just the current FirewallInterface. Because clone.interfaces is read,
        // changedPorts refers to the clone's interfaces, never the source's.
        for (int i = 0; i < clone.interfaceCount; i++)
        {
            interfaceSet = clone.interfaces[i];

            if (interfaceSet.isNotShutdown())
            {
                clone.changedPorts.addElement(interfaceSet);
            }
        }
        clone.classMapRoot = (ClassMapRoot)classMapRoot.clone();
        clone.classMapRoot.setOwner(clone);

        clone.moduleManager = (ModuleManager)moduleManager.clone();
        clone.moduleManager.setOwner(clone);

        clone.classMapEntries = (ModelContainer)classMapEntries.clone();
        clone.classMapEntries.setOwner(clone);

        clone.matchEntries = (ModelContainer)matchEntries.clone();
        clone.matchEntries.setOwner(clone);

        // interfaceExtension may be null. In that case it is skipped and the field keeps whatever
        // super.clone() left in it.
        if (interfaceExtension != null)
        {
            clone.interfaceExtension = (InterfaceExtension)interfaceExtension.clone();
            clone.interfaceExtension.setOwner(clone);
        }

        // The clone starts with an empty listener list, so visitors registered on this firewall
        // are not called for changes to the copy.
        clone.listeners = new ArrayList<ModelVisitor>();

        clone.logSettings = (LogSettings)logSettings.clone();
        clone.logSettings.setOwner(clone);

        // auditTrail is copied only when isFeatureEnabled(166) returns true. Otherwise the field
        // keeps whatever super.clone() left in it. Only the system node below it, and only if one
        // exists, is given the clone as owner.
        if (isFeatureEnabled(166))
        {
            clone.auditTrail = (SystemConfigNode)auditTrail.clone();
            if (clone.auditTrail.getSystem() != null)
            {
                clone.auditTrail.getSystem().setOwner(clone);
            }
        }

        clone.interfaceList = (FailoverMacPairManager)interfaceList.clone();
        clone.interfaceList.setOwner(clone);

        clone.connectionTable = (StaticRouteList) connectionTable.clone();
        clone.connectionTable.setOwner(clone);

        clone.context = (ConfigRepository)context.clone();
        clone.context.setOwner(clone);

        clone.objectKeyLocator = (ObjectKeyLocator)objectKeyLocator.clone();
        clone.objectKeyLocator.setOwner(clone);

        clone.mapSettings = (ClientGroup)mapSettings.clone();
        clone.mapSettings.setOwner(clone);

        clone.namedEntries = (ModelContainer)namedEntries.clone();
        clone.namedEntries.setOwner(clone);

        clone.dataSource = (BootSettings)dataSource.clone();
        clone.dataSource.setOwner(clone);

        clone.objectCache = (TrustpointRegistry)objectCache.clone();
        clone.objectCache.setOwner(clone);

        clone.eventQueue = (Enrollments)eventQueue.clone();
        clone.eventQueue.setOwner(clone);

        clone.commandPool = (CommandPool)commandPool.clone();
        clone.commandPool.setOwner(clone);

        clone.remoteAccessSettings = (RemoteAccessSettings)remoteAccessSettings.clone();
        clone.remoteAccessSettings.setOwner(clone);

        clone.remoteAccessPolicy = (RemoteAccessPolicy)remoteAccessPolicy.clone();
        clone.remoteAccessPolicy.setOwner(clone);

        clone.commandRegistry = (VpnSystemOptions)commandRegistry.clone();
        clone.commandRegistry.setOwner(clone);

        clone.gatewayConfig = (GatewayConfig)gatewayConfig.clone();
        clone.gatewayConfig.setOwner(clone);

        clone.aaaRulesOptions = (AaaRulesOptions)aaaRulesOptions.clone();
        clone.aaaRulesOptions.setOwner(clone);

        clone.backupState = (AceTypes)backupState.clone();
        clone.backupState.setOwner(clone);

        clone.neighborSettings = (AceTypes)neighborSettings.clone();
        clone.neighborSettings.setOwner(clone);

        clone.aclOptimization = (AclOptimization)aclOptimization.clone();
        clone.aclOptimization.setOwner(clone);

        // Copy constructors that take the clone as their first argument get their owner there, so
        // no setOwner call follows them. The same pattern is used for BannerSettings, ChannelSet,
        // UserIdentityConfig, CtsSxpConfig, ScansafeConfig, AppSettings and ServiceChain.
        clone.contextDb = new NatConfig(clone, contextDb);

        clone.secondaryNatConfig = new NatConfig(clone, secondaryNatConfig);

        clone.hostRules = (ObjectManager)hostRules.clone();
        clone.hostRules.setOwner(clone);

        clone.dhcpModule = (DhcpModule)dhcpModule.clone();
        clone.dhcpModule.setOwner(clone);

        clone.dynamicRoutes = (ClusterReplicationDelayStore)dynamicRoutes.clone();
        clone.dynamicRoutes.setOwner(clone);

        clone.sourceGroups = (TypedKeyMap<SourceGroup>)sourceGroups.clone();
        // The clone of the typed map is cast back to TypedKeyMap<SourceGroup>. The element type is
        // not checked at run time, so the cast is unchecked.
        clone.sourceGroups.setOwner(clone);

        clone.primaryNatGroup = (NatGroup)primaryNatGroup.clone();
        clone.primaryNatGroup.setOwner(clone);

        clone.secondaryNatGroup = (NatGroup)secondaryNatGroup.clone();
        clone.secondaryNatGroup.setOwner(clone);

        clone.gatewayDefs = (SxpConnectionMap)gatewayDefs.clone();
        clone.gatewayDefs.setOwner(clone);

        clone.natDefaults = natDefaults.clone();
        clone.natDefaults.setOwner(clone);

        // banners are copied with copy() rather than clone(), but the result is still given the
        // clone as owner, like the other branches.
        clone.banners = banners.copy();
        clone.banners.setOwner(clone);

        clone.dbManager = (DbManager)dbManager.clone();
        clone.dbManager.setOwner(clone);

        clone.bannerSettings = new BannerSettings(clone, bannerSettings);

        clone.channelSet = new ChannelSet(clone, channelSet);

        clone.ecmpConfig = (RipConfig)ecmpConfig.clone();
        clone.ecmpConfig.setOwner(clone);

        clone.accessControl = accessControl.clone();
        clone.accessControl.setOwner(clone);

        clone.memberSet = memberSet.clone();
        clone.memberSet.setOwner(clone);

        clone.accessNodes = (AccessNodes)accessNodes.clone();
        clone.accessNodes.setOwner(clone);

        clone.jobTable = (JobTable)jobTable.clone();
        clone.jobTable.setOwner(clone);

        clone.listener = (ZoneCollection)listener.clone();
        clone.listener.setOwner(clone);

        clone.inspectMaps = (InspectMapCollection)inspectMaps.clone();
        clone.inspectMaps.setOwner(clone);

        clone.interfaceUpdater = (InterfaceUpdater)interfaceUpdater.clone();
        clone.interfaceUpdater.setOwner(clone);

        clone.bookmarkList = (ModelContainer<WccpServiceGroup>)bookmarkList.clone();
        clone.bookmarkList.setOwner(clone);

        clone.mailConfigs = (ModelContainer<WccpInterface>)mailConfigs.clone();
        clone.mailConfigs.setOwner(clone);

        clone.inspectionEngine = (ZonelabsIntegrity)inspectionEngine.clone();
        clone.inspectionEngine.setOwner(clone);

        clone.hardwareConfig = (WebVpnConfig)hardwareConfig.clone();
        clone.hardwareConfig.setOwner(clone);

        clone.trustPoolConfig = (TrustPoolConfig) trustPoolConfig.clone();
        clone.trustPoolConfig.setOwner(clone);

        clone.contextHolder = (ContextHolder)contextHolder.clone();
        clone.contextHolder.setOwner(clone);

        clone.threatDetection = (ThreatDetection)threatDetection.clone();
        clone.threatDetection.setOwner(clone);

        clone.ipsecSettings = (IpsecSettings)ipsecSettings.clone();

        clone.featureConfig = featureConfig.clone();
        clone.featureConfig.setOwner(clone);

        clone.flowTable = new UserIdentityConfig(clone, flowTable);

        clone.machineState = new CtsSxpConfig(clone, machineState);

        clone.scansafeConfig = new ScansafeConfig(clone, scansafeConfig);

        clone.lacpData = (LacpData)lacpData.clone();
        clone.lacpData.setOwner(clone);

        clone.accessList2 = (RestApiSetup)accessList2.clone();
        clone.accessList2.setOwner(clone);

        clone.hardwareBypass = (HardwareBypass)hardwareBypass.clone();
        clone.hardwareBypass.setOwner(clone);

        clone.statusHolder = (PowerSupply)statusHolder.clone();
        clone.statusHolder.setOwner(clone);

        clone.resourceDao = (ResourceDao)resourceDao.clone();
        clone.resourceDao.setOwner(clone);

        clone.aclPool = (GroupCollection)aclPool.clone();
        clone.aclPool.setOwner(clone);


        clone.secondaryAclPool = (GroupCollection)secondaryAclPool.clone();
        clone.secondaryAclPool.setOwner(clone);

        clone.contextSet = (RecordService)contextSet.clone();
        clone.contextSet.setOwner(clone);

        clone.interfaceCache = (InterfaceCache)interfaceCache.clone();
        clone.interfaceCache.setOwner(clone);

        clone.appSettings = new AppSettings(clone, appSettings);

        clone.certificateSettings = (AnyConnectCustomDataManager) certificateSettings.clone();
        clone.certificateSettings.setOwner(clone);

        clone.licenseConfig = (LicenseConfig) licenseConfig.clone();
        clone.licenseConfig.setOwner(clone);


        clone.runtimeState.setOwner(clone);
        clone.policyRoot = (XlateBlockAllocation)policyRoot.clone();
        clone.policyRoot.setOwner(clone);

        clone.memoryMonitor = (FlowOffloadConfig)memoryMonitor.clone();
        clone.memoryMonitor.setOwner(clone);

        clone.serviceChain = new ServiceChain(clone, serviceChain);

        clone.alarmSettings = (AlarmSettings) alarmSettings.clone();
        clone.alarmSettings.setOwner(clone);

        clone.licenseSettings = (BackupPackageConfig) licenseSettings.clone();
        clone.licenseSettings.setOwner(clone);

        clone.keySettings = (PtpDomainSettings)keySettings.clone();
        clone.keySettings.setOwner(clone);

        clone.loginHistory = ( LoginHistory ) loginHistory.clone();
        clone.loginHistory.setOwner(clone);

        clone.broadcastSettings = (IpClient)broadcastSettings.clone();
        clone.broadcastSettings.setOwner(clone);

        clone.clusterState = (FxosAccessRule)clusterState.clone();
        clone.clusterState.setOwner(clone);

        clone.hwModule = (FipsSettingsItem)hwModule.clone();
        clone.hwModule.setOwner(clone);

        clone.licenseHolder = (FailoverCloudRoute)licenseHolder.clone();
        clone.licenseHolder.setOwner(clone);

        clone.hwSettings = (CloudRouteEntry)hwSettings.clone();
        clone.hwSettings.setOwner(clone);

        clone.classMapSettings = (UmbrellaGlobal)classMapSettings.clone();
        clone.classMapSettings.setOwner(clone);

        clone.trustPoint = (TrustPoint)trustPoint.clone();
        clone.trustPoint.setOwner(clone);

        clone.timeIndex = (TimeIndex)timeIndex.clone();
        clone.timeIndex.setOwner(clone);

        // restore the back references in the copy
        clone.updateReferences();
        return clone;
    }
}
