package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.interfaces2.DhcpIpAddress;
import com.cisco.pdm.pdmdata.interfaces2.InterfaceConfig;
import com.cisco.pdm.pdmdata.interfaces2.PppoeInterface;
import com.cisco.pdm.pdmdata.interfaces2.StaticIpAddress;
import com.cisco.pdm.pdmdata.crypto.CryptoIkeEnable;
import com.cisco.pdm.pdmdata.crypto.IpsecFragmentation;
import com.cisco.pdm.pdmdata.settings.DhcpRelayServer2;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.config.FragmentSettings;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.ospf2.OspfInterface;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.rest.codec.ListCodec;
import com.cisco.pdm.rest.model.Choice2;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A class for carrying data related to a "named" interface configuration.
 */
public class FirewallInterface extends InterfaceBase implements MessageCodes
{
	/**
	 * Index of "auto" in ALL_SPEEDS, or -1 if it is absent.
	 */
	private int speedIndex = speedIndexOf("auto");

    /**
     * The interface name
     */
	private String name;

    /**
     * The interface name without the subinterface number
     */
	private String baseName;

    /**
     * The subinterface number
     */
	private String subId;

    /**
     * The interface alias (nameif)
     */
	private String nameIf;
	
    /**
     * The zone member for the interface
     */
	private String zoneName = "";

    /**
     * Route Map policy name
     */
	private String policyRouteMap = "";

    /**
     * Set when the last delta run emitted interface commands
     */
	private boolean commandsEmitted;

	private boolean ipFlag = false;

	private boolean rawFlag = false;

	/**
	 * Forces the security-level command even for an interface under a zone
	 */
	private boolean securityLevelOverride = false;

	public static final int MTU_120 = 120;
	public static final int DEFAULT_MTU = 1500;
	private static final int MIN_MTU = 64;
	public static final int MTU_1554 = 1554;
	private static final int FWSM_MIN_MTU = 300;
	public static final int MIN_IPV6_MTU = 1280;
	public static final int MIN_IKE_MTU = 256;
	public static final int MAX_MTU = 65535;
	private static final int FWSM_MAX_MTU = 8500;
	private static final int ASA_MAX_MTU = 9000;
	private static final int MAX_MTU_9198 = 9198;

	private int mtu = DEFAULT_MTU;

	public static final int MTU_1600 = 1600;
	public static final int JUMBO_MTU = 9000;
	public static final int MIN_SITE_ID = 1;
	public static final int MAX_SITE_ID = 8;
	public static final int MIN_RANGE = 1;
	public static final int MAX_RANGE = 10000;
	public static final int MIN_SEGMENT_ID = 1;
	/**
	 * 2^24 − 1, the largest 24-bit value.
	 */
	public static final int MAX_SEGMENT_ID = 16777215;
	/**
	 * Inclusive IPv4 multicast range.
	 */
	public static final com.cisco.pdm.pdmdata.acl.IpAddress MULTICAST_FIRST = new com.cisco.pdm.pdmdata.acl.IpAddress("224.0.0.0");
	public static final com.cisco.pdm.pdmdata.acl.IpAddress MULTICAST_LAST = new com.cisco.pdm.pdmdata.acl.IpAddress("239.255.255.255");
	/** The same multicast range under the names the VXLAN/VTEP screens use. */
	public static final com.cisco.pdm.pdmdata.acl.IpAddress multicastLow = MULTICAST_FIRST;
	public static final com.cisco.pdm.pdmdata.acl.IpAddress multicastHigh = MULTICAST_LAST;
	public static final com.cisco.pdm.pdmdata.acl.IpAddress MULTICAST_RANGE_START = MULTICAST_FIRST;
	public static final com.cisco.pdm.pdmdata.acl.IpAddress MULTICAST_RANGE_END = MULTICAST_LAST;
	public static final int FIELD_ONE = 1;
	public static final int FIELD_TWO = 2;
	public static final int FIELD_THREE = 3;
	public static final int FIELD_FOUR = 4;
	public static final int FIELD_FIVE = 5;
	public static final int FIELD_SIX = 6;
	public static final int FIELD_SEVEN = 7;
	public static final int FIELD_EIGHT = 8;
	public static final int FIELD_NINE = 9;
	public static final int FIELD_TEN = 10;
	public static final int FIELD_ELEVEN = 11;
	public static final int FIELD_TWELVE = 12;
	public static final int FIELD_THIRTEEN = 13;
	public static final int FIELD_FOURTEEN = 14;
	public static final int FIELD_FIFTEEN = 15;
	public static final String REDUNDANT_PREFIX = "redundant";
	public static final String PORT_CHANNEL_PREFIX = "port-channel";
	public static final String ETHERNET_PREFIX = "ethernet";
	public static final String VNI_PREFIX = "vni";
	public static final String SERVICE_PREFIX = "service";
	public static final String BVI_PREFIX = "bvi";
	public static final String[] CHANNEL_MODES = {"Active", "Passive", "On"};
	public static final int LENGTH_48 = 48;
	public static final int LENGTH_45 = 45;
	public static final int MIN_ASR_GROUP = 1;
	public static final int MAX_ASR_GROUP = 32;

	private int asrGroup = 0;

	public static final int MAX_BRIDGE_GROUPS = 8;
	/**
	 * The delta code treats -1 as no bridge group.
	 */
	public static final int NO_BRIDGE_GROUP = -1;

	private int bridgeGroup = NO_BRIDGE_GROUP;

	public static final int COUNT_2 = 2;
	public static final int EASY_VPN_HIGH_PRIORITY = 3;
	public static final int EASY_VPN_LOW_PRIORITY = 20;
	public static final int COUNT_3 = 3;
	public static final int COUNT_8 = 8;

    /**
     * Set to true if a snapshot is taken when loading from the firewall
     */
	private boolean configLoaded;

    /**
     * The shutdown flag for the interface
     */
	private boolean shutdown;

    /**
     * Allow traffic to CXSC module over this interface.
     */
	private boolean trafficForwardCxsc;

	public boolean visited = false;

    /**
     * Allow traffic to SFR module over this interface.
     */
	private boolean trafficForwardSfr;

	public boolean processed = false;

	private String duplex = "auto";

    /**
     * Interface Kind
     */
	private String interfaceKind;

	private String macAddress = "";
	private String standbyMacAddress = "";

	public static final boolean DEFAULT_FLAG = false;

	private boolean managementOnly = false;
	private boolean managementOnlyIndividual = false;
	private String shortName = "";

	public static final int MIN_PORT = 2;
	public static final int MAX_PORT = 65535;
	public static final int MAX_USER_PORT = 65519;
	public static final int PORT_NONE = 0;
	public static final int PORT_UNSET = -1;

	/**
	 * Security Group Tagging settings
	 */
	public boolean sgtEnabled = false;
	public boolean sgtPropagate = false;
	public boolean sgtPolicyStatic = false;
	public int sgtValue = -1;
	public boolean sgtTrusted = false;

    /**
     * The VLAN-id for the interface
     */
	private int vlanId = 0;

    /**
     * The secondary VLAN id for the interface
     */
	private String secondaryVlanId = "";

    /**
     * List of ipv6 addresses if any
     */
	private List<String> ipv6Addresses = new ArrayList<>();

	private boolean marked;

    /**
     * The unnamed flag for the interface
     */
	private boolean unnamedFlag;

    /**
     * The IP address for the interface
     */
	public IpAddress ipAddress;

	private InterfaceRef2 ipv6Address;

    /**
     * The IP address for the standby interface
     */
	private IpAddress standbyIp;

    /**
     * The network mask for the interface
     */
	public NetworkMask ipMask;

    /**
     * The IPv6 settings for the interface
     */
	public Ipv6InterfaceInfo ipv6Config = new Ipv6InterfaceInfo(this);

    /**
     * The IPv6 flag for the interface
     */
	private boolean ipv6Enabled;

    /* the Cluster-pool IP address for the interface */
	private IpAddress clusterIp;

    /* the Cluster-pool netmask for the interface */
	private NetworkMask clusterMask;

    /**
     * The Loopback IP address
     */
	private IpAddress loopbackIp = new IpAddress("0.0.0.0");

    /**
     * Constant indicating that no security level is in effect
     */
	public static final int NO_SECURITY = -1;

    /**
     * The security level for the interface
     */
	private int securityLevel = NO_SECURITY;

    /**
     * The IKE policy owner
     */
	private ServicePolicy ikeOwner;

    /**
     * The network object associated with this FirewallInterface.
     */
	private NetworkObject networkObject;

    /**
     * Whether IP verification is enabled for the interface
     */
	private boolean ipVerifyEnabled = false;

    /**
     * Whether proxy ARP is disabled for the interface
     */
	private boolean noProxyArp = false;

    /**
     * Whether Reverse Path Verify is enabled on interface
     */
	private boolean reversePathVerify = false;

    /** DHCP Relay enabled flag */
	private boolean dhcpRelayEnable = false;
	/** DHCP relay setroute flag */
	private boolean dhcpRelaySetRoute = false;
	/** DHCP relay information trusted flag */
	private boolean dhcpRelayTrusted = false;
	
	/** IPv6 DHCP Relay enabled flag */
	private boolean ipv6DhcpRelay;

	private DhcpServer2 dhcpServer = new DhcpServer2(this);

	private DhcpRelayServer2 qosConfig = new DhcpRelayServer2(this);

	private DhcpClient ipv4Ipv6Dhcp = new DhcpClient(this);

	private TrackConfig pppoeConfig = new TrackConfig(this);

	public static final boolean ENABLED = true;

	public static final boolean DISABLED = false;

	private boolean editable = true;

	private boolean selected = false;

	private FragmentSettings dhcpConfig;

    /** A Web VPN Enabled flag*/
	private boolean webvpnEnabled;

    /** Whether Web VPN over TLS is enabled*/
	private boolean webvpnTlsOnly;

    /** A  POP3S enabled flag*/
	private boolean pop3sEnabled;

    /** A IMAP4S enabled flag*/
	private boolean imap4sEnabled;

    /** A SMTPS enabled flag*/
	private boolean smtpsEnabled;

    /** An IKEv2 client services enabled flag*/
	private boolean ikev2ClientServices = false;

    /** An IKEv2 enabled flag*/
	private boolean ikev2Enabled = false;

    /** The IKEv2 port assigned to this interface */
	private int ikev2Port = 0;

    private IpsecFragmentation dhcpRelay = new IpsecFragmentation(this);

	/**
	 * Shared by all instances. Set by enableResetInboundGlobal and enableResetOutboundGlobal, and
	 * cleared by the first interface that emits the global command.
	 */
	private static boolean resetInboundGlobalSet = false;
	private static boolean resetOutboundGlobalSet = false;
    private boolean resetInbound = false;
    /**
     * Outbound reset starts on, inbound reset starts off.
     */
    private boolean resetOutbound = true;

    /** Interface MFIB Forwarding*/
	private boolean mfibForwarding = true;

    private String backupInterface = "";

    private String forwardInterface = "";

    private boolean hiddenFlag = false;

	/** Cluster pool name for the IP address */
	private String textValue;

	/** Cluster pool name for the MAC address */
	private String clusterPoolName;

	private OspfInterface sgtSettings;

	private boolean dhcpAllowed = false;

	private int segmentId;

	private int vtepNve;
	private boolean nveOnly;
	private String vtepGroup;
	private String mcastGroup;

    /**
     * Sorted by site id. The delta code compares only ids 1 to MAX_SITE_ID.
     */
    private Map<Integer, String> macSiteIds = new TreeMap<>();

    /**
     * Stays null until set. Unlike the ACL lists, getSubInterfaces may return null.
     */
    List<FirewallInterface> subInterfaces = null;

    List<InterfaceConfig> aclPolicies = null;
	List<InterfaceConfig> aclPolicyList = null;

    /**
     * IP address config parameters, for IP address choice.
     */
    private StaticIpAddress ipv4Config;
    private DhcpIpAddress dhcpConfigValue;
    private PppoeInterface pppoeConfigValue;

	private int savedSecurityLevel;
	private boolean dhcpWasEnabled;

	public FirewallInterface(ConfigObject owner, String name) throws ExceptionInInitializerError {
		// A VLAN of -1 makes the interface unnamed unless the name contains a dot.
		this(owner, name, -1, null);
	}

    /**
     * Create a new FirewallInterface with the given name and nameif.
     * No firewall is passed, so the new object will be detached.
     *
     * @param name the interface name, e.g. "Ethernet0"
     * @param nameIf the nameif value for the interface, e.g. "inside"
     */
	public FirewallInterface(String name, String nameIf) throws ExceptionInInitializerError {
		this(null, name, -1, nameIf);
	}

    /**
     * Create a new FirewallInterface with the given name and nameif.
     * The owning firewall is passed; hence, the new object will automatically
     * be registered against that firewall.
     *
     * @param owner the firewall owner for the new interface
     * @param name the interface name, e.g. "Ethernet0"
     * @param nameIf the nameif value for the interface, e.g. "inside"
     */
	public FirewallInterface(ConfigObject owner, String name, String nameIf) throws ExceptionInInitializerError {
		this(owner, name, -1, nameIf);
	}

    /**
     * Create a new FirewallInterface with the given name, vlanId, and nameif.
     * No firewall is passed, so the new object will be detached.
     *
     * @param name the interface name, e.g. "Ethernet0"
     * @param nameIf the nameif value for the interface, e.g. "inside"
     */
	public FirewallInterface(String name, int vlanId, String nameIf) throws ExceptionInInitializerError {
		this(null, name, vlanId, nameIf);
	}

    /**
     * Create a new FirewallInterface with the given name, vlanId, and nameif.
     * When an owning firewall is passed, the new object is registered against it.
     *
     * @param owner the firewall owner for the new interface
     * @param name the interface name, e.g. "Ethernet0"
     * @param nameIf the nameif value for the interface, e.g. "inside"
     */
	public FirewallInterface(ConfigObject owner, String name, int vlanId, String nameIf) throws ExceptionInInitializerError {
		super(owner);

		// At least one of name, a positive VLAN id or nameIf is required.
		if (name == null && vlanId <= 0 && nameIf == null) {
			throw new ExceptionInInitializerError("cannot create empty interface object");
		}

		// An interface without a VLAN id starts out unnamed.
		this.name = name;
		this.vlanId = vlanId;
		this.unnamedFlag = vlanId < 0;
		this.nameIf = nameIf;

		// A null name has no dot. Dotted names split into base and subinterface, e.g.
		// "GigabitEthernet0/1.20" gives base "GigabitEthernet0/1" and subId "20". Such names are
		// always named, even with no VLAN.
		int dot = this.name == null ? -1 : this.name.indexOf(".");
		if (dot >= 0) {
			baseName = this.name.substring(0, dot);
			subId = this.name.substring(dot + 1, this.name.length());
			unnamedFlag = false;
		}

		dhcpConfig = new FragmentSettings(this);

		if (owner != null) {
			Firewall firewall = (Firewall) owner;
			// IPv6 starts enabled only for unnamed interfaces on a phase-one firewall. Detached
			// objects leave it false.
			this.ipv6Enabled = firewall.isPhaseOne() && this.unnamedFlag;
			// Registration happens before sgtSettings is created, so the firewall receives the
			// object while sgtSettings is still null.
			firewall.addPort(this);
		}
        sgtSettings = new OspfInterface(this);
	}
	
	/**
	 * Returns subinterfaces available for an interface
	 */
	public List<FirewallInterface> getSubInterfaces() {
		return subInterfaces;
	}

	/**
	 * Set a list of subinterfaces
	 * @param subInterfaces
	 */
	public void setSubInterfaces(List<FirewallInterface> subInterfaces) {
		this.subInterfaces = subInterfaces;
	}

	/**
     * Returns the list of aclPolicies for an interface
     */
    public List<InterfaceConfig> getAclPolicies() {
        // Created on first access, so the getter never returns null.
        if (this.aclPolicies == null) {
            this.aclPolicies = new ArrayList<>();
        }
        return this.aclPolicies;
    }

    /**
     * Setter for the aclPolicies list.
     */
    public void setAclPolicies(List<InterfaceConfig> aclPolicies) {
        this.aclPolicies = aclPolicies;
    }
		
	/**
	 * Returns the list of aclPolicyList for an interface
	 */
	public List<InterfaceConfig> getAclPolicyList() {
		if (this.aclPolicyList == null) {
			this.aclPolicyList = new ArrayList<>();
		}
		return this.aclPolicyList;
	}

	/**
	 * Setter for the aclPolicyList list.
	 */
	public void setAclPolicyList(List<InterfaceConfig> aclPolicyList) {
		this.aclPolicyList = aclPolicyList;
	}

    public StaticIpAddress getIpv4Config() {
        if (null == ipv4Config) {
            ipv4Config = new StaticIpAddress(this);
        }
        return ipv4Config;
    }

    /**
     * Choosing one address form clears the route-override flags of the others. Those flags decide
     * what getIpAddress reports.
     */
    public void setIpv4Config(StaticIpAddress ipv4Config) {
        this.ipv4Config = ipv4Config;
        this.setDhcpRouteOverride(false);
        this.setPppoeRouteOverride(false);
    }

    public DhcpIpAddress getDhcpConfig() {
        if (null == dhcpConfigValue) {
            dhcpConfigValue = new DhcpIpAddress(this);
        }
        return dhcpConfigValue;
    }

    public void setDhcpConfig(DhcpIpAddress dhcpConfigValue) {
        this.dhcpConfigValue = dhcpConfigValue;
        // DHCP is marked by its route-override flag, and getIpAddress checks DHCP before PPPoE.
        this.setDhcpRouteOverride(true);
        this.setPppoeRouteOverride(false);
    }

    public PppoeInterface getPppoeConfig() {
        if (null == pppoeConfigValue) {
            pppoeConfigValue = new PppoeInterface(this);
        }
        return pppoeConfigValue;
    }

    public void setPppoeConfig(PppoeInterface pppoeConfigValue) {
        this.pppoeConfigValue = pppoeConfigValue;
        this.setPppoeRouteOverride(true);
        this.setDhcpRouteOverride(false);
    }

    public DhcpClient getDhcpClient() {
        // Goes through getDhcpConfig, which creates a DhcpIpAddress on first use.
        return getDhcpConfig().getDhcpClient();
    }

    public TrackConfig getPppoeClient() {
        return getPppoeConfig().getPppoeClient();
    }

