/*
 * Models one firewall interface as an editable configuration object and turns the difference
 * between an old and a new copy of it into device command lines. Most setters assign only when the
 * value differs and then call setModified, so setting an unchanged value again leaves the modified
 * state alone. Address settings exist in three alternative forms, static, DHCP and PPPoE, and the
 * address setters switch the DHCP and PPPoE enabled flags so that the form just set is the one
 * reported. generateDelta compares this object with an older copy, or with null for a new
 * interface, and appends commands to a Vector. Before each group of commands it sets a mode
 * command and a response parser, and it clears them afterwards. clone gives the copy its own
 * helper objects, and saveState records the VLAN and client flags that later feed the object key
 * and the was... tests.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.config.AclBinding;
import com.cisco.pdm.pdmdata.config.InterfaceMap;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.network.NetworkAddress;
import com.cisco.pdm.pdmdata.network.NetworkMask;
import com.cisco.pdm.pdmdata.nat.NetworkObject;
import com.cisco.pdm.pdmdata.ospf.InterfaceSnapshot;
import com.cisco.pdm.pdmdata.policy.InterfaceExtension;
import com.cisco.pdm.pdmdata.interfaces.AddressEntry;
import com.cisco.pdm.pdmdata.interfaces.DhcpAddress;
import com.cisco.pdm.pdmdata.interfaces.PppoeAddress;
import com.cisco.pdm.pdmdata.interfaces.StaticAddress;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.pdmdata.settings.FragmentSettings;
import com.cisco.pdm.pdmdata.settings.IkeConfig;
import com.cisco.pdm.rest.annotation.ChoiceField;
import com.cisco.pdm.rest.support.Choice;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Extends InterfaceBase and implements MessageCodes; the delta helpers called here (addLine,
 * addLineDelta, addFlagDeltaSimple, addValueDeltaSimple, setModeCommand, setResponseParser) and
 * setModified come from the inherited hierarchy. The static check... methods return an error
 * message or null and change no instance, so they can run before a value is stored.
 */
public class FirewallInterface extends InterfaceBase implements MessageCodes {
    /**
     * Index into SPEED_NAMES, starting at the index of "auto"; -1 means the text passed to
     * setSpeed matched no entry, and getSpeed then returns an empty string. generateSettingsDelta
     * compares these indexes directly to decide whether a speed line is needed.
     */
    private int speedIndex = speedIndexOf("auto");
    /**
     * Hardware name as passed to the constructor. When it contains a dot, the text before the
     * first dot becomes typeName and the rest numberPart; for example "Ethernet0/1.20" gives
     * typeName "Ethernet0/1" and numberPart "20". It also takes part in equals, getObjectKey and
     * several mode commands.
     */
    private String rawName;
    /**
     * Null unless the name had a dot; getTypeName then falls back to the hardware name.
     */
    private String typeName;
    private String numberPart;
    /**
     * Interface name used inside global commands such as mtu, dhcprelay enable, service
     * resetinbound and crypto ikev2 enable, and as the lookup key for IKE state in the firewall's
     * interface map; equals, hasSameName, toString and the network object name in setAddress also
     * read it.
     */
    private String nameIf;
    /**
     * Starts empty rather than null because generateSettingsDelta calls zoneName.isEmpty() without
     * a null check when it decides the order of the zone and security-level commands.
     */
    private String zoneName = "";
    /**
     * Set by generateDelta to whether generateInterfaceDelta added any line; hasChanges reports it
     * together with isSkipped.
     */
    private boolean deltaGenerated;
    /**
     * Shutdown contributed by the VLAN. isVlanShutdown reports it only for logical interfaces, and
     * isShutdown and isEnabled combine it with the interface's own shutdown flag.
     */
    private boolean vlanShutdown = false;
    private boolean bridgeGroupDefault = false;
    public static final int MAX_LABEL_LENGTH = 120;
    public static final int DEFAULT_MTU = 1500;
    /**
     * Lower MTU bound returned by getMinMtu on non-virtual platforms; on a virtual platform
     * MIN_MTU_VIRTUAL (300) applies instead.
     */
    private static final int MIN_MTU = 1400;
    public static final int MAX_STANDARD_FRAME_MTU = 1554;
    private static final int MIN_MTU_VIRTUAL = 300;
    public static final int IPV6_MIN_MTU = 1280;
    public static final int IKE_MIN_MTU = 256;
    public static final int MAX_MTU = 65535;
    /**
     * Upper MTU bound on a virtual platform; getMaxMtu returns it before any device version or
     * model test.
     */
    private static final int MAX_MTU_VIRTUAL = 8500;
    private static final int MAX_JUMBO_MTU = 9000;
    public static final int MAX_JUMBO_MTU_LEGACY = 9184;
    public static final int MAX_JUMBO_MTU_EXTENDED = 9198;
    /**
     * Starts at DEFAULT_MTU; setMtu stores any value without a range test, which checkMtu performs
     * separately.
     */
    private int mtu = 1500;
    public static final int MIN_MTU_LEGACY = 1400;
    public static final int DEFAULT_MIN_MTU = 1400;
    public static boolean validateInput = true;
    public static final int MIN_REDUNDANT_ID = 1;
    public static final int MAX_REDUNDANT_ID = 8;
    public static final int MIN_VNI_ID = 1;
    public static final int MAX_VNI_ID = 10000;
    public static final int MIN_SEGMENT_ID = 1;
    public static final int MAX_SEGMENT_ID = 16777215;
    public static final int MIN_TUNNEL_ID = 0;
    public static final int MAX_TUNNEL_ID = 10413;
    public static final int MIN_SWITCH_VLAN = 1;
    public static final int MAX_SWITCH_VLAN = 4070;
    public static final int DEFAULT_MAX_SWITCH_VLAN = 4070;
    public static final int MIN_POWER_WATTAGE = 4000;
    public static final int MAX_POWER_WATTAGE = 30000;
    public static final NetworkAddress MULTICAST_FIRST_ADDRESS = new NetworkAddress("224.0.0.0");
    public static final NetworkAddress MULTICAST_LAST_ADDRESS = new NetworkAddress("239.255.255.255");
    /**
     * Load-balance algorithm identifiers, listed in the same alphabetical order as the keyword
     * table in getLoadBalanceName.
     */
    public static final int LB_DST_IP = 1;
    public static final int LB_DST_IP_PORT = 2;
    public static final int LB_DST_MAC = 3;
    public static final int LB_DST_PORT = 4;
    public static final int LB_SRC_DST_IP = 5;
    public static final int LB_SRC_DST_MAC = 6;
    public static final int LB_SRC_DST_IP_PORT = 7;
    public static final int LB_SRC_DST_PORT = 8;
    public static final int LB_SRC_IP = 9;
    public static final int LB_SRC_IP_PORT = 10;
    public static final int LB_SRC_MAC = 11;
    public static final int LB_SRC_PORT = 12;
    public static final int LB_VLAN_DST_IP = 13;
    public static final int LB_VLAN_DST_IP_PORT = 14;
    public static final int LB_VLAN_ONLY = 15;
    public static final int LB_VLAN_SRC_DST_IP = 16;
    public static final int LB_VLAN_SRC_DST_IP_PORT = 17;
    public static final int LB_VLAN_SRC_IP = 18;
    public static final int LB_VLAN_SRC_IP_PORT = 19;
    public static final String REDUNDANT = "redundant";
    /**
     * Besides naming the type, its length (12 characters) is cut off the raw name by
     * getPortChannelNumber, so "port-channel5" yields "5".
     */
    public static final String PORT_CHANNEL = "port-channel";
    public static final String ETHERNET = "ethernet";
    public static final String VNI = "vni";
    public static final String TUNNEL = "Tunnel";
    public static final String VLAN = "vlan";
    public static final String SERVICE = "service";
    public static final String BVI = "bvi";
    /**
     * Indexed by getChannelMode() when the channel-group command is built: mode 0, 1 and 2 print
     * as Active, On and Passive, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] CHANNEL_MODES = {"Active", "On", "Passive"};
    public static final int MAX_PORT_CHANNEL_ID = 48;
    public static final int MAX_PORT_CHANNEL_ID_LEGACY = 45;
    public static final int MAX_BUNDLE = 8;
    public static final int MIN_ASR_GROUP = 1;
    public static final int MAX_ASR_GROUP = 32;
    public static final int DEFAULT_MAX_BUNDLE = 8;
    /**
     * The bridgeGroupId value meaning no bridge group; it is the field's initial value, and
     * generateSettingsDelta sends no "bridge-group" line for it.
     */
    public static final int NO_BRIDGE_GROUP = -1;
    public static final int MIN_INTERFACE_COUNT = 2;
    /**
     * Same counts that getMaxInterfaceCount returns as literals: 3 when restricted, 20 otherwise.
     */
    public static final int RESTRICTED_INTERFACE_COUNT = 3;
    public static final int DEFAULT_INTERFACE_COUNT = 20;
    public static final int EZVPN_INTERFACE_COUNT = 3;
    public static final int MAX_ACTIVE_MEMBERS = 8;
    private boolean shutdown;
    private boolean cxscMonitorOnly;
    public boolean selected = false;
    private boolean sfrMonitorOnly;
    public boolean displayed = false;
    private String duplex = "auto";
    private String configuredIp;
    private String macAddress = "";
    private String standbyMac = "";
    public static final boolean DEFAULT_MANAGEMENT_ONLY = false;
    /**
     * The management-only flags drive the management-only lines in generateSettingsDelta; unlike
     * most fields, their setters assign directly and do not call setModified.
     */
    private boolean managementOnly = false;
    private boolean managementOnlyIndividual = false;
    private String interfaceInfo = "";
    public static final int MAX_VSS_ID = 2;
    public static final int MAX_LACP_PORT_PRIORITY = 65535;
    public static final int MAX_LACP_PORT_PRIORITY_LEGACY = 65519;
    public static final int NO_VSS_ID = 0;
    public static final int NO_LACP_PORT_PRIORITY = -1;
    public static final int MAX_DESCRIPTION_LENGTH = 200;
    /**
     * Public CTS and security-group-tag settings read by generateInterfaceDelta and
     * generateSgtDelta; sgtValue -1 means no tag number, and the number is then left out of the
     * policy static sgt line.
     */
    public boolean ctsManual = false;
    public boolean sgtPropagate = false;
    public boolean policyStaticSgt = false;
    public int sgtValue = -1;
    public boolean sgtTrusted = false;
    /**
     * VLAN id. A negative value given to the constructor marks the interface logical unless the
     * name has a dot, and setVlanShutdown and setEnabled treat a VLAN below 0 as the case where
     * VLAN shutdown also shuts the interface itself.
     */
    private int vlanId = 0;
    /**
     * Starts empty so the equals and length calls in setSecondaryVlanText and the VLAN lines of
     * the delta code work without a null check.
     */
    private String secondaryVlanText = "";
    private List<String> pairVlans = new ArrayList<>();
    private boolean sharedVlan;
    private boolean logical;
    public static final int MIN_VLAN_ID = 1;
    public static final int VLAN_COUNT = 4096;
    public static final int DEFAULT_MONITOR_INTERVAL = 60;
    public static final int DEFAULT_MONITOR_HOLD_TIME = 60;
    /**
     * Static IPv4 address. setAddress changes it together with ipMask and rebuilds
     * protectionProfile from them; a direct write to this public field does not rebuild the
     * profile.
     */
    public IpAddress ipAddress;
    /**
     * Address obtained by a DHCP or PPPoE client, created by initSecondaryAddress;
     * getEffectiveAddress uses it only when ipAddress is null, and getAddressStrings lists it
     * after the static address.
     */
    private InterfaceIdentity dynamicAddress;
    private IpAddress standbyIp;
    public SubnetMask ipMask;
    /**
     * Helpers for IPv6 and MAC settings that hold a back reference to this interface; clone
     * replaces both with copies owned by the copy, and resetModified clears their modified state
     * along with this object's.
     */
    public Ipv6InterfaceConfig ipv6Config = new Ipv6InterfaceConfig(this);
    public MacConfig macConfig = new MacConfig(this);
    private boolean portSecurity = false;
    private int portSecurityMax = 0;
    public static final int MIN_SWITCHPORT_VLAN = 1;
    public static final int MAX_SWITCHPORT_VLAN = 4095;
    private boolean stickyMac = false;
    private boolean efficientEthernet = true;
    public NameConfig nameConfig = new NameConfig(this);
    private int broadcastLevel = 0;
    private int multicastLevel = 0;
    private int unicastLevel = 0;
    public static final int MAX_STORM_CONTROL_LEVEL = 99;
    private boolean protectedPort = false;
    /**
     * Mode code handed to SwitchInterface.modeKeyword when the switchport mode line is built; a
     * new interface is compared against the keyword "access".
     */
    private int switchportMode = 1;
    /**
     * Default 1 is also the old value assumed for a new interface when the access vlan line is
     * compared.
     */
    private int accessVlan = 1;
    /**
     * 0 means no native VLAN: a change to 0 is sent as "no switchport trunk native vlan", and 0 is
     * also the old value assumed for a new interface.
     */
    private int nativeVlan;
    private String allowedVlanText = "";
    /**
     * Starts as an empty array, not null; setAllowedVlans stores the caller's array reference
     * itself, so later writes into that array show through here.
     */
    private int[] allowedVlans = new int[0];
    /**
     * Computed in the constructor from the firewall's cluster interface mode; setClusterMember can
     * override it later.
     */
    private boolean clusterMember;
    private IpAddress virtualIp = new IpAddress("0.0.0.0");
    public static final int NO_SECURITY_LEVEL = -1;
    /**
     * -1 (NO_SECURITY_LEVEL) means no level is configured; the security-level delta passes null
     * for -1 on either side, and checkSecurityLevel accepts it.
     */
    private int securityLevel = -1;
    /**
     * Network object for the subnet of ipAddress and ipMask, rebuilt by setAddress, cleared when
     * the address is cleared, and resolved again in clone and updateReferences.
     */
    private NetworkObject protectionProfile;
    private boolean ecmpEnabled = false;
    private boolean noProxyArp = false;
    private boolean verifyReversePath = false;
    public static final boolean ENABLED = true;
    public static final boolean DISABLED = false;
    private boolean physical = true;
    private boolean virtual = false;
    private boolean webvpnEnabled;
    private boolean webvpnTlsOnly;
    private AclBinding aclBinding = new AclBinding(this);
    /**
     * Shared by all interfaces. While set, the first interface whose resetinbound or resetoutbound
     * delta hits the global case sends a single global command, clears the flag and returns false
     * so the caller stops; later interfaces then get per-interface commands.
     */
    private static boolean resetInboundGlobal = false;
    private static boolean resetOutboundGlobal = false;
    /**
     * Defaults are resetInbound false and resetOutbound true; generateResetInbound and
     * generateResetOutbound each emit a line only when the value differs from that default.
     */
    private boolean resetInbound = false;
    private boolean resetOutbound = true;
    /**
     * Both start empty; their setters ignore null, so the length and equals calls in the delta
     * code always see a non-null string.
     */
    private String backupInterface = "";
    private String forwardInterface = "";
    private boolean readOnly = false;
    /**
     * Stored as given; the getters trim and map null to "", so " pool1 " and "pool1" compare
     * unequal in the setter but read back the same.
     */
    private String clusterPool;
    private String macClusterPool;
    /**
     * Per-interface WebVPN state, rebuilt for a clone from this object's state and compared in
     * generateSettingsDelta through its own generateDelta.
     */
    private InterfaceSnapshot webvpnState;
    /**
     * VLAN recorded by saveState. getObjectKey uses it instead of vlanId, so the key of a
     * non-logical interface stays the same while vlanId is edited, and it ends in "vlan0" before
     * the first save.
     */
    private int savedVlanId;

    /**
     * Delegates with vlanId -1, which makes the interface logical unless the name contains a dot.
     */
    public FirewallInterface(AbstractDMObject parent, String name) throws ExceptionInInitializerError {
        this(parent, name, -1, null);
    }

    /**
     * No parent, so cluster membership is not computed and the interface is not registered as
     * active with any firewall.
     */
    public FirewallInterface(String name, String nameIf) throws ExceptionInInitializerError {
        this(null, name, -1, nameIf);
    }

    public FirewallInterface(AbstractDMObject parent, String name, String nameIf) throws ExceptionInInitializerError {
        this(parent, name, -1, nameIf);
    }

    /**
     * A VLAN of 0 or more makes the interface non-logical from the start.
     */
    public FirewallInterface(String name, int vlanId, String nameIf) throws ExceptionInInitializerError {
        this(null, name, vlanId, nameIf);
    }

    public FirewallInterface(AbstractDMObject parent, String name, int vlanId, String nameIf) throws ExceptionInInitializerError {
        super(parent);

        // check for void constructor
        if (name == null && vlanId <= 0 && nameIf == null) {
            // Thrown only when all three identifiers are missing: a null name, a VLAN of 0 or less
            // and a null nameIf. ExceptionInInitializerError is used here as an ordinary thrown
            // error, not from a static initializer.
            throw new ExceptionInInitializerError("cannot create empty interface object");
        }

        rawName = name;
        this.vlanId = vlanId;
        // Negative VLAN means logical; 0 or above means not logical. Example: vlanId -1 gives
        // true, vlanId 20 gives false.
        logical = (vlanId < 0);
        this.nameIf = nameIf;
        // A dot in the name overrides that: the name is split and logical is forced to false, so
        // "Ethernet0/1.5" is not logical after construction even with vlanId -1.
        int index = rawName.indexOf(".");
        if (index >= 0) {
            typeName = rawName.substring(0, index);
            numberPart = rawName.substring(index + 1, rawName.length());
            logical = false;
        }

        // Assigned here, not at its declaration; the field initializers declared further down,
        // such as dhcpClientRoute and pppoeClientGroup, have already run, because Java runs all
        // field initializers before the constructor body.
        fragmentSettings = new FragmentSettings(this);

        if (parent != null) {
            // Any non-null parent is cast to Firewall without a check, so passing another kind of
            // AbstractDMObject throws ClassCastException.
            Firewall owner = (Firewall) parent;

            // Only logical interfaces on a firewall in cluster interface mode start as cluster
            // members; sub-interfaces and interfaces with a VLAN of 0 or more do not.
            clusterMember = owner.isClusterInterfaceMode() && logical;

            // keep track of active interfaces
            owner.addActiveInterface(this);
        }

        // Assigned after the owner registration above, so anything reached from addActiveInterface
        // sees webvpnState still null.
        webvpnState = new InterfaceSnapshot(this);
    }

    /**
     * Returned by getSgtBinding; generateDelta generates its lines only when it is modified and
     * the interface is not redundant, and clone gives the copy its own instance.
     */
    private FragmentSettings fragmentSettings;

    /**
     * Has no default: getSubInterfaces returns null until setSubInterfaces is called, unlike the
     * two address-entry lists below, which their getters create on demand.
     */
    List<FirewallInterface> subInterfaces = null;
    List<AddressEntry> ipv4Entries = null;
    List<AddressEntry> ipv6Entries = null;

    public List<FirewallInterface> getSubInterfaces() {
        return subInterfaces;
    }

    public void setSubInterfaces(List<FirewallInterface> list) {
        this.subInterfaces = list;
    }

    /**
     * Creates the list on first read and returns the live list, so callers can add entries
     * directly; after setIpv4Entries(null) the next read creates a new empty list.
     */
    public List<AddressEntry> getIpv4Entries() {
        if (ipv4Entries == null) {
            ipv4Entries = new ArrayList<AddressEntry>();
        }
        return ipv4Entries;
    }

