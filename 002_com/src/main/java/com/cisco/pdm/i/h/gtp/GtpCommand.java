/*
 * Turns parsed GTP inspect sub-commands into settings on the inspect map held by the registry. The
 * constructor builds a keyword tree with defineCommands and then registers this object under ten
 * gtp keywords, so a parsed line fills numbered argument slots and reaches execute. execute reads
 * int slot 1 to pick the sub-command, reads further slots for its values and writes them to the
 * GtpInspectMap. Node ids, slot numbers and the values stored in slot 1 are static constants, and
 * the tree and execute must agree on all three.
 */
package com.cisco.pdm.i.h.gtp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.pdmdata.gtp.inspect.PlmnId;
import com.cisco.pdm.cli.commands.InspectParser;
import com.cisco.pdm.pdmdata.TimeValue;

public class GtpCommand extends StateMachine {
	/**
	 * Parser that owns the current inspect map; execute fetches the map from it on every call
	 * rather than keeping its own copy.
	 */
	private InspectParser registry;
	
	/**
	 * defineCommands runs before registration, so each keyword handed to the registry points at an
	 * object whose tree is already built.
	 */
	public GtpCommand(InspectParser registry) {
		this.registry = registry;
		defineCommands();
		registerGtpKeywords();
	}
	
	/**
	 * The same object is registered for every keyword; the anti-spoofing, cellid and drop forms
	 * arrive through these entries and are told apart in execute by the value in slot 1.
	 */
	private void registerGtpKeywords() {
		this.registry.registerInspectCommand("gtp", "mcc", this);
		this.registry.registerInspectCommand("gtp", "permit-errors", this);
		this.registry.registerInspectCommand("gtp", "permit-response", this);
		this.registry.registerInspectCommand("gtp", "timeout", this);
		this.registry.registerInspectCommand("gtp", "request-queue", this);
		this.registry.registerInspectCommand("gtp", "tunnel-limit", this);
		this.registry.registerInspectCommand("gtp", "anti-replay", this);
		this.registry.registerInspectCommand("gtp", "gtp-u-header-check", this);
		this.registry.registerInspectCommand("gtp", "location-logging", this);
		this.registry.registerInspectCommand("gtp", "drop", this);
		
	}
	
