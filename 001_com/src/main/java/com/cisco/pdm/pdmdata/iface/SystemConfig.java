/*
 * Models the system context of a multi-context device. It holds the contexts, resource classes and
 * partitions, a growable interface array, and many owned setting objects. Edits go to a live copy:
 * setters call setModified, and commitChanges clones the whole object into a backup flagged as
 * such. generateDeltaForSystem compares each part with its counterpart in that backup and appends
 * CLI commands to one vector in a fixed order. Interface deletes run before interface deltas
 * because generateInterfaceDeletes fills pendingChannels, which generateInterfaceDeltas then
 * reads. clone, updateReferences and resetModified pass through to the owned parts, and
 * refreshFirewallState copies each context's mode from "show firewall" output.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.auth.Session;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.AsdmUrlBuilder;
import com.cisco.pdm.pdmdata.BootSettings;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.FtpPassiveConfig;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.IpPoolConfig;
import com.cisco.pdm.pdmdata.LacpConfig;
import com.cisco.pdm.pdmdata.LicenseInfo;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.ScansafeGeneralOptions;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.config.ArpTable;
import com.cisco.pdm.pdmdata.config.BannerConfig;
import com.cisco.pdm.pdmdata.config.LineFilter;
import com.cisco.pdm.pdmdata.config.NatResourceRule;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.ResourcePartition;
import com.cisco.pdm.pdmdata.config.SshSettings;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.pdmdata.config.UserRegistry;
import com.cisco.pdm.pdmdata.dynamicfilter.UpdaterClientSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.SortedCollection;
import com.cisco.pdm.pdmdata.nat.ServiceModuleSettings;
import com.cisco.pdm.pdmdata.settings.AppAgentHeartbeatConfig;
import com.cisco.pdm.pdmdata.policy.TlsProxyLimits;
import com.cisco.pdm.support.CliException;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The live configuration and its backup are both instances of this class. The backup field links
 * the live one to its snapshot, and backupFlag marks the snapshot.
 */
public class SystemConfig extends DeviceConfig
{
    private int sysId;
    private int contextLimit;
    /**
     * Both this field and aclPartitionId start at 12. aclPartitionId is compared with the backup's
     * value when deltas are built, and a difference emits "resource acl-partition N".
     */
    private int sessionLimit = 12;
    private int aclPartitionId = 12;
    /**
     * This is the session that executeCommands sends command arrays to and that getDatabase
     * returns.
     */
    Session device;
    private String adminContextName;
    private AsdmUrlBuilder settings;
    /**
     * The counter is static, so every instance shares it. The constructor and clone pre-increment
     * it, so the first object gets instanceId 1, and the GC log lines can be paired by that
     * number.
     */
    private static int instanceCounter = 0;
    private int instanceId;
    /**
     * Holds contexts added with the failover flag, keyed by name. Each one was also put into
     * contexts when it was added, and removeContext drops it from both maps.
     */
    private HashMap<String, ContextConfig> activeContexts;
    public Vector<String> messages;
    public boolean flagged;
    /**
     * Only slots 0 to interfaceCount-1 hold interfaces. The slots after them stay null until
     * addInterface fills them, and every loop here stops at interfaceCount.
     */
    private InterfaceConfig[] interfaces;
    private int interfaceCount;
    /**
     * Maps a filename to the value used in its delete command. generateScheduledDeletes emits one
     * command per entry, and ResponseFilter removes the entry when that command's response comes
     * back.
     */
    private Hashtable<String, String> scheduledFileDeletes;
    /**
     * The setters keep consoleTimeout within 0 to 60 and quotaManagementSession within MIN_QUOTA
     * to MAX_QUOTA. Both values are compared with the backup as decimal strings when deltas are
     * built.
     */
    private int consoleTimeout = 0;
    private int quotaManagementSession = 0;
    public static final int MIN_QUOTA = 0;
    public static final int MAX_QUOTA = 65535;
    private ClockConfig sessionConfig = null;
    private String domainName = "";
    private NtpAuthentication authConfig = null;
    private CallHomeConfig clockConfig;
    private ScansafeGeneralOptions loadBalanceConfig;
    private FtpPassiveConfig vlanConfig = null;
    private CpuThreshold snmpConfig = null;
    private NatResourceRule loggingConfig = null;
    private boolean macAutoEnabled = false;
    private boolean macAutoPrefixed = false;
    /**
     * -1 means no prefix number is set. The mac-address auto commands append " prefix N" only when
     * this is not -1.
     */
    private int macAutoPrefix = -1;
    private AccelerationTimeoutConfig routingConfig = null;
    private TlsProxyLimits aaaConfig = null;
    private UpdaterClientSetting serviceConfig2 = null;
    private UserRegistry crypto = null;
    private IpPoolConfig parserHolder = null;
    private LicenseInfo licenseState;
    private BootSettings firewallSettings = null;
    private BannerConfig extraConfig = null;
    private ServiceModuleSettings serviceModules = null;
    private AppAgentHeartbeatConfig agentSettings = null;
    private String hostname = "";
    private String secondaryHostname = "";
    private SortedCollection<ResourceClass> resources;
    private SortedCollection<ResourcePartition> resourcePartitions;
    private ContextConfig.InterfaceCollection contexts;
    private Vector<String> userList;
    private LacpConfig dataConfig;

    /**
     * This field is static, so a growth in one instance raises the starting array size for
     * instances built later. It only ever doubles and never shrinks.
     */
    private static int interfaceCapacity = 100;

    /**
     * Stays null until generateInterfaceDeletes runs. That method fills it with the port channels
     * it did not delete, and generateInterfaceDeltas iterates it.
     */
    Vector<InterfaceConfig> pendingChannels = null;

    /**
     * Allocates every owned part up front so that clone, equals, updateReferences and
     * resetModified can dereference them without null checks. Some parts are built with this as
     * their argument and others with null.
     */
    public SystemConfig(Session device) {
        super();

        this.device = device;
        this.instanceId = ++instanceCounter;

        DeviceContext.logInfo("GC: created systemconf ID: " + this.instanceId);

        this.contexts = new ContextConfig.InterfaceCollection(this);
        this.activeContexts = new HashMap<String, ContextConfig>();
        this.resources = new SortedCollection<ResourceClass>(this);
        this.resourcePartitions = new SortedCollection<ResourcePartition>(this);
        this.interfaces = new InterfaceConfig[interfaceCapacity];
        this.settings = new AsdmUrlBuilder();
        this.messages = new Vector<String>();
        this.scheduledFileDeletes = new Hashtable<String, String>();
        this.firewallSettings = new BootSettings(this);
        this.sessionConfig = new ClockConfig(this);
        this.authConfig = new NtpAuthentication(null);
        this.vlanConfig = new FtpPassiveConfig(null);
        this.routingConfig = new AccelerationTimeoutConfig(null);
        this.crypto = new UserRegistry(this);
        this.parserHolder = new IpPoolConfig(this);
        this.snmpConfig = new CpuThreshold(null);
        this.loggingConfig = new NatResourceRule();
        this.aaaConfig = new TlsProxyLimits(this);
        this.serviceConfig2 = new UpdaterClientSetting(this);
        this.serviceModules = new ServiceModuleSettings(this);
        this.agentSettings = new AppAgentHeartbeatConfig(this);
        this.userList = new Vector<String>();
        this.clockConfig = new CallHomeConfig(this, true);
        this.loadBalanceConfig = new ScansafeGeneralOptions(this);
        this.dataConfig = new LacpConfig(this);
        this.extraConfig = new BannerConfig(null);
    }

