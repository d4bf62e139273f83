/*
 * Parses and applies the nat command in two syntaxes. The constructor builds the parse table with
 * defineNatRules and registers the instance under the name nat. The parser then fills numbered
 * int, long, string and object slots in a CommandArgs, and execute reads those slots. When int
 * slot 8 (set by the source keyword) is positive, execute resolves interface, object and service
 * names and passes them to the translation rule list's createRule. Otherwise it handles the older
 * interface, id and address form: it builds a matcher and either adds a new rule to the failover
 * table or, when the arguments are marked ready, attaches an existing one to the config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.acl.AbstractMatcher;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NatRule;
import com.cisco.pdm.pdmdata.acl.NatRule2;
import com.cisco.pdm.pdmdata.acl.NatRule3;
import com.cisco.pdm.pdmdata.acl.NatRule4;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.ProtocolObject;
import com.cisco.pdm.pdmdata.acl.ServiceObject;
import com.cisco.pdm.pdmdata.acl.ServiceObjectTable;
import com.cisco.pdm.pdmdata.acl.TrafficRule;

/**
 * <pre>
 * This class implements the parser rules for the nat command.
 * </pre>
 */
public final class NatRules extends StateMachine {
	/**
	 * Interface name meaning no specific interface. In the source form execute leaves the
	 * interface null for it, and the older form substitutes it when no interface name was parsed.
	 */
	private static final String ANY_NAME = "any";
	
	/**
	 * Counter used only while the class initializes. Static initializers run in textual order, so
	 * the ids below get 0, 1, 2 and so on: NAT_POLICY_ID is 0 and INTERFACE_NAME_ID is 1.
	 * Inserting a line here renumbers every id after it.
	 */
	private static int nextId = 0;
	private static final int NAT_POLICY_ID = nextId++;
	private static final int INTERFACE_NAME_ID = nextId++;
	private static final int NAT_ID_ID = nextId++;
	private static final int LOCAL_IP_ID = nextId++;
	private static final int NETMASK_ID = nextId++;
	private static final int ACCESS_LIST_ID = nextId++;
	private static final int ACCESS_LIST_NAME_ID = nextId++;
	private static final int DNS_REWRITE_ID = nextId++;
	private static final int OUTSIDE_ID = nextId++;
	private static final int TCP_ID = nextId++;
	private static final int MAX_TCP_ID = nextId++;
	private static final int MAX_EMBRYONIC_ID = nextId++;
	private static final int UDP_ID = nextId++;
	private static final int MAX_UDP_ID = nextId++;
	private static final int NORANDOMSEQ_ID = nextId++;
	private static final int INTERFACE_NAMES_ID = nextId++;
	private static final int AFTER_AUTO_ID = nextId++;
	private static final int SOURCE_ID = nextId++;
	private static final int STATIC_SOURCE_ID = nextId++;
	private static final int DYNAMIC_SOURCE_ID = nextId++;
	private static final int ANY_REAL_SOURCE_ID = nextId++;
	private static final int REAL_SOURCE_NAME_ID = nextId++;
	private static final int ANY_MAPPED_SOURCE_ID = nextId++;
	private static final int INTERFACE_SOURCE_ID = nextId++;
	private static final int IPV6_SOURCE_ID = nextId++;
	private static final int MAPPED_SOURCE_NAME_ID = nextId++;
	private static final int INTERFACE_PAT_ID = nextId++;
	private static final int IPV6_PAT_DESTINATION_ID = nextId++;
	private static final int POOL_SOURCE_ID = nextId++;
	private static final int POOL_DYNAMIC_ID = nextId++;
	private static final int PAT_POOL_DYNAMIC_ID = nextId++;
	private static final int PAT_POOL_ID = nextId++;
	private static final int PAT_POOL_INTERFACE_ID = nextId++;
	private static final int IPV6_PAT_POOL_ID = nextId++;
	private static final int INTERFACE_BLOCK_ID = nextId++;
	private static final int IPV6_PAT_ID = nextId++;
	private static final int MAPPED_PAT_NAME_ID = nextId++;
	private static final int EXTENDED_ID = nextId++;
	private static final int FLAT_ID = nextId++;
	private static final int INCLUDE_RESERVE_ID = nextId++;
	private static final int ROUND_ROBIN_ID = nextId++;
	private static final int DESTINATION_ID = nextId++;
	private static final int STATIC_DESTINATION_ID = nextId++;
	private static final int INTERFACE_DESTINATION_ID = nextId++;
	private static final int IPV6_DESTINATION_ID = nextId++;
	private static final int MAPPED_DESTINATION_NAME_ID = nextId++;
	private static final int ANY_DESTINATION_ID = nextId++;
	private static final int REAL_DESTINATION_NAME_ID = nextId++;
	private static final int SERVICE_ID = nextId++;
	private static final int ANY_SERVICE_ID = nextId++;
	private static final int ORIGINATING_SERVICE_NAME_ID = nextId++;
	private static final int TRANSLATED_SERVICE_NAME_ID = nextId++;
	private static final int NET_TO_NET_ID = nextId++;
	private static final int DNS_ID = nextId++;
	private static final int UNIDIRECTIONAL_ID = nextId++;
	private static final int NO_PROXY_ARP_ID = nextId++;
	private static final int ROUTE_LOOKUP_ID = nextId++;
	private static final int INACTIVE_ID = nextId++;
	private static final int DESCRIPTION_ID = nextId++;
	private static final int BLOCK_ALLOCATION_ID = nextId++;
	/**
	 * One past the last id: with sixty ids (0 to 59) this is 60. It sizes the table in
	 * resetToEmpty and is also passed as a rule target that lies beyond every real id.
	 */
	private static final int idCount = nextId;
	
