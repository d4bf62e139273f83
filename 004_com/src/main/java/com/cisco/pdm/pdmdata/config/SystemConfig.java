/*
 * Acts as the root of the system configuration. At construction it fills an indexed
 * ElementContainer with its sub-configurations in a fixed order, keeping each slot's index so that
 * typed getters can fetch the slot with get and setters can swap it with setAt. A few scalar
 * settings (hostname, domain name, console timeout, management access and three flags) live in
 * plain fields. These change through setters that call propagateModified only on a real change,
 * and they take part in equals and diffAgainst. Several index fields hold slots whose type differs
 * from the field's name, so check the constructor before using one.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FtpPassiveMode;
import com.cisco.pdm.pdmdata.MacAddressTableConfig;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.auth.AuthManager;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;
import com.cisco.pdm.pdmdata.collection.ElementContainer;
import com.cisco.pdm.pdmdata.collection.TypedCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.ospf.OspfManager;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.PrefixListTable;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Vector;

/**
 * The root of the configuration information for the overall system.
 */
public class SystemConfig extends ElementContainer implements UiConstants
{
    // indexes within the ElementContainer of the sub-objects we want direct references to:
    private int interfacesIndex;
    /**
     * Slot of the SshScopy setting, read by both getUser and getSshScopy.
     */
    private int userIndex;
    private int dnsHostsIndex; // SSH configuration
    private int failoverIndex; // Http Server configuration
    private int configObjectsIndex;
    private int accessListIndex;

    private int clockIndex;
    private int ntpIndex;
    private int smtpServerIndex;
    private int snmpIndex;
    private int loggingQueueIndex;
    private int ntpConfigIndex;
    private int macAddressTableIndex;
    private int urlFilterIndex;
    private int groupTableIndex;
    private int entryGroupIndex;
    private int arpIndex;
    /**
     * Slot for a TftpServer; it holds null until setSshKeyEnabled(true) fills it, and its presence
     * is the enabled state.
     */
    private int sshKeyIndex;
    private int bannerIndex;
    private int encryptedPasswordIndex;
    private int loggingConfigIndex;
    private int connectionTimeoutsIndex;
    private int extraConfigIndex;
    private int connectionOptionsIndex;
    private int authPromptIndex;
    private int dhcpServerIndex;
    private int autoUpdateIndex;
    private int userAccountsIndex;
    private int dhcpRelayIndex;
    private int authManagerIndex;
    private int screenBuilderIndex;
    private int privilegeTableIndex;
    private int ospfManagerIndex;
    private int ospfProcessesIndex;
    private int prefixListTableIndex;
    private int sslConfigIndex;
    private int dnsConfigIndex;
    private int caIdentityIndex;
    private int ftpPassiveModeIndex;
    private int hostnameTypeIndex;
    /**
     * Holds the TypedCollection of LdapAttributeMap entries that both getLdapAttributeMaps and
     * getDummyType return.
     */
    private int dummyTypeIndex;
    private int priorityQueuesIndex;
    private int aaaSettingsIndex;

    private String hostname;
    private String domainName;
    /**
     * Kept within MIN_CONSOLE_TIMEOUT to MAX_CONSOLE_TIMEOUT, that is 0 to 60, by
     * setConsoleTimeout.
     */
    private int consoleTimeout = 0;

    public static final int MIN_CONSOLE_TIMEOUT = 0;
    public static final int MAX_CONSOLE_TIMEOUT = 60;

    private String managementAccess;

    /**
     * set to true if asdm is being used and history has been turned on.
     */
    private boolean asdmHistoryEnabled = false;


    /**
     *  If set, the access-lists have been compiled.
     */
    public boolean accessListCompiled = false;

    /**
     * Diffed as the "service resetoutside" line.
     */
    private boolean resetOutside = false;

