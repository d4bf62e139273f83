/*
 * Describes every kind of object the REST agent hands out, each with a category number and a kind
 * name. Group kinds are the nameless constants plus the named SERVICE_OBJS and SERVICE_OBJ_GROUPS,
 * and each maps to its member kinds in groupMembers. Callers turn a JSON "kind" label into a
 * constant with fromString. belongsTo tests membership through nested groups, and groupKinds
 * flattens a list of kinds into the three name lists that describe how each kind is written.
 * linkPath is mutable state on the shared constants, so a value set on a kind is seen by every
 * user of that kind.
 */
package com.cisco.pdm.rest.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Kinds of the objects the REST agent hands out, with their category and kind name (the "kind"
 * field of the JSON). Some kinds are groups made up of other kinds.
 */
public enum ObjectKind
{
	USER_GROUP_OBJ(1, "UserGroupObj"),
	USER_OBJ_GROUP(1, "LocalUserObjGroup"),
	SECURITY_OBJ_GROUP(1, "SecurityObjGroup"),
	NETWORKOBJ(1, "NetworkObj"),
	NETWORKOBJ_GROUP(1, "NetworkObjGroup"),
	USEROBJ(1, "UserObj"),
	ANY_ADDRESS(2, "AnyIPAddress"),
	ANY_IPV6ADDRESS(2, "AnyIPv6Address"),
	IPV4ADDRESS(2, "IPv4Address"),
	IPV6ADDRESS(2, "IPv6Address"),
	IPV4NETWORK(2, "IPv4Network"),
	IPV6NETWORK(2, "IPv6Network"),
	INTERFACEIP(2, "interfaceIP"),
	IPV4RANGE(2, "IPv4Range"),
	IPV6RANGE(2, "IPv6Range"),
	IPV4FQDN(2, "IPv4FQDN"),
	IPV6FQDN(2, "IPv6FQDN"),
	ANY_USER(2, "AnyUser"),
	NONE_USER(2, "NoneUser"),
	SECURITY_TAG_OBJ(2, "SecurityTag"),
	SECURITY_NAME_OBJ(2, "SecurityName"),
	ICMP_SERVICE_OBJ(3, "ICMPServiceObj"),
	ICMP6_SERVICE_OBJ(3, "ICMP6ServiceObj"),
	NETOWORK_PROTOCOL_OBJ(3, "NetworkProtocolObj"),
	TCP_UDP_SERVICE_OBJ(3, "TcpUdpServiceObj"),
	NETWORKSERVICE_GROUP(3, "NetworkServiceGroup"),
	TCP_UDP_SERVICE_GROUP(3, "TcpUdpServiceGroup"),
	UDP_SERVICE_GROUP(3, "UdpServiceGroup"),
	TCP_SERVICE_GROUP(3, "TcpServiceGroup"),
	ICMP_SERVICE_GROUP(3, "ICMPServiceGroup"),
	PROTOCOL_GROUP(3, "ProtocolServiceGroup"),
	ANY_SERVICE(4, "AnyService"),
	ICMP_SERVICE(4, "ICMPService"),
	ICMP6_SERVICE(4, "ICMP6Service"),
	TCP_UDP_SERVICE(4, "TcpUdpService"),
	NETWORK_PROTOCOL(4, "NetworkProtocol"),
	UNKNOWN(5, "Unknown"),
	IPV4MASK(5, "IPv4NetMask"),
	IPV6MASK(5, "IPv6NetMask"),
	GENERIC_STRING(5, "String"),
	GENERIC_INT(5, "Integer"),
	INTERFACE(6, "Interface"),
	TENGIG_INTERFACE(6, "TenGigInterface"),
	REDUNDANT_INTERFACE(6, "RedundantInterface"),
	SYS_INTERFACE(6, "SystemInterface"),
	IPV6_INTERFACE_INFO(6, "Ipv6InterfaceInfo"),
	IPV6_INTERFACE_ADDRESS(6, "Ipv6InterfaceAddress"),
	TIME_RANGE(6, "TimeRange"),
	NETFLOW(6, "Netflow"),
	NETFLOW_COLLECTOR(6, "NetflowCollector"),
	DHCP(6, "Dhcp"),
	GLOBAL_DHCP_RELAY_SERVER(6, "GlobalDHCPRelayServers"),
	LOCAL_DHCP_RELAY_SERVER(6, "DHCPRelayInterfaceServer"),
	DHCP_RELAY_GLOBAL_SETTINGS(6, "DHCPRelayGlobalSettings"),
	DDNS_UPDATE_METHOD(6, "DynamicDNSUpdateMethod"),
	DDNS_INTERFACE_SETTINGS(6, "DynamicDNSInterfaceSettings"),
	DDNS_GLOBAL_SETTINGS(6, "DynamicDNSGlobalSettings"),
	DNS_SERVER_GROUP(6, "DNSServerGroup"),
	SYSLOG_SERVER(6, "SyslogServer"),
	SYSLOG_CONFIG(6, "SyslogConfig"),
	ROUTING_STATIC(6, "RoutingStatic"),
	ROUTING_IPV4(6, "IPv4Route"),
	ROUTING_IPV6(6, "IPv6Route"),
	FAILOVER(6, "Failover"),
	FAILOVER_SETUP(6, "FailoverSetup"),
	FAILOVER_INTERFACE(6, "FailoverInterface"),
	FAILOVER_MAC_ADDRESS(6, "FailoverMacAddress"),
	DEV_MGMT_TRAFFIC(6, "DevMgmtTraffic"),
	LOCAL_USER(6, "LocalUserObj"),
	SMART_LICENSE(6, "ASAvSmartLicense"),
	SMART_LICENSE_REGISTERID(6, "SmartLicenseRegId"),
	/**
	 * Four rule kinds share the name "ExtendedACE". fromString returns the first one declared, so
	 * "ExtendedACE" always gives ACCESS_IN_RULE, never EXTENDED_ACE.
	 */
	ACCESS_IN_RULE(7, "ExtendedACE"),
	ACCESS_OUT_RULE(7, "ExtendedACE"),
	ACCESS_GLOBAL_RULE(7, "ExtendedACE"),
	EXTENDED_ACE(7, "ExtendedACE"),
	VPN_IKEV1_POLICY(7, "ikev1policy"),
	VPN_IKEV1_PROPOSAL(7, "ikev1proposal"),
	VPN_IKEV2_GLOBALPARAMS(7, "ikev2globalparams"),
	VPN_IKEV2_PROPOSAL(7, "ikev2proposal"),
	VPN_TUNNEL_GROUP(7, "TunnelGroup"),
	VPN_GROUP_POLICY(7, "GroupPolicy"),
	VPN_SYSTEM_OPTION(7, "SystemOption"),
	VPN_CERT_MATCHING_RULE(7, "vpnCertMatchingRule"),
	VPN_CRYPTO_MAP_STATIC_ENTRY(7, "cryptoMapStaticEntry"),
	VPN_CRYPTO_MAP_DYNAMIC_ENTRY(7, "cryptoMapDynamicEntry"),
	/**
	 * The four group kinds share "AccessGroup", so fromString("AccessGroup") gives ACCESS_GROUP.
	 */
	ACCESS_GROUP(8, "AccessGroup"),
	ACCESS_IN_GROUP(8, "AccessGroup"),
	ACCESS_OUT_GROUP(8, "AccessGroup"),
	ACCESS_GLOBAL_GROUP(8, "AccessGroup"),
	EXTENDED_ACL(8, "ExtendedACL"),
	MEMORY(10, "Memory"),
	IPSEC_TUNNELS(10, "IpSecTunnels"),
	TP_SESSIONS(10, "VpnSessions"),
	XLATES(10, "Xlates"),
	SSP_MONITORING_SMART_LICENSEING(10, "MonitoringSmartLicensing"),
	PS_TEMP(10, "PowerSupplyTemp"),
	PROC_FAN(10, "ProcessorFan"),
	CHASSIS_FAN(10, "ChassisFan"),
	CHASSIS_TEMP(10, "ChassisTemp"),
	GENERAL_STATS(10, "Version"),
	CLUSTER_MEMBER(10, "ClusterMember"),
	CLUSTER_MEMBER_CFAN(10, "ClusterMemberProcessFanStatus"),
	/**
	 * Both service policy kinds are named "ServicePolicyRule"; fromString returns
	 * SERVICE_POLICY_RULE.
	 */
	SERVICE_POLICY_RULE(11, "ServicePolicyRule"),
	SERVICE_POLICY_RULE_LOCAL(11, "ServicePolicyRule"),
	IP_AUDIT_CUSTOM_POLICY(14, "IPAuditCustomPolicy"),
	INSPECT_TYPED_MATCH_DNS(17, "InspectTypedMatchDNS"),
	INSPECT_TYPED_MATCH_FTP(17, "InspectTypedMatchFTP"),
	INSPECT_TYPED_MATCH_HTTP(17, "InspectTypedMatchHTTP"),
	INSPECT_TYPED_MATCH_RTSP(17, "InspectTypedMatchRTSP"),
	INSPECT_TYPED_MATCH_SIP(17, "InspectTypedMatchSIP"),
	INSPECT_TYPED_MATCH_GTP(17, "InspectTypedMatchGTP"),
	INSPECT_MAP_FOR_DNS(18, "InspectMapForDNS"),
	INSPECT_MAP_FOR_IP_OPTIONS(18, "InspectMapForIP-Options"),
	INSPECT_MAP_FOR_GTP(18, "InspectMapForGTP"),
	INSPECT_MAP(18, "InspectMap"),
	REGULAR_EXPRESSION(19, "RegularExpression"),
	REGULAR_EXPRESSION_CLASS(19, "RegularExpressionClass"),
	INTF_IPADDRESS_STATIC(20, "StaticIP"),
	/**
	 * This name differs from the DHCP kind's "Dhcp" only by case. fromString compares exactly, so
	 * "DHCP" gives this kind and "Dhcp" gives DHCP.
	 */
	INTF_IPADDRESS_DHCP(20, "DHCP"),
	INTF_IPADDRESS_PPPOE(20, "PPPoE"),
	INSPECT_MAP_TYPED_ACTION(20, "TypedAction"),
	HARDWARE_BYPASS(22, "hardwarebypass"),
	/**
	 * These kinds have no name, so fromString can never return them. They carry category 2, so
	 * isEmbedded and isAddressType are true for them. addKind still expands them through
	 * groupMembers before it checks isEmbedded.
	 */
	ADDRESS_GROUPS(2),
	ADDRESS_IP(2),
	ADDRESS_IMPLICIT(2),
	ADDRESS_USER(2),
	ADDRESS_SECURITY(2),
	SERVICE_ALL(2),
	/**
	 * These two kinds have names, but they are also keys of groupMembers. addKind therefore
	 * expands them rather than listing their names, while fromString can still return them.
	 */
	SERVICE_OBJS(2, "NetworkServiceObjects"),
	SERVICE_OBJ_GROUPS(2, "NetworkServiceGroups"),
	SERVICE_IMPLICIT(2),
	ADDRESS_NETWORK_OBJS(2),
	SERVICE_OBJS_NAT(2),
	ASAv_PLR_MONITORING_SMART_LICENSEING(10, "MonitoringPermanentLicenseReservation"),
	CA_CERTIFICATE(7, "CACertificate"),
	CERTIFICATE_DETAILS(7, "CertificateDetails"),
	CRL_REQUEST(7, "CrlRequest"),
	IDENTITY_CERTIFICATE(7, "IdentityCertificate"),
	INSPECT_MAP_FOR_ESMTP(18, "InspectMapForESMTP"),
	INSPECT_MAP_FOR_SNMP(18, "InspectMapForSNMP"),
	INSPECT_TYPED_MATCH_ESMTP(17, "InspectTypedMatchESMTP"),
	INSTALL(7, "IdentityInstall"),
	KEYPAIR(7, "KeyPair"),
	PLR_LICENSE(6, "PermanentLicenseReservation"),
	PLR_LICENSE_ACTION(6, "PermanentLicenseReservationAction"),
	PLR_LICENSE_INSTALL(6, "PermanentLicenseReservationInstall"),
	REQUEST_CSR(7, "RequestCSR"),
	TLS_PROXY_ENTRY(6, "TlsProxy"),
	TLS_PROXY_SESSION(10, "TlsProxySessions");

