/*
 * Parses "set …" clauses inside a route-map. The parsed value is written into one of three clause
 * objects of the host's current route map: the metric clause, the source clause or the set clause.
 * Each keyword path writes a kind number into slot 1, and execute switches on that number. For ip
 * and ipv6 forms, slot 10 holds 5 when "ipv6" was typed, which steers the value to the IPv6
 * setter. Values mostly land in slot 2 or 3, while metric and metric-type use slot 0, and
 * prefix-list and local-preference use slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.routemap.NextHopVerify;
import com.cisco.pdm.pdmdata.routemap.RouteMapSetClause;
import com.cisco.pdm.pdmdata.routemap.SetClause;
import com.cisco.pdm.pdmdata.routemap.SetMetricClause;

/**
 * set subcommands for route-map
 */
final
class RouteMapSetCommand
	extends StateMachine
{
	private static int       ORDINAL_COUNTER                = 0;
	private static final int SET_NODE                       = ORDINAL_COUNTER++;
	private static final int AS_PATH_NODE                   = ORDINAL_COUNTER++;
	private static final int TAG_NODE                       = ORDINAL_COUNTER++;
	private static final int PREPEND_NODE                   = ORDINAL_COUNTER++;
	private static final int LAST_AS_NODE                   = ORDINAL_COUNTER++;
	private static final int LAST_AS_PREPEND_COUNT_NODE     = ORDINAL_COUNTER++;
	private static final int AUTOMATIC_TAG_NODE             = ORDINAL_COUNTER++;
	private static final int COMM_LIST_NODE                 = ORDINAL_COUNTER++;
	private static final int COMMUNITY_NODE                 = ORDINAL_COUNTER++;
	private static final int NONE_COMMUNITY_NODE            = ORDINAL_COUNTER++;
	private static final int IP_NODE                        = ORDINAL_COUNTER++;
	private static final int ADDRESS_NODE                   = ORDINAL_COUNTER++;
	private static final int PREFIX_LIST_NODE               = ORDINAL_COUNTER++;
	private static final int PREFIX_LIST_NAME_NODE          = ORDINAL_COUNTER++;
	private static final int NEXT_HOP_ADDRESS_NODE          = ORDINAL_COUNTER++;
	private static final int PEER_ADDRESS_NODE              = ORDINAL_COUNTER++;
	private static final int LOCAL_PREFERENCE_NODE          = ORDINAL_COUNTER++;
	private static final int PREFERENCE_VALUE_NODE          = ORDINAL_COUNTER++;
	private static final int METRIC_TYPE_NODE               = ORDINAL_COUNTER++;
	private static final int OSPF_METRIC_TYPE_VALUE_NODE    = ORDINAL_COUNTER++;
	private static final int METRIC_NODE                    = ORDINAL_COUNTER++;
	private static final int METRIC_VALUE_NODE              = ORDINAL_COUNTER++;
	private static final int ORIGIN_NODE                    = ORDINAL_COUNTER++;
	private static final int WEIGHT_NODE                    = ORDINAL_COUNTER++;
	private static final int WEIGHT_VALUE_NODE              = ORDINAL_COUNTER++;
	private static final int LIST_NAMES_NODE                = ORDINAL_COUNTER++;
	private static final int IPV6_NODE                      = ORDINAL_COUNTER++;
	private static final int DEFAULT_NEXT_HOP_NODE          = ORDINAL_COUNTER++;
	private static final int NEXT_HOP_NODE                  = ORDINAL_COUNTER++;
	private static final int SEQUENCE_NODE                  = ORDINAL_COUNTER++;
	private static final int DF_NODE						= ORDINAL_COUNTER++;
	private static final int DF_VALUE_NODE					= ORDINAL_COUNTER++;
	private static final int DSCP_NODE						= ORDINAL_COUNTER++;
	private static final int DSCP_VALUE_NODE				= ORDINAL_COUNTER++;
	private static final int RECURSIVE_NODE					= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_1				= ORDINAL_COUNTER++;
	private static final int VERIFY_AVAILABILITY_NODE		= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_2				= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_3				= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_4				= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_5				= ORDINAL_COUNTER++;
	private static final int DEFAULT_INTERFACE_NODE			= ORDINAL_COUNTER++;
	private static final int DEFAULT_INTERFACE_VALUE_NODE	= ORDINAL_COUNTER++;
	private static final int NULL0_INTERFACE_VALUE_NODE				= ORDINAL_COUNTER++;
	private static final int INTERFACE_NODE					= ORDINAL_COUNTER++;
	private static final int RESERVED_NODE_6				= ORDINAL_COUNTER++;
	/**
	 * ROOT_NODE is 46, one past the last node id. The syntax refers to nodes only by name, so
	 * inserting a constant above shifts ids without breaking the tree.
	 */
	private static final int ROOT_NODE                      = ORDINAL_COUNTER;
	/**
	 * OPTIONAL_ARG, REQUIRED_ARG, TWO_ARGS and NO_ARG are slot numbers passed to the syntax calls,
	 * not counts. OPTIONAL_ARG and REQUIRED_ARG are both slot 1, the index that also carries each
	 * keyword's kind.
	 */
	private static final int OPTIONAL_ARG                   = 1;
	private static final int TWO_ARGS                       = 2;
	private static final int NO_ARG                         = 0;
	private static final int REQUIRED_ARG                   = 1;
	private static final int MODE_NONE                      = 0;
	private static final int MODE_REPLACE                   = 1;
	private static final int MODE_ADD                       = 2;
	private static final int MODE_DELETE                    = 3;
	/**
	 * These are the kind codes the keyword nodes write into slot 1, and execute switches on them.
	 */
	private static final int KIND_ZERO                      = 0;
	private static final int KIND_ONE                       = 1;
	private static final int KIND_TWO                       = 2;
	private static final int KIND_THREE                     = 3;
	private static final int KIND_FOUR                      = 4;
	private static final int KIND_FIVE                      = 5;
	private static final int KIND_SIX                       = 6;
	private static final int KIND_SEVEN                     = 7;
	private static final int KIND_EIGHT                     = 8;
	private static final int KIND_NINE                      = 9;
	private static final int KIND_TEN                       = 10;
	private static final int KIND_ELEVEN                    = 11;
	private static final int KIND_TWELVE                    = 12;
	private static final int KIND_THIRTEEN                  = 13;
	private static final int KIND_FOURTEEN                  = 14;
	private static final int KIND_FIFTEEN                   = 15;
	private static final int KIND_SIXTEEN                   = 16;
	private static final int KIND_SEVENTEEN                 = 17;
	private static final int KIND_EIGHTEEN                  = 18;
	private static final int KIND_NINETEEN                  = 19;
	private static final int KIND_TWENTY                    = 20;
	private static final int KIND_TWENTY_ONE                = 21;
	private static final int KIND_TWENTY_TWO                = 22;
	private final RouteMapCommand host;

	public RouteMapSetCommand(RouteMapCommand host)
	{
		this.host = host;
		this.defineSyntax();
		// Registration under "set" follows defineSyntax, so the tree is complete before the host
		// can dispatch to it.
		host.addEntry("set", this);
	}

	@Override
	public Object execute(CommandArgs args)
		throws ConfigException
	{
		// All three clause objects are fetched on every call, although each kind writes to only
		// one of them.
		final SetMetricClause metric = host.getRouteMap().getMetricClause();
		final RouteMapSetClause routeSet = host.getRouteMap().getSourceClause();
		final SetClause set = host.getRouteMap().getSetClause();
		switch (args.getInt(1)) {
		case KIND_ZERO:
			routeSet.setAsPathTag(true);
			break;
		case KIND_ONE:
			routeSet.setPrependLastAs(args.getInt(2));
			break;
		case KIND_TWO:
			routeSet.setAsPathPrepend(args.getString(2));
			break;
		case KIND_THREE:
			routeSet.setAutomaticTag(true);
			break;
		case KIND_FIVE:
			routeSet.setCommunity("none");
			break;
		case KIND_SIX:
			routeSet.setCommunity(args.getString(2));
			break;
		case KIND_SEVEN:
			// Slot 10 is set to 5 only by the "ipv6" literal, so an "ip" line takes the IPv4
			// setter.
			if (args.getInt(10) == 5) {
				routeSet.setIpv6PrefixList(args.getString(1));
			} else {
				routeSet.setIpPrefixList(args.getString(1));
			}
			break;
		case KIND_EIGHT:
			if (args.getInt(10) == 5) {
				routeSet.setIpv6NextHop("peer-address");
			} else {
				routeSet.setNextHop("peer-address");
			}
			break;
		case KIND_NINE:
			if (args.getInt(10) == 5) {
				routeSet.setIpv6NextHop(args.getString(2));
			} else {
				routeSet.setNextHop(args.getString(2));
			}
			break;
		case KIND_TEN:
			// The preference is read as a long because its range runs up to 0xffffffff
			// (4294967295), beyond an int.
			routeSet.setLocalPreference(args.getLong(1));
			break;
		case KIND_ELEVEN:
			// Slot 0 is shared: metric-type stores its type word there as a string and metric
			// stores its value there as a long.
			metric.setMetricType(args.getString(0));
			metric.setInherited(true);
			break;
		case KIND_TWELVE:
			metric.setMetric(args.getLong(0));
			metric.setEnabled(true);
			break;
		case KIND_THIRTEEN:
			routeSet.setOrigin(args.getString(2));
			break;
		case KIND_FOURTEEN:
			routeSet.setWeight(args.getInt(2));
			break;
		case KIND_FIFTEEN:
			set.setRecursiveNextHop(args.getString(2));
			break;
		case KIND_SEVENTEEN:
			set.setDf(args.getString(3));
			break;
		case KIND_EIGHTEEN:
			if (args.getInt(10) == 5) {
				set.setNextHopIpv6(args.getString(2));
			} else {
				set.setNextHopIp(args.getString(2));
			}
			break;
		case KIND_NINETEEN:
			if (args.getInt(10) == 5) {
				set.setDscpV6(args.getString(3));
			} else {
				set.setDscp(args.getString(3));
			}
			break;
		case KIND_TWENTY:
			// The flag is true only when the interface word is "null0" in any letter case; any
			// other interface name sets it false.
			set.setNullInterface(args.getString(3).equalsIgnoreCase("null0"));
			break;
		case KIND_TWENTY_ONE:
			set.setInterfaceName(args.getString(2));
			break;
		case KIND_TWENTY_TWO:
			String[] tokens = args.getString(2).split(" ");
			NextHopVerify obj = new NextHopVerify();
			String address = tokens[0];
			int accessList = Integer.parseInt(tokens[1]);
			int trackNumber = Integer.parseInt(tokens[3]);
			obj.setNextHopAddress(address);
			obj.setAccessList(accessList);
			obj.setTrackNumber(trackNumber);
			set.getNextHops().addNextHop(obj);
			break;
		}
		return null;
	}

	private void defineSyntax()
	{
   		// Nodes are added from the end of each path backward, so every node's next and alternative
   		// targets exist when it is defined.
   		resetToEmpty(ROOT_NODE);
   	///////////////////////////////////////////////
   	//Below are the set clauses supported by RM now
   	///////////////////////////////////////////////
   		addLookahead(LIST_NAMES_NODE, ROOT_NODE, -1, TWO_ARGS, "", KIND_ZERO, "List names");
   		addLiteralRange(INTERFACE_NODE,LIST_NAMES_NODE, -1, OPTIONAL_ARG, KIND_TWENTY_ONE, "interface", "set interface");
   		// Slot 3 receives the word after "set default interface", which execute compares with
   		// null0.
   		addNot(NULL0_INTERFACE_VALUE_NODE, ROOT_NODE, -1, 3, "null0 interface value"); 
   		addLiteralRange(DEFAULT_INTERFACE_VALUE_NODE, NULL0_INTERFACE_VALUE_NODE, -1, OPTIONAL_ARG, KIND_TWENTY, "interface", "default interface value");
   		addLiteral(DEFAULT_INTERFACE_NODE, DEFAULT_INTERFACE_VALUE_NODE, INTERFACE_NODE, "default", "set default");
   		addRange(WEIGHT_VALUE_NODE, ROOT_NODE, -1, TWO_ARGS, 0, 65535, "Weight value");
   		addLiteralRange(WEIGHT_NODE, WEIGHT_VALUE_NODE, DEFAULT_INTERFACE_NODE, OPTIONAL_ARG, KIND_FOURTEEN, "weight", "BGP weight for routing table");
   		addLiteralRange(ORIGIN_NODE, LIST_NAMES_NODE, WEIGHT_NODE, OPTIONAL_ARG, KIND_THIRTEEN, "origin", "BGP origin code");
   		// Metric values span 0 to 0xffffffff (4294967295), an unsigned 32-bit range, hence the
   		// long variant stored in slot 0.
   		addLongRange(METRIC_VALUE_NODE, ROOT_NODE, -1, NO_ARG, 0, 0xffffffffL, "Metric value or Bandwidth in Kbits per second");
   		addLiteralRange(METRIC_NODE, METRIC_VALUE_NODE, ORIGIN_NODE, OPTIONAL_ARG, KIND_TWELVE, "metric", "Set metric value for destination routing protocol");
   		addNot(OSPF_METRIC_TYPE_VALUE_NODE, ROOT_NODE, -1, NO_ARG, "OSPF external type metric");
   		addLiteralRange(METRIC_TYPE_NODE, OSPF_METRIC_TYPE_VALUE_NODE, METRIC_NODE, OPTIONAL_ARG, KIND_ELEVEN, "metric-type", "Set type of metric for destination routing protocol");
   		addLongRange(PREFERENCE_VALUE_NODE, ROOT_NODE, -1, REQUIRED_ARG, 0, 0xffffffffL, "Preference value");
   		addLiteralRange(LOCAL_PREFERENCE_NODE, PREFERENCE_VALUE_NODE, METRIC_TYPE_NODE, OPTIONAL_ARG, KIND_TEN, "local-preference", "BGP local preference path attribute");
   		// "peer-address" ends the line; when that word is absent, the list-names alternative takes
   		// the addresses while kind 9 from "next-hop" remains.
   		addLiteralRange(PEER_ADDRESS_NODE, ROOT_NODE, LIST_NAMES_NODE, OPTIONAL_ARG, KIND_EIGHT, "peer-address", "Use peer address (for BGP only)");
   		addNot(DSCP_VALUE_NODE, ROOT_NODE, -1, 3, "dscp value");
   		addLiteralRange(DSCP_NODE, DSCP_VALUE_NODE, -1, OPTIONAL_ARG, KIND_NINETEEN, "dscp", "dscp keyword");
   		addNot(DF_VALUE_NODE, ROOT_NODE, -1, 3, "dnf_value");
   		addLiteralRange(DF_NODE, DF_VALUE_NODE, DSCP_NODE, OPTIONAL_ARG, KIND_SEVENTEEN, "df", "do not fragment");
   		addLiteralRange(NEXT_HOP_NODE, LIST_NAMES_NODE, -1, OPTIONAL_ARG, KIND_EIGHTEEN, "next-hop", "set ip default next-hop");
   		addLiteral(DEFAULT_NEXT_HOP_NODE, NEXT_HOP_NODE, DF_NODE, "default", "default");
   		addLiteralRange(VERIFY_AVAILABILITY_NODE, LIST_NAMES_NODE, PEER_ADDRESS_NODE, OPTIONAL_ARG, KIND_TWENTY_TWO, "verify-availability", "set ip next-hop verify-aval");
   		addLiteralRange(RECURSIVE_NODE,LIST_NAMES_NODE,VERIFY_AVAILABILITY_NODE,OPTIONAL_ARG,KIND_FIFTEEN,"recursive","set ip next-hop recursive");
   		// After "ip next-hop", the next word is tried in turn: recursive, verify-availability,
   		// peer-address, then a plain address list. If "next-hop" does not match, "default
   		// next-hop", "df" and "dscp" are tried.
   		addLiteralRange(NEXT_HOP_ADDRESS_NODE, RECURSIVE_NODE, DEFAULT_NEXT_HOP_NODE, OPTIONAL_ARG, KIND_NINE, "next-hop", "Next hop address");
   		addNot(PREFIX_LIST_NAME_NODE, ROOT_NODE, -1, OPTIONAL_ARG, "prefix list name");
   		addLiteralRange(PREFIX_LIST_NODE, PREFIX_LIST_NAME_NODE, -1, OPTIONAL_ARG, KIND_SEVEN, "prefix-list", "Specify prefix-list");
   		addLiteral(ADDRESS_NODE, PREFIX_LIST_NODE, NEXT_HOP_ADDRESS_NODE, "address", "Specify IP address");
   		// The "ipv6" literal writes 5 into slot 10 and then shares the same address subtree as
   		// "ip". Its alternative is local-preference.
   		addLiteralRange(IPV6_NODE, ADDRESS_NODE, LOCAL_PREFERENCE_NODE, 10, KIND_FIVE, "ipv6", "IP specific information");
   		addLiteral(IP_NODE, ADDRESS_NODE, IPV6_NODE, "ip", "IP specific information");
   		// "community none" ends the line with kind 5. Otherwise "community" keeps kind 6 and the
   		// list-names node captures the community text.
   		addLiteralRange(NONE_COMMUNITY_NODE, ROOT_NODE, LIST_NAMES_NODE, OPTIONAL_ARG, KIND_FIVE, "none", "No community attribute");
   		addLiteralRange(COMMUNITY_NODE, NONE_COMMUNITY_NODE, IP_NODE, OPTIONAL_ARG, KIND_SIX, "community", "BGP community attribute");
   		addLiteralRange(COMM_LIST_NODE, LIST_NAMES_NODE, COMMUNITY_NODE, OPTIONAL_ARG, KIND_FOUR, "comm-list", "set BGP community list (for deletion)");
   		addLiteralRange(AUTOMATIC_TAG_NODE, ROOT_NODE, COMM_LIST_NODE, OPTIONAL_ARG, KIND_THREE, "automatic-tag", "Automatically compute TAG value");
   		// The last-as prepend count is limited to 1 through 10 and goes into slot 2. Without a
   		// number, "prepend" falls through to the list-names capture with kind 2.
   		addRange(LAST_AS_PREPEND_COUNT_NODE, ROOT_NODE, -1, TWO_ARGS, 1, 10, "number of last-AS prepends");
   		addLiteralRange(LAST_AS_NODE, LAST_AS_PREPEND_COUNT_NODE, LIST_NAMES_NODE, OPTIONAL_ARG, KIND_ONE, "last-as", "Prepend last AS to the as-path");
   		addLiteralRange(PREPEND_NODE, LAST_AS_NODE, -1, OPTIONAL_ARG, KIND_TWO, "prepend", "Prepend to the as-path");
   		addLiteralRange(TAG_NODE, ROOT_NODE, PREPEND_NODE, OPTIONAL_ARG, KIND_ZERO, "tag", "Set the tag as an AS-path attribute");
   		// The top-level keywords are tried in this order: as-path, automatic-tag, comm-list,
   		// community, ip, ipv6, local-preference, metric-type, metric, origin, weight, default,
   		// interface. Each one's alternative is the next keyword in that order.
   		addLiteral(AS_PATH_NODE, TAG_NODE, AUTOMATIC_TAG_NODE, "as-path", "Prepend string for a BGP AS-path attribute");
   		addLiteral(SET_NODE, AS_PATH_NODE, -1, "set", "Set values in destination routing protocol");
   	}
}