	// Argument slots filled by the parser rules below
	private static final int ARG_MAX_TCP = 1;
	private static final int ARG_MAX_EMBRYONIC = 2;
	private static final int ARG_NORANDOMSEQ = 3;
	private static final int ARG_DNS = 4;
	private static final int ARG_OUTSIDE = 5;
	private static final int ARG_MAX_UDP = 6;
	private static final int ARG_AFTER_AUTO = 7;
	private static final int ARG_SOURCE = 8;
	private static final int ARG_MODE = 9;
	private static final int ARG_MAPPED_INTERFACE = 10;
	private static final int ARG_DESTINATION_INTERFACE = 11;
	private static final int ARG_UNIDIRECTIONAL = 12;
	private static final int ARG_INACTIVE = 13;
	private static final int ARG_PAT_POOL = 14;
	private static final int ARG_PAT_POOL_INTERFACE = 15;
	private static final int ARG_PAT_INTERFACE = 16;
	private static final int ARG_MAPPED_PAT_NAME = 17;
	private static final int ARG_EXTENDED = 18;
	private static final int ARG_FLAT = 19;
	private static final int ARG_INCLUDE_RESERVE = 20;
	private static final int ARG_ROUND_ROBIN = 21;
	private static final int ARG_NO_PROXY_ARP = 22;
	private static final int ARG_ROUTE_LOOKUP = 23;
	private static final int ARG_SOURCE_IPV6 = 24;
	private static final int ARG_DESTINATION_IPV6 = 25;
	private static final int ARG_NET_TO_NET = 26;
	private static final int ARG_BLOCK_ALLOCATION = 27;
	/**
	 * The two interface constants share string slot 0 because both interface rules in
	 * defineNatRules write that slot.
	 */
	private static final int STR_INTERFACE_NAMES = 0;
	private static final int STR_ORIGINATING_INTERFACE = 0;
	private static final int STR_ACL_NAME = 1;
	private static final int STR_TRANSLATED_INTERFACE = 2;
	private static final int STR_REAL_SOURCE = 3;
	private static final int STR_MAPPED_SOURCE = 4;
	private static final int STR_MAPPED_DESTINATION = 5;
	private static final int STR_REAL_DESTINATION = 6;
	private static final int STR_ORIGINATING_SERVICE = 7;
	private static final int STR_TRANSLATED_SERVICE = 8;
	private static final int STR_DESCRIPTION = 9;
	/**
	 * Values stored by literal rules; the static and dynamic keywords write 1 and 2 into int slot
	 * 9, matching MODE_STATIC and MODE_DYNAMIC.
	 */
	private static final int VALUE_UNSET = 0;
	private static final int VALUE_SET = 1;
	private static final int MODE_STATIC = 1;
	private static final int MODE_DYNAMIC = 2;
		