	/**
	 * The categories that isEmbedded, isAbstract and isAddressType test; other category numbers
	 * appear only in the constants.
	 */
	public static final int CATEGORY_ADDRESS = 2;
	public static final int CATEGORY_SERVICE = 4;
	public static final int CATEGORY_MISC = 5;
	public static final int CATEGORY_INTERFACE_IP = 20;

	public static final String OBJECT_REF_PREFIX = "objectRef#";
	public static final String OBJECT_PREFIX = "object#";

	/**
	 * Null only for kinds built with the one-argument constructor.
	 */
	private String kindName = null;
	private int category;
	/**
	 * Path of the kind's resource below the agent's root, ending in "/"; set by the router from
	 * its URI mapping, null for kinds it does not serve.
	 */
	private String linkPath = null;

	/**
	 * Maps each group kind to its members; a member may itself be a group.
	 */
	private static HashMap<ObjectKind, List<ObjectKind>> groupMembers = new HashMap<ObjectKind, List<ObjectKind>>();
	/**
	 * Runs after every constant has been built, so constructors cannot read groupMembers.
	 * belongsTo and addKind recurse through these lists without tracking visited kinds, so a group
	 * must never reach itself.
	 */
	static
	{
		groupMembers.put(ADDRESS_GROUPS, Arrays.asList(NETWORKOBJ_GROUP, USER_OBJ_GROUP, USER_GROUP_OBJ, SECURITY_OBJ_GROUP));
		groupMembers.put(ADDRESS_IP, Arrays.asList(ADDRESS_IMPLICIT, NETWORKOBJ, NETWORKOBJ_GROUP));
		// SECURITY_TAG_OBJ and SECURITY_NAME_OBJ also appear under ADDRESS_SECURITY. Expanding
		// both ADDRESS_IP and ADDRESS_SECURITY adds their names twice, and groupKinds does not
		// remove the duplicates.
		groupMembers.put(ADDRESS_IMPLICIT, Arrays.asList(ANY_ADDRESS, IPV4ADDRESS, IPV6ADDRESS, IPV4NETWORK, IPV6NETWORK, INTERFACEIP, IPV4RANGE, IPV6RANGE, IPV4FQDN, IPV6FQDN, SECURITY_TAG_OBJ, SECURITY_NAME_OBJ));
		groupMembers.put(ADDRESS_USER, Arrays.asList(USEROBJ, USER_GROUP_OBJ, USER_OBJ_GROUP, ANY_USER, NONE_USER));
		groupMembers.put(ADDRESS_SECURITY, Arrays.asList(SECURITY_TAG_OBJ, SECURITY_NAME_OBJ, SECURITY_OBJ_GROUP));
		groupMembers.put(SERVICE_ALL, Arrays.asList(SERVICE_OBJS, SERVICE_OBJ_GROUPS, SERVICE_IMPLICIT));
		groupMembers.put(SERVICE_OBJS, Arrays.asList(ICMP_SERVICE_OBJ, ICMP6_SERVICE_OBJ, NETOWORK_PROTOCOL_OBJ, TCP_UDP_SERVICE_OBJ));
		groupMembers.put(SERVICE_OBJ_GROUPS, Arrays.asList(NETWORKSERVICE_GROUP, TCP_UDP_SERVICE_GROUP, UDP_SERVICE_GROUP, TCP_SERVICE_GROUP, ICMP_SERVICE_GROUP, PROTOCOL_GROUP));
		groupMembers.put(SERVICE_IMPLICIT, Arrays.asList(ANY_SERVICE, ICMP_SERVICE, ICMP6_SERVICE, TCP_UDP_SERVICE, NETWORK_PROTOCOL));
		groupMembers.put(ADDRESS_NETWORK_OBJS, Arrays.asList(NETWORKOBJ, NETWORKOBJ_GROUP, ANY_ADDRESS));
		groupMembers.put(SERVICE_OBJS_NAT, Arrays.asList(ANY_SERVICE, ICMP_SERVICE_OBJ, ICMP6_SERVICE_OBJ, NETOWORK_PROTOCOL_OBJ, TCP_UDP_SERVICE_OBJ));
	}