    public SystemConfig(ValidatorBase ownerNew)
    {
        super(ownerNew);

        // The first slot is filled with null and its index is not kept; every later add returns
        // the index stored in the field on its left.
        add(null);
        // These five slots are created for any owner.
        arpIndex = add(new ArpConfig (null));
        loggingConfigIndex = add(new LoggingConfig2 (null));
        userIndex = add(new SshScopy (null));
        loggingQueueIndex = add(new LoggingQueueConfig (null));
        userAccountsIndex = add(new UserAccountList (null));

        // The remaining slots are added only under a FirewallConfig owner; otherwise their index
        // fields keep the default 0, and their getters call get(0).
        if (ownerNew instanceof FirewallConfig) {
            interfacesIndex = add(new TelnetTimeout (null));
            dnsHostsIndex = add(new SshConfig (null ));
            failoverIndex = add(new HttpServerConfig (null));
            configObjectsIndex = add(new ConfigObjectList ());
            bannerIndex = add(new BannerConfig (null));
            accessListIndex = add(new AccessListConfig (null));
            ntpConfigIndex = add(new NtpConfig (null));

            // The clock and ntp slots hold a NatEntryTable and a MgcpConfig, and getClock,
            // setClock, getNtp and setNtp cast to those types.
            clockIndex = add(new NatEntryTable(null));
            ntpIndex = add(new MgcpConfig(null));
            encryptedPasswordIndex = add(new EncryptedPasswordSetting (null));
            connectionTimeoutsIndex = add (new ConnectionTimeouts (null));
            macAddressTableIndex = add(new MacAddressTableConfig (null));
            urlFilterIndex = add(new UrlFilterConfig(null));
            groupTableIndex = add(new GroupTable(null));
            entryGroupIndex = add(new ConfigEntryGroup(null));
            smtpServerIndex = add (new SmtpServer (null));
            snmpIndex = add (new SnmpConfig (null));
            extraConfigIndex = add(new ExtraConfig(null));
            connectionOptionsIndex = add(new ConnectionOptions (null));
            authPromptIndex = add(new AuthPromptConfig(null));
            // Left null, so getSshKey returns null until setSshKeyEnabled(true) stores a
            // TftpServer.
            sshKeyIndex = add(null);
            autoUpdateIndex = add(new AutoUpdateConfig (null));
            dhcpServerIndex = add(new DhcpServerConfig (null));
            dhcpRelayIndex = add(new DhcpRelay (null));
            // AuthManager is the only sub-object built with this container as its owner argument;
            // the others get null or no owner argument.
            authManagerIndex = add(new AuthManager(this));
            screenBuilderIndex = add(new ScreenBuilder());
            privilegeTableIndex = add(new PrivilegeTable());
            ospfManagerIndex = add(new OspfManager());
            prefixListTableIndex = add(new PrefixListTable());
            ospfProcessesIndex = add(new OspfProcessTable (null));
            sslConfigIndex = add(new SslConfig());
            dnsConfigIndex = add(new DnsConfig (null));
            caIdentityIndex = add(new CaIdentity (null));
            ftpPassiveModeIndex = add(new FtpPassiveMode (null));
            // The three TypedCollection slots are typed by element class; the first two take it
            // from a throwaway instance's getClass(), and the last from a class literal.
            hostnameTypeIndex = add(new TypedCollection (new HostnameEntry().getClass()));
            dummyTypeIndex = add(new TypedCollection (new LdapAttributeMap("dummy").getClass()));
            priorityQueuesIndex = add(new TypedCollection (PriorityQueueConfig.class));
            aaaSettingsIndex = add(new AaaSettings());


        }
    }

    public AaaSettings getAaaSettings()
    {
        return (AaaSettings) get(aaaSettingsIndex);
    }

    /**
     * The "ip audit" section: audit policies, the two default actions and the per-interface
     * policy bindings. Not an element of this container (IpAuditConfig is not a ValidatorBase), so
     * a clone shares it. Its owner is the device the applet registers (DeviceProbe), where an
     * interface binding finds its interface.
     */
    private IpAuditConfig ipsConfig = new IpAuditConfig(MainFrameController.currentDevice());

    /**
     * The names the "nameif" lines give the interfaces. Not elements of this container, so a
     * clone shares them.
     */
    private NameIfList nameIfList = new NameIfList();
    private NameIfTable nameIfTable = new NameIfTable();

    public NameIfList getNameIfList()
    {
        return nameIfList;
    }

    public NameIfTable getNameIfTable()
    {
        return nameIfTable;
    }

    public IpAuditConfig getIpsConfig()
    {
        return ipsConfig;
    }

    /**
     * The "priority-queue <interface>" entries (PriorityQueueConfig), keyed like the other typed
     * sections.
     */
    public TypedCollection getPriorityQueues()
    {
        return (TypedCollection) get(priorityQueuesIndex);
    }

    /**
     * Same slot as getDummyType.
     */
    public TypedCollection getLdapAttributeMaps()
    {
        return (TypedCollection) get(dummyTypeIndex);
    }

