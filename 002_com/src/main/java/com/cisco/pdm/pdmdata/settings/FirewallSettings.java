/*
 * Models device-wide firewall settings as an ObjectList whose children are separate setting
 * objects. Each child is reached through an int slot index that add2 returns in the constructor
 * and that the typed getters pass to get. Scalar settings live in plain fields: hostnames, domain
 * name, console timeout, management-session quotas and on/off flags. Their setters validate where
 * shown, assign only on a real change and then call setModified. generateDelta compares this
 * object with another FirewallSettings and appends CLI commands to deltaOut: proxy configurations
 * first, then the children through the superclass, then one command per scalar setting.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.AgingTimeSetup;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.pdmdata.EntryCommandList;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FtpPassiveMode;
import com.cisco.pdm.pdmdata.GeneralSettings;
import com.cisco.pdm.pdmdata.HttpsPortConfig;
import com.cisco.pdm.pdmdata.IPv6ConfigSet;
import com.cisco.pdm.pdmdata.SnmpPortConfig;
import com.cisco.pdm.pdmdata.SshPortConfig;
import com.cisco.pdm.pdmdata.config.ServiceAcceleration;
import com.cisco.pdm.pdmdata.auth.AuthBinding;
import com.cisco.pdm.pdmdata.auth.AuthEntry;
import com.cisco.pdm.pdmdata.aaa.AuthServers;
import com.cisco.pdm.pdmdata.ca.CaAuthority;
import com.cisco.pdm.pdmdata.ca.CaEnrollment;
import com.cisco.pdm.pdmdata.vpn.CaServer;
import com.cisco.pdm.pdmdata.callhome.CallHomeConfig;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegexPattern;
import com.cisco.pdm.pdmdata.inspect.RoutePolicy;
import com.cisco.pdm.pdmdata.policy.TlsProxySessions;
import com.cisco.pdm.pdmdata.policy.UcImeProxyConfig;
import com.cisco.pdm.pdmdata.policy.UmbrellaGlobal;
import com.cisco.pdm.pdmdata.inspect.phone.CtlEntryList;
import com.cisco.pdm.pdmdata.ctlfile.CtlFile;
import com.cisco.pdm.pdmdata.ctlfile.PhoneProxyConfig;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ChildModelContainer;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.TypedModelList;
import com.cisco.pdm.pdmdata.ospf2.NamedProcessList;
import com.cisco.pdm.pdmdata.process.ProcessEntry;
import com.cisco.pdm.pdmdata.process.ProcessSettings;
import com.cisco.pdm.pdmdata.routing.RouteMaps;
import com.cisco.pdm.pdmdata.routing.RoutingProtocols;
import com.cisco.pdm.pdmdata.service.ServiceGroup;
import com.cisco.pdm.pdmdata.service.ServicePolicy;
import com.cisco.pdm.pdmdata.service.ServicePolicyDetail;
import com.cisco.pdm.pdmdata.service.ServiceRules;
import com.cisco.pdm.pdmdata.service.SoftwareRules;
import com.cisco.pdm.pdmdata.service.SubnetConfig;
import com.cisco.pdm.pdmdata.service.TrafficSettings;
import com.cisco.pdm.ui.DeviceSettings;
import com.cisco.pdm.ui.KeyedObjectStore;
import com.cisco.pdm.ui.KeyedRouteEntry;

import java.util.Stack;
import java.util.Vector;

/**
 * Holds miscellaneous device settings and generates the CLI deltas for them.
 */
