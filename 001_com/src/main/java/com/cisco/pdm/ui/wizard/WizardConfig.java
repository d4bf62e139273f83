/*
 * Holds the settings a startup wizard edits: a Firewall model, an ApplianceConfig command set, and
 * wizard-only fields such as the default-route gateway, the enable password, interface role names
 * and a pending call-home choice. The copy methods restore sections from a second instance, partly
 * by cloning and partly by sharing objects. generateCommands compares this instance with that
 * second one, taken as the baseline, and appends device command lines for each difference in a
 * fixed order. Role interfaces (internet, business, inside, DMZ) are resolved lazily from names
 * the pages set, with fallbacks to the firewall's own interface choices. Feature flags 55 and 203
 * decide which object carries the managed address: a BviInterface, a virtual FirewallInterface, or
 * the firewall itself.
 */
package com.cisco.pdm.ui.wizard;

import com.cisco.core.model.ModelObject;
import com.cisco.pdm.pdmdata.ApplianceConfig;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.BviInterface;
import com.cisco.pdm.pdmdata.ClockConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;
import com.cisco.pdm.pdmdata.ModuleList;
import com.cisco.pdm.pdmdata.NatOverlapWarningFilter;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.PartitionIndex;
import com.cisco.pdm.pdmdata.PartitionSizes;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.RspEntryList;
import com.cisco.pdm.pdmdata.RuleSetConfig;
import com.cisco.pdm.pdmdata.StaticRoute;
import com.cisco.pdm.pdmdata.StaticRouteManager;
import com.cisco.pdm.pdmdata.acl.GlobalPool;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup;
import com.cisco.pdm.pdmdata.acl.SortedRuleList;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.pdmdata.alertsubscription.CallHomeConfig;
import com.cisco.pdm.pdmdata.config.ContainerConfig;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.settings.AccessList;
import com.cisco.pdm.pdmdata.config.NtpAuthentication;
import com.cisco.pdm.pdmdata.config.NtpServer;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import com.cisco.pdm.pdmdata.crypto.VpnClientConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;

import java.net.InetAddress;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Wizard-side state over a Firewall, used in pairs. The copy methods pull sections from
 * another instance, and generateCommands diffs this one against another taken as the baseline.
 */
public class WizardConfig extends ConfigObject implements Cloneable {
    /**
     * The model being edited. clone gives the copy its own Firewall clone, so the two instances of
     * a pair hold separate models.
     */
    private Firewall firewall;
    /**
     * Settings kept outside Firewall: time zone, NTP server and host IP, gateway and mask.
     * generateCommands diffs it only when feature 177, 217 or 265 is enabled.
     */
    private ApplianceConfig commandSet = new ApplianceConfig();
    /**
     * Starts as the one-character "\0" string set by resetEnablePassword. generateCommands emits
     * an "enable password" line only when the two instances' values differ, so a pair that was
     * never given a password emits none.
     */
    private String enablePassword;
    private String model = "";
    public static final int FLAG_48 = 48;
    public static final int FLAG_3 = 3;
    public static final int FLAG_16 = 16;
    /**
     * Static, so every instance shares it. 0 means nothing is pending. generateCommands handles
     * the values 1 to 4 and sets the field back to 0 after emitting their lines, so each choice is
     * sent once.
     */
    public static int pendingCallHomeAction = 0;
    /**
     * Used only by call-home action 3, in its contact-email-addr line.
     */
    private String contactEmail = "";
    /**
     * The constructor fills model, version and level from the default IPv4 route on the default
     * interface: gateway text, interface name and distance metric. Without such a route they are
     * an empty gateway, the default interface's nameif and metric 1.
     */
    private String version;
    private int level;
    /**
     * The NAT id the user picked, or -1 for none. The constructor sets it to getLatestRevision, so
     * generateCommands sees no NAT change until setConfigRevision or resetConfigRevision is
     * called.
     */
    private long configRevision;
    /**
     * Taken once, from Firewall.getInterfaceCache, in the constructor. isPrimary and
     * findPrimaryInterface compare interfaces against it.
     */
    private FirewallInterface primaryInterface;
    /**
     * The address this session connects to, resolved once in the constructor. It is null when name
     * resolution fails.
     */
    private IpAddress managementIp;
    /**
     * Only one of these two bridge fields is used at a time: bridgeInterface under flag 55,
     * legacyBridge under flag 203.
     */
    private BviInterface bridgeInterface = null;
    private FirewallInterface legacyBridge = null;
    /**
     * When true, generateCommands ends a non-empty command list with "write memory".
     */
    private boolean saveRequested;
    private boolean dirty;
    /**
     * Set only by ChecksumFilter, when a response begins with the configuration build banner.
     */
    private boolean checksumSeen;
    /**
     * While true, generateCommands emits a DHCP relay delta for each interface that exists in the
     * baseline.
     */
    private boolean dhcpRelayMode;
    /**
     * Null until first read. getDefaultInterfaceName then fills it from the firewall's outside
     * interface. setInternetName overwrites it.
     */
    private String defaultInterfaceName;
    /**
     * Filled lazily from the lowest-security interface. setBusinessName overwrites it.
     */
    private String outsideName;
    /**
     * For the four role names, null means not chosen yet, and the getter falls back to a lookup.
     * An empty string means the role was cleared, and the getter returns null.
     */
    private String internetName = null;
    private String insideName = null;
    private String businessName = null;
    private String dmzName = null;
    /**
     * Returned by useTypeNames.
     */
    private boolean confirmed = false;
    private boolean autoRefresh = true;


    /**
     * Wraps the device that MainFrameController reports as current.
     */
    public WizardConfig() {
        this(MainFrameController.currentDevice());
    }

    /**
     * The order of steps matters. getDefaultInterface sets defaultInterfaceName on first use,
     * getLatestRevision reads the outside interface, and the bridge fields must exist before
     * anything that dispatches on flags 55 and 203 reads them.
     */
    public WizardConfig(Firewall firewall) {
        this.firewall = firewall;
        resetEnablePassword();
        StaticRoute route = null;
        // The first call caches the display name of the firewall's outside interface as the
        // default interface name.
        FirewallInterface outside = getDefaultInterface();
        if (outside != null)
            route = firewall.dnsConfig2.findByKeyAndName(NetworkObject.ANY_IPV4, outside.getNameIf());
        if (route != null) {
            model = route.getGateway().toString();
            version = route.getInterfaceName();
            level = route.getDistanceMetric();
        } else {
            model = "";
            version = getDefaultInterface().getNameIf();
            level = 1;
        }
        // Baseline NAT id of the outside interface, or -1 when there is none or it is not allowed.
        configRevision = getLatestRevision();
        saveRequested = false;
        dirty = false;
        dhcpRelayMode = false;
        // With flag 55, the bridge is searched for in three steps: unit number 1, then "bvi" plus
        // the first listed unit number (unit "3" gives "bvi3"), then a new bvi1 added to the
        // routing table.
        if (hasFlag(55) && bridgeInterface == null) {
            bridgeInterface = firewall.getRoutingTable().findByNumber(1);
            if (bridgeInterface == null) {
                Vector<String> vector = firewall.getRoutingTable().getUnitNumbers();
                if (vector != null && vector.size() > 0) {
                    String s = vector.elementAt(0);
                    bridgeInterface = firewall.getRoutingTable().findByName("bvi" + s);
                }
                // No bridge interface known yet: create and register bvi1
                if (bridgeInterface == null && hasFlag(55)) {
                    bridgeInterface = new BviInterface(getFirewall(), "bvi1");
                    firewall.getRoutingTable().add(bridgeInterface);
                }
            }
        }
        // Does something only under flag 203.
        ensureLegacyBridge();
        // May do a DNS lookup. A failure leaves managementIp null.
        managementIp = resolveManagementIp();
        // The cached interface becomes primaryInterface, which hasPrimary and isPrimary rely on.
        primaryInterface = firewall.getInterfaceCache();
    }