    /**
     * The AAA server groups are kept by the AuthManager.
     */
    public AuthManager getAaaServerGroups()
    {
        return getAuthManager();
    }

    /**
     * The aliases here forward to the slot getters further down, so each pair returns the same
     * object; getSshConfig reads the slot named dnsHosts.
     */
    public SnmpConfig getSnmpConfig()
    {
        return getSnmp();
    }

    public SshConfig getSshConfig()
    {
        return getDnsHosts();
    }

    public DhcpServerConfig getDhcpServerConfig()
    {
        return getDhcpServer();
    }

    public OspfProcessTable getOspfProcessTable()
    {
        return getOspfProcesses();
    }

    public NatEntryTable getClock()
    {
       return (NatEntryTable) get(clockIndex);
    }

    public void setClock(NatEntryTable newClock)
    {
        // Replaces the slot only when the new table differs by equals; the current value must not
        // be null, since equals is called on it.
        if (!(getClock().equals(newClock)))
          setAt(newClock, clockIndex);
    }

    public MgcpConfig getNtp()
    {
        return (MgcpConfig) get(ntpIndex);
    }

    public void setNtp(MgcpConfig newNtp)
    {
        if (!(getNtp().equals(newNtp)))
          setAt(newNtp, ntpIndex);
    }

    public TelnetTimeout getInterfaces()
    {
        return (TelnetTimeout) get(interfacesIndex);
    }

    public void setInterfaces(TelnetTimeout newInterfaces)
    {
        if (!(getInterfaces().equals(newInterfaces)))
            setAt(newInterfaces, interfacesIndex);
    }

    /**
     * Get access to the MAC Address Table container
     */
    public MacAddressTableConfig getMacAddressTable()
    {
        return (MacAddressTableConfig) get(macAddressTableIndex);
    }

    public GroupTable getGroupTable()
    {
        return (GroupTable) get(groupTableIndex);
    }

    public ConfigEntryGroup getEntryGroup()
    {
        return (ConfigEntryGroup) get(entryGroupIndex);
    }

    public ArpConfig getArp()
    {
        return (ArpConfig) get(arpIndex);
    }

    public SshScopy getUser()
    {
        return (SshScopy) get(userIndex);
    }

    /**
     * The user slot holds the ssh scopy setting (SystemConf.getFirewallSettings reads it so).
     */
    public SshScopy getSshScopy()
    {
        return getUser();
    }

    public void setUser(SshScopy newUser)
    {
        if (!(getUser().equals(newUser)))
          setAt(newUser, userIndex);
    }

    public SshConfig getDnsHosts()
    {
        return (SshConfig) get(dnsHostsIndex);
    }

    public void setDnsHosts(SshConfig newDnsHosts)
    {
        if (!(getDnsHosts().equals(newDnsHosts)))
            setAt(newDnsHosts, dnsHostsIndex);
    }

    public SslConfig getSslConfig()
    {
        return (SslConfig) get(sslConfigIndex);
    }

    public HttpServerConfig getFailover()
    {
        return (HttpServerConfig) get(failoverIndex);
    }

    public void setFailover(HttpServerConfig newFailover)
    {
        if (!(getFailover().equals(newFailover)))
            setAt(newFailover, failoverIndex);
    }

    public ConfigObjectList getConfigObjects()
    {
        return (ConfigObjectList) get(configObjectsIndex);
    }

    public AccessListConfig getAccessList()
    {
        return (AccessListConfig) get(accessListIndex);
    }

    public SmtpServer getSmtpServer()
    {
        return (SmtpServer) get(smtpServerIndex);
    }

    public SnmpConfig getSnmp()
    {
        return (SnmpConfig) get(snmpIndex);
    }

    public DnsConfig getDnsConfig ()
    {
        return (DnsConfig) get(dnsConfigIndex);
    }

    public LoggingQueueConfig getLoggingQueue()
    {
        return (LoggingQueueConfig) get(loggingQueueIndex);
    }

    public NtpConfig getNtpConfig()
    {
        return (NtpConfig) get(ntpConfigIndex);
    }

    public BannerConfig getBanner()
    {
        return (BannerConfig) get(bannerIndex);
    }


    public LoggingConfig2 getLoggingConfig()
    {
        return (LoggingConfig2) get(loggingConfigIndex);
    }


    public UserAccountList getUserAccounts()
    {
        return (UserAccountList) get(userAccountsIndex);
    }