    public boolean isDhcpRouteOverride() {
        return getDhcpClient().isRouteOverride();
    }

    public void setDhcpRouteOverride(boolean value) {
        getDhcpClient().setRouteOverride(value);
    }

    public boolean isPppoeRouteOverride() {
        return getPppoeClient().isDefaultRoute();
    }

    public void setPppoeRouteOverride(boolean value) {
        getPppoeClient().setDefaultRoute(value);
    }

    public void clearAddressConfigs() {
        // The next getter call recreates each of these as a fresh object.
        ipv4Config = null;
        dhcpConfigValue = null;
        pppoeConfigValue = null;
    }

    @JsonProperty("ipAddress")
    @ListCodec(kinds = {ObjectType.INTF_IPADDRESS_STATIC, ObjectType.INTF_IPADDRESS_DHCP, ObjectType.INTF_IPADDRESS_PPPOE})
    public Choice2 getIpAddress() {
        // Precedence is DHCP, then PPPoE, then static. A static config without an IP yields
        // Choice2.NONE.
        if (isDhcpRouteOverride()) {
            return new Choice2(ObjectType.INTF_IPADDRESS_DHCP, getDhcpConfig());
        } else if (isPppoeRouteOverride()) {
            return new Choice2(ObjectType.INTF_IPADDRESS_PPPOE, getPppoeConfig());
        } else {
            if (getIpv4Config().getIp() != null) {
                return new Choice2(ObjectType.INTF_IPADDRESS_STATIC, getIpv4Config());
            } else {
                return Choice2.NONE;
            }
        }
    }

    @JsonProperty("ipAddress")
    @ListCodec(kinds = {ObjectType.INTF_IPADDRESS_STATIC, ObjectType.INTF_IPADDRESS_DHCP, ObjectType.INTF_IPADDRESS_PPPOE})
    public void setIpAddress(Choice2 ipAddress) {
        // Any other kind, such as NONE, clears the static address and both dynamic flags.
        if (ipAddress.getKind() == ObjectType.INTF_IPADDRESS_STATIC) {
            setIpv4Config((StaticIpAddress) ipAddress.getValue());
        } else if (ipAddress.getKind() == ObjectType.INTF_IPADDRESS_DHCP) {
            setDhcpConfig((DhcpIpAddress) ipAddress.getValue());
        } else if (ipAddress.getKind() == ObjectType.INTF_IPADDRESS_PPPOE) {
            setPppoeConfig((PppoeInterface) ipAddress.getValue());
        } else {
            // Unset everything related to IPv4
            getIpv4Config().setIp(null);
            getIpv4Config().setNetmask(null);
            setDhcpRouteOverride(false);
            setPppoeRouteOverride(false);
        }
    }

    public FragmentSettings getDhcpObject() {
        return dhcpConfig;
    }

    /**
     * Return the static address if set, otherwise the dynamic one, if any.
     */
	public IpAddress getPrimaryIp() {
		if (ipAddress != null) {
			return ipAddress;
		}
		if (ipv6Address != null) {
			return ipv6Address;
		}
		return null;
	}

	/**
	 * Order is static IPv4, then the dynamic holder, then the IPv6 addresses, which are included
	 * only when IPv6 has non-default settings.
	 */
	public ArrayList<String> getAllAddresses() {
		ArrayList<String> list = new ArrayList<>();
		if (ipAddress != null) {
			list.add(ipAddress.toString());
		}
		if (ipv6Address != null) {
			list.add(ipv6Address.toString());
		}
		if (ipv6Config.hasNonDefaultConfig()) {
			for (Ipv6InterfaceAddress address : ipv6Config.getAddresses()) {
				list.add(address.getAddress().toString());
			}
		}
		return list;
	}

	/**
	 * Null when there is no primary address.
	 */
	public IpAddress getNetworkAddress(NetworkMask mask) {
		IpAddress network = null;
		IpAddress primary = getPrimaryIp();
		if (primary != null) {
			network = primary.getNetworkAddress(mask);
		}
		return network;
	}

	public IpAddress getStandbyIp() {
		return standbyIp;
	}

	public void setStandbyIp(IpAddress standbyIp) {
		this.standbyIp = standbyIp;
	}

	public boolean isIpv6Enabled() {
		return ipv6Enabled;
	}