    @Override
    public Object clone() {
        // The lines after this give the copy its own Firewall, ApplianceConfig and bridge object
        // by cloning them, so edits to those through the copy do not change this instance's
        // objects.
        WizardConfig copy = (WizardConfig) super.clone();
        Firewall firewallCopy = copy.firewall = (Firewall) copy.firewall.clone();
        copy.commandSet = (ApplianceConfig) copy.commandSet.clone();
        // The copy's firewall starts with no modification marks, so the isModified checks in
        // generateCommands and copyModifiedSections see only edits made after the clone.
        firewallCopy.resetModified();
        dirty = false;
        copy.dirty = false;
        // Only the bridge of the active flag is cloned. Under flag 203 a null legacyBridge stays
        // null.
        if (hasFlag(55))
            copy.bridgeInterface = (BviInterface) bridgeInterface.clone();
        else if (hasFlag(203) && legacyBridge != null)
            copy.legacyBridge = (FirewallInterface) legacyBridge.clone();
        return copy;
    }

    /**
     * Puts in a clone of other's clock settings, so later edits on either side stay separate.
     */
    public void copyClockConfig(WizardConfig other) {
        firewall.setClockConfig((ClockConfig) other.firewall.getClockConfig().clone());
    }

    /**
     * Copies the four time-zone values of the command set: zone name, offset, summer-time zone and
     * summer-time offset.
     */
    public void copyAccessSettings(WizardConfig other) {
        getCommandSet().setTimeZoneName(other.getCommandSet().getTimeZoneName());
        getCommandSet().setTimeZoneOffset(other.getCommandSet().getTimeZoneOffset());
        getCommandSet().setSummerTimeZone(other.getCommandSet().getSummerTimeZone());
        getCommandSet().setSummerTimeOffset(other.getCommandSet().getSummerTimeOffset());
    }

    public void copyInventory(WizardConfig other) {
        // Replaces the VPN client configuration with a clone of other's.
        firewall.getCommandRegistry().setVpnClientConfig((VpnClientConfig) other.firewall.getCommandRegistry().getVpnClientConfig().clone());
    }

    public void copyContainerConfig(WizardConfig other) {
        firewall.getExtraSettings().setContainerConfig((ContainerConfig) other.getContainerConfig().clone());
    }

    /**
     * The NTP server value is assigned directly, while the NTP authentication list, which
     * getPolicyList returns, is cloned.
     */
    public void copyPolicySettings(WizardConfig other) {
        getCommandSet().setNtpServer(other.getCommandSet().getNtpServer());
        firewall.getExtraSettings().setNtpAuthentication((NtpAuthentication) other.getPolicyList().clone());
    }

    public void copyRuleSet(WizardConfig other) {
        // Takes a clone of other's rule-set (VPDN) configuration.
        firewall.setVpdnConfig(other.getRuleSetConfig().clone());
    }

    public void copyNatConfig(WizardConfig other) {
        // Replaces the switch port module list with a clone of other's.
        firewall.setSwitchPorts((ModuleList) other.getFirewall().getSwitchPorts().clone());
    }

    public boolean hasContainerEntries() {
        // True when the container configuration has at least one entry; getFirstServerUrl returns
        // null in the empty case.
        return firewall.getExtraSettings().getContainerConfig().size() > 0;
    }

    /**
     * Pulls each interface's state from the interface in other that has the same display name:
     * admin down, nameif, security level, address and mask, and the DHCP and PPPoE client flags.
     * The default interface is skipped unless other is read-only or in startup mode.
     */
    public void syncInterfacesFrom(WizardConfig other) {
        Firewall otherFirewall = other.firewall;
        FirewallInterface[] interfaces = firewall.getInterfaces();
        // Cloning an array copies only references, so the changes below land on the firewall's own
        // interface objects.
        FirewallInterface[] interfacesCopy = interfaces.clone();
        FirewallInterface defaultInterface = getDefaultInterface();
        for (int i = 0; i < interfaces.length; i++) {
            FirewallInterface iface = interfacesCopy[i];
            if (other.isReadOnly() || other.isStartupMode() || !bothEqual(iface, defaultInterface)) {
                FirewallInterface source = otherFirewall.findInterface(iface.getDisplayName());
                // Without feature 62, an interface missing from other is marked skipped and left
                // alone, and one present is cleared of that mark.
                if (!firewall.isFeatureEnabled(62)) {
                    if (source == null) {
                        iface.setSkipped(true);
                        continue;
                    }
                    iface.setSkipped(false);
                }
                if (source != null) {
                    // Down state, nameif, security level and address are set only when they
                    // differ. The DHCP and PPPoE flags below are set every time.
                    if (iface.isDown() != source.isDown())
                        iface.setDown(source.isDown());
                    if (!bothEqual(iface.getNameIf(), source.getNameIf()))
                        iface.setNameIf(source.getNameIf());
                    if (iface.getSecurityLevel() != source.getSecurityLevel())
                        iface.setSecurityLevelAndFirewall(source.getSecurityLevel());
                    // Address and mask are set together when either one differs, so a mask-only
                    // change also rewrites the address.
                    if (!bothEqual(iface.ipAddress, source.ipAddress) || !bothEqual(iface.ipMask, source.ipMask))
                        iface.setIpAndMask(source.ipAddress, source.ipMask);
                    iface.setDhcpEnabled(source.isDhcpEnabled());
                    iface.setPppoeEnabledInternal(source.isPppoeEnabled());
                }
            }
        }
    }