    public AuthManager getAuthManager()
    {
        return (AuthManager) get(authManagerIndex);
    }

    public ScreenBuilder getScreenBuilder()
    {
        return (ScreenBuilder) get(screenBuilderIndex);
    }

    public PrivilegeTable getPrivilegeTable()
    {
        return (PrivilegeTable) get(privilegeTableIndex);
    }

    public void setPrivilegeTable(PrivilegeTable table)
    {
        if (table == null)
            throw new IllegalArgumentException();
        // Null throws IllegalArgumentException; the slot receives table.clone(), not the caller's
        // object, and it is replaced even when the two are equal.
        setAt((PrivilegeTable) table.clone(), privilegeTableIndex);
    }

    public OspfManager getOspfManager()
    {
        return (OspfManager) get(ospfManagerIndex);
    }

    public OspfProcessTable getOspfProcesses()
    {
        return (OspfProcessTable) get(ospfProcessesIndex);
    }

    public PrefixListTable getPrefixListTable()
    {
        return (PrefixListTable) get(prefixListTableIndex);
    }
    public TftpServer getSshKey()
    {
        return (TftpServer) get(sshKeyIndex);
    }

    public boolean setSshKeyEnabled(boolean enableNew)
    {
        // Returns the state before the call. For example, with the slot null,
        // setSshKeyEnabled(true) stores a new TftpServer and returns false; a second call with
        // true changes nothing and returns true.
        boolean enableOld = getSshKey() != null;
        if (enableOld == enableNew)
            return enableOld;
        if (enableNew)
            setAt(new TftpServer(null), sshKeyIndex);
        else
            setAt(null, sshKeyIndex);
        return enableOld;
    }


    public String getHostname()
    {
        return hostname;
    }

    public void setHostname(String newHostname)
    {
        // The platform type comes from the parent node; an invalid name throws before any field
        // changes.
        if (!isValidHostname(newHostname, getParentNode().getPlatformType()))
            throw new IllegalArgumentException();

        if (!equalsNullSafe(hostname, newHostname)) {
            hostname = newHostname;
            propagateModified();
        }
    }


    public static boolean isValidHostname(String hostnameNew, int platformType)
    {
        // Accepts 1 to 63 characters, each a letter, digit or '-', where Character.isLetterOrDigit
        // also accepts non-ASCII letters and digits; a null name throws NullPointerException here.
        int l = hostnameNew.length();
        if (l == 0 || l > 63)
            return false;

        String trimmableChars = "-";

        // Case 2 sets the same "-" as the default, so every platform type allows the same
        // characters.
        switch (platformType)
        {
            case 2:
                trimmableChars = "-";
                break;
        }

     	for (int i = 0; i < l; ++i) {
            char c = hostnameNew.charAt(i);
            if (!Character.isLetterOrDigit(c) && trimmableChars.indexOf(c) == -1)
                return false;
        }

        // Only platform types 1, 2 and 3 forbid a leading or trailing '-'; for example, "-fw"
        // fails for type 1 but passes for type 4, while "fw-1" passes for both.
        switch (platformType)
        {
            case 2:
            case 1:
            case 3:

                // the hostname must both start and end with a letter/digit

                if (hostnameNew.charAt(0) == '-' ||
                    hostnameNew.charAt(hostnameNew.length() - 1) == '-')
                return false;


                break;
        }

        return true;
    }


    public String getDomainName()
    {
        return domainName;
    }

    public void setDomainName(String newDomainName)
    {
        // An empty string passes and is stored; null throws NullPointerException inside the check.
        if (!isValidDomainName(newDomainName))
            throw new IllegalArgumentException();

        if (!equalsNullSafe(newDomainName, domainName)) {
            domainName = newDomainName;
            propagateModified();
        }
    }

    public static boolean isValidDomainName(String domain)
    {
        // Checks label by label: each label starts with a letter or digit, continues with letters,
        // digits or '-', and must end with a letter or digit before a '.' or the end. For example,
        // "a-b.com" passes, "a-.b" fails at the '.' because the preceding character is '-', and
        // "a..b" fails because the second '.' would start a label.
        int l = domain.length();

        if (l == 0)
            return true;

        if (l > 255)
            return false;

        boolean lookForFirst = true;

     	for (int i = 0; i < l; ++i) {
            char c = domain.charAt(i);
            if (lookForFirst) {
                if (!Character.isLetterOrDigit(c))
                    return false;
                lookForFirst = false;
            } else if (c == '.') {
                lookForFirst = true;
                if (!Character.isLetterOrDigit(domain.charAt(i - 1)))
                    return false;
            } else if (Character.isLetterOrDigit(c) || c == '-')
                continue;
            else
                return false;
        }

        // Catches a trailing '-' or '.', which the loop lets through at the end; for example,
        // "abc." leaves the loop with a new label pending and fails here.
        if (!Character.isLetterOrDigit(domain.charAt(l - 1)))
            return false;

        return true;
    }