    public void setIpv4Entries(List<AddressEntry> list) {
        this.ipv4Entries = list;
    }

    public List<AddressEntry> getIpv6Entries() {
        if (ipv6Entries == null) {
            ipv6Entries = new ArrayList<AddressEntry>();
        }
        return ipv6Entries;
    }

    public void setIpv6Entries(List<AddressEntry> list) {
        this.ipv6Entries = list;
    }

    private StaticAddress staticAddress;

    /**
     * Created lazily with this interface as owner, so this getter never returns null; getIpAddress
     * relies on that when it checks the static address.
     */
    public StaticAddress getStaticAddress() {
        if (null == staticAddress) {
            staticAddress = new StaticAddress(this);
        }
        return staticAddress;
    }

    /**
     * Making the static form current clears both dynamic flags; those calls go through
     * getDhcpClient and getPppoeClient, which create empty DhcpAddress and PppoeAddress objects if
     * none exist yet.
     */
    public void setStaticAddress(StaticAddress staticAddress) {
        this.staticAddress = staticAddress;
        setDhcpAddressFlag(false);
        setPppoeAddressFlag(false);
    }

    private DhcpAddress dhcpAddress;

    public DhcpAddress getDhcpAddress() {
        if (null == dhcpAddress) {
            dhcpAddress = new DhcpAddress(this);
        }
        return dhcpAddress;
    }

    /**
     * Makes DHCP the reported form: its client flag is set and the PPPoE flag cleared. The flag is
     * set on the object just stored, because getDhcpClient reads this field.
     */
    public void setDhcpAddress(DhcpAddress dhcpAddress) {
        this.dhcpAddress = dhcpAddress;
        setDhcpAddressFlag(true);
        setPppoeAddressFlag(false);
    }

    private PppoeAddress pppoeAddress;

    public PppoeAddress getPppoeAddress() {
        if (null == pppoeAddress) {
            pppoeAddress = new PppoeAddress(this);
        }
        return pppoeAddress;
    }

    /**
     * Mirror of setDhcpAddress: the PPPoE client flag is set on the stored object and the DHCP
     * flag cleared, which may create an empty DhcpAddress.
     */
    public void setPppoeAddress(PppoeAddress pppoeAddress) {
        this.pppoeAddress = pppoeAddress;
        setPppoeAddressFlag(true);
        setDhcpAddressFlag(false);
    }

    /**
     * Reads through getDhcpAddress, so it creates the DhcpAddress on first use;
     * initSecondaryAddress and the delta code read the dhcpClientRoute field instead.
     */
    public DhcpClientRoute getDhcpClient() {
        return getDhcpAddress().getDhcpClient();
    }

    public PppoeClientGroup getPppoeClient() {
        return getPppoeAddress().getPppoeClient();
    }

    /**
     * The flag lives in the client object inside DhcpAddress rather than in a field of this class,
     * so clearAddresses discards it together with that object.
     */
    public boolean isDhcpAddress() {
        return getDhcpClient().isEnabled();
    }

    public void setDhcpAddressFlag(boolean flag) {
        getDhcpClient().setEnabled(flag);
    }

    public boolean isPppoeAddress() {
        return getPppoeClient().isEnabled();
    }

    public void setPppoeAddressFlag(boolean flag) {
        getPppoeClient().setEnabled(flag);
    }

    /**
     * Drops all three address objects; the next getter call for each builds a fresh one, so DHCP
     * and PPPoE flags held in the old objects go with them.
     */
    public void clearAddresses() {
        staticAddress = null;
        dhcpAddress = null;
        pppoeAddress = null;
    }

    /**
     * Picks the REST choice by priority: DHCP, then PPPoE, then static. Example: with both dynamic
     * flags set, the DHCP choice wins; with neither set and a static object whose address is null,
     * Choice.NONE is returned.
     */
    @JsonProperty("ipAddress")
    @ChoiceField(kinds = {ObjectKind.INTF_IPADDRESS_STATIC, ObjectKind.INTF_IPADDRESS_DHCP, ObjectKind.INTF_IPADDRESS_PPPOE})
    public Choice getIpAddress() {
        if (isDhcpAddress()) {
            return new Choice(ObjectKind.INTF_IPADDRESS_DHCP, getDhcpAddress());
        } else if (isPppoeAddress()) {
            return new Choice(ObjectKind.INTF_IPADDRESS_PPPOE, getPppoeAddress());
        } else {
            if (getStaticAddress().getAddress() != null) {
                return new Choice(ObjectKind.INTF_IPADDRESS_STATIC, getStaticAddress());
            } else {
                return Choice.NONE;
            }
        }
    }

    /**
     * Dispatches on the choice kind and casts the value without checking, so the value must match
     * its kind. Any other kind, such as the empty choice, clears the static address and mask and
     * turns both dynamic flags off while keeping the objects.
     */
    @JsonProperty("ipAddress")
    @ChoiceField(kinds = {ObjectKind.INTF_IPADDRESS_STATIC, ObjectKind.INTF_IPADDRESS_DHCP, ObjectKind.INTF_IPADDRESS_PPPOE})
    public void setIpAddress(Choice choice) {
        if (choice.getKind() == ObjectKind.INTF_IPADDRESS_STATIC) {
            StaticAddress obj = (StaticAddress) choice.getValue();
            setStaticAddress(obj);
        } else if (choice.getKind() == ObjectKind.INTF_IPADDRESS_DHCP) {
            DhcpAddress obj = (DhcpAddress) choice.getValue();
            setDhcpAddress(obj);
        } else if (choice.getKind() == ObjectKind.INTF_IPADDRESS_PPPOE) {
            PppoeAddress obj = (PppoeAddress) choice.getValue();
            setPppoeAddress(obj);
        } else {
            getStaticAddress().setAddress(null);
            getStaticAddress().setMask(null);
            setDhcpAddressFlag(false);
            setPppoeAddressFlag(false);
        }
    }

    /**
     * Returns the FragmentSettings object created in the constructor.
     */
    public FragmentSettings getSgtBinding() {
        return fragmentSettings;
    }

    /**
     * get the IP address of the interface.
     * Falls back to the dynamically obtained address when no static
     * address is set. When neither is set, null will be returned.
     *
     * @return ip address or null.
     */
    public IpAddress getEffectiveAddress() {
        // dynamicAddress is returned through the IpAddress return type, so InterfaceIdentity has
        // to be an IpAddress subtype for this to compile.
        if (ipAddress != null) {
            return ipAddress;
        }
        else if (dynamicAddress != null) {
            return dynamicAddress;
        }
        else {
            return null;
        }
    }

    /**
     * Collects every address as text in a fixed order: static IPv4, then the dynamic address, then
     * each IPv6 address in the order the IPv6 address set yields them. With no addresses the
     * result is an empty list, not null.
     */
    public ArrayList<String> getAddressStrings() {
        ArrayList<String> values = new ArrayList<String>();
        if (ipAddress != null) {
            values.add(ipAddress.toString());
        }
        if (dynamicAddress != null) {
            values.add(dynamicAddress.toString());
        }
        if (ipv6Config.hasConfiguration()) {
            for (Ipv6InterfaceAddress address : ipv6Config.getAddressSet()) {
                values.add(address.getAddress().toString());
            }
        }
        return values;
    }

    /**
     * get the network IP (host address bits cleared) for the address.
     * @param mask mask to use.
     * @return network ip or null if no address.
     */
    public IpAddress resolveAddress(SubnetMask mask) {
        // Works on the effective address, so a DHCP or PPPoE address is used when no static
        // address is set; a null result means no address at all.
        IpAddress networkIp = null;
        IpAddress addr = getEffectiveAddress();
        if (addr != null) {
            networkIp = addr.networkAddress(mask);
        }

        return networkIp;
    }

    /**
     * get the IP address of the standby interface.
     *
     * @return ip address or null.
     */
    public IpAddress getStandbyAddress() {
        return standbyIp;
    }

    /**
     * set the IP address of the standby interface.
     *
     * @param standbyIp ip address or null.
     */
    public void setStandbyAddress(IpAddress standbyIp) {
        this.standbyIp = standbyIp;
    }

    /**
     * does this interface belong to a cluster?
     *
     * @return true if part of a cluster.
     */
    public boolean isClusterMember() {
        return clusterMember;
    }

    /**
     * set the flag to enable/disable cluster membership.
     *
     * @param enable true to set it.
     */
    public void setClusterMember(boolean enable) {
        clusterMember = enable;
    }

    /**
     * test to see if port security is on or off.
     *
     * @return true if on.
     */
    public boolean isPortSecurity() {
        return portSecurity;
    }

    /**
     * turn on/off port security.
     *
     * @param flag true to enable, false to disable.
     */
    public void setPortSecurity(boolean flag) {
        // Like most setters below, assigns and calls setModified only when the value changes, so
        // setting the current value again does not mark the interface modified.
        if (portSecurity != flag) {
            portSecurity = flag;
            setModified();
        }
    }

    /**
     * get the Maximum number of secure MAC addresses.
     *
     * @return the configured Maximum number of secure MAC addresses.
     */
    public int getPortSecurityMax() {
        return portSecurityMax;
    }

    /**
     * set the maximum number of secure MAC addresses.
     *
     * @param level the new maximum.
     */
    public void setPortSecurityMax(int level) {
        if (portSecurityMax != level) {
            portSecurityMax = level;
            setModified();
        }
    }

    /**
     * get the storm control level for broadcast traffic.
     *
     * @return broadcast level.
     */
    public int getMtuBroadcast() {
        return broadcastLevel;
    }

    /**
     * set the storm control level for the broadcast traffic.
     *
     * @param level new value for the broadcast level.
     */
    public void setBroadcastLevel(int level) {
        if (broadcastLevel != level) {
            broadcastLevel = level;
            setModified();
        }
    }

    /**
     * get the storm control level for multicast traffic.
     *
     * @return multicast level.
     */
    public int getMulticastLevel() {
        return multicastLevel;
    }

    /**
     * set the storm control level for the multicast traffic.
     *
     * @param level new value for the multicast level.
     */
    public void setMulticastLevel(int level) {
        if (multicastLevel != level) {
            multicastLevel = level;
            setModified();
        }
    }

    /**
     * get the storm control level for unicast traffic; 0 means disabled.
     *
     * @return unicast level.
     */
    public int getUnicastLevel() {
        return unicastLevel;
    }

    /**
     * set the storm control level for the unicast traffic; 0 means disabled.
     *
     * @param level new value for the unicast level.
     */
    public void setUnicastLevel(int level) {
        if (unicastLevel != level) {
            unicastLevel = level;
            setModified();
        }
    }

    /**
     * test to get the state of sticky mac address.
     *
     * @return true if sticky MAC addresses are enabled.
     */
    public boolean isStickyMac() {
        return stickyMac;
    }

    /**
     * set the state of the sticky MAC addresses.
     *
     * @param flag true to enable them.
     */
    public void setStickyMac(boolean flag) {
        if (stickyMac != flag) {
            stickyMac = flag;
            setModified();
        }
    }

    /**
     * test to get the state of power efficient ethernet.
     *
     * @return true if this is enabled
     */
    public boolean isEfficientEthernet() {
        return efficientEthernet;
    }

    /**
     * set the state of power efficient ethernet.
     *
     * @param flag true to enable it
     */
    public void setEfficientEthernet(boolean flag) {
        if (efficientEthernet != flag) {
            efficientEthernet = flag;
            setModified();
        }
    }

    /**
     * test to see if this port is marked as a protected port.
     *
     * @return true if protected
     */
    public boolean isProtectedPort() {
        return protectedPort;
    }

    /**
     * sets the state of the protected port.
     *
     * @param flag true to enable it
     */
    public void setProtectedPort(boolean flag) {
        if (protectedPort != flag) {
            protectedPort = flag;
            setModified();
        }
    }

    /**
     * gets the current mode for this port when in switch mode.
     *
     * @return switchport mode
     */
    public int getSwitchportMode() {
        return switchportMode;
    }

    /**
     * sets the mode for this port when in switch mode.
     *
     * @param mode switchport mode
     */
    public void setSwitchportMode(int mode) {
        if (switchportMode != mode) {
            switchportMode = mode;
            setModified();
        }
    }

    /**
     * get the VLAN to use for access mode ports.
     *
     * @return access vlan
     */
    public int getAccessVlan() {
        return accessVlan;
    }

    /**
     * set the VLAN value for access mode ports.
     *
     * @param vlan access vlan
     */
    public void setAccessVlan(int vlan) {
        if (accessVlan != vlan) {
            accessVlan = vlan;
            setModified();
        }
    }

    /**
     * get the VLAN native value
     *
     * @return native vlan
     */
    public int getNativeVlan() {
        return nativeVlan;
    }

    /**
     * set the VLAN native value
     *
     * @param vlan native vlan
     */
    public void setNativeVlan(int vlan) {
        if (nativeVlan != vlan) {
            nativeVlan = vlan;
            setModified();
        }
    }

    /**
     * get the allowed VLAN text for trunked mode ports.
     *
     * @return allowed vlan text
     */
    public String getAllowedVlanText() {
        return allowedVlanText;
    }

    /**
     * set the allowed VLANs for trunked mode ports from "-" separated text.
     *
     * @param allowedVlanText "-" separated list of vlan ids
     */
    public void setAllowedVlanText(String allowedVlanText) {
        // Splits on "-" and parses each token, so "10-20-30" gives the three VLANs 10, 20 and 30,
        // not a range. An empty string gives an empty array; a non-numeric token throws
        // NumberFormatException before the stored array changes.
        StringTokenizer strtok = new StringTokenizer(allowedVlanText, "-");
        int[] newAllowedVlans = new int[strtok.countTokens()];
        int i = 0;
        while (strtok.hasMoreElements()) {
            String vlan = strtok.nextToken();
            if (vlan != null) {
                newAllowedVlans[i++] = Integer.parseInt(vlan);
            }
        }
        setAllowedVlans(newAllowedVlans);
    }

    /**
     * get array of allowed VLANs.
     */
    public int[] getAllowedVlans() {
        return allowedVlans;
    }

    /**
     * set the allowed list of VLAN Ids
     */
    public void setAllowedVlans(int[] newAllowedVlans) {
        // Compares contents with Arrays.equals, so an array with the same values does not mark the
        // object modified; a different array is stored as the very reference the caller passed.
        if (!Arrays.equals(allowedVlans, newAllowedVlans)) {
            allowedVlans = newAllowedVlans;
            setModified();
        }
    }

    /**
     * Builds "vlan " followed by the ids separated by spaces, skipping entries equal to -1.
     * Example: {10, 20} gives "vlan 10 20"; an empty array gives just "vlan " (five characters),
     * which generateSettingsDelta tests with length() > 5.
     */
    public String formatVlanList(int[] list) {
        int len = list.length;
        String ret = "vlan ";
        for (int i = 0; i < len; i++) {
            int vlan = list[i];
            if (-1 != vlan) {
                ret += Integer.toString(vlan);
                if (i != (len - 1)) {
                    ret += " ";
                }
            }
        }
        return ret;
    }

    /**
     * get the allowed VLAN text from the allowed vlan array;
     * the values are separated by "-".
     */
    public String formatAllowedVlans() {
        // Inverse of setAllowedVlanText: {10, 20, 30} becomes "10-20-30", skipping -1 entries, and
        // a null array gives an empty string.
        String ret = "";
        if (null != getAllowedVlans()) {
            int len = getAllowedVlans().length;
            for (int i = 0; i < len; i++) {
                int vlan = getAllowedVlans()[i];
                if (-1 != vlan) {
                    ret += Integer.toString(vlan);
                    if (i != (len - 1)) {
                        ret += "-";
                    }
                }
            }
        }
        return ret;
    }

    /**
     * set the physical state of the port.
     *
     * @param state true if physical port is supported
     */
    public void setPhysical(boolean state) {
        // Plain assignment with no setModified call, unlike the switch and storm-control setters
        // above.
        physical = state;
    }

    /**
     * get the physical state of the port.
     *
     * @return true if physical port is supported
     */
    public boolean isPhysical() {
        return physical;
    }

    /**
     * set the virtual state of the port.
     *
     * @param state true if virtual port is supported
     */
    public void setVirtual(boolean state) {
        virtual = state;
    }

    /**
     * get the virtual state for this port.
     *
     * @return true if virtual port is supported
     */
    public boolean isVirtual() {
        return virtual;
    }

    /**
     * get the subnet mask for this interface.
     *
     * @return the subnet mask
     */
    public SubnetMask getIpMask() {
        // Returns SubnetMask.NONE instead of null, so callers can print or compare the mask
        // without a null check; the ipMask field itself may still be null.
        if (ipMask != null) {
            return ipMask;
        } else {
            return SubnetMask.NONE;
        }
    }

    /**
     * change the state of the interface to be either logical
     * or physical.
     *
     * @param flag true if the interface is to be a logical interface.
     */
    public void setLogical(boolean flag) {
        // Changes only the flag; typeName and numberPart from the constructor stay as they were.
        if (logical != flag) {
            logical = flag;
            setModified();
        }
    }

    /**
     * set cluster ip pool.
     *
     * @param pool value to set the cluster ip pool
     */
    public void setClusterPool(String pool) {
        // Uses equalsNullable, so null is a valid value and a change between null and a pool name
        // still marks the interface modified.
        if (!equalsNullable(clusterPool, pool)) {
            clusterPool = pool;
            setModified();
        }
    }

    /**
     * get the cluster ip pool
     *
     * @return pool if configured
     */
    public String getClusterPool() {
        return (clusterPool == null ? "" : clusterPool.trim());
    }

    /**
     * set mac address cluster pool.
     *
     * @param pool value to set the mac address cluster pool
     */
    public void setMacClusterPool(String pool) {
        if (!equalsNullable(macClusterPool, pool)) {
            macClusterPool = pool;
            setModified();
        }
    }

    /**
     * get the mac address cluster pool
     *
     * @return pool if configured
     */
    public String getMacClusterPool() {
        return (macClusterPool == null ? "" : macClusterPool.trim());
    }

    public AclBinding getAclBinding() {
        return aclBinding;
    }

    /**
     * Points the new binding back at this interface so its owner reference matches; a null binding
     * throws NullPointerException here.
     */
    public void setAclBinding(AclBinding binding) {
        aclBinding = binding;
        aclBinding.setInterface(this);
    }

    /**
     * test to see if this is a logical interface.
     *
     * @return true if this is a logical interface.
     */
    @Override
    public boolean isLogical() {
        return logical;
    }

    /**
     * test to see if this is a physical interface.
     *
     * @return true if this is a physical interface.
     */
    public boolean isPhysicalInterface() {
        return !isLogical();
    }

    /**
     * Service modules allow configuration of every interface; otherwise the switch platform allows
     * none, and other platforms allow only non-logical interfaces. The order matters: a service
     * module on the switch platform still returns true. Needs an owning firewall.
     */
    public boolean isConfigurable() {
        Firewall firewall = getFirewall();
        if (firewall.isServiceModule()) {
            return true;
        }
        if (firewall.getPlatformType() == Firewall.PLATFORM_SWITCH) {
            return false;
        }
        return !isLogical();
    }

    /**
     * get the VLAN value.
     *
     * @return VLAN value
     */
    @Override
    public int getVlanId() {
        return vlanId;
    }

