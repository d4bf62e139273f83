/*
 * Recognizes route-map "match" lines and writes each onto the route map that the RouteMapCommand
 * session currently holds. The keyword after "match" selects an action code from 0 to 13 in slot
 * 1. "ip" and "ipv6" take a further address, next-hop or route-source keyword with an optional
 * "prefix-list", which sets slot 2. Every path ends in the list names, captured into slot 0.
 * execute switches on slot 1 and passes slot 0 to the route map's match clause or track clause;
 * for the address forms it also passes whether prefix-list was given.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.routemap.MatchClause;
import com.cisco.pdm.pdmdata.routemap.MatchClause2;

final class MatchCommands extends StateMachine {
	static private int counter = 0;

	// All the keywords that can be matched
	static final private int matchKeyword = counter++;

	static final private int asPathKeyword = counter++;

	static final private int communityKeyword = counter++;

	static final private int interfaceKeyword = counter++;

	static final private int ipKeyword = counter++;

	static final private int ipAddressKeyword = counter++;

	static final private int ipNextHopKeyword = counter++;

	static final private int ipRouteSourceKeyword = counter++;

	static final private int ipv6Keyword = counter++;

	static final private int ipv6AddressKeyword = counter++;

	static final private int nextHopKeyword = counter++;

	static final private int routeSourceKeyword = counter++;

	static final private int localPreferenceKeyword = counter++;

	static final private int metricKeyword = counter++;

	static final private int policyListKeyword = counter++;

	static final private int routeTypeKeyword = counter++;

	static final private int prefixListKeyword = counter++;

	static final private int tagKeyword = counter++;

	static final private int matchListKeyword = counter++;

	/**
	 * Equals the counter after the 19 keyword ids 0 to 18, so the root gets 19 without a further
	 * increment.
	 */
	static final private int rootId = counter;

	static final private int codeOne = 1;

	static final private int codeTwo = 2;

	static final private int codeZero = 0;

	static final private int codeZeroAlt = 0;

	static final private int actionOne = 1;

	static final private int actionTwo = 2;

	static final private int actionThree = 3;

	static final private int actionFour = 4;

	static final private int actionFive = 5;

	static final private int actionSix = 6;

	static final private int actionSeven = 7;

	static final private int actionEight = 8;

	static final private int actionNine = 9;

	static final private int actionTen = 10;

	static final private int actionEleven = 11;

	static final private int actionTwelve = 12;

	static final private int actionThirteen = 13;


	private final RouteMapCommand session;

	public MatchCommands(RouteMapCommand session) {
		this.session = session;
		this.defineKeywords();
		session.addEntry("match", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// Both clauses are fetched on every call, so execute writes to whichever route map the
		// session holds at that moment. as-path, community, policy-list and tag go to the track
		// clause; the other handled actions go to the match clause.
		MatchClause mcause = this.session.getRouteMap().getMatchClause();
		MatchClause2 mcause2 = this.session.getRouteMap().getTrackClause();

		// Slot 0 holds the list names read by the lookahead node that ends every match path.
		String value = args.getString(0);

		// local-preference (actionNine) has no handler
		switch (args.getInt(1)) {
		case codeZero:
			mcause2.setMatchAsPath(value);
			break;
		case actionOne:
			mcause2.setMatchCommunity(value);
			break;
		case actionTwo:
			mcause.setInterfaceName(value);
			break;
		case actionThree:
			// Slot 2 is positive only when prefix-list matched and wrote 1 there. So "match ip
			// address prefix-list PL" puts 3 in slot 1 and calls setAddress("PL", true).
			mcause.setAddress(value, args.getInt(2) > 0);
			break;
		case actionFour:
			mcause.setNextHop(value, args.getInt(2) > 0);
			break;
		case actionFive:
			mcause.setRouteSource(value, args.getInt(2) > 0);
			break;
		case actionSix:
			mcause.setIpv6Address(value, args.getInt(2) > 0);
			break;
		case actionSeven:
			mcause.setIpv6NextHop(value, args.getInt(2) > 0);
			break;
		case actionEight:
			mcause.setIpv6RouteSource(value, args.getInt(2) > 0);
			break;
		case actionTen:
			mcause.setMetric(value);
			break;
		case actionEleven:
			mcause2.setMatchPolicyList(value);
			break;
		case actionTwelve:
			mcause.setRouteType(value);
			break;
		case actionThirteen:
			mcause2.setMatchTag(value);
			break;
		}
		return null;
	}

	private void defineKeywords() {
		// The lookahead is defined first. Each keyword then names it, or prefix-list, as next and
		// the previously defined keyword as its alternative. The top-level choices therefore chain
		// from as-path through community, interface, ip, ipv6, local-preference, metric,
		// policy-list and route-type to tag.
		this.resetToEmpty(MatchCommands.rootId);
		this.addLookahead(MatchCommands.matchListKeyword,
				MatchCommands.rootId, -1, 0, "", 0, "List names");
		// prefix-list is optional because its alternative is also the list node; its code goes
		// into slot 2, not slot 1.
		this.addLiteralRange(MatchCommands.prefixListKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.matchListKeyword, 2, MatchCommands.actionOne,
				"prefix-list", "Match prefix-list");
		// Alternative -1 ends the top-level chain of choices.
		this.addLiteralRange(MatchCommands.tagKeyword,
				MatchCommands.matchListKeyword, -1, 1,
				MatchCommands.actionThirteen, "tag",
				" Match tag of route");
		this.addLiteralRange(MatchCommands.routeTypeKeyword,
				MatchCommands.matchListKeyword, MatchCommands.tagKeyword, 1,
				MatchCommands.actionTwelve, "route-type",
				"Match route-type of route");
		this.addLiteralRange(MatchCommands.policyListKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.routeTypeKeyword, 1,
				MatchCommands.actionEleven, "policy-list",
				"Match IP policy list");
		this.addLiteralRange(MatchCommands.metricKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.policyListKeyword, 1, MatchCommands.actionTen,
				"metric", "Match metric of route");
		this.addLiteralRange(MatchCommands.localPreferenceKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.metricKeyword, 1, MatchCommands.actionNine,
				"local-preference", "Local preference for route");
		// The ipv6 sub-keywords are separate nodes from the ip ones, so they carry codes 6 to 8
		// instead of 3 to 5.
		this.addLiteralRange(MatchCommands.routeSourceKeyword,
				MatchCommands.prefixListKeyword, -1, 1,
				MatchCommands.actionEight, "route-source",
				"Match advertising source address of route");
		this.addLiteralRange(MatchCommands.nextHopKeyword,
				MatchCommands.prefixListKeyword,
				MatchCommands.routeSourceKeyword, 1, MatchCommands.actionSeven,
				"next-hop", "Match next-hop address of route");
		this.addLiteralRange(MatchCommands.ipv6AddressKeyword,
				MatchCommands.prefixListKeyword,
				MatchCommands.nextHopKeyword, 1, MatchCommands.actionSix,
				"address", "Match address of route or match packet");
		// ipv6 writes no code itself; the code comes from the sub-keyword it leads to, and its
		// alternative continues the top-level chain at local-preference.
		this.addLiteral(MatchCommands.ipv6Keyword,
				MatchCommands.ipv6AddressKeyword,
				MatchCommands.localPreferenceKeyword, "ipv6",
				"Match IPv6 address or next-hop or route-source");
		this.addLiteralRange(MatchCommands.ipRouteSourceKeyword,
				MatchCommands.prefixListKeyword, -1, 1,
				MatchCommands.actionFive, "route-source",
				"Match advertising source address of route");
		this.addLiteralRange(MatchCommands.ipNextHopKeyword,
				MatchCommands.prefixListKeyword,
				MatchCommands.ipRouteSourceKeyword, 1,
				MatchCommands.actionFour, "next-hop",
				"Match next-hop address of route");
		this.addLiteralRange(MatchCommands.ipAddressKeyword,
				MatchCommands.prefixListKeyword,
				MatchCommands.ipNextHopKeyword, 1, MatchCommands.actionThree,
				"address", "Match address of route or match packet");
		// ip's alternative is ipv6, which places both between interface and local-preference among
		// the choices.
		this.addLiteral(MatchCommands.ipKeyword,
				MatchCommands.ipAddressKeyword, MatchCommands.ipv6Keyword,
				"ip", "Match IP address or next-hop or route-source");
		this.addLiteralRange(MatchCommands.interfaceKeyword,
				MatchCommands.matchListKeyword, MatchCommands.ipKeyword, 1,
				MatchCommands.actionTwo, "interface",
				"Match first hop interface of route");
		this.addLiteralRange(MatchCommands.communityKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.interfaceKeyword, 1, MatchCommands.actionOne,
				"community", "Match BGP community list");
		this.addLiteralRange(MatchCommands.asPathKeyword,
				MatchCommands.matchListKeyword,
				MatchCommands.communityKeyword, 1, MatchCommands.codeZero,
				"as-path", "Match BGP AS path list");
		// "match" is the entry node, and every choice is reached from its successor, as-path,
		// through the alternative chain.
		this.addLiteral(MatchCommands.matchKeyword,
				MatchCommands.asPathKeyword, -1, "match",
				"Match values from routing table");
	}

}