	@Override
	public Object execute(CommandArgs args) {
		
		// The cast assumes the registry currently holds a GTP map; any other map type throws
		// ClassCastException here before any slot is read.
		GtpInspectMap gtpMap = (GtpInspectMap) this.registry.getInspectMap();
		// Slot 1 holds the value stored by the leading keyword in defineCommands, e.g.
		// tunnel-limit stores 6 and drop stores 12.
		int argType = args.getInt(TYPE_ARG_INDEX);
		switch (argType) {
		// Plain mcc/mnc pair, added as an IMSI prefix filter without the drop flag; string slots 2
		// and 3 come from the country-code and network-code nodes.
		case TYPE_ONE: // mcc
			String countryCode = args.getString(COUNTRY_CODE_ARG);
			String networkCode = args.getString(NETWORK_CODE_ARG);
			PlmnId mccMnc = 
				new PlmnId(countryCode, networkCode);
			gtpMap.addImsiPrefixFilter(mccMnc);
			break;
		
		case TYPE_TWO: // permit-errors
			gtpMap.setPermitErrors(true);
			break;
			
		case SUB_TYPE_THREE: // permit-response
			// String slots 1 and 2 are filled by the to-object-group and from-object-group value
			// nodes; they are read apart from int slot 1, which holds the type.
			String toObjectGroup = args.getString(1);
			String fromObjectGroup = args.getString(2);
			ObjectGroupPair objectGroups = 
				new ObjectGroupPair
				(toObjectGroup, fromObjectGroup);
			gtpMap.addPermitParameter(objectGroups);
			break;
			
		case SUB_TYPE_FOUR: // timeout
			// The time node starts at slot 7, so hours, minutes and seconds come from slots 7, 8
			// and 9.
			int hours = args.getInt(TIMEOUT_ARG_1);
			int minutes = args.getInt(TIMEOUT_ARG_2);
			int seconds = args.getInt(TIMEOUT_ARG_3);
			
			TimeValue addTimeout;
			
			// An all-zero time such as 0:0:0 maps to the shared TimeValue.ZERO; any other
			// combination, such as 0:30:0, builds a new TimeValue.
			if (hours == 0 && minutes == 0 && seconds == 0) {
				addTimeout = TimeValue.ZERO;
			} else {
				addTimeout = 
					new TimeValue(hours, minutes, seconds);
			}
			
			// "gsn" and "endpoint" set the same timeout
			if (args.getInt(TIMEOUT_TYPE_ARG) == 0 ||
					args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_SIX) {
				// Slot 6 holds 0 after gsn and 6 after endpoint; pdp-context, request, signaling,
				// tunnel and t3-response store 1 to 5 and pick the branches below, and a value
				// outside 0 to 6 sets no timeout.
				gtpMap.setEndPointEnforceTimeout
				(addTimeout);
			} else if (args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_ONE) {
				gtpMap.setPdpContextEnforceTimeout(addTimeout);
				
			} else if (args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_TWO) {
				gtpMap.setRequestEnforceTimeout(addTimeout);
				
			} else if (args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_THREE) {
				gtpMap.setSignalingEnforceTimeout(addTimeout);
				
			} else if (args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_FOUR) {
				gtpMap.setTunnelEnforceTimeout(addTimeout);
			
			} else if (args.getInt(TIMEOUT_TYPE_ARG) == SUB_TYPE_FIVE) {
				gtpMap.setT3ResponseEnforceTimeout(addTimeout);
			} 
		
			break;
			
		case SUB_TYPE_FIVE: // request-queue
			// Long slot 4 comes from the request-queue value node, which accepts 1 to 9999999.
			long requestQueue = args.getLong(REQUEST_QUEUE_ARG);
			gtpMap.setMaximumNumberOfRequests(requestQueue);
			break;
		
		case SUB_TYPE_SIX: // tunnel-limit
			// Long slot 5 comes from the tunnel-limit value node, with the same 1 to 9999999
			// range.
			long tunnelNumber = args.getLong(TUNNEL_LIMIT_ARG);
			gtpMap.setMaximumNumberOfTunnels(tunnelNumber);
			break;
		
		case SUB_TYPE_SEVEN: // anti-replay
			// Anti-replay is switched on, then the window is taken from int slot 10, which its
			// node limits to 0 to 1024.
			gtpMap.setAntiReplay(true);
			int slidingWindow = args.getInt(ANTI_REPLAY_ARG);
			gtpMap.setAntiReplayWindow(slidingWindow);
			break;
			
		case SUB_TYPE_EIGHT: // gtp-u-header-check
			gtpMap.setGtpUHeaderCheck(true);
			break;
			
		case SUB_TYPE_NINE: // gtp-u-header-check anti-spoofing
			if (args.getInt(TYPE_ARG_INDEX) == SUB_TYPE_NINE) {
				gtpMap.setGtpUHeaderCheck(true);
				gtpMap.setAntiSpoofing(true);
				
			// SIX_TYPE is slot 6; the bypass keyword stores DHCP_BYPASS_VALUE (11) there and the
			// drop keyword stores DHCP_DROP_VALUE (12).
			if (args.getInt(SIX_TYPE) == DHCP_BYPASS_VALUE) {
				gtpMap.setAntiSpoofing(true);	
				gtpMap.setAntiSpoofingInterface
				("gtpv2-dhcp-bypass");
				
			} else if (args.getInt(SIX_TYPE) == DHCP_DROP_VALUE) {
				gtpMap.setAntiSpoofingInterface
				("gtpv2-dhcp-drop");
				gtpMap.setAntiSpoofing(true);
				
			} else {	
				// With neither DHCP keyword the interface is set to an empty string while
				// anti-spoofing stays on.
				gtpMap.setAntiSpoofingInterface("");
			}
			} else {
				gtpMap.setAntiSpoofing(false);
			}
			
			break;
			
		case SUB_TYPE_TEN: // location-logging
			gtpMap.setLocationLogging(true);
			break;
			
		case SUB_TYPE_ELEVEN: // location-logging cellid
			// cellid sets location logging as well, so both flags end up true from this one value.
			gtpMap.setLocationLogging(true);
			gtpMap.setLocationLoggingCellId(true);
			break;
			
		case SUB_TYPE_TWELVE: // drop mcc ... mnc ...
			// Same country and network slots as plain mcc; the third constructor argument marks
			// the PlmnId as a drop entry.
			String countryCode1 = args.getString(COUNTRY_CODE_ARG);
			String networkCode1 = args.getString(NETWORK_CODE_ARG);
			boolean drop = true;
			PlmnId mccMnc1 = 
				new PlmnId(countryCode1, networkCode1, drop);
			gtpMap.addImsiPrefixFilter(mccMnc1);
			break;
			
		default: 
			// Unknown types return a message string instead of throwing; every handled type falls
			// through to return null.
			return "Type " + argType + " not found.";
			
		}
		
		return null;
	}
	/**
	 * Hands out consecutive node ids 0 to 37 during static initialization; it must stay above the
	 * constants because static fields are initialized in text order.
	 */
	static private int idCounter = 0;
	/**
	 * ROOT takes idCounter without incrementing, so it is 38, one past the last node id.
	 */
	private static final int
		MCC_ACTION = idCounter++,
		COUNTRY_CODE_VALUE = idCounter++,
		MNC_KEYWORD = idCounter++,
		NETWORK_CODE_VALUE = idCounter++,
		PERMIT_ERRORS_KEYWORD = idCounter++,
		PERMIT_RESPONSE_KEYWORD = idCounter++,
		TO_OBJECT_GROUP_KEYWORD = idCounter++,
		TO_OBJECT_GROUP_VALUE = idCounter++,
		FROM_OBJECT_GROUP_KEYWORD = idCounter++,
		FROM_OBJECT_GROUP_VALUE = idCounter++,
		TIMEOUT_KEYWORD = idCounter++,
		GSN_KEYWORD = idCounter++,
		ENDPOINT_KEYWORD = idCounter++,
		PDP_CONTEXT_KEYWORD = idCounter++,
		REQUEST_KEYWORD = idCounter++,
		SIGNALING_KEYWORD = idCounter++,
		TUNNEL_KEYWORD = idCounter++,
		T3_RESPONSE_KEYWORD = idCounter++,
		TIMEOUT_VALUE = idCounter++,
		REQUEST_QUEUE_KEYWORD = idCounter++,
		REQUEST_QUEUE_VALUE = idCounter++,
		TUNNEL_LIMIT_KEYWORD = idCounter++,
		TUNNEL_LIMIT_VALUE = idCounter++,
		ANTI_REPLAY_KEYWORD = idCounter++,
		ANTI_REPLAY_VALUE = idCounter++,
		GTP_U_HEADER_CHECK_KEYWORD = idCounter++,
		ANTI_SPOOFING_KEYWORD = idCounter++,
		DHCP_BYPASS_KEYWORD = idCounter++,
		DHCP_DROP_KEYWORD = idCounter++,
		GTP_U_HEADER_CHECK_GROUP = idCounter++,
		ANTI_SPOOFING_GROUP = idCounter++,
		DHCP_BYPASS_GROUP = idCounter++, 
		DHCP_DROP_GROUP = idCounter++,
		LOCATION_LOGGING_KEYWORD = idCounter++,
		LOCATION_LOGGING_GROUP = idCounter++,
		CELLID_KEYWORD = idCounter++,
		DROP_KEYWORD = idCounter++,
		MCC_KEYWORD = idCounter++,
		ROOT = idCounter;
		
