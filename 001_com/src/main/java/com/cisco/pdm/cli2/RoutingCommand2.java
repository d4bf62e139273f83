/*
 * Handles the RIP router subcommands distribute-list, default-information, version,
 * passive-interface, network and auto-summary, each registered as a secondary listener on the
 * router registry. The parse tree puts the subcommand in integer slot 1 (0 distribute-list, 1
 * auto-summary, 2 default-information, 3 version, 4 passive-interface, 5 network) and its operands
 * in other slots. execute switches on that value and updates the firewall's RipConfig. A
 * distribute-list also records a source protocol from integer slot 4 and may create the standard
 * access list it names.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.pdmdata.rip.RipDistributeListCollection;
import com.cisco.pdm.pdmdata.rip.RipDistributeList;
import com.cisco.pdm.pdmdata.rip.RipConfig;

public class RoutingCommand2 extends StateMachine {
	private RouterCommands registry;
	/**
	 * This counter numbers the parse nodes 0 to 21 in declaration order. KEYWORD_COUNT, 22, is the
	 * node count passed to resetToEmpty.
	 */
	static int nextId=0;
	public static final int DISTRIBUTE_LIST = nextId++;
	public static final int ACL_ID = nextId++;
	public static final int DIRECTION = nextId++;
	public static final int INTERFACE_TOKEN = nextId++;
	public static final int INTERFACE_NAME = nextId++;
	public static final int CONNECTED = nextId++;
	public static final int STATIC = nextId++;
	public static final int RIP = nextId++;
	public static final int OSPF = nextId++;
	public static final int OSPF_ID = nextId++;
	public static final int AUTO_SUMMARY = nextId++;
	public static final int DEFAULT_INFORMATION = nextId++;
	public static final int ORIGINATE = nextId++;
	public static final int ROUTE_MAP = nextId++;
	public static final int ROUTE_MAP_NAME = nextId++;
	public static final int VERSION = nextId++;
	public static final int VERSION_VALUE1 = nextId++;
	public static final int VERSION_VALUE2 = nextId++;
	public static final int NETWORK = nextId++;
	public static final int NETWORK_IP = nextId++;
	public static final int PASSIVE_INTERFACE = nextId++;
	public static final int INTERFACE_ARG = nextId++;
	public static final int KEYWORD_COUNT = nextId;
/**
 * These small constants serve both as the subcommand values stored in slot 1 and as slot indexes
 * in defineSyntax.
 */