    /**
     * The global DHCP server is cloned from other. Then each interface takes a clone of its
     * same-named counterpart's DHCP server and its relay flag, and an interface with no
     * counterpart keeps its own.
     */
    public void copyDhcpSettings(WizardConfig other) {
        firewall.getExtraSettings().setDhcpServer((DhcpServer) other.firewall.getExtraSettings().getDhcpServer().clone());
        FirewallInterface[] interfaces = firewall.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            FirewallInterface source = other.firewall.findInterface(interfaces[i].getDisplayName());
            if (source != null) {
                interfaces[i].setDhcpServer((DhcpServer2) source.getDhcpServer().clone());
                interfaces[i].setDhcpRelayEnable(source.isDhcpRelayEnable());
            }
        }
    }

    public void copyItemCollections(WizardConfig other) {
        // HTTP, SSH and Telnet access lists are each replaced by a clone of other's, and the
        // history flag is copied as a plain value.
        AccessList first = other.firewall.getExtraSettings().getManagementAccessConfig().getHttpSettings();
        AccessList second = other.firewall.getExtraSettings().getManagementAccessConfig().getSshSettings();
        AccessList third = other.firewall.getExtraSettings().getManagementAccessConfig().getTelnetSettings();
        firewall.getExtraSettings().getManagementAccessConfig().setTelnetSettings((AccessList) third.clone());
        firewall.getExtraSettings().getManagementAccessConfig().setSshSettings((AccessList) second.clone());
        firewall.getExtraSettings().getManagementAccessConfig().setHttpSettings((AccessList) first.clone());
        firewall.getExtraSettings().setAsdmHistoryEnabled(other.firewall.getExtraSettings().isAsdmHistoryEnabled());
    }

    public void copyTransportConfig(WizardConfig other) {
        // Goes through setTargetAddress, so the same flag 55 and 203 dispatch decides which object
        // gets other's address and mask.
        setTargetAddress(other.getTargetAddress(), other.getTargetNetmask());
    }

    /**
     * Restores from other only the sections modified here. Partition index and sizes are refilled
     * entry by entry inside the existing objects, while the DNS and time objects are replaced by
     * other's own objects.
     */
    public void copyModifiedSections(WizardConfig other) {
        if (firewall.getPartitionIndex().isModified()) {
            PartitionIndex source = other.firewall.getPartitionIndex();
            PartitionIndex target = firewall.getPartitionIndex();
            // The owner is detached while entries are cleared and re-added, and put back after
            // resetModified. The section ends unmodified and attached to the same owner.
            ModelObject owner = target.getOwner();
            target.setOwner(null);
            target.clearEntries();
            KeyedCollection.CollectionEnumerator keys = source.getKeyEnumeration();
            while (keys.hasMoreElements()) {
                String s = (String) keys.nextElement();
                // Entries are put with the same keys and the values other holds, so both sections
                // then point at the same entry objects.
                target.putEntry(s, source.getEntryByKey(s));
            }
            target.resetModified();
            target.setOwner(owner);
        }
        if (firewall.getQosConfig().isModified()) {
            PartitionSizes source = other.firewall.getQosConfig();
            PartitionSizes target = firewall.getQosConfig();
            ModelObject owner = target.getOwner();
            target.setOwner(null);
            target.clearEntries();
            KeyedCollection.CollectionEnumerator keys = source.getKeyEnumeration();
            while (keys.hasMoreElements()) {
                String s = (String) keys.nextElement();
                target.putSize(s, source.getById(s));
            }
            target.resetModified();
            target.setOwner(owner);
        }
        // setDnsConfig assigns other's object itself, so after this both instances share one DNS
        // list and one time configuration.
        if (getDnsConfig().isModified())
            setDnsConfig(other.getDnsConfig());
        if (getTimeConfig().isModified())
            setTimeConfig(other.getTimeConfig());
    }

    public void copyHostSettings(WizardConfig other) {
        // Copies the host IP, gateway and mask values of the command set.
        getCommandSet().setHostIp(other.getCommandSet().getHostIp());
        getCommandSet().setHostGateway(other.getCommandSet().getHostGateway());
        getCommandSet().setHostMask(other.getCommandSet().getHostMask());
    }

    public String getHostname() {
        return firewall.getExtraSettings().getHostname();
    }

    public String getDomainName() {
        return firewall.getExtraSettings().getDomainName();
    }

    public String getEnablePassword() {
        return enablePassword;
    }

    /**
     * No bounds check: i must lie from 0 to the interface array length minus one.
     */
    public FirewallInterface getInterface(int i) {
        return firewall.getInterfaces()[i];
    }

    /**
     * Matches on each interface's own index field, not on its array position. Index 0 and a null
     * interface array both give null.
     */
    public FirewallInterface findInterfaceByIndex(int i) {
        if (i == 0)
            return null;
        FirewallInterface interfaces[] = firewall.getInterfaces();
        for (int j = 0; interfaces != null && j < interfaces.length; j++)
            if (interfaces[j].getInterfaceIndex() == i)
                return interfaces[j];

        return null;
    }

    public int getInterfaceCount() {
        // Reads the firewall's interfaceCount field. The loops here use it as the bound for
        // getInterface.
        return firewall.interfaceCount;
    }

    public FirewallInterface getCurrentInterface() {
        return firewall.findPrimaryPort();
    }

    public VpnClientConfig getInventory() {
        return firewall.getCommandRegistry().getVpnClientConfig();
    }

    public ContainerConfig getContainerConfig() {
        return firewall.getExtraSettings().getContainerConfig();
    }

    public ServerUrl getFirstServerUrl() {
        ContainerConfig containerConfig = getContainerConfig();
        if (containerConfig.size() > 0)
            return (ServerUrl) containerConfig.get(0);
        else
            return null;
    }

    /**
     * Returns the first server marked preferred, else the first in the list, else null for an
     * empty list. For A, B (preferred) the result is B; for A, C with neither preferred it is A.
     */
    public NtpServer getPreferredNtpServer() {
        NtpServer fallback = null;
        for (NtpServer server : getPolicyList()) {
            if (server.isPreferred())
                return server;
            if (fallback == null)
                fallback = server;
        }

        return fallback;
    }

    public DhcpServer getDhcpServer() {
        return firewall.getExtraSettings().getDhcpServer();
    }

    /**
     * Goes by PPPoE group names, not interface names. Interfaces without PPPoE are skipped, and
     * true comes back when a client's group name equals s.
     */
    public boolean hasInterfaceNamed(String s) {
        for (int i = 0; i < getInterfaceCount(); i++) {
            FirewallInterface iface = getInterface(i);
            if (!iface.isPppoeEnabled())
                continue;
            String s1 = iface.getPppoeClient().getGroupName();
            if (s1 != null && s1.equals(s))
                return true;
        }

        return false;
    }

    public RuleSetConfig getRuleSetConfig() {
        return firewall.getVpdnConfig();
    }

    public RspEntryList getDnsConfig() {
        return firewall.dnsConfig2;
    }

    public StaticRouteManager getTimeConfig() {
        return firewall.timeConfig;
    }

    public void setDnsConfig(RspEntryList dnsConfig) {
        firewall.dnsConfig2 = dnsConfig;
    }

    public void setTimeConfig(StaticRouteManager timeConfig) {
        firewall.timeConfig = timeConfig;
    }

    public Ipv6InterfaceInfo getIpv6Config() {
        // Under flag 203 this reads legacyBridge's field directly, so it relies on
        // ensureLegacyBridge having set legacyBridge in the constructor.
        if (hasFlag(203))
            return legacyBridge.ipv6Config;
        else
            return firewall.getIpv6InterfaceConfig();
    }

    public IpAddress getTargetAddress() {
        // Under flag 55 this is the BviInterface's address, under flag 203 the virtual interface's
        // primary address or null, and otherwise the firewall's own address.
        if (hasFlag(55))
            return bridgeInterface.getIpAddress();
        if (hasFlag(203))
            return legacyBridge != null ? legacyBridge.getPrimaryIp() : null;
        else
            return firewall.getIpAddress();
    }

    public void ensureLegacyBridge() {
        if (hasFlag(203) && legacyBridge == null) {
            // Search order: the interface named "bvi1", then the first virtual interface whose
            // bridge group is not "1", then a new virtual interface named bvi1.
            legacyBridge = firewall.findInterface("bvi1");
            if (legacyBridge == null) {
                // Prefer an existing virtual interface outside bridge group 1
                FirewallInterface interfaces[] = firewall.getInterfaces();
                for (int i = 0; i < interfaces.length; i++) {
                    FirewallInterface iface = interfaces[i];
                    if (iface.isVirtual() && !bothEqual(iface.getBridgeGroup(), "1")) {
                        legacyBridge = iface;
                        break;
                    }
                }

                if (legacyBridge == null && hasFlag(203)) {
                    legacyBridge = new FirewallInterface(firewall, "bvi1");
                    legacyBridge.setVirtual(true);
                    legacyBridge.setName("bvi1");
                    return;
                }
            }
        }
    }

    public String getBridgeName() {
        // Under flag 55 this gives the BviInterface's name, under flag 203 the virtual interface's
        // display name, and otherwise null.
        if (hasFlag(55))
            return bridgeInterface.getName();
        if (hasFlag(203))
            return legacyBridge.getDisplayName();
        else
            return null;
    }

    public NetworkMask getTargetNetmask() {
        // Dispatches like getTargetAddress, returning the matching mask.
        if (hasFlag(55))
            return bridgeInterface.getSubnetMask();
        if (hasFlag(203))
            return legacyBridge != null ? legacyBridge.getIpMask() : null;
        else
            return firewall.getIpMask();
    }

    public boolean matchesTargetAddress(IpAddress ipaddress) {
        // Under either bridge flag this compares with the bridge address. Without one, any
        // firewall interface that owns the address counts.
        if (hasFlag(55))
            return bothEqual(ipaddress, bridgeInterface.getIpAddress());
        if (hasFlag(203))
            return bothEqual(ipaddress, legacyBridge.getPrimaryIp());
        else
            return firewall.findInterfaceForAddress(ipaddress) != null;
    }

    private IpAddress resolveManagementIp() {
        // The host comes from the device utilities, or from DeviceContext when that text is empty,
        // and the choice is logged.
        String s = AsdmDeviceUtils.getAppletHostAddress(firewall).trim();
        if (s == null || s.length() <= 0)
            s = DeviceContext.getHost();
        DeviceContext.logMessage("Startup Wizard", AsdmDeviceUtils.getProductName() + " is connecting to " + s);
        int i = s.indexOf("/");
        if (i != -1)
            s = s.substring(0, i);
        // A name that IpAddress does not accept as an address is resolved through InetAddress. A
        // lookup failure prints the stack trace and yields null.
        if (!IpAddress.isValidAddress(s)) {
            try {
                s = InetAddress.getByName(s).getHostAddress();
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }
        IpAddress ipaddress = new IpAddress(s);
        return ipaddress;
    }

    /** The nameif of the inside interface, where the wizard's DHCP server runs; null without one. */
    public String getInterfaceName() {
        FirewallInterface iface = getInsideInterface();
        // Null both when no inside interface resolves and when the role was cleared.
        return iface == null ? null : iface.getNameIf();
    }

    /** In transparent mode addresses are those of the management (bridge) address. */
    public boolean isManagementContext() {
        return firewall.isTransparentMode();
    }

    /** DHCP relay is enabled on some interface. */
    public boolean isDhcpRelayEnabled() {
        FirewallInterface interfaces[] = firewall.getInterfaces();
        // Stops at the first interface with relay enabled.
        for (int i = 0; i < interfaces.length; i++)
            if (interfaces[i].isDhcpRelayEnable())
                return true;
        return false;
    }

    /** The licence restricts traffic forwarding between interfaces (feature 70, "no forward interface"). */
    public boolean isForwardRestricted() {
        return hasFlag(70);
    }

    /** The first interface whose forwarding is restricted ("no forward interface"), or null. */
    public FirewallInterface getForwardFromInterface() {
        for (int i = 0; i < getInterfaceCount(); i++) {
            FirewallInterface iface = getInterface(i);
            // Null entries are skipped.
            if (iface != null && iface.hasForwardInterface())
                return iface;
        }
        return null;
    }

    /** The interface getForwardFromInterface may not forward to, or null. */
    public FirewallInterface getForwardToInterface() {
        FirewallInterface from = getForwardFromInterface();
        // The forward-to interface is found by the name that the from-interface stores.
        return from == null ? null : firewall.findInterface(from.getForwardInterface());
    }

    /** Some PPPoE interface's client uses the VPDN group of this name. */
    public boolean isPppoeGroupInUse(String name) {
        for (int i = 0; i < getInterfaceCount(); i++) {
            FirewallInterface iface = getInterface(i);
            // The name must not be null, since equals is called on it.
            if (iface != null && iface.isPppoeEnabled() && name.equals(iface.getPppoeClient().getGroupName()))
                return true;
        }
        return false;
    }

    public IpAddress getManagementIp() {
        return managementIp;
    }

    public FirewallInterface getPrimaryInterface() {
        return primaryInterface;
    }

    public IpAddress getPrimaryAddress() {
        // Null when no primary interface was cached.
        return primaryInterface == null ? null : primaryInterface.getPrimaryIp();
    }

    public boolean hasPrimary() {
        IpAddress ipaddress = managementIp;
        // In startup mode, the connection address is matched against the wizard's target address.
        // Otherwise this only checks that a primary interface was cached.
        return isStartupMode() ? matchesTargetAddress(ipaddress) : primaryInterface != null;
    }

    public FirewallInterface findPrimaryInterface() {
        // Walks the interfaces in array order and returns the first one that isPrimary accepts.
        int i = getInterfaceCount();
        for (int j = 0; j < i; j++)
            if (isPrimary(getInterface(j)))
                return getInterface(j);

        return null;
    }

    public boolean isPrimary(FirewallInterface iface) {
        return bothEqual(iface, primaryInterface);
    }

    public boolean isForeignAddress(String s) {
        // False when managementIp is unknown. Otherwise true when managementIp.hasText(s) is
        // false.
        return managementIp != null && !managementIp.hasText(s);
    }

    public boolean isHistoryEnabled() {
        return firewall.getExtraSettings().isAsdmHistoryEnabled();
    }

    public void setHistoryEnabled(boolean flag) {
        firewall.getExtraSettings().setAsdmHistoryEnabled(flag);
    }

    /**
     * The summary page's launch choice: the page shows it and stores it back; false until set.
     */
    private boolean launchSelected;

    public boolean isLaunchSelected() {
        return launchSelected;
    }

    public void setLaunchSelected(boolean flag) {
        launchSelected = flag;
    }

    /**
     * Whether the wizard pages label the three interfaces by type (Internet/Home/Business) rather than
     * Outside/DMZ/Inside (InterfacePanel2.getInterfaceLabel): the teleworker choice of the first page
     * (HostNamePage stores it with setConfirmed; SwitchPortsPage labels by isConfirmed the same way).
     */
    public boolean useTypeNames() {
        return isConfirmed();
    }

    /** The configuration of the device the wizard edits has been loaded. */
    public boolean isLoaded() {
        return com.cisco.pdm.support.AppState.isDeviceReady();
    }

    public AccessList getHttpAccess() {
        return firewall.getExtraSettings().getManagementAccessConfig().getHttpSettings();
    }

    public AccessList getTelnetAccess() {
        return firewall.getExtraSettings().getManagementAccessConfig().getTelnetSettings();
    }

    public AccessList getSshAccess() {
        return firewall.getExtraSettings().getManagementAccessConfig().getSshSettings();
    }

    public FirewallInterface getInterfaceByName(String s) {
        return firewall.findInterface(s);
    }

    public FirewallInterface getInterfaceByRole(String s) {
        // Role lookups ("dmz", "home", "internet", "business") go through
        // Firewall.getInterfaceByName, while getInterfaceByName here uses findInterface. The two
        // names are crossed.
        return firewall.getInterfaceByName(s);

    }

    public FirewallInterface getDefaultInterface() {
        return firewall.findInterface(getDefaultInterfaceName());
    }

    public String getDefaultInterfaceLabel() {
        // Needs a default interface; this dereferences it without a null check.
        return getDefaultInterface().getNameIf();
    }

    public String getDefaultInterfaceName() {
        // Cached after the first call, so later changes to the firewall's outside interface do not
        // move it. Only setDefaultInterfaceName and setInternetName change it.
        if (defaultInterfaceName == null) {
            FirewallInterface iface = firewall.getOutsideInterface();
            setDefaultInterfaceName(iface.getDisplayName());
        }
        return defaultInterfaceName;
    }

    public void setDefaultInterfaceName(String s) {
        defaultInterfaceName = s;
    }

    public void setOutsideName(String s) {
        outsideName = s;
    }

    public String getOutsideName() {
        // Stays null when no lowest-security interface is found, and the lookup is retried on the
        // next call.
        if (outsideName == null) {
            FirewallInterface iface = firewall.findLowestSecurityInterface(true);
            if (iface != null)
                setOutsideName(iface.getDisplayName());
        }
        return outsideName;
    }

    public FirewallInterface getOutsideInterface() {
        return firewall.findInterface(getOutsideName());
    }

    public void setInternetName(String s) {
        internetName = s;
        // The default interface follows the internet choice, and findFreeNumber uses the default
        // interface.
        setDefaultInterfaceName(s);
    }

    public void setInsideName(String s) {
        insideName = s;
    }

    public void setDmzInterfaceName(String s) {
        dmzName = s;
    }

    /**
     * The DMZ ("Home") interface: the one named by setDmzInterfaceName, else the one named "dmz";
     * none once the name was cleared.
     */
    public FirewallInterface getDmzInterface() {
        if (dmzName != null)
            return dmzName.equals("") ? null : firewall.findInterface(dmzName);
        return getInterfaceByRole("dmz");
    }

    /** This session reaches the device through its HTTP server (always, unless working offline). */
    public boolean isHttpServerInUse() {
        return !DeviceContext.isOffline();
    }

    /** The user works at the full privilege level (15), so restricted pages stay reachable. */
    public boolean isPrivileged() {
        return DeviceContext.getPrivilegeLevel() == 15;
    }

    /**
     * The static routes page applies in the selection-mode wizard: the outside interface has a
     * static address (neither DHCP nor PPPoE client), and that mode's address page has no gateway
     * field, so its routes are entered on the routes page; also true without an outside interface.
     */
    public boolean isRouteOptional() {
        FirewallInterface outside = getOutsideInterface();
        // && binds tighter than ||, so this is true with no outside interface, or when the outside
        // interface has neither DHCP nor PPPoE enabled.
        return outside == null || !outside.isDhcpEnabled() && !outside.isPppoeEnabled();
    }

    /** Nothing in the wizard locks the administrative access settings, so their page is always offered. */
    public boolean isAdminAccessFixed() {
        return false;
    }

    /** The default interface's name is locked (its name field is not editable), so it cannot be renamed. */
    public boolean isDefaultLocked() {
        FirewallInterface iface = getDefaultInterface();
        // False when there is no default interface.
        return iface != null && iface.isNameLocked();
    }

    /**
     * The interface the wizard's DHCP server runs on (the inside interface, getInterfaceName) is
     * the outside interface, or there is none: the DHCP server page does not apply.
     */
    public boolean isOutsideInterface() {
        FirewallInterface inside = getInsideInterface();
        // Compares identity: the same interface object as getOutsideInterface, or null.
        return inside == null || inside == getOutsideInterface();
    }

    /** The wizard offers the DMZ row only when the device has a DMZ interface. */
    public boolean isDmzEnabled() {
        return getDmzInterface() != null;
    }

    public void setBusinessName(String s) {
        businessName = s;
        // The business choice also becomes the outside name, so getOutsideInterface,
        // getOutsideAddress in the NAT command, and getLatestRevision follow it.
        setOutsideName(s);
    }

    public FirewallInterface getInternetInterface() {
        // An empty name means the interface was explicitly cleared
        if (internetName != null && internetName.equals(""))
            return null;
        // Resolved once and cached: the "internet" role interface, else the default interface
        // name. With no "internet" interface and default "outside", internetName becomes
        // "outside".
        if (internetName == null) {
            FirewallInterface iface = getInterfaceByRole("internet");
            if (iface != null)
                internetName = iface.getDisplayName();
            else
                internetName = getDefaultInterfaceName();
        }
        if (internetName != null)
            return firewall.findInterface(internetName);
        else
            return null;
    }

    public FirewallInterface getBusinessInterface() {
        if (businessName != null && businessName.equals(""))
            return null;
        // Resolved once: the "business" role interface, else the outside interface. When neither
        // exists the name stays null and the lookup is retried on the next call.
        if (businessName == null) {
            FirewallInterface iface = getInterfaceByRole("business");
            if (iface != null)
                businessName = iface.getDisplayName();
            else {
                FirewallInterface outside = getOutsideInterface();
                if (outside != null)
                    businessName = outside.getDisplayName();
            }
        }
        if (businessName != null)
            return firewall.findInterface(businessName);
        else
            return null;
    }

    public FirewallInterface getInsideInterface() {
        // A name set by setInsideName wins over every fallback, and an empty name means none.
        if (insideName != null && insideName.equals(""))
            return null;
        if (insideName != null)
            return firewall.findInterface(insideName);
        // Both role getters run even when a home or DMZ interface is then returned, so this call
        // also caches their names.
        FirewallInterface internet = getInternetInterface();
        FirewallInterface business = getBusinessInterface();
        FirewallInterface candidate = getInterfaceByRole("home");
        if (candidate != null)
            return candidate;
        candidate = getInterfaceByRole("dmz");
        if (candidate != null)
            return candidate;
        // Last resort: the first interface that is neither the internet nor the business interface
        // and is not a backup. With internet and business both "outside", an "inside" interface
        // listed after it is chosen.
        for (int i = 0; i < getInterfaceCount(); i++) {
            FirewallInterface iface = getInterface(i);
            if (iface != null && iface != internet && iface != business && !iface.isBackup())
                return iface;
        }

        return null;
    }

    public boolean hasMultipleNamedInterfaces() {
        // True only with at least two named interfaces, the firewall in its primary state, and a
        // config root that is not a user context.
        return getNamedInterfaces().size() < 2 || !firewall.isPrimaryState() || firewall.getConfigRoot().isUserContext() ? false : true;
    }

    public int getMaxInterfaces() {
        // 20 interfaces in the primary state, 3 otherwise.
        if (firewall.isPrimaryState())
            return 20;
        else
            return 3;
    }

    public int getDatabaseId() {
        return firewall.getConfigRoot().getLicenseType();
    }

    public Vector<FirewallInterface> getActiveInterfaces() {
        // Keeps interfaces that are not deleted, in array order.
        Vector<FirewallInterface> vector = new Vector<FirewallInterface>();
        for (int i = 0; i < getInterfaceCount(); i++)
            if (!getInterface(i).isDeleted())
                vector.add(getInterface(i));

        return vector;
    }

    public Vector<FirewallInterface> getNamedInterfaces() {
        Vector<FirewallInterface> vector = new Vector<FirewallInterface>();
        for (int i = 0; i < getInterfaceCount(); i++) {
            FirewallInterface iface = getInterface(i);
            // Keeps interfaces that are not null, not deleted, and have a non-empty nameif.
            if (iface != null && !iface.isDeleted() && iface.getNameIf() != null && !iface.getNameIf().equals(""))
                vector.add(iface);
        }

        return vector;
    }

    public void populateInterfaceCombo(JComboBox jcombobox) {
        AsdmDeviceUtils.populateRoutedInterfaceCombo(firewall, jcombobox);
    }

    public void populateHostCombo(JComboBox jcombobox) {
        AsdmDeviceUtils.populateNonRoutedInterfaces(firewall, jcombobox);
    }

    public void populateDomainCombo(JComboBox jcombobox) {
        AsdmDeviceUtils.populateInterfaceCombo(firewall, jcombobox);
    }

    public Vector<FirewallInterface> getFeatureList() {
        return firewall.getChangedPorts();
    }

    public String getOutsideAddress() {
        FirewallInterface iface = getOutsideInterface();
        // Empty when no outside interface resolves. The NAT and clear xlate commands embed this
        // nameif.
        return iface == null ? "" : iface.getNameIf();
    }

    public boolean isMultiMode() {
        return firewall.isMultiContext();
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public int getLevel() {
        return level;
    }

    public BviInterface getBridgeInterface() {
        return bridgeInterface;
    }

    public FirewallInterface getLegacyBridge() {
        return legacyBridge;
    }

    public boolean isAutoConfig() {
        return firewall.isMultiContext();
    }

    public boolean isRequestQueueBusy() {
        return firewall.routeConfig.isFailoverEnabled();
    }

    public boolean hasFlag(int i) {
        return firewall.isFeatureEnabled(i);
    }

    public boolean hasOption(int i) {
        return firewall.supportsFeature(i);
    }

    public boolean isStartupMode() {
        return firewall.getModeFlag() == Firewall.secondaryState;
    }

    public int getMode() {
        return firewall.getPlatformType();
    }

    public boolean isReadOnly() {
        return firewall.isFwsmFamily();
    }

    public boolean isSaveRequested() {
        return saveRequested;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isChecksumSeen() {
        return checksumSeen;
    }

    // Returns the first number above 100 that has no group on the default interface
    public long findFreeNumber() {
        // Checks 101 first and counts up against the object store groups on the default
        // interface's nameif. With groups 101 and 102 present, 103 is returned. The search ends at
        // 0x7fffffff, 2147483647, which is returned once reached.
        long l = 100L;
        FirewallInterface iface = getDefaultInterface();
        do {
            if (l >= 0x7fffffff)
                break;
            l++;
            NetworkObjectGroup group = firewall.getFailover().getObjectStore().findEntryById(l, iface.getNameIf());
            if (group == null)
                return l;
        } while (true);
        return l;
    }

    public long getConfigRevision() {
        return configRevision;
    }

    public long getLatestRevision() {
        // -1 when there is no outside interface. Otherwise getRevisionFor reads the outside
        // interface's nameif.
        FirewallInterface iface = getOutsideInterface();
        if (iface != null)
            return getRevisionFor(iface.getNameIf());
        else
            return -1L;
    }

    public long getRevisionFor(String s) {
        // -1 unless the rule layout allows a timestamp and a first NAT entry exists. Otherwise the
        // value is that entry's NAT id.
        long l = -1L;
        if (isTimestampAllowed(s)) {
            NatRule natRule = getRevisionEntry(s);
            if (natRule != null)
                l = natRule.getNatId();
        }
        return l;
    }

    public void setConfigRevision(long l) {
        configRevision = l;
    }

    public void resetConfigRevision() {
        configRevision = -1L;
    }

    public boolean isTimestampAllowed(String s) {
        // No rules gives true and two or more give false. A single outside rule passes only when
        // its source is a network object with the any-IPv4 host and the any mask, and a failed
        // cast leaves the source null, which gives false. A single rule that is not outside
        // passes.
        SortedRuleList rules = (SortedRuleList) firewall.getFailover().findRule(256, s);
        if (rules == null || rules.getCount() == 0)
            return true;
        if (rules.getCount() > 1)
            return false;
        NatRule natRule = (NatRule) rules.getEntry(0);
        if (natRule.isOutside()) {
            TrafficRule trafficRule = (TrafficRule) natRule.getOwnedObject();
            NetworkObject source = null;
            try {
                source = (NetworkObject) trafficRule.getSource();
            }
            catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (source == null || !source.getHost().sameAddress(com.cisco.pdm.pdmdata.acl.IpAddress.ANY_IPV4) || !source.getMask().sameAddress(Netmask.ANY_MASK))
                return false;
        }
        return true;
    }

    public NatRule getRevisionEntry(String s) {
        // The first entry of the same rule list that isTimestampAllowed inspects, or null when
        // that list is missing or empty.
        SortedRuleList rules = (SortedRuleList) firewall.getFailover().findRule(256, s);
        if (rules == null || rules.getCount() <= 0)
            return null;
        else
            return (NatRule) rules.getEntry(0);
    }

    public boolean isEntryMatching(String s, long l) {
        // A negative id always matches. Otherwise a group with this id on interface s must have
        // exactly one member, or there must be no group and the id must be 0. With id 0 and no
        // group, the result is true; with id 5 and a two-member group, it is false.
        if (l < 0L)
            return true;
        NetworkObjectGroup group = firewall.getFailover().getObjectStore().findEntryById(l, s);
        return group != null && group.getMemberCount() == 1 || group == null && l == 0L;
    }

    public GlobalPool getEntryFor(FirewallInterface iface, long l) {
        // The first member of the group with this id on the interface's nameif, or null when the
        // group is missing or empty.
        NetworkObjectGroup group = firewall.getFailover().getObjectStore().findEntryById(l, iface.getNameIf());
        if (group == null || group.getMemberCount() == 0)
            return null;
        else
            return group.getMember(0);
    }

    public void setHostname(String s) {
        firewall.getExtraSettings().setHostname(s);
    }


    public void setContactEmail(String s) {
        contactEmail = s;
    }

    public void setDomainName(String s) {
        firewall.getExtraSettings().setDomainName(s);
    }

    public void setEnablePassword(String s) {
        enablePassword = s;
    }

    public void resetEnablePassword() {
        // Both instances start from this value, so no password line is emitted unless one side
        // sets another.
        enablePassword = "\0";
    }

    public void setModel(String s) {
        model = s;
    }

    public void setVersion(FirewallInterface iface) {
        // Stores the interface's nameif, or null for a null interface.
        version = iface != null ? iface.getNameIf() : null;
    }

    public void setLevel(int i) {
        level = i;
    }

    public void setDhcpRelayMode(boolean flag) {
        // Turning relay mode on clears the relay flag on every interface. Turning it off leaves
        // the flags as they are.
        dhcpRelayMode = flag;
        if (dhcpRelayMode) {
            FirewallInterface interfaces[] = firewall.getInterfaces();
            for (int i = 0; i < interfaces.length; i++)
                interfaces[i].setDhcpRelayEnable(false);

        }
    }

    public void setTargetAddress(IpAddress ipaddress, NetworkMask networkmask) {
        // Under flag 55 the BviInterface takes the address, under flag 203 the virtual interface,
        // and otherwise the firewall itself.
        if (hasFlag(55))
            bridgeInterface.setAddress(ipaddress, networkmask);
        else if (hasFlag(203))
            legacyBridge.setIpAndMask(ipaddress, networkmask);
        else {
            firewall.setIpAddress(ipaddress);
            firewall.setIpMask(networkmask);
        }
    }


    public void setSaveRequested(boolean flag) {
        saveRequested = flag;
    }

    public void setDirty(boolean flag) {
        dirty = flag;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean flag) {
        confirmed = flag;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean flag) {
        autoRefresh = flag;
    }

    /**
     * Appends, in a fixed order, the commands that turn other (the baseline) into this state. The
     * order is hostname and domain, switch ports, the startup-mode address and IPv6, VPDN, relay,
     * interfaces, same-security, containers, NAT or xlate, management access, history, partitions,
     * DNS and time, DHCP server, enable password, VPN client, NTP, clock, command set, call-home,
     * and last the save.
     */
    public void generateCommands(Vector<ConfigSetting> vector, WizardConfig other) {
        setDefaultResponseParser();
        FirewallInterface interfaces[] = firewall.getInterfaces();
        Firewall otherFirewall = other.firewall;
        // The hostname parser is used only around the hostname and domain lines, and the default
        // parser is restored before the switch port delta.
        setResponseParser(ResponseParser.HOSTNAME_PARSER);
        addStringDeltaSimple(vector, other.getHostname(), getHostname(), "hostname {0}");
        addStringDeltaPlain(vector, other.getDomainName(), getDomainName(), "domain-name {0}", "no domain-name");
        setDefaultResponseParser();
        firewall.getSwitchPorts().generateDelta(otherFirewall.getSwitchPorts(), vector);
        // The management address and IPv6 interface deltas are emitted only in startup mode, using
        // the object that matches the active bridge flag.
        if (isStartupMode()) {
            if (hasFlag(55))
                bridgeInterface.generateDelta(other.bridgeInterface, vector);
            else if (hasFlag(203))
                legacyBridge.generateDelta(other.legacyBridge, vector);
            else
                firewall.generateIpAddress(vector);
            if (hasOption(139))
                firewall.getIpv6InterfaceConfig().generateDelta(otherFirewall.getIpv6InterfaceConfig(), vector);
        }
        firewall.getVpdnConfig().generateDelta(otherFirewall.getVpdnConfig(), vector);
        if (dhcpRelayMode) {
            for (int i = 0; i < interfaces.length; i++)
                if (!interfaces[i].isDeleted() && interfaces[i].isSnapshotTaken()) {
                    FirewallInterface original = otherFirewall.findInterface(interfaces[i].getDisplayName());
                    addFlagDelta(vector, original.isDhcpRelayEnable(), interfaces[i].isDhcpRelayEnable(), "dhcprelay enable " + original.getNameIf());
                }

        }
        Vector<ConfigSetting> vector1 = new Vector<ConfigSetting>();
        Vector<ConfigSetting> vector2 = new Vector<ConfigSetting>();
        Vector<ConfigSetting> vector3 = new Vector<ConfigSetting>();
        for (int j = 0; j < interfaces.length; j++)
            if (interfaces[j].isDeleted()) {
                if (interfaces[j].isSnapshotTaken())
                    interfaces[j].generateDelete(vector);
            } else if (!interfaces[j].isVirtual()) {
                String s = interfaces[j].getDisplayName();
                FirewallInterface original = null;
                if (interfaces[j].isSnapshotTaken())
                    original = otherFirewall.findInterface(s);
                // Removal diffs go to vector2, changes to vector1, and DHCP settings of skipped,
                // non-deletable interfaces to vector3. They are appended in that order, so
                // removals precede changes. Without a baseline snapshot, original is null and the
                // interface is generated as new.
                interfaces[j].generateDeleteDiff(original, vector2);
                interfaces[j].generateDelta(original, vector1);
                if (interfaces[j].isSkipped() && interfaces[j].isPermanent())
                    interfaces[j].getDhcpServer().generateDelta(original != null ? original.getDhcpServer() : null, vector3);
            }

        // Move the dhcpd auto_config command to the end of the interface commands
        for (int k = vector1.size() - 2; k >= 0; k--) {
            ConfigSetting setting = vector1.elementAt(k);
            String s1 = setting.getPlainValue();
            if (s1.indexOf("dhcpd") != -1 && s1.indexOf("auto_config") != -1) {
                vector1.removeElementAt(k);
                vector1.addElement(setting);
                break;
            }
        }

        // The three lists are appended as removals, then changes, then DHCP settings of skipped
        // permanent interfaces.
        AsdmDeviceUtils.appendAll(vector, vector2);
        AsdmDeviceUtils.appendAll(vector, vector1);
        AsdmDeviceUtils.appendAll(vector, vector3);
        // Each same-security flag emits its command when the baseline and current values differ.
        addFlagDelta(vector, otherFirewall.isSameSecurityInterInterface(), firewall.isSameSecurityInterInterface(), "same-security-traffic permit inter-interface");
        addFlagDelta(vector, otherFirewall.isSameSecurityIntraInterface(), firewall.isSameSecurityIntraInterface(), "same-security-traffic permit intra-interface");
        firewall.getExtraSettings().getContainerConfig().generateDelta(otherFirewall.getExtraSettings().getContainerConfig(), vector);
        // Flag 178 takes precedence. Its xlate path runs only when the xlate rule list is
        // modified, and primary-block and xlate deltas share one stack and list that flushStack
        // writes out together.
        if (hasFlag(178)) {
            if (firewall.getXlateRuleList().isModified()) {
                Stack<ConfigSetting> stack = new Stack<ConfigSetting>();
                Vector<ConfigSetting> vector4 = new Vector<ConfigSetting>();
                if (firewall.getPrimaryBlocks().isModified())
                    firewall.getPrimaryBlocks().generateDelta(otherFirewall.getPrimaryBlocks(), stack, vector4);
                firewall.getXlateRuleList().generateDelta(otherFirewall.getXlateRuleList(), stack, vector4);
                flushStack(vector, stack, vector4);
            }
        } else if (hasFlag(11) && !isStartupMode()) {
            Stack<ConfigSetting> stack1 = new Stack<ConfigSetting>();
            Vector<ConfigSetting> vector5 = new Vector<ConfigSetting>();
            if (firewall.getFailover().getObjectStore().isModified()) {
                firewall.getFailover().getObjectStore().generateDelta(otherFirewall.getFailover().getObjectStore(), stack1, vector5);
                flushStack(vector, stack1, vector5);
            }
            String s2 = getLatestRevision() != -1L ? Long.toString(getLatestRevision()) : "";
            String s3 = getConfigRevision() != -1L ? Long.toString(getConfigRevision()) : "";
            setResponseParser(new NatOverlapWarningFilter());
            addStringDelta(vector, s2, s3, "nat (" + getOutsideAddress() + ") {0} 0.0.0.0 0.0.0.0", null, true);
            setDefaultResponseParser();
            // No clear xlate when the device had no NAT id, or when the id is unchanged.
            if (s2.length() > 0 && !s2.equals(s3))
                addLine(vector, "clear xlate interface " + getOutsideAddress());
        }
        Vector<ConfigSetting> vector6 = new Vector<ConfigSetting>();
        // HTTP commands go straight into vector. Removals and then updates for HTTP, SSH and
        // Telnet gather in vector6, which addCommandsWithCommit adds afterwards.
        AccessList currentItems = firewall.getExtraSettings().getManagementAccessConfig().getHttpSettings();
        AccessList originalItems = otherFirewall.getExtraSettings().getManagementAccessConfig().getHttpSettings();
        firewall.collectHttpCommands(vector);
        currentItems.generateRemovalDeltas(originalItems, vector6);
        currentItems.generateUpdateDeltas(originalItems, vector6);
        currentItems = firewall.getExtraSettings().getManagementAccessConfig().getSshSettings();
        originalItems = otherFirewall.getExtraSettings().getManagementAccessConfig().getSshSettings();
        currentItems.generateRemovalDeltas(originalItems, vector6);
        currentItems.generateUpdateDeltas(originalItems, vector6);
        currentItems = firewall.getExtraSettings().getManagementAccessConfig().getTelnetSettings();
        originalItems = otherFirewall.getExtraSettings().getManagementAccessConfig().getTelnetSettings();
        currentItems.generateRemovalDeltas(originalItems, vector6);
        currentItems.generateUpdateDeltas(originalItems, vector6);
        AsdmDeviceUtils.addCommandsWithCommit(getFirewall(), vector, vector6);
        // Emits "asdm history enable" when the baseline and current history flags differ.
        addFlagDelta(vector, other.isHistoryEnabled(), isHistoryEnabled(), "asdm history enable");
        // The partition, sizes, DNS and time sections are diffed only when modified here, matching
        // the sections copyModifiedSections restores.
        if (firewall.getPartitionIndex().isModified())
            firewall.getPartitionIndex().generateDelta(otherFirewall.getPartitionIndex(), vector);
        if (firewall.getQosConfig().isModified())
            firewall.getQosConfig().generateDelta(otherFirewall.getQosConfig(), vector);
        if (getDnsConfig().isModified())
            getDnsConfig().generateDelta(otherFirewall.dnsConfig2, vector);
        if (getTimeConfig().isModified())
            getTimeConfig().generateDelta(otherFirewall.timeConfig, vector);
        firewall.getExtraSettings().getDhcpServer().generateDelta(otherFirewall.getExtraSettings().getDhcpServer(), vector);
        // Compares the baseline's password with this one. While both still hold the "\0" start
        // value, nothing is emitted.
        if (!other.getEnablePassword().equals(getEnablePassword()))
            addLine(vector, "enable password " + getEnablePassword());
        firewall.getCommandRegistry().getVpnClientConfig().generateDelta(otherFirewall.getCommandRegistry().getVpnClientConfig(), vector);
        firewall.getExtraSettings().getNtpAuthentication().generateDelta(otherFirewall.getExtraSettings().getNtpAuthentication(), vector);
        if (firewall.getClockConfig().isModified())
            firewall.getClockConfig().generateDelta(otherFirewall.getClockConfig(), vector);
        // Feature 217 turns on partial update mode for the command set, else feature 265 turns on
        // EULA update mode. Feature 177 alone enters the block with neither.
        boolean flag1 = firewall.isFeatureEnabled(217);
        boolean flag2 = firewall.isFeatureEnabled(265);
        if (firewall.isFeatureEnabled(177) || flag1 || flag2) {
            if (flag1)
                commandSet.setPartialUpdate(true);
            else if (flag2)
                commandSet.setEulaUpdate(true);
            if (firewall.getPolicyMaps().isModified())
                firewall.getPolicyMaps().generateUpdateDeltas(otherFirewall.getPolicyMaps(), vector);
            // The service policy delta needs a service policy present, modified policy maps, and a
            // policy that is not equal to the baseline's.
            if (firewall.getServicePolicy() != null && firewall.getPolicyMaps().isModified() && !firewall.getServicePolicy().equals(otherFirewall.getServicePolicy()))
                firewall.getServicePolicy().generateDelta(otherFirewall.getServicePolicy(), vector);
            // In phase two the command set lines are preceded by "changeto system".
            boolean flag3 = firewall.isPhaseTwo();
            if (flag3)
                vector.add(new ConfigSetting("changeto system", ResponseParser.DEFAULT_PARSER, null));
            // If the size is 11 after the context switch and still 11 after the command set delta,
            // the element at index 10, the switch just added, is removed.
            int l = vector.size();
            commandSet.generateDelta(other.getCommandSet(), vector);
            // Drop the context switch again when nothing was added after it
            if (flag3 && l == vector.size())
                vector.remove(l - 1);
            // The auth proxy port is diffed only under feature 235 and when it is modified.
            if (firewall.isFeatureEnabled(235) && firewall.getExtraSettings().getAuthProxyPort().isModified())
                firewall.getExtraSettings().getAuthProxyPort().generateDelta(otherFirewall.getExtraSettings().getAuthProxyPort(), vector);
        }
        if (pendingCallHomeAction != 0) {
            // In phase two, call-home lines are also preceded by "changeto system", and the shared
            // CallHomeConfig.enabled flag is set.
            if (firewall.isPhaseTwo()) {
                vector.add(new ConfigSetting("changeto system", ResponseParser.DEFAULT_PARSER, null));
                CallHomeConfig.enabled = true;
            }
            // Action 1 enables anonymous reporting and action 3 enables it with the contact email
            // and profile lines. Action 2 disables it while the shared counter is nonzero, and
            // otherwise drops the context switch just added in phase two.
            if (pendingCallHomeAction == 1) {
                vector.addElement(new ConfigSetting(null, "call-home reporting anonymous", ResponseParser.DEFAULT_PARSER, null));
                pendingCallHomeAction = 0;
            } else if (pendingCallHomeAction == 2) {
                if (CallHomeConfig.sequenceCounter != 0) {
                    vector.addElement(new ConfigSetting(null, "no call-home reporting anonymous", ResponseParser.DEFAULT_PARSER, null));
                } else if (firewall.isPhaseTwo())
                    vector.remove(vector.size() - 1);
                pendingCallHomeAction = 0;
            } else if (pendingCallHomeAction == 3) {
                vector.addElement(new ConfigSetting(null, "call-home reporting anonymous", ResponseParser.DEFAULT_PARSER, null));
                vector.addElement(new ConfigSetting(null, "service call-home", ResponseParser.DEFAULT_PARSER, null));
                vector.addElement(new ConfigSetting(null, "call-home", ResponseParser.DEFAULT_PARSER, null));
                vector.addElement(new ConfigSetting(null, "  contact-email-addr " + contactEmail, ResponseParser.DEFAULT_PARSER, null));
                vector.addElement(new ConfigSetting(null, "  profile CiscoTAC-1", ResponseParser.DEFAULT_PARSER, null));
                vector.addElement(new ConfigSetting(null, "      active", ResponseParser.DEFAULT_PARSER, null));
                pendingCallHomeAction = 0;
            } else if (pendingCallHomeAction == 4) {
                // Action 4 steps the shared counter down. Counter 1 becomes 0 and disables
                // reporting; counter 3 becomes 2 and prompts with 2; counter 0 becomes -1, is
                // reset to 2, and prompts with 2.
                CallHomeConfig.sequenceCounter--;
                if (CallHomeConfig.sequenceCounter == 0)
                    vector.addElement(new ConfigSetting(null, "no call-home reporting anonymous", ResponseParser.DEFAULT_PARSER, null));
                else if (CallHomeConfig.sequenceCounter < 0) {
                    CallHomeConfig.sequenceCounter = 2;
                    vector.addElement(new ConfigSetting(null, "call-home reporting anonymous prompt " + CallHomeConfig.sequenceCounter, ResponseParser.DEFAULT_PARSER, null));
                } else
                    vector.addElement(new ConfigSetting(null, "call-home reporting anonymous prompt " + CallHomeConfig.sequenceCounter, ResponseParser.DEFAULT_PARSER, null));
                pendingCallHomeAction = 0;
            }
        }
        // The checksum filter becomes the parser for the save. With an empty command list nothing
        // is saved, even when a save was requested.
        if (saveRequested) {
            ChecksumFilter checksumFilter = new ChecksumFilter();
            setResponseParser(checksumFilter);
            if (vector.size() > 0) {
                ConfigSetting lastSetting = vector.lastElement();
                // When the last line sets the enable password, the filter is also attached to that
                // line's output, and "write memory" goes in through appendLine instead of addLine.
                if (lastSetting.getPlainValue().startsWith("enable password ")) {
                    lastSetting.setOutputFilter(checksumFilter);
                    appendLine(vector, "write memory");
                } else
                    addLine(vector, "write memory");
            }
        }
    }

    /**
     * Adds nothing to the vector.
     */
    public void generateAdd(Vector vector, Firewall firewallConfig) {
    }

    /** A wizard's state is not removed from the device: nothing to emit, like generateAdd. */
    public void generateDelete(Vector<ConfigSetting> vector) {
    }

    /** The delta against another wizard state is generateCommands with it as the baseline. */
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> vector) {
        // old must be a WizardConfig; any other ConfigObject makes the cast throw
        // ClassCastException.
        generateCommands(vector, (WizardConfig) old);
    }

    public String translate(String s) {
        // Passes the text through the main frame's configuration helper and returns its result.
        return MainFrameController.getConfigHelper().handle(s);
    }

    // Swallows the configuration-save banner and records that it was seen
    public class ChecksumFilter implements ResponseParser {

        /**
         * Null or empty responses give null. The banner sets checksumSeen on the enclosing
         * instance and is swallowed, and any other text passes through unchanged.
         */
        @Override
        public String filter(String s) {
            if (s == null || s.length() <= 0)
                return null;
            if (s.startsWith("Building configuration...\nCryptochecksum")) {
                checksumSeen = true;
                return null;
            } else {
                return s;
            }
        }
    }

    @Override
    public Firewall getFirewall() {
        return firewall;
    }

    public ApplianceConfig getCommandSet() {
        // Returns the live command set. The copy methods and generateCommands read and change it
        // in place.
        return commandSet;
    }

    public void setCommandSet(ApplianceConfig commandSet) {
        this.commandSet = commandSet;
    }

    public NtpAuthentication getPolicyList() {
        // This NTP authentication list is also iterated as NtpServer entries by
        // getPreferredNtpServer.
        return firewall.getExtraSettings().getNtpAuthentication();
    }

    public ClockConfig getClockConfig() {
        return firewall.getClockConfig();
    }

    /**
     * Replaces the clock settings by reference. copyClockConfig clones instead.
     */
    public void setClockConfig(ClockConfig clockConfig) {
        firewall.setClockConfig(clockConfig);
    }

}