    /**
     * set the VLAN value.
     *
     * @param v VLAN value
     */
    @Override
    public void setVlanId(int v) {
        // Setting any VLAN, even the current one, clears the logical flag, and that change alone
        // does not call setModified.
        logical = false;

        if (vlanId != v) {
            vlanId = v;
            setModified();
        }
    }

    /**
     * set the secondary VLAN text
     *
     * @param vlanIdsecondary secondary VLAN text
     */
    @Override
    public void setSecondaryVlanText(String vlanIdsecondary) {
        // Like setVlanId, clears the logical flag whether or not the text changes.
        logical = false;

        if (!secondaryVlanText.equals(vlanIdsecondary)) {
            secondaryVlanText = vlanIdsecondary;
            setModified();
        }
    }

    public boolean isSharedVlan() {
        return sharedVlan;
    }

    public void setSharedVlan(boolean flag) {
        if (sharedVlan != flag) {
            sharedVlan = flag;
            setModified();
        }
    }

    /**
     * get the secondary VLAN text
     *
     * @return secondary VLAN text
     */
    public String getSecondaryVlanText() {
        return secondaryVlanText;
    }

    /**
     * Stores the list reference as given, with no setModified call.
     */
    public void setPairVlans(List pairVlans) {
        this.pairVlans = pairVlans;
    }

    @Override
    public List<String> getPairVlans() {
        return pairVlans;
    }

    /**
     * test to see if this interface should belong to the bridge group
     * by default.
     */
    @Override
    public boolean isBridgeGroupDefault() {
        return bridgeGroupDefault;
    }

    /**
     * set whether this interface should belong to the bridge group
     * by default.
     */
    @Override
    public void setBridgeGroupDefault(boolean value) {
        if (bridgeGroupDefault != value) {
            bridgeGroupDefault = value;
            setModified();
        }
    }

    /**
     * set the new address and mask for the interface.
     *
     * @param newAddr the new ip address
     * @param newMask new network mask
     */
    public void setAddress(IpAddress newAddr, SubnetMask newMask) {
        // no change, no operation
        if (equalsNullable(ipAddress, newAddr) &&
            equalsNullable(ipMask, newMask)) {
            return;
        }
        // Reached when either the address or the mask differs; the object is marked modified
        // before the fields are replaced.
        setModified();

        ipAddress = newAddr;
        ipMask = newMask;

        // no address, clear this value
        if (newAddr == null) {
            // With no address the protection profile is dropped, but the new mask is still stored.
            protectionProfile = null;
            return;
        }
        // always change the protected network address whenever
        // the interface is changed
        NetworkAddress network = new NetworkAddress(new NetworkAddress(newAddr), new NetworkMask(newMask));
        NetworkObject obj = new NetworkObject(network, new NetworkMask(newMask));
        Firewall fire = getFirewall();
        if (fire != null) {
            // With an owning firewall, the object is replaced by what the firewall's network
            // object table returns for it, so an equal object already in the table can be reused
            // instead of the new one.
            obj = fire.getNetworkObjectTable().intern(obj);
        }
        // The profile is the resolved form of that object; both it and the table object are
        // renamed when nameIf is set, for example "inside" gives "inside-network", and with a null
        // nameIf neither is renamed here.
        protectionProfile = obj.resolve();
        if (nameIf != null) {
            obj.setName(nameIf + "-network");
            protectionProfile.setName(nameIf + "-network");
        }
    }

    private IpAddress primaryIp;
    private SubnetMask primaryMask;

    public IpAddress getPrimaryIp() {
        return primaryIp;
    }

    public SubnetMask getPrimaryMask() {
        return primaryMask;
    }

    /**
     * Stores the primary address and mask without calling setModified, so changing them alone does
     * not mark the interface for delta generation.
     */
    public void setPrimaryIp(IpAddress ip, SubnetMask mask) {
        if (!equalsNullable(primaryIp, ip) ||
            !equalsNullable(primaryMask, mask))
        {
            primaryIp = ip;
            primaryMask = mask;
        }
    }

    /**
     * Creates dynamicAddress only when the dhcpClientRoute or pppoeClientGroup field is enabled;
     * otherwise an existing dynamicAddress is left as it was.
     */
    public void initSecondaryAddress()
    {
        if (dhcpClientRoute.isEnabled() || pppoeClientGroup.isEnabled()) {
            dynamicAddress = new InterfaceIdentity(this);
        }
    }

    /**
     * Returns the protection profile.
     *
     * @return protection profile
     */
    public NetworkObject getProtectionProfile() {
        return protectionProfile;
    }

    /**
     * Reads the pppoeClientGroup field directly, whereas isPppoeAddress goes through the
     * PppoeAddress object.
     */
    public boolean isPppoeClient() {
        return pppoeClientGroup.isEnabled();
    }

    public boolean isDhcpClient() {
        return (dhcpClientRoute.isEnabled());
    }

    /**
     * Changes the enabled flag of the dhcpClientRoute field and marks this interface modified only
     * when the flag changes.
     */
    public void setDhcpClient(boolean flag) {
        if (dhcpClientRoute.isEnabled() != flag) {
            dhcpClientRoute.setEnabled(flag);
            setModified();
        }
    }

    /**
     * Same as setPppoeClientFlag.
     */
    public void setPppoeClient(boolean flag) {
        setPppoeClientFlag(flag);
    }

    public void setPppoeClientFlag(boolean flag) {
        if (pppoeClientGroup.isEnabled() != flag) {
            pppoeClientGroup.setEnabled(flag);
            setModified();
        }
    }

    public IpAddress getVirtualIp() {
        return virtualIp;
    }

    public void setVirtualIp(IpAddress addr) {
        if (!equalsNullable(virtualIp, addr)) {
            virtualIp = addr;
            setModified();
        }
    }

    @Override
    public void setDuplex(String text) {
        if (!equalsNullable(duplex, text)) {
            duplex = text;
            setModified();
        }
    }

    @Override
    public String getDuplex() {
        return duplex;
    }

    /**
     * Direct assignment without setModified.
     */
    public void setManagementOnly(boolean value) {
        managementOnly = value;
    }

    public boolean isManagementOnly() {
        return managementOnly;
    }

    public void setManagementOnlyIndividual(boolean value) {
        managementOnlyIndividual = value;
    }

    /**
     * test to see if this is an individual management-only interface.
     *
     * @return whether this is an individual management interface.
     */
    public boolean isManagementOnlyIndividual() {
        return managementOnlyIndividual;
    }

    public void setInterfaceInfo(String value) {
        interfaceInfo = value;
    }

    public String getInterfaceInfo() {
        return interfaceInfo;
    }