private static final int KEYWORD_NONE = 0;
private static final int KEYWORD_ONE = 1;
private static final int KEYWORD_TWO = 2;
private static final int KEYWORD_THREE = 3;
private static final int KEYWORD_FOUR = 4;
private static final int KEYWORD_FIVE = 5;
private static final int ARG_ONE = 1;
private static final int ARG_TWO = 2;
private static final int ARG_THREE = 3;
private static final int ARG_FOUR = 4;
	
	public RoutingCommand2(RouterCommands fwRegistry) {
		registry = fwRegistry;
		defineSyntax();
		registerKeywords();
	}
	private void registerKeywords() {
		// Every keyword is registered to this same handler. execute tells them apart by slot 1,
		// not by the keyword string.
		String[] keywords = {"distribute-list", "default-information", "version", "passive-interface", "network",
				"auto-summary"};
		for(String keyword: keywords) {
			registry.addSecondaryListener(keyword, this);
		}
	}
	@Override
	public Object execute(CommandArgs args) {
		Firewall fw = args.getConfig();
		// getConfig is used without a null check, so these subcommands need a loaded device
		// configuration.
		RipConfig rip = fw.getRipConfig();
		switch(args.getInt(1)) {
		case KEYWORD_NONE: // distribute-list
		{
			String aclNumber ="";
			String direction ="";
			String rip2 = "";
			// String slot 2 is the interface name, slot 1 the direction and slot 0 the access-list
			// id, matching the addNot calls for INTERFACE_NAME, DIRECTION and ACL_ID.
			String interface_name = args.getString(2);
			String in = args.getString(1);
			String acl = args.getString(0);
			String protocol = null;
			RipDistributeListCollection ripDist = rip.getNetworks();
			// Integer slot 4 holds the protocol keyword: 1 connected, 2 rip, 3 ospf, 4 static. Any
			// other value leaves protocol empty.
			int dir = args.getInt(4);
			protocol = "";
			if (dir == 1){
                protocol = RipDistributeList.SOURCE_CONNECTED;
			}
			else if (dir == 2){
				protocol = RipDistributeList.SOURCE_RIP;
			}else if (dir ==4){
				protocol = RipDistributeList.SOURCE_STATIC;
			}else if (dir ==3 ){
				protocol = RipDistributeList.SOURCE_OSPF;
				// For "ospf 10", the process id from slot 5 is appended, giving SOURCE_OSPF
				// followed by " 10".
				protocol += " "+args.getInt(5);
			}
			ripDist.createDistributeList(interface_name, in, acl, protocol);
			
			// A named list that does not yet exist is created as a standard access list. An empty
			// id skips this step.
			if (!acl.equals("") && fw.getAccessListManager().findObject(acl)==null) {
				fw.getAccessListManager().createObject(acl, AccessListManager.TYPE_STANDARD);
			}
			break;
		}
		case KEYWORD_ONE: // auto-summary
			// Slot 0 equal to 0 turns auto-summary off; any other value turns it on.
			if (args.getInt(0)==0) {
				rip.setAutoSummary(false);
			} else {
				rip.setAutoSummary(true);
			}			
			break;
		case KEYWORD_TWO: // default-information
			rip.setDefaultInformation(true);
			String map = args.getString(1);
			// Slot 1 is null when no route-map name was given, and then the stored route map is
			// left untouched.
			if (map!=null) {
				rip.setRouteMap(map);
			}
			break;
		case KEYWORD_THREE: // version
			rip.setVersionSet(true);
			// Slots 3 and 4 hold the version numbers, each limited to 1 or 2 by the parser, and 0
			// counts as absent. "version 1 2" gives "1 2", "version 2" gives "2", and a 0 in slot
			// 3 leaves the version string unchanged.
			int one = args.getInt(3);
			int two = args.getInt(4);
			if (one!=0 && two!=0) {
				rip.setVersion("1 2");
			} else if (one!=0 && one==(new Integer("1")).intValue()) {
				rip.setVersion("1");
			} else if (one!=0 && one==(new Integer("2")).intValue()) {
				rip.setVersion("2");
			}				
			break;
		case KEYWORD_FOUR: // passive-interface
			String ifs = args.getString(2);
			// The word "default", in any letter case, sets the passive default instead of marking
			// a named interface.
			if (ifs.equalsIgnoreCase("default")) {
				rip.setPassiveDefault(true);
			} else {
				rip.setPassiveInterface(ifs,  true);
			}
			break;
		case KEYWORD_FIVE: // network
			String addr = args.getString(2);
			// Save the raw string.
			rip.getNetworkStrings().add(addr);
			break;
		}
		return null;
	}
	public void defineSyntax() {
		// Nodes are added from the leaves back to DISTRIBUTE_LIST. Each subcommand keyword writes
		// its value into slot 1, and the routing-process keywords write 1 to 4 into slot 4, which
		// execute reads as dir.
		resetToEmpty(KEYWORD_COUNT);
		addLiteralRange(AUTO_SUMMARY, KEYWORD_COUNT, -1, KEYWORD_ONE, 1, "auto-summary", "auto keyword");
		addNot(INTERFACE_ARG, KEYWORD_COUNT, -1, 2, "interface");
		addLiteralRange(PASSIVE_INTERFACE, INTERFACE_ARG, AUTO_SUMMARY, KEYWORD_ONE, ARG_FOUR, "passive-interface", "version keyword");
		addNot(NETWORK_IP, KEYWORD_COUNT, -1, 2, "network ip");
		addLiteralRange(NETWORK, NETWORK_IP, PASSIVE_INTERFACE, KEYWORD_ONE, KEYWORD_FIVE, "network", "version keyword");
		// Both version values are ranges from 1 to 2, stored in integer slots 4 and 3.
		addRange(VERSION_VALUE2, KEYWORD_COUNT, KEYWORD_COUNT, ARG_FOUR, 1, 2, "version value 2");
		addRange(VERSION_VALUE1, VERSION_VALUE2, -1, ARG_THREE, 1, 2, "version value 1 ");
		addLiteralRange(VERSION, VERSION_VALUE1, NETWORK, KEYWORD_ONE, ARG_THREE, "version", "version keyword");
		addNot(ROUTE_MAP_NAME, KEYWORD_COUNT, KEYWORD_COUNT, KEYWORD_ONE, "route map name");
		addLiteral(ROUTE_MAP, ROUTE_MAP_NAME, KEYWORD_COUNT, "route-map", "route");
		addLiteral(ORIGINATE, ROUTE_MAP, -1, "originate", "originate");
		addLiteralRange(DEFAULT_INFORMATION, ORIGINATE, VERSION, KEYWORD_ONE, KEYWORD_TWO, "default-information", "default");
		addNot(INTERFACE_NAME, KEYWORD_COUNT, KEYWORD_COUNT, 2, "interface name");
		// OSPF process ids are limited to 1 through 65535 and stored in integer slot 5.
		addRange(OSPF_ID, INTERFACE_NAME,-1, KEYWORD_FIVE, 1, 65535, "OSPF ID");
		addLiteralRange(OSPF, OSPF_ID,	INTERFACE_NAME, 4, KEYWORD_THREE,"ospf", "routing process");
		addLiteralRange(RIP, INTERFACE_NAME, OSPF, 4, KEYWORD_TWO,"rip", "routing process");
		addLiteralRange(STATIC, INTERFACE_NAME,  RIP, 4, KEYWORD_FOUR,"static", "routing process");
		addLiteralRange(CONNECTED, INTERFACE_NAME, STATIC, 4, KEYWORD_ONE,"connected", "routing process");
		addLiteral(INTERFACE_TOKEN, INTERFACE_NAME, CONNECTED, "interface", "interface");
		addNot(DIRECTION, INTERFACE_TOKEN, -1, 1, "direction");
		addNot(ACL_ID, DIRECTION, -1, 0, "acl id");
		addLiteralRange(DISTRIBUTE_LIST, ACL_ID, DEFAULT_INFORMATION, KEYWORD_ONE, KEYWORD_NONE, "distribute-list", "network for an area");
		}
}