	ObjectKind(int category, String kindName)
	{
		this.category = category;
		this.kindName = kindName;
	}

	/**
	 * A kind without a name is a group: groupKinds expands it into its members.
	 */
	ObjectKind(int category)
	{
		this.category = category;
	}

	public String getKindName()
	{
		return kindName;
	}

	/**
	 * Kinds of categories 2, 4 and 5 are written inline, by their bare kind name.
	 */
	public boolean isEmbedded()
	{
		return (category == CATEGORY_ADDRESS || category == CATEGORY_SERVICE || category == CATEGORY_MISC);
	}

	/**
	 * The interface address kinds (static, DHCP, PPPoE) are written by their bare kind name too.
	 */
	public boolean isAbstract()
	{
		return category == CATEGORY_INTERFACE_IP;
	}

	public boolean isAddressType()
	{
		return category == CATEGORY_ADDRESS;
	}

	public String getLinkPath()
	{
		return linkPath;
	}

	public void setLinkPath(String linkPath)
	{
		this.linkPath = linkPath;
	}

	/**
	 * True when this kind is kind, or when kind is a group whose members, at any depth, reach
	 * this kind.
	 */
	public boolean belongsTo(ObjectKind kind)
	{
		// A kind that is not a group matches only itself. For a group, the answer is true as soon
		// as any member leads to this kind. For example, IPV4ADDRESS.belongsTo(ADDRESS_IP) goes
		// through ADDRESS_IMPLICIT, finds IPV4ADDRESS and returns true.
		List<ObjectKind> members = groupMembers.get(kind);
		if (members == null)
		{
			return this == kind;
		}
		// A group is never compared with itself, so ADDRESS_IP.belongsTo(ADDRESS_IP) is false:
		// every path ends at a member that is not ADDRESS_IP.
		for (ObjectKind member : members)
		{
			if (belongsTo(member))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Strips one leading "object#" or "objectRef#" and matches the rest against the kind names.
	 * A null label, or one matching no kind, gives null.
	 */
	public static ObjectKind fromString(String label)
	{
		if (label == null)
		{
			return null;
		}
		// Only one prefix is removed. "objectRef#" does not start with "object#", because its
		// seventh character is 'R', so the order of these tests does not matter.
		if (label.startsWith(OBJECT_PREFIX))
		{
			label = label.substring(OBJECT_PREFIX.length());
		}
		else if (label.startsWith(OBJECT_REF_PREFIX))
		{
			label = label.substring(OBJECT_REF_PREFIX.length());
		}
		// Scans in declaration order and returns the first equal name. Group kinds have null names
		// and never match, because equals(null) is false.
		for (ObjectKind kind : values())
		{
			if (label.equals(kind.kindName))
			{
				return kind;
			}
		}
		return null;
	}

	/**
	 * Kind names sorted by how a reference to them is written: as a plain value, as an
	 * "objectRef#" reference by objectId, or as an inline "object#".
	 */
	public static final class KindGroup
	{
		/**
		 * Plain lists that keep the insertion order and any duplicates; callers receive the live
		 * lists, not copies.
		 */
		private List<String> valueKinds = new ArrayList<String>();
		private List<String> objectIdKinds = new ArrayList<String>();
		private List<String> otherKinds = new ArrayList<String>();

		public List<String> getValueKinds()
		{
			return valueKinds;
		}

		public List<String> getObjectIdKinds()
		{
			return objectIdKinds;
		}

		public List<String> getOtherKinds()
		{
			return otherKinds;
		}
	}

	/**
	 * Sorts the names of the given kinds, groups expanded into their members, into a new
	 * KindGroup. Embedded kinds are values; the others are references when byRef is set, else
	 * inline objects.
	 */
	public static KindGroup groupKinds(ObjectKind[] kinds, boolean byRef)
	{
		KindGroup group = new KindGroup();
		for (ObjectKind kind : kinds)
		{
			addKind(group, kind, byRef);
		}
		return group;
	}

	private static void addKind(KindGroup group, ObjectKind kind, boolean byRef)
	{
		// Testing containsKey as well as a null name makes the named SERVICE_OBJS and
		// SERVICE_OBJ_GROUPS expand like the nameless groups.
		if (kind.kindName == null || groupMembers.containsKey(kind))
		{
			List<ObjectKind> members = groupMembers.get(kind);
			if (members != null)
			{
				for (ObjectKind member : members)
				{
					addKind(group, member, byRef);
				}
			}
		}
		else if (kind.isEmbedded())
		{
			// For example, groupKinds({ADDRESS_NETWORK_OBJS}, true) expands into NETWORKOBJ and
			// NETWORKOBJ_GROUP, both category 1, and ANY_ADDRESS, category 2. The result is
			// objectIdKinds = ["objectRef#NetworkObj", "objectRef#NetworkObjGroup"] and valueKinds
			// = ["AnyIPAddress"].
			group.valueKinds.add(kind.kindName);
		}
		else if (byRef)
		{
			// Interface address kinds (category 20) are not embedded, so they land here or in
			// otherKinds even though isAbstract is true for them.
			group.objectIdKinds.add(OBJECT_REF_PREFIX + kind.kindName);
		}
		else
		{
			group.otherKinds.add(OBJECT_PREFIX + kind.kindName);
		}
	}
}