	public void setIpv6Enabled(boolean ipv6Enabled) {
		this.ipv6Enabled = ipv6Enabled;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public NetworkMask getIpMask() {
		// Returns NetworkMask.NONE rather than null when no mask is set.
		if (ipMask != null) {
			return ipMask;
		}
		return NetworkMask.NONE;
	}

	public void setUnnamedFlag(boolean unnamedFlag) {
		if (this.unnamedFlag != unnamedFlag) {
			this.unnamedFlag = unnamedFlag;
			setModified();
		}
	}

	public void setTextValue(String textValue) {
		if (!bothEqual(this.textValue, textValue)) {
			this.textValue = textValue;
			setModified();
		}
	}

	public String getTextValue() {
		// Trimmed; null comes back as "".
		return textValue == null ? "" : textValue.trim();
	}

	public void setClusterPoolName(String clusterPoolName) {
		if (!bothEqual(this.clusterPoolName, clusterPoolName)) {
			this.clusterPoolName = clusterPoolName;
			setModified();
		}
	}

	public String getClusterPoolName() {
		return clusterPoolName == null ? "" : clusterPoolName.trim();
	}

	public IpsecFragmentation getDhcpRelay() {
		return dhcpRelay;
	}

	public void setDhcpRelay(IpsecFragmentation dhcpRelay) {
		this.dhcpRelay = dhcpRelay;
		// Points the relay settings back at this interface.
		this.dhcpRelay.setInterface(this);
	}

	public boolean isUnnamed() {
		return unnamedFlag;
	}

	public boolean isNamed() {
		return !isUnnamed();
	}

	/** Whether the interface can be chosen by its name (the packet capture lists these): it has a nameif. */
	public boolean isAvailable() {
		return getNameIf() != null;
	}

	/**
     * Indicates whether the nameif command should be emitted for this
     * interface.
     */
	public boolean shouldEmitNameCommand() {
		Firewall firewall = getFirewall();

		// FWSM always gets nameif, model KIND_A never does, and other models only when the
		// interface is named.
		if (firewall.isFwsmFamily()) {
			return true;
		}
		
		if (firewall.getModelId() == Firewall.KIND_A) {
			return false;
		}

		return !isUnnamed();
	}

	/**
	 * Get the VLAN id for this interface.
	 */
	@Override
	public int getVlanId() {
		return vlanId;
	}

	/**
	 * Set the VLAN ID.
	 */
	@Override
	public void setVlanId(int vlanId) {
		// Any call marks the interface named, even when the VLAN id is unchanged.
		unnamedFlag = false;
		if (this.vlanId != vlanId) {
			this.vlanId = vlanId;
			setModified();
		}
	}

	/**
	 * Set the Secondary VLAN ID.
	 */
	public void setSecondaryVlanId(String secondaryVlanId) {
		// Any call marks the interface named, even when the value is unchanged.
		unnamedFlag = false;
		if (!this.secondaryVlanId.equals(secondaryVlanId)) {
			this.secondaryVlanId = secondaryVlanId;
			setModified();
		}
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		if (this.marked != marked) {
			this.marked = marked;
			setModified();
		}
	}

	public String getSecondaryVlanId() {
		return secondaryVlanId;
	}

	public void setIpv6Addresses(List ipv6Addresses) {
		this.ipv6Addresses = ipv6Addresses;
	}

	public List<String> getIpv6Addresses() {
		return ipv6Addresses;
	}

	public boolean isRawFlag() {
		return rawFlag;
	}

	public void setRawFlag(boolean rawFlag) {
		if (this.rawFlag != rawFlag) {
			this.rawFlag = rawFlag;
			setModified();
		}
	}

    /**
     * Set the IP address and netmask for this interface.
     *
     * @param ipAddress the new IP address
     * @param ipMask the new network mask
     */
	public void setIpAndMask(IpAddress ipAddress, NetworkMask ipMask) {
		// An unchanged address and mask return early without marking the object modified.
		if (bothEqual(this.ipAddress, ipAddress)
			&& bothEqual(this.ipMask, ipMask)) {
            return;
		}

		setModified();
		this.ipAddress = ipAddress;
		this.ipMask = ipMask;

        // Forget any prior network object
		if (ipAddress == null) {
			// The mask passed in is kept even though the address is cleared.
			networkObject = null;
			return;
		}

		com.cisco.pdm.pdmdata.acl.IpAddress localAddr = new com.cisco.pdm.pdmdata.acl.IpAddress(new com.cisco.pdm.pdmdata.acl.IpAddress(ipAddress), new Netmask(ipMask));

        NetworkObject object = new NetworkObject(localAddr, new Netmask(ipMask));
        Firewall firewall = getFirewall();
        if (firewall != null) {
            // An equal network already known to the firewall is reused; the interface holds a copy
            // of it.
            object = firewall.getPrimaryBlocks().addNetworkObjectInstance(object);
        }
		networkObject = object.duplicate();

        // Name the network object after the interface
        if (nameIf != null) {
            // Both the firewall's object and the copy are named "<nameif>-network", e.g.
            // "inside-network". With no nameif neither is renamed.
            object.setName(nameIf + "-network");
			networkObject.setName(nameIf + "-network");
        }
    }

   /**
    * Return the Cluster-pool IP Address, if any
    */
	public IpAddress getClusterIp() {
		return clusterIp;
	}

   /**
    * Return the Cluster-pool network mask, if any
    */
	public NetworkMask getClusterMask() {
		return clusterMask;
	}

   /**
    * Set the Cluster-pool IP Address and NetworkMask.
    */
	public void setClusterIpAndMask(IpAddress clusterIp, NetworkMask clusterMask) {
		if ( bothEqual(this.clusterIp, clusterIp) &&
			 bothEqual(this.clusterMask, clusterMask)) {
			return;
		}
		this.clusterIp = clusterIp;
		this.clusterMask = clusterMask;
	}

    /**
     * Creates the dynamic address holder when DHCP or PPPoE is enabled.
     */
	public void createIpv6Address() {
		// The dynamic holder is only created while DHCP or PPPoE is on; otherwise any earlier
		// holder stays.
		if (ipv4Ipv6Dhcp.isRouteOverride() || pppoeConfig.isPppoe()) {
			this.ipv6Address = new InterfaceRef2(this);
		}
	}

    /**
     * Return the network object associated with the interface.
     */
	public NetworkObject getNetworkObject() {
		return networkObject;
	}

	/**
	 * Find out if the PPPoE is enabled
	 */
	public boolean isPppoeEnabled() {
		// Reads the PPPoE settings held directly by this object, not the ones under
		// getPppoeConfig().
		return pppoeConfig.isPppoe();
	}

	/**
	 * Find out if the DHCP is enabled
	 */
	public boolean isDhcpEnabled() {
		// Reads the DHCP client held directly by this object, not the one under getDhcpConfig().
		return ipv4Ipv6Dhcp.isRouteOverride();
	}

	public void setDhcpEnabled(boolean enabled) {
		if (ipv4Ipv6Dhcp.isRouteOverride() != enabled) {
			ipv4Ipv6Dhcp.setRouteOverride(enabled);
			setModified();
		}
	}

	public void setPppoeEnabled(boolean enabled) {
		setPppoeEnabledInternal(enabled);
	}

	public void setPppoeEnabledInternal(boolean enabled) {
		if (pppoeConfig.isPppoe() != enabled) {
			pppoeConfig.setPppoe(enabled);
			setModified();
		}
	}

    /**
     * Return the Loopback interface address.
     */
	public IpAddress getLoopbackIp() {
		return loopbackIp;
	}

    /**
     * Set the Loopback interface address.
     */
	public void setLoopbackIp(IpAddress loopbackIp) {
		if (!bothEqual(this.loopbackIp, loopbackIp)) {
			this.loopbackIp = loopbackIp;
			setModified();
		}
	}

	@Override
	public void setDuplex(String duplex) {
		if (!bothEqual(this.duplex, duplex)) {
			this.duplex = duplex;
			setModified();
		}
	}

	@Override
	public String getDuplex() {
		return duplex;
	}

	/**
	 * Set the management-only flag.
	 */
	public void setManagementOnly(boolean managementOnly) {
		this.managementOnly = managementOnly;
	}

	/**
	 * Indicates whether interface can be used for only management.
	 *
	 * @return True if only management interface
	 */
	public boolean isManagementOnly() {
		return managementOnly;
	}

	/**
	 * Set the management-only individual flag.
	 */
	public void setManagementOnlyIndividual(boolean managementOnlyIndividual) {
		this.managementOnlyIndividual = managementOnlyIndividual;
	}

	/**
	 * Indicates whether interface can be used for only individual management.
	 *
	 * @return True if only individual management interface
	 */
	public boolean isManagementOnlyIndividual() {
		return managementOnlyIndividual;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

    /**
     * Specify a new MAC address for the interface.
     */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

    /**
     * Get the MAC address for the interface, if present.
     */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Specify the MAC address for the standby interface, if present.
	 */
	public void setStandbyMacAddress(String standbyMacAddress) {
		this.standbyMacAddress = standbyMacAddress;
	}

	public String getStandbyMacAddress() {
		return standbyMacAddress;
	}

	/**
	 * Specify the kind for the interface.
	 */
	public void setInterfaceKind(String interfaceKind) {
		this.interfaceKind = interfaceKind;
	}

	public String getInterfaceKind() {
		return interfaceKind;
	}

	public void setSgtEnabled(boolean sgtEnabled) {
		this.sgtEnabled = sgtEnabled;
	}

	public boolean isSgtEnabled() {
		return sgtEnabled;
	}

	public void setSgtPropagate(boolean sgtPropagate) {
		this.sgtPropagate = sgtPropagate;
	}

	public boolean isSgtPropagate() {
		return sgtPropagate;
	}

	public void setSgtPolicyStatic(boolean sgtPolicyStatic) {
		this.sgtPolicyStatic = sgtPolicyStatic;
	}

	public boolean isSgtPolicyStatic() {
		return sgtPolicyStatic;
	}

	public void setSgtTrusted(boolean sgtTrusted) {
		this.sgtTrusted = sgtTrusted;
	}

	public boolean isSgtTrusted() {
		return sgtTrusted;
	}

	public void setSgtValue(int sgtValue) {
		this.sgtValue = sgtValue;
	}

	public int getSgtValue() {
		return sgtValue;
	}

    /**
     * Get the textual representation for the interface speed,
     * e.g. "auto".
     */
	@Override
	public String getSpeed() {
		// An index of -1 (speed not found) reads as "".
		return speedIndex != -1 ? ALL_SPEEDS[speedIndex] : "";
	}

    /**
     * Set the textual representation for the interface speed.
     */
	@Override
	public void setSpeed(String speed) {
		// "nonegotiate" in any case is stored as "1000 nonegotiate". A speed not in ALL_SPEEDS
		// gives index -1.
		if (speed.toLowerCase().equals("nonegotiate")) {
			speed = "1000 nonegotiate";
		}
		setSpeedIndex(speedIndexOf(speed));
	}

    /**
     * Set the index into the speed table for this interface.
     */
	public void setSpeedIndex(int speedIndex) {
		if (this.speedIndex != speedIndex) {
			this.speedIndex = speedIndex;
			setModified();
		}
	}

    /**
     * Find the index of the specified string in the speed table.
     */
	public static int speedIndexOf(String speed) {
		// Exact, case-sensitive match, and speed must not be null.
		for (int i = 0; i < ALL_SPEEDS.length; i++) {
			if (speed.equals(ALL_SPEEDS[i])) {
				return i;
			}
		}

		return -1;
	}

	public boolean isMgmtBlocked()
	{
		// These read and write the IKE enable settings keyed by this interface's nameif.
		return getFirewall().getFeatureConfig().getIkeEnable().isIkev1EnabledOn(getNameIf());
	}

	public void allowMgmt() {
		getFirewall().getFeatureConfig().getIkeEnable().setIkev2InterfaceEnabled(getNameIf(), true);
	}

	public void setMgmtAllowed(boolean allowed) {
		getFirewall().getFeatureConfig().getIkeEnable().setIkev1EnabledOn(getNameIf(), allowed);
	}

    /**
     * Indicates whether IP verification is enabled for the interface.
     */
    public boolean isIpVerify() {
        return ipVerifyEnabled;
    }

    /**
     * Enable IP verification for the interface.
     *
     * @param enabled whether IP verification should be enabled
     */
    public void setIpVerify(boolean enabled) {
        if (this.ipVerifyEnabled != enabled) {
			this.ipVerifyEnabled = enabled;
			setModified();
		}
    }

    /**
     * Indicates whether Reverse Path Verify is enabled for the interface.
     */
    public boolean isReversePathVerify() {
        return reversePathVerify;
    }

    /**
     * Enable Reverse Path Verify for this interface.
     *
     * @param rpVerify whether Reverse Path Verify should be enabled
     */
    public void setReversePathVerify(boolean rpVerify) {
        if (reversePathVerify != rpVerify) {
			reversePathVerify = rpVerify;
			setModified();
		}
    }

    /**
     * Indicates whether proxy ARP is disabled for the interface.
     */
    public boolean isNoProxyArp() {
        return noProxyArp;
    }

    /**
     * Disable proxy ARP for this interface.
     *
     * @param noProxyArp whether proxy ARP should be disabled
     */
    public void setNoProxyArp(boolean noProxyArp) {
        if (noProxyArp != this.noProxyArp) {
			this.noProxyArp = noProxyArp;
			setModified();
		}
    }

    /** Returns the MTU size. */
    public int getMtu() {
        return mtu;
    }

    /** Sets the MTU size. */
	public void setMtu(int mtu) {
        if (this.mtu != mtu) {
            this.mtu = mtu;
            setModified();
        }
    }

    /** Sets the IP flag.*/
	public void setIpFlag(boolean ipFlag) {
        if (this.ipFlag != ipFlag) {
            this.ipFlag = ipFlag;
            setModified();
        }

        // For interfaces with a negative VLAN id the shutdown flag follows the IP flag.
        if (vlanId < 0 && shutdown != ipFlag) {
            shutdown = ipFlag;
            setModified();
        }
    }

    /** Sets the shutdown flag.*/
	@Override
	public void setShutdown(boolean shutdown) {
		if (this.shutdown != shutdown) {
			this.shutdown = shutdown;
			setModified();
		}
	}

    /** Indicates whether the IP flag is set */
	public boolean isIpFlag() {
        // The IP flag only counts while the interface is unnamed.
        if (isUnnamed()) {
			return ipFlag;
		}

        return false;
	}

	public boolean isShutdownActive() { return isIpFlag() || shutdown; }

    public boolean isTrafficForwardCxsc() {
        return trafficForwardCxsc;
    }

    public void setTrafficForwardCxsc(boolean tfc) {
        if (trafficForwardCxsc != tfc) {
            trafficForwardCxsc = tfc;
            setModified();
        }
    }

    public boolean isTrafficForwardSfr() {
        return trafficForwardSfr;
    }

    public void setTrafficForwardSfr(boolean tfc) {
        if (trafficForwardSfr != tfc) {
            trafficForwardSfr = tfc;
            setModified();
        }
    }

    public void setUnnamed(boolean enabled)
    {
        // Enabling clears the IP flag on the interface the firewall finds by this name. Disabling
        // an interface with a negative VLAN sets the flag, which also shuts it down. Either way
        // shutdown ends up as !enabled.
        if (enabled) {
            if (isIpFlag()) {
                FirewallInterface si = getFirewall().findInterface(name);
                si.setIpFlag(false);
            }
        } else if (vlanId < 0) {
            setIpFlag(true);
        }
        setShutdown(!enabled);
    }

    /** Indicates whether the enabled state is set */
    public boolean isEnabledState()
    {
        return !isIpFlag() && !shutdown;
    }

	/**
	 * Get the security level for the interface.
	 */
	public int getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * Set a new security level for this interface.
	 */
	public void setSecurityLevel(int level) {
		if (this.securityLevel == level) {
			return;
		}

		securityLevel = level;
		setModified();
	}

	/** Set the security level for the interface and re-sort the firewall's interfaces. */
	@Override
	public void setSecurityLevelAndFirewall(int level) {
		if (this.securityLevel == level) {
			return;
		}

		securityLevel = level;
		setModified();
		// Re-sorts so the firewall order tracks security levels; this needs an owning firewall.
		getFirewall().sortPorts();
	}

	/**
	 * Validate the given security level.
	 */
	public static String validateSecurityLevel(int curLevel,
											   String nameIf,
											   boolean allowDuplicate) {
		// -1 (NO_SECURITY) is always valid; any other level must be 0 to 100 inclusive. null means
		// valid.
		if (curLevel == NO_SECURITY) {
			return null;
		}

		if (curLevel < 0 || curLevel > 100) {
			return "The security level must be between 0 and 100.";
		}

		if (allowDuplicate) {
			return null;
		}

		return null;
	}

	/**
	 * Enable or disable DHCP for this interface.
	 */
	public void setDhcpAllowed(boolean flag) {
		if (dhcpAllowed != flag) {
			dhcpAllowed = flag;
			setModified();
		}
	}

	/**
	 * Determine whether DHCP is enabled for this interface.
	 */
	public boolean isDhcpAllowed() {
		return dhcpAllowed;
	}

	/**
	 * Return the segment id, if any.
     */
	public int getSegmentId() {
		return segmentId;
	}

	/**
	 * Set the segment id.
	 */
	public void setSegmentId(int segmentId) {
		if (this.segmentId != segmentId) {
			this.segmentId = segmentId;
			setModified();
		}
	}

	/**
	 * Return the VTEP id for this interface, if any.
	 */
	public int getVtepNve() {
		return vtepNve;
	}

	/**
	 * Set the VTEP id for this interface.
	 */
	public void setVtepNve(int vtepNve) {
		if (this.vtepNve != vtepNve) {
			this.vtepNve = vtepNve;
			setModified();
		}
	}

	/**
	 * Return the NveOnly value.
	 */
	public boolean isNveOnly() {
		return nveOnly;
	}

	/**
	 * Set the Nve only value.
	 */
	public void setNveOnly(boolean nveOnly) {
		if (this.nveOnly != nveOnly) {
			this.nveOnly = nveOnly;
			setModified();
		}
	}

	/**
	 * Return the multicast group address, if any.
	 */
	public String getMcastGroup() {
		return mcastGroup;
	}

	/**
	 * Set the multicast group address.
	 */
	public void setMcastGroup(String group) {
		if (!bothEqual(this.mcastGroup, group)) {
			this.mcastGroup = group;
			setModified();
		}
	}

	/**
	 * Return the VTEP group address, if any.
	 */
	public String getVtepGroup() {
		return vtepGroup;
	}

	/**
	 * Set the VTEP group address.
	 */
	public void setVtepGroup(String group) {
		if (!bothEqual(this.vtepGroup, group)) {
			this.vtepGroup = group;
			setModified();
		}
	}

	/**
	 * Returns <code>true</code> if this interface's security level is
	 * below that of all other interfaces, or equal to the lowest when
	 * RML is not enabled.
	 */
	public boolean isPreferredSecurity()
	{
		Firewall firewall = getFirewall();
		// Starting at 100 means that, with no other interfaces, any level below 100 wins. Example:
		// with others at 50 and 80, this interface at 40 wins, and at 50 it wins only with RML
		// off.
		int lowestSecurity = 100;
		FirewallInterface []intfs = firewall.getActiveUnits();

		for (int i = 0; i < intfs.length; i++) {
			// Interfaces with the same nameif, including this one, are not compared.
			if (intfs[i].getNameIf().equals(nameIf)) {
				continue;
			}

			if (intfs[i].getSecurityLevel() < lowestSecurity) {
				lowestSecurity = intfs[i].getSecurityLevel();
			}
		}

		if (securityLevel < lowestSecurity) {
			return true;
		}

		if ((securityLevel == lowestSecurity) && (!firewall.isSameSecurityInterInterface())) {
			return true;
		}

		return false;
	}

    /**
     * Indicates whether MFIB forwarding is enabled
     */
	public boolean isMfibForwarding() {
	    return mfibForwarding;
	}

    /**
     * Set the MFIB forwarding flag.
     */
	public void setMfibForwarding(boolean flag)
	{
		if (flag != mfibForwarding) {
			mfibForwarding = flag;
			setModified();
		}
	}

    /**
     * Validate the VLAN ID.
     */
	public static String validateVlanId(int vlanId)
	{
		// Valid range is 1 to 4094 inclusive; null means valid.
		if (vlanId >= 1 && vlanId <= 4094) {
			return null;
		}
		return "VLAN ID must be between 1 and 4094.";
	}

    /**
     * Validate the secondary VLAN ID.
     */
	public static String validateSecondaryVlanId(int vlanId)
	{
		// Valid range is 1 to 4090 inclusive.
		if (vlanId >= 1 && vlanId <= 4090) {
			return null;
		}
		return "Secondary VLAN ID must be between 1 and 4090.";
	}

    /**
     * Validate the MTU value.
     */
	public static String validateMtu(FirewallInterface si, int mtu)
	{
		// The range is checked first, then the IKE floor of 256, then the IPv6 floor of 1280. With
		// si null only the range is checked. Example: 1000 passes the range outside FWSM but fails
		// when IPv6 has non-default settings.
		if (mtu < getMinMtu() || mtu > getMaxMtu()) {
			return "MTU must be between " + getMinMtu() + " and " + getMaxMtu() + ".";
		}
		if (requiresIkeMtu(si) && (mtu < MIN_IKE_MTU)) {
			return "MTU cannot be less than " + MIN_IKE_MTU + " for IKE enabled interfaces.";
		}

		if (si != null && si.ipv6Config.hasNonDefaultConfig()) {
		    if (mtu < MIN_IPV6_MTU) {
		        return "Minimum IPv6 MTU is " + MIN_IPV6_MTU + ".";
		    }
		}

		return null;
	}

	private static boolean requiresIkeMtu(FirewallInterface si) {
		// Uses the global firewall instance, not the owner of si.
		CryptoIkeEnable ikeEnable = Firewall.getInstance().getFeatureConfig().getIkeEnable();
		if (ikeEnable != null && si != null && si.getNameIf() != null) {
			return  ikeEnable.isIkev1EnabledOn(si.getNameIf())
                || ikeEnable.isIkev2EnabledOn(si.getNameIf());
		} else {
			return false;
		}
	}

	/** Sets the ASR group for this interface */
	public void setAsrGroup(int asrGroup) {
		if (this.asrGroup != asrGroup) {
			this.asrGroup = asrGroup;
			setModified();
		}
	}

    /** Get the ASR group for this interface */
	public int getAsrGroup() {
		return asrGroup;
	}

	/** Sets the Bridge Group for this interface */
	public void setBridgeGroup(int bridgeGroup) {
		if (this.bridgeGroup != bridgeGroup) {
			this.bridgeGroup = bridgeGroup;
			setModified();
		}
	}

	/** Get the Bridge Group number for this interface (InterfaceBase.getBridgeGroup gives the text) */
	public int getBridgeGroupNumber() {
		return bridgeGroup;
	}

	/** validate the retry count value */
	public static String validateRetryCount(int rtyCount) {
		if (rtyCount < 4 || rtyCount > 16) {
			return " The Retry Count should be between 4 and 16. ";
		}
		return null;
	}

	/** Indicates whether DHCP relay information is trusted */
	public boolean isDhcpRelayTrusted() {
		return dhcpRelayTrusted;
	}

	/** Set the DHCP relay information trusted flag. */
	public void setDhcpRelayTrusted(boolean flag) {
		if (dhcpRelayTrusted != flag) {
			dhcpRelayTrusted = flag;
			setModified();
		}
	}

	/** Indicates whether DHCP relay is enabled */
	public boolean isDhcpRelayEnable() {
	    return dhcpRelayEnable;
	}

	/** Set the DHCP relay enabled flag */
	public void setDhcpRelayEnable(boolean flag)
	{
		if (dhcpRelayEnable != flag) {
			dhcpRelayEnable = flag;
			setModified();
		}
	}

	/** Indicates whether DHCP relay setroute is set */
	public boolean isDhcpRelaySetRoute() {
	    return dhcpRelaySetRoute;
	}

	/** Set the DHCP relay setroute flag */
	public void setDhcpRelaySetRoute(boolean flag)
	{
		if (dhcpRelaySetRoute != flag) {
			dhcpRelaySetRoute = flag;
			setModified();
		}
	}

	/** Gets the DHCP server settings of this interface */
	public DhcpServer2 getDhcpServer() {
		return dhcpServer;
	}

	/** Sets the DHCP server settings of this interface */
	public void setDhcpServer(DhcpServer2 dhcpServer)
	{
		if (this.dhcpServer != dhcpServer) {
			this.dhcpServer = dhcpServer;
			// Points the new settings back at this interface.
			this.dhcpServer.setInterface(this);
			setModified();
		}
	}

    /** Sets the QOS config object */
	public void setQosConfig(DhcpRelayServer2 qosConfig)
	{
		if (this.qosConfig != qosConfig) {
			this.qosConfig = qosConfig;
			// Marks the new object modified so the isModified check in generateDelta picks it up.
			// This interface itself is not marked.
			this.qosConfig.setModified();
		}
    }

    /** Sets all DHCP relay flags. */
	public void setDhcpFlags(boolean dhcpRelayEnable,
							 boolean dhcpRelaySetRoute,
							 boolean ipv6DhcpRelay,
							 boolean dhcpRelayTrusted)
	{
		// Each flag goes through its own setter, so only flags that change mark the object
		// modified.
		this.setDhcpRelayEnable(dhcpRelayEnable);
		this.setDhcpRelaySetRoute(dhcpRelaySetRoute);
		this.setIpv6DhcpRelay(ipv6DhcpRelay);
		this.setDhcpRelayTrusted(dhcpRelayTrusted);
	}

	/** Gets the qos config object */
	public DhcpRelayServer2 getQosConfig()
	{
		return qosConfig;
	}

    /**
     * Indicates whether IPv6 DHCP relay is enabled.
     */
	public boolean isIpv6DhcpRelay() {
	    return ipv6DhcpRelay;
	}

	/** Set the IPv6 DHCP relay flag */
	public void setIpv6DhcpRelay(boolean flag) {
		if (ipv6DhcpRelay != flag) {
			ipv6DhcpRelay = flag;
			setModified();
		}
	}

	/** Sets the Pop3s Enabled flag */
	public void setPop3sEnabled(boolean enabled) {
		if (pop3sEnabled != enabled) {
			pop3sEnabled = enabled;
			setModified();
		}
	}

    /** Gets the POP3S Enabled flag */
	public boolean isPop3sEnabled() {
	    return pop3sEnabled;
	}

	/** Sets the IMAP4s Enabled flag */
	public void setImap4sEnabled(boolean enabled) {
		if (imap4sEnabled != enabled) {
			imap4sEnabled = enabled;
			setModified();
		}
	}

    /** Gets the IMAP4S Enabled flag */
	public boolean isImap4sEnabled() {
	    return imap4sEnabled;
	}

	/** Sets the SMTPS Enabled flag */
	public void setSmtpsEnabled(boolean enabled) {
		if (smtpsEnabled != enabled) {
			smtpsEnabled = enabled;
			setModified();
		}
	}

    /** Gets the SMTPs Enabled flag */
	public boolean isSmtpsEnabled() {
	    return smtpsEnabled;
	}

	/** Sets the IKEv2 client services flag */
	public void setIkev2ClientServices(boolean enabled) {
		if (ikev2ClientServices != enabled) {
			ikev2ClientServices = enabled;
			setModified();
		}
	}

    /** Gets the IKEv2 client services flag */
	public boolean isIkev2ClientServices() {
	    return ikev2ClientServices;
	}

	/** Sets the IKEv2 enabled flag */
	public void setIkev2Enabled(boolean enabled) {
		if (ikev2Enabled != enabled) {
			ikev2Enabled = enabled;
			setModified();
		}
	}

	/** Indicates whether the IKEv2 enabled flag is set */
	public boolean isIkev2Enabled() {
	    return ikev2Enabled;
	}

	public int getIkev2Port() {
		return ikev2Port;
	}
	
    /**
     * Sets the IKEV2 port configured for this interface
	 */
	public void setIkev2Port(int port) {
		if (ikev2Port != port) {
			ikev2Port = port;
			setModified();
		}
	}

    public boolean isSecurityChange(FirewallInterface lastInterface)
	{
    	// True when this level is higher, when levels tie across different nameifs with RML on, or
    	// when both share a nameif and intra-interface traffic is enabled.
    	return isHigherSecurityThan(lastInterface)	||
    		(getFirewall().isSameSecurityInterInterface() && isSameSecurityAs(lastInterface) && !hasSameNameIf(lastInterface)) ||
    			(hasSameNameIf(lastInterface) && getFirewall().isSameSecurityIntraInterface());
	}

    public boolean isHigherSecurityThan(FirewallInterface lastInterface)
    {
        if (lastInterface == null) {
            return false;
        }

        return securityLevel > lastInterface.getSecurityLevel();
    }

    public boolean isLowerSecurityThan(FirewallInterface lastInterface)
    {
        if (lastInterface == null) {
            return false;
        }

        return securityLevel < lastInterface.getSecurityLevel();
    }

    public boolean isSameSecurityAs(FirewallInterface lastInterface)
    {
        // Unlike the higher and lower checks, a null other interface counts as the same level.
        return lastInterface == null || securityLevel == lastInterface.getSecurityLevel();
    }

	@Override
    public String getDisplayName()
    {
        Firewall firewall = getFirewall();
        // With feature 62 virtual interfaces keep their name and others show as "vlan"+id, e.g.
        // "vlan10". Nexus with a positive VLAN shows "Vlan10".
        if (null != firewall && firewall.isFeatureEnabled(62)) {
            if (isVirtualInterface()) {
                return name;
            }

            return "vlan" + getVlanId();
        } else if (null != firewall && firewall.isNexus7kFamily() && getVlanId() > 0) {
            return "Vlan" + getVlanId();
        }

        return name;
    }

	@Override
    public String getBaseName() {
		return baseName == null ? getDisplayName() : baseName;
    }

	/*
	 * Set by the cli2 parsers (PortForwardingCommand, ServiceClassCommand) and written back by
	 * generateInterfaceCommands as "port-forwarding interface ... protocol ids module 1" and
	 * "service-class <name>".
	 */
	private boolean portForwarding = false;
	private String serviceClassName = "";

	public boolean isPortForwarding() {
		return portForwarding;
	}

	public void setPortForwarding(boolean on) {
		if (portForwarding != on) {
			portForwarding = on;
			setModified();
		}
	}

	public String getServiceClassName() {
		return serviceClassName;
	}

	public void setServiceClass(String name) {
		serviceClassName = (name == null) ? "" : name;
		setModified();
	}

	public boolean isServiceClassSet() {
		return !"".equals(serviceClassName);
	}

	/** A bridge-group virtual interface: its name starts with BVI_PREFIX ("BVI1"). */
	public boolean isBvi() {
		return name.toLowerCase().startsWith(BVI_PREFIX);
	}

	/** A VXLAN network identifier interface: its name starts with VNI_PREFIX ("vni1"), or it was marked one (setVni). */
	public boolean isVni() {
		return vniInterface || name.toLowerCase().startsWith(VNI_PREFIX);
	}

	private boolean vniInterface = false;

	/** Marks a VNI interface ("interface vniN"): the parser and the interface editor set it when they create one. */
	public void setVni(boolean vni) {
		this.vniInterface = vni;
	}

	/**
	 * The lines that renew the interface's DHCP lease (the editor's Renew button): its
	 * "ip address dhcp [setroute]" line sent again in its interface mode. modeCmd names that mode;
	 * null takes the interface's own. bridged: a bridge-group (BVI) interface, whose line is the same.
	 */
	public void addRenewCommands(String modeCmd, Vector commands, boolean bridged) {
		setModeCommand(modeCmd != null ? modeCmd : "Interface " + getDisplayName());
		appendLine(commands, ipv4Ipv6Dhcp.getDhcpCommand());
		setModeCommand(null);
	}

	/** True for a subinterface: its name carries a subId ("GigabitEthernet0/1.20"). */
	public boolean isSubinterface() {
		return subId != null;
	}

	public boolean isSubInterface() {
		return isSubinterface();
	}

	@Override
	public String getSubId() {
		return subId == null ? "" : subId;
	}

	@Override
	public String getPortChannelNumber() {
		// Strips the prefix by length, e.g. "port-channel5" gives "5".
		return isPortChannel() ? name.substring(PORT_CHANNEL_PREFIX.length()) : "";
	}

	@Override
    public String getNameIf()
    {
        return nameIf;
    }

	@Override
    public void setNameIf(String nameIf)
	{
        if (!bothEqual(this.nameIf, nameIf)) {
            this.nameIf = nameIf;
            setModified();
		}
    }
    
    public String getZoneName()
    {
        return zoneName;
    }
    
	@Override
    public void setZoneName(String zoneName)
    {
        if (!bothEqual(this.zoneName, zoneName)) {
            this.zoneName = zoneName;
            setModified();
        }
    }

	public boolean isSecurityLevelOverride() {
		return securityLevelOverride;
	}

	public void setSecurityLevelOverride(boolean securityLevelOverride) {
		this.securityLevelOverride = securityLevelOverride;
	}

	public String getPolicyRouteMap() {
		return policyRouteMap;
	}

	@Override
	public void setPolicyRouteMap(String policyRouteMap) {
		if (!bothEqual(this.policyRouteMap, policyRouteMap)) {
			this.policyRouteMap = policyRouteMap;
			setModified();
		}
	}

	/**
     * Indicates whether this interface differs from the given
     * interface specification by name (nameIf).
     *
     * @param that the other interface to compare
     *
     * @return <code>true</code> if the nameIf attributes differ
     *         and <code>false</code> if they are the same or there is no such interface.
     */
	public boolean differsByName(FirewallInterface that) {
		// A null other interface gives false; exactly one null nameif gives true.
		if (null != that) {
			if (that.getNameIf() != null && this.getNameIf() != null) {
				if (!this.getNameIf().equals(that.getNameIf())) {
					return true;
				}
			} else if ((that.getNameIf() != null && this.getNameIf() == null) ||
					(that.getNameIf() == null && this.getNameIf() != null)) {
				return true;
			}
		}
		return false;
    }

    /**
     * Indicates whether the interface is in a valid state
     */
	public boolean isValid()
    {
        return true;
    }

    /**
     * Return the label to be used for this interface
     */
	public String getLabel()
    {
        // Example: "Ethernet0 (inside)", or "Ethernet0 (None)" without a nameif.
        return getDisplayName() + " (" + (nameIf != null ? nameIf : "None") + ")";
    }

    /**
     * Strip off the nameif part of a label, returning the basic interface name.
     */
	public static String stripLabel(String name)
    {
        if (null != name && name.length() > 0) {
            // Inverse of getLabel: "Ethernet0 (inside)" gives "Ethernet0". A non-empty name must
            // contain " (".
            int dot = name.indexOf(" (");
            return name.substring(0, dot);
        }

        return "";
    }

    /**
     * Indicates whether this interface's address lies in the given network.
     *
     * @param address the target network address
     * @param mask the target network mask
     */
	public boolean matchesIpAndMask(IpAddress address, NetworkMask mask)
	{
		if (ipAddress == null) {
			return false;
		}

		IpAddress eaddr = address;
		IpAddress eaddr2 = address.getBroadcastAddress(mask);

		if ( eaddr.isAtMost(ipAddress) &&
				  eaddr2.isAtLeast(ipAddress)) {
			return true;
		}

		return false;
	}

    /**
     * Return the IKE policy owning this interface.
     */
	public ServicePolicy getIkeOwner()
	{
		return ikeOwner;
	}

    /**
     * Set the IKE policy owning this interface.
     */
	public void setIkeOwner(ServicePolicy ikeOwner)
	{
		if (this.ikeOwner != ikeOwner) {
			// Keeps the back-reference in step: the old policy is detached before the new one is
			// attached.
			if (this.ikeOwner != null) {
				this.ikeOwner.setOwner(null);
			}
			if (ikeOwner != null) {
				ikeOwner.setOwner(this);
			}
			this.ikeOwner = ikeOwner;
			setModified();
		}
	}

    /**
     * Returns a string representation of this FirewallInterface.
     *
     * @return a descriptive string, such as "inside"
     */
	@Override
	public String toString()
	{
		return (nameIf != null) ? nameIf : name;
	}

    /**
     * Compute a hash code for the interface.
     *
     * @return a hash key for the interface
     */
	@Override
	public int hashCode()
	{
		// equals compares name, nameIf and vlanId; the name alone keeps the hash stable while
		// nameif or VLAN are edited.
		return java.util.Objects.hashCode(name);
	}

    /**
     * Compare the two FirewallInterface objects for equality,
     * based on their names and VLAN id.
     *
     * @param obj the object to be compared to this object
     *
     * @return <code>true</code> if the two objects are equal,
     *         and <code>false</code> otherwise
     */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FirewallInterface)) {
			return false;
		}