    public void setMacAddress(String mac) {
        macAddress = mac;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setStandbyMac(String mac) {
        standbyMac = mac;
    }

    public String getStandbyMac() {
        return standbyMac;
    }

    @Override
    public void setConfiguredIp(String ip) {
        configuredIp = ip;
    }

    @Override
    public String getConfiguredIp() {
        return configuredIp;
    }

    public void setCtsManual(boolean cts) {
        ctsManual = cts;
    }

    public boolean isCtsManual() {
        return ctsManual;
    }

    public void setSgtPropagate(boolean cts) {
        sgtPropagate = cts;
    }

    public boolean isSgtPropagate() {
        return sgtPropagate;
    }

    public void setPolicyStaticSgt(boolean sgt) {
        policyStaticSgt = sgt;
    }

    public boolean isPolicyStaticSgt() {
        return policyStaticSgt;
    }

    public void setSgtTrusted(boolean value) {
        sgtTrusted = value;
    }

    public boolean isSgtTrusted() {
        return sgtTrusted;
    }

    public void setSgtValue(int value) {
        sgtValue = value;
    }

    public int getSgtValue() {
        return sgtValue;
    }

    /**
     * get the speed (string) associated with this port.
     *
     * @return speed as a string
     */
    @Override
    public String getSpeed() {
        // -1 maps to an empty string; any other index reads SPEED_NAMES directly.
        return (speedIndex != -1) ? SPEED_NAMES[speedIndex] : "";
    }

    @Override
    public void setSpeed(String speed) {
        // Lower-cases only for this comparison: "NoNegotiate" in any case becomes "1000
        // nonegotiate". Every other text must match a SPEED_NAMES entry exactly, case included, or
        // the index becomes -1 and getSpeed returns "". A null speed throws NullPointerException.
        if (speed.toLowerCase().equals("nonegotiate")) {
            speed = "1000 nonegotiate";
        }
        setSpeedIndex(speedIndexOf(speed));
    }

    /**
     * set the speed using the index of the speed in SPEED_NAMES.
     */
    public void setSpeedIndex(int newSpeedIndex) {
        // Stores the index without a range test; getSpeed indexes SPEED_NAMES with any value other
        // than -1.
        if (speedIndex != newSpeedIndex) {
            speedIndex = newSpeedIndex;
            setModified();
        }
    }

    /**
     * Get the index in SPEED_NAMES of a speed, or -1 if unknown.
     */
    public static int speedIndexOf(String speed) {
        // Linear exact-match search; it also runs from the speedIndex field initializer with
        // "auto", so SPEED_NAMES must already be set up when an instance is created.
        for (int i = 0; i < SPEED_NAMES.length; i++) {
            if (speed.equals(SPEED_NAMES[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Asks the firewall's interface map for the IKEv1 state of this interface's nameIf, so the
     * answer follows the name rather than anything stored here; the interface needs an owning
     * firewall.
     */
    public boolean isIkeEnabled() {
        return getFirewall().getCommandRegistry().getInterfaceMap().isIkev1Enabled(getNameIf());
    }

    /**
     * Enables the interface in the firewall's interface map under nameIf; setIkeEnabled below sets
     * the state to a given value instead.
     */
    public void enableIke() {
        getFirewall().getCommandRegistry().getInterfaceMap().enableInterface(getNameIf(), true);
    }

    public void setIkeEnabled(boolean value) {
        getFirewall().getCommandRegistry().getInterfaceMap().setInterfaceState(getNameIf(), value);
    }

    public boolean isEcmpEnabled() {
        return ecmpEnabled;
    }

    public void setEcmpEnabled(boolean ecmp) {
        if (ecmpEnabled != ecmp) {
            ecmpEnabled = ecmp;
            setModified();
        }
    }

    public boolean isVerifyReversePath() {
        return verifyReversePath;
    }

    public void setVerifyReversePath(boolean verify) {
        if (verifyReversePath != verify) {
            verifyReversePath = verify;
            setModified();
        }
    }

    public boolean isNoProxyArp() {
        return noProxyArp;
    }

    public void setNoProxyArp(boolean flag) {
        if (flag != noProxyArp) {
            noProxyArp = flag;
            setModified();
        }
    }

    public int getMtu() {
        return mtu;
    }

    /**
     * set the new MTU level.
     *
     * @param level new MTU level.
     */
    public void setMtu(int level) {
        // No range test here; checkMtu is the separate validation step for a value before it is
        // stored.
        if (mtu != level) {
            mtu = level;
            setModified();
        }
    }

    /**
     * Updates vlanShutdown and, for an interface with a negative VLAN, copies the same value into
     * shutdown; each field that changes calls setModified, so one call can mark the object
     * modified twice.
     */
    public void setVlanShutdown(boolean active) {
        if (vlanShutdown != active) {
            vlanShutdown = active;
            setModified();
        }

        if ((vlanId < 0) && (shutdown != active)) {
            shutdown = active;
            setModified();
        }
    }

    @Override
    public void setShutdown(boolean active) {
        if (shutdown != active) {
            shutdown = active;
            setModified();
        }
    }

    public boolean isVlanShutdown() {
        // A non-logical interface reports false even if vlanShutdown was set.
        if (isLogical()) return vlanShutdown;
        else return false;
    }

    /**
     * True if either the VLAN or the interface itself is shut down; isEnabled is its exact
     * negation.
     */
    public boolean isShutdown() {
        return (isVlanShutdown() || shutdown);
    }

    public boolean isCxscMonitorOnly() {
        return cxscMonitorOnly;
    }

    public void setCxscMonitorOnly(boolean flag) {
        if (cxscMonitorOnly != flag) {
            cxscMonitorOnly = flag;
            setModified();
        }
    }

    public boolean isSfrMonitorOnly() {
        return sfrMonitorOnly;
    }

    public void setSfrMonitorOnly(boolean sfr) {
        if (sfrMonitorOnly != sfr) {
            sfrMonitorOnly = sfr;
            setModified();
        }
    }

    /**
     * turn the interface on or off.
     *
     * @param value true to turn it on.
     */
    public void setEnabled(boolean value) {
        // Enabling while the VLAN is shut down clears VLAN shutdown on the port the firewall finds
        // by this raw name, which may be this object or another with the same name. Disabling an
        // interface with a negative VLAN also sets VLAN shutdown. Finally shutdown is set to the
        // opposite of value. Example: setEnabled(false) with vlanId -1 leaves vlanShutdown and
        // shutdown both true.
        if (value && isVlanShutdown()) {
            getFirewall().findPort(rawName).setVlanShutdown(false);
        } else if (!value && (vlanId < 0)) {
            setVlanShutdown(true);
        }

        setShutdown(!value);
    }

    /**
     * test whether the interface is on.
     *
     * @return true if it is on.
     */
    public boolean isEnabled() {
        return (!isVlanShutdown() && !shutdown);
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * set a new security level for the interface.
     *
     * @param level the new security level from 0 to 100
     */
    public void setSecurityLevel(int level) {
        // Unlike changeSecurityLevel, leaves the firewall's port order untouched and does not need
        // an owning firewall.
        if (securityLevel == level) return;

        securityLevel = level;
        setModified();
    }

    /**
     * set a new security level for the interface and re-sort the
     * interfaces of the firewall.
     *
     * @param level the new security level from 0 to 100
     */
    @Override
    public void changeSecurityLevel(int level) {
        if (securityLevel == level) {
            return;
        }

        securityLevel = level;
        setModified();
        // Asks the owning firewall to re-sort its ports after the new level is stored and marked.
        getFirewall().sortPorts();
    }

    public static String checkSecurityLevel(int level, String status, boolean isCreation) {
        // -1 means no level and is accepted, as is any value from 0 to 100 inclusive; anything
        // else, such as 101 or -5, returns the error message.
        if (level == -1) {
            return null;
        }
        if (level >= 0 && level <= 100) {
            if (isCreation) {
                return null;
            }
            return null;
        }
        return "The security level must be between 0 and 100.";
    }

    private boolean speedLocked = false;

    public void setSpeedLocked(boolean state) {
        if (speedLocked != state) {
            speedLocked = state;
            setModified();
        }
    }

    public boolean isSpeedLocked() {
        return speedLocked;
    }

    private int segmentId;

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segId) {
        if (segmentId != segId) {
            segmentId = segId;
            setModified();
        }
    }

    private int vtepNve;

    public int getVtepNve() {
        return vtepNve;
    }

    public void setVtepNve(int value) {
        if (vtepNve != value) {
            vtepNve = value;
            setModified();
        }
    }

    private boolean nveOnly;

    public boolean isNveOnly() {
        return nveOnly;
    }

    public void setNveOnly(boolean value) {
        if (nveOnly != value) {
            nveOnly = value;
            setModified();
        }
    }

    private String peerMcastGroup;
    private String mcastGroup;

    public String getMcastGroup() {
        return mcastGroup;
    }

    public void setMcastGroup(String grp) {
        if (!equalsNullable(mcastGroup, grp)) {
            mcastGroup = grp;
            setModified();
        }
    }

    public String getPeerMcastGroup() {
        return peerMcastGroup;
    }

    public void setPeerMcastGroup(String grp) {
        if (!equalsNullable(peerMcastGroup, grp)) {
            peerMcastGroup = grp;
            setModified();
        }
    }

    private boolean powerInlineAuto = false;

    public boolean isPowerInlineAuto() {
        return powerInlineAuto;
    }

    public void setPowerInlineAuto(boolean flag) {
        if (powerInlineAuto != flag) {
            powerInlineAuto = flag;
            setModified();
        }
    }

    private boolean powerInlineNever = false;

    public boolean isPowerInlineNever() {
        return powerInlineNever;
    }

    public void setPowerInlineNever(boolean flag) {
        if (powerInlineNever != flag) {
            powerInlineNever = flag;
            setModified();
        }
    }

    private int powerWattage = 0;

    public int getPowerWattage() {
        return powerWattage;
    }

    public void setPowerWattage(int w) {
        if (powerWattage != w) {
            powerWattage = w;
            setModified();
        }
    }

    /**
     * Verify if the security level set is valid compared to other interfaces
     *
     * @return false if the security level is not valid
     */
    public boolean isSecurityLevelValid() {
        // Takes the lowest security level among the other interfaces, those with a different
        // nameIf, starting from 100. Example: others at 50 and 100 give 50, so this interface at
        // 30 is valid and at 70 is not.
        Firewall owner = getFirewall();
        int maxLevelSoFar = 100;
        FirewallInterface[] allports = owner.getInterfaces();

        for (int i = 0; i < allports.length; i++) {
            if (!allports[i].getNameIf().equals(nameIf) && allports[i].getSecurityLevel() < maxLevelSoFar) {
                maxLevelSoFar = allports[i].getSecurityLevel();
            }
        }

        if (securityLevel < maxLevelSoFar) {
            return true;
        } else if (securityLevel == maxLevelSoFar && !owner.isSameSecurityInterPermitted()) {
            return true;
        }

        return false;
    }

    private boolean mfibForwarding = true;

    public boolean isMfibForwarding() {
        return mfibForwarding;
    }

    public void setMfibForwarding(boolean value) {
        if (value != mfibForwarding) {
            mfibForwarding = value;
            setModified();
        }
    }

    public static String checkVlanId(int value) {
        // Accepts 1 through 4094 inclusive and returns null; any other value returns the error
        // message.
        if (value >= 1 && value <= 4094) {
            return null;
        }
        return "VLAN ID must be between 1 and 4094.";
    }

    public static String checkSecondaryVlanId(int value) {
        // Accepts 1 through 4090 inclusive and returns null; any other value returns the error
        // message.
        if (value >= 1 && value <= 4090) {
            return null;
        }
        return "Secondary VLAN ID must be between 1 and 4090.";
    }

    /**
     * check if the MTU value is valid for the interface. Checks the range
     * allowed by the current firewall, the minimum for IKE enabled
     * interfaces and the IPv6 minimum MTU.
     *
     * @param intf the interface, may be null
     * @param value The MTU value that is to be validated
     */
    public static String checkMtu(FirewallInterface intf, int value) {
        // Checks run in order and the first failure is returned: platform range, then the IKE
        // floor of 256, then the IPv6 floor of 1280 when the interface has IPv6 configuration.
        // Example: on a virtual platform (300 to 8500), 1000 on an interface with IPv6 configured
        // passes the range check and fails with the IPv6 message. With a null intf only the range
        // check applies.
        if ((value < getMinMtu()) || (value > getMaxMtu())) {
            return "MTU must be between " + getMinMtu() + " and " + getMaxMtu() + ".";
        }
        if (hasIkeEnabled(intf) && value < IKE_MIN_MTU) {
            return "MTU cannot be less than 256 for IKE enabled interfaces.";
        }
        // checks if the mtu set is not less than ipv6 minimum mtu
        if (intf != null && intf.ipv6Config.hasConfiguration() && (value < IPV6_MIN_MTU)) {
            return "Minimum IPv6 MTU is 1280.";
        }

        return null;
    }

    private static boolean hasIkeEnabled(FirewallInterface intf) {
        // Uses the firewall singleton rather than intf's owner. True if either IKEv1 or IKEv2 is
        // enabled for intf's nameIf; a null map, interface or nameIf gives false.
        InterfaceMap ifMap = Firewall.getInstance().getCommandRegistry().getInterfaceMap();
        if (ifMap != null && intf != null && intf.getNameIf() != null) {
            return (ifMap.isIkev1Enabled(intf.getNameIf()) || ifMap.isIkev2Enabled(intf.getNameIf()));
        }
        return false;
    }

    /**
     * ASR group 0 means none; generateSettingsDelta sends an asr-group line only for a positive
     * value that differs from the old copy.
     */
    private int asrGroup = 0;

    public void setAsrGroup(int id) {
        if (asrGroup != id) {
            asrGroup = id;
            setModified();
        }
    }

    public int getAsrGroup() {
        return asrGroup;
    }

    /**
     * Starts at NO_BRIDGE_GROUP (-1); this numeric id is handled under a different feature code
     * from the string form returned by getBridgeGroup.
     */
    private int bridgeGroupId = -1;

    public void setBridgeGroupId(int id) {
        if (bridgeGroupId != id) {
            bridgeGroupId = id;
            setModified();
        }
    }

    public int getBridgeGroupId() {
        return bridgeGroupId;
    }

    public static String checkRetryCount(int retry) {
        // Accepts 4 through 16 inclusive; the error text keeps its leading and trailing spaces.
        if (retry >= 4 && retry <= 16) {
            return null;
        }
        return " The Retry Count should be between 4 and 16. ";
    }

    // VPN3K FLAGS
    private boolean dhcpRelayTrusted = false;
    /**
     * The mail-proxy flags are compared with false for a new interface, while the DHCP relay flags
     * are compared in generateDelta only when an old copy exists.
     */
    private boolean dhcpRelaySetRoute = false;
    private boolean dhcpRelayEnable = false;
    private boolean ipv6DhcpRelayEnable;
    private boolean pop3sEnabled;
    private boolean imap4sEnabled;
    private boolean smtpsEnabled;
    private boolean ikev2ClientServices = false;
    private boolean ikev2Enabled = false;
    /**
     * Port for IKEv2 client services, 0 when unset; the plain client-services line in
     * generateSettingsDelta is sent only when it is 443 and nameIf is set.
     */
    private int ikev2Port = 0;

    public boolean isDhcpRelayTrusted() {
        return dhcpRelayTrusted;
    }

    public void setDhcpRelayTrusted(boolean flag) {
        if (dhcpRelayTrusted != flag) {
            dhcpRelayTrusted = flag;
            setModified();
        }
    }

    /**
     * @return whether dhcprelay is enabled or not
     */
    public boolean isDhcpRelayEnabled() {
        return dhcpRelayEnable;
    }

    /**
     * sets the dhcprelay
     *
     * @param flag true to enable it
     */
    public void setDhcpRelayEnabled(boolean flag) {
        if (dhcpRelayEnable != flag) {
            dhcpRelayEnable = flag;
            setModified();
        }
    }

    public boolean isDhcpRelaySetRoute() {
        return dhcpRelaySetRoute;
    }

    public void setDhcpRelaySetRoute(boolean flag) {
        if (dhcpRelaySetRoute != flag) {
            dhcpRelaySetRoute = flag;
            setModified();
        }
    }

    /**
     * Holds a back reference to this interface; setIkeConfig points a replacement at this
     * interface, and clone gives the copy its own instance.
     */
    private IkeConfig ikeConfig = new IkeConfig(this);

    public IkeConfig getIkeConfig() {
        return ikeConfig;
    }

    public void setIkeConfig(IkeConfig config) {
        // Compares by reference, so passing the same object does nothing, while an equal but
        // distinct object is stored and marks the interface modified.
        if (ikeConfig != config) {
            ikeConfig = config;
            ikeConfig.setInterface(this);
            setModified();
        }
    }

    public void setDhcpRelay(DhcpRelayServer2 config) {
        // Marks the new relay object modified, not this interface, so generateDelta's
        // dhcpRelay.isModified() test picks it up; a null config throws NullPointerException.
        if (dhcpRelay != config) {
            dhcpRelay = config;
            dhcpRelay.setModified();
        }
    }

    /**
     * Applies the four relay flags through their setters, each calling setModified only for its
     * own change.
     */
    public void setDhcpRelayFlags(boolean enableFlag, boolean setRouteFlag, boolean ipv6EnableFlag, boolean trustedFlag) {
        setDhcpRelayEnabled(enableFlag);
        setDhcpRelaySetRoute(setRouteFlag);
        setIpv6DhcpRelayEnabled(ipv6EnableFlag);
        setDhcpRelayTrusted(trustedFlag);
    }

    private DhcpRelayServer2 dhcpRelay = new DhcpRelayServer2(this);

    public DhcpRelayServer2 getDhcpRelay() {
        return dhcpRelay;
    }

    public boolean isIpv6DhcpRelayEnabled() {
        return ipv6DhcpRelayEnable;
    }

    public void setIpv6DhcpRelayEnabled(boolean flag) {
        if (ipv6DhcpRelayEnable != flag) {
            ipv6DhcpRelayEnable = flag;
            setModified();
        }
    }

    public void setPop3sEnabled(boolean flag) {
        if (pop3sEnabled != flag) {
            pop3sEnabled = flag;
            setModified();
        }
    }

    public boolean isPop3sEnabled() {
        return pop3sEnabled;
    }

    public void setImap4sEnabled(boolean flag) {
        if (imap4sEnabled != flag) {
            imap4sEnabled = flag;
            setModified();
        }
    }

    public boolean isImap4sEnabled() {
        return imap4sEnabled;
    }

    public void setSmtpsEnabled(boolean flag) {
        if (smtpsEnabled != flag) {
            smtpsEnabled = flag;
            setModified();
        }
    }

    public boolean isSmtpsEnabled() {
        return smtpsEnabled;
    }

    public void setIkev2ClientServices(boolean flag) {
        if (ikev2ClientServices != flag) {
            ikev2ClientServices = flag;
            setModified();
        }
    }

    public boolean isIkev2ClientServices() {
        return ikev2ClientServices;
    }

    public void setIkev2Enabled(boolean flag) {
        if (ikev2Enabled != flag) {
            ikev2Enabled = flag;
            setModified();
        }
    }

    public boolean isIkev2Enabled() {
        return ikev2Enabled;
    }

    public int getIkev2Port() {
        return ikev2Port;
    }

    public void setIkev2Port(int port) {
        if (ikev2Port != port) {
            ikev2Port = port;
            setModified();
        }
    }

    /**
     * Declared here but initialized before the constructor body runs, since Java runs all field
     * initializers first, so both client objects exist by the time the constructor registers the
     * interface with its firewall.
     */
    private DhcpClientRoute dhcpClientRoute = new DhcpClientRoute(this);

    private PppoeClientGroup pppoeClientGroup = new PppoeClientGroup(this);

    /**
     * test whether traffic may flow from this interface to a given one,
     * based on the security levels and the same-security settings.
     */
    public boolean isTrafficAllowedTo(FirewallInterface obj) {
        // Allowed in three cases: this level is higher; the levels are equal, the names differ and
        // the firewall permits same-security traffic between interfaces; or both have the same
        // nameIf and the firewall permits traffic within one interface. Example: 100 to 50 is
        // allowed; 50 to 50 between two differently named interfaces depends on the
        // inter-interface setting.
        return (isHigherSecurity(obj) ||
                (getFirewall().isSameSecurityInterPermitted() &&
                 isSameSecurity(obj) && !hasSameName(obj)) ||
                (hasSameName(obj) &&
                 getFirewall().isSameSecurityIntraPermitted()));
    }

    /**
     * test to see if this interface is in a higher security level than
     * a given interface.
     *
     * @param intf the interface to test.
     * @return true if this one is higher.
     */
    public boolean isHigherSecurity(FirewallInterface intf) {
        // A null interface gives false.
        if (intf == null) return false;

        return (securityLevel > intf.getSecurityLevel());
    }

    /**
     * test to see if this interface is in a lower security level than
     * a specified interface.
     *
     * @param intf the interface to test.
     * @return true if this one is lower.
     */
    public boolean isLowerSecurity(FirewallInterface intf) {
        if (intf == null) return false;

        return (securityLevel < intf.getSecurityLevel());
    }

    /**
     * test to see if the security levels of two interfaces are the same.
     * A null interface counts as having the same level.
     *
     * @param intf the interface to test.
     * @return true if both are the same.
     */
    public boolean isSameSecurity(FirewallInterface intf) {
        // Unlike the two comparisons above, a null interface counts as the same level here.
        if (intf == null) return true;

        return (securityLevel == intf.getSecurityLevel());
    }

    @Override
    public String getHardwareName() {
        // Under feature code 62, virtual-type interfaces keep their raw name and all others are
        // named "vlan" plus the VLAN id. Otherwise, firewalls with VLAN naming name interfaces
        // with a positive VLAN "Vlan" plus the id, and everything else uses the raw name. Example:
        // VLAN 20 gives "vlan20" in the first case and "Vlan20" in the second.
        Firewall fwl = getFirewall();

        if ((fwl != null) && fwl.supports(62))
        {
            if (isVirtualType()) {
                return rawName;
            }
            return "vlan" + getVlanId();
        }

        if ((fwl != null) && fwl.usesVlanNaming() && (getVlanId() > 0)) {
            return "Vlan" + getVlanId();
        } else {
            return rawName;
        }
    }

    @Override
    public String getTypeName() {
        return (typeName == null ? getHardwareName() : typeName);
    }

    @Override
    public String getNumberPart() {
        return (numberPart == null ? "" : numberPart);
    }

    @Override
    public String getPortChannelNumber() {
        // Requires the raw name to start with "port-channel" whenever isPortChannel is true, and
        // returns the rest; other interfaces get an empty string.
        return (isPortChannel() ? rawName.substring(PORT_CHANNEL.length()) : "");
    }

    @Override
    public String getNameIf() {
        return nameIf;
    }

    @Override
    public void setNameIf(String name) {
        if (!equalsNullable(nameIf, name)) {
            nameIf = name;
            setModified();
        }
    }

    public String getZoneName() {
        return zoneName;
    }

    @Override
    public void setZoneName(String zone) {
        if (!equalsNullable(zoneName, zone)) {
            zoneName = zone;
            setModified();
        }
    }

    private boolean securityLevelOnly = false;

    public boolean isSecurityLevelOnly() {
        return securityLevelOnly;
    }

    public void setSecurityLevelOnly(boolean flag) {
        securityLevelOnly = flag;
    }

    // policy route map
    private String policyRouteMap = "";

    public String getPolicyRouteMap() {
        return policyRouteMap;
    }

    @Override
    public void setPolicyRouteMap(String name) {
        if (!equalsNullable(policyRouteMap, name)) {
            policyRouteMap = name;
            setModified();
        }
    }

    /**
     * Two null names count as the same and one null name as different; a null argument gives
     * false.
     */
    public boolean isNameDifferent(FirewallInterface intf) {
        if (null != intf) {
            if ((intf.getNameIf() != null) && (getNameIf() != null)) {
                if (!getNameIf().equals(intf.getNameIf()))
                    return true;
            } else if (((intf.getNameIf() != null) && (getNameIf() == null))
                     || ((intf.getNameIf() == null) && (getNameIf() != null))) {
                return true;
            }
        }
        return false;
    }

    public boolean isEditable() {
        return true;
    }

    /**
     * get the display name for the interface: the hardware name followed
     * by the interface name in brackets.
     *
     * @return the display name.
     */
    public String getDisplayName() {
        // Example: hardware name "Ethernet0/1" with nameIf "inside" gives "Ethernet0/1 (inside)";
        // without a nameIf it gives "Ethernet0/1 (None)".
        return getHardwareName() + " (" + ((nameIf != null) ? nameIf : "None") + ")";
    }

    /**
     * Reverses getDisplayName by cutting at " ("; a non-empty name without that marker makes
     * indexOf return -1 and substring throw StringIndexOutOfBoundsException, while null or empty
     * gives "".
     */
    public static String stripDisplayName(String name) {
        if (null != name && (name.length() > 0))
        {
            return name.substring(0, name.indexOf(" ("));
        }
        return "";
    }

    /**
     * Match if the ip address prefix matches
     *
     * @return false if no match, true otherwise
     */
    public boolean matchesNetwork(IpAddress ip, SubnetMask mask) {
        // Only the static ipAddress is tested, not a DHCP or PPPoE address; it must be in the same
        // address family as ip and inside the network that ip and mask describe.
        if (ipAddress == null) {
            return false;
        }
        if (ip.isSameFamily(ipAddress) &&
            ip.applyMask(mask).contains(ipAddress)) {
            return true;
        }

        return false;
    }

    private InterfaceExtension extension;

    public InterfaceExtension getExtension() {
        return extension;
    }

    /**
     * Clears the old extension's owner and sets the new one's before storing it, so only the
     * current extension refers back to this interface through setOwner.
     */
    public void setExtension(InterfaceExtension ext) {
        if (extension != ext) {
            if (extension != null) extension.setOwner(null);
            if (ext != null) ext.setOwner(this);
            extension = ext;
            setModified();
        }
    }

    @Override
    public String toString() {
        // Prefers the interface name and falls back to the raw hardware name for unnamed
        // interfaces.
        if (nameIf != null) {
            return nameIf;
        }
        else return rawName;
    }

    private boolean ptpEnabled = false;

    public boolean isPtpEnabled() {
        return ptpEnabled;
    }

    public void setPtpEnabled(boolean flag) {
        if (ptpEnabled != flag) {
            ptpEnabled = flag;
            setModified();
        }
    }

    @Override
    public int hashCode() {
        return getObjectKey().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the raw name, nameIf and current VLAN, so an edited copy with other
        // changed settings still equals its original.
        if ((o == null) || !(o instanceof FirewallInterface)) {
            return false;
        }
        FirewallInterface obj = (FirewallInterface) o;

        return (equalsNullable(rawName, obj.rawName) &&
                equalsNullable(nameIf, obj.nameIf) &&
                (vlanId == obj.getVlanId()));
    }

    public boolean hasSameName(FirewallInterface intf) {
        // Null-safe on the names but not on the argument: a null intf throws NullPointerException.
        return (equalsNullable(nameIf, intf.nameIf));
    }

    /**
     * determine the maximum value for the MTU
     */
    public static int getMaxMtu() {
        // Picks the cap in priority order: a virtual platform gives 8500; on a known device, a
        // version not below compareVersion(9.8F, 2, 0) with jumbo frames reserved gives 9198,
        // feature code 365 gives 9184, a jumbo model or clustered device gives 9000, and the two
        // later version ranges give 9198. Everything else, including no device, gives 65535.
        Firewall fw = AsdmMainWindow.getFirePowerDevice();
        if (Firewall.isVirtualPlatform()) {
            return MAX_MTU_VIRTUAL;
        }
        if (fw != null) {
            if (fw.compareVersion(9.8F, 2, 0) >= 0 && fw.isJumboFrameReserved()) {
                return MAX_JUMBO_MTU_EXTENDED;
            } else if (AsdmMainWindow.getFirePowerDevice().supports(365)) {
                return MAX_JUMBO_MTU_LEGACY;
            } else if (fw.isJumboModel() || fw.isClustered()) {
                return MAX_JUMBO_MTU;
            } else if (fw.compareVersion(9.1F, 5, 10) >= 0
                       || (fw.compareVersion(9.0F, 4, 17) >= 0 && fw
                           .compareVersion(9.1F, 0, 0) < 0)) {
                return MAX_JUMBO_MTU_EXTENDED;
            }
        }
        return MAX_MTU;
    }

    /**
     * determine the minimum value for the MTU
     */
    public static int getMinMtu() {
        // Virtual platforms allow MTUs down to 300, others down to 1400.
        return Firewall.isVirtualPlatform() ? MIN_MTU_VIRTUAL : MIN_MTU;
    }

    /**
     * Writes a summary of the main fields to standard output, one per line with tab indentation.
     */
    public void dump() {
        System.out.println("\t" + rawName);
        System.out.println("\t\tname    : " + nameIf);
        System.out.println("\t\tspeed   : " + getSpeed());
        System.out.println("\t\tsecurity: " + String.valueOf(securityLevel));
        System.out.println("\t\tip addr : " + ipAddress);
        System.out.println("\t\tip mask : " + ipMask);
        System.out.println("\t\tMTU     : " + mtu);
    }

    //-------------------------------------
    // Interface validation methods
    //-------------------------------------

    private boolean snapshotTaken;
    private boolean savedDhcpClient;
    private boolean savedPppoeClient = false;

    // save the state of an interface
    public void saveState() {
        // Until this runs, isSaved and the was... tests return false, generateDelete sends
        // nothing, and getObjectKey uses a saved VLAN of 0.
        savedVlanId = vlanId;
        savedDhcpClient = dhcpClientRoute.isEnabled();
        savedPppoeClient = pppoeClientGroup.isEnabled();
        snapshotTaken = true;
    }

    public boolean isSaved() {
        return (snapshotTaken);
    }

    /**
     * True only if a snapshot exists and the DHCP client route was enabled when it was taken.
     */
    public boolean wasDhcpClient() {
        return ((snapshotTaken) && savedDhcpClient);
    }

    /**
     * Only the snapshot flag comes from the save; the configured state is read from the current
     * ikeConfig.
     */
    public boolean wasIkeConfigured() {
        return ((snapshotTaken) && ikeConfig.isConfigured());
    }

    public boolean wasPppoeClient() {
        return ((snapshotTaken) && savedPppoeClient);
    }

    public InterfaceSnapshot getWebvpnState() {
        return webvpnState;
    }

    /**
     * Logical interfaces are keyed by raw name alone; others by raw name, "/" and vlanKey of the
     * saved VLAN. Example: "Ethernet0/1" saved with VLAN 20 gives "Ethernet0/1/vlan20", and before
     * any save "Ethernet0/1/vlan0". hashCode uses this key.
     */
    @Override
    public String getObjectKey() {
        if (isLogical()) {
            return rawName;
        } else {
            return rawName + "/" + vlanKey(savedVlanId);
        }
    }

    // This is essentially the key for synchronizing sub-interfaces
    private static String vlanKey(int vlanid) {
        return "vlan" + vlanid;
    }

    /**
     * Same as saveState.
     */
    public void markSaved() {
        saveState();
    }

    /**
     * Starts from super.clone, then replaces each helper that keeps an owner reference with its
     * own clone pointed at the copy, and clones the address and mask values, so edits through the
     * copy's helpers do not reach this object's. protectionProfile is resolved again rather than
     * cloned, and webvpnState is rebuilt from this object's state for the copy.
     */
    @Override
    public Object clone() {
        FirewallInterface copy = (FirewallInterface) super.clone();
        if (ipv6Config != null) {
            copy.ipv6Config = ipv6Config.clone();
            copy.ipv6Config.setOwner(copy);
        }
        if (macConfig != null) {
            copy.macConfig = macConfig.clone();
            copy.macConfig.setOwner(copy);
        }
        if (nameConfig != null) {
            copy.nameConfig = nameConfig.clone();
            copy.nameConfig.setOwner(copy);
        }
        if (ipAddress != null) {
            copy.ipAddress = (IpAddress) ipAddress.clone();
        }
        if (ipMask != null) {
            copy.ipMask = (SubnetMask) ipMask.clone();
        }
        if (virtualIp != null) {
            copy.virtualIp = (IpAddress) virtualIp.clone();
        }
        if (primaryIp != null) {
            copy.primaryIp = (IpAddress) primaryIp.clone();
        }
        if (primaryMask != null) {
            copy.primaryMask = (SubnetMask) primaryMask.clone();
        }
        if (protectionProfile != null) {
            copy.protectionProfile = protectionProfile.resolve();
        }
        if (extension != null) {
            copy.extension = (InterfaceExtension) extension.clone();
            copy.extension.setOwner(copy);
        }
        copy.ikeConfig = (IkeConfig) ikeConfig.clone();
        copy.ikeConfig.setOwner(copy);
        copy.dhcpRelay = (DhcpRelayServer2) dhcpRelay.clone();
        copy.dhcpRelay.setInterface(copy);
        copy.aclBinding = (AclBinding) aclBinding.clone();
        copy.aclBinding.setOwner(copy);
        copy.fragmentSettings = (FragmentSettings) fragmentSettings.clone();
        copy.fragmentSettings.setOwner(copy);
        if (dhcpClientRoute != null) {
            copy.dhcpClientRoute = (DhcpClientRoute) dhcpClientRoute.clone();
            copy.dhcpClientRoute.setOwner(copy);
        }
        if (pppoeClientGroup != null) {
            copy.pppoeClientGroup = (PppoeClientGroup) pppoeClientGroup.clone();
            copy.pppoeClientGroup.setOwner(copy);
        }
        copy.webvpnState = new InterfaceSnapshot(copy, webvpnState);
        return copy;
    }

    // consistency method
    @Override
    public void updateReferences() {
        // Re-resolves references held by this interface and its helpers; the protection profile is
        // replaced by its resolved form rather than updated in place.
        if (extension != null) extension.updateReferences();
        if (protectionProfile != null)
            protectionProfile = protectionProfile.resolve();
        ikeConfig.updateReferences();
        aclBinding.updateReferences();
        webvpnState.updateReferences();
    }

    @Override
    public void resetModified() {
        // Clears the modified state of this object and of each helper with its own state, so
        // generateDelta's isModified tests on fragmentSettings, ikeConfig, aclBinding and
        // dhcpRelay start from false afterwards.
        super.resetModified();

        ipv6Config.resetModified();
        ikeConfig.resetModified();
        fragmentSettings.resetModified();
        aclBinding.resetModified();
        dhcpRelay.resetModified();
        webvpnState.resetModified();
        macConfig.resetModified();
        nameConfig.resetModified();
    }

    /**
     * A null old copy counts as changed; otherwise only the trusted flag and the tag value are
     * compared, boxed through equalsNullable.
     */
    private boolean isSgtChanged(FirewallInterface obj) {
        return ((obj == null)
                || !equalsNullable(obj.sgtTrusted, sgtTrusted)
                || !equalsNullable(obj.sgtValue, sgtValue));
    }

    /**
     * When CTS manual and static policy are both on, builds "policy static sgt" with the tag value
     * and " trusted" as each is set; example: value 10 and trusted gives "policy static sgt 10
     * trusted". If neither part is added and an old copy exists, a removal line is built from the
     * old copy's value and trusted flag instead.
     */
    private void generateSgtDelta(FirewallInterface obj,
                                  Vector<CliCommand> delta) {
        String cmd = " ";
        boolean addToDelta = false;

        if (ctsManual && policyStaticSgt) {
            cmd = "policy static sgt ";
            if (sgtValue != -1 && ctsManual && policyStaticSgt) {
                addToDelta = true;
                cmd += sgtValue;
            }
            if (sgtTrusted && ctsManual && policyStaticSgt) {
                addToDelta = true;
                cmd += " trusted";
            }
        }

        if (addToDelta) {
            addLine(delta, cmd);
        } else
            if (obj != null) {
                String removeCmd = " ";
                if (obj.ctsManual && obj.policyStaticSgt) {
                    removeCmd = "no policy static sgt ";
                    if (obj.sgtValue != -1) {
                        removeCmd += " " + obj.sgtValue;
                    }
                    if (obj.sgtTrusted && obj.policyStaticSgt) {
                        removeCmd += " trusted";
                    }
                }
                addLine(delta, removeCmd);
            }
    }

    /**
     * Without feature code 281, a new non-virtual interface in the system context reports no
     * change, so no address lines are generated for it. Otherwise a null old copy, or any
     * difference in address, mask, DHCP client route, PPPoE client group or cluster pool, counts
     * as a change.
     */
    private boolean isAddressChanged(FirewallInterface obj) {
        if (!getFirewall().supports(281)
                && getFirewall().isSystemContext() && obj == null && !isVirtualType()) {
            return false;
        }

        return ((obj == null) ||
                !equalsNullable(obj.ipAddress, ipAddress) ||
                !equalsNullable(obj.ipMask, ipMask) ||
                !obj.dhcpClientRoute.equals(dhcpClientRoute) ||
                !obj.pppoeClientGroup.equals(pppoeClientGroup)
                || !equalsNullable(obj.getClusterPool(), getClusterPool()));
    }

    public void generateAddressDelta(FirewallInterface obj,
                                     Vector<CliCommand> delta, boolean isFanIp) {
        // all the interface configurations should be in the following mode
        setResponseParser(LineFilter.QUIET);
        // The address lines run in the interface's sub-mode with the QUIET parser; the mode and
        // parser are cleared at the end so later lines are not affected.
        setModeCommand("Interface " + getHardwareName());
        String cmd = "ip address  ";
        // Static address and mask as one text, empty when there is no static address; both the
        // PPPoE and the static forms use it.
        String ipmask = (ipAddress != null) ? (ipAddress.toString() + " " + ipMask) : "";
        if (obj != null) {
            boolean cmdLineChange = false;
            // Turning off a client the old copy had emits that client's delete lines; if no static
            // address replaces it, "no ip address" follows.
            if (obj.isDhcpClient() && !isDhcpClient()) {
                dhcpClientRoute.generateDelete(delta);
                cmdLineChange = true;
            }

            if (obj.isPppoeClient() && !isPppoeClient()) {
                pppoeClientGroup.generateDelete(delta);
                cmdLineChange = true;
            }

            if (ipAddress == null && cmdLineChange) {
                addLineDelta(delta, "no ip address");
            }
        }

        // Only one address form is generated, in priority DHCP, PPPoE, static; isFanIp is passed
        // only to the DHCP client, and each dynamic helper receives the old copy's client object
        // or null.
        if (dhcpClientRoute.isEnabled()) {
            dhcpClientRoute.generateClientDelta((null != obj) ? obj.dhcpClientRoute : null, delta, getModeCommand(), isFanIp);
        } else if (pppoeClientGroup.isEnabled()) {
            // For PPPoE the command line counts as changed for a new interface, or when the old
            // effective address or mask differs from this static address and mask.
            boolean isCommandLineChanged = (obj == null)
                                           || !equalsNullable(obj.getEffectiveAddress(), ipAddress)
                                           || !equalsNullable(obj.getIpMask(), ipMask);
            pppoeClientGroup.appendChangeCommands((null != obj) ? obj.pppoeClientGroup : null, delta,
                    getModeCommand(), ipmask, isCommandLineChanged);
        } else if (ipAddress != null) {
            cmd += ipmask;
            // cluster-pool is appended only under feature code 216 and with a non-empty pool name.
            if (getFirewall().supports(216) && !AbstractDMObject.isNullOrEmpty(getClusterPool())) {
                cmd += " cluster-pool " + getClusterPool();
            }
            // The IP_ADDRESS parser is set just for the static address line.
            setResponseParser(LineFilter.IP_ADDRESS);
            addLine(delta, cmd);
        }
        setModeCommand(null);
        setDefaultResponseParser();
    }

    public String getLoadBalanceName(int n) {
        final String[] TRUNKLOADBALANCE = { "dst-ip", "dst-ip-port",
                                            "dst-mac", "dst-port",
                                            "src-dst-ip",
                                            "src-dst-mac",
                                            "src-dst-ip-port",
                                            "src-dst-port",
                                            "src-ip", "src-ip-port",
                                            "src-mac", "src-port",
                                            "vlan-dst-ip",
                                            "vlan-dst-ip-port",
                                            "vlan-only",
                                            "vlan-src-dst-ip",
                                            "vlan-src-dst-ip-port",
                                            "vlan-src-ip",
                                            "vlan-src-ip-port"
        };
        // Maps an index 0 to 18 to its keyword, for example 0 to "dst-ip" and 14 to "vlan-only";
        // -1 or any other value outside the table throws ArrayIndexOutOfBoundsException.
        return TRUNKLOADBALANCE[n];
    }

    public String getInterfaceCommand() {
        // "interface" is lower case here, while the mode commands built elsewhere in this class
        // start with "Interface".
        return "interface " + getHardwareName();
    }

    public void generatePortChannelInterfaceDelta(FirewallInterface intf, Vector<CliCommand> delta) {
        // Only a sub-interface hardware name, one containing a dot, gets VLAN lines here: a VLAN
        // of 0 or less gives "no vlan", otherwise for example "vlan 20" or "vlan 20 secondary 30".
        if (getHardwareName().indexOf(".") >= 0) {
            boolean vlanDesChanged = (intf == null) || (intf.vlanId != vlanId) || (!(intf.secondaryVlanText.equals(secondaryVlanText)));
            if (vlanDesChanged) {
                if (vlanId <= 0) {
                    addLine(delta, "no vlan");
                } else {
                    addLine(delta, "vlan " + vlanId + (secondaryVlanText.length() > 0 ? (" secondary " + secondaryVlanText) : ""));
                }
            }
        }
        final String PRL_LOAD_BLNCE = "port-channel load-balance ";
        // When the load-balance index changes, the old algorithm is removed first if an old copy
        // exists, and the new one is added if its index is above -1.
        if ((intf == null) || (intf.getLoadBalanceIndex() != getLoadBalanceIndex())) {
            if (intf != null) { // remove PO loadbalance
                addLine(delta, "no " + PRL_LOAD_BLNCE + getLoadBalanceName(intf.getLoadBalanceIndex()));
            }
            if (getLoadBalanceIndex() > -1) { // apply load balance function
                addLineDelta(delta, PRL_LOAD_BLNCE + getLoadBalanceName(getLoadBalanceIndex()));
            }
        }

        final String PRT_CHN_MIN_BNDL = "port-channel min-bundle ";

        // Old min-bundle and max-bundle values are removed only when an old copy exists and the
        // value changed, and both removals come before either new value is added.
        if (((intf == null) || (intf.getMinBundle() != getMinBundle())) &&
            (intf != null)) {
            addLine(delta, "no " + PRT_CHN_MIN_BNDL + intf.getMinBundle());
        }

        final String LCP_MAX_BNDL = "lacp max-bundle ";

        if (((intf == null) || (intf.getMaxBundle() != getMaxBundle())) &&
            (intf != null)) {
            addLine(delta, "no " + LCP_MAX_BNDL + intf.getMaxBundle());
        }
        // A new min-bundle line needs a positive value and a new max-bundle line any value other
        // than -1; member-interface changes follow last.
        if (((intf == null) || (intf.getMinBundle() != getMinBundle())) &&
            (getMinBundle() > 0)) {
            addLineDelta(delta, PRT_CHN_MIN_BNDL + getMinBundle());
        }

        if ((getMaxBundle() != -1) &&
            ((intf == null) || (intf.getMaxBundle() != getMaxBundle()))) {
            addLineDelta(delta, LCP_MAX_BNDL + getMaxBundle());
        }
        generateChannelMemberDelta(intf, delta);
    }

    // Interface definitions
    private void generateInterfaceDelta(FirewallInterface intf,
                                        Vector<CliCommand> delta) {
        // A skipped interface adds no lines here, which leaves deltaGenerated false in
        // generateDelta; hasChanges still reports it through isSkipped.
        if (isSkipped()) {
            return;
        }

        // When port forwarding is off, its removal is emitted first, before the interface mode is
        // set; when it is on, the enabling line is emitted at the very end of this method. Both
        // fire only on a change from the old copy, with a new interface counted as off.
        if (!isIpsPortForwarding()) {
            addFlagDeltaSimple(delta, (null == intf) ? false : intf.isIpsPortForwarding(),
                               isIpsPortForwarding(), "port-forwarding interface " + getHardwareName() + " protocol ids module 1");
        }

        setModeCommand("Interface " + getHardwareName());

        // VLAN lines here apply only when the firewall is not a service module, does not use VLAN
        // naming and lacks feature code 67, and the interface is not redundant, port-channel,
        // service or virtual-type. Commas in the secondary list become spaces: VLAN 20 with
        // "30,40" gives "vlan 20 secondary 30 40".
        if (!getFirewall().isServiceModule() && !getFirewall().usesVlanNaming() && !getFirewall().supports(67)
                && !isRedundant() && !isPortChannel() && !isServiceInterface() && !isVirtualType()) {
            boolean vlanDesChanged = (intf == null)
                                    || (intf.vlanId != vlanId)
                                    || (!(intf.secondaryVlanText.equals(secondaryVlanText)));
            if (vlanDesChanged) {
                // "no vlan" needs an old copy; a new interface with no VLAN and no secondary list
                // sends nothing.
                if (intf != null && vlanId <= 0) {
                    addLine(delta, "no vlan");
                } else if (vlanId > 0 || secondaryVlanText.length() > 0) {
                    addLine(delta,
                            "vlan " + vlanId
                                    + (secondaryVlanText.length() > 0 ? (" secondary " + secondaryVlanText.replaceAll(",", " ")) : ""));
                }
            }
        }

        // For redundant interfaces, each member that changed is removed first, then the new
        // members are added.
        if (isRedundant()) {
            if (intf != null) {
                if (!intf.getFirstMember().equals(getFirstMember())) {
                    addLine(delta, "no member-interface " + intf.getFirstMember());
                }

                if (!intf.getSecondMember().equals(getSecondMember())) {
                    addLine(delta, "no member-interface " + intf.getSecondMember());
                }
            }

            if (((intf == null) || (intf.getFirstMember() == null) || !intf.getFirstMember().equals(getFirstMember())) &&
                   (getFirstMember() != "")) {
                addLine(delta, "member-interface " + getFirstMember());
            }

            if (((intf == null) || (intf.getSecondMember() == null) || !intf.getSecondMember().equals(getSecondMember())) &&
                   (getSecondMember() != "")) {
                addLine(delta, "member-interface " + getSecondMember());
            }
        }

        // Under feature code 201 a port-channel gets its own block from
        // generatePortChannelInterfaceDelta; other interfaces get channel-group and LACP priority
        // lines.
        if (getFirewall().supports(201)) {
            if (!(isPortChannel())) {
                if ((intf == null) || !intf.getChannelGroup().equals(getChannelGroup()) ||
                    (intf.getChannelMode() != getChannelMode()) ||
                    (intf.getVssId() != getVssId())) {
                    // The old channel group is removed only when the group is not fixed, the old
                    // copy had one, and it differs from the new one.
                    if (!isChannelGroupFixed() && (intf != null)
                            && !intf.getChannelGroup().equals("")
                            && !intf.getChannelGroup().equals(getChannelGroup())) {
                        addLine(delta, "no channel-group ");
                    }

                    // Example: group "1", mode index 0 and VSS id 2 give "channel-group 1 mode
                    // Active vss-id 2"; a VSS id of 0 adds nothing. The WARNINGS parser is active
                    // only for this line.
                    if (!isChannelGroupFixed() && !getChannelGroup().equals("")) {
                        int vss = getVssId();
                        setResponseParser(LineFilter.WARNINGS);
                        addLine(delta, "channel-group " + getChannelGroup() + " mode " +
                                CHANNEL_MODES[getChannelMode()] +
                                ((vss == 0) ? "" : (" vss-id " + vss)));
                        setDefaultResponseParser();
                    }
                }

                // A changed priority removes the old one when it was positive, then sends the new
                // one when it is positive and either the old copy had a priority other than -1 or
                // the value is not 32768. Example: a new interface at 32768 sends nothing, at 100
                // it sends "lacp port-priority 100".
                if ((intf == null) || (intf.getLacpPortPriority() != getLacpPortPriority())) {
                    if (intf != null && intf.getLacpPortPriority() > 0) {
                        addLine(delta, "no lacp port-priority");
                    }

                    if (((intf != null && intf.getLacpPortPriority() != -1) || getLacpPortPriority() != 32768) &&
                        (getLacpPortPriority() > 0)) {
                        addLine(delta, "lacp port-priority " + getLacpPortPriority());
                    }
                }
            } else if (isPortChannel()) {
                generatePortChannelInterfaceDelta(intf, delta);
            }
        }

        // Under feature code 203, a virtual-type interface whose standby address changed re-sends
        // its whole address line with " standby" and the standby address appended, but only when a
        // static address exists; otherwise a new interface gets an empty line.
        if (getFirewall().supports(203)) {
            if (isVirtualType() && !equalsNullable((null == intf) ? null : intf.getStandbyAddress(), getStandbyAddress())) {
                final String CMD = "ip address  ";

                String command = (ipAddress != null) ? (ipAddress.toString()
                                                        + " " + ipMask) : "";

                if (getStandbyAddress() != null) {
                    command += " standby " + getStandbyAddress();
                }
                if (ipAddress != null) {
                    addLine(delta, (CMD + command));
                }
            } else if (null == intf) {
                addLine(delta, "");
            }
        }

        if (getFirewall().supports(202) && isServiceInterface()
                && ((null == intf) || !equalsNullable(intf.getServiceClass(), getServiceClass()))) {
            // A changed service class removes the old one if it was set, then adds the new one if
            // it is not empty.
            if ((null != intf) && !intf.getServiceClass().equals("")) {
                addLine(delta, "no service-class " + intf.getServiceClass());
            }

            if (!getServiceClass().equals("")) {
                addLine(delta, "service-class  " + getServiceClass());
            }
        }

        // Runs with the interface mode still set from above; generateSettingsDelta changes the
        // mode itself and clears it at its end.
        generateSettingsDelta(intf, delta);
        // CTS

        if (ctsManual != ((null != intf) ? intf.ctsManual : false) && !ctsManual) {
            // Turning CTS manual off emits "no cts manual" in the plain interface mode.
            String cmd = "cts manual";
            setModeCommand("Interface " + getHardwareName());
            addLine(delta, "no " + cmd);

        } else {
            // In every other case the mode becomes the cts manual sub-mode, built from the raw
            // name, a separator character and "cts manual", and the propagate and static policy
            // lines are sent there.
            setModeCommand("Interface " + rawName + '\u012c' + "cts manual");
            // When CTS manual was just turned on, the propagate state is stated explicitly either
            // way; otherwise only a change of the propagate flag is sent.
            if (ctsManual != ((null != intf) ? intf.ctsManual : false) && ctsManual) {
                addLine(delta, sgtPropagate ? "propagate SGT" : "no propagate SGT");
            } else {
                if (sgtPropagate != ((null != intf) ? intf.sgtPropagate : false) && sgtPropagate) {
                    addLine(delta, "propagate SGT");
                } else {
                    addFlagDeltaSimple(delta, (null != intf) ? intf.sgtPropagate : false, sgtPropagate, "propagate sgt");
                }
            }

            if (policyStaticSgt != ((null != intf) ? intf.policyStaticSgt : false) && !policyStaticSgt) {
                // Reached only when the old copy had static policy and this one does not, so intf
                // is non-null here.
                addLine(delta, "no policy static sgt " + intf.sgtValue + " " + (intf.sgtTrusted ? "trusted" : ""));
            } else {
                if (isSgtChanged(intf)) {
                    generateSgtDelta(intf, delta);
                }
            }
        }

        // The mtu command is global and takes nameIf, so the interface mode is cleared first and
        // the line is built only for a named interface.
        setModeCommand(null);

        if (!(null == nameIf) && (nameIf.length() > 0)) {
            // This local shadows the field: it holds the old copy's value, or 1500 for a new
            // interface, so a new interface at 1500 compares equal.
            int mtu = 1500;
            if (intf != null) {
                mtu = intf.mtu;
            }
            setResponseParser(LineFilter.WARNINGS);
            addValueDeltaSimple(delta, "" + mtu, "" + this.mtu, "mtu " + nameIf + " {0}");
            setDefaultResponseParser();
        }

        setModeCommand("Interface " + getHardwareName());

        // A SeverityFilter instance parses the responses to the tunnel lines that follow.
        setResponseParser(new SeverityFilter());

        addValueDeltaSimple(delta, (null == intf) ? "" : intf.getTunnelDestination(), getTunnelDestination(), "tunnel destination {0}");

        String oldvalue = "";

        // An old source of "NONE" counts as empty, and the new source is mapped the same way
        // before comparison; the IPsec profile below uses the same rule.
        if (intf != null && !intf.getTunnelSource().equalsIgnoreCase("NONE")) {
            oldvalue = intf.getTunnelSource();
        }
        // Without feature codes 419 and 503, only the plain "tunnel source interface" line is
        // compared. With either, an IPv6 marker and the IPv6 source text may follow the name.
        if (!AsdmMainWindow.getFirePowerDevice().supports(419) && !AsdmMainWindow.getFirePowerDevice().supports(503)) {
            addValueDeltaSimple(delta, oldvalue, (tunnelSource.equalsIgnoreCase("NONE") ? "" : tunnelSource), "tunnel source interface {0}");
        } else {
            StringBuffer cl2 = new StringBuffer();
            if (intf != null) {
                if (!(oldvalue.equals(tunnelSource))) {
                    addValueDeltaSimple(delta, oldvalue, (tunnelSource.equalsIgnoreCase("NONE") ? "" : tunnelSource),
                            "tunnel source interface {0} " + ((intf != null && isTunnelSourceIpv6()) ? "ipv6 " : "") + " "
                            + ((intf != null && (getTunnelSourceIpv6Text() != null && (!getTunnelSourceIpv6Text().isEmpty()))) ? getTunnelSourceIpv6Text() : ""));

                } else if (intf.isTunnelSourceIpv6() != isTunnelSourceIpv6() || (!intf.getTunnelSourceIpv6Text().equals(getTunnelSourceIpv6Text()))) {
                    // Reached when the source name is unchanged but the IPv6 flag or text changed;
                    // the line is rebuilt from the old source name with the new IPv6 parts.
                    cl2.append("tunnel source interface ");
                    cl2.append(oldvalue + " ");
                    cl2.append((isTunnelSourceIpv6() ? "ipv6 " : ""));
                    cl2.append("");
                    cl2.append(getTunnelSourceIpv6Text() != null && !getTunnelSourceIpv6Text().isEmpty() ? getTunnelSourceIpv6Text() : "");
                    addLineDelta(delta, cl2.toString());
                }
            } else {
                addValueDeltaSimple(delta, oldvalue, (tunnelSource.equalsIgnoreCase("NONE") ? "" : tunnelSource),
                        "tunnel source interface {0} " + ((intf != null && isTunnelSourceIpv6()) ? "ipv6 " : "") + " "
                        + ((intf != null && (getTunnelSourceIpv6Text() != null && (!getTunnelSourceIpv6Text().isEmpty()))) ? getTunnelSourceIpv6Text() : ""));
            }
        }
        String oldProfile = "";

        if (intf != null && !intf.getIpsecProfile().equalsIgnoreCase("NONE")) {
            oldProfile = intf.getIpsecProfile();
        }
        addValueDeltaSimple(delta, oldProfile, (ipsecProfile.equalsIgnoreCase("NONE") ? "" : ipsecProfile), "tunnel protection ipsec profile {0}");

        // Without either feature code only IPv4 mode is toggled. With one, an existing interface
        // sends each enabled mode that changed, and when both are now off it sends each change; a
        // new interface sends one line naming ipv4 if set, else ipv6, and only when either is on.
        if (!AsdmMainWindow.getFirePowerDevice().supports(419) && !AsdmMainWindow.getFirePowerDevice().supports(503)) {
            addFlagDeltaSimple(delta, (null == intf) ? false : intf.isTunnelIpv4(), isTunnelIpv4(), "tunnel mode ipsec ipv4");
        } else {
            if (intf != null) {
                if (isTunnelIpv6() && ((intf.isTunnelIpv6() != isTunnelIpv6()))) {
                    addFlagDeltaSimple(delta, intf.isTunnelIpv6(), isTunnelIpv6(), "tunnel mode ipsec ipv6");
                }
                if (isTunnelIpv4() && (intf.isTunnelIpv4() != isTunnelIpv4())) {
                    addFlagDeltaSimple(delta, intf.isTunnelIpv4(), isTunnelIpv4(), "tunnel mode ipsec ipv4");
                }
                if (!isTunnelIpv6() && !isTunnelIpv4()) {
                    if (intf.isTunnelIpv6() != isTunnelIpv6()) {
                        addFlagDeltaSimple(delta, intf.isTunnelIpv6(), isTunnelIpv6(), "tunnel mode ipsec ipv6");
                    }
                    if (intf.isTunnelIpv4() != isTunnelIpv4()) {
                        addFlagDeltaSimple(delta, intf.isTunnelIpv4(), isTunnelIpv4(), "tunnel mode ipsec ipv4");
                    }
                }

            } else {
                addFlagDeltaSimple(delta, false, isTunnelIpv6() || isTunnelIpv4(), "tunnel mode ipsec " + (isTunnelIpv4() ? "ipv4" : "ipv6"));
            }
        }
        if (isIpsPortForwarding()) addFlagDeltaSimple(delta, (null == intf) ? false : intf.isIpsPortForwarding(), isIpsPortForwarding(), "port-forwarding interface " + getHardwareName() + " protocol ids module 1");
    }

    /**
     * Emits the per-interface settings in a fixed order: removals tied to management-only or
     * nve-only, management and monitor-only flags, shutdown, description, media type, flow
     * control, speed and duplex, forward and backup for new interfaces, segment, multicast group
     * and VTEP, bridge groups and nameif, addresses, MAC and IPv6, switchport, storm control and
     * power, zone and security level, policy route, WebVPN, mail proxies and IKEv2 client
     * services. removedzonemember and removedroutemap record removals made at the top so the later
     * zone and route-map code does not emit them again.
     */
    private void generateSettingsDelta(FirewallInterface intf,
                                       Vector<CliCommand> delta) {
        boolean removedzonemember = false;
        boolean removedroutemap = false;

        // When management-only or nve-only is being turned on, a zone membership and a policy
        // route map that the old copy had and this one lacks are removed first.
        if ((intf != null && !intf.managementOnly && managementOnly) || (intf != null && !intf.nveOnly && nveOnly)) {
            if (!zoneName.isEmpty() && !AsdmMainWindow.getFirePowerDevice().getZoneTable().hasZone(zoneName)
                    && intf.zoneName != null && !intf.zoneName.isEmpty()
                    && (zoneName == null || zoneName.isEmpty())) {
                addLine(delta, "no zone-member " + intf.zoneName);
                removedzonemember = true;
            } else if ((null != intf.zoneName) && (!intf.zoneName.isEmpty())
                    && ((null == zoneName) || zoneName.isEmpty())) {
                addLine(delta, "no zone-member " + intf.zoneName);
                removedzonemember = true;
            }

            if (((null != intf.policyRouteMap) && (!intf.policyRouteMap.isEmpty()))
                && ((null == policyRouteMap) || policyRouteMap.isEmpty())) {
                addLine(delta, "no policy-route route-map " + intf.policyRouteMap);
                removedroutemap = true;
            }
        }

        // Turning nve-only off is sent early; turning it on is sent after nameif further down.
        if (((null != intf) && !nveOnly) && (intf.nveOnly)) {
            addLine(delta, "no nve-only");
        }

        // Turning management-only off is sent here on clustered devices for interfaces that are
        // not virtual-type or redundant, with port-channels excluded in the system context, or
        // whenever the individual form is turned off; it runs in the raw-name interface mode. The
        // non-clustered removal comes later, after the power lines.
        if ((AsdmMainWindow.getFirePowerDevice().isClustered() && !isVirtualType() && !isRedundant()
                && (!isPortChannel() || !getFirewall().isSystemContext())
                && managementOnly != ((null != intf) ? intf.managementOnly : false) && !managementOnly)
                || (managementOnlyIndividual != ((null != intf) ? intf.managementOnlyIndividual : false) && !managementOnlyIndividual)) {

            setModeCommand("Interface " + rawName);
            String cmdString = managementOnlyIndividual ?
                "management-only individual" : "management-only";
            addLine(delta, "no " + cmdString);
            setModeCommand(null);
        }
        // Turning management-only on is sent outside the system context for non-virtual
        // interfaces, or on clustered devices when the individual flag is turned on.
        if ((!getFirewall().isSystemContext() && !isVirtualType() && managementOnly != ((null != intf) ? intf.managementOnly : false) && managementOnly)
                || (AsdmMainWindow.getFirePowerDevice().isClustered() && (managementOnlyIndividual != ((null != intf) ? intf.managementOnlyIndividual : false)
                && managementOnlyIndividual))) {
            String cmdString = managementOnlyIndividual ? "management-only" : "management-only";
            addLine(delta, cmdString);
        }

        if (!isVirtualType()) {
            String CMD = "traffic-forward cxsc monitor-only";
            // Each module's monitor-only change is sent only when that module is present and an
            // old copy exists, with the MODULE parser reading the response.
            if (getFirewall().hasCxscModule() && (null != intf) &&
                (cxscMonitorOnly != intf.cxscMonitorOnly)) {
                setResponseParser(LineFilter.MODULE);
                addLine(delta, cxscMonitorOnly ? CMD : ("no " + CMD));
                setDefaultResponseParser();
            }
        }

        if (!isVirtualType()) {
            String CMD1 = "traffic-forward sfr monitor-only";
            if (getFirewall().hasSfrModule()
                    && (null != intf)
                    && (sfrMonitorOnly != intf.sfrMonitorOnly)) {
                setResponseParser(LineFilter.MODULE);
                addLine(delta, sfrMonitorOnly ? CMD1 : ("no " + CMD1));
                setDefaultResponseParser();
            }
        }

        if (!isVirtualType()) {
            // Shutdown is stated every time for interfaces whose alwaysSendShutdown() is true and
            // for new service interfaces; for others only a change from the old copy is sent, so a
            // new ordinary interface gets no shutdown line here.
            if (alwaysSendShutdown() || (intf == null && isServiceInterface())) {
                addLine(delta, shutdown ? "shutdown" : "no shutdown");
            } else if ((null != intf) && (shutdown != intf.shutdown)) {
                addLine(delta, shutdown ? "shutdown" : "no shutdown");
            }
        }

        addValueDeltaSimple(delta, (null == intf) ? null : intf.getDescription(),
                            this.getDescription(), "description {0}");

        // Only the adding direction is handled here; removal of SSC management happens in
        // generateClearDelta.
        if (isSscManagementAllowed() && (intf == null || !intf.isSscManagementAllowed())) {
            addLineDelta(delta, "allow-ssc-mgmt");
        }

        // A new interface always gets the media-type line when the type supports it; an existing
        // one only when the media type is set and differs.
        if (supportsMediaType() && (intf == null || (getMediaType() != null && !getMediaType().equals(intf.getMediaType())))) {
            addLine(delta, "media-type " + getMediaType());
        }
        // flow control
        if (supportsFlowControl()) {
            // Any change of the send flag, the default flag, or the high, low and timer values
            // regenerates the whole flowcontrol line through generateFlowControl.
            if (intf.isFlowControlSend() != isFlowControlSend()) {
                generateFlowControl(intf, delta);
            } else if (intf.isFlowControlDefault() != isFlowControlDefault()) {
                generateFlowControl(intf, delta);
            } else if ((intf.getFlowControlHigh() != getFlowControlHigh()) || (intf.getFlowControlLow() != getFlowControlLow()) || (intf.getFlowControlTimer() != getFlowControlTimer())) {
                generateFlowControl(intf, delta);
            }
        }

        // True for a port-channel whose number the firewall reports as having members; speed and
        // duplex are then left alone.
        boolean isPhysPortInPoMember = ((isPortChannel() &&
                                         getFirewall().hasPortChannelMembers(getPortChannelNumber())));

        // When speed cannot be configured only the negotiation form is toggled: "1000 negotiate"
        // gives "no speed nonegotiate", and any other changed speed gives "speed nonegotiate".
        if (!isSpeedConfigurable()) {
            if (intf == null || !intf.getSpeed().equals(getSpeed())) {
                // there are 2 cases for 1000T speed [1000 and 1000 negotiate]
                if (getSpeed().toLowerCase().equals("1000 negotiate")) {
                    addLine(delta, "no speed nonegotiate");
                } else {
                    addLine(delta, "speed nonegotiate");
                }
            }
        } else {
            // Speed and duplex lines need feature code 7 and a logical interface that is not
            // clustered, redundant, speed-locked, service, virtual-type, port-channel,
            // port-channel member or fixed-speed; test mode accepts any logical non-port-channel
            // interface. Each line uses the WARNINGS parser.
            if ((getFirewall().supports(7) && isLogical() &&
                 !getFirewall().isClustered() && !isRedundant() && !isSpeedLocked() &&
                 !isServiceInterface() && !isVirtualType() && !isPortChannel() && !isPhysPortInPoMember &&
                 !isSpeedFixed())
                || (Log.isTestMode() && !isPortChannel() && isLogical())) {
                if (intf == null || (intf.speedIndex != speedIndex)) {
                    setResponseParser(LineFilter.WARNINGS);
                    addLine(delta, "speed " + getSpeed());
                    setDefaultResponseParser();
                }

                if (intf == null || !(equalsNullable(intf.duplex, duplex))) {
                    setResponseParser(LineFilter.WARNINGS);
                    addLine(delta, "duplex " + duplex);
                    setDefaultResponseParser();
                }
            }
        }

        // Forward and backup lines are generated here only for a new interface; for an existing
        // one generateClearDelta calls the same methods with the old copy.
        if (intf == null) {
            generateForwardDelta(delta, intf);
            generateBackupDelta(delta, intf);
        }

        // 0 means no segment id and is passed as null on either side; vtep-nve below uses the same
        // mapping.
        int intfSegmentId = (null == intf) ? 0 : intf.segmentId;
        addValueDeltaSimple(delta, intfSegmentId == 0 ? null : "" + intfSegmentId,
                            segmentId == 0 ? null : "" + segmentId, "segment-id {0}");

        // The NAMEIF parser stays active for the multicast, VTEP, mfib, bridge-group and nameif
        // lines, until it is reset after nve-only.
        setResponseParser(LineFilter.NAMEIF);
        String prevIfName = (null == intf) ? null : intf.nameIf;

        String intfMcastGroup = (null == intf) ? null : intf.mcastGroup;
        addValueDeltaSimple(delta, (null == intfMcastGroup) ? null : intfMcastGroup,
                            (null == mcastGroup) ? null : mcastGroup, "mcast-group {0}");

        int intfVtepNve = (null == intf) ? 0 : intf.vtepNve;
        addValueDeltaSimple(delta, intfVtepNve == 0 ? null : "" + intfVtepNve,
                            vtepNve == 0 ? null : "" + vtepNve, "vtep-nve {0}");

        // mfib forwarding is compared only against an existing copy; a new interface sends nothing
        // for it.
        if (intf != null) {
            addFlagDeltaSimple(delta, intf.mfibForwarding, mfibForwarding, "mfib forwarding");
        }
        // Under feature code 55 the numeric bridge group is replaced: the old id is removed when
        // it was set, then the new one added when it is not -1.
        if (getFirewall().supports(55) && (intf == null || intf.bridgeGroupId != bridgeGroupId)) {
            if (intf != null) {
                if (intf.bridgeGroupId != -1) {
                    addLine(delta, "no bridge-group " + intf.bridgeGroupId);
                }
            }
            if (bridgeGroupId != -1) {
                addLine(delta, "bridge-group " + bridgeGroupId);
            }
        }
        // Under feature code 203, for non-virtual interfaces the string bridge group is replaced
        // around nameif: leaving a group removes nameif, then the group, and restores nameif when
        // the name is unchanged and no new group is set; joining a group removes nameif if the old
        // copy had a name and no group, adds the group, then re-adds the unchanged name. "" and
        // "-1" both mean no group.
        if (getFirewall().supports(203) && (intf == null || !equalsNullable(intf.getBridgeGroup(), getBridgeGroup())) && !isVirtualType()) {
            if ((intf != null) && (intf.getBridgeGroup() != null) && (intf.getBridgeGroup().length() > 0)) {
                if ((intf != null) && (intf.getNameIf() != null))
                    addLine(delta, "no nameif");
                addLine(delta, "no bridge-group " + intf.getBridgeGroup());

                if ((equalsNullable(getBridgeGroup(), "") || equalsNullable(getBridgeGroup(), "-1"))
                        && equalsNullable(intf.getNameIf(), getNameIf()))
                    addLine(delta, "nameif " + intf.getNameIf());
            }

            if (!equalsNullable(getBridgeGroup(), "") && !equalsNullable(getBridgeGroup(), "-1")) {
                if ((intf != null) && (intf.getBridgeGroup().isEmpty()) && (intf.getNameIf() != null))
                    addLine(delta, "no nameif");
                addLine(delta, "bridge-group " + getBridgeGroup());
                if ((intf != null) && (intf.getNameIf() != null) && equalsNullable(intf.getNameIf(), getNameIf()))
                    addLine(delta, "nameif " + intf.getNameIf());
            }
        }

        // nameif is compared only when this interface has a name; needsNameifReissue() can force
        // the line again even without a change.
        if ((!isNullOrEmpty(nameIf))) {
            addValueDeltaSimple(delta, prevIfName, nameIf, "nameif {0}");
            if ((needsNameifReissue())) {
                addLine(delta, "nameif " + getNameIf());
            }
        }

        // Turning nve-only on, or creating an interface with it on, is sent after nameif.
        if ((intf != null && nveOnly && !intf.nveOnly) || (intf == null && nveOnly)) {
            addLine(delta, "nve-only");
        }

        setModeCommand(null);
        setDefaultResponseParser();

        if (isAddressChanged(intf)) {
            // The isFanIp argument passed on is true only for a virtual-type interface on a device
            // with failover configured.
            boolean skipFanIp = (isVirtualType() && AsdmMainWindow.getFirePowerDevice().isFailoverConfigured()) ? true : false;
            generateAddressDelta(intf, delta, skipFanIp);
        }

        // Sent only for a positive group that differs from the old copy, in its own interface
        // mode.
        if (((intf == null) || (intf.asrGroup != asrGroup)) && !((intf == null) && (asrGroup == 0)) && asrGroup > 0) {
            setModeCommand("Interface " + getHardwareName());
            addLine(delta, "asr-group " + asrGroup);
            setModeCommand(null);
        }

        generateMacAddressDelta(delta, intf);

        ipv6Config.generateDeltaForInterface(this.getHardwareName(),
                          (null != intf) ? intf.ipv6Config : null,
                          delta);

        // Switchport lines run in the raw-name interface mode, with a new interface counted as
        // non-switchport and without port security.
        setModeCommand("Interface " + rawName);
        addFlagDeltaSimple(delta, (null != intf) ? intf.isSwitchport() : false, isSwitchport(), "switchport");
        addFlagDeltaSimple(delta, (null != intf) ? intf.portSecurity : false, portSecurity, "switchport port-security");

        int oldval;

        // Zero means unset for the port security maximum and each storm-control level: a change to
        // 0 sends "no" with the old value, and any other change sends the new value. Example: old
        // broadcast 20 and new 0 gives "no storm-control broadcast level 20"; old 0 and new 30
        // gives "storm-control broadcast level 30".
        oldval = ((null != intf) ? intf.portSecurityMax : 0);
        if ((oldval != 0) && (portSecurityMax == 0))
            addLineDelta(delta, "no switchport port-security maximum " + oldval);
        else if (oldval != portSecurityMax)
            addLineDelta(delta, "switchport port-security maximum " + portSecurityMax);

        oldval = ((null != intf) ? intf.broadcastLevel : 0);
        if ((oldval != 0) && (broadcastLevel == 0))
            addLineDelta(delta, "no storm-control broadcast level " + oldval);
        else if (oldval != broadcastLevel)
            addLineDelta(delta, "storm-control broadcast level " + broadcastLevel);

        oldval = ((null != intf) ? intf.multicastLevel : 0);
        if ((oldval != 0) && (multicastLevel == 0))
            addLineDelta(delta, "no storm-control multicast level " + oldval);
        else if (oldval != multicastLevel)
            addLineDelta(delta, "storm-control multicast level " + multicastLevel);

        oldval = ((null != intf) ? intf.unicastLevel : 0);
        if ((oldval != 0) && (unicastLevel == 0))
            addLineDelta(delta, "no storm-control unicast level " + oldval);
        else if (oldval != unicastLevel)
            addLineDelta(delta, "storm-control unicast level " + unicastLevel);

        // Sticky MAC is added when it is on and the old copy did not have it.
        if (stickyMac && ((intf == null) || !intf.stickyMac))
            addLine(delta, "switchport port-security mac-address sticky");

        // A new interface is compared against efficient ethernet on, the field's default.
        addFlagDeltaSimple(delta, (null != intf) ? intf.efficientEthernet : true, efficientEthernet, "power efficient-ethernet auto");

        macConfig.generateMacDelta(this.getHardwareName(),
                   (null != intf) ? intf.macConfig : null,
                   delta);
        nameConfig.generateInterfaceDelta(this.getHardwareName(),
                   (null != intf) ? intf.nameConfig : null,
                   delta);

        // These settings apply only to switchports; a new interface is compared against access
        // mode, access VLAN 1 and native VLAN 0.
        if (isSwitchport()) {
            addFlagDeltaSimple(delta, (null != intf) ? intf.protectedPort : false, protectedPort, "switchport protected");

            addValueDeltaSimple(delta, (null != intf) ? SwitchInterface.modeKeyword(intf.switchportMode) : "access", SwitchInterface.modeKeyword(switchportMode), "switchport mode {0}");

            addIntPairDelta(delta, (null != intf) ? intf.accessVlan : 1, accessVlan, "switchport access vlan {0}");

            int oldNative = ((null != intf) ? intf.getNativeVlan() : 0);
            // A native VLAN of 0 sends the removal form without a number.
            if (nativeVlan != oldNative) {
                String lineCmd = "switchport trunk native vlan ";
                if (nativeVlan != 0) {
                    lineCmd = lineCmd + nativeVlan;
                } else {
                    lineCmd = "no " + lineCmd;
                }
                addLineDelta(delta, lineCmd);
            }

            if (allowedVlansDiffer(intf)) {
                String lineCmd = "switchport trunk allowed ";
                String newlist = formatVlanList(allowedVlans);
                // formatVlanList returns "vlan " (5 characters) when nothing is listed, so a
                // longer result means at least one VLAN is allowed; otherwise the old list is
                // removed with the "no" form.
                if (newlist != null && newlist.length() > 5) {
                    lineCmd += newlist;
                } else {
                    String intfalwdVlans = formatVlanList(intf.getAllowedVlans());
                    lineCmd = "no " + lineCmd + intfalwdVlans;
                }
                addLineDelta(delta, lineCmd);
            }
        }

        boolean intfPowerAuto = ((null != intf) ? intf.isPowerInlineAuto() : false);
        boolean intfPowerNever = ((null != intf) ? intf.isPowerInlineNever() : false);
        int intfWattage = ((null != intf) ? intf.getPowerWattage() : 0);

        // At most one power line is sent, chosen in priority: a new positive wattage, then never
        // being turned on, then auto being turned on.
        if ((powerWattage != intfWattage) && (powerWattage > 0)) {
            addLineDelta(delta, "power inline consumption wattage " + powerWattage);
        }
        else if ((powerInlineNever != intfPowerNever) && powerInlineNever) {
            addLineDelta(delta, "power inline never");
        }
        else if ((powerInlineAuto != intfPowerAuto) && powerInlineAuto) {
            addLineDelta(delta, "power inline auto");
        }

        // Non-clustered counterpart of the earlier management-only removal, for non-virtual
        // interfaces outside the system context.
        if (!AsdmMainWindow.getFirePowerDevice().isClustered() && !isVirtualType() &&
            !getFirewall().isSystemContext() &&
            ((managementOnly != ((null != intf) ? intf.managementOnly : false) && !managementOnly))) {
            setModeCommand("Interface " + rawName);
            String cmdString = managementOnlyIndividual ? "management-only individual" : "management-only";
            addLine(delta, "no " + cmdString);
            setModeCommand(null);
        }

        setModeCommand("Interface " + rawName);
        // order of the zone and security level commands

        List<String> commandForInterfaceLevel = new LinkedList<String>();

        // Order of the two commands: with no zone and nothing removed, zone then security-level;
        // after a zone removal, security-level alone; with a zone set, security-level then zone.
        if ((zoneName.isEmpty()) && ((removedzonemember == false))) {
            commandForInterfaceLevel.add("zone");
            commandForInterfaceLevel.add("security");
        } else if (removedzonemember != false) {
            commandForInterfaceLevel.add("security");
        } else {
            commandForInterfaceLevel.add("security");
            commandForInterfaceLevel.add("zone");
        }

        for (String command : commandForInterfaceLevel) {
            setModeCommand("Interface " + getHardwareName());

            // The zone entry falls back to a security-level line when the zone is named but
            // missing from the device's zone table, or when isSecurityLevelOnly() is true;
            // otherwise it sends the zone-member change. A level of -1 is passed as null on either
            // side.
            if ((!zoneName.isEmpty() && !AsdmMainWindow.getFirePowerDevice().getZoneTable().hasZone(zoneName))
                    || !command.equals("zone") || isSecurityLevelOnly()) {
                int intfLevel = ((null != intf) ? intf.securityLevel : -1);

                addValueDeltaSimple(delta, intfLevel == -1 ? null : "" + intfLevel,
                                    securityLevel == -1 ? null : "" + securityLevel,
                                    "security-level {0}");
                continue;
            }
            addValueDeltaSimple(delta, (null == intf) ? null : intf.getZoneName(),
                                this.getZoneName(),
                                "zone-member {0}");
        }

        // When the route map was already removed at the top, no further route-map line is sent;
        // otherwise the string delta compares old and new names.
        if (removedroutemap == false) {
            addStringDelta(delta, (null == intf) ? null : intf.policyRouteMap,
                           policyRouteMap, "policy-route route-map {0}",
                           null, true);
        } else if ((intf != null) && (removedroutemap == false) && (intf.policyRouteMap != null)
                && (!intf.policyRouteMap.isEmpty()) && ((policyRouteMap == null) || policyRouteMap.isEmpty())) {
            addLine(delta, "no policy-route route-map " + intf.policyRouteMap);
        }

        // WebVPN state lines come from its own delta, then the enable line from
        // generateWebvpnDelta.
        webvpnState.generateDelta((null == intf) ? null : intf.webvpnState,
                      delta);

        generateWebvpnDelta(delta, intf);

        // Each mail proxy's enable line runs in its own sub-mode with the WEBVPN parser, with a
        // new interface counted as disabled.
        setModeCommand("pop3s", LineFilter.WEBVPN);
        setResponseParser(LineFilter.WEBVPN);
        addFlagDeltaSimple(delta, (null != intf) ? intf.pop3sEnabled : false,
                               pop3sEnabled, "enable " + nameIf);

        setModeCommand("imap4s", LineFilter.WEBVPN);
        setResponseParser(LineFilter.WEBVPN);
        addFlagDeltaSimple(delta, (null != intf) ? intf.imap4sEnabled : false,
                               imap4sEnabled, "enable " + nameIf);

        setModeCommand("smtps", LineFilter.WEBVPN);
        setResponseParser(LineFilter.WEBVPN);
        addFlagDeltaSimple(delta, (null != intf) ? intf.smtpsEnabled : false,
                                   smtpsEnabled, "enable " + nameIf);
        setModeCommand(null);
        setResponseParser(null);
        // The IKEv2 client-services port is compared as text, with "0" for a new interface.
        addValueDeltaSimple(delta, (null != intf) ? intf.ikev2Port + "" : "0", ikev2Port + "", "crypto ikev2 enable " + nameIf + " client-services port " + ikev2Port);
        // The plain client-services line is sent only for a named interface on port 443.
        if (nameIf != null && nameIf.length() != 0 && ikev2Port == 443)
        {
            addFlagDeltaSimple(delta, (null != intf) ? intf.ikev2ClientServices : false,
                                        ikev2ClientServices, "crypto ikev2 enable " + nameIf + " client-services");
        }
        setModeCommand(null);
    }

    // generate flow control for a Interface
    private void generateFlowControl(FirewallInterface intf, Vector<CliCommand> delta) {
        // Builds "flowcontrol send on" with the high, low and timer values appended unless
        // defaults are used, then " noconfirm"; example: 30, 10 and 26 give "  flowcontrol send on
        // 30 10 26 noconfirm". Turning it off sends the removal line, and off to off sends
        // nothing. intf must be non-null.
        String cmdline = "";
        if (intf.isFlowControlSend()) {
            if (flowControlSend) {
                cmdline = "  flowcontrol send on ";
                if (!isFlowControlDefault()) {
                    cmdline += (getFlowControlHigh() + " " + getFlowControlLow() + " " + getFlowControlTimer());
                }
                cmdline += " noconfirm";
                addLineDelta(delta, cmdline);
            } else {
                cmdline = "  no flowcontrol send on noconfirm";
                addLineDelta(delta, cmdline);
            }
        } else {
            if (flowControlSend) {
                cmdline = "  flowcontrol send on ";
                if (!isFlowControlDefault()) {
                    cmdline += (getFlowControlHigh() + " " + getFlowControlLow() + " " + getFlowControlTimer());
                }
                cmdline += " noconfirm";
                addLineDelta(delta, cmdline);
            }
        }
    }

    /**
     * Sends at most one line in webvpn mode: with the enabled state unchanged, only a tls-only
     * change on an enabled interface sends "enable" plus nameIf, with tls-only when set; a state
     * change sends "no enable" or the enable form. A new interface counts as disabled.
     */
    private void generateWebvpnDelta(Vector<CliCommand> delta, FirewallInterface intf) {
        setModeCommand("webvpn");
        setResponseParser(LineFilter.WARNINGS);

        boolean enable = false;
        boolean tlsonly = false;
        String cmd = null;
        if (null != intf) {
            enable = intf.webvpnEnabled;
            tlsonly = intf.webvpnTlsOnly;
        }
        if (webvpnEnabled == enable) {
            if (webvpnEnabled && webvpnTlsOnly != tlsonly) { // enabled and change in tlsonly
                cmd = "enable " + nameIf;
                if (webvpnTlsOnly) {
                    cmd += " tls-only";
                }
            }
        } else {
            if (!webvpnEnabled) { // not enabled
                cmd = "no enable " + nameIf;
            } else { // enabling
                cmd = "enable " + nameIf;
                if (webvpnTlsOnly) {
                    cmd += "  tls-only";
                }
            }
        }

        if (null != cmd)
            addLine(delta, cmd);

        setResponseParser(null);
    }

    private void generateForwardDelta(Vector<CliCommand> delta,
                                      FirewallInterface oldInterface) {
        Firewall owner;

        owner = getFirewall();

        if (owner.supports(70)) {
            if (null == oldInterface) {
                if (forwardInterface.length() > 0)
                    addLineDelta(delta, "no forward interface " + forwardInterface);
            } else if (!forwardInterface.equalsIgnoreCase(oldInterface.forwardInterface)) {
                if ((oldInterface.forwardInterface.length() > 0) && (forwardInterface.length() == 0)) {
                    addLineDelta(delta, "forward interface " + oldInterface.forwardInterface);
                } else {
                    if (oldInterface.forwardInterface.length() > 0) {
                        addLineDelta(delta, "forward interface " + oldInterface.forwardInterface);
                    }
                    addLineDelta(delta, "no forward interface " + forwardInterface);
                }
            }
        }
    }

    /**
     * For a new interface a set backup interface is added. For an existing one, a change to empty
     * removes the old backup and any other change sends the new one; names compare without regard
     * to case.
     */
    private void generateBackupDelta(Vector<CliCommand> delta,
                                     FirewallInterface oldInterface) {
        Firewall owner;

        owner = getFirewall();

        if (owner.supports(71)) {
            if (null == oldInterface) {
                if (backupInterface.length() > 0)
                    addLineDelta(delta, "backup interface " + backupInterface);
            } else if (!backupInterface.equalsIgnoreCase(oldInterface.backupInterface)) {
                if ((oldInterface.backupInterface.length() > 0) && (backupInterface.length() == 0))
                    addLineDelta(delta, "no backup interface " + oldInterface.backupInterface);
                else
                    addLineDelta(delta, "backup interface " + backupInterface);
            }
        }
    }

    /**
     * Returns an empty string for a null or empty MAC, which callers treat as no command;
     * otherwise "mac-address" plus the MAC, with " standby" and the standby MAC when one is set.
     */
    private String getMacAddressCommand() {
        if (macAddress == null) {
            return ("");
        } else if (macAddress.length() == 0) {
            return ("");
        } else {
            String cmdLine = "mac-address " + macAddress;
            if (standbyMac.length() > 0) {
                cmdLine += (" standby " + standbyMac);
            }
            return (cmdLine);
        }
    }

    /**
     * For an existing copy whole command strings are compared, so a change of either MAC removes
     * the old line and adds the new one.
     */
    private void generateMacAddressDelta(Vector<CliCommand> delta,
                                         FirewallInterface oldvalue) {
        setModeCommand("Interface " + getHardwareName());

        if (null == oldvalue) {
            if (macAddress.length() > 0) {
                addLineDelta(delta, getMacAddressCommand());
            }
        } else {
            String oldCmd = oldvalue.getMacAddressCommand();
            String newCmd = getMacAddressCommand();
            if (!(oldCmd.equals(newCmd))) {
                if (oldCmd.length() != 0) {
                    addLineDelta(delta, "no " + oldCmd);
                }
                if (newCmd.length() != 0) {
                    addLineDelta(delta, newCmd);
                }
            }
        }

        // Under feature code 216, a changed cluster pool removes the old pool if set and adds the
        // new one if not empty.
        if (getFirewall().supports(216)) {
            if ((null == oldvalue) || (!oldvalue.getMacClusterPool().equals(getMacClusterPool()))) {
                if ((null != oldvalue) && !oldvalue.getMacClusterPool().isEmpty()) {
                    addLine(delta, "no mac-address cluster-pool " + oldvalue.getMacClusterPool());
                }

                if (!getMacClusterPool().isEmpty()) {
                    addLine(delta, "mac-address cluster-pool " + getMacClusterPool());
                }
            }
        }

        // A new interface sends every MAC site in ascending key order, since macSites is a
        // TreeMap.
        if (null == oldvalue) {
            for (MacAddressSite site : macSites.values()) {
                addLine(delta, site.getCommand());
            }
        } else {
            if (!(oldvalue.macSites.equals(macSites))) {
                if (macSites.keySet().isEmpty()) {
                    for (MacAddressSite site : oldvalue.macSites.values()) {
                        addLine(delta, "no " + site.getCommand());
                    }
                }
                // Sites are compared by value: sites only in the old map are removed and sites
                // only in the new map are added.
                for (MacAddressSite site : oldvalue.macSites.values()) {
                    if (!macSites.containsValue(site)) {
                        addLine(delta, "no " + site.getCommand());
                    }
                }
                for (MacAddressSite site : macSites.values()) {
                    if (!oldvalue.macSites.containsValue(site)) {
                        addLine(delta, site.getCommand());
                    }
                }
            }
        }
        setModeCommand(null);
    }

    @Override
    public void generateDelete(Vector<CliCommand> delta) {
        // Only an interface with a saved snapshot gets "no interface" with its hardware name.
        if (snapshotTaken) {
            addLine(delta, "no interface " + getHardwareName());
        }
    }

    public boolean hasChanges() {
        // True when the interface is skipped or its last generateDelta produced interface lines.
        return (isSkipped() || deltaGenerated);
    }

    /**
     * Clears settings the old copy had and this one lacks: a specified address that changed, a
     * removed nameif and SSC management access, plus the forward and backup changes, all in the
     * interface mode. A null old copy does nothing, and any other object type throws
     * IllegalArgumentException.
     */
    public void generateClearDelta(AbstractDMObject o, Vector<CliCommand> delta) {
        if (null != o && (!(o instanceof FirewallInterface))) {
            throw new IllegalArgumentException();
        }
        if (o == null) {
            return;
        }

        FirewallInterface oldvalue = (FirewallInterface) o;

        setModeCommand("Interface " + getHardwareName());

        if (!equalsNullable(oldvalue.ipAddress, ipAddress) &&
           (oldvalue.ipAddress != null) && !oldvalue.ipAddress.isUnspecified()) {
            addLine(delta, "no ip address");
        }
        if (!isNullOrEmpty(oldvalue.nameIf) && isNullOrEmpty(nameIf)) {
            addLine(delta, "no nameif");
        }

        if (!isSscManagementAllowed() && oldvalue.isSscManagementAllowed()) {
            addLine(delta, "no allow-ssc-mgmt");
        }

        generateForwardDelta(delta, oldvalue);
        generateBackupDelta(delta, oldvalue);

        setModeCommand(null);
    }

    /**
     * Runs generateInterfaceDelta first; if it added any line, deltaGenerated becomes true and the
     * method returns without the fragment, IKE, ACL, DHCP relay, PTP and flag lines. Example: a
     * delta of 4 lines growing to 6 stops here, while an unchanged size continues to the helper
     * objects. Only a null or FirewallInterface argument is accepted.
     */
    @Override
    public void generateDelta(AbstractDMObject o, Vector<CliCommand> delta) {
        int lineCount;
        if ((null != o) && (!(o instanceof FirewallInterface))) {
            throw new IllegalArgumentException();
        }

        FirewallInterface oldvalue = (FirewallInterface) o;
        setModeCommand(null);

        // track whether the interface definition produced any lines
        lineCount = delta.size();
        generateInterfaceDelta(oldvalue, delta);
        deltaGenerated = (lineCount != delta.size());
        if (deltaGenerated) {
            return;
        }

        // Fragment settings are skipped for redundant interfaces and generated only when modified.
        if (fragmentSettings.isModified() && !isRedundant()) {
            fragmentSettings.generateDelta(oldvalue.fragmentSettings, delta);
        }

        // Reverse-path and proxy ARP lines are compared only against an existing copy.
        if (null != oldvalue) {
            addFlagDeltaSimple(delta, (null == oldvalue) ? null : oldvalue.verifyReversePath,
                               verifyReversePath, "ip verify reverse-path interface " + getNameIf());
            addFlagDeltaSimple(delta, (null == oldvalue) ? null : oldvalue.noProxyArp,
                               noProxyArp, "sysopt noproxyarp " + getNameIf());
        }

        // Each helper generates its own lines only when it is marked modified; resetModified
        // clears these marks.
        if (ikeConfig.isModified()) {
            ikeConfig.generateDelta(oldvalue.ikeConfig, delta);
        }

        // generate ACL binding configurations
        if (aclBinding.isModified()) {
            aclBinding.generateDelta(oldvalue.aclBinding, delta);
        }

        if (dhcpRelay.isModified()) {
            dhcpRelay.generateDelta(oldvalue.dhcpRelay, delta);
        }

        // The trusted flag uses the lower-case "interface" mode.
        if (null != oldvalue && oldvalue.dhcpRelayTrusted != dhcpRelayTrusted) {
            setModeCommand("interface " + getHardwareName());
            if (dhcpRelayTrusted) {
                addLineDelta(delta,
                             "dhcprelay information trusted");
            } else {
                addLineDelta(delta,
                             "no dhcprelay information trusted");
            }
        }

        if (null != oldvalue && oldvalue.ptpEnabled != ptpEnabled) {
            setResponseParser(LineFilter.WARNINGS);
            setModeCommand("interface " + getHardwareName());
            addFlagDeltaSimple(delta, oldvalue.ptpEnabled, ptpEnabled, "ptp enable");
        }

        if (null != oldvalue) {
            // DhcpRelayFilter drops the device's DHCP relay warning lines from the responses to
            // the two relay lines; the IPv6 relay line then uses the default parser.
            setResponseParser(new DhcpRelayFilter());
            addFlagDeltaSimple(delta, oldvalue.dhcpRelayEnable,
                               dhcpRelayEnable,
                               "dhcprelay enable " + nameIf);
            addFlagDeltaSimple(delta, oldvalue.dhcpRelaySetRoute,
                               dhcpRelaySetRoute, "dhcprelay setroute " + nameIf);

            setResponseParser(LineFilter.WARNINGS);
            setDefaultResponseParser();
            addFlagDeltaSimple(delta, oldvalue.ipv6DhcpRelayEnable,
                               ipv6DhcpRelayEnable, "ipv6 dhcprelay enable " + nameIf);
        }
    }

    // only apply the global command for one interface
    public boolean resetInboundDelta(Vector<CliCommand> newLines,
                                     FirewallInterface oldIntf) {
        if (null != oldIntf)
        {
            // While the global resetinbound form is on and this interface turns its own off, a
            // single "no service resetinbound" is sent, the shared flag cleared, and false
            // returned so the caller stops. Otherwise the per-interface change is sent and true
            // returned; a null old copy sends nothing.
            if (oldIntf.resetInbound != resetInbound && !resetInbound && resetInboundGlobal) {
                addLineDelta(newLines, "no service resetinbound");
                resetInboundGlobal = false;
                return false; // disable command is sent so no more commands should be sent
            }
            addFlagDeltaSimple(newLines, oldIntf.resetInbound,
                               resetInbound,
                               "service resetinbound interface " + nameIf);
        }
        return true;
    }

    public boolean resetOutboundDelta(Vector<CliCommand> newLines,
                                      FirewallInterface oldIntf) {
        if (null != oldIntf)
        {
            // Mirror of resetInboundDelta: while the global flag is set and this interface turns
            // resetoutbound on, the global "service resetoutbound" is sent once and false
            // returned.
            if (oldIntf.resetOutbound != resetOutbound && resetOutbound && resetOutboundGlobal) {
                addLineDelta(newLines, "service resetoutbound");
                resetOutboundGlobal = false;
                return false; // service resetoutbound is sent so no more commands should be sent
            }
            addFlagDeltaSimple(newLines, oldIntf.resetOutbound,
                               resetOutbound,
                               "service resetoutbound interface " + nameIf);
        }
        return true;
    }

    public void generateResetInbound(Vector<CliCommand> newLines)
    {
        // Only the non-default value, true, produces a line.
        if (resetInbound) {
            addLineDelta(newLines, "service resetinbound interface " + nameIf);
        }
    }

    public void generateResetOutbound(Vector<CliCommand> newLines)
    {
        // Only the non-default value, false, produces a removal line.
        if (!resetOutbound) {
            addLineDelta(newLines, "no service resetoutbound interface " + nameIf);
        }
    }

    public boolean isWebvpnEnabled() {
        return webvpnEnabled;
    }

    public boolean isWebvpnTlsOnly() {
        return webvpnTlsOnly;
    }

    /**
     * Any change of the enabled state also clears tls-only.
     */
    public void setWebvpnEnabled(boolean flag) {
        if (webvpnEnabled != flag) {
            webvpnEnabled = flag;
            webvpnTlsOnly = false;
            setModified();
        }
    }

    public void setWebvpn(boolean enabled, boolean tlsonly) {
        // Enables first because setWebvpnEnabled clears tls-only on a change; setting tls-only
        // afterwards keeps it.
        setWebvpnEnabled(enabled);
        setWebvpnTlsOnly(tlsonly);
    }

    public void setWebvpnTlsOnly(boolean flag) {
        if (webvpnTlsOnly != flag) {
            webvpnTlsOnly = flag;
            setModified();
        }
    }

    public void setResetInbound(boolean flag)
    {
        if (resetInbound != flag) {
            resetInbound = flag;
            setModified();
        }
    }

    /**
     * Adds an Assignment for each reference this interface holds to the given key. For type 10 the
     * key is split on spaces: a second token of "512" matches the first token against clusterPool,
     * any other second token against each IPv6 address's prefix text, stopping at the first match.
     * Type 37 matches macClusterPool, and type 35 the policy route map. Example: key "pool1 512"
     * with clusterPool "pool1" adds one entry. A type 10 key without a space throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public void findDependents(int type, String primKey, Vector<Assignment> v) {
        if (type == 10) {
            String[] tokens = primKey.split(" ");
            String prefix = tokens[0];
            if ((tokens[1]).equals("512")) {
                if (equalsNullable(prefix, clusterPool))
                    v.add(new Assignment(this, nameIf));
            } else {
                for (Ipv6InterfaceAddress one : ipv6Config.getAddressSet().toList()) {
                    if (equalsNullable(prefix, one.getPrefixText())) {
                        v.add(new Assignment(this, nameIf));
                        break;
                    }
                }
            }
        } else if (type == 37 &&
                   equalsNullable(primKey, macClusterPool))
            v.add(new Assignment(this, nameIf));
        // dependent policy route map
        else if (type == 35 &&
                 primKey.equals(policyRouteMap))
            v.addElement(new Assignment(this, "interface " + nameIf));
    }

    public boolean isResetInbound() {
        return resetInbound;
    }

    public void setResetOutbound(boolean flag)
    {
        if (resetOutbound != flag) {
            resetOutbound = flag;
            setModified();
        }
    }

    public boolean isResetOutbound()
    {
        return resetOutbound;
    }

    public static void enableResetInbound(boolean flag)
    {
        resetInboundGlobal = true;
    }

    public static void enableResetOutbound(boolean flag)
    {
        resetOutboundGlobal = true;
    }

    public String getBackupInterface() {
        return backupInterface;
    }

    /**
     * Null is ignored, so the field stays non-null for the delta code.
     */
    public void setBackupInterface(String newinterface) {
        if (null != newinterface)
        {
            if (!newinterface.equals(backupInterface)) {
                backupInterface = newinterface;
                setModified();
            }
        }
    }

    /**
     * Equivalent to a non-empty backup name.
     */
    public boolean hasBackupInterface() {
        if ((null != backupInterface) && (backupInterface.length() > 0))
            return true;
        else
            return false;
    }

    public boolean hasForwardInterface() {
        if ((null != forwardInterface) && (forwardInterface.length() > 0))
            return true;
        else
            return false;
    }

    public String getForwardInterface() {
        return forwardInterface;
    }

    public void setForwardInterface(String newForward) {
        if (null != newForward)
        {
            if (!newForward.equals(forwardInterface)) {
                forwardInterface = newForward;
                setModified();
            }
        }
    }

    public DhcpClientRoute getDhcpClientRoute() {
        return dhcpClientRoute;
    }

    public void setDhcpClientRoute(DhcpClientRoute route) {
        // Compared with equals, so an equal route object leaves the current one in place and marks
        // nothing.
        if (!dhcpClientRoute.equals(route)) {
            dhcpClientRoute = route;
            setModified();
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public PppoeClientGroup getPppoeClientGroup() {
        return pppoeClientGroup;
    }

    public void setPppoeClientGroup(PppoeClientGroup group) {
        if (!pppoeClientGroup.equals(group)) {
            pppoeClientGroup = group;
            setModified();
        }
    }

    /*
     * returns the number of interfaces which can be configured
     */
    public static int getMaxInterfaceCount(boolean restricted) {
        // Counts match RESTRICTED_INTERFACE_COUNT and DEFAULT_INTERFACE_COUNT.
        if (restricted) {
            return 3;
        }
        return 20;
    }

    public static String checkSecurityLevelVpn(int level,
            FirewallInterface intf, boolean ezvpn) {
        String errorString = "Easy VPN can be disabled from Configuration > VPN > Easy VPN Remote Panel.";
        if (!ezvpn) {
            if (level >= 0)
                return "Security level cannot be set for an interface, when Easy VPN is enabled.\n " + errorString;
        }
        else {
            if (null != intf) {
                if (intf.getSecurityLevel() != level)
                    return "Security level cannot be changed, when Easy VPN is enabled.\n " + errorString;
            }
        }
        return null;
    }

    public static String checkNameVpn(String nameup, FirewallInterface intf, boolean ezvpn) {
        String errorString = "Easy VPN can be disabled from Configuration > VPN > Easy VPN Remote Panel.";
        if (!ezvpn) {
            if ((null != nameup) && (nameup.length() > 0)) {
                return "Interface namecannot be added, when Easy VPN is enabled.\n " + errorString;
            }
        }
        else {
            if ((null != intf) && ((intf.getNameIf() == null) || (intf.getNameIf().length() <= 0))) {
                if (nameup.length() > 0)
                    return "Name cannot be set for an interface,  when Easy VPN is enabled.\n  " + errorString;
            }
        }
        return null;
    }

    /**
     * Compares every pair of interfaces, n(n-1)/2 comparisons; two interfaces with the same level
     * fail unless sameNameOrRef links them through the firewall's lookup by hardware name. Null
     * entries are skipped, and a null firewall passes.
     */
    public static boolean validateLevels(Firewall fw) {
        if (fw != null) {
            FirewallInterface[] intfs = fw.getInterfaces();
            if (null != intfs && intfs.length > 0) {
                for (int i = 0; i < intfs.length; i++) {
                    for (int j = i + 1; j < intfs.length; j++) {
                        if (intfs[i] != null && intfs[j] != null && intfs[j].getSecurityLevel() == intfs[i].getSecurityLevel()
                                && !sameNameOrRef(fw, intfs[i], intfs[j])) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Uses only named interfaces: the first one at the highest level sets the expected name, and
     * any other named interface at that level fails with a debug log line.
     */
    public static boolean validateHighest(Firewall fw) {
        if (fw != null) {
            FirewallInterface[] intfs = fw.getNamedInterfaces();
            int highestLevel = highestLevel(intfs);
            String highestName = findHighestName(intfs, highestLevel);
            if (null != intfs && intfs.length > 0) {
                for (int i = 0; i < intfs.length; i++) {
                    if (intfs[i] != null && intfs[i].getSecurityLevel() == highestLevel && !highestName.equals(intfs[i].getNameIf())) {
                        Log.debug(highestName + " and " + intfs[i].getNameIf() + " contains same highest security levels...");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static String findHighestName(FirewallInterface[] intfs, int highestLevel) {
        if (intfs.length > 0 && null != intfs) {
            for (FirewallInterface intf : intfs) {
                if (intf.getSecurityLevel() == highestLevel)
                    return intf.getNameIf();
            }
        }
        return "";
    }

    /**
     * Counts named interfaces at the lowest and at the highest level; more than one at either end
     * returns true. Example: levels 0, 50, 50, 100 give false; 0, 0, 100 give true.
     */
    public static boolean hasDuplicateLevels(Firewall fw) {
        if (fw != null) {
            FirewallInterface[] intfs = fw.getNamedInterfaces();
            int lowCount = 0;
            int highCount = 0;
            if (null != intfs && intfs.length <= 1) {
                return true;
            }
            if (null != intfs && intfs.length > 0) {
                int lowestLevel = lowestLevel(intfs);
                int highestLevel = highestLevel(intfs);

                for (int i = 0; i < intfs.length; i++) {
                    if (intfs[i] != null && lowestLevel == intfs[i].getSecurityLevel())
                        lowCount++;
                    if (intfs[i] != null && highestLevel == intfs[i].getSecurityLevel())
                        highCount++;
                }
                if (lowCount > 1 || highCount > 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts from the first element, so intfs[0] must be non-null; a null or empty array gives 0.
     * Example: levels 50, 0, 100 give 0.
     */
    public static int lowestLevel(FirewallInterface[] intfs) {
        int currentLow = 0;
        if (null != intfs && intfs.length > 0) {
            currentLow = intfs[0].getSecurityLevel();
            for (int i = 0; i < intfs.length; i++) {
                if (intfs[i] != null && (currentLow > intfs[i].getSecurityLevel()))
                    currentLow = intfs[i].getSecurityLevel();
            }
        }
        return currentLow;
    }

    /**
     * Same scan as lowestLevel for the maximum; levels 50, 0, 100 give 100.
     */
    public static int highestLevel(FirewallInterface[] intfs) {
        int currentHigh = 0;
        if (null != intfs && intfs.length > 0) {
            currentHigh = intfs[0].getSecurityLevel();
            for (int i = 0; i < intfs.length; i++) {
                if (intfs[i] != null && (currentHigh < intfs[i].getSecurityLevel()))
                    currentHigh = intfs[i].getSecurityLevel();
            }
        }
        return currentHigh;
    }

    /**
     * True when either interface is the port the firewall finds by the other's hardware name
     * through findPortByDescription; any null argument gives false.
     */
    public static boolean sameNameOrRef(Firewall fw, FirewallInterface a, FirewallInterface b) {
        if (null != fw && null != a && null != b
                && (b == fw.findPortByDescription(a.getHardwareName()) || a == fw.findPortByDescription(b.getHardwareName()))) {
            return true;
        }
        return false;
    }

    // drops DHCP relay warnings from the device response
    static class DhcpRelayFilter implements LineFilter {
        /**
         * Null or empty lines are dropped along with lines starting "DHCPRA:Warning"; all others
         * pass unchanged.
         */
        @Override
        public String filter(String line) {
            if (line == null || line.length() <= 0) return null;

            if (line.startsWith("DHCPRA:Warning")) {
                return null;
            }
            return line;
        }
    }

    @Override
    public ObjectKind getKind() {
        return ObjectKind.INTERFACE;
    }

    @Override
    public List<String> getChoiceFields() {
        List<String> list = new ArrayList<>();
        list.add("ipAddress");
        return list;
    }

    /**
     * A TreeMap keyed by site number, so iteration, and with it the MAC site lines for a new
     * interface, runs in ascending key order.
     */
    private Map<Integer, MacAddressSite> macSites = new TreeMap<Integer, MacAddressSite>();

    public Map<Integer, MacAddressSite> getMacMap() {
        return macSites;
    }

    public void setMacMap(Map<Integer, MacAddressSite> newMap) {
        macSites = newMap;
    }

    //-------------------------------------
    // IPSEC tunnel Methods
    //-------------------------------------
    /** tunnel destination */
    private String tunnelDestination = "";
    /** tunnel source interface */
    private String tunnelSource = "";
    private String tunnelSourceTwo = "";
    /** ipsec profile protecting the tunnel */
    private String ipsecProfile = "NONE";
    private boolean tunnelIpv4 = false;
    private boolean tunnelIpv6 = false;
    private String tunnelSourceIpv6Text = "";
    private boolean tunnelSourceIpv6 = false;

    /**
     * get the tunnel destination.
     *
     * @return tunnel destination
     */
    public String getTunnelDestination() {
        return tunnelDestination;
    }

    /**
     * Assigned without setModified, so a destination change alone does not mark the interface.
     */
    public void setTunnelDestination(String peer) {
        tunnelDestination = peer;
    }

    public String getTunnelSource() {
        return tunnelSource;
    }

    /**
     * Comparison uses equals on the current value, which starts as an empty string.
     */
    public void setTunnelSource(String tunnelsrc) {
        if (!tunnelSource.equals(tunnelsrc)) {
            tunnelSource = tunnelsrc;
            setModified();
        }
    }

    public String getTunnelSourceTwo() {
        return tunnelSourceTwo;
    }

    public void setTunnelSourceTwo(String tunnelsrc) {
        tunnelSourceTwo = tunnelsrc;
    }

    public String getIpsecProfile() {
        return ipsecProfile;
    }

    /**
     * The default "NONE" marks no profile; the delta code maps it to an empty string before
     * comparing.
     */
    public void setIpsecProfile(String profile) {
        if (!ipsecProfile.equals(profile)) {
            ipsecProfile = profile;
            setModified();
        }
    }

    public boolean isTunnelIpv4() {
        return tunnelIpv4;
    }

    public void setTunnelIpv4(boolean flag) {
        if (tunnelIpv4 != flag) {
            tunnelIpv4 = flag;
            setModified();
        }
    }

    public boolean isTunnelIpv6() {
        return tunnelIpv6;
    }

    public void setTunnelIpv6(boolean flag) {
        if (tunnelIpv6 != flag) {
            tunnelIpv6 = flag;
            setModified();
        }
    }

    public String getTunnelSourceIpv6Text() {
        return tunnelSourceIpv6Text;
    }

    public void setTunnelSourceIpv6Text(String tunnelSourceIpv6Text) {
        this.tunnelSourceIpv6Text = tunnelSourceIpv6Text;
    }

    public boolean isTunnelSourceIpv6() {
        return tunnelSourceIpv6;
    }

    public void setTunnelSourceIpv6(boolean flag) {
        if (tunnelSourceIpv6 != flag) {
            tunnelSourceIpv6 = flag;
            setModified();
        }
    }

    private boolean allowedVlansDiffer(FirewallInterface newintf)
    {
        if (getAllowedVlans() == null && newintf.getAllowedVlans() == null)
            return true;
        else if (getAllowedVlans() != null && newintf.getAllowedVlans() != null)
        {
            int numAlwdVlans = getAllowedVlans().length;
            if (numAlwdVlans != newintf.getAllowedVlans().length)
                return true;

            else
            {
                int index = 0;
                while ((index < numAlwdVlans) && (getAllowedVlans()[index] == newintf.getAllowedVlans()[index]))
                    index++;

                if (index != numAlwdVlans)
                    return true;
                else
                    return false;
            }
        }
        else
            return false;
    }
}