    /**
     * Runs "show firewall" through the main frame's config helper with "changeto system" as
     * prefix, then reads the reply line by line. For each line it takes the first space-separated
     * token as a context name and the second as the value handed to that context's setRouting. For
     * example, a line "ctxA valueB" calls setRouting("valueB") on context ctxA.
     */
    public void refreshFirewallState() {
        String cmd = "show firewall";
        DeviceContext.logInfo("CLI: " + cmd);
        String result = MainFrameController.getConfigHelper().executeWithPrefix("changeto system",
                cmd, true, null, null);

        StringTokenizer allLinesTokenizer = new StringTokenizer(result, "\n");

        // skip the first line
        if (allLinesTokenizer.hasMoreElements()) {
            allLinesTokenizer.nextElement();
        }

        String ctxName;
        String ctxValue;
        ContextConfig ctx;
        StringTokenizer lineTokenizer;

        while (allLinesTokenizer.hasMoreElements()) {
            String curLine = (String)allLinesTokenizer.nextElement();

            lineTokenizer = new StringTokenizer(curLine, " ");
            // The first token is looked up as a context key. Lines whose first token names no
            // known context are skipped without reading a second token.
            ctxName = lineTokenizer.nextToken();
            ctx = contexts.getByKey(ctxName);

            if (ctx != null) {
                ctxValue = lineTokenizer.nextToken();
                ctx.setRouting(ctxValue);
            }
        }
    }

    /**
     * Returns null until commitChanges has run, because the backup field is set only there.
     */
    public SystemConfig getBackupConfig() {
        return this.backup;
    }

    @Override
    public Session getDatabase() {
        return device;
    }

    public BootSettings getFirewallSettings() {
        return firewallSettings;
    }