	/**
	 * The table is complete before the instance is registered under nat.
	 */
	public NatRules(CommandStack commandStack) {
		defineNatRules();
		commandStack.register("nat", this);
	}
	
	/**
	 * Returns null on success and an error message String on a failed lookup or an invalid mode.
	 * Each check returns as soon as it fails, so nothing is created for a rejected command. Slots
	 * are read by literal index rather than through the constants above.
	 */
	@Override
	public Object execute(CommandArgs cm1) throws ConfigException {
		Firewall config = cm1.getConfig();
		NatPolicy natPolicy = config.getPrimaryBlocks();
		ServiceObjectTable serviceTable = config.getNameTable();
		
		// The source keyword writes 1 into int slot 8, so a positive value selects the
		// source-based syntax; any other value falls to the older form below.
		if (cm1.getInt(8) > 0) {		
			// Interfaces are resolved first because the interface keywords handled later need the
			// resolved translated and originating interfaces. A null name or any leaves the
			// interface null; any other name that does not resolve aborts with a message.
			FirewallInterface originIface = null;
			String originName = cm1.getString(0);
			if (originName != null && !originName.equals(ANY_NAME)) {
				originIface =
					config.getInterfaceByName(originName);
				if (originIface == null)
					return "Unknown originating interface: " + originName;
			}
			
			FirewallInterface translatedIface = null;
			String translatedName = cm1.getString(2);
			if (translatedName != null && !translatedName.equals(ANY_NAME)) {
				translatedIface =
					config.getInterfaceByName(translatedName);
				if (translatedIface == null)
					return "Unknown translated interface: " + translatedName;
			}
			
			// True when int slot 7 is positive; the after-auto keyword writes 1 there.
			boolean enabled = cm1.getInt(7) > 0;
			NatRule2.NatMode mode;
			// Slot 9 holds 1 for static and 2 for dynamic; any other value is rejected with a
			// message.
			int modeType = cm1.getInt(9);
			switch (modeType) {
			case 1:
				mode = NatRule2.NatMode.STATIC;
				break;
			case 2:
				mode = NatRule2.NatMode.DYNAMIC;
				break;
			default:
				return "Invalid mode: " + modeType;
			}
			// Each named object is looked up first as a NAT rule name and then as a network group,
			// and a name found in neither aborts. The any keywords are addExact rules, which are
			// given no string slot.
			AbstractNetworkObject realSource = null;
			String realSourceName = cm1.getString(3);
			if (realSourceName != null) {
				realSource = natPolicy.getNatRuleByName(realSourceName);
				if (realSource == null) {
					realSource = natPolicy.getNetworkGroupByName(realSourceName);
				}
				if (realSource == null) {
					return "Invalid real source: " + realSourceName;
				}
			}
			AbstractNetworkObject mappedSource = null;
			String mappedSourceName = cm1.getString(4);
			if (mappedSourceName != null) {
				mappedSource = natPolicy.getNatRuleByName(mappedSourceName);
				if (mappedSource == null) {
					mappedSource = natPolicy.getNetworkGroupByName(mappedSourceName);
				}
				if (mappedSource == null) {
					return "Invalid mapped source: " + mappedSourceName;
				}
			}
			// Int slot 24 is written by the ipv6 keywords of the source section. It chooses 1024
			// rather than 512 as the second argument of the ServiceObject built for an interface.
			boolean portBlock = cm1.getInt(24) > 0;
			boolean mappedInterfaceUsed = false;
			// Interface keyword after the mapped source (slot 10). With no mapped object, the
			// translated interface's name becomes a new ServiceObject. With one, the object is
			// kept and mappedInterfaceUsed records that the interface was also given. Either way a
			// translated interface is required.
			if (cm1.getInt(10) > 0) {
				if (translatedIface != null) {
					if (mappedSource == null) {
						mappedSource =
							new ServiceObject(translatedName,
								portBlock ? 1024 : 512);
					} else
						mappedInterfaceUsed = true;					
				} else {					
					return "Invalid interface for mapped source interface";
				}
			}		
			boolean patPool = cm1.getInt(14) > 0;
			boolean extended = cm1.getInt(18) > 0;
			boolean flat = cm1.getInt(19) > 0;
			boolean includeReserve = cm1.getInt(20) > 0;
			// Only this flag compares against exactly 1; the neighbouring flags accept any
			// positive value.
			boolean blockAllocation = cm1.getInt(27) == 1;
			boolean roundRobin = cm1.getInt(21) > 0;
			
			AbstractNetworkObject patSource = null;
			// PAT object name from string slot 17, resolved in the same rule-then-group order as
			// the sources.
			String patSourceName = cm1.getString(17);
			if (patSourceName != null) {
				patSource = natPolicy.getNatRuleByName(patSourceName);
				if (patSource == null) {
					patSource = natPolicy.getNetworkGroupByName(patSourceName);
				}
				if (patSource == null) {
					return "Invalid mapped source: " + patSourceName;
				}
			}
			// Slots 15 and 16 are the interface keywords that may follow pat-pool or a PAT name.
			// They mirror the slot 10 handling but fill patSource, and because mappedInterfaceUsed
			// is shared, either interface keyword can set it.
			if (cm1.getInt(15) > 0 || cm1.getInt(16) > 0) {
				if (translatedIface != null) {
					if (patSource == null) {
						patSource =
							new ServiceObject(translatedName,
								portBlock ? 1024 : 512);
					} else
						mappedInterfaceUsed = true;					
				} else {
					return "Invalid interface for mapped source interface";
				}
			}
			AbstractNetworkObject realDestination = null;
			String realDestinationName = cm1.getString(6);
			if (realDestinationName != null) {
				realDestination = natPolicy.getNatRuleByName(realDestinationName);
				if (realDestination == null) {
					realDestination = natPolicy.getNetworkGroupByName(realDestinationName);
				}
				if (realDestination == null) {
					return "Invalid real destination: " + realDestinationName;
				}
			}
			AbstractNetworkObject mappedDestination = null;
			String mappedDestinationName = cm1.getString(5);
			if (mappedDestinationName != null) {
				mappedDestination = natPolicy.getNatRuleByName(mappedDestinationName);
				if (mappedDestination == null) {
					mappedDestination = natPolicy.getNetworkGroupByName(mappedDestinationName);
				}
				if (mappedDestination == null) {
					return "Invalid mapped destination: " + mappedDestinationName;
				}
			}
			// The destination interface (slot 11) always replaces any named mapped destination
			// with a ServiceObject for the originating interface, so it needs the originating
			// interface, not the translated one. Slot 25, from the destination ipv6 keyword, picks
			// 1024 over 512.
			boolean ipv6Destination = cm1.getInt(25) > 0;
			if (cm1.getInt(11) > 0) {
				if (originIface != null) {					
					mappedDestination =
						new ServiceObject(originName,
							ipv6Destination ? 1024 : 512);
				} else
					return "Invalid interface for mapped destination interface";
			}
			// Service names are looked up by key in the config's name table, not in the NAT
			// policy.
			ProtocolObject originService = null;
			String originServiceName = cm1.getString(7);
			if (originServiceName != null) {
				originService = serviceTable.findServiceByKey(originServiceName);
				if (originService == null) {
					return "Invalid originating service: " + originServiceName;
				}
			}
			ProtocolObject translatedService = null;
			String translatedServiceName = cm1.getString(8);
			if (translatedServiceName != null) {
				translatedService = serviceTable.findServiceByKey(translatedServiceName);
				if (translatedService == null) {
					return "Invalid originating service: " + translatedServiceName;
				}
			}
			boolean unidirectional = cm1.getInt(26) > 0;
			boolean inactive = cm1.getInt(4) > 0;
			boolean dnsRewrite = cm1.getInt(12) > 0;
			boolean noProxyArp = cm1.getInt(22) > 0;
			boolean routeLookup = cm1.getInt(23) > 0;
			boolean defaultMode = cm1.getInt(13) == 0;
			String description = cm1.getString(9);
			// Arguments are positional, so their order must match createRule's parameter list
			// exactly. Null objects and interfaces are passed through as given.
			config.getXlateRuleList().createRule(enabled, mode, realSource, mappedSource, mappedInterfaceUsed, portBlock, patPool, patSource, extended, flat, includeReserve, blockAllocation, roundRobin, mappedDestination, ipv6Destination, realDestination, originService, translatedService, originIface, translatedIface, defaultMode, unidirectional, inactive, dnsRewrite, noProxyArp, routeLookup, description);
		} else {
			// Older form. The NAT id comes from the long slot filled by the 0 to 2147483647 range
			// rule.
			long natId = cm1.getLong(0);
			int protocol = cm1.getInt(1);
			int port = cm1.getInt(2);
			int maxConns = cm1.getInt(6);
			// enabled and strict are inverted flags: a zero slot gives true. The outside keyword
			// writes 1 into slot 5, which makes strict false, so the rules below receive true as
			// their !strict argument.
			boolean enabled = cm1.getInt(3) == 0;
			boolean dnsRewrite = cm1.getInt(4) == 1;
			boolean strict = cm1.getInt(5) == 0;

			String ifaceName = cm1.getString(0);
			if (ifaceName == null) {
				//default to using any interface
				ifaceName = ANY_NAME;
			}
			String aclName = cm1.getString(1);
			IpAddress ip = cm1.getObject(0);
			NetworkMask mask = new NetworkMask(cm1.getObject(1));
			// The lookup also applies to the any default, so this message is returned unless the
			// config resolves that name.
			if (config.getInterfaceByName(ifaceName) == null) {
				return "Cannot find interface: " + ifaceName;
			}
			AbstractMatcher matcher;
			// With an access list, the matcher is the existing extended list found by name.
			// Without one, a single-network traffic rule is built from the parsed address and
			// mask.
			if (aclName != null) {
				matcher = config.getExtendedAccessLists().findPrimary(aclName);
				if (matcher == null) {
					return "Not able to find ACL " + aclName;
				}
			} else {
				NetworkObject sourceNetwork;
				if (mask == null) {
					sourceNetwork =
						config.getPrimaryBlocks().addNetworkObjectInstance(new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ip)));
				} else {
					// The object returned by addNetworkObjectInstance, rather than the one
					// constructed here, is the one the traffic rule uses as its source.
					sourceNetwork = config.getPrimaryBlocks().addNetworkObjectInstance(
							new NetworkObject(new com.cisco.pdm.pdmdata.acl.IpAddress(ip), new Netmask(mask))); 							
				}
				matcher = new TrafficRule(sourceNetwork, (NetworkService) null);
			}
			// When the arguments are marked ready, an existing rule is looked up and attached to
			// the config instead of a new one being added.
			if (cm1.ready) {
				NatRule4 rule;
				// The condition reduces to natId == 0 with an access list. For example, id 0 with
				// access-list selects the interface's NAT table, id 5 with an access list finds
				// that numbered rule, and no access list finds the static entry by source.
				if (natId == 0 && (natId != 0 || aclName != null)) {
					rule = config.getFailover().getNatTable(ifaceName, !strict);
				} else if (aclName != null){
					rule = config.getFailover().findNatRule(ifaceName, natId, !strict);
				} else {
					// The cast holds because, with no access list, the matcher was built above as
					// a TrafficRule.
					AbstractNetworkObject source = ((TrafficRule) matcher).getSource();
					rule = config.getFailover().findStaticNat(ifaceName, source, !strict);
				}
				config.setAttachment(rule);			
			} else {
				NatRule4 rule;
				// Same test as above. Id 0 with an access list makes a NatRule3 without an id;
				// every other case makes a NatRule carrying natId, including id 0 without an
				// access list.
				if (natId == 0 && (natId != 0 || aclName != null)) {
					rule = new NatRule3(!strict, matcher, ifaceName);
				} else {
					rule = new NatRule(natId, !strict, matcher, ifaceName);
				}
				// This reduces to natId != 0 or an access list being given. The plain id 0 address
				// form therefore leaves these setters uncalled.
				if (natId != 0 || (natId == 0 && aclName != null)) {
					rule.setPort(port);
					rule.setEnabled4(enabled);
					rule.setProtocol(protocol);
					rule.setMaxConns(maxConns);
					rule.setDnsRewrite(dnsRewrite);
				}
				config.getFailover().addRule(rule);
			}
		}
		return null;
	}
	
   /**
    * Fills the parse table. resetToEmpty sizes it for idCount entries, and each add call defines
    * one state by id, with other ids or idCount as its targets and, where given, the slot and
    * value it records. The slot numbers here are the ones execute reads; for example, description
    * captures into string slot 9.
    */
   public void defineNatRules() {
       resetToEmpty(idCount);
	   addCapture(DESCRIPTION_ID, idCount, idCount, "description", 9, 199, "Specify NAT rule description");
	   addLiteralRange(INACTIVE_ID, DESCRIPTION_ID, DESCRIPTION_ID, 13, 1, "inactive", "Disable a NAT rule");
	   addLiteralRange(ROUTE_LOOKUP_ID, INACTIVE_ID, INACTIVE_ID, 23, 1, "route-lookup", "Route table lookup");
	   addLiteralRange(NO_PROXY_ARP_ID, ROUTE_LOOKUP_ID, ROUTE_LOOKUP_ID, 22, 1, "no-proxy-arp", "No proxy arp on egress Interface");
	   addLiteralRange(UNIDIRECTIONAL_ID, NO_PROXY_ARP_ID, NO_PROXY_ARP_ID, 12, 1, "unidirectional", "Enable per-session NAT");
	   addLiteralRange(DNS_ID, UNIDIRECTIONAL_ID, UNIDIRECTIONAL_ID, 4, 1, "dns", "Use the created xlate to rewrite DNS record");
	   addLiteralRange(NET_TO_NET_ID, DNS_ID, DNS_ID, 26, 1, "net-to-net", "Net to net mapping of IPv4 to IPv6");
	   // Service names capture into string slots 7 and 8, which execute reads as the originating
	   // and translated services.
	   addNot(TRANSLATED_SERVICE_NAME_ID, NET_TO_NET_ID, -1, 8, "Translated service name");
	   addNot(ORIGINATING_SERVICE_NAME_ID, TRANSLATED_SERVICE_NAME_ID, -1, 7, "Originating service name");
	   addLiteral(ANY_SERVICE_ID, TRANSLATED_SERVICE_NAME_ID, ORIGINATING_SERVICE_NAME_ID, "any", "All service objects");
	   addLiteral(SERVICE_ID, ANY_SERVICE_ID, NET_TO_NET_ID, "service", "NAT service parameters");
	   // Destination names go to string slots 6 (real) and 5 (mapped); the interface keyword
	   // writes 1 into int slot 11.
	   addNot(REAL_DESTINATION_NAME_ID, SERVICE_ID, -1, 6, "Real destination address name");
	   addExact(ANY_DESTINATION_ID, SERVICE_ID, REAL_DESTINATION_NAME_ID, "any", "Any real destination address");
	   addNot(MAPPED_DESTINATION_NAME_ID, ANY_DESTINATION_ID, -1, 5, "Mapped destination address name");
	   addLiteralRange(IPV6_DESTINATION_ID, ANY_DESTINATION_ID, ANY_DESTINATION_ID, 25, 1, "ipv6", "Use IPv6 address(es) as mapped IP(s)");
	   addLiteralRange(INTERFACE_DESTINATION_ID, IPV6_DESTINATION_ID, MAPPED_DESTINATION_NAME_ID, 11, 1, "interface", "Specify interface NAT");
	   addLiteral(STATIC_DESTINATION_ID, INTERFACE_DESTINATION_ID, -1, "static", "Specify destination NAT type");
	   addLiteral(DESTINATION_ID, STATIC_DESTINATION_ID, SERVICE_ID, "destination", "Destination NAT parameters");
	   addLiteralRange(IPV6_PAT_DESTINATION_ID, DESTINATION_ID, DESTINATION_ID, 24, 1, "ipv6", "Use IPv6 address(es) as mapped IP(s)");
	   addLiteralRange(INTERFACE_PAT_ID, IPV6_PAT_DESTINATION_ID, DESTINATION_ID, 10, 1, "interface", "Specify interface PAT");
	   addLiteralRange(PAT_POOL_ID, PAT_POOL_INTERFACE_ID, INTERFACE_PAT_ID, 14, 1, "pat-pool", "dynamic pat-pool");
	   // Both repeat rules carry slot 9 and value 2, the same pair the dynamic keyword writes.
	   addRepeat(POOL_DYNAMIC_ID, PAT_POOL_ID, INTERFACE_PAT_ID, 9, 2);
	   // The mapped source name is captured into string slot 4; the interface keyword that can
	   // follow it writes 1 into int slot 10.
	   addNot(MAPPED_SOURCE_NAME_ID, POOL_DYNAMIC_ID, -1, 4, "Mapped source address name");
	   addLiteralRange(ROUND_ROBIN_ID, BLOCK_ALLOCATION_ID, DESTINATION_ID, 21, 1, "round-robin", "Specify to use PAT ip addresses in round robin instead one by one");
	   addLiteralRange(INCLUDE_RESERVE_ID, EXTENDED_ID, EXTENDED_ID, 20, 1, "include-reserve", "Translate TCP and UDP ports into flat range 1-65535");
	   addLiteralRange(FLAT_ID, INCLUDE_RESERVE_ID, ROUND_ROBIN_ID, 19, 1, "flat", "Translate TCP and UDP ports into flat range 1024-65535");
	   addLiteralRange(EXTENDED_ID, FLAT_ID, FLAT_ID, 18, 1, "extended", "Extend PAT uniqueness to per destination instead of per interface");
	   addLiteralRange(IPV6_PAT_ID, EXTENDED_ID, EXTENDED_ID, 24, 1, "ipv6", "Use IPv6 address(es) as mapped IP(s)");
	   // block-allocation writes 1 into slot 27, which execute tests with == 1.
	   addLiteralRange(BLOCK_ALLOCATION_ID, EXTENDED_ID, EXTENDED_ID, 27, 1, "block-allocation", "To enable allocation of ports in blocks for a PAT rule");
	   addLiteralRange(INTERFACE_BLOCK_ID, IPV6_PAT_ID, BLOCK_ALLOCATION_ID, 16, 1, "interface", "interface after D_NAT_PAT_NAME");
	   // The PAT name goes to string slot 17; interface keywords after it, or after pat-pool,
	   // write slots 16 and 15.
	   addNot(MAPPED_PAT_NAME_ID, INTERFACE_BLOCK_ID, -1, 17, "Mapped address pat name");
	   addLiteralRange(IPV6_PAT_POOL_ID, EXTENDED_ID, EXTENDED_ID, 24, 1, "ipv6", "Use IPv6 address(es) as mapped IP(s)");
	   addLiteralRange(PAT_POOL_INTERFACE_ID, IPV6_PAT_POOL_ID, MAPPED_PAT_NAME_ID, 15, 1, "interface", "pat-pool interface");
	   addLiteralRange(PAT_POOL_DYNAMIC_ID, PAT_POOL_INTERFACE_ID, MAPPED_SOURCE_NAME_ID, 14, 1, "pat-pool", "dynamic pat-pool");
	   addRepeat(POOL_SOURCE_ID, PAT_POOL_DYNAMIC_ID, MAPPED_SOURCE_NAME_ID, 9, 2);
	   addLiteralRange(IPV6_SOURCE_ID, DESTINATION_ID, DESTINATION_ID, 24, 1, "ipv6", "Use IPv6 address(es) as mapped IP(s)");
	   addLiteralRange(INTERFACE_SOURCE_ID, IPV6_SOURCE_ID, POOL_SOURCE_ID, 10, 1, "interface", "Specify interface NAT");
	   addExact(ANY_MAPPED_SOURCE_ID, DESTINATION_ID, INTERFACE_SOURCE_ID, "any", "Any mapped source address");
	   addNot(REAL_SOURCE_NAME_ID, ANY_MAPPED_SOURCE_ID, -1, 3, "Real source address name");
	   addExact(ANY_REAL_SOURCE_ID, ANY_MAPPED_SOURCE_ID, REAL_SOURCE_NAME_ID, "any", "Any real source address");
	   // static and dynamic both write int slot 9, with 2 here and 1 for static; source writes 1
	   // into slot 8, the switch between the two syntaxes in execute.
	   addLiteralRange(DYNAMIC_SOURCE_ID, ANY_REAL_SOURCE_ID, -1, 9, 2, "dynamic", "Dynamic source NAT type");
	   addLiteralRange(STATIC_SOURCE_ID, ANY_REAL_SOURCE_ID, DYNAMIC_SOURCE_ID, 9, 1, "static", "Static source NAT type");
	   addLiteralRange(SOURCE_ID, STATIC_SOURCE_ID, -1, 8, 1, "source", "Source NAT parameters");
	   addLiteralRange(AFTER_AUTO_ID, SOURCE_ID, SOURCE_ID, 7, 1, "after-auto", "Insert NAT rule after auto section");
	   // Two interface names, starting at string slot 0; execute reads the originating name from
	   // slot 0 and the translated one from slot 2.
	   addBlankCount(INTERFACE_NAMES_ID, AFTER_AUTO_ID, AFTER_AUTO_ID, 0, 2, "Original and translated interface names");
	   // Older-form options: norandomseq writes slot 3, outside slot 5 and dns slot 4, while the
	   // tcp and udp limits fill slots 1, 2 and 6 with values bounded 0 to 65535.
	   addLiteralRange(NORANDOMSEQ_ID, idCount, idCount, 3, 1, "norandomseq", "Disable TCP sequence number randomization");
	   addRange(MAX_UDP_ID, NORANDOMSEQ_ID, -1, 6, 0, 65535, "Max UDP connections");
	   addLiteral(UDP_ID, MAX_UDP_ID, NORANDOMSEQ_ID, "udp", "Configure UDP specific parameters");
	   addRange(MAX_EMBRYONIC_ID, UDP_ID, UDP_ID, 2, 0, 65535, "Max embryonic connections");
	   addRange(MAX_TCP_ID, MAX_EMBRYONIC_ID, UDP_ID, 1, 0, 65535, "Max TCP connections");
	   addLiteral(TCP_ID, MAX_TCP_ID, MAX_TCP_ID, "tcp", "Configure TCP specific parameters");
	   addLiteralRange(OUTSIDE_ID, TCP_ID, TCP_ID, 5, 1, "outside", "Enable Outside NAT");
	   addLiteralRange(DNS_REWRITE_ID, OUTSIDE_ID, OUTSIDE_ID, 4, 1, "dns", "Rewrite DNS address record");
	   // The access list name captures into string slot 1, which execute reads as aclName.
	   addNot(ACCESS_LIST_NAME_ID, DNS_REWRITE_ID, -1, 1, "Access list name");
	   addLiteral(ACCESS_LIST_ID, ACCESS_LIST_NAME_ID, -1, "access-list", "Specify access list");
	   // Address and mask are object slots 0 and 1, read as the IpAddress and the source of the
	   // NetworkMask.
	   addLetter(NETMASK_ID, DNS_REWRITE_ID, idCount, 1, "Netmask");
	   addChar(LOCAL_IP_ID, NETMASK_ID, ACCESS_LIST_ID, 0, "Local IP address");
	   // The upper bound is Integer.MAX_VALUE.
	   addLongRange(NAT_ID_ID, LOCAL_IP_ID, -1, 0, 0L, 2147483647L, "NAT ID");
	   // Both this single-name rule and the two-name rule write string slot 0, so either syntax
	   // leaves its interface name where execute reads it.
	   addBlank(INTERFACE_NAME_ID, NAT_ID_ID, INTERFACE_NAMES_ID, 0, "Interface name");
	   // The command keyword nat has id 0.
	   addLiteral(NAT_POLICY_ID, INTERFACE_NAME_ID, -1, "nat", "Configure NAT policy");
   }
   
  
}