public final class FirewallSettings extends
        ObjectList<AbstractDMObject> implements ColorPalette {

    /**
     * Slot indices of child setting objects, each assigned from the return value of add2 in the
     * constructor; a getter passes its index to get and casts the result to the expected type.
     */
    private int sshSettings, managementAccessSettings;

    /**
     * Slots of the two HTTP authentication containers and the ICMP-unreachable child, assigned
     * only when the parent is a Firewall.
     */
    private int authCertificates, basicAuthClients, icmpUnreachable;

    /**
     * Any of these fields the constructor does not reach, because the parent is not a Firewall,
     * keeps the int default 0, which is the slot the constructor fills with null before anything
     * else.
     */
    private int accessRuleList, smtpServer, snmpServerConfig,
            syslogSettings, ntpConfig, agingTime, keyedObjectStore,
            routeEntry,

            interfaceStore,

            negatableEntries, flowControl, arpConfig, entryCommandSet,

            bannerConfig, encryptedPassword, loggingLevels,
            netflowSettings, clockSettings, ipAudit, timeoutSettings,
            authPrompt, dhcpServerConfig, autoUpdateConfig,
            clientUpdate, objectTable, dhcpRelayGlobalSettings,
            authBinding, ipv6ConfigSet, authEntries, authServers,
            aaaConfig, privilegeTable, primaryProcess,
            secondaryProcess, namedProcessList, processSettings,
            sslConfig, sshCiphers, dnsServerGroupStore,
            dhcpDdnsSettings, caSettings, ftpPassiveMode, configItems,
            regexPatterns, regexClasses, virtualServices,
            routingProtocols, routeMaps,

            umbrellaGlobal,

            keyedCollection, caServer, caAuthority, caEnrollment,
            routePolicy, ctlFile, tlsProxySessions, ctlEntries,
            phoneProxyConfig,

            ucImeProxyConfig,

            resourceRule, namedEntries, entryCommands,
            httpsPortConfig, snmpPortConfig, sshPortConfig,
            syslogSettingsHolder, deviceSettings, serviceGroup,
            servicePolicy, softwareRules, subnetConfig,
            trafficSettings, serviceAcceleration, callHomeConfig,
            policyTable, generalSettings, managedComponents;

    /**
     * Kept as plain fields rather than children. domainName is read and written here only when
     * Firewall.isFwsmCached() is true; otherwise the default DNS server group holds the domain
     * name.
     */
    private String hostname, secondaryHostname, domainName, managementAccess;

    /**
     * setConsoleTimeout keeps this within 0 to MAX_CONSOLE_TIMEOUT (60); generateDelta always
     * renders it as text, the default included.
     */
    private int consoleTimeout = DEFAULT_CONSOLE_TIMEOUT;

    public static final int DEFAULT_CONSOLE_TIMEOUT = 0;

    public static final int MAX_CONSOLE_TIMEOUT = 60;

    public static final int DEFAULT_SESSION_LIMIT = 15;

    public static final int DEFAULT_HTTP_QUOTA = 5;

    /**
     * Only setQuotaManagementSession range-checks its argument, accepting 0 to MAX_QUOTA_SESSION;
     * the other quota setters accept any int.
     */
    private int quotaManagementSession = 0;

    /**
     * generateDelta compares this with DEFAULT_SESSION_LIMIT and renders the default as an empty
     * string.
     */
    private int quotaManagementSessionLimit = DEFAULT_SESSION_LIMIT;

    private int quotaHttp = DEFAULT_HTTP_QUOTA;

    /**
     * quotaSsh and quotaTelnet start at DEFAULT_HTTP_QUOTA, and generateDelta tests them against
     * that same constant when deciding whether to render a value.
     */
    private int quotaSsh = DEFAULT_HTTP_QUOTA;

    private int quotaTelnet = DEFAULT_HTTP_QUOTA;

    /**
     * generateDelta treats a value equal to MIN_QUOTA_USER (0) as unset and renders it as the
     * empty string.
     */
    private int quotaUser = 0;

    public static final int MIN_QUOTA_USER = 0;

    public static final int MAX_QUOTA_SESSION = 10000;

    public static final int MIN_QUOTA_HTTP = 1;

    public static final int DEFAULT_MANAGEMENT_LIMIT = 15;

    public static final int MIN_QUOTA_SESSION = 1;

    public static final int DEFAULT_TELNET_QUOTA = 5;

    private boolean asdmHistoryEnabled = false;

    /**
     * Public, so code can write it without setAccessListCompiled; such direct writes do not call
     * setModified.
     */
    public boolean accessListCompiled = false;

    /**
     * Each flag maps to one fixed command text in generateDelta, except the two load-balance
     * flags, which getLoadBalanceCommand joins into a single command string.
     */
    private boolean resetOutside = false, resetInbound = false, resetMarkedForDeletion = false,
				    resetNoConnection = false, bgpCommunityNewFormat = false,
                    loadBalancePerPacket = false, loadBalancePerPacketAuto = false,
                    aspTransactionalAccessGroup = false,
                    aspTransactionalNat = false;

    /**
     * Emitted as the "offload-engine enable" flag command in generateDelta and compared in equals
     * and hashCode.
     */
    private boolean offloadEngineEnabled = false;

    /**
     * Constructs the UI model for running-config items scattered across
     * miscellaneous portions of the configuration
     */
    public FirewallSettings(AbstractDMObject parent) {
        // The parent goes to the superclass; most children below receive null or this as their own
        // parent argument.
        super(parent);

        // slot zero is left empty
        add2(null);

        // These seven children are added for every parent, so their slot indices directly follow
        // the empty slot zero in the order they are added here.
        arpConfig = add2(new ArpConfig(null));
        loggingLevels = add2(new LoggingLevels(null));
        netflowSettings = add2(new NetflowSettings(null));
        sshSettings = add2(new SshSettings(null));
        syslogSettings = add2(new SyslogSettings(null));
        objectTable = add2(new ObjectTable(null));
        failoverPromptSlot = add2(new FailoverPrompt());

        // the remaining settings exist only when the parent is the firewall
        if (!(parent instanceof Firewall))
            return;

        // Every child from here on exists only for a Firewall parent; on any other parent the
        // matching slot fields stay at 0 and their getters read the empty slot zero.
        managementAccessSettings = add2(new ManagementAccessSettings(this));
        itemListSlot = add2(new ItemList());
        authCertificates = add2(new ModelContainer<>());
        basicAuthClients = add2(new ModelContainer<>());
        bannerConfig = add2(new BannerConfig(null));
        icmpUnreachable = add2(new IcmpUnreachableConfig(null));
        ntpConfig = add2(new NtpConfig(null));
        accessRuleList = add2(new AccessRuleList(null));
        encryptedPassword = add2(new EncryptedPassword(null));
        clockSettings = add2(new ClockSettings(null));
        agingTime = add2(new AgingTimeSetup(null));
        keyedObjectStore = add2(new KeyedObjectStore(null));
        routeEntry = add2(new KeyedRouteEntry(null));
        interfaceStore = add2(new InterfaceStore(null));
        negatableEntries = add2(new NegatableEntryList(null));
        flowControl = add2(new FlowControlSettings(null));
        smtpServer = add2(new SmtpServer(null));
        snmpServerConfig = add2(new SnmpServerConfig(null));
        ipAudit = add2(new IpAudit(null));
        timeoutSettings = add2(new TimeoutSettings(null));
        authPrompt = add2(new AuthPrompt(null));
        // The slot is created holding null so the entry command set starts disabled;
        // setEntryCommandsEnabled later stores a new object here or clears it.
        entryCommandSet = add2(null);
        // Children built with this as argument are handed this settings object rather than null.
        autoUpdateConfig = add2(new AutoUpdateConfig(this));
        clientUpdate = add2(new ClientUpdate2(this));
        dhcpServerConfig = add2(new DhcpServerConfig(null));
        dhcpRelayGlobalSettings = add2(new DhcpRelayGlobalSettings());
        ipv6ConfigSet = add2(new IPv6ConfigSet(this));
        authEntries = add2(new TypedModelList<>(AuthEntry.class));
        authServers = add2(new AuthServers(this));
        authBinding = add2(new AuthBinding());
        aaaConfig = add2(new AaaConfig());
        privilegeTable = add2(new PrivilegeTable());
        primaryProcess = add2(new ProcessEntry());
        secondaryProcess = add2(new ProcessEntry());
        namedProcessList = add2(new NamedProcessList());
        processSettings = add2(new ProcessSettings(null));
        sslConfig = add2(new SslConfig());
        sshCiphers = add2(new SshCipherSettings());
        dnsServerGroupStore = add2(new DnsServerGroupStore(null));
        dhcpDdnsSettings = add2(new DhcpDdnsSettings());
        caSettings = add2(new CaSettings(null));
        ftpPassiveMode = add2(new FtpPassiveMode(null));
        configItems = add2(new TypedModelList<>(ConfigItem.class));
        regexPatterns = add2(new ChildModelContainer<>(this));
        regexClasses = add2(new ChildModelContainer<>(this));
        virtualServices = add2(new VirtualServices(null));
        routingProtocols = add2(new RoutingProtocols());
        routeMaps = add2(new RouteMaps());
        umbrellaGlobal = add2(new UmbrellaGlobal(null));
        keyedCollection = add2(new KeyedCollection(this));
        caServer = add2(new CaServer(null));
        caAuthority = add2(new CaAuthority(null));
        caEnrollment = add2(new CaEnrollment(null));
        routePolicy = add2(new RoutePolicy(this));
        ctlFile = add2(new CtlFile());
        tlsProxySessions = add2(new TlsProxySessions(this));
        ctlEntries = add2(new CtlEntryList(this));
        phoneProxyConfig = add2(new PhoneProxyConfig(this));
        ucImeProxyConfig = add2(new UcImeProxyConfig(this));
        resourceRule = add2(new ResourceRule());
        namedEntries = add2(new NamedEntryCollection(this));
        entryCommands = add2(new EntryCommandList(this));
        sshPortConfig = add2(new SshPortConfig(this));
        httpsPortConfig = add2(new HttpsPortConfig(this));
        snmpPortConfig = add2(new SnmpPortConfig(this));
        serviceGroup = add2(new ServiceGroup(null));
        servicePolicy = add2(new ServicePolicy());
        softwareRules = add2(new SoftwareRules(null));
        subnetConfig = add2(new SubnetConfig());
        trafficSettings = add2(new TrafficSettings(null));
        serviceAcceleration = add2(new ServiceAcceleration(null));
        callHomeConfig = add2(new CallHomeConfig());
        serviceAcceleration = add2(new ServiceAcceleration(null));
        policyTable = add2(new PolicyTable(null));
        generalSettings = add2(new GeneralSettings());
        managedComponents = add2(new ManagedComponentList(this));
        syslogSettingsHolder = add2(new SyslogSettingsHolder(this));
        deviceSettings = add2(new DeviceSettings(this));
    }

    /**
     * Like the other typed getters, casts whatever the slot holds; a slot holding another type
     * would throw ClassCastException here.
     */
    public AccessRuleList getAccessRuleList() {
        return (AccessRuleList) get(accessRuleList);
    }

    /** Puts the given access-list in this model object. */
    public void setAccessRuleList(AccessRuleList newList) {
        // Needs a non-null current child for the equals call; when the current list equals the
        // argument, set is skipped and the slot keeps its existing object.
        if (!getAccessRuleList().equals(newList))
            set(newList, accessRuleList);
    }

    public AgingTimeSetup getAgingTime() {
        return (AgingTimeSetup) get(agingTime);
    }

    public KeyedObjectStore getKeyedObjectStore() {
        return (KeyedObjectStore) get(keyedObjectStore);
    }

    public KeyedRouteEntry getRouteEntry() {
        return (KeyedRouteEntry) get(routeEntry);
    }

    public NegatableEntryList getNegatableEntries() {
        return (NegatableEntryList) get(negatableEntries);
    }

    public FlowControlSettings getFlowControl() {
        return (FlowControlSettings) get(flowControl);
    }

    public ArpConfig getArpConfig() {
        return (ArpConfig) get(arpConfig);
    }

    public ServiceGroup getServiceGroup() {
        return (ServiceGroup) get(serviceGroup);
    }

    public NamedEntryCollection getNamedEntries() {
        return (NamedEntryCollection) get(namedEntries);
    }

    public SshSettings getSshSettings() {
        return (SshSettings) get(sshSettings);
    }

    public void setSshSettings(SshSettings newSettings) {
        // Same equals guard as the other guarded setters: an equal argument is not stored, and the
        // current child must be non-null.
        if (!getSshSettings().equals(newSettings))
            set(newSettings, sshSettings);
    }

    public SslConfig getSslConfig() {
        return (SslConfig) get(sslConfig);
    }

    public SshCipherSettings getSshCiphers() {
        return (SshCipherSettings) get(sshCiphers);
    }

    /**
     * The failover prompt is one of the children added for every parent, so this getter works for
     * any parent type.
     */
    public FailoverPrompt getFailoverPrompt() {
        return (FailoverPrompt) get(failoverPromptSlot);
    }

    /**
     * Slot index of the failover prompt, assigned in the first, unconditional group of add2 calls.
     */
    private int failoverPromptSlot;

    public ManagementAccessSettings getManagementAccessSettings() {
        return (ManagementAccessSettings) get(managementAccessSettings);
    }

    public void setManagementAccessSettings(
            ManagementAccessSettings newSettings) {
        // Guarded by equals on the current child, like setSshSettings; a non-Firewall parent has
        // no child in this slot.
        if (!getManagementAccessSettings().equals(newSettings))
            set(newSettings, managementAccessSettings);
    }

    public VirtualServices getVirtualServices() {
        return (VirtualServices) get(virtualServices);
    }

    /** Returns the policy-table model object. */
    public PolicyTable getPolicyTable() {
        return (PolicyTable) get(policyTable);
    }

    public KeyedCollection getKeyedCollection() {
        return (KeyedCollection) get(keyedCollection);
    }

    public ResourceRule getResourceRule() {
        return (ResourceRule) get(resourceRule);
    }

    /** Returns the route-policy model object. */
    public RoutePolicy getRoutePolicy() {
        return (RoutePolicy) get(routePolicy);
    }

    public TlsProxySessions getTlsProxySessions() {
        return (TlsProxySessions) get(tlsProxySessions);
    }

    /** Returns the phone-proxy configuration object. */
    public PhoneProxyConfig getPhoneProxyConfig() {
        return (PhoneProxyConfig) get(phoneProxyConfig);
    }

    /**
     * Unlike the equals-guarded setters, this always calls set, whatever the argument is.
     */
    public void setPhoneProxyConfig(PhoneProxyConfig proxyConfig) {
        set(proxyConfig, phoneProxyConfig);
    }

    /** Returns the entries of the CTL file. */
    public CtlEntryList getCtlEntries() {
        return (CtlEntryList) get(ctlEntries);
    }

    public void setCtlEntries(CtlEntryList entries) {
        set(entries, ctlEntries);
    }

    /** Sets the NTP config. */
    public void setNtpConfig(NtpConfig newNtpConfig) {
        set(newNtpConfig, ntpConfig);
    }

    public CtlFile getCtlFile() {
        return (CtlFile) get(ctlFile);
    }

    public void setCtlFile(CtlFile newCtlFile) {
        set(newCtlFile, ctlFile);
    }

    public UcImeProxyConfig getUcImeProxyConfig() {
        return (UcImeProxyConfig) get(ucImeProxyConfig);
    }

    /** Sets the UC-IME proxy configuration. */
    public void setUcImeProxyConfig(UcImeProxyConfig newProxyConfig) {
        set(newProxyConfig, ucImeProxyConfig);
    }

    public ItemList getItemList() {
        return (ItemList) get(itemListSlot);
    }

    /**
     * Slot index of the item list, assigned only for a Firewall parent.
     */
    private int itemListSlot;

    public ModelContainer<HttpAuthCertificate> getAuthCertificates() {
        // Unchecked cast: the container's element type is not verified at runtime, so a wrong
        // element type would show up only where elements are read.
        return (ModelContainer<HttpAuthCertificate>) get(authCertificates);
    }

    public ModelContainer<HttpBasicAuthClient> getBasicAuthClients() {
        return (ModelContainer<HttpBasicAuthClient>) get(basicAuthClients);
    }

    public IcmpUnreachableConfig getIcmpUnreachableConfig() {
        return (IcmpUnreachableConfig) get(icmpUnreachable);
    }

    public SmtpServer getSmtpServer() {
        return (SmtpServer) get(smtpServer);
    }

    public SnmpServerConfig getSnmpServerConfig() {
        return (SnmpServerConfig) get(snmpServerConfig);
    }

    public DnsServerGroupStore getDnsServerGroupStore() {
        return (DnsServerGroupStore) get(dnsServerGroupStore);
    }

    public DhcpDdnsSettings getDhcpDdnsSettings() {
        return (DhcpDdnsSettings) get(dhcpDdnsSettings);
    }

    public SyslogSettings getSyslogSettings() {
        return (SyslogSettings) get(syslogSettings);
    }

    public NtpConfig getNtpConfig() {
        return (NtpConfig) get(ntpConfig);
    }

    public BannerConfig getBannerConfig() {
        return (BannerConfig) get(bannerConfig);
    }

    public LoggingLevels getLoggingLevels() {
        return (LoggingLevels) get(loggingLevels);
    }

    public NetflowSettings getNetflowSettings() {
        return (NetflowSettings) get(netflowSettings);
    }

    public ObjectTable getObjectTable() {
        return (ObjectTable) get(objectTable);
    }

    public AuthServers getAuthServers() {
        return (AuthServers) get(authServers);
    }

    public SyslogSettingsHolder getSyslogSettingsHolder() {
        return (SyslogSettingsHolder) get(syslogSettingsHolder);
    }

    public DeviceSettings getDeviceSettings() {
        return (DeviceSettings) get(deviceSettings);
    }

    public AuthBinding getAuthBinding() {
        return (AuthBinding) get(authBinding);
    }

    public AaaConfig getAaaConfig() {
        return (AaaConfig) get(aaaConfig);
    }

    public PrivilegeTable getPrivilegeTable() {
        return (PrivilegeTable) get(privilegeTable);
    }

    /**
     * Null is rejected before cloning; the clone is stored, so the caller's table and the stored
     * one are distinct objects.
     */
    public void setPrivilegeTable(PrivilegeTable table) {
        if (table == null)
            throw new IllegalArgumentException();
        set((PrivilegeTable) table.clone(), privilegeTable);
    }

    public NamedProcessList getNamedProcessList() {
        return (NamedProcessList) get(namedProcessList);
    }

    public RoutingProtocols getRoutingProtocols() {
        return (RoutingProtocols) get(routingProtocols);
    }

    public RouteMaps getRouteMaps() {
        return (RouteMaps) get(routeMaps);
    }

    public ProcessSettings getProcessSettings() {
        return (ProcessSettings) get(processSettings);
    }

    public ProcessEntry getPrimaryProcess() {
        return (ProcessEntry) get(primaryProcess);
    }

    public ProcessEntry getSecondaryProcess() {
        return (ProcessEntry) get(secondaryProcess);
    }

    /**
     * Returns the entry command set; the return value is null if not enabled.
     */
    public EntryCommandSet getEntryCommandSet() {
        // Returns whatever the slot holds, which is null while the set is disabled.
        return (EntryCommandSet) get(entryCommandSet);
    }

    /** Enables or disables the entry command set; returns the previous state. */
    public boolean setEntryCommandsEnabled(boolean enabled) {
        // Presence of an object in the slot is the enabled state; a null slot means disabled.
        EntryCommandSet commandSet = getEntryCommandSet();
        boolean wasEnabled = commandSet != null;

        // Only a change of state touches the slot, so enabling an already enabled set keeps its
        // existing object and contents. Example: slot holds a set and enabled is false, so the
        // slot becomes null and true is returned.
        if (wasEnabled != enabled) {
            if (enabled)
                set(new EntryCommandSet(null), entryCommandSet);
            else
                set(null, entryCommandSet);
        }

        // The previous state lets a caller restore it, for example by passing the returned value
        // back in.
        return wasEnabled;
    }

    public GeneralSettings getGeneralSettings() {
        return (GeneralSettings) get(generalSettings);
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String newHostname) {
        // Validation uses the platform type of the owning firewall and runs before any change; a
        // null name fails inside isValidHostname when its length is read.
        if (!isValidHostname(newHostname, getFirewall().getPlatformType()))
            throw new IllegalArgumentException();

        // equalsNullable also handles a null current hostname, and an unchanged name skips
        // setModified.
        if (!equalsNullable(hostname, newHostname)) {
            hostname = newHostname;

            setModified();
        }
    }

    /**
     * Returns <code>true</code> if the given hostname is valid, depending on
     * the underlying firewall platform type.
     */
    public static boolean isValidHostname(String hostname, int ptype) {
        // The length limit holds for every platform type: 1 to 63 characters, so "" and a
        // 64-character name both return false.
        int maxLength = 63;
        int length = hostname.length();

        if (length == 0 || length > maxLength)
            return false;

        String additionalChars = "-";

        if (ptype == 2)
            additionalChars = "-";

        // Only letters, digits and characters listed in additionalChars pass;
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so those pass as
        // well.
        for (int i = 0; i < length; i++) {
            char c = hostname.charAt(i);

            if (!Character.isLetterOrDigit(c)
                    && additionalChars.indexOf(c) == -1)
                return false;
        }
        // On platform types 1, 2 and 3 the hostname must not start or end with a hyphen.
        if (ptype == 2
                || ptype == 1
                || ptype == 3) {
            // Example: "-fw" is rejected for platform type 2 but accepted for type 0, where only
            // the length check and character loop apply.
            if (hostname.charAt(0) == '-'
                    || hostname.charAt(hostname.length() - 1) == '-')
                return false;
        }
        return true;
    }

    public String getSecondaryHostname() {
        return secondaryHostname;
    }

    public void setSecondaryHostname(String newSecondaryHostname) {
        // A blank or whitespace-only name skips validation and is stored as given, untrimmed, so
        // the secondary hostname can be cleared; a null argument throws from trim.
        if (newSecondaryHostname.trim().length() > 0
                && !isValidHostname(newSecondaryHostname, getFirewall()
                        .getPlatformType()))
            throw new IllegalArgumentException();

        // The change test compares the untrimmed strings, so "  " replacing "" still counts as a
        // change.
        if (!equalsNullable(secondaryHostname, newSecondaryHostname)) {
            secondaryHostname = newSecondaryHostname;

            setModified();
        }
    }

    public String getDomainName() {
        // On the cached FWSM path the name comes from this object's own field; otherwise it is
        // read from the default DNS server group on each call.
        if (Firewall.isFwsmCached())
            return domainName;
        return getDnsServerGroupStore().getDefaultGroup().getDomainName();
    }

    public void setDomainName(String newDomain) {
        // Validation runs on both paths; a null argument throws from length inside
        // isValidDomainName.
        if (!isValidDomainName(newDomain))
            throw new IllegalArgumentException();

        if (Firewall.isFwsmCached()) {
            if (!equalsNullable(newDomain, domainName)) {
                domainName = newDomain;

                setModified();
            }
        } else {
            // On this path the change is stored in the default DNS server group, and the
            // domainName field keeps its value; equals, hashCode and generateDelta read only the
            // field.
            getDnsServerGroupStore().getDefaultGroup().setDomainName(
                    newDomain);
        }
    }

    /** Returns <code>true</code> if the given domain name is valid. */
    public static boolean isValidDomainName(String domain) {
        // An empty name is accepted. Each label must start with a letter or
        // digit and may contain hyphens; the character before each dot and
        // the last character must be a letter or digit.

        int dnslength = domain.length();

        if (dnslength == 0)
            return true;

        // Exactly 255 characters can still pass; 256 and more return false.
        if (dnslength > 255)
            return false;

        boolean firstCharInLabel = true;

        for (int i = 0; i < dnslength; i++) {
            char c = domain.charAt(i);

            if (firstCharInLabel) {
                // Right after a dot this rejects an empty label: "a..b" fails on its second dot,
                // and a name starting with a dot fails at index 0.
                if (!Character.isLetterOrDigit(c))
                    return false;

                firstCharInLabel = false;
            } else {
                if (c == '.') {
                    firstCharInLabel = true;
                    // Example: "a-.b" fails here because the character before the dot is a hyphen.
                    if (!Character.isLetterOrDigit(domain.charAt(i - 1)))
                        return false;
                } else if ((!Character.isLetterOrDigit(c)) && (c != '-'))
                    return false;
            }
        }

        // Catches a trailing dot or hyphen, which the loop never checks as the end of a label;
        // "example." and "ex-" both fail here.
        if (!Character.isLetterOrDigit(domain.charAt(dnslength - 1)))
            return false;

        return true;
    }

    public int getConsoleTimeout() {
        return consoleTimeout;
    }

    public void setConsoleTimeout(int newTimeout) {
        // Range 0 to 60 inclusive; an out-of-range value throws before any state changes.
        if (newTimeout < 0 || newTimeout > MAX_CONSOLE_TIMEOUT)
            throw new IllegalArgumentException();

        if (consoleTimeout != newTimeout) {
            consoleTimeout = newTimeout;

            setModified();
        }
    }

    public int getQuotaManagementSession() {
        return quotaManagementSession;
    }

    public void setQuotaManagementSession(int newQuota) {
        // Accepts 0 to MAX_QUOTA_SESSION (10000) inclusive and throws on anything else before
        // assigning.
        if (newQuota < 0 || newQuota > MAX_QUOTA_SESSION)
            throw new IllegalArgumentException();

        if (quotaManagementSession != newQuota) {
            quotaManagementSession = newQuota;

            setModified();
        }
    }

    public int getQuotaManagementSessionLimit() {
        return quotaManagementSessionLimit;
    }

    public void setQuotaManagementSessionLimit(int limit) {
        // No range check; the value matters only through its comparison with DEFAULT_SESSION_LIMIT
        // when deltas are built.
        if (quotaManagementSessionLimit != limit) {
            quotaManagementSessionLimit = limit;

            setModified();
        }
    }

    public int getQuotaHttp() {
        return quotaHttp;
    }

    public void setQuotaHttp(int newQuota) {
        // Any int is accepted; generateDelta renders DEFAULT_HTTP_QUOTA (5) as the empty string.
        if (quotaHttp != newQuota) {
            quotaHttp = newQuota;

            setModified();
        }
    }

    public int getQuotaSsh() {
        return quotaSsh;
    }

    public void setQuotaSsh(int newQuota) {
        if (quotaSsh != newQuota) {
            quotaSsh = newQuota;

            setModified();
        }
    }

    public int getQuotaTelnet() {
        return quotaTelnet;
    }

    public void setQuotaTelnet(int newQuota) {
        if (quotaTelnet != newQuota) {
            quotaTelnet = newQuota;

            setModified();
        }
    }

    public int getQuotaUser() {
        return quotaUser;
    }

    public void setQuotaUser(int newQuota) {
        // Any int is accepted; a value of 0 is rendered as unset by generateDelta.
        if (quotaUser != newQuota) {
            quotaUser = newQuota;

            setModified();
        }
    }

    public String getManagementAccess() {
        return managementAccess;
    }

    public void setManagementAccess(String iface) {
        // managementAccess may be null, and equalsNullable handles that; generateDelta uses a null
        // value on the other object to choose the plain value delta.
        if (!equalsNullable(managementAccess, iface)) {
            managementAccess = iface;

            setModified();
        }
    }

    public ClockSettings getClockSettings() {
        return (ClockSettings) get(clockSettings);
    }

    /** Returns the encrypted password object. */
    public EncryptedPassword getEncryptedPassword() {
        return (EncryptedPassword) get(encryptedPassword);
    }

    /** Stores a copy of the given password; null is rejected. */
    public void setEncryptedPassword(EncryptedPassword newPassword) {
        // Null is rejected before cloning; the clone is stored, so later changes to the caller's
        // object do not reach the stored password.
        if (newPassword == null)
            throw new IllegalArgumentException();

        set((EncryptedPassword) newPassword.clone(), encryptedPassword);
    }

    public IpAudit getIpAudit() {
        return (IpAudit) get(ipAudit);
    }

    public boolean isAsdmHistoryEnabled() {
        return asdmHistoryEnabled;
    }

    public boolean isResetOutside() {
        return resetOutside;
    }

    public void setResetOutside(boolean resetOutside) {
        // Same change-only pattern as the other flag setters: setModified runs only when the value
        // actually flips.
        if (this.resetOutside != resetOutside) {
            this.resetOutside = resetOutside;
            setModified();
        }
    }

    public boolean isResetInbound() {
        return resetInbound;
    }

    public void setResetInbound(boolean resetInbound) {
        if (this.resetInbound != resetInbound) {
            this.resetInbound = resetInbound;
            setModified();
        }
    }
    
    public void setResetMarkedForDeletion(boolean resetMarkedForDeletion) {
        if (this.resetMarkedForDeletion != resetMarkedForDeletion) {
            this.resetMarkedForDeletion = resetMarkedForDeletion;
            setModified();
        }
    }

     /**
      * Same flip-only pattern as setResetMarkedForDeletion, covering the "service reset
      * no-connection" command.
      */
     public void setResetNoConnection(boolean resetNoConnection) {
        if (this.resetNoConnection != resetNoConnection) {
            this.resetNoConnection = resetNoConnection;
            setModified();
        }
    }

    public boolean isResetMarkedForDeletion() {
        return resetMarkedForDeletion;
    }

    public boolean isResetNoConnection() {
        return resetNoConnection;
    }

    public boolean isBgpCommunityNewFormat() {
        return bgpCommunityNewFormat;
    }

    public void setBgpCommunityNewFormat(boolean bgpCommunityNewFormat) {
        if (this.bgpCommunityNewFormat != bgpCommunityNewFormat) {
            this.bgpCommunityNewFormat = bgpCommunityNewFormat;
            setModified();
        }
    }

    public boolean isLoadBalancePerPacket() {
        return loadBalancePerPacket;
    }

    public void setLoadBalancePerPacket(boolean loadBalancePerPacket) {
        // Toggling this alone changes the load-balance command string; loadBalancePerPacketAuto
        // has no effect while this is false.
        if (this.loadBalancePerPacket != loadBalancePerPacket) {
            this.loadBalancePerPacket = loadBalancePerPacket;
            setModified();
        }
    }

    public boolean isLoadBalancePerPacketAuto() {
        return loadBalancePerPacketAuto;
    }

    public void setLoadBalancePerPacketAuto(boolean loadBalancePerPacketAuto) {
        if (this.loadBalancePerPacketAuto != loadBalancePerPacketAuto) {
            this.loadBalancePerPacketAuto = loadBalancePerPacketAuto;
            setModified();
        }
    }

    public boolean isAspTransactionalAccessGroup() {
        return aspTransactionalAccessGroup;
    }

    public void setAspTransactionalAccessGroup(
            boolean aspTransactionalAccessGroup) {
        if (this.aspTransactionalAccessGroup != aspTransactionalAccessGroup) {
            this.aspTransactionalAccessGroup = aspTransactionalAccessGroup;
            setModified();
        }
    }

    public boolean isAspTransactionalNat() {
        return aspTransactionalNat;
    }

    public void setAspTransactionalNat(boolean aspTransactionalNat) {
        if (this.aspTransactionalNat != aspTransactionalNat) {
            this.aspTransactionalNat = aspTransactionalNat;
            setModified();
        }
    }

      public boolean isOffloadEngineEnabled() {
        return offloadEngineEnabled;
     }

     public void setOffloadEngineEnabled(boolean offloadEngineEnabled) {
        if (this.offloadEngineEnabled != offloadEngineEnabled) {
            this.offloadEngineEnabled = offloadEngineEnabled;
            setModified();
        }
     }

    public TimeoutSettings getTimeoutSettings() {
        return (TimeoutSettings) get(timeoutSettings);
    }

    public void setTimeoutSettings(TimeoutSettings newSettings) {
        // Connection and auth timeouts are copied into the existing child, so the stored object
        // keeps its identity and any other state in newSettings is ignored.
        TimeoutSettings oldSettings = getTimeoutSettings();

        // Copy the editable values into the existing object and store it again.
        oldSettings.setConnectionTimeouts(newSettings.getConnectionTimeouts());
        // Needs non-null newSettings and a non-null current child; either being null throws
        // NullPointerException before anything is stored.
        oldSettings.setAuthTimeouts(newSettings.getAuthTimeouts());

        set(oldSettings, timeoutSettings);
        // set receives the same object back, then setModified runs unconditionally, even when the
        // copied values were already equal.
        setModified();
    }

    public AuthPrompt getAuthPrompt() {
        return (AuthPrompt) get(authPrompt);
    }

    public AutoUpdateConfig getAutoUpdateConfig() {
        return (AutoUpdateConfig) get(autoUpdateConfig);
    }
    
    public ClientUpdate2 getClientUpdate() {
        return (ClientUpdate2) get(clientUpdate);
    }

    public void setAutoUpdateConfig(AutoUpdateConfig newConfig) {
        set(newConfig, autoUpdateConfig);
    }

    public DhcpServerConfig getDhcpServerConfig() {
        return (DhcpServerConfig) get(dhcpServerConfig);
    }

    public void setDhcpServerConfig(DhcpServerConfig newConfig) {
        set(newConfig, dhcpServerConfig);
    }

    public DhcpRelayGlobalSettings getDhcpRelayGlobalSettings() {
        return (DhcpRelayGlobalSettings) get(dhcpRelayGlobalSettings);
    }

    public IPv6ConfigSet getIPv6ConfigSet() {
        return (IPv6ConfigSet) get(ipv6ConfigSet);
    }

    /** Sets the FTP passive-mode settings. */
    public void setFtpPassiveMode(FtpPassiveMode newPassiveMode) {
        // Needs a non-null current child; an equal argument is not stored.
        if (!getFtpPassiveMode().equals(newPassiveMode))
            set(newPassiveMode, ftpPassiveMode);
    }

    public boolean isAccessListCompiled() {
        return accessListCompiled;
    }

    public void setAccessListCompiled(boolean accessListCompiled) {
        // The setter path marks the change, whereas direct writes to the public field do not.
        if (this.accessListCompiled != accessListCompiled) {
            this.accessListCompiled = accessListCompiled;
            setModified();
        }
    }

    public void setAsdmHistoryEnabled(boolean asdmHistoryEnabled) {
        if (asdmHistoryEnabled != this.asdmHistoryEnabled) {
            this.asdmHistoryEnabled = asdmHistoryEnabled;

            setModified();
        }
    }

    public InterfaceStore getInterfaceStore() {
        return (InterfaceStore) get(interfaceStore);
    }

    public CaSettings getCaSettings() {
        return (CaSettings) get(caSettings);
    }

    public ModelContainer<RegexPattern> getRegexPatterns() {
        return (ModelContainer<RegexPattern>) get(regexPatterns);
    }

    public ModelContainer<RegexClass> getRegexClasses() {
        return (ModelContainer<RegexClass>) get(regexClasses);
    }

    /** Returns the umbrella-global model object. */
    public UmbrellaGlobal getUmbrellaGlobal() {
        return (UmbrellaGlobal) get(umbrellaGlobal);
    }

    public FtpPassiveMode getFtpPassiveMode() {
        return (FtpPassiveMode) get(ftpPassiveMode);
    }

    public ServiceAcceleration getServiceAcceleration() {
        return (ServiceAcceleration) get(serviceAcceleration);
    }

    public TypedModelList<ConfigItem> getConfigItems() {
        return (TypedModelList<ConfigItem>) get(configItems);
    }

    public TypedModelList<AuthEntry> getAuthEntries() {
        return (TypedModelList<AuthEntry>) get(authEntries);
    }

    public CaServer getCaServer() {
        return (CaServer) get(caServer);
    }

    public void setCaServer(CaServer server) {
        // Same equals guard as the other CA setters: the current child must be non-null, and an
        // equal argument is not stored.
        if (!getCaServer().equals(server))
            set(server, caServer);
    }

    public CaAuthority getCaAuthority() {
        return (CaAuthority) get(caAuthority);
    }

    public void setCaAuthority(CaAuthority authority) {
        if (!getCaAuthority().equals(authority))
            set(authority, caAuthority);
    }

    public CaEnrollment getCaEnrollment() {
        return (CaEnrollment) get(caEnrollment);
    }

    public void setCaEnrollment(CaEnrollment certEnroll) {
        if (!getCaEnrollment().equals(certEnroll))
            set(certEnroll, caEnrollment);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof already rejects null, so the explicit null test only short-circuits.
        if (obj == null || !(obj instanceof FirewallSettings))
            return false;

        final FirewallSettings other = (FirewallSettings) obj;

        // super.equals compares the children; of the quota fields only quotaManagementSession is
        // compared here, and the domain name is compared through the field alone.
        return super.equals(obj)
                && equalsNullable(hostname, other.hostname)
                && equalsNullable(secondaryHostname, other.secondaryHostname)
                && equalsNullable(domainName, other.domainName)
                && consoleTimeout == other.consoleTimeout
                && equalsNullable(managementAccess, other.managementAccess)
                && asdmHistoryEnabled == other.asdmHistoryEnabled
                && accessListCompiled == other.accessListCompiled
                && resetOutside == other.resetOutside
                && resetInbound == other.resetInbound
				&& resetMarkedForDeletion == other.resetMarkedForDeletion
				&& resetNoConnection == other.resetNoConnection
				&& quotaManagementSession == other.quotaManagementSession
				&& bgpCommunityNewFormat == other.bgpCommunityNewFormat
				&& loadBalancePerPacket == other.loadBalancePerPacket
				&& loadBalancePerPacketAuto == other.loadBalancePerPacketAuto
				&& aspTransactionalAccessGroup == other.aspTransactionalAccessGroup
				&& offloadEngineEnabled == other.offloadEngineEnabled
                && aspTransactionalNat == other.aspTransactionalNat;
    }

    @Override
    public int hashCode() {
        // Standard 17/37 accumulation, each step computing result = 37 * result + term. It uses
        // only fields that equals also compares, so equal objects hash alike; the children are not
        // included.
        int result = 17;
        final int m = 37;

        // A null string contributes 0, so a null hostname and one hashing to 0 add the same term.
        result = m * result + (hostname == null ? 0 : hostname.hashCode());

        result = m
                * result
                + (secondaryHostname == null ? 0 : secondaryHostname.hashCode());

        result = m * result + (domainName == null ? 0 : domainName.hashCode());

        result = m * result
                + (managementAccess == null ? 0 : managementAccess.hashCode());

        result = m * result + consoleTimeout;

        // Booleans add 0 when true and 1 when false; with running result r, asdmHistoryEnabled
        // true gives 37r and false gives 37r + 1.
        result = m * result + (asdmHistoryEnabled ? 0 : 1);

        result = m * result + (accessListCompiled ? 0 : 1);

        result = m * result + (resetOutside ? 0 : 1);

        result = m * result + (resetInbound ? 0 : 1);

        result = m * result + (resetMarkedForDeletion ? 0 : 1);

        result = m * result + (resetNoConnection ? 0 : 1);

        result = m * result + (bgpCommunityNewFormat ? 0 : 1);

        result = m * result + (loadBalancePerPacket ? 0 : 1);

        result = m * result + (loadBalancePerPacketAuto ? 0 : 1);

        result = m * result + (aspTransactionalAccessGroup ? 0 : 1);

		result = m * result + (aspTransactionalNat ? 0 : 1);

		result = m * result + (offloadEngineEnabled ? 0 : 1);

		return result;
    }

    @Override
    public void generateDelta(AbstractDMObject obj,
            Stack<CliCommand> destinationStack, Vector<CliCommand> deltaOut) {
        // Both null and a different type throw, so callers must pass another FirewallSettings.
        if (obj == null || !(obj instanceof FirewallSettings))
            throw new IllegalArgumentException();

        FirewallSettings other = (FirewallSettings) obj;

        // The proxy configurations add their own deltas first.
        ((PhoneProxyConfig) get(phoneProxyConfig)).appendDelta(other
                .getPhoneProxyConfig(), deltaOut);

        ((UcImeProxyConfig) get(ucImeProxyConfig)).appendDelta(other
                .getUcImeProxyConfig(), deltaOut);

        // The superclass then builds the children's deltas, so both proxy deltas come before them
        // in deltaOut.
        super.generateDelta(obj, destinationStack, deltaOut);

        // The flag is read from the negatable-entries child, while the command text is fixed here.
        addFlagDeltaSimple(deltaOut, other.getNegatableEntries().isNot(),
                getNegatableEntries().isNot(), "mac-learn flood");

        // The hostname and domain-name commands are added while a CommandOutputFilter is the
        // response parser; setDefaultResponseParser restores the default before the remaining
        // commands.
        setResponseParser(new CommandOutputFilter());

        // The family comes from Firewall.getInstance(), not from this object's parent; only the
        // FWSM family also emits the secondary hostname command.
        if (Firewall.getInstance().isFwsmFamily()) {
            addValueDeltaSimple(deltaOut, other.hostname, hostname,
                    "hostname {0}");
            addValueDeltaSimple(deltaOut, other.secondaryHostname,
                    secondaryHostname, "hostname secondary {0}");
        } else {
            addValueDeltaSimple(deltaOut, other.hostname, hostname,
                    "hostname {0}");
        }

        // Unlike management-access, the negated form here carries no {0} and the last argument is
        // false.
        addStringDelta(deltaOut, other.domainName, domainName,
                "domain-name {0}", "no domain-name", false);

        setDefaultResponseParser();

        // Compared as text with no default handling, so both values always take part; for example
        // 0 and 30 become "0" and "30".
        addValueDeltaSimple(deltaOut, Integer.toString(other.consoleTimeout),
                Integer.toString(consoleTimeout), "console timeout {0}");

        // Rendered directly from the int, so 0 is passed as "0" rather than as an empty string.
        addValueDeltaSimple(deltaOut, Integer
                .toString(other.quotaManagementSession), Integer
                .toString(quotaManagementSession), "quota management-session "
                + " {0}");

        // A value equal to DEFAULT_SESSION_LIMIT (15) is compared as the empty string, so 15 and
        // an untouched value look the same; 20 becomes "20" and fills {0}.
        addValueDeltaSimple(deltaOut,
                other.quotaManagementSessionLimit != DEFAULT_SESSION_LIMIT ? Integer
                        .toString(other.quotaManagementSessionLimit)
                        : "",
                quotaManagementSessionLimit != DEFAULT_SESSION_LIMIT ? Integer
                        .toString(quotaManagementSessionLimit) : "",
                "quota management-session  {0}");

        // Example: quotaHttp 5 is compared as "" and 8 as "8", which fills the template as "quota
        // management-session http 8".
        addValueDeltaSimple(deltaOut, other.quotaHttp != DEFAULT_HTTP_QUOTA ? Integer
                .toString(other.quotaHttp)
                : "", quotaHttp != DEFAULT_HTTP_QUOTA ? Integer
                .toString(quotaHttp) : "",
                "quota management-session http {0}");

        // SSH uses DEFAULT_HTTP_QUOTA as its default too, so a value of 5 renders as the empty
        // string.
        addValueDeltaSimple(deltaOut, other.quotaSsh != DEFAULT_HTTP_QUOTA ? Integer
                .toString(other.quotaSsh)
                : "", quotaSsh != DEFAULT_HTTP_QUOTA ? Integer
                .toString(quotaSsh) : "",
                "quota management-session ssh {0}");

        // Telnet is tested against DEFAULT_HTTP_QUOTA, not DEFAULT_TELNET_QUOTA; both constants
        // are 5.
        addValueDeltaSimple(deltaOut, other.quotaTelnet != DEFAULT_HTTP_QUOTA ? Integer
                .toString(other.quotaTelnet)
                : "", quotaTelnet != DEFAULT_HTTP_QUOTA ? Integer
                .toString(quotaTelnet) : "",
                "quota management-session telnet {0}");

        // 0 renders as the empty string, and any other value is passed as its decimal text.
        addValueDeltaSimple(deltaOut, other.quotaUser != MIN_QUOTA_USER ? Integer
                .toString(other.quotaUser)
                : "", quotaUser != MIN_QUOTA_USER ? Integer.toString(quotaUser)
                : "",
                "quota management-session user {0}");

        // The helper is chosen only by the other object's value: null uses the plain value delta,
        // otherwise the string delta, whose negated form repeats the interface name.
        if (other.managementAccess == null)
            addValueDeltaSimple(deltaOut, other.managementAccess,
                    managementAccess, "management-access {0}");
        else
            addStringDelta(deltaOut, other.managementAccess,
                    managementAccess, "management-access {0}",
                    "no management-access {0}", true);

        // Each flag delta passes the other object's value first and this object's value second,
        // with a fixed command text.
        addFlagDeltaSimple(deltaOut, other.asdmHistoryEnabled,
                asdmHistoryEnabled, "asdm history enable");

        addFlagDeltaSimple(deltaOut, other.accessListCompiled,
                accessListCompiled, "access-list compiled");

        addFlagDeltaSimple(deltaOut, other.resetOutside, resetOutside,
                "service resetoutside");

        addFlagDeltaSimple(deltaOut, other.resetInbound, resetInbound,
                "service resetinbound");
				
		addFlagDeltaSimple(deltaOut, other.resetMarkedForDeletion,
				resetMarkedForDeletion, "service reset connection marked-for-deletion");

		addFlagDeltaSimple(deltaOut, other.resetNoConnection,
				resetNoConnection, "service reset no-connection");

		addFlagDeltaSimple(deltaOut, other.bgpCommunityNewFormat,
				bgpCommunityNewFormat, "bgp-community new-format");

        // Both load-balance flags reduce to one string, and the "{0}" template passes the whole
        // command through; per-packet true with auto true gives "asp load-balance per-packet
        // auto".
        addValueDeltaSimple(deltaOut, other.getLoadBalanceCommand(),
                getLoadBalanceCommand(), "{0}");

		addFlagDeltaSimple(deltaOut, other.aspTransactionalAccessGroup,
				aspTransactionalAccessGroup, "asp rule-engine transactional-commit access-group");

		addFlagDeltaSimple(deltaOut, other.aspTransactionalNat,
		        aspTransactionalNat, "asp rule-engine transactional-commit nat");

        // The last command appended, after the ASP rule-engine flags.
        addFlagDeltaSimple(deltaOut, other.offloadEngineEnabled, 
                offloadEngineEnabled, "offload-engine enable");
    }

    /**
     * Returns "" when loadBalancePerPacket is false, whatever loadBalancePerPacketAuto holds;
     * otherwise it returns the base command, with " auto" added when auto is set.
     */
    public String getLoadBalanceCommand() {
        StringBuilder s = new StringBuilder();
        if (loadBalancePerPacket) {
            s.append("asp load-balance per-packet");
            s.append((loadBalancePerPacketAuto ? " auto" : ""));
        }
        return s.toString();
    }

    // Creates the response parser of the kind used for the hostname commands
    public static CommandOutputFilter createResponseParser() {
        // Each call builds a new filter; generateDelta creates its own instance directly instead
        // of calling this.
        return new CommandOutputFilter();
    }

    public ServicePolicyDetail getServicePolicyDetail() {
        // Reads through the service-policy child rather than through a slot of its own;
        // getServiceRules does the same.
        return getServicePolicy().getPolicyDetail();
    }

    public SoftwareRules getSoftwareRules() {
        return (SoftwareRules) get(softwareRules);
    }

    public ServiceRules getServiceRules() {
        return getServicePolicy().getServiceRules();
    }

    public ServicePolicy getServicePolicy() {
        return (ServicePolicy) get(servicePolicy);
    }

    public SubnetConfig getSubnetConfig() {
        return (SubnetConfig) get(subnetConfig);
    }

    public TrafficSettings getTrafficSettings() {
        return (TrafficSettings) get(trafficSettings);
    }

    public CallHomeConfig getCallHomeConfig() {
        return (CallHomeConfig) get(callHomeConfig);
    }

    public ManagedComponentList getManagedComponents() {
        return (ManagedComponentList) get(managedComponents);
    }

    public void setManagedComponents(ManagedComponentList components) {
        // Needs a non-null current child; an equal list is not stored, so set is skipped.
        if (!getManagedComponents().equals(components))
            set(components, managedComponents);
    }

    public EntryCommandList getEntryCommands() {
        return (EntryCommandList) get(entryCommands);
    }

    public HttpsPortConfig getHttpsPortConfig() {
        return (HttpsPortConfig) get(httpsPortConfig);
    }

    public SnmpPortConfig getSnmpPortConfig() {
        return (SnmpPortConfig) get(snmpPortConfig);
    }

    public SshPortConfig getSshPortConfig() {
        return (SshPortConfig) get(sshPortConfig);
    }
}