	/**
	 * Slots start at 1: type 1, country 2, network 3, request-queue 4, tunnel-limit 5, timeout
	 * type 6, time 7 to 9, anti-replay 10. SIX_TYPE is fixed at 6 without advancing the counter,
	 * so DHCP_BYPASS_VALUE and DHCP_DROP_VALUE become 11 and 12, and these two are values stored
	 * in slot 6 rather than slot numbers.
	 */
	static private int argCounter = 1;
	private static final int
		TYPE_ARG_INDEX = argCounter++,
		COUNTRY_CODE_ARG = argCounter++,
		NETWORK_CODE_ARG = argCounter++,
		REQUEST_QUEUE_ARG = argCounter++,
		TUNNEL_LIMIT_ARG = argCounter++,
		TIMEOUT_TYPE_ARG = argCounter++,
		TIMEOUT_ARG_1 = argCounter++,
		TIMEOUT_ARG_2 = argCounter++,
		TIMEOUT_ARG_3 = argCounter++,
		ANTI_REPLAY_ARG = argCounter++,
		SIX_TYPE = 6,
		DHCP_BYPASS_VALUE = argCounter++,
		DHCP_DROP_VALUE = argCounter++;
		
	/**
	 * Literal initializers make these constant expressions, which the switch needs for its case
	 * labels; TYPE_ONE and SUB_TYPE_ONE share 1, but only TYPE_ONE is a case label.
	 */
	private static final int
		TYPE_ONE = 1,
		TYPE_TWO = 2,
		SUB_TYPE_ONE = 1,
		SUB_TYPE_TWO = 2,
		SUB_TYPE_THREE = 3,
		SUB_TYPE_FOUR = 4,
		SUB_TYPE_FIVE = 5,
		SUB_TYPE_SIX = 6,
		SUB_TYPE_SEVEN = 7,
		SUB_TYPE_EIGHT = 8,
		SUB_TYPE_NINE = 9,
		SUB_TYPE_TEN = 10,
		SUB_TYPE_ELEVEN = 11,
		SUB_TYPE_TWELVE = 12,
		VALUE_ZERO = 0,
		VALUE_ONE_ALT = 1,
		VALUE_TWO_ALT = 2,
		VALUE_THREE_ALT = 3,
		VALUE_FOUR_ALT = 4,
		VALUE_FIVE_ALT = 5,
		VALUE_SIX_ALT = 6;
		
