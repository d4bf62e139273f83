/*
 * Interface models one firewall interface inside a FirewallConfig: its identity (name, nameif,
 * VLAN id), addressing, many boolean options and the holders it owns for routes, NAT, AAA, ACL
 * bindings, DHCP and fragments. Most setters change a field only when the value differs and then
 * call propagateModified. The constructor registers the object with its parent config, and
 * setIpAddress turns the address into local and broadcast route nodes in routeHolder. Output is
 * produced by comparison: writeDiff appends CLI lines against a reference Interface (null for a
 * new one), diffAgainst writes removals and collectChanges writes deletion. clone deep-copies and
 * rebinds owners, while updateReferences rebinds ACL fields to the parent's pools by name.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.dmcommon.data.ObjectUsage;
import com.cisco.dmcommon.data.ObjectUsageFinder;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import com.cisco.pdm.pdmdata.config.DhcpdPool;
import com.cisco.pdm.pdmdata.config.FragmentConfig;
import com.cisco.pdm.pdmdata.policy.ServicePolicyEntry;
import com.cisco.pdm.pdmdata.vpn.IpsecDfBit;

import java.util.Enumeration;
import java.util.Vector;

public class Interface extends EthernetPort implements ObjectUsageFinder, InterfaceData {

    public static final int zeroValue = 0;

    /**
     * Index of the speed keyword in SPEED_OPTIONS_ALL; -1 means no match, which getSpeed renders
     * as "".
     */
    private int speedCode = speedToCode("auto");

    private String name; // full interface name
    private String prefix; // name part before the dot
    private String suffix; // name part after the dot

    private String nameIf; // logical name given with nameif
    /**
     * Set only through setDeleted; writeNonUnified writes nothing for a deleted interface and
     * isChanged reports it.
     */
    private boolean deleted;
    /**
     * Recomputed by writeDiff: true when the header step appended at least one line.
     */
    private boolean changed;
    /**
     * Shutdown state kept by setShutdown; it counts only while the interface is management-only
     * (see isShutdownActive).
     */
    private boolean shutdownFlag = false;
    /**
     * MTU bounds used by checkMtu; the default is also the old MTU writeNonUnified assumes when
     * the nameif differs from the reference.
     */
    public static final int defaultMtu = 1500;
    public static final int minMtu = 64;
    public static final int maxMtu = 65535;
    private int mtu = defaultMtu;
    public static final int minVlan = 1;
    public static final int minRetry = 32;
    /**
     * Zero means no group; writeNonUnified writes "no asr-group" for it and skips it for a new
     * interface.
     */
    private int asrGroup = 0;
    /**
     * Becomes true on the first saveState and stays true; it gates wasSaved, wasSavedManaged,
     * hasDhcpBinding and the non-FWSM deletion line.
     */
    private boolean wasSaved2;
    /**
     * Shutdown state written as "shutdown" or "no shutdown"; setShutdownFlag sets it directly,
     * setShutdown only when vlanId is negative.
     */
    private boolean shutdown;
    private String duplex = "auto";
    private String description;
    /**
     * Written as the "management-only" line in routed mode. It is independent of managementOnly
     * and is set without marking the interface modified.
     */
    private boolean mgmtOnly = false;
    /**
     * When set, writeNonUnified always emits the shutdown line instead of only on change.
     */
    private boolean managementAccess;
    public static final int minSecurity = 1;
    public static final int maxVlan = 4094;
    /**
     * noneValue (-1) means no VLAN; writeNonUnified writes "no vlan" for any value of 0 or less.
     */
    private int vlanId = 0;
    private boolean failover;
    /**
     * True for a non-dotted name with a negative VLAN id; governs isShutdownActive, getObjectKey
     * and whether speed and duplex lines are written.
     */
    private boolean managementOnly;
    public IpAddress ipAddress;
    private IpAddress dhcpServerAddress;
    /**
     * May be null; getIpMask then returns SubnetMask.BROADCAST.
     */
    public SubnetMask ipMask;
    private boolean dhcpEnabled;
    private IpAddress standbyAddress;
    private SubnetMask standbyMask;
    private IpAddress macAddress = new IpAddress("0.0.0.0");
    public static final int noneValue = -1;
    /**
     * noneValue until set; writeNonUnified writes no security-level line while it is -1.
     */
    private int securityLevel = noneValue;

    // access list fields
    private AccessControlList inboundAcl;
    private AccessControlList outboundAcl;
    private AccessControlList accessControlIn;
    private AccessControlList accessControlOut;

    private ServicePolicyEntry shaper;

    /**
     * Change events reach the parent config; a new DefaultAccessRule is appended each time the
     * security level changes.
     */
    private ImplicitOutboundRuleHolder arp;

    /**
     * AAA ACL lists for types 4, 8 and 16, created lazily by setAcl and searched by server group
     * in getAclByType.
     */
    private Vector authAclList;
    private Vector authorAcls;
    private Vector acctAcls;

    /**
     * AAA holders for usages 0, 1 and 2; null until createAaaConfig builds them.
     */
    private AAAHolder aaaAuth2;
    private AAAHolder aaaAuthor2;
    private AAAHolder aaaAcct2;

    /**
     * Slots for type 1024, chosen by the ACL's direction (1 goes inbound, any other value
     * outbound).
     */
    private AccessControlList inboundDirectionAcl;
    private AccessControlList outboundDirectionAcl;

    /**
     * Local network route built by setIpAddress from address and mask; null while no address is
     * set.
     */
    private NetworkObjectNode ipRoute;
    /**
     * Host route to an InterfaceAddress of this interface; created by setIpAddress for a non-host
     * mask or by addBroadcastRoute for a DHCP client.
     */
    private NetworkObjectNode broadcastRoute;

    // holds the interface's routes, rooted at the "any" route
    public NetworkTreeModel routeHolder;

    // sub-objects that belong to this interface
    public Vector childObjects = new Vector();

    /**
     * Its inboundRules and outboundRules lists are rebuilt against the cloned route tree in clone.
     */
    private NatRuleSet routeTable = new NatRuleSet(this);

    /**
     * Filled by findObjectAccessRule and searched first by checkAccess.
     */
    private DynamicPolicyNATHolder accessRules;
    /**
     * Change events reach the parent config, which the constructor registers as listener.
     */
    private DynamicNatRuleHolder acl;
    /**
     * Compared with the reference's set in writeDiff and cloned with a new parent and owner.
     */
    private RuleSet nat = new RuleSet(this);

    private boolean isakmpEnabled = false;
    private boolean reverseFlag = false;
    private boolean noProxyArp = false;

    private boolean verifyReversePath = false;
    // dhcprelay
    private boolean dhcpRelayEnabled = false;
    private boolean dhcpRelaySetRoute = false;

    /**
     * DHCP pool bound to this interface through setDevice; diffed in writeDiff only when modified.
     */
    private DhcpdPool bindingTable = new DhcpdPool(this);

    private boolean dhcpClient;
    private boolean setRoute;
    public static final boolean trueFlag = true;
    public static final boolean falseFlag = false;

    private boolean sendRedirects = true;

    private boolean proxyArp = false;
    private FragmentConfig fragmentConfig;

    private boolean ipv6Enabled = false;

    /**
     * Each of these four flags is written as "enable <nameif>" under its own object name (webvpn,
     * pop3s, imap4s, smtps) by writeNonUnified.
     */
    private boolean webvpn;
    private boolean pop3sEnabled;
    private boolean imap4sEnabled;
    private boolean smtpsEnabled;

    /**
     * Changed only through setFlagZ, which does not mark the interface modified.
     */
    private boolean mgmtSaved2 = false;

    private IpsecDfBit ipsecDfBit = new IpsecDfBit(this);

    /**
     * Static, so shared by every Interface in the process; set by enableGlobalReset* and cleared
     * the first time a write method emits the global line.
     */
    private static boolean globalResetInbound = false;
    private static boolean globalResetOutbound = false;
    /**
     * Defaults are off for inbound and on for outbound; writeResetIn and writeNoResetOut emit only
     * the non-default state.
     */
    private boolean resetIn = false;
    private boolean resetOut = true;

    // values saved by saveState()
    private int savedVlanId;
    /**
     * nameIf as it was at the last saveState; isUnnamed and collectChanges read it on the FWSM
     * platform.
     */
    private String savedName;
    /**
     * Holds dhcpClient as it was at the last saveState; wasSavedManaged reads it.
     */
    private boolean mgmtSaved;

    public IpsecDfBit getIpsecDfBit() {
        return ipsecDfBit;
    }

    /**
     * Rebinds the new holder's owner to this interface so it points back here.
     */
    public void setIpsecDfBit(IpsecDfBit ipsecBit) {
        ipsecDfBit = ipsecBit;
        ipsecDfBit.setOwner(this);
    }

    /**
     * With vlanId noneValue and no nameif the interface starts management-only unless its name
     * contains a dot.
     */
    public Interface(ValidatorBase pn, String name) throws ExceptionInInitializerError {
        this(pn, name, noneValue, (String) null);
    }

    public Interface(ValidatorBase pn, String name, String nameIf) throws ExceptionInInitializerError {
        this(pn, name, noneValue, nameIf);
    }

    /**
     * Rejects an interface with no name, no VLAN and no nameif. pn must be a FirewallConfig, since
     * the cast below throws ClassCastException otherwise.
     */
    public Interface(ValidatorBase pn, String name, int vlanId, String nameIf) throws ExceptionInInitializerError {
        super(pn);

        if (name == null && vlanId == noneValue && nameIf == null) {
            throw new ExceptionInInitializerError("cannot create empty interface object");
        }

        this.name = name;
        this.vlanId = vlanId;
        // A negative id, such as the -1 passed by the shorter constructors, makes the interface
        // management-only; 0 or more clears it.
        managementOnly = vlanId < 0;

        this.nameIf = nameIf;

        // A given name is split at its first dot. For example,
        // "Ethernet0.5" gives prefix "Ethernet0" and suffix "5". A dotted name marks a
        // subinterface, which is never management-only.
        int pos = this.name == null ? -1 : this.name.indexOf(".");
        if (pos >= 0) {
            prefix = this.name.substring(0, pos);
            suffix = this.name.substring(pos + 1, this.name.length());
            managementOnly = false;
        }

        // Builds the route tree rooted at an "any" node covering IpAddress.ANY with a zero mask,
        // committed so it already counts as existing.
        if (routeHolder == null) {
            NetworkObjectNode dr = new NetworkObjectNode("any", this, IpAddress.ANY, SubnetMask.ZERO);
            dr.commit();
            routeHolder = new NetworkTreeModel(dr);
        }

        fragmentConfig = new FragmentConfig(this);

        FirewallConfig phantomParent = (FirewallConfig) pn;
        // The interface joins the parent's list here, before the rule holders below are created.
        phantomParent.addInterface(this);
        accessRules = new DynamicPolicyNATHolder();
        accessRules.setParent2(this);

        // acl and arp forward change events to the parent config; accessRules only gets this
        // interface as parent.
        acl = new DynamicNatRuleHolder(this);
        acl.addChangeListener(phantomParent);

        arp = new ImplicitOutboundRuleHolder(this);
        arp.addChangeListener(phantomParent);
    }

    public FragmentConfig getFragmentConfig() {
        return fragmentConfig;
    }

    /**
     * Static address first; otherwise the source address of the broadcast route (which
     * addBroadcastRoute can build for a DHCP client); else null.
     */
    public IpAddress getEffectiveAddress() {
        if (ipAddress != null) {
            return ipAddress;
        }
        if (broadcastRoute != null) {
            return broadcastRoute.getSourceAddress();
        }
        return null;
    }

    public IpAddress getDhcpServerAddress() {
        return dhcpServerAddress;
    }

    public void setDhcpServerAddress(IpAddress addr) {
        dhcpServerAddress = addr;
    }

    public boolean isDhcpEnabled() {
        return dhcpEnabled;
    }

    public void setDhcpEnabled(boolean flag) {
        dhcpEnabled = flag;
    }

    public void setSendRedirects(boolean flag) {
        sendRedirects = flag;
    }

    public void setIpv6Enabled(boolean flag) {
        ipv6Enabled = flag;
    }

    public boolean isSendRedirects() {
        return sendRedirects;
    }

    public void setProxyArp(boolean flag) {
        proxyArp = flag;
    }

    public boolean isProxyArp() {
        return proxyArp;
    }

    public SubnetMask getIpMask() {
        // An unset mask reads as SubnetMask.BROADCAST, never null.
        if (ipMask != null) {
            return ipMask;
        } else {
            return SubnetMask.BROADCAST;
        }
    }

    /**
     * Marks the interface modified only on an actual change.
     */
    public void setManagementOnly(boolean mgmt) {
        if (managementOnly != mgmt) {
            managementOnly = mgmt;
            propagateModified();
        }
    }

    public boolean isManagementOnly() {
        return managementOnly;
    }

    public boolean isNotManagementOnly() {
        return !isManagementOnly();
    }

    /**
     * On the FWSM platform every interface is reachable for management; elsewhere only one that is
     * not management-only.
     */
    public boolean isManagementAccessible() {
        if (getParentNode().isFwsmPlatform()) {
            return true;
        } else {
            return !isManagementOnly();
        }
    }

    public int getVlanId() {
        return vlanId;
    }

    /**
     * managementOnly is cleared on every call, even when the id is unchanged, but
     * propagateModified runs only for a new id.
     */
    public void setVlanId(int vlanId) {
        managementOnly = false;// if vlanId is set then interface is not management-only

        if (this.vlanId != vlanId) {
            this.vlanId = vlanId;
            propagateModified();
        }
    }

    // EthernetPort's members, read as InterfaceConfig reads them: the speed value is the VLAN id,
    // present means no VLAN, auto-negotiate sets shutdown, and the media type is the port media.
    public int getSpeedValue() {
        return getVlanId();
    }

    public void setSpeedValue(int speedValue) {
        setVlanId(speedValue);
    }

    public boolean isPresent() {
        return managementOnly;
    }

    public void setAutoNegotiate(boolean isAutoNegotiate) {
        setShutdown(isAutoNegotiate);
    }

    public String getMediaType() {
        return getMedia();
    }

    public void setMediaType(String mediaType) {
        setMedia(mediaType);
    }

    public boolean hasMediaType() {
        return getMedia() != null;
    }

    public boolean isFailover() {
        return failover;
    }

    public void setFailover(boolean failover) {
        if (this.failover != failover) {
            this.failover = failover;
            propagateModified();
        }
    }

    /**
     * Does nothing when both address and mask equal the current ones (null-safe). The modification
     * is propagated before the fields change.
     */
    public void setIpAddress(IpAddress address, SubnetMask mask) {
        if (equalsNullSafe(ipAddress, address) && equalsNullSafe(ipMask, mask)) {
            return;
        }

        propagateModified();
        ipAddress = address;
        ipMask = mask;
        // Clearing the address drops both route references; this code does not remove the nodes
        // from routeHolder.
        if (address == null) {
            ipRoute = null;
            broadcastRoute = null;
        } else {
            // addRoute returns an existing equal node if the tree has one, so the field ends up
            // referencing the tree's node, flagged local and committed.
            ipRoute = new NetworkObjectNode("", this, new IpAddress(address, mask), mask);
            ipRoute = addRoute(ipRoute);
            ipRoute.addFlag(NetworkObjectNode.FLAG_LOCAL);
            ipRoute.commit();
            // A broadcast route is added only when the mask is not SubnetMask.BROADCAST.
            if (!ipMask.equalsMask(SubnetMask.BROADCAST)) {
                broadcastRoute = new NetworkObjectNode(nameIf, this, new InterfaceAddress(this), SubnetMask.BROADCAST);
                broadcastRoute = addRoute(broadcastRoute);
                broadcastRoute.addFlag(0x20);
                broadcastRoute.commit();
            }
            // Interfaces are re-sorted in the parent after every address change that sets an
            // address.
            getParentNode().sortInterfaces();
        }
    }

    public IpAddress getStandbyAddress() {
        return standbyAddress;
    }

    public SubnetMask getStandbyMask() {
        return standbyMask;
    }

    /**
     * Stores the standby pair without marking the interface modified.
     */
    public void setStandbyAddress(IpAddress addr, SubnetMask mask) {
        if (!equalsNullSafe(standbyAddress, addr) || !equalsNullSafe(standbyMask, mask)) {
            this.standbyAddress = addr;
            this.standbyMask = mask;
        }
    }

    /**
     * Only a DHCP client gets this route; it is built exactly like the broadcast route in
     * setIpAddress.
     */
    public void addBroadcastRoute() {
        if (dhcpClient) {
            broadcastRoute = new NetworkObjectNode(nameIf, this, new InterfaceAddress(this), SubnetMask.BROADCAST);
            broadcastRoute = addRoute(broadcastRoute);
            broadcastRoute.addFlag(0x20);
            broadcastRoute.commit();
        }
    }

    public NetworkObjectNode getIpRoute() {
        return ipRoute;
    }

    public NetworkObjectNode getBroadcastRoute() {
        return broadcastRoute;
    }

    /**
     * Always false here, and setSlave ignores its argument.
     */
    public boolean isSlave() {
        return false;
    }

    public void setSlave(boolean flag) {
    }

    public boolean isDhcpClient() {
        return dhcpClient;
    }

    public void setDhcpClient(boolean flag) {
        if (dhcpClient != flag) {
            dhcpClient = flag;
            propagateModified();
        }
    }

    /**
     * True only when the interface is a DHCP client and setroute is also requested.
     */
    public boolean isSetRouteAndClient() {
        return dhcpClient && setRoute;
    }

    public void setSetRoute(boolean flag) {
        if (setRoute != flag) {
            setRoute = flag;
            propagateModified();
        }
    }

    public IpAddress getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(IpAddress mac) {
        if (!equalsNullSafe(macAddress, mac)) {
            macAddress = mac;
            propagateModified();
        }
    }

    public void setDuplex(String duplex) {
        if (!equalsNullSafe(this.duplex, duplex)) {
            this.duplex = duplex;
            propagateModified();
        }
    }

    public String getDuplex() {
        return duplex;
    }

    public boolean isMgmtAccess() {
        return managementAccess;
    }

    /**
     * Unlike most setters, these plain setters do not mark the interface modified.
     */
    public void setMgmtAccess(boolean flag) {
        managementAccess = flag;
    }

    public void setMgmtOnly(boolean flag) {
        mgmtOnly = flag;
    }

    public boolean isMgmtOnly() {
        return mgmtOnly;
    }

    /**
     * No modification is propagated; writeNonUnified still compares the description with the
     * reference's.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public NatRuleSet getRouteTable() {
        return routeTable;
    }

    public DynamicNatRuleHolder getAclConfig() {
        return acl;
    }

    public ImplicitOutboundRuleHolder getArpConfigHolder() {
        return arp;
    }

    /*
     * Returns the speed keyword for the current speed code
     */
    public String getSpeed() {
        // -1 (an unknown keyword) yields "" rather than an array lookup.
        return speedCode != -1 ? SPEED_OPTIONS_ALL[speedCode] : "";
    }

    /**
     * "nonegotiate" in any letter case becomes "1000 nonegotiate" before lookup. A null argument
     * throws NullPointerException, and an unknown keyword stores code -1.
     */
    public void setSpeed(String strSpeed) {
        if (strSpeed.toLowerCase().equals("nonegotiate")) {
            strSpeed = "1000 nonegotiate";
        }
        setSpeedCode(speedToCode(strSpeed));
    }

    public void setSpeedCode(int speedCode) {
        if (this.speedCode != speedCode) {
            this.speedCode = speedCode;
            propagateModified();
        }
    }

    /**
     * Exact, case-sensitive search of SPEED_OPTIONS_ALL; returns -1 when nothing matches.
     */
    public static int speedToCode(String keyWord) {
        for (int i = 0; i < SPEED_OPTIONS_ALL.length; i++) {
            if (keyWord.equals(SPEED_OPTIONS_ALL[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean isIsakmpEnabled() {
        return isakmpEnabled;
    }

    /**
     * Each of these boolean setters marks the interface modified only when the value actually
     * changes.
     */
    public void setIsakmpEnabled(boolean flag) {
        if (isakmpEnabled != flag) {
            isakmpEnabled = flag;
            propagateModified();
        }
    }

    public boolean isReverseRoute() {
        return reverseFlag;
    }

    public void setReverseRoute(boolean flag) {
        if (reverseFlag != flag) {
            reverseFlag = flag;
            propagateModified();
        }
    }

    public boolean isVerifyReversePath() {
        return verifyReversePath;
    }

    public void setVerifyReversePath(boolean flag) {
        if (verifyReversePath != flag) {
            verifyReversePath = flag;
            propagateModified();
        }
    }

    public boolean isNoProxyArp() {
        return noProxyArp;
    }

    public void setNoProxyArp(boolean flag) {
        if (flag != noProxyArp) {
            noProxyArp = flag;
            propagateModified();
        }
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        if (this.mtu != mtu) {
            this.mtu = mtu;
            propagateModified();
        }
    }

    /**
     * Always updates shutdownFlag. For a negative VLAN id it also updates shutdown, so one call
     * can propagate twice; e.g. vlanId -1 with both false and flag true sets both.
     */
    public void setShutdown(boolean flag) {
        if (shutdownFlag != flag) {
            shutdownFlag = flag;
            propagateModified();
        }
        /*
         * set shutdown value if interface is not a subinterface
         */
        if (vlanId < 0 && shutdown != flag) {
            shutdown = flag;
            propagateModified();
        }
    }

    /**
     * Sets the shutdown field, not shutdownFlag.
     */
    public void setShutdownFlag(boolean flag) {
        if (shutdown != flag) {
            shutdown = flag;
            propagateModified();
        }
    }

    /**
     * shutdownFlag counts only for a management-only interface; otherwise it reads as inactive.
     */
    public boolean isShutdownActive() {
        if (isManagementOnly()) {
            return shutdownFlag;
        }
        return false;
    }

    /**
     * Down when either the active flag or the shutdown field is set.
     */
    public boolean isShutdown() {
        return (isShutdownActive()) || shutdown;
    }

    /**
     * Going up while the management shutdown is active clears it on the interface the parent finds
     * by this name; going down with a negative VLAN id sets it. Either way the shutdown field ends
     * as !up.
     */
    public void setAdminUp(boolean up) {
        // look for matching management interface
        if (up && isShutdownActive()) {
            Interface actualInterface = getParentNode().findInterfaceByName(name);
            actualInterface.setShutdown(false);
        } else {
            if (!up && vlanId < 0) {
                setShutdown(true);
            }
        }
        setShutdownFlag(!up);
    }

    /**
     * Up only when neither shutdown source is set, the inverse of isShutdown.
     */
    public boolean isAdminUp() {
        return !isShutdownActive() && !shutdown;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /** The AAA rule kind of the interface's last per-interface "aaa" line (set by the parser). */
    private int aaaType;

    public void setAaaType(int aaaType) {
        this.aaaType = aaaType;
    }

    /**
     * An unchanged level does nothing. Otherwise it marks modified, appends a new
     * DefaultAccessRule to arp on every change and re-sorts the parent's interfaces.
     */
    public void setSecurityLevel(int securityLevel) {
        if (this.securityLevel == securityLevel) {
            return;
        }

        this.securityLevel = securityLevel;
        propagateModified();
        arp.addRule(new DefaultAccessRule(this));
        getParentNode().sortInterfaces();
    }

    /**
     * Returns null for noneValue or any level from 0 to 100 inclusive; e.g. 101 or -5 returns the
     * error text.
     */
    public static String checkSecurityLevel(int level, String s, boolean oldBehaviour) {
        if (level == noneValue) {
            return null;
        }

        if (level >= 0 && level <= 100) {
            if (oldBehaviour) {
                return null;
            } else {
                return null;
            }
        }

        return "The security level must be between 0 and 100.";
    }

    /**
     * The minimum is taken over the parent's other active interfaces, skipping those with the same
     * nameif, starting from 100. With no others, any level below 100 counts as lowest.
     */
    public boolean isLowestSecurity() {
        FirewallConfig phantomParent = getParentNode();
        int minLevel = 100;
        Interface[] ifaces = phantomParent.getActiveInterfaces();
        for (int i = 0; i < ifaces.length; i++) {
            if (ifaces[i].getNameIf().equals(nameIf)) {
                continue;
            }
            if (ifaces[i].getSecurityLevel() < minLevel) {
                minLevel = ifaces[i].getSecurityLevel();
            }
        }

        // interface has lowest sec. level
        if (securityLevel < minLevel) {
            return true;
        }

        // interface is one of multiple with lowest sec. level but nat control
        // is off
        if (securityLevel == minLevel && !phantomParent.isNatControlOn()) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for 1 to 4094 inclusive, otherwise the message.
     */
    public static String checkVlanId(int id)
    {
        if(id < minVlan || id > maxVlan)
            return "VLAN ID must be between " + minVlan + " and " + maxVlan + ".";
        else
            return null;
    }

    /**
     * Returns null for 64 to 65535 inclusive, otherwise the message.
     */
    public static String checkMtu(int value)
    {
        if(value < minMtu || value > maxMtu)
            return "MTU must be between " + minMtu + " and " + maxMtu;
        else
            return null;
    }

    public void setAsrGroup(int group)
    {
        if(asrGroup != group)
        {
            asrGroup = group;
            propagateModified();
        }
    }

    public int getAsrGroup()
    {
        return asrGroup;
    }

    /**
     * Accepts 4 to 16 inclusive; the result does not depend on minRetry.
     */
    public static String checkRetryCount(int count)
    {
        if (count < 4 || count > 16)
            return " The Retry Count should be between 4 and 16. ";
        else
            return null;
    }

    public boolean isDhcpRelay()
    {
        return dhcpRelayEnabled;
    }

    public void setDhcpRelay(boolean mode)
    {

        if (dhcpRelayEnabled != mode)
        {
            dhcpRelayEnabled = mode;
            propagateModified();
        }
    }

    public boolean isDhcpRelaySetRoute()
    {
        return dhcpRelaySetRoute;
    }

    public void setDhcpRelaySetRoute(boolean setroute)
    {

        if (dhcpRelaySetRoute != setroute)
        {
            dhcpRelaySetRoute = setroute;
            propagateModified();
        }
    }

    public DhcpdPool getDhcpBinding() {
        return bindingTable;
    }

    public void setDhcpBinding(DhcpdPool bindingTable) {
        if (this.bindingTable != bindingTable) {
            this.bindingTable = bindingTable;
            this.bindingTable.setDevice(this);
            propagateModified();
        }
    }

    /**
     * Writes pop3sEnabled, which writeNonUnified emits as "enable <nameif>" under object "pop3s";
     * isakmpEnabled is set through setIsakmpEnabled instead.
     */
    public void setIsakmp(boolean flag)
    {
        if (pop3sEnabled != flag)
        {
            pop3sEnabled = flag;
            propagateModified();
        }
    }

    public boolean isIsakmp()
    {
        return pop3sEnabled;
    }

    /**
     * Writes imap4sEnabled, emitted under object "imap4s"; resetIn is set through setResetInbound.
     */
    public void setResetFlag(boolean flag)
    {
        if (imap4sEnabled != flag)
        {
            imap4sEnabled = flag;
            propagateModified();
        }
    }

    public boolean isResetFlag()
    {
        return imap4sEnabled;
    }

    /**
     * Writes smtpsEnabled, emitted under object "smtps"; setRoute is set through setSetRoute.
     */
    public void setSetRouteFlag(boolean flag)
    {
        if (smtpsEnabled != flag)
        {
            smtpsEnabled = flag;
            propagateModified();
        }
    }

    public boolean isSetRouteFlag()
    {
        return smtpsEnabled;
    }

    /**
     * Since && binds tighter than ||, this is true when this interface is more secure, or NAT
     * control is on and both share a level with different nameifs, or both share a nameif and
     * same-security intra-interface traffic is enabled.
     */
    public boolean isLessSecureThan2(Interface iface)
    {
        return isMoreSecureThan(iface)
            || getParentNode().isNatControlOn() && isSameSecurityLevel(iface) && !isSameNameAs(iface)
            || isSameNameAs(iface) && this.getParentNode().getReferences().getConnectionOptions().getSameSecurityIntraInterface();
    }

    // allow easy null processing
    public boolean isMoreSecureThan(Interface iface)
    {
        if (iface == null) {
            return false;
        }

        return securityLevel > iface.getSecurityLevel();
    }

    // allow easy null processing
    public boolean isLessSecureThan(Interface iface)
    {
        if (iface == null) {
            return false;
        }

        return securityLevel < iface.getSecurityLevel();
    }

    // allow easy null processing
    public boolean isSameSecurityLevel(Interface iface)
    {
        // A null interface counts as the same level here, while the two comparisons above return
        // false for null.
        if (iface == null) {
            return true;
        }

        return securityLevel == iface.getSecurityLevel();
    }

    public String getName()
    {
        return name;
    }

    /** Its full name: the config looks interfaces up by object name (findInterfaceByName). */
    public String getObjectName()
    {
        return name;
    }

    /**
     * A name without a dot returns the whole name as prefix and "" as suffix; e.g. "Ethernet0"
     * gives "Ethernet0" and "".
     */
    public String getPrefix()
    {
        return prefix == null ? name : prefix;
    }

    public String getSuffix()
    {
        return suffix == null ? "" : suffix;
    }

    public String getNameIf()
    {
        return nameIf;
    }

    public void setNameIf(String nameIf)
    {
        if (!equalsNullSafe(this.nameIf, nameIf)) {
            this.nameIf = nameIf;
            propagateModified();
        }
    }

    /**
     * Only on the FWSM platform does this depend on state: unnamed means no nameif at the last
     * saveState. Elsewhere it is always true.
     */
    public boolean isUnnamed()
    {
        if (getParentNode().isFwsmPlatform()) {
            return savedName == null || savedName.length() == 0;
        } else {
            return true;
        }
    }

    public boolean isFlagZ()
    {
        return mgmtSaved2;
    }

    /**
     * Changes the flag without marking the interface modified.
     */
    public void setFlagZ(boolean flag)
    {
        if (mgmtSaved2 != flag) {
            mgmtSaved2 = flag;
        }
    }

    /**
     * The nameif is shown in parentheses, or "None" when unset; e.g. "Ethernet0 (None)".
     */
    public String toDisplayString()
    {
        return name + " (" + (nameIf != null ? nameIf : "None") + ")";
    }

    // Object Group functions
    public void addChild(NetworkObjectGroup grp)
    {
        if (grp.getTree() != null) {
            grp.getTree().removeChild(grp);
        }

        grp.setTree(this);
        childObjects.addElement(grp);
    }

    /**
     * After dropping the group, each of its entries is asked to remove itself if unused; the
     * group's own tree reference is left as is.
     */
    public void removeChild(NetworkObjectGroup grp)
    {
        childObjects.removeElement(grp);
        Vector entries = new Vector();
        grp.collectEntries(entries);
        int entryCount = entries.size();
        for (int i = 0; i < entryCount; i++) {
            ((NetworkObjectNode) entries.elementAt(i)).removeIfUnused();
        }
    }

    // route functions
    public void addRouteNode(NetworkObjectNode route) {
        // Route lookups delegate to routeHolder: findRoute searches by node name, findRouteByName
        // by label, and the default route is the tree's root.
        routeHolder.addChildNode(route);
    }

    public NetworkObjectNode getDefaultRoute() {
        return routeHolder.getRootNode();
    }

    public NetworkObjectNode findRoute(String id) {
        return routeHolder.findNodeByName(id);
    }

    public Vector getChildren() {
        return childObjects;
    }

    public NetworkObjectNode findRouteByName(String name) {
        return routeHolder.findNodeByLabel(name);
    }

    /**
     * First child whose object name equals groupName, or null when none does.
     */
    public NetworkObjectGroup findChildByName(String groupName)
    {
        NetworkObjectGroup retVal = null;
        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup currentObject = (NetworkObjectGroup) childObjects.elementAt(i);
            if (currentObject.getObjectName2().equals(groupName)) {
                retVal = currentObject;
                break;
            }
        }
        return retVal;
    }

    /**
     * Returns the first child whose top-level state equals generated and whose entries match the
     * list, or null.
     */
    public NetworkObjectGroup findChildByFlag(Vector list, boolean generated)
    {
        NetworkObjectGroup retVal = null;
        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup currentObject = (NetworkObjectGroup) childObjects.elementAt(i);
            if (currentObject.isTopLevel() == generated && currentObject.matchesEntries(list)) {
                return currentObject;
            }
        }
        return retVal;
    }

    /**
     * Top-level groups are skipped; the match is on the name of each group's root group, and the
     * first hit wins.
     */
    public NetworkObjectGroup findNonRouteChild(String name) {
        NetworkObjectGroup ret = null;
        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup fog = (NetworkObjectGroup) childObjects.elementAt(i);
            if (fog.isTopLevel()) {
                continue;
            }
            if (fog.getRootGroup().getObjectName2().equals(name)) {
                ret = fog;
                break;
            }
        }
        return ret;
    }

    /**
     * Same match as findNonRouteChild, but every matching group is appended to checklist.
     */
    public void collectChildrenByName(String name, Vector checklist)
    {
        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup fog = (NetworkObjectGroup) childObjects.elementAt(i);
            if (fog.isTopLevel()) {
                continue;
            }
            if (fog.getRootGroup().getObjectName2().equals(name)) {
                checklist.addElement(fog);
            }
        }
    }

    // Collects commands for unused groups and for groups of the given
    // interface that are missing here; returns the number of commands added.
    public int collectAllUsages(Interface wantedList, Vector remainder) {
        // The result is the growth of remainder: e.g. 3 entries before and 7 after returns 4.
        int pendingAdds = remainder.size();

        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup referenceMap = (NetworkObjectGroup) childObjects.elementAt(i);
            // Pass one over this interface's groups: a pending nested group used nowhere in the
            // config, or a top-level pool-generated group with no references, writes its changes.
            if (referenceMap.pending && !referenceMap.isTopLevel() && 0 == FirewallUtils.countObjectUsages(getParentNode(), referenceMap, referenceMap.getTree()))
                referenceMap.collectChanges(remainder);
            if (referenceMap.isTopLevel() && referenceMap.isGeneratedFromPool() && referenceMap.getRefCount() == 0)
                referenceMap.collectChanges(remainder);
        }

        // Pass two: groups of wantedList whose summary names no group here also write their
        // changes.
        for (int i = 0; i < wantedList.childObjects.size(); i++) {
            NetworkObjectGroup targetObject = (NetworkObjectGroup) wantedList.childObjects.elementAt(i);
            if (findChildByName(targetObject.getSummary()) != null)
                continue;
            targetObject.collectChanges(remainder);
        }
        pendingAdds = remainder.size() - pendingAdds;
        return pendingAdds;
    }

    /**
     * Writes group commands and returns how many were appended to messageBuffer.
     */
    public int writeCollect(Vector messageBuffer) {
        FirewallConfig config = getParentNode();
        int writtenMessageCount = messageBuffer.size();

        for (int i = 0; i < childObjects.size(); i++) {
            NetworkObjectGroup referenceMap = (NetworkObjectGroup) childObjects.elementAt(i);
            // A dirty nested group that is not pending is counted for usages; with none it is
            // marked readOnly and writes nothing. Other dirty groups write a full diff.
            if (referenceMap.isDirty()) {
                int rv = 1;
                if (!referenceMap.pending && !referenceMap.isTopLevel()) {
                    rv = FirewallUtils.countObjectUsages(config, referenceMap, this);
                    referenceMap.readOnly = rv == 0;
                }
                if (rv != 0)
                    referenceMap.diffAgainst(null, messageBuffer);
            } else if (referenceMap.isModified())
                referenceMap.diffAgainst(null, messageBuffer);
            else if (!referenceMap.isDeployed())
                referenceMap.addCreateCommand(messageBuffer);
        }

        writtenMessageCount = messageBuffer.size() - writtenMessageCount;
        return writtenMessageCount;
    }

    /**
     * Returns the tree's existing equal node if any. Only with skipPadding, a set ipRoute and
     * ipRoute disjoint from the candidate does it add a copy owned by this interface; otherwise it
     * returns null.
     */
    public NetworkObjectNode addRoute2(NetworkObjectNode nodes, boolean skipPadding)
    {
        NetworkObjectNode f = routeHolder.findNode(nodes);
        if (f == null && skipPadding && ipRoute != null && ipRoute.isDisjointFrom(nodes)) {
            f = new NetworkObjectNode(nodes.getName(), this, nodes.getSourceAddress(), nodes.getRuleKey());

            String routeName = nodes.getName();
            if (routeName != null && routeName.length() != 0) {
                // A named route takes its description from the parent's routeTableSupport when one
                // exists for that name.
                String hyphenNote = getParentNode().routeTableSupport.getDescription(routeName);
                if (hyphenNote != null && hyphenNote.length() != 0) {
                    f.setDescription(hyphenNote);
                }
            }
            addRouteNode(f);
        }
        return f;
    }

    /**
     * Never returns null: when addRoute2 gives nothing, an owned copy with the same name, address
     * and key is added to the tree unconditionally.
     */
    public NetworkObjectNode addRoute(NetworkObjectNode nodes) {
        NetworkObjectNode newNode = addRoute2(nodes, true);
        if (newNode == null) {
            newNode = new NetworkObjectNode(nodes.getName(), this, nodes.getSourceAddress(), nodes
                    .getRuleKey());
            String routeName = nodes.getName();
            if (routeName != null && routeName.length() != 0) {
                String hyphenNote = getParentNode().routeTableSupport.getDescription(routeName);
                if (hyphenNote != null && hyphenNote.length() != 0) {
                    newNode.setDescription(hyphenNote);
                }
            }
            addRouteNode(newNode);
        }
        return newNode;
    }

    public Vector findRoutesFor(NetworkObjectNode key)
    {
        // The nodes above key in the route tree.
        return routeHolder.getAncestors(key);
    }

    /**
     * The address objects of this interface that lie within the given one (it contains them).
     */
    public Vector collectMappedAddresses(NetworkObjectNode key)
    {
        // Scans every node of the route tree and keeps those for which key.isDisjointFrom(node)
        // holds. Returns an empty Vector, not null, when none do.
        Vector result = new Vector();
        Vector nodes = routeHolder.getAllNodes();
        for (int i = 0; i < nodes.size(); i++) {
            NetworkObjectNode node = (NetworkObjectNode) nodes.elementAt(i);
            if (key.isDisjointFrom(node))
                result.addElement(node);
        }
        return result;
    }

    /**
     * The node under which key would be inserted, searched from the root.
     */
    public NetworkObjectNode findRouteGroup(NetworkObjectNode key)
    {
        return routeHolder.getRootNode().findInsertionParent(key);
    }

    /**
     * Next hops of the parent's routing-table routes owned by this interface, each listed once
     * (compared with equals).
     */
    public Vector getAddressesInUse() {
        Vector inuse = new Vector();
        Enumeration e = getParentNode().routingTable.valueEnumerator();
        while (e.hasMoreElements()) {
            Route temp = (Route) e.nextElement();
            if (temp.getRoute().getOwner() != this) {
                continue;
            }
            IpAddress addr = temp.getNextHop();
            if (inuse.indexOf(addr) == -1)
                inuse.addElement(addr);
        }
        return inuse;
    }

    /**
     * False without an address. Otherwise true when the address lies from addr up to addr's
     * broadcast under mask; e.g. with a 24-bit mask any of the 256 addresses in that block
     * matches.
     */
    public boolean matchesAddress(IpAddress addr, SubnetMask mask) {
        if (ipAddress == null) {
            return false;
        }
        if (!addr.isLessOrEqual(ipAddress)
            || !addr.broadcast(mask).isGreaterOrEqual(ipAddress)) {
            return false;
        }
        return true;
    }

    // NAT rules on this interface for the given address: rules whose
    // translation intersects are taken directly, the others only when
    // their original object matches
    public Vector findMatchingNatRules(NetworkObjectNode r, IpAddress toAddr,
                                       int navProtocol0, int prtclNameID,
                                       int navPort) {
        // Returns null, not an empty Vector, when no rule qualifies.
        FirewallConfig config = getParentNode();
        Vector result = null;

        IpAddress toAddrHigh = toAddr.broadcast(r.getRuleKey());

        for (int i = 0; i < config.mgmtConfig.getRuleCount(); i++) {
            NATRule rule = (NATRule) config.mgmtConfig.getRule(i);
            // Only rules that translate onto this interface (compared with equals) are considered.
            if (!rule.getXlatedInterface().equals(this))
                continue;

            IpAddress natToAddr = rule.getNATedAddress();
            IpAddress natToAddrHigh = rule.getNATedHighAddress();
            int patProtocol = rule.getPATProtocol();
            int naTedPort = rule.getNATedPort();
            // Ranges overlap unless one ends before the other starts; e.g. NAT range 5..10 and
            // target 8..12 overlap.
            boolean nonoverlapping = natToAddrHigh.isLess(toAddr) ||
                                     toAddrHigh.isLess(natToAddr);
            boolean patintersects =
                                  !nonoverlapping
                                          && (navProtocol0 == 0 || patProtocol == 0 || (navProtocol0 == patProtocol && navPort == naTedPort));

            if (patintersects) {
                if (result == null)
                    result = new Vector();
                result.addElement(rule);
                continue;
            }

            // Non-overlapping rules are considered only when their original object has the same
            // owner as r.
            NetworkObjectNode originalAddress = rule.getNATObject();
            if (!originalAddress.getOwner().equals(r.getOwner())) {
                continue;
            }

            int natInfo = rule.getPATProtocol();
            int namePort = rule.getOrigPort();
            boolean fromIntersects =
                                   originalAddress.isEqualTo(r)
                                           || originalAddress.isSupersetOf(r)
                                           || (navProtocol0 != 0 && natInfo != 0 && (navProtocol0 != natInfo || prtclNameID != namePort));

            if (fromIntersects)
                continue;

            if (result == null)
                result = new Vector();
            // The indexOf check keeps a rule from being listed twice.
            if (result.indexOf(rule) < 0)
                result.addElement(rule);
        }

        return result;
    }

    public Vector findNatRulesFor(NetworkObjectNode n, ServiceSpec ports) {
        FirewallConfig config = getParentNode();
        // Returns null when nothing matches; the translated interface is compared by identity
        // here.
        Vector result = null;

        for (int i = 0; i < config.mgmtConfig.getRuleCount(); i++) {
            NATRule r = (NATRule) config.mgmtConfig.getRule(i);
            if (r.getXlatedInterface() != this)
                continue;

            IpAddress origAddress = r.getNATedAddress();
            NetworkObjectNode origRoute = new NetworkObjectNode("", this, origAddress,
                    r.getNetworkMask());
            int natInfo = r.getPATProtocol();
            int namePort = r.getNATedPort();
            boolean fromIntersects =
                                   n.isDisjointFrom(origRoute) || n.isSubsetOf(origRoute)
                                           || origRoute.isDisjointFrom(n);
            // A rule without a PAT protocol or a call without ports passes the port test;
            // otherwise the ServiceSpec decides.
            boolean patIntersects =
                                  natInfo == 0 || ports == null || ports.isInRange(natInfo, namePort);

            if (!fromIntersects || !patIntersects)
                continue;

            if (result == null)
                result = new Vector();
            result.addElement(r);
        }

        return result;
    }

    public Vector findInboundNatRules(NetworkObjectNode sRoute, ServiceSpec bndl) {
        Vector result = findNatRulesFor(sRoute, bndl);

        if (result == null)
            return null;

        // Filters in place: the index advances only when a rule is kept, so a removal does not
        // skip the next element.
        for (int i = 0; i < result.size(); ) {
            NATRule r = (NATRule) result.elementAt(i);
            if (r.isOutbound())
                result.removeElementAt(i);
            else
                i++;
        }

        // An empty result is reported as null, the same as finding nothing.
        if (result.size() == 0)
            return null;
        return result;
    }

    public Vector findOutboundNatRules(NetworkObjectNode sRoute, ServiceSpec bndl) {
        Vector result = findNatRulesFor(sRoute, bndl);

        if (result == null)
            return null;
        // Mirror of the inbound filter, keeping only outbound rules.
        for (int i = 0; i < result.size(); ) {
            NATRule r = (NATRule) result.elementAt(i);
            if (r.isOutbound())
                i++;
            else result.removeElementAt(i);
        }

        if (result.size() == 0)
            return null;
        return result;
    }

    public RuleSet getNatConfig() {
        return nat;
    }

    // accessRules processing
    public int checkAccess(int protocolLabel, NetworkObjectNode farEnd, NetworkObjectNode closeEnd, ServiceSpec farPortConstraint,
                           ServiceSpec closePortConstraint, Vector result) {
        // The policy access rules are tried first; the NAT route table is consulted only when they
        // produce no match.
        int count = 0;
        if (accessRules != null) {
            count = accessRules.collectMatches(protocolLabel, farEnd, closeEnd, farPortConstraint,
                    closePortConstraint, result);
        }
        if (count == 0 && routeTable != null) {
            count = routeTable.collectRuleCommands(protocolLabel, result);
        }
        return count;
    }

    public ServicePolicyEntry getTrafficShaper() {
        return shaper;
    }

    /**
     * Listeners hear about the old shaper (with 0) only when one is removed outright and a parent
     * exists; replacing it with another shaper sends nothing.
     */
    public void setTrafficShaper(ServicePolicyEntry shaper) {
        ServicePolicyEntry oldShaper = this.shaper;
        this.shaper = shaper;
        if (oldShaper != null && shaper == null && getParentNode() != null) {
            getParentNode().notifyNodeListeners(oldShaper, 0);
        }
    }

    // called when an ACL has been selected as the ACL in use on an interface
    public AccessControlList setAcl(AccessControlList acl, int aclType) throws CommandException {
        FirewallConfig config = getParentNode();

        // An ACL already bound to an interface, or of another kind than requested, is not reused:
        // a new global pool in the parent takes its place.
        if (acl.getIface() != null || aclType != acl.getKind()) {
            AccessControlList newAcl;

            if (aclType != 2) {
                // Non-2 types build the pool name from the nameif, the type and a suffix: the
                // server group name, or for type 1024 "in" when direction is 1 and "out"
                // otherwise.
                String domain = "";
                AaaServerGroup aaaGroup = acl.getServerGroup();
                if (aaaGroup != null && aaaGroup.getServerGroup() != null)
                    domain = aaaGroup.getServerGroup();
                if (aclType == 1024) {
                    domain = acl.getDirection() == 1 ? "in" : "out";
                }

                newAcl = config.addGlobalPool(FirewallConfig.buildObjectNameWithSuffix(getNameIf(), aclType, domain), aclType);
            } else {
                newAcl = config.addGlobalPool(acl.getName(), aclType);
            }

            // The copy records the source ACL's name as saved name and takes over its server group
            // and direction.
            newAcl.setSavedName(acl.getName());
            if (acl.getServerGroup() != null) {
                newAcl.setServerGroup(acl.getServerGroup());
            }
            newAcl.setDirection(acl.getDirection());
            acl = newAcl;

        } else
            acl.setSavedName(acl.getName());

        // Stores the ACL by type. Types 2, 256, 4096, 8192 and 16384 are kept in no field but
        // still get this interface set below.
        switch (aclType) {
            case 1:
                this.inboundAcl = acl;
                break;

            case 2:
            case 256:
            case 4096:
            case 8192:
            case 16384:
                break;

            // The AAA types append to a lazily created list and mark the whole config modified.
            case 4:
                if (authAclList == null) {
                    authAclList = new Vector();
                }
                authAclList.addElement(acl);
                config.markModified();
                break;

            case 8:
                if (authorAcls == null) {
                    authorAcls = new Vector();
                }
                authorAcls.addElement(acl);
                config.markModified();
                break;

            case 16:
                if (acctAcls == null) {
                    acctAcls = new Vector();
                }
                acctAcls.addElement(acl);
                config.markModified();
                break;

            case 32:
                accessControlIn = acl;
                break;

            case 64:
                accessControlOut = acl;
                break;

            case 512:
                this.outboundAcl = acl;
                break;

            case 1024:
                setAclSlot(acl);
                break;

            default:
                throw new CommandException(1, 1, "ACL in use multiple times", null);
        }

        // Binding the ACL here makes a later setAcl call with the same ACL take the copy branch.
        acl.setIface(this);

        return acl;
    }

    private void setAclSlot(AccessControlList acl) {
        if (1 == acl.getDirection()) {
            inboundDirectionAcl = acl;
        } else {
            outboundDirectionAcl = acl;
        }
    }

    /**
     * Accepts only types 1 and 512, reading the same fields as getAclByType.
     */
    public AccessControlList getAccessControlAcl(int acl_type) {
        switch (acl_type) {
            case 1:
            case 512:
                return getAclByType(acl_type, null);

            default:
                throw new IllegalArgumentException(
                        "Internal " + FirewallUtils.getProductName()
                        + " error: getACL(int) can only be called to get ACL which is"
                        + " used for access control, not for " + acl_type);
        }
    }

    /**
     * Fixed slots return their field. Types 2, 1024, 4096, 8192 and 16384 always return null; the
     * 1024 slots are read through getAclSlot.
     */
    public AccessControlList getAclByType(int intType, AaaServerGroup aaaGroupName) {
        Vector aclList;
        switch (intType) {
            case 1:
                return inboundAcl;

            case 2:
                return null;

            case 4:
                aclList = authAclList;
                break;

            case 8:
                aclList = authorAcls;
                break;

            case 16:
                aclList = acctAcls;
                break;

            case 32:
                return accessControlIn;

            case 64:
                return accessControlOut;

            case 512:
                return outboundAcl;

            case 1024:
                return null;

            case 4096:
            case 8192:
                return null;

            case 16384:
                return null;

            default:
                throw new IllegalArgumentException("getACL: unknown ACL Type");
        }

        if (aclList == null) {
            return null;
        }

        // AAA lists are searched by server group identity (==), so a null group matches an ACL
        // without one; the first match wins.
        for (int i = 0; i < aclList.size(); ++i) {
            AccessControlList acl = (AccessControlList) aclList.elementAt(i);
            if (acl.getServerGroup() == aaaGroupName) {
                return acl;
            }
        }

        return null;
    }

    /**
     * Type 1 reads the inbound direction slot and 512 the outbound one; any other type gives null.
     */
    public AccessControlList getAclSlot(int type)
    {
        if (1 == type) {
            return inboundDirectionAcl;
        } else {
            if (512 == type) {
                return outboundDirectionAcl;
            }
        }
        return null;
    }

    /**
     * @param acl_type type of AAA ACL, only auth/author/acct are supported
     *
     * @return the AAA ACLs of the given type on this interface
     */
    public Vector getAaaAcls(int acl_type) {
        // Returns the list itself, or null when setAcl never stored one of that type.
        switch (acl_type) {
            case 4:
                return authAclList;

            case 8:
                return authorAcls;

            case 16:
                return acctAcls;

            default:
                throw new IllegalArgumentException(
                        "Internal " + FirewallUtils.getProductName()
                        + " error: getAAAACLs(int) can only be called to get ACL which"
                        + " is used for AAA, not for " + acl_type);

        }
    }

    /**
     * get holder that contains the AAA commands of the given usage
     *
     * @return null if holder not exist
     */
    public AAAHolder getAaaConfig(int aaatype) {
        // Usage 0 is the authentication holder, 1 authorization and 2 accounting; any other value
        // gives null.
        switch (aaatype) {
            case 0:
                return aaaAuth2;

            case 1:
                return aaaAuthor2;

            case 2:
                return aaaAcct2;

            default:
                return null;
        }
    }

    public AAAHolder createAaaConfig(int aaatype) throws CommandException {
        // The config is marked modified before the switch, even for an unknown usage that then
        // throws. An existing holder for the usage is replaced; getOrCreateAaaConfig avoids that.
        FirewallConfig config = getParentNode();
        config.markModified();

        switch (aaatype) {
            case 0:
                aaaAuth2 = new AAAHolder(this, aaatype);
                aaaAuth2.addChangeListener(config);
                return aaaAuth2;

            case 1:
                aaaAuthor2 = new AAAHolder(this, aaatype);
                aaaAuthor2.addChangeListener(config);
                return aaaAuthor2;

            case 2:
                aaaAcct2 = new AAAHolder(this, aaatype);
                aaaAcct2.addChangeListener(config);
                return aaaAcct2;
            default:
                throw new IllegalArgumentException("unknown aaa usage");
        }
    }

    public AAAHolder getOrCreateAaaConfig(int aaatype) throws CommandException {
        AAAHolder holder = this.getAaaConfig(aaatype);
        if (holder == null) {
            holder = this.createAaaConfig(aaatype);
        }
        return holder;
    }

    public int collectAccessRules(IpAddress sIp, SubnetMask sMask, IpAddress dIp, SubnetMask dMask, Vector dst, boolean sDir) {
        // Appends, in ACL order, the in-direction (sDir true) or out-direction rules that apply to
        // the packet; returns the number added, 0 when no ACL is set.
        int n = dst.size();

        AccessControlList activeAcl = sDir ? accessControlIn : accessControlOut;
        int rules = activeAcl != null ? activeAcl.getRuleCount() : 0;

        for (int i = 0; i < rules; i++) {
            AccessControlRule fr = (AccessControlRule) activeAcl.getRule(i);
            if (!fr.applicableToPacket(sIp, sMask, dIp, dMask))
                continue;
            dst.addElement(fr);
        }

        n = dst.size() - n;
        return n;
    }

    AccessControlRule findAccessControlRule(IpAddress
        srcIp, SubnetMask
        srcMask, IpAddress destIp, SubnetMask destMask, boolean sourceDirection) {
        // Returns null when the chosen direction has no ACL, else the ACL's first matching rule.
        AccessControlList activeAcl = sourceDirection ? accessControlIn : accessControlOut;
        if (activeAcl == null) {
            return null;
        }
        return activeAcl.findMatchingRule(srcIp, srcMask, destIp, destMask, 0, 0, 0);
    }

    public String toString()
    {
        return nameIf != null ? nameIf : name;
    }

    /**
     * Equal when name, nameif (both null-safe) and VLAN id all match.
     */
    public boolean equals(Object obj)
    {
        return obj != null && (obj instanceof Interface)
                && this.equalsNullSafe(name, ((Interface) obj).name)
                && this.equalsNullSafe(nameIf, ((Interface) obj).nameIf)
                && vlanId == ((Interface) obj).getVlanId();
    }

    /**
     * Compares nameifs only; iface must not be null.
     */
    public boolean isSameNameAs(Interface iface) {
        return equalsNullSafe(nameIf, iface.nameIf);
    }

    public void dumpState() {
        System.out.println("\t" + name);
        System.out.println("\t\tname    : " + nameIf);
        System.out.println("\t\tspeed   : " + getSpeed());
        System.out.println("\t\tsecurity: " + securityLevel);
        System.out.println("\t\tip addr : " + ipAddress);
        System.out.println("\t\tip mask : " + ipMask);
        System.out.println("\t\tMTU     : " + mtu);
    }

    public void setDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    /**
     * Snapshot read later by getObjectKey, isUnnamed, collectChanges and wasSavedManaged; resetAll
     * also calls it.
     */
    public void saveState() {
        savedVlanId = vlanId;
        savedName = nameIf;
        mgmtSaved = dhcpClient;
        wasSaved2 = true;
    }

    public boolean wasSaved() {
        return wasSaved2;
    }

    public boolean wasSavedManaged() {
        return wasSaved2 && mgmtSaved;
    }

    public boolean hasDhcpBinding() {
        // A pool counts only after the interface has been saved.
        return wasSaved2 && bindingTable.isEnabled();
    }

    public boolean isRedundant() {
        return false;
    }

    /**
     * A management-only interface is keyed by name alone; others by name and saved VLAN, e.g.
     * "Ethernet1/vlan10". Editing the VLAN without saveState keeps the key unchanged.
     */
    public String getObjectKey() {
        if (isManagementOnly()) {
            return name;
        }
        return name + "/" + vlanName(savedVlanId);
    }

    public void cleanupChildren() {
        FirewallConfig config = getParentNode();
        Vector preventDuplicates = new Vector();

        int i = 0;
        // The index advances only when a group stays, so removals do not skip elements.
        while(i < childObjects.size())
        {
            NetworkObjectGroup obj = (NetworkObjectGroup) childObjects.elementAt(i);
            // A group is kept if it is neither pending nor readOnly, or is top-level, or is still
            // used in the config; otherwise its master group is cleared and it is dropped.
            if((!obj.pending && !obj.readOnly) || obj.isTopLevel() || 0 != FirewallUtils.countObjectUsages(config, obj, this))
            {
                // Among kept groups, a top-level pool-generated one without references is still
                // removed; the rest are reset for redeployment.
                if (obj.isTopLevel() && obj.isGeneratedFromPool() && obj.getRefCount() == 0)
                {
                    childObjects.removeElementAt(i);
                }
                else
                {
                    obj.resetForRedeploy();
                    i++;
                }
            }
            else
            {
                obj.setMasterGroup(null);
                childObjects.removeElementAt(i);
            }
        }
    }

    public void resetAll()
    {
        // clear saved state
        saveState();

        // After the snapshot, the route tree is cleared, NAT pending work flushed and each
        // existing AAA and ACL holder committed.
        routeHolder.clearTree();
        routeTable.flushPending();

        if (aaaAcct2 != null) {
            aaaAcct2.commitState();
        }

        if (aaaAuth2 != null) {
            aaaAuth2.commitState();
        }

        if (aaaAuthor2 != null) {
            aaaAuthor2.commitState();
        }
        if (acl != null) {
            acl.commitState();
        }
    }

    public Object clone() {
        // super.clone gives a shallow copy; everything mutable below is copied again and pointed
        // at the clone.
        Interface other = (Interface) super.clone();

        if (ipAddress != null) {
            other.ipAddress = (IpAddress) ipAddress.clone();
        }
        if (ipMask != null) {
            other.ipMask = (SubnetMask) ipMask.clone();
        }
        if (macAddress != null) {
            other.macAddress = (IpAddress) macAddress.clone();
        }
        if (standbyAddress != null) {
            other.standbyAddress = (IpAddress) standbyAddress.clone();
        }
        if (standbyMask != null) {
            other.standbyMask = (SubnetMask) standbyMask.clone();
        }
        // The copied tree's root is re-owned by the clone.
        if (routeHolder != null) {
            other.routeHolder = (NetworkTreeModel) routeHolder.clone();
            other.routeHolder.getRootNode().setOwner(other);
        }

        // With skipPadding false, addRoute2 only finds the equal node in the copied tree and never
        // creates one.
        if (ipRoute != null) {
            other.ipRoute = other.addRoute2(ipRoute, false);
        }
        if (broadcastRoute != null) {
            other.broadcastRoute = other.addRoute2(broadcastRoute, false);
            IpAddress src = other.broadcastRoute.getDestinationAddress();
            // The broadcast route's interface addresses must point at the clone, not at this
            // object.
            if (src instanceof InterfaceAddress) {
                ((InterfaceAddress) src).owner = other;
            }
            src = other.broadcastRoute.getTargetAddress();
            if (src instanceof InterfaceAddress) {
                ((InterfaceAddress) src).owner = other;
            }
        }

        // All groups are cloned before any is bound, so binding sees the complete new list.
        other.childObjects = (Vector) childObjects.clone();
        int n = other.childObjects.size();
        for (int i = 0; i < n; i++) {
            NetworkObjectGroup obj = (NetworkObjectGroup) other.childObjects.elementAt(i);
            other.childObjects.setElementAt(obj.clone(), i);
        }
        n = other.childObjects.size();
        for (int i = 0; i < n; i++) {
            NetworkObjectGroup obj = (NetworkObjectGroup) other.childObjects.elementAt(i);
            obj.bindToTree(other);
        }

        // NAT route substates
        other.routeTable = new NatRuleSet(other);
        Vector tuples = routeTable.inboundRules;
        int count = tuples.size();
        for (int i = 0; i < count; i++) {
            AddressTranslation tuple = (AddressTranslation) tuples.elementAt(i);
            NetworkObjectNode special = other.routeHolder.findNode(tuple.environment);
            if (special != null) {
                AddressTranslation dup = special.getDynamicTranslation();
                other.routeTable.inboundRules.addElement(dup);
            }
        }
        tuples = routeTable.outboundRules;
        count = tuples.size();
        for (int i = 0; i < count; i++) {
            AddressTranslation tuple = (AddressTranslation) tuples.elementAt(i);
            NetworkObjectNode NULLnode = other.routeHolder.findNode(tuple.environment);
            if (NULLnode != null) {
                AddressTranslation dup = NULLnode.getStaticTranslation();
                other.routeTable.outboundRules.addElement(dup);
            }
        }

        // Each holder below is cloned and reparented to the clone; optional ones only when set.
        if(shaper != null)
        {
            other.shaper = (ServicePolicyEntry) shaper.clone();
            other.shaper.setParent2(other);
        }

        other.nat = (RuleSet) nat.clone();
        other.nat.setParent2(other);
        other.nat.setOwner(other);

        other.bindingTable = (DhcpdPool) bindingTable.clone();
        other.bindingTable.setDevice(other);

        other.ipsecDfBit = (IpsecDfBit) ipsecDfBit.clone();
        other.ipsecDfBit.setOwner(other);

        // The fragment config is cloned without being rebound to the clone.
        other.fragmentConfig = (FragmentConfig) fragmentConfig.clone();

        if (aaaAcct2 != null) {
            other.aaaAcct2 = (AAAHolder) aaaAcct2.clone();
            other.aaaAcct2.setParent2(other);
        }
        if (aaaAuth2 != null) {
            other.aaaAuth2 = (AAAHolder) aaaAuth2.clone();
            other.aaaAuth2.setParent2(other);
        }
        if (aaaAuthor2 != null) {
            other.aaaAuthor2 = (AAAHolder) aaaAuthor2.clone();
            other.aaaAuthor2.setParent2(other);
        }

        if (acl != null) {
            other.acl = (DynamicNatRuleHolder) acl.clone();
            other.acl.setParent2(other);
        }

        if (arp != null) {
            other.arp = (ImplicitOutboundRuleHolder) arp.clone();
            other.arp.setParent2(other);
        }

        if (accessRules != null) {
            other.accessRules = (DynamicPolicyNATHolder) accessRules.clone();
            other.accessRules.setParent2(other);
        }

        return other;
    }

    public void updateReferences() {
        // Rebinds references to objects of the current parent: the route tree, groups and AAA
        // holders update themselves, and ACL fields are looked up again by name among the parent's
        // global pools.
        FirewallConfig phantomParent = getParentNode();

        (routeHolder.getRootNode()).updateReferences();
        for (int i = 0, n = childObjects.size(); i < n; ++i) {
            ((NetworkObjectGroup) childObjects.elementAt(i)).updateReferences();
        }

        if (acctAcls != null) {
            acctAcls = remapAcls(acctAcls);
        }
        if (authAclList != null) {
            authAclList = remapAcls(authAclList);
        }
        if (authorAcls != null) {
            authorAcls = remapAcls(authorAcls);
        }

        if (aaaAcct2 != null) {
            aaaAcct2.updateReferences();
        }
        if (aaaAuth2 != null) {
            aaaAuth2.updateReferences();
        }
        if (aaaAuthor2 != null) {
            aaaAuthor2.updateReferences();
        }

        if (inboundAcl != null) {
            inboundAcl = phantomParent.getGlobalPoolByName(inboundAcl.getName());
        }
        if (outboundAcl != null) {
            outboundAcl = phantomParent.getGlobalPoolByName(outboundAcl
                    .getName());
        }
        if (inboundDirectionAcl != null) {
            inboundDirectionAcl = phantomParent.getGlobalPoolByName(inboundDirectionAcl.getName());
        }
        if (outboundDirectionAcl != null) {
            outboundDirectionAcl = phantomParent.getGlobalPoolByName(outboundDirectionAcl.getName());
        }
        if (accessControlOut != null) {
            accessControlOut = phantomParent.getGlobalPoolByName(accessControlOut.getName());
        }
        if (accessControlIn != null) {
            accessControlIn = phantomParent.getGlobalPoolByName(accessControlIn.getName());
        }
        if (acl != null) {
            acl.updateReferences();
        }
        if (arp != null) {
            if (shaper != null) {
                shaper.updateReferences();
            }
        }

        // Called without a null check; the constructor always sets accessRules.
        accessRules.updateReferences();
    }

    /**
     * Same order as the input, each ACL replaced by the parent's pool of that name.
     */
    private Vector remapAcls(Vector aList) {
        FirewallConfig pn = getParentNode();
        Vector v = new Vector();

        for (int i = 0, n = aList.size(); i < n; ++i) {
            v.addElement(pn
                    .getGlobalPoolByName(((AccessControlList) aList.elementAt(i))
                            .getName()));
        }
        return v;
    }

    public void resetModified() {
        // Clears the modified state here and in every owned part that tracks it.
        super.resetModified();
        (routeHolder.getRootNode()).resetModified();
        for (int i = 0, n = childObjects.size(); i < n; ++i) {
            ((NetworkObjectGroup) childObjects.elementAt(i)).resetModified();
        }
        nat.resetModified();
        bindingTable.resetModified();
        fragmentConfig.resetModified();
        accessRules.resetModified();
        ipsecDfBit.resetModified();
    }

    private boolean differsFromName(Interface if2) {
        // A missing reference counts as different, as does any change to nameif or security level.
        return if2 == null || !equalsNullSafe(if2.nameIf, nameIf)
                || if2.securityLevel != securityLevel;
    }

    private boolean differsFromIp2(Interface if2) {
        // In transparent mode a new interface writes no address line; elsewhere a missing
        // reference always does.
        if (getParentNode().isTransparentMode() && if2 == null) {
            return false;
        }

        return if2 == null || !equalsNullSafe(if2.ipAddress, ipAddress)
                || !equalsNullSafe(if2.ipMask, ipMask)
                || if2.dhcpClient != dhcpClient
                || if2.setRoute != setRoute;
    }

    /**
     * Writes one address line: DHCP ("ip address  dhcp" plus "setroute" when set), a static
     * address with its mask, or "no ip address".
     */
    public void writeIpAddress(Vector v) {
        String prefix = "ip address  ";
        String setroute = setRoute ? "setroute" : "";
        String addrPair = ipAddress != null ? ipAddress.toString() + " " + ipMask : "";
        String line;

        if (dhcpClient) {
            line = prefix + "dhcp " + setroute;
        } else if (ipAddress != null) {
            line = prefix + addrPair;
        } else {
            line = "no ip address";
        }

        // The origin and object name apply to this line only and are reset afterwards so later
        // lines are not tagged.
        setOrigin(OutputFilter.ADDRESS_FILTER);
        setObjectName(new StringBuffer().append("Interface ").append(name).toString());
        addNewMessage(v, line);
        setObjectName(null);
        resetOrigin();
    }

    /**
     * FWSM header: e.g. name "vlan10", nameif "inside", level 50 gives "nameif vlan10 inside
     * security50", then the address line if needed.
     */
    private void writeChangedHeader(Interface iface, Vector v) {
        if (differsFromName(iface)) {
            setOrigin(OutputFilter.NAMEIF_FILTER);
            addNewMessage(v, "nameif " + name + " " + nameIf + " security" + securityLevel);
            resetOrigin();
        }
        if (differsFromIp2(iface)) {
            writeIpAddress(v);
        }

        // The shutdown line is written only in routed mode, for a new interface or a changed
        // state.
        if ((iface == null || iface.shutdown != shutdown)
                && getParentNode().isRoutedMode()) {
            setObjectName(new StringBuffer().append("interface ").append(nameIf).toString());
            addNewMessage(v, new StringBuffer().append((shutdown ? "" : "no ")).append("shutdown").toString());
            setObjectName(null);
        }
    }

    private static String vlanName(int vlanId) {
        return "vlan" + vlanId;
    }

    /**
     * Non-FWSM writer; a deleted interface writes nothing. Lines below carry object name
     * "Interface <name>" until it is changed.
     */
    private void writeNonUnified(Interface iface, Vector v) {
        if (isDeleted()) {
            return;
        }

        setObjectName(new StringBuffer().append("Interface ").append(name).toString());

        if (iface == null || iface.vlanId != vlanId) {
            if (vlanId <= 0) {
                addNewMessage(v, "no vlan");
            } else {
                addNewMessage(v, "vlan " + vlanId);
            }
        }

        // With management access the shutdown state is always written; otherwise only for a new
        // interface or a change.
        if (managementAccess) {
            String key = shutdown ? "shutdown" : "no shutdown";
            addNewMessage(v, key);
        } else {// not management access

            if (iface == null || this.shutdown != iface.shutdown) {
                String key = shutdown ? "shutdown" : "no shutdown";
                addNewMessage(v, key);
            }
        }

        compareStringsDefaultMsg(v, iface == null ? null : iface.getDescription(), this.getDescription(),
                "description {0}");

        if(hasMediaType()
           && (iface == null || (getMediaType() != null && !getMediaType().equals(iface.getMediaType()))))
        {
            addNewMessage(v, "media-type " + getMediaType());
        }

        // Non-RJ45 ports only toggle negotiation: "no speed nonegotiate" when the speed is "1000
        // negotiate", otherwise "speed nonegotiate".
        if (!isRj45()) {
            if (iface == null || !iface.getSpeed().equals(getSpeed())) {
                if (getSpeed().toLowerCase().equals("1000 negotiate")) {
                    addNewMessage(v, "no speed nonegotiate");
                } else {
                    addNewMessage(v, "speed nonegotiate");
                }
            }
        } else {
            // On RJ45 ports, speed and duplex are written only for a management-only interface,
            // each when new or changed.
            if (isManagementOnly()) {
                if (iface == null || iface.speedCode != speedCode) {
                    addNewMessage(v, "speed " + getSpeed());
                }
                if (iface == null || !equalsNullSafe(iface.duplex, duplex)) {
                    addNewMessage(v, "duplex " + duplex);
                }
            }
        }

        setOrigin(OutputFilter.NAMEIF_FILTER);

        String oldName = iface == null ? null : iface.nameIf;

        // nameif and security-level lines carry the nameif filter; -1 levels are passed as null so
        // an unset level is treated as absent.
        if (!isBlank(nameIf)) {
            compareStringsDefaultMsg(v, oldName, nameIf, "nameif {0}");
        }
        int sl = iface == null ? -1 : iface.securityLevel;
        compareStringsDefaultMsg(v, sl == -1 ? null : "" + sl, securityLevel == -1 ? null : "" + securityLevel,
                "security-level {0}");

        if (getParentNode().isRoutedMode()) {
            compareBooleans(v, iface == null ? false : iface.mgmtOnly, mgmtOnly, "management-only");
        }

        resetOrigin();

        if (differsFromIp2(iface)) {
            writeIpAddress(v);
        }
        // Written when the group changed, except for a new interface whose group is 0.
        if ((iface == null || iface.asrGroup != this.asrGroup) && !(iface == null && this.asrGroup == 0)) {
            setObjectName(new StringBuffer().append("Interface ").append(name).toString());
            addNewMessage(v, this.asrGroup == 0 ? "no asr-group" : new StringBuffer().append("asr-group ").append(this.asrGroup).toString());
            setObjectName(null);
        }

        // The old MTU is the default 1500 unless the reference has the same nameif. For a new
        // interface oldName is null and nameIf is not, so iface is never read.
        if (nameIf != null && nameIf.length() > 0) {
            int oldMtu = 1500;
            if (equalsNullSafe(oldName, nameIf)) {
                oldMtu = iface.mtu;
            }

            compareStringsDefaultMsg(v, "" + oldMtu, "" + this.mtu, "mtu " + nameIf + " {0}");
        }

        // Each service flag is compared with the reference's (false for a new interface) under its
        // own object name.
        setObjectName("webvpn");
        compareBooleans(v, iface != null ? iface.webvpn : false, this.webvpn, "enable " + nameIf);

        setObjectName("pop3s");
        compareBooleans(v, iface != null ? iface.pop3sEnabled : false, this.pop3sEnabled, "enable " + nameIf);

        setObjectName("imap4s");
        compareBooleans(v, iface != null ? iface.imap4sEnabled : false, this.imap4sEnabled, "enable " + nameIf);

        setObjectName("smtps");
        compareBooleans(v, iface != null ? iface.smtpsEnabled : false, this.smtpsEnabled, "enable " + nameIf);

        setObjectName(null);
    }

    /**
     * Deletion lines: on FWSM "no nameif <name>" if a nameif was saved, elsewhere "no interface
     * <name>" once the interface has been saved; otherwise nothing.
     */
    public void collectChanges(Vector v) {
        if (getParentNode().isFwsmPlatform()) {
            if (savedName != null && savedName.length() > 0) {
                setOrigin(OutputFilter.NAMEIF_FILTER);
                addNewMessage(v, "no nameif " + name);
                resetOrigin();
            }
        } else if (wasSaved2) {
            addNewMessage(v, new StringBuffer().append("no interface ").append(name).toString());
        }
    }

    public boolean isChanged() {
        return deleted || changed;
    }

    // Writes commands that remove an ip address or nameif the original interface had.
    public void diffAgainst(ValidatorBase origObject, Vector messages) {
        // Only Interface originals are accepted; a null original writes nothing.
        if (origObject != null && !(origObject instanceof Interface)) {
            throw new IllegalArgumentException();
        }

        if(origObject == null) return;

        Interface iface2 = (Interface)origObject;
        setObjectName(new StringBuffer().append("Interface ").append(name).toString());
        // A reference address that was set, not empty and is now different gives "no ip address".
        if (!equalsNullSafe(iface2.ipAddress, this.ipAddress)
            && iface2.ipAddress != null && !iface2.ipAddress.isEmpty())
        {
            addNewMessage(messages, "no ip address");
        }
        // A reference nameif that is now blank gives "no nameif".
        if (!isBlank(iface2.nameIf) && isBlank(this.nameIf))
        {
            addNewMessage(messages, "no nameif");
        }
        setObjectName(null);
    }

    public void writeDiff(ValidatorBase reference, Vector accessControlStrings) {
        if (reference != null && !(reference instanceof Interface)) {
            throw new IllegalArgumentException();
        }

        Interface iface2 = (Interface) reference;
        FirewallConfig phantomParent = getParentNode();
        setObjectName(null);

        // The message count before the header step is what decides changed below.
        int n = accessControlStrings.size();
        if (phantomParent.isFwsmPlatform()) {
            writeChangedHeader(iface2, accessControlStrings);
        } else {
            writeNonUnified(iface2, accessControlStrings);
        }
        changed = n != accessControlStrings.size();
        // The remaining sections are written only for an existing interface whose header produced
        // no lines.
        if (changed || iface2 == null) {
            return;
        }

        routeHolder.applyChanges(accessControlStrings);
        nat.diffAgainst(iface2.nat, accessControlStrings);

        // Fragment, DHCP pool and DF-bit sections write only when modified.
        if (fragmentConfig.isModified()) {
            fragmentConfig.diffAgainst(iface2.fragmentConfig, accessControlStrings);
        }

        compareBooleans(accessControlStrings, iface2.verifyReversePath, verifyReversePath,
                        "ip verify reverse-path " + "interface " + getNameIf());
        compareBooleans(accessControlStrings, iface2.noProxyArp, noProxyArp, "sysopt noproxyarp " + getNameIf());

        if (bindingTable.isModified()) {
            bindingTable.diffAgainst(iface2.bindingTable, accessControlStrings);
        }

        if (ipsecDfBit.isModified()) {
            ipsecDfBit.diffAgainst(iface2.ipsecDfBit, accessControlStrings);
        }

        // DHCP relay lines carry a warning filter and the ISAKMP line its own filter; the origin
        // is reset at the end.
        setOrigin(new DhcpWarningFilter());
        compareBooleans(accessControlStrings, iface2.dhcpRelayEnabled, dhcpRelayEnabled, "dhcprelay enable " + nameIf);
        compareBooleans(accessControlStrings, iface2.dhcpRelaySetRoute, dhcpRelaySetRoute, "dhcprelay setroute " + nameIf);
        setOrigin(OutputFilter.ISAKMP_FILTER);
        compareBooleans(accessControlStrings, iface2.isIsakmpEnabled(), isakmpEnabled, "isakmp enable " + nameIf);
        resetOrigin();
    }

    /**
     * to write service resetinbound global command
     * since service resetinbound interface command must go after,
     *
     * @return whether should continue write service resetinbound interface command
     */
    public boolean writeResetInboundDiff(Vector accessControlStrings, Interface iface) {
        // Example: resetIn turned off while the global flag is set writes "no service
        // resetinbound" once, clears the flag for every interface and returns false. Without a
        // reference nothing is written and the result is true.
        if (iface != null) {
            if (iface.resetIn != resetIn && !resetIn && globalResetInbound) {
                addMessage(accessControlStrings, "no service resetinbound");
                globalResetInbound = false;
                return false;
            }
            compareBooleans(accessControlStrings, iface.resetIn, resetIn, "service resetinbound interface " + nameIf);
        }
        return true;
    }

    /**
     * to write service resetoutbound global command
     * since service resetoutbound interface command must go after,
     *
     * @return whether should continue write service resetoutbound interface command
     */
    public boolean writeResetOutboundDiff(Vector accessControlStrings, Interface iface) {
        if (iface != null) {
            // Mirror of the inbound case: resetOut turned back on while the global flag is set
            // writes the global "service resetoutbound".
            if (iface.resetOut != resetOut && resetOut && globalResetOutbound) {
                addMessage(accessControlStrings, "service resetoutbound");
                globalResetOutbound = false;
                return false;
            }
            compareBooleans(accessControlStrings, iface.resetOut, resetOut, "service resetoutbound interface " + nameIf);
        }
        return true;
    }

    /**
     * Only the non-default state is written: inbound reset when on, the outbound "no" line when
     * off.
     */
    public void writeResetIn(Vector accessControlStrings) {
        if (resetIn) {
            addMessage(accessControlStrings, "service resetinbound interface " + nameIf);
        }
    }

    public void writeNoResetOut(Vector accessControlStrings) {
        if (!resetOut) {
            addMessage(accessControlStrings, "no service resetoutbound interface " + nameIf);
        }
    }

    public DynamicPolicyNATHolder getAccessRules() {
        return accessRules;
    }

    /**
     * Creates a new entry on every call, records its command key mapped to its access list name in
     * the parent's attributes and adds it to accessRules.
     */
    public DynamicPolicyNAT findObjectAccessRule(Interface acl, int protocolID, AccessControlList acl2, boolean sourceModifier,
                                                 boolean destModifier, int sourcePort, int destPort, int proto2, boolean inboundDirection)
    {
        DynamicPolicyNAT access = new DynamicPolicyNAT(acl, protocolID, acl2, sourceModifier, destModifier,
            sourcePort, destPort, proto2, inboundDirection);

        String key = access.getCommandKey();
        FirewallConfig phantomParent = getParentNode();
        phantomParent.putAttribute(key, access.getAccessList().getName());

        accessRules.add(access);
        return access;
    }

    /**
     * First entry whose access list name equals name; null entries are skipped and null is
     * returned when none matches.
     */
    public DynamicPolicyNAT findAccessRuleByName(String name) {
        DynamicPolicyNAT fr = null;
        Vector accessRules2 = accessRules.getEntries();

            for (int i = 0; i< accessRules2.size(); i++) {
                DynamicPolicyNAT curFr = (DynamicPolicyNAT) accessRules2
                        .elementAt(i);
                if (curFr != null && curFr.getAccessList().getName().equals(name)) {
                    return curFr;
                }
            }
           return null;
    }

    public boolean isWebvpnEnabled() {
        return webvpn;
    }

    public void setWebvpnEnabled(boolean flag) {
        if (webvpn != flag) {
            webvpn = flag;
            propagateModified();
        }
    }

    public void setResetInbound(boolean resetin) {
        if (resetIn != resetin) {
            resetIn = resetin;
            propagateModified();
        }
    }

    public boolean isResetInbound() {
        return resetIn;
    }

    public void setResetOutbound(boolean resetout) {
        if (resetOut != resetout) {
            resetOut = resetout;
            propagateModified();
        }
    }

    /**
     * Returns this interface's resetOut, not the static global flag.
     */
    public boolean isResetOutboundGlobal() {
        return resetOut;
    }

    /**
     * The flags are static, so the effect reaches every Interface.
     */
    public static void enableGlobalResetInbound(boolean reset) {
        globalResetInbound = true;
    }

    public static void enableGlobalResetOutbound(boolean reset) {
        globalResetOutbound = true;
    }

    /**
     * Type 1 matches name against the two access-control ACL slots and adds one usage, labelled
     * Inbound when the inbound name matches and Outbound otherwise. Type 18 checks the AAA ACLs'
     * server groups, and other types add nothing.
     */
    public void findObjectUsage(int type, String name, Vector usages) {
        switch (type) {
            case 1:
                if ((inboundAcl != null && name.equals(inboundAcl.getName()))
                    || (outboundAcl != null && name
                .equals(outboundAcl.getName()))) {
                    ObjectUsage usage = new ObjectUsage();
                    String msg = "Interface:" + nameIf + ", "
                                 + (inboundAcl != null && name.equals(inboundAcl.getName()) ? "Inbound" : "Outbound")
                                 + " Access Control Rule";

                    usage.setUsage(this, msg);
                    usages.add(usage);
                }
                break;
            case 18:
                findAaaUsages(name, usages);
                break;

            default:
        }
    }

    private void collectAclRuleUsages(String aaaGroupName, Vector usages, Vector
                                      v, String msg) {
        // A list never created gives no usages.
        if (v == null) {
            return;
        }

        for (int i = 0; i < v.size(); i++) {
            // ACLs without a server group are skipped; every match adds one usage.
            AaaServerGroup group = ((AccessControlList) v.elementAt(i)).getServerGroup();
            if (group != null && equalsNullSafe(group.getServerGroup(), aaaGroupName)) {
                ObjectUsage usage = new ObjectUsage();
                String text = nameIf + " interface's " + msg;
                usage.setUsage(this, text);
                usages.add(usage);
            }
        }
    }

    /**
     * Usages are added in this order: accounting, authentication, authorization.
     */
    private void findAaaUsages(String aaaGroupName, Vector usages) {
        collectAclRuleUsages(aaaGroupName, usages, acctAcls,
                             "accounting rule");
        collectAclRuleUsages(aaaGroupName, usages, authAclList,
                             "authentication rule");
        collectAclRuleUsages(aaaGroupName, usages, authorAcls,
                             "authorization rule");
    }
}