    public int getConsoleTimeout()
    {
        return consoleTimeout;
    }

    public void setConsoleTimeout(int consoleTimeoutNew)
    {
        // Both bounds are inclusive: 0 and 60 pass, while -1 and 61 throw
        // IllegalArgumentException.
        if ((consoleTimeoutNew < MIN_CONSOLE_TIMEOUT || consoleTimeoutNew > MAX_CONSOLE_TIMEOUT))
            throw new IllegalArgumentException();

        if (consoleTimeout != consoleTimeoutNew) {
            consoleTimeout = consoleTimeoutNew;
            propagateModified();
        }
    }

    public String getManagementAccess()
    {
        return managementAccess;
    }

    public void setManagementAccess(String managementAccessNew)
    {
        if (!equalsNullSafe(managementAccess, managementAccessNew)) {
            managementAccess = managementAccessNew;
            propagateModified();
        }
    }

    public ConnectionTimeouts getConnectionTimeouts()
    {
        return (ConnectionTimeouts) get(connectionTimeoutsIndex);
    }

    public EncryptedPasswordSetting getEncryptedPassword()
    {
        return (EncryptedPasswordSetting) get(encryptedPasswordIndex);
    }

    public void setEncryptedPassword(EncryptedPasswordSetting newEncryptedPassword)
    {
        if (newEncryptedPassword == null)
            throw new IllegalArgumentException();
        // Null throws IllegalArgumentException and a clone is stored; unlike setClock and similar
        // setters, the slot is replaced even when the values are equal.
        setAt((EncryptedPasswordSetting) newEncryptedPassword.clone(), encryptedPasswordIndex);
    }

    public ExtraConfig getExtraConfig()
    {
        return (ExtraConfig) get(extraConfigIndex);
    }

    public boolean isAsdmHistoryEnabled()
    {
        return asdmHistoryEnabled;
    }

    public boolean isResetOutside()
    {
        return resetOutside;
    }

    public void setResetOutside(boolean newResetOutside)
    {
        if (resetOutside != newResetOutside) {
            resetOutside = newResetOutside;
            propagateModified();
         }
    }


    public ConnectionOptions getConnectionOptions()
    {
        return (ConnectionOptions) get(connectionOptionsIndex);
    }

    public AuthPromptConfig getAuthPromptConfig()
    {
        return (AuthPromptConfig) get(authPromptIndex);
    }

    public AutoUpdateConfig getAutoUpdate()
    {
        return (AutoUpdateConfig) get(autoUpdateIndex);
    }

    public void setAutoUpdate(AutoUpdateConfig newAutoUpdate)
    {
        // Replaces the slot with whatever is passed, with no null or equality check; setDhcpServer
        // below works the same way.
        setAt(newAutoUpdate, autoUpdateIndex);
    }

    public DhcpServerConfig getDhcpServer()
    {
        return (DhcpServerConfig) get(dhcpServerIndex);
    }

    public void setDhcpServer(DhcpServerConfig newDhcpServer)
    {
       setAt(newDhcpServer, dhcpServerIndex);
    }

    public DhcpRelay getDhcpRelay()
    {
        return (DhcpRelay) get(dhcpRelayIndex);
    }



    public void setAsdmHistoryEnabled(boolean enableNew)
    {
        if (enableNew != asdmHistoryEnabled) {
            asdmHistoryEnabled = enableNew;
            propagateModified();
        }
    }

    /**
     * Takes what follows a parsed "asdm history" line; the parser accepts only "history enable",
     * so the line turns the history metrics on.
     */
    public void processHistory(String rest)
    {
        // The argument is not read; any call turns history on.
        setAsdmHistoryEnabled(true);
    }


    public boolean isAccessListCompiled ()
    {
        return accessListCompiled;
    }