    /**
     * Needs a backup, so commitChanges must have run first.
     */
    public BootSettings getBackupFirewallSettings() {
        return backup.getFirewallSettings();
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public int getSysId() {
        return sysId;
    }

    public void setContextLimit(int contextLimit) {
        this.contextLimit = contextLimit;
    }

    public int getContextLimit() {
        return contextLimit;
    }

    public int getConsoleTimeout() {
        return consoleTimeout;
    }

    /**
     * Accepts 0 to 60 inclusive and throws IllegalArgumentException for anything else, so 61 or -1
     * throws. Setting the value it already holds leaves the modified state untouched, because
     * setModified runs only on an actual change.
     */
    public void setConsoleTimeout(int consoleTimeout) {
        if (consoleTimeout >= 0 && consoleTimeout <= 60) {
            if (this.consoleTimeout != consoleTimeout) {
                this.consoleTimeout = consoleTimeout;
                setModified();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public int getQuotaManagementSession() {
        return quotaManagementSession;
    }

    /**
     * The range is 0 to MAX_QUOTA (65535) inclusive, so 65536 throws. As with the console timeout,
     * only a real change calls setModified.
     */
    public void setQuotaManagementSession(int quotaManagementSession) {
        if (quotaManagementSession >= 0 &&
                quotaManagementSession <= MAX_QUOTA) {
            if (this.quotaManagementSession != quotaManagementSession) {
                this.quotaManagementSession = quotaManagementSession;
                setModified();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public ClockConfig getSessionConfig() {
        return sessionConfig;
    }

    public NtpAuthentication getAuthConfig() {
        return authConfig;
    }

    /**
     * Not a field: each call reads the SSH settings from the inherited getExtraSettings, and the
     * delta code uses the same path on both copies.
     */
    public SshSettings getCryptoConfig() {
        return getExtraSettings().getSshSettings();
    }

    public FtpPassiveConfig getVlanConfig() {
        return vlanConfig;
    }

    public AccelerationTimeoutConfig getRoutingConfig() {
        return routingConfig;
    }

    public CpuThreshold getSnmpConfig() {
        return snmpConfig;
    }

    public NatResourceRule getLoggingConfig() {
        return loggingConfig;
    }

    public UserRegistry getDataConfig() {
        return crypto;
    }

    public CallHomeConfig getClockConfig() {
        return clockConfig;
    }

    public ScansafeGeneralOptions getLoadBalanceConfig() {
        return loadBalanceConfig;
    }

    public TlsProxyLimits getAaaConfig() {
        return aaaConfig;
    }

    public UpdaterClientSetting getServiceConfig2() {
        return serviceConfig2;
    }

    // System-context settings under the names their callers use (commands parsed without a loaded
    // context config, system-context screens); each returns the field the getter above returns.
    public NtpAuthentication getDefaultNtpAuthentication() { return authConfig; }
    public FtpPassiveConfig getGlobalFtpConfig() { return vlanConfig; }
    public CpuThreshold getCpuThreshold() { return snmpConfig; }
    public AccelerationTimeoutConfig getAccelerationTimeout() { return routingConfig; }
    public AccelerationTimeoutConfig getAccelerationTimeouts() { return routingConfig; }
    public CallHomeConfig getCallHomeConfig() { return clockConfig; }
    public CallHomeConfig getCallHomeSettings() { return clockConfig; }
    public UserRegistry getUserRegistry() { return crypto; }
    public TlsProxyLimits getTlsProxyLimits() { return aaaConfig; }
    public UpdaterClientSetting getUpdaterSetting() { return serviceConfig2; }
    public ServiceModuleSettings getServiceModuleSettings() { return serviceModules; }
    public AppAgentHeartbeatConfig getAppAgentConfig() { return agentSettings; }
    public ScansafeGeneralOptions getScansafeOptions() { return loadBalanceConfig; }
    /**
     * These two delegate to the quota getter and setter, so the range check and modified tracking
     * apply here too.
     */
    public int getSessionQuota() { return getQuotaManagementSession(); }
    public void setSessionQuota(int quota) { setQuotaManagementSession(quota); }
    public BootSettings getDefaultBootSettings() { return firewallSettings; }
    public SshSettings getSshConfig() { return getCryptoConfig(); }

    /** The system context's settings: its SystemSettings (getExtraSettings). */
    public SystemSettings getSystemSettings() {
        return getExtraSettings();
    }

    public ArpTable getArpTable() {
        return getExtraSettings().getArpTable();
    }

    public int getInterfaceCount()
    {
        return this.interfaceCount;
    }

    /**
     * The returned array has length interfaceCount and holds the same InterfaceConfig objects.
     * Changing the array leaves this object's slots alone, but changing an element changes the
     * interface held here.
     */
    public InterfaceConfig [] getInterfaces()
    {
        // returns a copy sized to the actual interface count
        InterfaceConfig [] tmp = new InterfaceConfig[interfaceCount];
        System.arraycopy(this.interfaces, 0, tmp, 0, interfaceCount);
        return tmp;
    }

    /**
     * Returns the slot index the interface went into, which is the count before the add. With 3
     * interfaces it returns 3 and the count becomes 4. Names and duplicates are not checked.
     */
    public int addInterface(InterfaceConfig iface)
    {
        ensureInterfaceCapacity(this.interfaceCount + 1);
        this.interfaces[this.interfaceCount] = iface;
        return this.interfaceCount++;
    }

    private void ensureInterfaceCapacity(int capacity)
    {
        // This is called each time when new interface is added
        // Only when capacity is reached grow the list.
        if (capacity <= interfaces.length)
            return;
        // The new length comes from the shared static capacity, doubled until it reaches the
        // request. With capacity 100 and a request for 101, the array becomes 200 long; if another
        // instance already raised the capacity to 200, this array jumps straight to 200.
        final int factor = 2;
        while(interfaceCapacity < capacity)
            interfaceCapacity *= factor;
        InterfaceConfig [] newInterfaces = new InterfaceConfig[interfaceCapacity];
        System.arraycopy(this.interfaces, 0, newInterfaces, 0, interfaces.length);
        this.interfaces = newInterfaces;
    }

    /**
     * Matches names ignoring case and returns the first hit in slot order. Null slots and unnamed
     * interfaces are skipped, and it returns null when nothing matches.
     */
    public InterfaceConfig findInterface(String name)
    {
        for (int i = 0; i < interfaceCount; i++)
            if (interfaces[i] != null && interfaces[i].getName() != null && interfaces[i].getName().equalsIgnoreCase(name))
                return interfaces[i];
        return null;
    }

    public InterfaceConfig findBackupInterface(String name)
    {
        return backup.findInterface(name);
    }

    /**
     * Matches the name "port-channel" followed by the id, ignoring case. For example, id "5" finds
     * an interface named "Port-Channel5".
     */
    public InterfaceConfig findPortChannel(String id)
    {
        for (int i = 0; i < interfaceCount; i++)
        {
            InterfaceConfig intf = interfaces[i];

            if (intf != null && intf.isPortChannel() && intf.getName().equalsIgnoreCase("port-channel" + id))
                return intf;
        }
        return null;
    }

    public void fillInterfaceVssId(InterfaceBase intf)
    {
        // Copies the VSS id from the backup's interface of the same name, and uses 0 when the
        // backup has no such interface. Needs commitChanges to have created the backup.
        InterfaceConfig backupInterface = findBackupInterface(intf.getName());
        if (backupInterface != null)
            intf.setVssId(backupInterface.getVssId());
        else
            intf.setVssId(0);
    }

    public Vector<InterfaceConfig> findChannelMembers(String id) {
        // Searches the backup's interfaces, not this object's. An empty id gives null, while an id
        // with no members gives an empty vector. The filter keeps only configured interfaces with
        // no description. It drops port channels, logical, loopback, tunnel, bridge-group,
        // management, redundant and secondary ones, plus the LAN and state interfaces of the
        // backup's route config. Then it keeps those whose channel group string equals id.
        Vector<InterfaceConfig> members = new Vector<InterfaceConfig>();

        if (id.isEmpty()) return null;

        for (InterfaceConfig intf : backup.getInterfaces()) {
            if (intf.isConfigured() &&
                    !intf.isPortChannel() &&
                    !intf.isLogical() &&
                    intf.getDescription() == null &&
                    !intf.isLoopback() &&
                    !intf.isTunnel() &&
                    !intf.isBridgeGroup() &&
                    !intf.isManagement() &&
                    !intf.isRedundant() &&
                    !intf.isSecondary() &&
                    !intf.equals(backup.getRouteConfig().getLanInterface()) &&
                    !intf.equals(backup.getRouteConfig().getStateInterface())) {

                if (intf.getChannelGroup().equals(id)) {
                    members.add(intf);
                }
            }
        }
        return members;
    }

    public boolean hasActiveChannelGroup(String id) {
        // Walks a copy of this object's interfaces. It is true when a non-port-channel interface
        // in group id reports itself a channel-group member, and an empty id gives false.
        if (id.isEmpty()) return false;

        for (InterfaceConfig intf : this.getInterfaces()) {
            if (!intf.isPortChannel() &&
                    intf.getChannelGroup().equals(id) &&
                    intf.isChannelGroupMember()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void applyEntry(InterfaceBase intf, String fullDelta) {

        // The delta text goes into the backup's interface with the same name, not into intf.
        // Nothing happens when there is no backup, when intf is null, or when the backup lacks
        // that name.
        if (backup == null || intf == null) return;

        String ifName = intf.getName();

        InterfaceBase fakeIntf = backup.findInterface(ifName);

        if (fakeIntf != null) {
            fakeIntf.setConfigText(fullDelta);
        }
    }

    /**
     * Collects the names of configured interfaces in slot order.
     */
    public Vector<String> getEnabledInterfaceNames() {
        Vector<String> ifNames = new Vector<String>();

        for (int i = 0; i < interfaceCount; i++) {
            InterfaceConfig intf = interfaces[i];

            if (intf.isConfigured()) {
                ifNames.addElement(intf.getName());
            }
        }
        return ifNames;
    }

    public int getSessionLimit()
    {
        return sessionLimit;
    }

    public int getAclPartitionId()
    {
        return aclPartitionId;
    }

    /**
     * Collects every interface whose name passes equalsNullSafe against ifname, not only the
     * first.
     */
    public Vector<InterfaceConfig> findInterfacesByName(String ifname)
    {
        Vector<InterfaceConfig> list = new Vector<InterfaceConfig>();
        for (int i = 0; i < interfaceCount; i++)
        {
            if(AsdmDeviceUtils.equalsNullSafe(interfaces[i].getName(), ifname))
            {
                list.addElement(interfaces[i]);
            }
        }
        return list;
    }

    public void addScheduledFileDelete(String filename, String period)
    {
        // Entries are keyed by filename, so adding the same file again replaces its stored value.
        scheduledFileDeletes.put(filename, period);
    }

    public void removeScheduledFileDelete(String filename)
    {
        scheduledFileDeletes.remove(filename);
    }

    public void clearScheduledFileDeletes()
    {
        scheduledFileDeletes.clear();
    }

    public AsdmUrlBuilder getSettings()
    {
        return this.settings;
    }

    public void setSessionLimit(int limit) {
        this.sessionLimit = limit;
    }

    public void setAclPartitionId(int partitionId) {
        this.aclPartitionId = partitionId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setAdminContextName(String adminContextName) {
        this.adminContextName = adminContextName;
    }

    public String getAdminContextName() {
        return adminContextName;
    }

    public void setMacAutoEnabled(boolean enabled)
    {
        this.macAutoEnabled = enabled;
    }

    public boolean isMacAutoEnabled()
    {
        return this.macAutoEnabled;
    }

    public void setMacAutoPrefixed(boolean enabled)
    {
        this.macAutoPrefixed = enabled;
    }

    public void setMacAutoPrefix(int prefix)
    {
        this.macAutoPrefix = prefix;
    }

    public boolean isMacAutoPrefixed()
    {
        return this.macAutoPrefixed;
    }

    public int getMacAutoPrefix()
    {
        return this.macAutoPrefix;
    }

    public boolean hasActiveContexts() {
        return !this.activeContexts.isEmpty();
    }

    public void clearActiveContexts() {
        this.activeContexts.clear();
    }

    public void addContext(String contextName) {
        addContext(contextName, false);
    }

    public void addContext(String contextName, boolean isFailoverContext) {
        // addContextInternal rejects a name that already exists, so this overload throws for a
        // duplicate name as well.
        addContextInternal(new ContextConfig(contextName), isFailoverContext);
    }

    public void addContext(ContextConfig ctx) {
        addContextInternal(ctx, false);
    }

    /**
     * Each context goes into contexts keyed by its name, and into activeContexts too when flagged
     * for failover; either way the object is marked modified. A name already in contexts throws
     * IllegalArgumentException before anything changes.
     */
    public void addContextInternal(ContextConfig ctx, boolean isFailoverContext) {
        if (!contexts.containsKey(ctx.getName())) {
            contexts.putByKey(ctx.getName(), ctx);
            if (isFailoverContext)
                activeContexts.put(ctx.getName(), ctx);
            setModified();
        } else {
            throw new IllegalArgumentException("AddContext failed. Context " +
                    ctx.getName() +
                    " already exists.");
        }
    }

    /**
     * Removes the name from both collections and marks the object modified, even when the name was
     * in neither.
     */
    public void removeContext(String contextName) {
        contexts.removeEntry(contextName);
        this.activeContexts.remove(contextName);
        setModified();
    }

    public void removeContext(ContextConfig ctx) {
        removeContext(ctx.getName());
    }

    public boolean canDeleteContext(ContextConfig ctxbackup) {

        // Returns false only for a named context that is in contexts but not in activeContexts. A
        // null context, a null name, a failover context or a name this object does not hold all
        // give true.
        if (ctxbackup == null)
            return true;

        String name = ctxbackup.getName();
        if (name == null)
            return true;

        if (activeContexts.get(name) != null)
            return true;

        if (contexts.getByKey(name) == null)
            return true;

        return false;
    }

    public String getDeleteContextError(ContextConfig ctx) {
        // Returns null when neither check applies. The first check blocks the admin context. The
        // second compares the context name with getLastError of the session held by the Firewall
        // singleton, not with this object's device.
        if (ctx.getName().equals(adminContextName)) {
            return "You can not delete admin context from "+AsdmDeviceUtils.getProductName()+".";
        } else {
            String error;
            Session dv = Firewall.getInstance().getDatabase();
            if (ctx.getName().equals(dv.getLastError())) {
                error = "The " + ctx.getName() +
                        " context cannot be deleted " +
                        "because it is currently active in " +
                        AsdmDeviceUtils.getProductName() +
                        ". To delete the " +
                        ctx.getName() +
                        " context, select a " +
                        "different context in the Context area of " +
                        AsdmDeviceUtils.getProductName() +
                        ", then try again.";
                return error;
            }
        }

        return null;
    }

    public ContextConfig getContext(String contextName) {
        return contexts.getByKey(contextName);
    }

    /** The context was added here and is not yet on the device (the backup, as read, lacks it). */
    public boolean isPendingCreation(ContextConfig ctx) {
        // With no backup, before the first commitChanges, this answers false.
        return backup != null && backup.getContext(ctx.getName()) == null;
    }

    public Vector<String> getActiveContextNames() {
        // Reads contexts, not activeContexts. It lists, in enumeration order, the names of
        // contexts whose isInterfacesModified is true.
        Vector<String> contextNames = new Vector<String>();

        Enumeration etr = contexts.getValueEnumeration();

        while (etr.hasMoreElements()) {
            ContextConfig ctx = (ContextConfig) etr.nextElement();
            if (ctx.isInterfacesModified()) {
                contextNames.addElement(ctx.getName());
            }
        }
        return contextNames;
    }

    public ContextConfig getOrCreateContext(String ifaceName) {
        return getOrCreateContext(ifaceName, false);
    }

    public ContextConfig getOrCreateContext(String ifaceName, boolean isFailoverContext) {
        // An existing context is returned unchanged, and its failover membership is left as it is.
        // Only a newly created one is added, with the failover flag and a setModified call.
        ContextConfig ctx = null;
        ctx = getContext(ifaceName);
        if (ctx == null) {
            ctx = new ContextConfig(ifaceName);
            addContextInternal(ctx, isFailoverContext);
        }
        return ctx;
    }

    public KeyedCollection<ContextConfig> getContexts() {
        return contexts;
    }

    /** True when some context is allocated an ACL partition numbered count or above. */
    public boolean hasContextsAbovePartition(int count) {
        // Example: with count 3, a context allocated partition 3 makes this true, while partitions
        // 0 to 2 alone give false.
        for (ContextConfig context : getContexts().getObjects()) {
            if (context.getAllocateAclPartition() >= count)
                return true;
        }
        return false;
    }

    public Enumeration getContextEnumeration() {
        return contexts.getValueEnumeration();
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void addResource(ResourceClass resCfg) {
        // Stored under the class's own object key, which getResource and removeResource use to
        // find it again.
        resources.putByKey(resCfg.getObjectKey(), resCfg);
        setModified();
    }

    /**
     * Returns null when no entry has that key; otherwise it casts the stored ConfigObject back to
     * ResourceClass.
     */
    public ResourceClass getResource(String objectKey) {
        ConfigObject ret = resources.getByKey(objectKey);

        if (ret != null)
            return (ResourceClass) ret;
        else
            return null;
    }

    public void removeResource(String objectKey) {
        resources.removeEntry(objectKey);
        setModified();
    }

    public void removeResource(ResourceClass resCfg) {
        removeResource(resCfg.getObjectKey());
    }

    /** The resource classes ("class" lines), as the resource screens name them. */
    public KeyedCollection<ResourceClass> getResourceClasses() {
        return resources;
    }

    /**
     * Delegates to getResource, so name is looked up as the object key.
     */
    public ResourceClass getResourceClass(String name) {
        return getResource(name);
    }

    public KeyedCollection<ResourceClass> getResources() {
        return resources;
    }

    public void addResourcePartition(ResourcePartition resPartCfg) {
        // Keyed by the partition's object key, and marks the object modified like addResource
        // does.
        resourcePartitions.putByKey(resPartCfg.getObjectKey(), resPartCfg);
        setModified();
    }

    public ResourcePartition getResourcePartition(String objectKey) {
        return resourcePartitions.getByKey(objectKey);
    }

    public KeyedCollection<ResourcePartition> getResourcePartitions() {
        return resourcePartitions;
    }

    public void dump() {
        System.out.println("inside dump");
    }

    public void addMessage(String message) {
        // The field is public and may be set to null from outside, so it is recreated before
        // appending.
        if (messages == null) {
            messages = new Vector<String>();
        }

        messages.addElement(message);
    }

    public String getPlatformSettings() {
        // Without command authorization, this returns the config path. With it, level 15 gets the
        // config path, level 5 gets the running-config URL, and any other level, say 10, gets
        // null.
        if (!DeviceContext.isCommandAuthorizationEnabled()) {
            return settings.getConfigPath();
        }

        int level = DeviceContext.getPrivilegeLevel();
        if (level == 15) {
            return settings.getConfigPath();
        } else if (level == 5) {
            return settings.getRunningConfigAsdmUrl();
        } else
            return null;
    }

    public void setFlagged(boolean flagged, ConfigException exception) {
        this.flagged = flagged;
    }

    /* Backup Methods
     */
    private boolean backupFlag = false;

    /**
     * True only on the snapshot made by commitChanges, until getBackupCopy clears it again.
     */
    @Override
    public boolean isBackup()
    {
        return this.backupFlag;
    }

    @Override
    public SystemConfig getSystem()
    {
        return this;
    }

    /* Equals Methods
     */
    @Override
    public boolean equals(Object inobj)
    {
        // Compares the superclass state, the two timeouts, contexts, the hostnames, the domain
        // name, macAutoEnabled and a set of owned setting objects. Other fields do not affect the
        // result, among them interfaces, resources, resourcePartitions, the mac prefix fields,
        // sessionConfig, firewallSettings, extraConfig and dataConfig.
        if (inobj != null &&
                inobj instanceof SystemConfig) {
            SystemConfig rhs = (SystemConfig) inobj;

            if (!super.equals(inobj))
                return false;
            if (consoleTimeout != rhs.consoleTimeout) {
                return false;
            }
            if (quotaManagementSession != rhs.quotaManagementSession) {
                return false;
            }
            if (!contexts.equals(rhs.contexts))
                return false;
            if (!domainName.equals(rhs.domainName))
                return false;
            if (!hostname.equals(rhs.hostname))
                return false;
            if (!secondaryHostname.equals(rhs.secondaryHostname))
                return false;
            if (!authConfig.equals(rhs.authConfig))
                return false;
            if (!vlanConfig.equals(rhs.vlanConfig))
                return false;
            if (!routingConfig.equals(rhs.routingConfig))
                return false;
            if (!snmpConfig.equals(rhs.snmpConfig))
                return false;
            if (!crypto.equals(rhs.crypto))
                return false;
            if (!clockConfig.equals(rhs.clockConfig))
                return false;
            if (!loadBalanceConfig.equals(rhs.loadBalanceConfig))
                return false;
            if (macAutoEnabled != rhs.macAutoEnabled)
                return false;
            if (!loggingConfig.equals(rhs.loggingConfig))
                return false;
            if (!aaaConfig.equals(rhs.aaaConfig))
                return false;
            if (!serviceConfig2.equals(rhs.serviceConfig2))
                return false;
            if (!serviceModules.equals(rhs.serviceModules))
                return false;
            if (!agentSettings.equals(rhs.agentSettings))
                return false;
            return true;
        } else
            return false;
    }

    /**
     * Uses only the superclass hash. Since equals also requires super.equals, objects equal here
     * share a hash as long as the superclass keeps its own pair consistent.
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /* Clone Methods
     */
    @Override
    public Object clone()
    {
        // Starts from super.clone and then replaces each owned part with its own clone, repointing
        // that clone's owner to the copy so edits to it stay within the copy. Fields this method
        // assigns no new value, such as activeContexts, scheduledFileDeletes, userList,
        // parserHolder, device and licenseState, keep whatever super.clone left in them.
        SystemConfig newobj = null;

        newobj = (SystemConfig)super.clone();

        // The copy gets a fresh id from the shared counter, so its GC log lines differ from the
        // original's.
        newobj.instanceId = ++instanceCounter;
        DeviceContext.logInfo("GC: cloned systemconf ID: " + newobj.instanceId);

        newobj.consoleTimeout = consoleTimeout;
        newobj.quotaManagementSession = quotaManagementSession;
        newobj.contexts = (ContextConfig.InterfaceCollection) contexts.clone();
        newobj.contexts.setOwner(newobj);
        newobj.resources = (SortedCollection<ResourceClass>) resources.clone();
        newobj.resources.setOwner(newobj);

        newobj.resourcePartitions = (SortedCollection<ResourcePartition>)
                resourcePartitions.clone();

        newobj.resourcePartitions.setOwner(newobj);

        newobj.settings = (AsdmUrlBuilder) settings.clone();
        newobj.messages = (Vector<String>) messages.clone();
        newobj.firewallSettings = (BootSettings) firewallSettings.clone();
        newobj.firewallSettings.setOwner(newobj);

        newobj.sessionConfig = (ClockConfig) this.sessionConfig.clone();
        newobj.sessionConfig.setOwner(newobj);

        newobj.authConfig = (NtpAuthentication) this.authConfig.clone();
        newobj.authConfig.setOwner(newobj);

        newobj.vlanConfig = (FtpPassiveConfig) this.vlanConfig.clone();
        newobj.vlanConfig.setOwner(newobj);

        newobj.routingConfig = (AccelerationTimeoutConfig) this.routingConfig.clone();
        newobj.routingConfig.setOwner(newobj);

        newobj.snmpConfig = (CpuThreshold) this.snmpConfig.clone();
        newobj.snmpConfig.setOwner(newobj);

        newobj.loggingConfig = (NatResourceRule) this.loggingConfig.clone();
        newobj.loggingConfig.setOwner(newobj);

        // Cloning the array keeps its length. Only the used slots are then replaced by cloned
        // interfaces owned by the copy.
        newobj.interfaces = interfaces.clone();
        for(int i = 0; i < interfaceCount; i++)
        {
            newobj.interfaces[i] = (InterfaceConfig)(interfaces[i].clone());
            newobj.interfaces[i].setOwner(newobj);
        }

        newobj.crypto = (UserRegistry) this.crypto.clone();
        newobj.crypto.setOwner(newobj);

        newobj.clockConfig = (CallHomeConfig) this.clockConfig.clone();
        newobj.clockConfig.setOwner(newobj);

        newobj.loadBalanceConfig =
                (ScansafeGeneralOptions) this.loadBalanceConfig.clone();
        newobj.loadBalanceConfig.setOwner(newobj);

        newobj.macAutoEnabled = macAutoEnabled;

        newobj.aaaConfig = (TlsProxyLimits) this.aaaConfig.clone();
        newobj.aaaConfig.setOwner(newobj);

        newobj.serviceConfig2 = (UpdaterClientSetting) this.serviceConfig2.clone();
        newobj.serviceConfig2.setOwner(newobj);
        newobj.serviceModules = (ServiceModuleSettings) this.serviceModules.clone();
        newobj.serviceModules.setOwner(newobj);
        newobj.agentSettings = (AppAgentHeartbeatConfig) this.agentSettings.clone();
        newobj.agentSettings.setOwner(newobj);

        newobj.extraConfig = (BannerConfig) this.extraConfig.clone();
        newobj.extraConfig.setOwner(newobj);

        newobj.dataConfig = (LacpConfig) this.dataConfig.clone();
        newobj.dataConfig.setOwner(newobj);

        // Runs last, after every part has been cloned and re-owned, so references can be rebuilt
        // against the copy's own objects.
        newobj.updateReferences();
        return newobj;
    }

    /**
     * Logs the instance id on collection, and the finally block ensures the superclass finalizer
     * still runs if logging throws.
     */
    @Override
    public void finalize() throws Throwable
    {
        try
        {
            DeviceContext.logInfo("GC: destroyed systemconf ID: " + this.instanceId);
        } finally
        {
            super.finalize();
        }
    }

    /**
     * Passes the call on to the superclass, the collections, a set of owned parts and each used
     * interface slot.
     */
    @Override
    public void updateReferences()
    {
        super.updateReferences();

        contexts.updateReferences();
        resources.updateReferences();
        resourcePartitions.updateReferences();
        firewallSettings.updateReferences();
        authConfig.updateReferences();
        vlanConfig.updateReferences();
        routingConfig.updateReferences();
        crypto.updateReferences();
        clockConfig.updateReferences();
        loadBalanceConfig.updateReferences();
        snmpConfig.updateReferences();
        loggingConfig.updateReferences();
        aaaConfig.updateReferences();
        serviceConfig2.updateReferences();

        for(int i = 0; i < interfaceCount; i++)
            interfaces[i].updateReferences();

        extraConfig.updateReferences();
    }

    /**
     * Clears the modified state of the superclass, the collections, the owned parts and each used
     * interface; commitChanges calls it on both copies.
     */
    @Override
    public void resetModified()
    {
        super.resetModified();

        contexts.resetModified();
        resources.resetModified();
        resourcePartitions.resetModified();
        sessionConfig.resetModified();
        firewallSettings.resetModified();
        authConfig.resetModified();
        vlanConfig.resetModified();
        routingConfig.resetModified();
        crypto.resetModified();
        clockConfig.resetModified();
        snmpConfig.resetModified();
        loggingConfig.resetModified();
        aaaConfig.resetModified();
        serviceConfig2.resetModified();
        serviceModules.resetModified();
        agentSettings.resetModified();

        for(int i = 0; i < interfaceCount; i++)
            interfaces[i].resetModified();

        extraConfig.resetModified();
    }

    /**
     * Stays null until commitChanges runs. Most delta and backup lookups here dereference it, so
     * they need that call first.
     */
    private SystemConfig backup = null;

    @Override
    public void commitChanges()
    {
        // a backup copy has nothing to commit
        if (isBackup())
            return;

        // Clearing the field first means super.clone copies a null backup, so the new snapshot
        // does not link to the previous one.
        backup = null;
        backup = (SystemConfig)clone();
        // Setting the flag makes commitChanges and generateDeltaForSystem return at once on the
        // snapshot.
        backup.backupFlag = true;

        // Both copies start unmodified, so later setModified calls mark only the edits made after
        // this commit.
        resetModified();
        backup.resetModified();
    }

    public SystemConfig getBackupCopy()
    {
        // A backup has no backup of its own to hand out, so it returns null. On the live copy
        // without a backup, it throws.
        if (isBackup())
            return null;

        if( backup == null )
        {
            throw new IllegalArgumentException();
        }
        else
        {
            // The stored backup loses its flag and then commits, which gives it a fresh snapshot
            // of its own and resets its modified state. The returned object is therefore a
            // live-style configuration and is no longer marked as backup.
            backup.backupFlag = false;
            backup.commitChanges();
            return backup;
        }
    }

    /* Delta Methods
     */

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds) {
        // This and the override below always throw; deltas for this class are built only through
        // generateDeltaForSystem.
        throw new IllegalArgumentException("You cannot call generateDelete directly.  Instead it will be called by generateDelta");
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> cmds) {
        throw new IllegalArgumentException("You cannot call this method directly. It will be called automatically by generateDelta.");
    }

    public void generateDeltaForSystem(Vector<ConfigSetting> cmds) {
        // Does nothing on a backup or before the first commitChanges. Otherwise it appends, in
        // order, the ACL partition, mac-address auto, resources, partitions, contexts, hostname
        // and domain, scheduled deletes, the timeouts and frame reservation, then each setting
        // object. The interface deletes and deltas come near the end, and extraConfig is last.
        if (isBackup() || (backup == null))
            return;

        if (isAclPartitionChanged(backup)) {
            generateAclPartitionCommand(cmds);
        }

        String macAuto = "mac-address auto";
        // A change of the enabled flag emits the command with "no " when disabling, plus the
        // prefix when one is set. Going from disabled to enabled with prefix 5 gives "mac-address
        // auto prefix 5".
        if (backup.isMacAutoEnabled() != isMacAutoEnabled()) {
            String macAutoCmd = isMacAutoEnabled() ? "" : "no ";
            macAutoCmd += macAuto;

            if (macAutoPrefixed &&
                    getMacAutoPrefix() != -1) {
                macAutoCmd += " prefix " + getMacAutoPrefix();
            }

            appendLine(cmds, macAutoCmd);

            // Disabling also resets the live prefix to -1 while deltas are built, so a later
            // enable starts without a prefix.
            if (!isMacAutoEnabled()) {
                macAutoPrefix = -1;
            }
        } else if (isMacAutoEnabled()) {
            // Both sides are enabled but the prefixed flag differs. Dropping prefix 3 emits "no
            // mac-address auto prefix 3" and then "mac-address auto"; adding it emits only
            // "mac-address auto prefix 3".
            if (backup.isMacAutoPrefixed() != isMacAutoPrefixed()) {

                if (getMacAutoPrefix() != -1) {
                    macAuto += " prefix " + getMacAutoPrefix();
                }

                if (!isMacAutoPrefixed()) {
                    appendLine(cmds, "no " + macAuto);
                    appendLine(cmds, "mac-address auto");
                } else {
                    appendLine(cmds, macAuto);
                }
            } else if (isMacAutoPrefixed() &&
                    backup.macAutoPrefix != macAutoPrefix) {
                if (getMacAutoPrefix() != -1)
                    macAuto += " prefix " + getMacAutoPrefix();
                appendLine(cmds, macAuto);
            }
        }

        if (resources.isModified())
            resources.generateDelta(backup.resources, cmds);

        if (resourcePartitions.isModified())
            resourcePartitions.generateDelta(backup.resourcePartitions, cmds);

        if (contexts.isModified())
            contexts.generateDeltaWithFailover(backup.contexts, cliMode, cmds);

        generateHostnameDeltas(backup, cmds);

        generateScheduledDeletes(cmds);

        // The values go in as decimal strings, so backup 0 and current 5 are compared as "0" and
        // "5" against the template.
        addStringDeltaSimple(cmds,
                Integer.toString(backup.consoleTimeout),
                Integer.toString(consoleTimeout),
                "console timeout {0}");

        addStringDeltaSimple( cmds,
                Integer.toString(backup.quotaManagementSession),
                Integer.toString(quotaManagementSession),
                "quota management-session  {0}");

        // Paired with setDefaultResponseParser just below, so only the jumbo-frame command is
        // built with mtuParser.
        setResponseParser( ResponseParser.mtuParser );
        addFlagDelta(cmds, backup.frozen, this.frozen, "jumbo-frame reservation");
        setDefaultResponseParser();

        getRouteConfig().generateDelta(backup.getRouteConfig(), cmds);

        firewallSettings.generateDelta(backup.firewallSettings, cmds);

        sessionConfig.generateDelta(backup.sessionConfig, cmds);

        authConfig.generateDelta(backup.authConfig, cmds);

        getCryptoConfig().generateDelta(backup.getCryptoConfig(), cmds);

        vlanConfig.generateDelta(backup.vlanConfig, cmds);

        if(featureSet.isModified())
            featureSet.generateDelta(backup.featureSet, cmds);

        routingConfig.generateDelta(backup.routingConfig, cmds);
        snmpConfig.generateDelta(backup.snmpConfig, cmds);
        loggingConfig.generateDelta(backup.loggingConfig, cmds);
        aaaConfig.generateDelta(backup.aaaConfig, cmds);
        serviceConfig2.generateDelta(backup.serviceConfig2, cmds);
        serviceModules.generateDelta(backup.serviceModules, cmds);
        agentSettings.generateDelta(backup.agentSettings, cmds);
        crypto.generateDelta(backup.crypto, cmds);
        clockConfig.generateDelta(backup.clockConfig, cmds);
        loadBalanceConfig.generateDelta(backup.loadBalanceConfig, cmds);
        getSystemSettings().generateDelta(backup.getSystemSettings(), cmds);

        getArpTable().generateDelta(backup.getArpTable(), cmds);

        if(objectGroups.isModified())
            objectGroups.generateDelta(backup.objectGroups, cmds);

        getDnsConfig().generateDelta(backup.getDnsConfig(), cmds);

        // Must run before generateInterfaceDeltas, since it rebuilds pendingChannels; without it
        // that vector would be null or left from an earlier run.
        generateInterfaceDeletes(cmds);
        generateInterfaceDeltas(cmds);

        getDataConfigSettings().generateDelta(backup.getDataConfigSettings(), cmds);

        if (getInterfaceConfig().isModified()) {
            getInterfaceConfig().generateDelta(backup.getInterfaceConfig(), cmds);
        }

        if (getAclConfig().isModified()) {
            getAclConfig().generateDelta(backup.getAclConfig(), cmds);
        }

        extraConfig.generateDelta(backup.extraConfig, cmds);
    }

    public void generateInterfaceDeltas(Vector<ConfigSetting> cmds) {

        // Only when the current device reports feature 201 enabled. For each queued port channel
        // that the backup also holds, it walks the members that findChannelMembers finds for its
        // id. Each member comes from the backup's list and is paired with this object's interface
        // of the same key.
        if (MainFrameController.currentDevice().isFeatureEnabled(201)) {
            for (InterfaceConfig intf : pendingChannels) {
                InterfaceConfig channel = intf.isNew() ? null : backup.lookupEntry(intf.getObjectKey());
                Vector<InterfaceConfig> members = null;

                if (channel != null)
                    members = findChannelMembers(channel.getPortChannelId());

                if (members != null) {
                    for (int j = 0; j < members.size(); j++) {
                        InterfaceConfig member = members.get(j);
                        InterfaceConfig backupMember = member.isNew() ? null : lookupEntry(member.getObjectKey());

                        boolean needModeChanged = (member.getChannelGroup().equals(backupMember.getChannelGroup()) &&
                                (member.getLacpMode() != backupMember.getLacpMode())) ? true : false;

                        // A group change needs a non-empty group on the backup member that differs
                        // from the paired entry's group. It marks the paired entry as changed and
                        // emits "no channel-group " in that interface's mode.
                        boolean needGroupChanged = (!member.getChannelGroup().equals("") &&
                                !member.getChannelGroup().equals(backupMember.getChannelGroup())) ? true : false;

                        if (needGroupChanged) {
                            backupMember.setChannelGroupChanged(true);
                            // The mode command applies to the lines appended while it is set, and
                            // setModeCommand(null) ends that interface mode for later commands.
                            setModeCommand("Interface " + member.getName());

                            appendLine(cmds, "no channel-group ");
                            setModeCommand(null);
                        }
                        if (needModeChanged) {
                            // A mode change within the same group is emitted only when the channel
                            // has more than one member. For group "2", mode index m and VSS id 1,
                            // the line is "no channel-group 2 mode " plus CHANNEL_MODES[m] plus "
                            // vss-id 1"; the suffix is left out when the VSS id is 0.
                            if (members.size() > 1) {
                                setModeCommand("Interface " + member.getName());
                                setResponseParser( ResponseParser.mtuParser );
                                appendLine(cmds,
                                        "no channel-group " +
                                                member.getChannelGroup() +
                                                " mode " +
                                                FirewallInterface.CHANNEL_MODES[ (member.getLacpMode())] +
                                                ((member.getVssId() == 0) ? "" : " vss-id " + member.getVssId()));
                                setDefaultResponseParser();
                                setModeCommand(null);
                            }
                        }
                    }
                }
            }
        }

        // deferred interfaces get their deltas after all others
        Vector<InterfaceConfig> unRegisteredInterfaces = new Vector<InterfaceConfig>();
        // Unregistered interfaces get their deltas in list order, except those that
        // isVssLoadBalanceChanged picks out. The deferred ones are collected and emitted after all the
        // others.
        for (int i = 0; i < interfaceCount; i++) {
            String key = interfaces[i].getObjectKey();

            // Registered interfaces are the ones generateInterfaceDeletes handles, so they get no
            // delta here.
            if (interfaces[i].isRegistered())
                continue;

            // A new interface has no counterpart, so it is compared against null; the others are
            // looked up in the backup by object key.
            InterfaceConfig backupEntry = interfaces[i].isNew() ?
                    null : backup.lookupEntry(key);
            if (isVssLoadBalanceChanged(interfaces[i], backup, interfaces)) {
                unRegisteredInterfaces.add(interfaces[i]);
            } else {
                interfaces[i].generateDelta(backupEntry, cmds);
            }
        }

        // now the deferred interfaces
        for (InterfaceConfig intf : unRegisteredInterfaces) {
            InterfaceConfig backupEntry = intf.isNew() ?
                    null : backup.lookupEntry(intf.getObjectKey());
            intf.generateDelta(backupEntry, cmds);
        }
    }

    public void generateInterfaceDeletes(Vector<ConfigSetting> cmds) {
        // A fresh vector on every run, so entries from an earlier delta never carry over.
        pendingChannels = new Vector<InterfaceConfig>();

        // subinterfaces
        for (int i = 0; i < interfaceCount; i++)
            if (interfaces[i].isRegistered() &&
                    interfaces[i].getName().indexOf(".") >= 0) {
                interfaces[i].generateDelete(cmds);
            }

        // port-channels that are kept are queued for generateInterfaceDeltas
        for (int i = 0; i < interfaceCount; i++) {
            if (!interfaces[i].isPortChannel()) continue;

            // A registered port channel without a dot is deleted only when the backup has one of
            // that name. Every other port channel that reaches this branch is queued, for example
            // an unregistered "port-channel2".
            if (interfaces[i].isRegistered() &&
                interfaces[i].getName().indexOf(".") < 0) {
                if (backup.findInterface(interfaces[i].getName()) != null)
                    interfaces[i].generateDelete(cmds);
            } else {
                pendingChannels.add(interfaces[i]);
            }
        }

        // remaining non-channel interfaces
        for (int i = 0; i < interfaceCount; i++)
            if (interfaces[i].isRegistered() &&
                    !interfaces[i].isPortChannel() &&
                    interfaces[i].getName().indexOf(".") < 0) {
                // As with port channels, a registered plain interface is deleted only when the
                // backup has one of the same name.
                if (backup.findInterface(interfaces[i].getName()) != null) {
                    interfaces[i].generateDelete(cmds);
                }
            }
    }

    public String getTrafficHashName(int hashNumber) {
        // Maps indexes 0 to 18 onto these names, so 0 gives "dst-ip" and 14 gives "vlan-only". Any
        // other index throws ArrayIndexOutOfBoundsException.
        String [] hashNamesNic3 = {"dst-ip","dst-ip-port","dst-mac",
                "dst-port","src-dst-ip","src-dst-mac","src-dst-ip-port",
                "src-dst-port","src-ip","src-ip-port","src-mac","src-port",
                "vlan-dst-ip","vlan-dst-ip-port","vlan-only","vlan-src-dst-ip",
                "vlan-src-dst-ip-port","vlan-src-ip","vlan-src-ip-port" };
        String tr = hashNamesNic3[hashNumber];
        return tr;
    }

    public boolean hasContextChanges() {
        // Needs a backup, since the current contexts are checked against the backup's contexts.
        return contexts.hasFailoverConflict(backup.contexts);
    }

    @Override
    public InterfaceConfig lookupEntry(String objectKey) {
        // Matches the object key exactly and returns the first hit in slot order. objectKey must
        // not be null, because equals is called on it.
        for (int i = 0; i < interfaceCount; i++) {
            InterfaceConfig intf = interfaces[i];

            if (intf != null && objectKey.equals(intf.getObjectKey())) {
                return intf;
            }
        }
        return null;
    }

    public Vector<InterfaceConfig> getInterfacesByType(int vss) {
        Vector<InterfaceConfig> selectedList = new Vector<InterfaceConfig>();
        // Keeps unregistered, non-null interfaces whose VLAN id equals the argument.
        for (int i = 0; i < interfaceCount; i++)
            if (interfaces[i] != null && !interfaces[i].isRegistered()) {
                if (interfaces[i].getVlanId() == vss)
                    selectedList.addElement(interfaces[i]);
            }
        return selectedList;
    }

    public int countPhysicalInterfaces() {
        int count = 0;
        // Counts only physical, unregistered interfaces with a VLAN id above 0.
        for (int i = 0; i < interfaceCount; i++) {
            if (interfaces[i].isPhysical() && !(interfaces[i].isRegistered()))
                if (interfaces[i].getVlanId() > 0)
                    count++;
        }
        return count;
    }

    public boolean hasInterfaceNamed(String name) {
        for (int i = 0; i < interfaceCount; i++) {
            // True when some unconfigured, not shut-down interface has a parent name equal to
            // name, ignoring case.
            if (interfaces[i] != null &&
                !interfaces[i].isConfigured() &&
                interfaces[i].getParentName() != null &&
                interfaces[i].getParentName().equalsIgnoreCase(name) &&
                !interfaces[i].isShutdown()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasResourceNamed(String name) {
        // Searches the interfaces of every context, comparing iface names ignoring case; name must
        // not be null.
        Iterator itr = contexts.iterator();

        while (itr.hasNext()) {
            ContextConfig ctx = (ContextConfig) itr.next();

            for (InterfaceConfig2 intf : ctx.iterateInterfaces()) {
                if (name.equalsIgnoreCase(intf.getIfaceName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
    * Remove interface sub interface flag if there is no other
    * sub-interfaces.
    * */
    public void removeUnusedSubinterfaceFlag(String ifname) {
        // Only names with a dot after the first character are handled. For "x.10", the parent is
        // "x", and any other unregistered interface starting with "x." keeps the flag. If there is
        // none, the parent's flag is cleared, so the parent must exist in that case.
        if (ifname.indexOf(".") > 0) {
            String lprefix = ifname.substring(0, ifname.indexOf("."));
            InterfaceConfig parent = findInterface(lprefix);
            boolean subinterfaceExists = false;

            // Adding the dot keeps a name like "x1.5" from counting as a sibling of "x.10".
            lprefix += ".";
            for (int i = 0; i < interfaceCount; i++)
                if (interfaces[i] != null &&
                    interfaces[i].getName() != null&&
                    interfaces[i].getName().startsWith(lprefix) &&
                    !interfaces[i].isRegistered() &&
                    !interfaces[i].getName().equalsIgnoreCase(ifname)) {
                    subinterfaceExists = true;
                }

            if (!subinterfaceExists) {
                parent.setHasSubinterfaces(false);
            }
        }
    }

    public void generateHostnameDeltas(SystemConfig curconf, Vector<ConfigSetting> cmds) {
        // curconf is the old side and this object the new one. The LineFilter parser applies only
        // to the hostname and domain commands, since the default is restored at the end.
        setResponseParser(new LineFilter());

        // On the FWSM family, the secondary hostname is compared as well; otherwise only the
        // primary is.
        if (Firewall.getInstance().isFwsmFamily()) {
            addStringDeltaSimple( cmds, curconf.hostname, this.hostname, "hostname {0}" );

            addStringDeltaSimple( cmds, curconf.secondaryHostname, this.secondaryHostname, "hostname secondary {0}" );
        } else {
            addStringDeltaSimple( cmds, curconf.hostname, this.hostname, "hostname {0}" );
        }

        // A removed domain name uses "no domain-name" instead of the template.
        addStringDelta( cmds, curconf.domainName, this.domainName, "domain-name {0}", "no domain-name", false);
        setDefaultResponseParser();
    }

    public void generateScheduledDeletes(Vector<ConfigSetting> cmds) {
        Enumeration e;
        String key;
        String delcmd;
        String period;
        String delkey;

        // Hashtable key order is unspecified, so the delete commands may come out in any order.
        e = scheduledFileDeletes.keys();
        while (e.hasMoreElements())
        {
            key = (String) e.nextElement();
            period = scheduledFileDeletes.get(key);
            delcmd = "delete /noconfirm ";
            delcmd += period;
            delkey = key;

            // Each command carries a ResponseFilter bound to the filename key, so the entry can be
            // removed when its response is parsed.
            cmds.addElement(new ConfigSetting(cliMode, delcmd, new ResponseFilter(delkey), null));
        }
    }
    public void generateHostnameDeltasLegacy(SystemConfig curconf, Vector<ConfigSetting> cmds)
    {
        // Emits the same commands in the same order as generateHostnameDeltas.
        setResponseParser( new LineFilter() );

        if (Firewall.getInstance().isFwsmFamily())
        {
            addStringDeltaSimple( cmds, curconf.hostname, this.hostname, "hostname {0}" );

            addStringDeltaSimple( cmds, curconf.secondaryHostname, this.secondaryHostname, "hostname secondary {0}" );
        }
        else
        {
            addStringDeltaSimple( cmds, curconf.hostname, this.hostname, "hostname {0}" );
        }

        addStringDelta( cmds, curconf.domainName, this.domainName, "domain-name {0}", "no domain-name", false);
        setDefaultResponseParser();
    }
    @Override
    public String toString() {
        // Lists the counts and each item's own text for contexts, resource classes and resource
        // partitions.
        String ret = "";

        String retTab = ret + " =================System====================\n";

        retTab += " # of contexts = " + contexts.count();
        Enumeration etr = contexts.getValueEnumeration();
        ContextConfig ctx = null;
        while (etr.hasMoreElements()) {
            ctx = (ContextConfig) etr.nextElement();
            retTab += ctx.toString();
            retTab += "\n";
        }

        ResourceClass resC = null;

        retTab += " # of resources = " + resources.count();

        Enumeration etr1 = resources.getValueEnumeration();
        while (etr1.hasMoreElements()) {
            resC = (ResourceClass) etr1.nextElement();
            retTab += resC.toString();
            retTab += "\n";
        }

        ResourcePartition resPartC = null;
        retTab += "\n==========================================\n";

        retTab += " # of resource partitions = " + resourcePartitions.count();
        Enumeration etr2 = resourcePartitions.getValueEnumeration();
        while (etr2.hasMoreElements()) {
            resPartC = (ResourcePartition) etr2.nextElement();
            retTab += resPartC.toString();
            retTab += "\n";
        }
        retTab += "\n==========================================\n";

        return retTab;
    }

    public int getContextCount() {
        // Guards against a null contexts field and answers 0 in that case.
        if (null == contexts) {
            return 0;
        } else {
            return contexts.count();
        }
    }

    private class ResponseFilter implements ResponseParser
    {
        private String key;

        public ResponseFilter(String key)
        {
            this.key = key;
        }

        @Override
        public String filter(String val)
        {
            // The entry leaves the table whenever its command's response is filtered, whatever the
            // response says.
            removeScheduledFileDelete(this.key);
            // Null, empty and one-character responses give null, as does any response containing
            // "File not found".
            if (val != null && val.length() > 1)
                if (val.indexOf("File not found") < 0 &&
                        val.indexOf("No such file or directory") <= 0)
                    return val;
            return null;
        }
    }

    @Override
    public LicenseInfo getConfigRoot()
    {
        // Returns whatever setLicense last stored, or null before the first call.
        return licenseState;
    }

    public void setLicense(LicenseInfo licenseState) {
        this.licenseState = licenseState;
    }

    public void setBackupLicense(LicenseInfo licenseState) {
        // Does nothing when there is no backup yet.
        if (backup != null)
            backup.licenseState = licenseState;
    }

    private void generateAclPartitionCommand(Vector<ConfigSetting> cmds) {
        String cmd = "resource acl-partition ";
        int id = getAclPartitionId();
        cmd += String.valueOf(id);
        // Built with the plain parser, for example "resource acl-partition 12" for the default id.
        cmds.addElement(new ConfigSetting(cliMode, cmd, ResponseParser.plainParser, null));
    }

    private boolean isAclPartitionChanged(SystemConfig sc) {
        if (sc.getAclPartitionId() != getAclPartitionId()) {
            return true;
        }
        return false;
    }

    public boolean isInterfaceSharedLimit(int vlanId, int maxLimit) {
        // Marks the partition numbers, 0 to maxLimit-1, held by contexts. It is true when vlanId
        // is already marked or fewer than maxLimit-1 are marked. With maxLimit 4 and contexts on
        // 0, 1 and 2, vlanId 1 gives true and vlanId 3 gives false. vlanId must lie within 0 to
        // maxLimit-1.
        int[] usedVlanIds = new int[maxLimit];
        for (int i = 0; i < maxLimit; i++) {
            usedVlanIds[i] = 0;
        }
        // mark the ids already taken by the contexts
        markUsedContextIds(usedVlanIds,
                maxLimit,
                contexts.getObjects());

        if (usedVlanIds[vlanId] == 1) return true;

        int usedVLANCount = 0;
        for (int j = 0; j < maxLimit; j++) {
            if (usedVlanIds[j] == 1)
                usedVLANCount++;
        }

        if (usedVLANCount < maxLimit - 1)
            return true;

        return false;
    }

    private static void markUsedContextIds(int[] arr, int maxCount,
                                           Collection ifList) {
        Iterator ifItr = ifList.iterator();

        while (ifItr.hasNext()) {
            ContextConfig ctx = (ContextConfig) ifItr.next();
            int vlanId = ctx.getAllocateAclPartition();
            // Out-of-range values, negatives included, are skipped, so they never index outside
            // the array.
            if (vlanId >=0 && vlanId < maxCount) {
                arr[vlanId] = 1;
            }
        }
    }

    private static boolean hasContextIdAtLeast(int vlanId,
                                               Collection ifList) {
        Iterator ifItr = ifList.iterator();

        while (ifItr.hasNext()) {
            ContextConfig ctx = (ContextConfig) ifItr.next();

            if (ctx.getAllocateAclPartition() >= vlanId) {
                return true;
            }
        }
        return false;
    }

    // checks the current context collection and active contexts
    public boolean hasContextIdAtLeastAny(int vlanId) {
        // Checks contexts first and then activeContexts; a match in either gives true.
        if (hasContextIdAtLeast(vlanId, contexts.getObjects()))
            return true;

        if (hasContextIdAtLeast(vlanId, activeContexts.values()))
            return true;

        return false;
    }

    /** returns false when the backup holds this context without a URL
     */
    public boolean isContextNameAvailable(String contextname){
        // True when there is no backup, when the backup lacks the name, or when the backup's
        // context has a non-empty URL. A backup context "c1" with a null or empty URL gives false.
        ContextConfig backupcontext = null;
        if ( (backup!= null) && backup.getContexts()!=null)
            backupcontext=backup.getContexts().getByKey(contextname);

        if ( (null != backupcontext) &&
                ( (null == backupcontext.getUrl()) ||
                (backupcontext.getUrl().length()==0) ) )
        {
            return false;
        }

        return true;
    }

    public IpPoolConfig getParserHolder() {
        return parserHolder;
    }

    @Override
    public String executeCommands(String[] commands)
            throws CliException, IOException {
        // Sends the whole array through the device session and returns its reply; CliException and
        // IOException reach the caller unchanged.
        return device.executeSync(commands);
    }

    public Vector<String> getUserList()
    {
        return this.userList;
    }

    public String getSecondaryHostname() {
        return secondaryHostname;
    }

    public void setSecondaryHostname(String secondaryHostname) {
        this.secondaryHostname = secondaryHostname;
    }

    public LacpConfig getDataConfigSettings()
    {
        return this.dataConfig;
    }

    public BannerConfig getExtraConfig()
    {
        return extraConfig;
    }

    // The name other callers use for the interface lookup by name.
    public InterfaceConfig getInterface(String name) { return findInterface(name); }

    // The main window's save state and context-mode refresh (lead directive 02:50).
    private boolean unsavedChanges = false;
    /**
     * Independent of setModified and commitChanges: only setUnsavedChanges changes this flag.
     */
    public boolean hasUnsavedChanges() { return unsavedChanges; }
    public void setUnsavedChanges(boolean unsavedChanges) { this.unsavedChanges = unsavedChanges; }

    /** Re-reads each context's firewall mode ("show firewall") and gives this configuration back. */
    public SystemConfig reloadContexts() {
        // Returns this so the call can be chained.
        refreshFirewallState();
        return this;
    }
}