		FirewallInterface that = (FirewallInterface) obj;
		return bothEqual(this.name, that.name)
				&& bothEqual(this.nameIf, that.nameIf)
				&& this.vlanId == that.getVlanId();
	}

    /**
     * Indicates whether this interface has the same nameif
     * as the given interface.
     *
     * @param that the other interface to compare
     */
	public boolean hasSameNameIf(FirewallInterface that)
	{
		return bothEqual(this.nameIf, that.nameIf);
    }

	public static int getMaxMtu()
	{
		Firewall firewall = MainFrameController.currentDevice();

		// FWSM type wins even without a current device. ASAv and known models cap at 9000,
		// versions passing either check below get 9198, and everything else gets 65535.
		if (Firewall.isFwsmType()) {
			return FWSM_MAX_MTU;
        }

		if (firewall != null) {
			if (firewall.isAsav() || firewall.isKnownModel()) {
				return ASA_MAX_MTU;
            }

            // A 9.0 release qualifies only while below 9.1; releases passing the 9.1 check qualify
            // directly.
            if ((firewall.compareVersion(9.1f, 5, 10) >= 0)
				|| firewall.compareVersion(9.0f, 4, 17) >= 0 && firewall.getVersionFloat() < 9.1f) {
                return MAX_MTU_9198;
            }
        }

        return MAX_MTU;
    }

	public static int getMinMtu()
	{
		// 300 for FWSM type, 64 otherwise.
		return Firewall.isFwsmType() ? FWSM_MIN_MTU : MIN_MTU;
    }

	public void dumpInfo()
    {
		System.out.println("\t" + name);
		System.out.println("\t\tname    : " + nameIf);
		System.out.println("\t\tspeed   : " + getSpeed());
		System.out.println("\t\tsecurity: " + securityLevel);
		System.out.println("\t\tip addr : " + ipAddress);
		System.out.println("\t\tip mask : " + ipMask);
		System.out.println("\t\tMTU     : " + mtu);
    }
    
    private boolean wasPppoe = false;

    /**
     * Saves a snapshot of the interface when loaded from the firewall.
     */
	public void snapshotState() {
		// savedSecurityLevel holds the VLAN id at snapshot time, and getObjectKey reads it.
		savedSecurityLevel = vlanId;
		dhcpWasEnabled = this.ipv4Ipv6Dhcp.isRouteOverride();
        wasPppoe = this.pppoeConfig.isPppoe();
        configLoaded = true;
    }

	/**
     * Returns <code>true</code> if the snapshotState() method has
     * been called; otherwise, <code>false</code> is returned.
     */
	public boolean isSnapshotTaken()
    {
        return configLoaded;
    }

	/**
     * Reports whether DHCP was enabled when the snapshot was taken.
     */
	public boolean wasDhcpChanged()
    {
        // True only after a snapshot taken while DHCP was on.
        return configLoaded && dhcpWasEnabled;
    }

    /**
     * Reads the current NAT enabled state, not a value saved by the snapshot.
     */
    public boolean wasNatChanged() { return configLoaded && dhcpServer.isEnabled(); }

    public boolean wasPppoeChanged() {
        return configLoaded && wasPppoe;
    }

	public OspfInterface getSgtSettings () {
		return sgtSettings;
	}

    /**
     * Refresh the saved snapshot state for the interface,
     * so that it reflects the current state of the object.
     */
	public void refreshSnapshot() {
		snapshotState();
	}

	/**
	 * Return a string representing this interface for map and list purposes.
	 */
	@Override
	public String getObjectKey()
    {
        if (isUnnamed()) {
            return name;
        }

        // Named interfaces key on name plus the value stored by snapshotState, e.g.
        // "Ethernet0/vlan10" after a snapshot with VLAN 10. Before any snapshot the key is
        // "Ethernet0/vlan0".
        return name + "/" + vlanKey(savedSecurityLevel);
    }

    /**
     * Copy this object, deep-copying the owned parts.
     *
     * @return a new object with the same field values
     */
	@Override
	public Object clone()
	{
		FirewallInterface that = (FirewallInterface) super.clone();
		// Each owned part is copied and pointed at the clone, so edits to the copy do not reach
		// the original. sgtSettings is rebuilt from the original's.
		if (this.ipv6Config != null) {
			that.ipv6Config = this.ipv6Config.clone();
			that.ipv6Config.setOwner(that);
		}
		if (this.ipAddress != null) {
            that.ipAddress = (IpAddress) this.ipAddress.clone();
        }
		if (this.ipMask != null) {
            that.ipMask = (NetworkMask) this.ipMask.clone();
        }
		if (this.loopbackIp != null) {
            that.loopbackIp = (IpAddress) this.loopbackIp.clone();
        }
		if (this.clusterIp != null) {
            that.clusterIp = (IpAddress) this.clusterIp.clone();
        }
		if (this.clusterMask != null) {
            that.clusterMask = (NetworkMask) this.clusterMask.clone();
        }
		if (this.networkObject != null) {
            that.networkObject = this.networkObject.duplicate();
        }
		if (this.ikeOwner != null) {
			that.ikeOwner = (ServicePolicy) this.ikeOwner.clone();
			that.ikeOwner.setOwner(that);
		}
		that.dhcpServer = (DhcpServer2) this.dhcpServer.clone();
		that.dhcpServer.setOwner(that);
		that.qosConfig = (DhcpRelayServer2) this.qosConfig.clone();
		that.qosConfig.setInterface(that);
		that.dhcpRelay = (IpsecFragmentation) this.dhcpRelay.clone();
		that.dhcpRelay.setOwner(that);
		that.dhcpConfig = (FragmentSettings) this.dhcpConfig.clone();
		that.dhcpConfig.setOwner(that);

		if (this.ipv4Ipv6Dhcp != null) {
			that.ipv4Ipv6Dhcp = (DhcpClient) this.ipv4Ipv6Dhcp.clone();
			that.ipv4Ipv6Dhcp.setOwner(that);
		}

		if (this.pppoeConfig != null) {
			that.pppoeConfig = (TrackConfig) this.pppoeConfig.clone();
			that.pppoeConfig.setOwner(that);
		}

		that.sgtSettings = new OspfInterface(that, this.sgtSettings);

        return that;
    }

    /**
     * Update any "real" references, contained within other object
     * references, which should not point to clones.
     */
	@Override
	public void updateReferences()
	{
		if (ikeOwner != null) {
			ikeOwner.updateReferences();
		}
		if (networkObject != null) {
			// The network object is copied again so this object does not share it.
			networkObject = networkObject.duplicate();
        }

		dhcpServer.updateReferences();

		dhcpRelay.updateReferences();

		sgtSettings.updateReferences();
	}

	@Override
	public void resetModified()
	{
		super.resetModified();

		// Clears the modified flag on the owned parts too, so the isModified checks in
		// generateDelta start clean.
		ipv6Config.resetModified();
		dhcpServer.resetModified();
		dhcpConfig.resetModified();
		dhcpRelay.resetModified();
		qosConfig.resetModified();
		sgtSettings.resetModified();
	}

    /**
     * A missing old object counts as different. Only the trusted flag and the tag value are
     * compared.
     */
    private boolean sgtDiffers(FirewallInterface oldity)
    {
        if (oldity == null) {
            return true;
        }
        boolean isChanged = !bothEqual(oldity.sgtTrusted,sgtTrusted) || !bothEqual(oldity.sgtValue,sgtValue);
        if (isChanged) {
            return true;
        }
        return false;
    }

    private void generateSgtCommands( FirewallInterface oldity, Vector<ConfigSetting> delta)
    {
        // Example: enabled, static, value 5 and trusted gives "policy static sgt 5 trusted". A
        // value of -1 means no tag value.
        String commandString = " ";
        boolean commandAvailable = false;
        if (this.sgtEnabled && this.sgtPolicyStatic) {
            commandString = "policy static sgt ";
        }
        if(this.sgtValue!=-1 && this.sgtEnabled && this.sgtPolicyStatic){
            commandAvailable = true;
            commandString += this.sgtValue;
        }
        if(this.sgtTrusted && this.sgtEnabled && this.sgtPolicyStatic ){
            commandAvailable = true;
            commandString += " trusted";
        }
        if(commandAvailable) {
            appendLine(delta, commandString);
        }else {
            // With nothing to set, the old static policy is removed instead, e.g. old value 5 and
            // trusted gives "no policy static sgt  5 trusted".
            if( oldity != null) {

                commandString = " ";
                if(  oldity.sgtEnabled &&  oldity.sgtPolicyStatic){
                    commandString = "no policy static sgt ";
                    if( oldity.sgtValue!=-1 ){
                        commandString+=" "+ oldity.sgtValue;
                    }
                    if( oldity.sgtTrusted &&  oldity.sgtPolicyStatic ){
                        commandString+=" trusted";
                    }
                }

                appendLine(delta, commandString);
            }
        }
    }

    private boolean ipConfigDiffers(FirewallInterface oldity)
    {
        // On a secondary unit without feature 281, a new non-virtual interface sends no address
        // commands.
        if (! getFirewall().isFeatureEnabled(281)
            && getFirewall().isSecondaryState() && oldity == null && !isVirtualInterface()) {
            return false;
        }

        // A new interface always differs. Otherwise the address, mask, DHCP and PPPoE clients and
        // the cluster pool name are compared.
        return oldity == null
        	|| !bothEqual(oldity.ipAddress, ipAddress)
            || !bothEqual(oldity.ipMask, ipMask)
        	|| !oldity.ipv4Ipv6Dhcp.equals(ipv4Ipv6Dhcp)
        	|| !oldity.pppoeConfig.equals(pppoeConfig)
        	|| !bothEqual(oldity.getTextValue(), getTextValue());
    }

    /**
     * Sends the IPv4 address delta in interface mode. Mode and parser are restored at the end so
     * later commands do not inherit them.
     */
    public void generateIpCommands(FirewallInterface oldity, Vector<ConfigSetting> delta)
    {
        setResponseParser(ResponseParser.ipParser);
        setModeCommand("Interface " + getDisplayName());

        String defaultCommand = "ip address  ";

        String addrText = "";
        if (ipAddress != null ) {
            addrText = ipAddress.toString() + " " + ipMask;
        }

        if (oldity != null) {
            boolean deletedDhcpOrPppoe = false;

            // Disabled DHCP and PPPoE clients are torn down before the new address form is sent.
            if (oldity.isDhcpEnabled() && !this.isDhcpEnabled()) {
                ipv4Ipv6Dhcp.generateDelete(delta);
                deletedDhcpOrPppoe = true;
            }
            if (oldity.isPppoeEnabled() && !this.isPppoeEnabled()) {
                pppoeConfig.generateDelete(delta);
                deletedDhcpOrPppoe = true;
            }

            // "no ip address" follows only when no static address replaces the removed dynamic
            // one.
            if (ipAddress == null && deletedDhcpOrPppoe) {
                addLine(delta, "no ip address");
            }
        }

		// Exactly one form is sent. DHCP takes precedence over PPPoE, and a static address is used
		// only when neither is on.
		if (this.ipv4Ipv6Dhcp.isRouteOverride()) {
			this.ipv4Ipv6Dhcp.generateDeltaWithMode(oldity != null ? oldity.ipv4Ipv6Dhcp : null, delta, this.getModeCommand());
        } else if (pppoeConfig.isPppoe()) {
            // PPPoE counts as changed for a new interface, or when the old primary address or mask
            // differs.
            boolean isPppoeChanged = true;
            if (null != oldity) {
                isPppoeChanged = !bothEqual(oldity.getPrimaryIp(), ipAddress)
                        || !bothEqual(oldity.getIpMask(), ipMask);
            }

            pppoeConfig.generateTrackDelta(
            	oldity != null ? oldity.pppoeConfig : null, delta, this.getModeCommand(), addrText, isPppoeChanged);
        } else if (ipAddress != null) {
            String currentCommand = defaultCommand + addrText;

            if (getFirewall().isFeatureEnabled(216) && !ConfigObject.isEmptyString(getTextValue())) {
                currentCommand += " cluster-pool " + getTextValue();
            }

            setResponseParser(ResponseParser.clusterParser);

            appendLine(delta, currentCommand);
        }

        setModeCommand(null);
        setDefaultResponseParser();
    }

    private static String vlanKey(int level)
    {
        return "vlan" + level;
    }

    public String loadBalanceName(int loadBalance)
    {
        // Index into this fixed list, 0 to 18; e.g. 4 gives "src-dst-ip".
        String[] names = {"dst-ip",
            "dst-ip-port",
            "dst-mac",
            "dst-port",
            "src-dst-ip",
            "src-dst-mac",
            "src-dst-ip-port",
            "src-dst-port",
            "src-ip",
            "src-ip-port",
            "src-mac",
            "src-port",
            "vlan-dst-ip",
            "vlan-dst-ip-port",
            "vlan-only",
            "vlan-src-dst-ip",
            "vlan-src-dst-ip-port",
            "vlan-src-ip",
            "vlan-src-ip-port"};
        return names[loadBalance];
    }

    public String getInterfaceCommand() {
        return "interface " + getDisplayName();
    }

	/**
	 * Output delta commands for a port-channel interface
	 * @param oldity
	 * @param delta
	 */
	public void generatePortChannelCommands(FirewallInterface oldity, Vector<ConfigSetting> delta) {
		// Only dotted subinterface names, e.g. "port-channel1.10", carry a vlan command here. VLAN
		// 0 or less sends "no vlan".
		if (getDisplayName().indexOf(".") >= 0
				&& (oldity == null || oldity.vlanId != vlanId || !oldity.secondaryVlanId.equals(this.secondaryVlanId))) {
			if (vlanId <= 0) {
				appendLine(delta, "no vlan");
			} else {
				appendLine(delta, "vlan " + vlanId + (this.secondaryVlanId.length() > 0 ? " secondary " + this.secondaryVlanId : ""));
			}
		}
		String loadBalanceCmd = "port-channel load-balance ";
		// The old load-balance is removed before the new one. A value of -1 means none and sends
		// no add.
		if (oldity == null || oldity.getLoadBalance() != this.getLoadBalance()) {
			if (oldity != null && oldity.getLoadBalance() > -1) {
				appendLine(delta, "no " + loadBalanceCmd + loadBalanceName(oldity.getLoadBalance()));
			}
			if (getLoadBalance() > -1) {
				addLine(delta, loadBalanceCmd + loadBalanceName(getLoadBalance()));
			}
		}
		String minBundleCmd = "port-channel min-bundle ";
		// The min-bundle and max-bundle removals are all sent before the matching adds below.
		if (oldity == null || oldity.getMinBundle() != this.getMinBundle()) {
			if (oldity != null) {
				appendLine(delta, "no " + minBundleCmd + oldity.getMinBundle());
			}
		}
		String maxBundleCmd = "lacp max-bundle ";
		if (oldity == null || oldity.getMaxBundle() != this.getMaxBundle()) {
			if (oldity != null) {
				appendLine(delta, "no " + maxBundleCmd + oldity.getMaxBundle());
			}
		}
		minBundleCmd = "port-channel min-bundle ";
		if (oldity == null || oldity.getMinBundle() != this.getMinBundle()) {
			// min-bundle is added only for positive values.
			if (getMinBundle() > 0) {
				addLine(delta, minBundleCmd + getMinBundle());
			}
		}
		maxBundleCmd = "lacp max-bundle ";
		// A max-bundle of -1 means unset and sends no add.
		if (getMaxBundle() != -1) {
			if (oldity == null || oldity.getMaxBundle() != this.getMaxBundle()) {
				addLine(delta, maxBundleCmd + getMaxBundle());
			}
		}
		// The port-channel's span-cluster lines (InterfaceBase).
		this.addSpanClusterCommands(oldity, delta);
	}

	/**
	 * Generates interface command group
	 *
	 * @param oldity the original interface to compare against
	 * @param delta  the vector of delta commands to append to
	 */
	private void generateInterfaceCommands(FirewallInterface oldity, Vector<ConfigSetting> delta) {
		// Excluded interfaces get no commands at all.
		if (isExcluded()) {
			return;
		}

        // Turning port-forwarding off is emitted first, before any interface-mode command. Turning
        // it on is emitted last, at the end of this method.
        if (!isPortForwarding()) {
            addFlagDelta(delta,
                         oldity == null ? false : oldity.isPortForwarding(),
                         isPortForwarding(),
                         "port-forwarding interface " + getDisplayName() + " protocol ids module 1");
        }

		setModeCommand("Interface " + getDisplayName());
		// The vlan command is left out on FWSM and Nexus families, with feature 67, and for
		// member, port-channel, service-class and virtual interfaces. It is sent only for a new
		// interface or a changed primary or secondary VLAN.
		if (!getFirewall().isFwsmFamily() && !getFirewall().isNexus7kFamily() && !getFirewall().isFeatureEnabled(67)
				&& !isMemberInterface() && !isPortChannel() && !isServiceClassSet() && !isVirtualInterface()
				&& (oldity == null || oldity.vlanId != vlanId || !oldity.secondaryVlanId.equals(this.secondaryVlanId))) {
			if (oldity != null && vlanId <= 0) {
				appendLine(delta, "no vlan");
			} else if (vlanId > 0 || this.secondaryVlanId.length() > 0) {
				// Commas in the secondary list become spaces, e.g. VLAN 10 with "20,30" gives
				// "vlan 10 secondary 20 30".
				appendLine(delta, "vlan " + vlanId + (this.secondaryVlanId.length() > 0 ?  " secondary " +
						this.secondaryVlanId.replaceAll(",", " ") : ""));
			}
		}

		// Old member interfaces are removed before new ones are added, and an empty member name
		// adds nothing.
		if(isMemberInterface()) {
			if (oldity != null) {
				if(!oldity.getMemberInterface().equals(getMemberInterface()))
					appendLine(delta, "no member-interface "+oldity.getMemberInterface());
				if(!oldity.getMemberInterface2().equals(getMemberInterface2()))
					appendLine(delta, "no member-interface "+oldity.getMemberInterface2());
			}
			if((oldity==null || oldity.getMemberInterface()==null || oldity.getMemberInterface().equals(getMemberInterface())==false) && getMemberInterface()!="")
				appendLine(delta, "member-interface "+getMemberInterface());
			if((oldity==null || oldity.getMemberInterface2()==null || oldity.getMemberInterface2().equals(getMemberInterface2())==false) && getMemberInterface2()!="")
				appendLine(delta, "member-interface "+getMemberInterface2());
		}

		// Channel-group and LACP settings apply only with feature 201. Port-channels use their own
		// command set instead.
		if (getFirewall().isFeatureEnabled(201)) {
			if (!isPortChannel()) {
				if ((oldity == null || !oldity.getChannelGroup().equals(this.getChannelGroup())
						|| oldity.getChannelMode() != this.getChannelMode()
						|| oldity.getVssId() != this.getVssId())) {
					// The old channel group is removed only when it was set and differs. A changed
					// mode or vss-id alone re-sends the add without a removal.
					if (!isChannelGroupExempt() && oldity != null && !oldity.getChannelGroup().equals("")
							&& !oldity.getChannelGroup().equals(this.getChannelGroup())) {
						appendLine(delta, "no channel-group ");
                    }
					if (!isChannelGroupExempt() && !this.getChannelGroup().equals("")) {
						int vssId = getVssId();
						setResponseParser(ResponseParser.mtuParser);
						// Mode text comes from CHANNEL_MODES, so the mode must be 0, 1 or 2.
						// Example: group 1, mode 0, vss-id 2 gives "channel-group 1 mode Active
						// vss-id 2"; a vss-id of 0 is left off.
						appendLine(delta, "channel-group " + this.getChannelGroup() + " mode " +
								CHANNEL_MODES[this.getChannelMode()] + (vssId == 0 ? "" : " vss-id " + vssId));
						setDefaultResponseParser();
					}
				}

				if ((oldity == null || oldity.getLacpPriority() != getLacpPriority())) {
					if (oldity != null && oldity.getLacpPriority() > 0) {
						appendLine(delta, "no lacp port-priority");
					}
					// With an old interface whose priority was not -1, any positive new value is
					// written. Otherwise the value 32768 is skipped and any other positive value
					// is written.
					if ((oldity != null && oldity.getLacpPriority() != -1 || getLacpPriority() != 32768) && getLacpPriority() > 0) {
						appendLine(delta, "lacp port-priority " + getLacpPriority());
					}
				}
			} else if (isPortChannel()) {
				generatePortChannelCommands(oldity, delta);
			}
		}

		if (getFirewall().isFeatureEnabled(203)
				&& isVirtualInterface() && !bothEqual(oldity == null ? null : oldity.getStandbyIp(), getStandbyIp())) {
			String commandString = "ip address  ";
			String addrText = "";
			if (ipAddress != null) {
				addrText = ipAddress.toString() + " " + ipMask;
            }

			if(getStandbyIp()!=null) {
				addrText+=" " + "standby"  + " " + getStandbyIp();
			}
			if( ipAddress != null) {
				String currentCommand = commandString + addrText;
				appendLine(delta, currentCommand);
			}
		}
		if (getFirewall().isFeatureEnabled(202) && (isServiceClassSet())){
			// The old service class is removed before the new one is set. An empty name on either
			// side sends nothing for that side.
			if ((oldity == null) || !bothEqual(oldity.getServiceClassName(), this.getServiceClassName())) {
				if ((oldity!=null)&&(oldity.getServiceClassName().equals("")) == false) {
					appendLine(delta, "no service-class " + oldity.getServiceClassName());
				}
				if (this.getServiceClassName().equals("") == false) {
					appendLine(delta, "service-class  " + this.getServiceClassName());
				}
			}
		}

		generateZoneAndMgmtCommands(oldity, delta);

		// Security group tagging commands
		if ((this.sgtEnabled != (oldity != null ? oldity.sgtEnabled : false))
			&& !this.sgtEnabled) {
			String commandString = "cts manual";
			setModeCommand("Interface " + getDisplayName());
			appendLine(delta, "no " + commandString);
		}
		else {
			setModeCommand("Interface " + name + '\u012c' + "cts manual");

			// When SGT is newly enabled, the propagate state is always stated explicitly, as
			// "propagate SGT" or "no propagate SGT".
			if (this.sgtEnabled != (oldity != null ? oldity.sgtEnabled : false)
				&& this.sgtEnabled) {
				appendLine(delta,  this.sgtPropagate ? "propagate SGT" : "no propagate SGT");
			} else if (this.sgtPropagate != (oldity != null ? oldity.sgtPropagate : false)
				&& this.sgtPropagate) {
				appendLine(delta, "propagate SGT");
			} else {
				addFlagDelta(delta, oldity != null ? oldity.sgtPropagate : false, sgtPropagate, "propagate sgt");
			}

			if (this.sgtPolicyStatic != (oldity != null ? oldity.sgtPolicyStatic : false)
				&& !this.sgtPolicyStatic) {
				// Reached only with an old object: a missing one counts as not static, so it
				// cannot differ from a non-static current one. Example: old value 5 and trusted
				// gives "no policy static sgt 5 trusted".
				appendLine(delta,"no policy static sgt "+  oldity.sgtValue +" "+  ( oldity.sgtTrusted ? "trusted":""));
			}
			else if (sgtDiffers(oldity)) {
				generateSgtCommands(oldity,delta);
			}
		}
		setModeCommand(null);

		// MTU applies only to named interfaces. A new interface is compared with 1500, so the
		// default MTU sends nothing, while 9000 on "inside" sends "mtu inside 9000".
		if (nameIf != null && nameIf.length() > 0) {
			int omtu = 1500;
			if (oldity != null)
				omtu = oldity.mtu;

			setResponseParser(ResponseParser.mtuParser);
			addStringDeltaSimple(delta, "" + omtu, "" + mtu, "mtu " + nameIf + " {0}");
			setDefaultResponseParser();
		}

        if (isPortForwarding()) {
            addFlagDelta(delta,
                         oldity == null ? false : oldity.isPortForwarding(),
                         isPortForwarding(),
                         "port-forwarding interface " + getDisplayName() + " protocol ids module 1");
        }
	}

	/**
	 * Emits management, zone, shutdown, speed, naming, addressing, MAC, IPv6, security and VPN
	 * commands in a fixed order. The two flags record removals already sent so later steps do not
	 * repeat them.
	 */
	private void generateZoneAndMgmtCommands(FirewallInterface oldity, Vector<ConfigSetting> delta) {
		boolean zoneCmdEmitted = false;
		boolean policyRouteCmdEmitted = false;
		// Switching an existing interface to management-only or nve-only drops its zone membership
		// and policy route here, before the management-only and nve-only commands.
		if ((oldity != null && !oldity.managementOnly && this.managementOnly) || (oldity != null && !oldity.nveOnly && this.nveOnly)) {
			if (this.zoneName.isEmpty() == false && MainFrameController.currentDevice().getListener().hasZone(this.zoneName) == false &&
				oldity.zoneName !=null && oldity.zoneName.isEmpty() == false && (this.zoneName==null || this.zoneName.isEmpty() == true)) {
				appendLine(delta, "no zone-member " + oldity.zoneName);
				zoneCmdEmitted = true;
			} else if (oldity.zoneName != null && oldity.zoneName.isEmpty() == false && (this.zoneName == null || this.zoneName.isEmpty() == true)) {
				appendLine(delta, "no zone-member " + oldity.zoneName);
				zoneCmdEmitted = true;
			}

			if (oldity.policyRouteMap != null && oldity.policyRouteMap.isEmpty() == false
					&& (this.policyRouteMap == null|| this.policyRouteMap.isEmpty() == true)) {
				appendLine(delta, "no policy-route route-map " + oldity.policyRouteMap);
				policyRouteCmdEmitted = true;
			}
		}

		// Leaving nve-only is undone here, early. Entering nve-only is emitted later, after the
		// IPv6 delta.
		if (oldity != null && this.nveOnly == false && oldity.nveOnly == true) {
			appendLine(delta, "no nve-only");
		}

		// Generate management-only before security-level
		if (MainFrameController.currentDevice().isKnownModel() && !isVirtualInterface() && !isMemberInterface()
			&& (!isPortChannel() || !getFirewall().isSecondaryState())
				&& ((this.managementOnly != (oldity != null && oldity.managementOnly)) && !this.managementOnly)
				|| (this.managementOnlyIndividual != (oldity != null && oldity.managementOnlyIndividual) && !this.managementOnlyIndividual)) {
			setModeCommand("Interface " + name);
			String moCommand = (oldity != null && oldity.managementOnlyIndividual && !this.managementOnlyIndividual) ? "management-only individual" : "management-only";
            appendLine(delta, "no " + moCommand);
			setModeCommand(null);
		}

		// Management-only is added only after any removal above. On a secondary unit or a virtual
		// interface the plain form is not added.
		if (!getFirewall().isSecondaryState() && !isVirtualInterface() &&
				this.managementOnly != (oldity != null && oldity.managementOnly) && this.managementOnly
				|| (MainFrameController.currentDevice().isKnownModel() && ((this.managementOnlyIndividual != (oldity != null && oldity.managementOnlyIndividual)) && this.managementOnlyIndividual))) {
			appendLine(delta, this.managementOnlyIndividual ? "management-only individual" : "management-only");
		}

		// CXSC monitor-only needs version 8.4 or later and changes only against an existing old
		// interface, so a new interface sends nothing.
		if (!isVirtualInterface()) {
			String cxscTrafficCmd = "traffic-forward cxsc monitor-only";
			if (getFirewall().isVersion84Plus() && oldity != null
					&& this.trafficForwardCxsc != oldity.trafficForwardCxsc) {
				setResponseParser(ResponseParser.monitorParser);
				appendLine(delta, this.trafficForwardCxsc ? cxscTrafficCmd : "no " + cxscTrafficCmd);
				setDefaultResponseParser();
			}
		}

		// SFR monitor-only needs the ASA FirePOWER module (context type 5) and, like CXSC, changes only against an existing
		// old interface.
		if (!isVirtualInterface()) {
			String sfrTrafficCmd = "traffic-forward sfr monitor-only";
			if (AsdmDeviceUtils.getContextType() == 5 && oldity != null
					&& this.trafficForwardSfr != oldity.trafficForwardSfr) {
				setResponseParser(ResponseParser.monitorParser);
				appendLine(delta, this.trafficForwardSfr ? sfrTrafficCmd : "no " + sfrTrafficCmd);
				setDefaultResponseParser();
			}
		}

		if (!isVirtualInterface()) {
			// Physical-only interfaces, and new interfaces with a service class, always state
			// their shutdown state. Other interfaces send it only when it changed on an existing
			// interface.
			if ((!isPhysicalOnly() && (oldity != null || !isServiceClassSet()))) {
				if (oldity != null && (this.shutdown != oldity.shutdown)) {
					appendLine(delta, this.shutdown ? "shutdown" : "no shutdown");
				}
			} else {
				appendLine(delta, this.shutdown ? "shutdown" : "no shutdown");
			}
		}

		addStringDeltaSimple(delta, oldity == null ? null : oldity.getDescription(), this.getDescription(), "description {0}");

		// allow-ssc-mgmt is only added here; its removal is in generateDeleteDiff.
		if (this.isAllowSscMgmt() && (oldity == null || !oldity.isAllowSscMgmt())) {
			addLine(delta, "allow-ssc-mgmt");
		}

		// Media type is sent for every new interface and whenever a non-null type changed.
		if (getMediaType() != null && getMediaType().length() > 0) {
			if (oldity == null || (this.getMediaType() != null && !this.getMediaType().equals(oldity.getMediaType()))) {
				appendLine(delta, "media-type " + this.getMediaType());
			}
		}

		// Any difference in send, auto or the three send values rebuilds the whole flowcontrol
		// command.
		if (isFlowControlEnabled()) {
			if (oldity == null || oldity.isFlowControlSend() != isFlowControlSend()) {
				generateFlowControlCommands(oldity, delta);
			} else if (oldity.isFlowControlDefaults() != isFlowControlDefaults()) {
				generateFlowControlCommands(oldity, delta);
			} else if (oldity.getFlowControlLowWater() != getFlowControlLowWater() ||
					oldity.getFlowControlHighWater() != getFlowControlHighWater() ||
					oldity.getFlowControlPauseTime() != getFlowControlPauseTime()) {
				generateFlowControlCommands(oldity, delta);
			}
		}

		// Set when this port-channel is already in use on the firewall.
		boolean isCnlPrtNull = isPortChannel() && this.getFirewall().isChannelGroupInUse(getPortChannelNumber());

		// Without managed speed only the nonegotiate setting is toggled. "1000 negotiate" sends
		// "no speed nonegotiate"; any other speed sends "speed nonegotiate".
		if (!isSpeedManaged()) {
			if (oldity == null || !oldity.getSpeed().equals(this.getSpeed())) {
				if (this.getSpeed().toLowerCase().equals("1000 negotiate")) {
					appendLine(delta, "no speed nonegotiate");
				} else {
					appendLine(delta, "speed nonegotiate");
				}
			}
		} else if (getFirewall().isFeatureEnabled(7) && isUnnamed() &&
			     !getFirewall().isKnownModel() && !isMemberInterface() && !isDhcpAllowed() && !isServiceClassSet()
			     && !isVirtualInterface() && !isPortChannel() && !isCnlPrtNull && !isSubIfOnly()) {

			// Explicit speed and duplex are sent only for unnamed interfaces with feature 7 on a
			// model that is not a known model. They are never sent for member, DHCP,
			// service-class, virtual, in-use port-channel or subinterface-only interfaces.
			if (oldity == null || (oldity.speedIndex != speedIndex)) {
				setResponseParser(ResponseParser.mtuParser);
				appendLine(delta, "speed " + this.getSpeed());
				setDefaultResponseParser();
			}
			if (oldity == null || !bothEqual(oldity.duplex, duplex)) {
				setResponseParser(ResponseParser.mtuParser);
				appendLine(delta, "duplex " + duplex);
				setDefaultResponseParser();
			}
		}

		// Forward and backup commands are generated here only for new interfaces; existing ones
		// are handled in generateDeleteDiff.
		if (oldity == null) {
			generateForwardCommands(delta, oldity);
			generateBackupCommands(delta, oldity);
		}

		// Generate changes to segment-id
		final int oldSegId = oldity == null ? 0 : oldity.segmentId;
		// A segment id of 0 means unset and maps to null, so no command is sent for it. Example: 0
		// to 5000 sends "segment-id 5000".
		addStringDeltaSimple(delta, oldSegId == 0 ? null : "" + oldSegId,
				segmentId == 0 ? null : "" + segmentId, "segment-id {0}");

		// nameif commands run under their own response parser, which is reset after the
		// bridge-group step.
		setResponseParser(ResponseParser.nameifParser);

		String oldNameIf = oldity == null ? null : oldity.nameIf;

		if (!isEmptyString(nameIf)) {
			addStringDeltaSimple(delta, oldNameIf, nameIf, "nameif {0}");
			if (isNameIfSet()) {
				appendLine(delta, "nameif " + getNameIf());
			}
		}

		// Generate changes to mcast-group
		String oldMcastGroup = oldity == null ? null : oldity.mcastGroup;
		addStringDeltaSimple(delta, oldMcastGroup == null ? null : oldMcastGroup,
				mcastGroup == null ? null : mcastGroup, "mcast-group {0}");

		final int oldVtepNve = oldity == null ? 0 : oldity.vtepNve;
		// vtep-nve uses the same 0-means-unset rule as segment-id.
		addStringDeltaSimple(delta, oldVtepNve == 0 ? null : "" + oldVtepNve,
				vtepNve == 0 ? null : "" + vtepNve, "vtep-nve {0}");

		// VTI tunnel interfaces: the tunnel lines.
		if (isTunnel()) {
			generateTunnelCommands(oldity, delta);
		}

		// mfib forwarding is compared only against an existing interface, so a new interface sends
		// no command for it.
		if (oldity != null)
			addFlagDelta(delta, oldity.mfibForwarding, mfibForwarding, "mfib forwarding");

		// With feature 55 the numeric bridge group is replaced by remove-then-add. A value of -1
		// (NO_BRIDGE_GROUP) sends no add.
		if (getFirewall().isFeatureEnabled(55)) {
			if (oldity == null || oldity.bridgeGroup != this.bridgeGroup) {
				if (oldity != null && oldity.bridgeGroup != -1) {
					appendLine(delta, "no bridge-group " + oldity.bridgeGroup);
				}
				if (this.bridgeGroup != -1) {
					appendLine(delta, "bridge-group " + this.bridgeGroup);
				}
			}
		}

		if (getFirewall().isFeatureEnabled(203)
				&& (oldity == null || !bothEqual(oldity.getBridgeGroupName(), this.getBridgeGroupName()))
				&& !isVirtualInterface()) {
			if (oldity != null && oldity.getBridgeGroupName() != null
					&& oldity.getBridgeGroupName().length()>0) {
				appendLine(delta, "no bridge-group " + oldity.getBridgeGroupName());
			}
			// Both "" and "-1" count as no bridge group name.
			if (!bothEqual(this.getBridgeGroupName(),"")
					&& !bothEqual(this.getBridgeGroupName(),"-1")) {
				appendLine(delta, "bridge-group " + this.getBridgeGroupName());
			}
		}

		setModeCommand(null);
		setDefaultResponseParser();

		// Address commands follow nameif and bridge-group in the delta.
		if (ipConfigDiffers(oldity)) {
			generateIpCommands(oldity, delta);
		}
		// ASR group
		if (((oldity == null || oldity.asrGroup != this.asrGroup)
             && (oldity != null || this.asrGroup != 0))
			&& this.asrGroup > 0) {
			// This step only sets the ASR group: it is sent when a positive value is new or
			// changed, so lowering it to 0 sends nothing.
			setModeCommand("Interface " + getDisplayName());
			appendLine(delta, "asr-group " + this.asrGroup);
			setModeCommand(null);
		}

		// MAC commands come after the address and before IPv6.
		generateMacCommands(delta, oldity);

		ipv6Config.generateInterfaceDelta(getDisplayName(), oldity == null ? null : oldity.ipv6Config, delta);

		// On models that are not known models, management-only is removed here, after the address
		// and IPv6 commands. Known models remove it earlier, before security-level.
		if (!MainFrameController.currentDevice().isKnownModel() && !isVirtualInterface() && !getFirewall().isSecondaryState()
				&& ((managementOnly != (oldity != null && oldity.managementOnly)) && !managementOnly)) {

			setModeCommand("Interface " + name);
			String moCommand = this.managementOnlyIndividual ? "management-only individual" : "management-only";
			appendLine(delta, "no " + moCommand);
			setModeCommand(null);
		}

		setModeCommand("Interface " + name);
		// nve-only is added for a new interface that has it, or for an existing one that gains it.
		if ((oldity != null && this.nveOnly && !oldity.nveOnly) || (oldity == null && this.nveOnly)) {
			appendLine(delta, "nve-only");
		}

		List<String> cmdList = new LinkedList<>();
		// Zone and security-level order. With no zone and no zone removal, zone comes first, then
		// security-level. After a zone removal only security-level is sent. With a zone set,
		// security-level comes first, then zone.
		if(this.zoneName.isEmpty() == true && zoneCmdEmitted  == false) {
			cmdList.add("zone");
			cmdList.add("security");
		} else if(zoneCmdEmitted == true) {
			cmdList.add("security");
        }else{
			cmdList.add("security");
			cmdList.add("zone");
		}

		for (String oCmd:cmdList) {
			setModeCommand("Interface " + name);
			// A "zone" step falls back to the security-level delta when the zone is not defined in
			// the SSL configuration or the override is set. A level of -1 (NO_SECURITY) maps to
			// null and sends nothing.
			if ((!this.zoneName.isEmpty() && !MainFrameController.currentDevice().getListener().hasZone(this.zoneName))
					|| !oCmd.equals("zone") || isSecurityLevelOverride()) {
				int oldSecLevel = oldity == null ? -1 : oldity.securityLevel;
				String ofileSecValue = oldSecLevel == -1 ? null : "" + oldSecLevel;
				String nnewSecValue = securityLevel == -1 ? null : "" + securityLevel;
				addStringDeltaSimple(delta, ofileSecValue, nnewSecValue, "security-level {0}");
				continue;
			}
			addStringDeltaSimple(delta, oldity == null ? null : oldity.getZoneName(), this.getZoneName(), "zone-member {0}");
		}

		// When the route-map removal was already sent above, nothing more is sent for the policy
		// route.
		if (false == policyRouteCmdEmitted) {
			addStringDelta(delta, oldity == null ? null : oldity.policyRouteMap, this.policyRouteMap, "policy-route route-map {0}", null, true);
			policyRouteCmdEmitted = true;
		} else {
			if (oldity != null && policyRouteCmdEmitted == false &&
				oldity.policyRouteMap != null &&
				oldity.policyRouteMap.isEmpty() == false &&
				(this.policyRouteMap == null|| this.policyRouteMap.isEmpty() == true)) {
				appendLine(delta, "no policy-route route-map " + oldity.policyRouteMap);
			}
        }

		sgtSettings.generateDelta(oldity == null ? null : oldity.sgtSettings, delta);

		generateWebvpnCommands(delta, oldity);
		// Generate webvpn options
		setModeCommand("pop3s", ResponseParser.webvpnParser);
		setResponseParser(ResponseParser.webvpnParser);
		// Each mail proxy toggles "enable <nameif>" inside its own pop3s, imap4s or smtps mode.
		addFlagDelta(delta, oldity != null? oldity.pop3sEnabled:false, pop3sEnabled,
				"enable "+ nameIf);
		setModeCommand("imap4s", ResponseParser.webvpnParser);
		setResponseParser(ResponseParser.webvpnParser);
		addFlagDelta(delta, oldity != null? oldity.imap4sEnabled:false, imap4sEnabled,
				"enable "+ nameIf);
		setModeCommand("smtps", ResponseParser.webvpnParser);
		setResponseParser(ResponseParser.webvpnParser);
		addFlagDelta(delta, oldity != null? oldity.smtpsEnabled:false, smtpsEnabled,
				"enable "+ nameIf);
		setModeCommand(null);
		setResponseParser(null);

		// The port is compared as text against "0" for a new interface. Example: port 443 on
		// "inside" sends "crypto ikev2 enable inside client-services port 443".
		addStringDeltaSimple(delta, oldity != null?oldity.ikev2Port+"":"0", ikev2Port+"",
				"crypto ikev2 enable "+ nameIf+ " client-services port "+ ikev2Port);
		// The bare client-services flag is only handled for a named interface on port 443.
		if ((nameIf != null && nameIf.length() !=0) && ikev2Port == 443) {
			addFlagDelta(delta, oldity != null? oldity.ikev2ClientServices:false, ikev2ClientServices,
					"crypto ikev2 enable "+ nameIf+ " client-services");
		}
		setModeCommand(null);
	}

	private void generateFlowControlCommands(FirewallInterface oldity, Vector<ConfigSetting> delta) {
		String commandString = "";
		// The branch follows the old send flag. If it was on and flow control is no longer
		// supported, the command is removed; otherwise it is sent again. The three values are
		// included only when not auto, e.g. "  flowcontrol send on 1 2 3 noconfirm".
		if (oldity != null && oldity.isFlowControlSend()) {
			if (flowControlSupported) {
                commandString = "  flowcontrol send on ";
				if (!isFlowControlDefaults()) {
					commandString += getFlowControlLowWater() + " " + getFlowControlHighWater() + " " + getFlowControlPauseTime();
				}
                addLine(delta, commandString + " noconfirm");
			} else {
                addLine(delta, "  no flowcontrol send on noconfirm");
			}
		} else if (flowControlSupported) {
            commandString = "  flowcontrol send on ";
			if (!isFlowControlDefaults()) {
				commandString += getFlowControlLowWater() + " " + getFlowControlHighWater() + " " + getFlowControlPauseTime();
			}
            addLine(delta, commandString + " noconfirm");
		}
	}

    private void generateWebvpnCommands(Vector<ConfigSetting> delta, FirewallInterface oldity)
    {
        setModeCommand("webvpn");

        setResponseParser(ResponseParser.mtuParser);

        String command = null;
        boolean oldEnabled;
        boolean oldTlsOnly;

        if (oldity != null) {
            oldEnabled = oldity.webvpnEnabled;
            oldTlsOnly = oldity.webvpnTlsOnly;
        } else {
            oldEnabled = false;
            oldTlsOnly = false;
        }

        // With enable unchanged, only a tls-only change on an enabled interface re-sends "enable
        // <nameif>", with or without " tls-only". Disabling sends "no enable <nameif>".
        if (this.webvpnEnabled == oldEnabled) {
            if (this.webvpnEnabled && this.webvpnTlsOnly != oldTlsOnly) {
                command = "enable " + nameIf;

                if (this.webvpnTlsOnly) {
                    command += " tls-only";
                }
            }
        } else if (!this.webvpnEnabled) {
            command = "no enable " + nameIf;
        } else {
            command = "enable " + nameIf;

            if (this.webvpnTlsOnly) {
                command += "  tls-only";
            }
        }

        if (command != null) {
            appendLine(delta, command);
        }

        setResponseParser(null);
    }

    private void generateForwardCommands(Vector<ConfigSetting> delta, FirewallInterface oldity)
    {
        if (getFirewall().isFeatureEnabled(70)) {
            if (null == oldity) {
                if (forwardInterface.length() > 0) {
                    addLine(delta, "no forward interface " + forwardInterface);
                }
            } else {
                // Comparison ignores case, so a change in case alone sends nothing.
                if (forwardInterface.equalsIgnoreCase(oldity.forwardInterface) == false) {
                    if (oldity.forwardInterface.length() > 0 && forwardInterface.length() == 0) {
                        addLine(delta, "forward interface " + oldity.forwardInterface);
                    } else {
                        if (oldity.forwardInterface.length() > 0) {
                            addLine(delta, "forward interface " + oldity.forwardInterface);
                        }
                        addLine(delta, "no forward interface " + forwardInterface);
                    }
                }
            }
        }
    }

    private void generateBackupCommands(Vector<ConfigSetting> delta, FirewallInterface oldity)
    {
        if (getFirewall().isFeatureEnabled(71)) {
            if (null == oldity) {
                if (backupInterface.length() > 0) {
                    addLine(delta, "backup interface " + backupInterface);
                }
            } else {
                // Comparison ignores case. Clearing sends "no backup interface <old>"; any other
                // change sends the new one without removing the old first.
                if (backupInterface.equalsIgnoreCase(oldity.backupInterface) == false) {
                    if (oldity.backupInterface.length() > 0 && backupInterface.length() == 0) {
                        addLine(delta, "no backup interface " + oldity.backupInterface);
                    } else {
                        addLine(delta, "backup interface " + backupInterface);
                    }
                }
            }
        }
    }

    /**
     * Returns "" when no MAC is set. The standby MAC is only appended to a primary one, e.g.
     * "mac-address A standby B".
     */
    private String getMacCommandText() {
        String macCommand = "";
        if (macAddress != null && macAddress.length() != 0) {
            macCommand = "mac-address " + macAddress;
        } else {
            return  macCommand;
        }

        if (standbyMacAddress.length() > 0) {
            macCommand += " standby " + standbyMacAddress;
        }

        return macCommand;
    }

	private void generateMacCommands(Vector<ConfigSetting> delta, FirewallInterface oldity) {

		setModeCommand("Interface " + getDisplayName());

        if (null == oldity) {
            if (macAddress.length() > 0) {
                addLine(delta, getMacCommandText());
            }
        } else {
        	String oma = oldity.getMacCommandText();
			String nma = getMacCommandText();

            // Compared as full command text, so a changed standby MAC alone also removes and
            // re-adds the whole line.
            if (oma.equals(nma) == false) {
                if (oma.length() != 0) {
                    addLine(delta, "no " + oma);
                }

                if (nma.length() != 0) {
                    addLine(delta, nma);
                }
            }
        }
		// With feature 216 the old MAC cluster pool is removed before the new one is added.
		if (getFirewall().isFeatureEnabled(216)
				&& (oldity == null || !oldity.getClusterPoolName().equals(getClusterPoolName()))) {
            // first delete
            if (oldity != null && !oldity.getClusterPoolName().isEmpty()) {
                appendLine(delta, "no mac-address cluster-pool " + oldity.getClusterPoolName());
            }
            // second add
			if (!getClusterPoolName().isEmpty()) {
				appendLine(delta, "mac-address cluster-pool " + getClusterPoolName());
            }
        }
		if (oldity == null) {
			// With the default TreeMap a new interface lists its site ids in ascending order.
			for (Map.Entry<Integer, String> entry : macSiteIds.entrySet()) {
				appendLine(delta, "mac-address " + entry.getValue() + " site-id " + entry.getKey());
            }
        } else {
            if (oldity.getMacSiteIds().equals(macSiteIds) == false) {
                // When every site id is cleared, each old entry is removed explicitly. The loop
                // below then compares only site ids 1 to MAX_SITE_ID.
                if (macSiteIds.keySet().isEmpty()) {
                    for (Map.Entry<Integer, String> entry : oldity.getMacSiteIds().entrySet()) {
                        appendLine(delta, "no mac-address " + entry.getValue() + " site-id " + entry.getKey());
                    }
                }
                for (int siteId = 1; siteId <= MAX_SITE_ID; siteId++) {
                    addStringDeltaSimple(delta, oldity.macSiteIds.get(siteId), this.macSiteIds.get(siteId), "mac-address {0}  site-id " + siteId);
                }
            }
        }

        setModeCommand(null);
    }

    /**
     * Generate a delete for the interface.
     *
     * @param delta the vector of delta commands to append to
     */
	@Override
	public void generateDelete(Vector<ConfigSetting> delta) {
		// Only interfaces loaded from the device (snapshotState called) are deleted; interfaces
		// created locally send nothing.
		if (configLoaded) {
			appendLine(delta, "no interface " + getDisplayName());
		}
    }

    /**
     * Indicates whether to skip the fine-grained delta methods.
     */
	public boolean isSkipped()
	{
		// commandsEmitted comes from the last generateDelta call.
		return isExcluded() || commandsEmitted;
    }

    /**
     * Remove the attributes of the old configuration that are no
     * longer present in this object.
     *
     * @param oldity the old firewall object to remove
     * @param delta the vector of delta commands to append to
     */
	public void generateDeleteDiff(ConfigObject oldity, Vector<ConfigSetting> delta) {
		if (oldity != null && !(oldity instanceof FirewallInterface)) {
            throw new IllegalArgumentException();
        }

        if (oldity == null) {
            return;
        }

        FirewallInterface old = (FirewallInterface) oldity;

		setModeCommand("Interface " + getDisplayName());

		// "no ip address" is sent only when the old address was set, specified and differs.
		if (!bothEqual(old.ipAddress, ipAddress)
			&& old.ipAddress != null
            && !old.ipAddress.isUnspecified()) {
			appendLine(delta, "no ip address");
        }

		// nameif is removed only when it went from non-empty to empty.
		if (!isEmptyString(old.nameIf) && isEmptyString(nameIf)) {
			appendLine(delta, "no nameif");
        }

		if (!isAllowSscMgmt() && old.isAllowSscMgmt()) {
			appendLine(delta, "no allow-ssc-mgmt");
		}

		// Forward and backup changes on existing interfaces are generated here.
		generateForwardCommands(delta, old);
		generateBackupCommands(delta, old);

        setModeCommand(null);
    }

    /**
     * Generate commands to incrementally apply this interface
     * object to the remote firewall.
     *
     * @param oldity the old firewall object to be modified
     * @param delta the vector of delta commands to append to
     */
	@Override
	public void generateDelta(ConfigObject oldity, Vector<ConfigSetting> delta)
	{
		// A null old object means the interface is new; any other type than FirewallInterface is
		// rejected.
		if (oldity != null && !(oldity instanceof FirewallInterface)) {
            throw new IllegalArgumentException();
        }

		FirewallInterface old = (FirewallInterface) oldity;

		setModeCommand(null);

		// run through the fine-grained set of specific commands
		int deltaSize = delta.size();

		generateInterfaceCommands(old, delta);

		// If the interface block wrote anything, the per-feature deltas below are not generated in
		// this call, and isSkipped reports true until the next run. Example: a changed MTU alone
		// stops the DHCP server, NAT and relay steps in this pass.
		commandsEmitted = deltaSize != delta.size();
		if (commandsEmitted || old == null) {
			return;
		}

		// Member interfaces never get the DHCP server delta.
		if (dhcpConfig.isModified() && !isMemberInterface()) {
			dhcpConfig.generateDelta(old.dhcpConfig, delta);
        }

		// output commands to set flags
		addFlagDelta(delta, old.reversePathVerify, reversePathVerify,
					 "ip verify reverse-path interface " + getNameIf());
		addFlagDelta(delta, old.noProxyArp, noProxyArp,
					 "sysopt noproxyarp " + getNameIf());

		if (dhcpServer.isModified()) {
			dhcpServer.generateDelta(old.dhcpServer, delta);
		}

		if (dhcpRelay.isModified()) {
			dhcpRelay.generateDelta(old.dhcpRelay, delta);
		}

		if (qosConfig.isModified()) {
			qosConfig.generateDelta(old.qosConfig, delta);
		}

		if (old.dhcpRelayTrusted != dhcpRelayTrusted) {
			setModeCommand("interface " + getDisplayName());
			if (dhcpRelayTrusted) {
				addLine(delta, "dhcprelay information trusted");
			} else {
				addLine(delta, "no dhcprelay information trusted");
			}
		}

		// Relay commands run under a filter that removes device lines starting with
		// "DHCPRA:Warning".
		setResponseParser(new WarningFilter());
		addFlagDelta(delta, old.dhcpRelayEnable, dhcpRelayEnable,
					 "dhcprelay enable " + nameIf);
		addFlagDelta(delta, old.dhcpRelaySetRoute, dhcpRelaySetRoute,
					 "dhcprelay setroute " + nameIf);
		setResponseParser(ResponseParser.mtuParser);
		setDefaultResponseParser();

		addFlagDelta(delta, old.ipv6DhcpRelay, ipv6DhcpRelay,
					 "ipv6 dhcprelay enable " + nameIf);
    }

	public boolean generateInboundResetCommands(Vector<ConfigSetting> delta,
												FirewallInterface oldity) {
		boolean withExit = true;

		if (null != oldity) {
			// The global flag is shared by all interfaces. The first interface that turns
			// resetinbound off while it is set sends the global "no service resetinbound", clears
			// the flag and returns false. Later interfaces then get per-interface commands.
			if (oldity.resetInbound != resetInbound
				&& !resetInbound && resetInboundGlobalSet) {
				addLine(delta, "no service resetinbound");
				resetInboundGlobalSet = false;
				withExit = false;
			} else {
				addFlagDelta(delta,
							 oldity.resetInbound,
							 resetInbound,
							 "service resetinbound interface " + nameIf);
			}
		}

		return withExit;
	}

	public boolean generateOutboundResetCommands(Vector<ConfigSetting> delta,
												 FirewallInterface oldity) {
		boolean withExit = true;

		if (null != oldity) {
			// Mirrors the inbound case: the first interface that turns resetoutbound on while the
			// global flag is set sends the global command once.
			if (oldity.resetOutbound != resetOutbound
				&& resetOutbound && resetOutboundGlobalSet) {
				addLine(delta, "service resetoutbound");
				resetOutboundGlobalSet = false;
				withExit = false;
			} else {
				addFlagDelta(delta,
							 oldity.resetOutbound,
							 resetOutbound,
							 "service resetoutbound interface " + nameIf);
			}
		}

		return withExit;
    }

	public void generateInboundResetDelete(Vector<ConfigSetting> delta) {
		if (resetInbound) {
			addLine(delta, "service resetinbound interface " + nameIf);
        }
    }

	public void generateOutboundResetDelete(Vector<ConfigSetting> delta) {
		if (!resetOutbound) {
			addLine(delta, "no service resetoutbound interface " + nameIf);
		}
	}

	public boolean isWebvpnEnabled() {
        return webvpnEnabled;
    }

	public boolean isWebvpnTlsOnly() {
        return webvpnTlsOnly;
    }

	public void setWebvpnEnabled(boolean webvpnEnabled) {
        if (this.webvpnEnabled != webvpnEnabled) {
            this.webvpnEnabled = webvpnEnabled;
            // Any change of the enabled flag clears tls-only.
            webvpnTlsOnly = false;		/* clear extra flag */
            setModified();
        }
    }

	public void setWebvpnFlags(boolean webvpnEnabled, boolean webvpnTlsOnly)
    {
        // Enabling must come first, since changing the enabled flag clears tls-only.
        setWebvpnEnabled(webvpnEnabled);
        setWebvpnTlsOnly(webvpnTlsOnly);
    }

	public void setWebvpnTlsOnly(boolean webvpnTlsOnly) {
        if (this.webvpnTlsOnly != webvpnTlsOnly) {
            this.webvpnTlsOnly = webvpnTlsOnly;
            setModified();
        }
    }

	public void setResetInbound(boolean resetInbound) {
        if (this.resetInbound != resetInbound) {
            this.resetInbound = resetInbound;
            setModified();
        }
    }

	@Override
	public void dispatch(int kind, String name, Vector<Assignment> vector)
	{
		// For kind 10 the name holds a pool name and a type word separated by a space, e.g. "pool1
		// 512". A name without a space fails on words[1]. The type "512" matches the IPv4 cluster
		// pool; any other type matches the IPv6 address pools.
		if (kind == 10) {
			String[] words = name.split(" ");
			name = words[0];

			if (words[1].equals("512")) {
				if (bothEqual(name, textValue)) {
					vector.add(new Assignment(this, nameIf));
				}
			} else {
				for (Ipv6InterfaceAddress addrItem : ipv6Config.getAddresses().toList()) {
					if (bothEqual(name, addrItem.getIpPoolName())) {
						vector.add(new Assignment(this, nameIf));
						// One assignment per interface, even when several IPv6 addresses use the
						// pool.
						return;
					}
				}
			}
		} else if (kind == 37 && bothEqual(name, clusterPoolName)) {
			vector.add(new Assignment(this, nameIf));
		} else if (kind == 35 && name.equals(policyRouteMap)) {
			// Route-map users are labelled "interface <nameif>", e.g. "interface inside".
			vector.addElement(new Assignment(this, "interface " + nameIf));
		}
	}

	public boolean isResetInbound() {
        return resetInbound;
    }

	public void setResetOutbound(boolean resetOutbound) {
        if (this.resetOutbound != resetOutbound) {
            this.resetOutbound = resetOutbound;
            setModified();
        }
    }

	public boolean isResetOutbound() {
        return resetOutbound;
    }

	public static void enableResetInboundGlobal(boolean enabled) {
		resetInboundGlobalSet = true;
    }

	public static void enableResetOutboundGlobal(boolean enabled) {
		resetOutboundGlobalSet = true;
    }

	public String getBackupInterface() {
        return backupInterface;
    }

	public void setBackupInterface(String backupInterface) {
        // A null value is ignored.
        if ((null != backupInterface)
			&& !backupInterface.equals(this.backupInterface)) {
            this.backupInterface = backupInterface;
            setModified();
        }
    }

	public boolean hasBackupInterface() {
        if ((null != backupInterface)
			&& (backupInterface.length() > 0)) {
            return true;
        }

        return false;
    }

	public boolean hasForwardInterface() {
        if ((null != forwardInterface)
			&& (forwardInterface.length() > 0)) {
            return true;
        }

        return false;
    }

	public String getForwardInterface() {
        return forwardInterface;
    }

	public void setForwardInterface(String forwardInterface) {
        // A null value is ignored.
        if ((null != forwardInterface)
			&& !forwardInterface.equals(this.forwardInterface)) {
            this.forwardInterface = forwardInterface;
            setModified();
        }
    }

	public DhcpClient getDhcpSettings() {
        return ipv4Ipv6Dhcp;
    }

	public void setDhcpSettings(DhcpClient ipv4Ipv6Dhcp) {
        // Replaced only when not equal, so an equal object keeps the current instance and records
        // no modification.
        if (!this.ipv4Ipv6Dhcp.equals(ipv4Ipv6Dhcp)) {
            this.ipv4Ipv6Dhcp = ipv4Ipv6Dhcp;
            setModified();
        }
    }

    public boolean isHidden() {
        return hiddenFlag;
    }

    public void setHidden(boolean hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

	public TrackConfig getPppoeSettings() {
        return pppoeConfig;
    }

	public void setPppoeSettings(TrackConfig pppoeConfig) {
        // Replaced only when not equal, so an equal object keeps the current instance and records
        // no modification.
        if (!this.pppoeConfig.equals(pppoeConfig)) {
            this.pppoeConfig = pppoeConfig;
            setModified();
        }
    }

	/**
	 * Returns the Easy VPN priority for the given enabled state.
	 */
    public static int getEasyVpnPriority(boolean enabled) {
        final int easyVpnHighestPriority = 3;
        final int easyVpnLowestPriority = 20;

        // Same values as EASY_VPN_HIGH_PRIORITY and EASY_VPN_LOW_PRIORITY.
        return enabled ? easyVpnHighestPriority : easyVpnLowestPriority;
    }

	public static String validateEasyVpnLevel(int level,
											  FirewallInterface si,
											  boolean easyVpnEnabled) {

        String easyVpnMessage = "Easy VPN can be disabled from Configuration > VPN" +
                                " > Easy VPN Remote Panel.";

        // With Easy VPN on, only an unchanged level passes. Otherwise any level of 0 or more is
        // rejected, so only NO_SECURITY passes.
        if (easyVpnEnabled) {
            if (null != si && (si.getSecurityLevel() != level)) {
                return "Security level cannot be changed, when Easy VPN is enabled." +
                    "\n " + easyVpnMessage;
            }
        } else {
            if (level >= 0) {
                return "Security level cannot be set for an interface, when Easy VPN is enabled." +
                    "\n " + easyVpnMessage;
            }
        }

        return null;
    }

	public static String validateEasyVpnName(String name,
											 FirewallInterface si,
											 boolean easyVpnEnabled) {
        String easyVpnMessage = "Easy VPN can be disabled from Configuration > VPN" +
            " > Easy VPN Remote Panel.";

        // With Easy VPN on, naming an interface that has no nameif is rejected. Otherwise any
        // non-empty name is rejected.
        if (easyVpnEnabled) {
            if (null != si && (si.getNameIf() == null || si.getNameIf().length() <= 0)
                && name.length() > 0) {
                return "Name cannot be set for an interface,  when Easy VPN is enabled." +
                    "\n  " + easyVpnMessage;
            }
        } else {
            if (null != name && name.length() > 0) {
                return "Interface namecannot be added, when Easy VPN is enabled." +
                    "\n" + " " + easyVpnMessage;
            }
        }

        return null;
    }

	public static boolean hasUniqueVlans(Firewall firewall) {
        if (null != firewall) {
            FirewallInterface listIntf[] = firewall.getActiveUnits();
            if ((null != listIntf) && (listIntf.length > 0)) {
                int listLen = listIntf.length;
                for (int i = 0; i < listLen; i++) {
                    for (int j = i + 1; j < listLen; j++) {
                        // Returns false as soon as two active interfaces share a security level
                        // without being aliases of each other. Each pair is checked once.
                        if ((null != listIntf[i]) && (null != listIntf[j])
                            && (listIntf[j].getSecurityLevel() == listIntf[i].getSecurityLevel())) {
                            if (sameInterface(firewall, listIntf[i], listIntf[j]) == false) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

	public static boolean sameInterface(Firewall firewall,
												 FirewallInterface first,
												 FirewallInterface second) {
        // Either interface found by alias under the other's display name counts as a match.
        if ((null != firewall)
            && (null != first) && (null != second) &&
            ((second == firewall.findPort(first.getDisplayName()))
            || (first == firewall.findPort(second.getDisplayName())))) {
            return true;
        }

        return false;
    }

	/**
     * Drops messages which start with "DHCPRA:Warning".
     */
	static class WarningFilter implements ResponseParser {

        @Override
        public String filter(String line)
        {
            // Null and empty lines are dropped as well.
            if (line == null || line.length() <= 0) {
                return null;
            }
            if (line.startsWith("DHCPRA:Warning")) {
                return null;
            }
            return line;
        }
    }

	@Override
    public ObjectType getKind() {
        return ObjectType.INTERFACE;
    }

	@Override
    public List<String> getChoiceFields() {
        List<String> fields = new ArrayList<>();
        // Must match the @JsonProperty name on getIpAddress.
        fields.add("ipAddress");
        return fields;
    }

    public Map<Integer, String> getMacSiteIds() {
        return macSiteIds;
    }

    public void setMacSiteIds(Map<Integer, String> macSiteIds) {
        this.macSiteIds = macSiteIds;
    }

    // The names other callers use for the members above, one form per name (isDown is the
    // shutdown state: interfaces2.InterfaceConfig reports it as "shutdown"). setDown,
    // setManagementOnlyFlag and getVcwMtu use the fields: the REST view InterfaceConfig overrides
    // setShutdown, setManagementOnly and getMtu with calls to them.
    public boolean isDown() { return isShutdownActive(); }
    public void setDown(boolean down) { if (shutdown != down) { shutdown = down; setModified(); } }
    public boolean isShutdown() { return isShutdownActive(); }
    public boolean isEnabled() { return isEnabledState(); }
    public boolean isNotShutdown() { return isEnabledState(); }
    public boolean isForwardTrafficSfr() { return isTrafficForwardSfr(); }
    public boolean isForwardSfr() { return isTrafficForwardSfr(); }
    public void setForwardSfrValue(boolean forward) { setTrafficForwardSfr(forward); }
    public boolean isForwardTrafficCx() { return isTrafficForwardCxsc(); }
    public boolean isForwardCx() { return isTrafficForwardCxsc(); }
    public void setForwardCx(boolean forward) { setTrafficForwardCxsc(forward); }
    public String getDisplayNameRaw() { return getDisplayName(); }
    public String getHardwareName() { return getDisplayName(); }
    public String getActiveMacAddress() { return getMacAddress(); }
    public String getActiveMac() { return getMacAddress(); }
    public void setActiveMac(String mac) { setMacAddress(mac); }
    public String getStandByMac() { return getStandbyMacAddress(); }
    public String getStandByMacAddress() { return getStandbyMacAddress(); }
    public void setStandByMac(String mac) { setStandbyMacAddress(mac); }
    public boolean isManagementOnlyFlag() { return isManagementOnly(); }
    public void setManagementOnlyFlag(boolean managementOnly) { this.managementOnly = managementOnly; }
    public int getVcwMtu() { return mtu; }
    public NetworkMask getLbwMask() { return getIpMask(); }
    public NetworkMask getPrimaryMask() { return getIpMask(); }
    public String getNameif() { return getNameIf(); }
    public boolean isStateSaved() { return isSnapshotTaken(); }
    public void saveState() { snapshotState(); }

    // Members callers use that stood under no name (lead directive 02:50): plain state with the
    // defaults the callers imply, and a few names of existing members.
    private boolean newlyAdded = false;
    private String securityGroupName = "";
    public void setNewlyAdded(boolean newlyAdded) { this.newlyAdded = newlyAdded; }
    public String getSecurityGroupName() { return securityGroupName; }
    public void setSecurityGroupName(String securityGroupName) { this.securityGroupName = securityGroupName; }
    public void setZone(String zone) { setZoneName(zone); }
    public String getInterfaceDesc() { return getDescription() == null ? "" : getDescription(); }
    public String getFirewallDescription() { return getDescription(); }
    public void setEnabled(boolean enabled) { setUnnamed(enabled); }
    public boolean portForwarding() { return isPortForwarding(); }
    public String mediaType() { return getMediaType(); }
    public String getInterfaceId() { return getDisplayName(); }
    private boolean keepOpen = false;
    private boolean sensorInterface = false;
    private String groupOwner = "";
    public void setFirewallDescription(String description) { setDescription(description); }
    public boolean isKeepOpen() { return keepOpen; }
    public void setKeepOpen(boolean keepOpen) { this.keepOpen = keepOpen; }
    public boolean isSensorInterface() { return sensorInterface; }
    public void setSensorInterface(boolean sensorInterface) { this.sensorInterface = sensorInterface; }
    public String getGroupOwner() { return groupOwner; }
    public void setMemberOwner(String owner) { this.groupOwner = owner; }
    /** The PPPoE client settings ("pppoe client vpdn group <name>"). */
    public TrackConfig getVpdnSettings() { return getPppoeSettings(); }
    /** The interface service policy is the policy held as ikeOwner. */
    public ServicePolicy getServicePolicy() { return getIkeOwner(); }
    public void setServicePolicy(ServicePolicy policy) { setIkeOwner(policy); }
    // InterfaceBase leaves isPhysical to the interface class (it throws there); the physical and
    // logical port state as the other generation of this class holds it (physical by default).
    private boolean physical = true;
    @Override
    public boolean isPhysical() { return physical; }
    public void setPhysical(boolean physical) { this.physical = physical; }
    /** A hardware port is a physical one ("Hardware" versus "Logical" in the failover table). */
    public boolean isHardware() { return isPhysical(); }
    /** The hardware name ("GigabitEthernet0/1"); InterfaceBase leaves getName to the interface class. */
    @Override
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Order: static address, dynamic address, then every IPv6 address (as the other generation of
     * this class lists them). An interface with nothing configured gives an empty list.
     */
    public ArrayList<String> getAddressStrings() {
        ArrayList<String> values = new ArrayList<String>();
        if (ipAddress != null) {
            values.add(ipAddress.toString());
        }
        if (ipv6Address != null) {
            values.add(ipv6Address.toString());
        }
        if (ipv6Config != null && ipv6Config.isConfigured()) {
            for (Ipv6InterfaceAddress address : ipv6Config.getIpv6Addresses()) {
                values.add(address.getAddress().toString());
            }
        }
        return values;
    }
    /** The speed and duplex as shown in the editors (InterfaceBase leaves these to the class). */
    @Override
    public String getSpeedText() { return getSpeed(); }
    @Override
    public String getJbwDuplexText() { return getDuplex(); }
    public String getJbwDuplex() { return getDuplex(); }
    // State the configuration loader sets on interfaces it creates or refreshes.
    private boolean implicit = false;
    private boolean linkUp = false;
    public void setImplicit(boolean implicit) { this.implicit = implicit; }
    public void setLinkUp(boolean linkUp) { this.linkUp = linkUp; }
    public boolean isInterfaceUp() { return linkUp; }
    public void setDirty(boolean dirty) {
        if (dirty) {
            setModified();
        } else {
            resetModified();
        }
    }

    // Kinds the device model (Firewall) tells interfaces apart by; like isBvi/isVni they are read
    // from the interface name ("Loopback0", "Tunnel1", "Vlan10").
    public boolean isLoopback() { return name.toLowerCase().startsWith("loopback"); }
    public boolean isTunnel() { return name.toLowerCase().startsWith("tunnel"); }
    public boolean isVlan() { return name.toLowerCase().startsWith("vlan"); }
    /** The outside interface: the lowest security level, 0. */
    public boolean isOutside() { return securityLevel == 0; }
    /** Dedicated to management traffic (management-only). */
    public boolean isDedicated() { return isManagementOnly(); }
    /** Passes no through traffic (management-only), so it takes no outbound access rule. */
    public boolean isPassive() { return isManagementOnly(); }
    /** Stands over its bridge-group members (a BVI), so it gets no implicit permit to lower levels. */
    public boolean isTop() { return isBvi(); }
    /** Configured: the interface has a name (nameif). */
    public boolean isConfigured() { return getNameIf() != null && getNameIf().length() > 0; }
    // Plain state the model reads and the delta sets; nothing parses them yet.
    private boolean abstractInterface = false;
    private boolean defaultInterface = false;
    private String groupName = null;
    private IpAddress virtualIp = new IpAddress("0.0.0.0");
    private boolean channelChanged = false;
    private boolean nameReset = false;
    public boolean isAbstract() { return abstractInterface; }
    public boolean isDefault() { return defaultInterface; }
    /** An IP cluster-pool is configured on the interface ("ip address ... cluster-pool", held as the text value). */
    public boolean hasClusterPool() { return getTextValue().length() > 0; }
    public String getGroupName() { return groupName; }
    public IpAddress getVirtualIp() { return virtualIp; }
    public void setChannelChanged(boolean channelChanged) { this.channelChanged = channelChanged; }
    public void setNameReset(boolean nameReset) { this.nameReset = nameReset; }
    /**
     * The address commands alone, when the address changed (the device model sends them ahead of
     * the other interface changes; generateDelta's interface block sends the same commands).
     */
    public void generateAddressDelta(FirewallInterface oldity, Vector<ConfigSetting> delta) {
        if (ipConfigDiffers(oldity)) {
            generateIpCommands(oldity, delta);
        }
    }
    // Names other callers use for members that stand here.
    /** getIpMask() already gives NetworkMask.NONE when no mask is set. */
    public NetworkMask getIpMaskOrDefault() { return getIpMask(); }
    public boolean isFailoverInterface() { return isFailover(); }
    public Ipv6InterfaceInfo getIpv6Config() { return ipv6Config; }
    /**
     * Whether monitoring keeps the extended counters of the interface (MonitorTreePanel and the REST
     * agent's HeadlessStartup pass it as InterfaceStats' extendedStats): a physical port, as the
     * other generation's status panels read the same flag (isPhysical).
     */
    public boolean showsDisplayName() { return isPhysical(); }
    /** Flags screens read and set; nothing in the parsed configuration sets them yet (false). */
    private boolean dnsInterface = false;
    private boolean mgmtSecondary = false;
    private boolean ptpEnabled = false;
    public boolean isDnsInterface() { return dnsInterface; }
    public boolean isMgmtSecondary() { return mgmtSecondary; }
    public boolean isPtpEnabled() { return ptpEnabled; }
    public void setPtpEnabled(boolean ptpEnabled) { this.ptpEnabled = ptpEnabled; }
    /** "monitor-interface <name>" (failover monitoring), set by cli2.MonitorInterfaceCommand; no delta here. */
    private boolean monitored = false;
    public boolean isMonitored() { return monitored; }
    public void setMonitored(boolean monitored) { this.monitored = monitored; }
    /**
     * Delta switches generateDelta reads (channel-group lines skipped, shutdown state always sent,
     * speed/duplex configurable, subinterface-only port, nameif sent again); nothing in the parsed
     * configuration sets them yet.
     */
    private boolean channelGroupExempt = false;
    private boolean physicalOnly = false;
    private boolean speedManaged = true;
    private boolean subIfOnly = false;
    private boolean nameIfSet = false;
    public boolean isChannelGroupExempt() { return channelGroupExempt; }
    public boolean isPhysicalOnly() { return physicalOnly; }
    public boolean isSpeedManaged() { return speedManaged; }
    public boolean isSubIfOnly() { return subIfOnly; }
    public boolean isNameIfSet() { return nameIfSet; }
    /**
     * Whether the flow-control water marks and pause time apply to the port: the interfaces2 REST
     * views report -1 for them otherwise, and set it from the port's flow-control support.
     */
    protected boolean flowcontrolCapable = false;
    public void setFlowcontrolCapable(boolean capable) { flowcontrolCapable = capable; }
    public boolean isFlowcontrolCapable() { return flowcontrolCapable; }
    /**
     * Whether static routes through this interface may be tunneled or tracked in transparent
     * (secondary) mode (StaticRoute checks and shows the options only then); nothing sets it yet.
     */
    private boolean routeOptionsSupported = false;
    public boolean supportsRouteOptions() { return routeOptionsSupported; }
    /** A promiscuous (monitor-only) port, which cannot join a port-channel; nothing sets it yet. */
    private boolean promiscuous = false;
    public boolean isPromiscuous() { return promiscuous; }
    /** VPN use of the interface (AsdmDeviceUtils leaves such interfaces out of its lists); nothing sets it yet. */
    private boolean vpnEnabled = false;
    public boolean isVpnEnabled() { return vpnEnabled; }

    // ------------------------------------------------------------------------------------------
    // Built-in switch port settings (port security, storm control, PoE, switchport mode and
    // VLANs) and VTI tunnel settings, as 002's left-out copy of this class holds them (the 002
    // interface editors, SwitchportEditor, PoeInterfaceEditor, cli.SwitchportCommand and
    // cli.TunnelCommand call them). The tunnel lines are generated by generateTunnelCommands; the
    // switch port lines are not generated here yet.
    // ------------------------------------------------------------------------------------------
    private boolean portSecurity = false;
    private int portSecurityMax = 0;
    private boolean stickyMac = false;
    private boolean efficientEthernet = true;
    private int broadcastLevel = 0;
    private int multicastLevel = 0;
    private int unicastLevel = 0;
    private boolean protectedPort = false;
    private int switchportMode = 1;
    private int accessVlan = 1;
    private int nativeVlan;
    private int[] allowedVlans = new int[0];
    private boolean powerInlineAuto = false;
    private boolean powerInlineNever = false;

    public boolean isPortSecurity() { return portSecurity; }
    public void setPortSecurity(boolean flag) {
        if (portSecurity != flag) { portSecurity = flag; setModified(); }
    }
    /** The maximum number of secure MAC addresses. */
    public int getPortSecurityMax() { return portSecurityMax; }
    public void setPortSecurityMax(int max) {
        if (portSecurityMax != max) { portSecurityMax = max; setModified(); }
    }
    public boolean isStickyMac() { return stickyMac; }
    public void setStickyMac(boolean flag) {
        if (stickyMac != flag) { stickyMac = flag; setModified(); }
    }
    /** Power efficient ethernet (on by default). */
    public boolean isEfficientEthernet() { return efficientEthernet; }
    public void setEfficientEthernet(boolean flag) {
        if (efficientEthernet != flag) { efficientEthernet = flag; setModified(); }
    }
    /** Storm control levels; 0 means off. */
    public int getBroadcastLevel() { return broadcastLevel; }
    public void setBroadcastLevel(int level) {
        if (broadcastLevel != level) { broadcastLevel = level; setModified(); }
    }
    public int getMulticastLevel() { return multicastLevel; }
    public void setMulticastLevel(int level) {
        if (multicastLevel != level) { multicastLevel = level; setModified(); }
    }
    public int getUnicastLevel() { return unicastLevel; }
    public void setUnicastLevel(int level) {
        if (unicastLevel != level) { unicastLevel = level; setModified(); }
    }
    public boolean isProtectedPort() { return protectedPort; }
    public void setProtectedPort(boolean flag) {
        if (protectedPort != flag) { protectedPort = flag; setModified(); }
    }
    public int getSwitchportMode() { return switchportMode; }
    public void setSwitchportMode(int mode) {
        if (switchportMode != mode) { switchportMode = mode; setModified(); }
    }
    public int getAccessVlan() { return accessVlan; }
    public void setAccessVlan(int vlan) {
        if (accessVlan != vlan) { accessVlan = vlan; setModified(); }
    }
    public int getNativeVlan() { return nativeVlan; }
    public void setNativeVlan(int vlan) {
        if (nativeVlan != vlan) { nativeVlan = vlan; setModified(); }
    }
    public boolean isPowerInlineAuto() { return powerInlineAuto; }
    public void setPowerInlineAuto(boolean flag) {
        if (powerInlineAuto != flag) { powerInlineAuto = flag; setModified(); }
    }
    public boolean isPowerInlineNever() { return powerInlineNever; }
    public void setPowerInlineNever(boolean flag) {
        if (powerInlineNever != flag) { powerInlineNever = flag; setModified(); }
    }
    /** The PoE wattage limit ("power inline ... max N"); 0 means none. */
    private int powerInlineMax = 0;
    public int getPowerInlineMax() { return powerInlineMax; }
    public void setPowerInlineMax(int max) {
        if (powerInlineMax != max) { powerInlineMax = max; setModified(); }
    }

    /** The trunk's allowed VLANs; the array is kept, not copied. */
    public int[] getAllowedVlans() { return allowedVlans; }
    public void setAllowedVlans(int[] newAllowedVlans) {
        if (!java.util.Arrays.equals(allowedVlans, newAllowedVlans)) {
            allowedVlans = newAllowedVlans;
            setModified();
        }
    }
    /** "-" separates the ids: "10-20-30" gives [10, 20, 30]. */
    public void setAllowedVlanText(String allowedVlanText) {
        java.util.StringTokenizer tokens = new java.util.StringTokenizer(allowedVlanText, "-");
        int[] vlans = new int[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            vlans[i++] = Integer.parseInt(tokens.nextToken().trim());
        }
        setAllowedVlans(vlans);
    }
    /** The allowed VLANs "-" joined, as setAllowedVlanText reads them; -1 entries are skipped. */
    public String formatAllowedVlans() {
        StringBuilder text = new StringBuilder();
        if (allowedVlans != null) {
            for (int vlan : allowedVlans) {
                if (vlan != -1) {
                    if (text.length() > 0) {
                        text.append('-');
                    }
                    text.append(vlan);
                }
            }
        }
        return text.toString();
    }
    /** "vlan 10 20" for [10, 20]; -1 entries are skipped. */
    public String formatVlanList(int[] list) {
        StringBuilder text = new StringBuilder("vlan ");
        boolean first = true;
        for (int vlan : list) {
            if (vlan != -1) {
                if (!first) {
                    text.append(' ');
                }
                text.append(vlan);
                first = false;
            }
        }
        return text.toString();
    }

    /** The secondary VLAN list ("vlan N secondary ..."), as the interface editors name it. */
    public String getSecondaryVlanText() { return getSecondaryVlanId(); }
    /** The secondary VLAN ids one by one (the text split at commas and spaces). */
    public List<String> getSecondaryVlanList() {
        List<String> list = new ArrayList<String>();
        for (String id : getSecondaryVlanId().trim().split("[ ,]+"))
            if (id.length() > 0) list.add(id);
        return list;
    }
    public void setSecondaryVlanList(List<String> ids) { setSecondaryVlanId(String.join(",", ids)); }

    /** DHCP addressing on/off ("ip address dhcp"), through the interface's DHCP client. */
    public void setDhcpClient(boolean flag) {
        if (getDhcpClient().isEnabled() != flag) {
            getDhcpClient().setEnabled(flag);
            setModified();
        }
    }

    /** The number part of the hardware name: "GigabitEthernet0/1.20" gives "0/1.20". */
    public String getNumberPart() {
        String hardware = name == null ? "" : name;
        int i = 0;
        while (i < hardware.length() && !Character.isDigit(hardware.charAt(i))) {
            i++;
        }
        return hardware.substring(i);
    }

    /** -1 (no level) and 0..100 pass (null); anything else gives the message. */
    public static String checkSecurityLevel(int level, String status, boolean isCreation) {
        if (level == -1 || (level >= 0 && level <= 100)) {
            return null;
        }
        return "The security level must be between 0 and 100.";
    }

    /** VTI tunnel interface ("interface Tunnel N"): destination, source, IPsec profile, mode. */
    private String tunnelDestination = "";
    private String tunnelSource = "";
    private String tunnelSourceTwo = "";
    private String ipsecProfile = "NONE";
    private boolean tunnelIpv4 = false;
    private boolean tunnelIpv6 = false;
    private String tunnelSourceIpv6Text = "";
    private boolean tunnelSourceIpv6 = false;

    public String getTunnelDestination() { return tunnelDestination; }
    public void setTunnelDestination(String peer) {
        if (!bothEqual(tunnelDestination, peer)) { tunnelDestination = peer; setModified(); }
    }
    /** The source interface's name; "NONE" or "" when unset. */
    public String getTunnelSource() { return tunnelSource; }
    public void setTunnelSource(String source) {
        if (!bothEqual(tunnelSource, source)) { tunnelSource = source; setModified(); }
    }
    public String getTunnelSourceTwo() { return tunnelSourceTwo; }
    public void setTunnelSourceTwo(String source) { tunnelSourceTwo = source; }
    /** The IPsec profile protecting the tunnel; "NONE" when unset. */
    public String getIpsecProfile() { return ipsecProfile; }
    public void setIpsecProfile(String profile) {
        if (!bothEqual(ipsecProfile, profile)) { ipsecProfile = profile; setModified(); }
    }
    public boolean isTunnelIpv4() { return tunnelIpv4; }
    public void setTunnelIpv4(boolean flag) {
        if (tunnelIpv4 != flag) { tunnelIpv4 = flag; setModified(); }
    }
    public boolean isTunnelIpv6() { return tunnelIpv6; }
    public void setTunnelIpv6(boolean flag) {
        if (tunnelIpv6 != flag) { tunnelIpv6 = flag; setModified(); }
    }
    public String getTunnelSourceIpv6Text() { return tunnelSourceIpv6Text; }
    public void setTunnelSourceIpv6Text(String text) { tunnelSourceIpv6Text = text; }
    public boolean isTunnelSourceIpv6() { return tunnelSourceIpv6; }
    public void setTunnelSourceIpv6(boolean flag) {
        if (tunnelSourceIpv6 != flag) { tunnelSourceIpv6 = flag; setModified(); }
    }

    private static String unsetIfNone(String value) {
        return value == null || value.equalsIgnoreCase("NONE") ? "" : value;
    }

    /**
     * The tunnel lines of a tunnel interface (in its interface mode): "tunnel destination",
     * "tunnel source interface [ipv6 <address>]", "tunnel protection ipsec profile" and "tunnel
     * mode ipsec ipv4|ipv6"; "NONE" counts as unset.
     */
    private void generateTunnelCommands(FirewallInterface oldity, Vector<ConfigSetting> delta) {
        addStringDeltaSimple(delta, oldity == null ? "" : oldity.getTunnelDestination(),
                getTunnelDestination(), "tunnel destination {0}");
        String oldSource = oldity == null ? "" : unsetIfNone(oldity.getTunnelSource());
        String source = unsetIfNone(getTunnelSource());
        boolean sourceIpv6Changed = oldity != null && !source.isEmpty()
                && (oldity.isTunnelSourceIpv6() != isTunnelSourceIpv6()
                    || !bothEqual(oldity.getTunnelSourceIpv6Text(), getTunnelSourceIpv6Text()));
        if (!oldSource.equals(source) || sourceIpv6Changed) {
            if (source.isEmpty()) {
                appendLine(delta, "no tunnel source interface " + oldSource);
            } else {
                String ipv6 = isTunnelSourceIpv6() ? " ipv6" + (getTunnelSourceIpv6Text() == null
                        || getTunnelSourceIpv6Text().isEmpty() ? "" : " " + getTunnelSourceIpv6Text()) : "";
                appendLine(delta, "tunnel source interface " + source + ipv6);
            }
        }
        addStringDeltaSimple(delta, oldity == null ? "" : unsetIfNone(oldity.getIpsecProfile()),
                unsetIfNone(getIpsecProfile()), "tunnel protection ipsec profile {0}");
        addFlagDelta(delta, oldity != null && oldity.isTunnelIpv4(), isTunnelIpv4(), "tunnel mode ipsec ipv4");
        addFlagDelta(delta, oldity != null && oldity.isTunnelIpv6(), isTunnelIpv6(), "tunnel mode ipsec ipv6");
    }
    // Members the interface screens (interfaces/, interfaces2/) call that stood under no name:
    // plain state with the defaults the callers imply.
    /** CODE_16 when a subinterface id lies outside 1..4294967295, else 0. */
    public static int checkSubinterfaceId(long id) {
        return (id < 1 || id > 4294967295L) ? CODE_16 : 0;
    }
    private boolean deleteCommitted = false;
    public void setDeleteCommitted(boolean committed) { this.deleteCommitted = committed; }
    private String vlanName = "";
    public String getVlanName() { return vlanName; }
    public void setVlanName(String vlanName) { this.vlanName = vlanName; }
    private String siaName = "";
    public String getSiaName() { return siaName; }
    private boolean specialModel = false;
    public boolean isSpecialModel() { return specialModel; }
    /** The unit label text the speed/duplex editor shows; none by default. */
    private String unitText = null;
    public String getUnitText() { return unitText; }
    private boolean speedDuplexFixed = false;
    public boolean isSpeedDuplexFixed() { return speedDuplexFixed; }
    /** Neither the small nor the medium pause buffer. */
    public boolean hasStandardPauseBuffer() { return !hasSmallPauseBuffer() && !hasMediumPauseBuffer(); }
    private boolean locked = false;
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    /** The address comes from DHCP or PPPoE. */
    public boolean usesDynamicAddress() { return isDhcpEnabled() || isPppoeEnabled(); }
    private boolean compact = false;
    public boolean isCompact() { return compact; }
    private boolean nameLocked = false;
    public boolean isNameLocked() { return nameLocked; }
}