    public void setAccessListCompiled(boolean newAccessListCompiled)
    {
        // The public field can also be written directly, which skips propagateModified and this
        // change check.
        if (accessListCompiled != newAccessListCompiled) {
            accessListCompiled = newAccessListCompiled;
            propagateModified();
        }
    }

    public UrlFilterConfig getUrlFilter()
    {
        return (UrlFilterConfig)get(urlFilterIndex);
    }

    public CaIdentity getCaIdentity()
    {
        return (CaIdentity)get(caIdentityIndex);
    }

    public FtpPassiveMode getFtpPassiveMode()
    {
        return (FtpPassiveMode)get(ftpPassiveModeIndex);
    }

     public void setFtpPassiveMode(FtpPassiveMode newFtpPassiveMode)
    {
        // Replaces the slot only when the new value differs by equals from the current one, which
        // must not be null.
        if (!(getFtpPassiveMode().equals(newFtpPassiveMode)))
          setAt(newFtpPassiveMode, ftpPassiveModeIndex);
    }

     public TypedCollection getHostnameType()
     {
         return (TypedCollection) get(hostnameTypeIndex);
     }

     public TypedCollection getDummyType()
     {
         return (TypedCollection) get(dummyTypeIndex);
     }
     
    public boolean equals(Object other)
    {
        if (other == null || !(other instanceof SystemConfig))
            return false;
        SystemConfig tother = (SystemConfig) other;
        // super.equals covers whatever the container compares, and the scalar fields are checked
        // after it; ipsConfig, nameIfList and nameIfTable are not compared.
        return super.equals(other) &&
            equalsNullSafe(hostname, tother.hostname) &&
            equalsNullSafe(domainName, tother.domainName) &&
            consoleTimeout == tother.consoleTimeout &&
            equalsNullSafe(managementAccess, tother.managementAccess) &&
            asdmHistoryEnabled == tother.asdmHistoryEnabled &&
            accessListCompiled == tother.accessListCompiled &&
            resetOutside == tother.resetOutside
            ;
    }

    public static MessageFilter newSystemConfig()
    {
        // Returns a new MessageFilter on each call; no SystemConfig is created.
        MessageFilter mfWrapper = new MessageFilter();
        return mfWrapper;
    }

    public void diffAgainst(ValidatorBase baseline, Vector messages)
    {
        // The baseline must be a non-null SystemConfig; unlike LoggingList.diffAgainst, a null
        // baseline is not treated as everything being new.
        if (baseline == null || !(baseline instanceof SystemConfig)) {
            throw new IllegalArgumentException();
        }

        // The container's own diff runs first, so messages from the sub-objects come before the
        // scalar ones below.
        super.diffAgainst(baseline, messages);
        SystemConfig tbaseline = (SystemConfig) baseline;
        // The per-interface OSPF settings (the 004 half of the built process table) diff as the
        // 004 table's own entries did.
        getOspfProcesses().getRoutingInterfaces().diffAgainst(tbaseline.getOspfProcesses().getRoutingInterfaces(), messages);


        // Only the hostname and domain-name comparisons run with this MessageFilter as origin;
        // resetOrigin ends it before the remaining comparisons.
        setOrigin(new MessageFilter());
            compareStringsDefaultMsg(messages, tbaseline.hostname, hostname, "hostname {0}");
            compareStrings(messages, tbaseline.domainName, domainName, "domain-name {0}", "no domain-name", false);
        resetOrigin();

        // The timeouts are compared as decimal strings, so a change from 0 to 5 is seen as "0"
        // against "5".
        compareStringsDefaultMsg(messages, Integer.toString(tbaseline.consoleTimeout), Integer.toString(consoleTimeout), "console timeout {0}");

        // A null baseline value uses the default-message form; otherwise the form with the "no
        // management-access {0}" text and a true flag is used.
        if (tbaseline.managementAccess == null)
            compareStringsDefaultMsg(messages, tbaseline.managementAccess, managementAccess, "management-access {0}");
        else
            compareStrings(messages, tbaseline.managementAccess, managementAccess, "management-access {0}", "no management-access {0}", true);

        // Each flag pair is compared with its command line as the message text.
        compareBooleans(messages, tbaseline.asdmHistoryEnabled, asdmHistoryEnabled, "asdm history enable");
        compareBooleans(messages, tbaseline.accessListCompiled, accessListCompiled, "access-list compiled");

        compareBooleans(messages, tbaseline.resetOutside, resetOutside, "service resetoutside");



     }


}