	/**
	 * Builds the tree bottom-up: each node is created after the node it leads to, e.g.
	 * TIMEOUT_VALUE before the timeout-type keywords and those before timeout.
	 */
	public void defineCommands() {
		this.createNodes(ROOT);

		// Anti-spoofing leads to the bypass keyword, whose third argument names the drop keyword;
		// both DHCP keywords store their value in slot 6 rather than slot 1.
		this.addGroupNode(DHCP_DROP_GROUP, ROOT, -1);
		this.addValueKeywordNode(DHCP_DROP_KEYWORD, DHCP_DROP_GROUP,
				ANTI_SPOOFING_GROUP, 6, DHCP_DROP_VALUE,
				"gtpv2-dhcp-drop", "keyword gtpv2-dhcp-drop");
		
		this.addGroupNode(DHCP_BYPASS_GROUP, ROOT, -1);
		this.addValueKeywordNode(DHCP_BYPASS_KEYWORD, DHCP_BYPASS_GROUP,
				DHCP_DROP_KEYWORD, 6, DHCP_BYPASS_VALUE,
				"gtpv2-dhcp-bypass", "keyword gtpv2-dhcp-bypass");

		this.addGroupNode(ANTI_SPOOFING_GROUP, ROOT, -1);
		this.addValueKeywordNode(ANTI_SPOOFING_KEYWORD, DHCP_BYPASS_KEYWORD,
				-1, TYPE_ARG_INDEX, SUB_TYPE_NINE,
				"anti-spoofing", "keyword anti-spoofing");

		
		// The header-check group lists ANTI_SPOOFING_KEYWORD; header-check stores 8 and
		// anti-spoofing 9 in slot 1, the values execute switches on.
		this.addGroupNode(GTP_U_HEADER_CHECK_GROUP, ROOT, ANTI_SPOOFING_KEYWORD);
		this.addValueKeywordNode(GTP_U_HEADER_CHECK_KEYWORD, GTP_U_HEADER_CHECK_GROUP,
				-1, TYPE_ARG_INDEX, SUB_TYPE_EIGHT, 
				"gtp-u-header-check", "keyword gtp-u-header-check");
		
		
		// cellid is created before the location-logging group that lists it, and it stores 11 in
		// slot 1 where location-logging stores 10.
		this.addValueKeywordNode(CELLID_KEYWORD, ROOT, -1, TYPE_ARG_INDEX, 
				SUB_TYPE_ELEVEN, "cellid", "keyword location-loggin");
		this.addGroupNode(LOCATION_LOGGING_GROUP, ROOT, CELLID_KEYWORD);
		this.addValueKeywordNode(LOCATION_LOGGING_KEYWORD, LOCATION_LOGGING_GROUP,
				GTP_U_HEADER_CHECK_KEYWORD, TYPE_ARG_INDEX, 
				SUB_TYPE_TEN, "location-logging", 
				"keyword location-logging");


		// Anti-replay window from 0 to 1024 into int slot 10.
		this.addIntNode(ANTI_REPLAY_VALUE, ROOT, -1, ANTI_REPLAY_ARG, 0, 1024,
				"anti-replay value");		
		this.addValueKeywordNode(ANTI_REPLAY_KEYWORD, ANTI_REPLAY_VALUE,
				LOCATION_LOGGING_KEYWORD, TYPE_ARG_INDEX, 
				SUB_TYPE_SEVEN, "anti-replay", "keyword anti-replay");
		
		
		// Tunnel-limit and request-queue values are longs from 1 to 9999999, written to slots 5
		// and 4.
		this.addLongNode(TUNNEL_LIMIT_VALUE, ROOT, -1, TUNNEL_LIMIT_ARG, 1L, 9999999L, 
				"tunnel-limit value");
		this.addValueKeywordNode(TUNNEL_LIMIT_KEYWORD, 
				TUNNEL_LIMIT_VALUE, ANTI_REPLAY_KEYWORD, TYPE_ARG_INDEX, 
				SUB_TYPE_SIX, "tunnel-limit", "keyword tunnel-limit");
		
		
		this.addLongNode(REQUEST_QUEUE_VALUE, ROOT, -1, REQUEST_QUEUE_ARG, 1L, 9999999L, 
				"requst-queue value");
		this.addValueKeywordNode(REQUEST_QUEUE_KEYWORD, 
				REQUEST_QUEUE_VALUE, TUNNEL_LIMIT_KEYWORD, TYPE_ARG_INDEX, 
				SUB_TYPE_FIVE, "request-queue", 
				"keyword request-queue");
		
		
		// The time node fills slots from 7 on; the seven keywords after it store 0 to 6 in slot 6
		// to name the timeout, with gsn storing 0.
		this.addTimeNode(TIMEOUT_VALUE, ROOT, -1, TIMEOUT_ARG_1, "timeout value");
		this.addValueKeywordNode(T3_RESPONSE_KEYWORD, TIMEOUT_VALUE,
				-1, TIMEOUT_TYPE_ARG, SUB_TYPE_FIVE, "t3-response", 
				"keyword t3-response");
		
		this.addValueKeywordNode(TUNNEL_KEYWORD, TIMEOUT_VALUE,
				T3_RESPONSE_KEYWORD, TIMEOUT_TYPE_ARG, SUB_TYPE_FOUR, "tunnel", 
				"keyword tunnel");
		
		this.addValueKeywordNode(SIGNALING_KEYWORD, TIMEOUT_VALUE,
				TUNNEL_KEYWORD, TIMEOUT_TYPE_ARG, SUB_TYPE_THREE, "signaling", 
				"keyword signaling");

		this.addValueKeywordNode(REQUEST_KEYWORD, TIMEOUT_VALUE,
				SIGNALING_KEYWORD, TIMEOUT_TYPE_ARG, SUB_TYPE_TWO, "request", 
				"keyword request");

		this.addValueKeywordNode(PDP_CONTEXT_KEYWORD, TIMEOUT_VALUE,
				REQUEST_KEYWORD, TIMEOUT_TYPE_ARG, SUB_TYPE_ONE, "pdp-context", 
				"keyword pdp-context");
		
		this.addValueKeywordNode(ENDPOINT_KEYWORD, TIMEOUT_VALUE,
				PDP_CONTEXT_KEYWORD, TIMEOUT_TYPE_ARG, SUB_TYPE_SIX, "endpoint", 
				"keyword endpoint");
		
		this.addValueKeywordNode(GSN_KEYWORD, TIMEOUT_VALUE,
				ENDPOINT_KEYWORD, TIMEOUT_TYPE_ARG, VALUE_ZERO, "gsn", 
				"keyword gsn");
		
		// timeout stores 4 in slot 1 and leads to gsn, the head of the timeout-type keywords.
		this.addValueKeywordNode(TIMEOUT_KEYWORD, GSN_KEYWORD,
				REQUEST_QUEUE_KEYWORD, TYPE_ARG_INDEX, SUB_TYPE_FOUR, 
				"timeout", "keyword timeout");
		// String slots 2 and 1 hold the from and to object groups; these literal indexes match the
		// getString(1) and getString(2) calls in execute.
		this.addStringNode(FROM_OBJECT_GROUP_VALUE, ROOT, 
				-1, 2, "from-object-group value");
		
		this.addKeywordNode(FROM_OBJECT_GROUP_KEYWORD, FROM_OBJECT_GROUP_VALUE, 
				-1, "from-object-group", 
				"keyword from-object-group");

		this.addStringNode(TO_OBJECT_GROUP_VALUE, FROM_OBJECT_GROUP_KEYWORD, -1, 1,
				"to-object-group value");
		this.addKeywordNode(TO_OBJECT_GROUP_KEYWORD, TO_OBJECT_GROUP_VALUE, -1,
				"to-object-group", "keyword to-object-group");

		this.addValueKeywordNode(PERMIT_RESPONSE_KEYWORD, TO_OBJECT_GROUP_KEYWORD,
				TIMEOUT_KEYWORD, TYPE_ARG_INDEX, SUB_TYPE_THREE, 
				"permit-response", "keyword permit-response");
		
		// For drop mcc <code> mnc <code>, drop leads through the mcc, country, mnc and network
		// nodes and stores 12 in slot 1.
		this.addStringNode(NETWORK_CODE_VALUE, ROOT, -1, 
				NETWORK_CODE_ARG, "network code value");
		this.addKeywordNode(MNC_KEYWORD, NETWORK_CODE_VALUE,
				-1, "mnc", "keyword mnc");
		this.addStringNode(COUNTRY_CODE_VALUE, MNC_KEYWORD, -1, 
				COUNTRY_CODE_ARG, "country code value");
		this.addKeywordNode(MCC_KEYWORD, COUNTRY_CODE_VALUE,
				-1, "mcc", "keyword mcc");
		this.addValueKeywordNode(DROP_KEYWORD, MCC_KEYWORD,
				PERMIT_RESPONSE_KEYWORD, TYPE_ARG_INDEX, SUB_TYPE_TWELVE, 
				"drop", "keyword drop");
		// Top-level keywords chain through their third argument: mcc, permit-errors, drop,
		// permit-response, timeout, request-queue, tunnel-limit, anti-replay, location-logging,
		// gtp-u-header-check, ending with -1.
		this.addValueKeywordNode(PERMIT_ERRORS_KEYWORD, ROOT,
				DROP_KEYWORD, TYPE_ARG_INDEX, TYPE_TWO, 
				"permit-errors", "keyword permit-errors");
		
		
		// Defines the network, mnc and country nodes again under the same ids and slots, then the
		// plain mcc keyword, which stores 1 in slot 1 and heads the chain.
		this.addStringNode(NETWORK_CODE_VALUE,ROOT,
				-1,NETWORK_CODE_ARG,"network code value");
		this.addKeywordNode(MNC_KEYWORD,NETWORK_CODE_VALUE,
				-1,"mnc","keyword mnc");
		this.addStringNode(COUNTRY_CODE_VALUE,MNC_KEYWORD,
				-1,COUNTRY_CODE_ARG,"country code value");
		this.addValueKeywordNode(MCC_ACTION,COUNTRY_CODE_VALUE,
				PERMIT_ERRORS_KEYWORD, TYPE_ARG_INDEX, 
				TYPE_ONE,"mcc","keyword mcc");
	}
}
