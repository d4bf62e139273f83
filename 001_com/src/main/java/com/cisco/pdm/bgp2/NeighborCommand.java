/*
 * Parses the "neighbor <address> ..." subcommands for the active address family and records each
 * one on a BGP neighbor entry. execute looks the neighbor up by address in the family's neighbor
 * set and creates it when absent. It passes the neighbor to addNeighbor, then dispatches on the
 * code the chosen keyword wrote into slot 2. Most codes set one or a few fields and return. Only
 * advertise-map leaves the switch, going on to build a conditional advertisement from its map
 * names and the exist or non-exist choice. The constructor builds the keyword graph once, before
 * binding the handler to its context.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.bgp.ConditionalAdvertise;
import com.cisco.pdm.pdmdata.bgp.NeighborSet;

public class NeighborCommand extends StateMachine {
	
	private static int idCounter = 0;
	
	private static final int neighbor = idCounter++;
	private static final int neighborAddress = idCounter++;
	private static final int ipv6NeighborAddress = idCounter++;
	private static final int remoteAs = idCounter++;
	private static final int remoteAsNumber = idCounter++;
	private static final int localAs = idCounter++;
	private static final int localAsNumber = idCounter++;
	private static final int noPrepend = idCounter++;
	private static final int replaceAs = idCounter++;
	private static final int dualAs = idCounter++;
	private static final int ttlSecurity = idCounter++;
	private static final int ttlHops = idCounter++;
	private static final int maxHopsNumber = idCounter++;
	private static final int description = idCounter++;
	private static final int descriptionText = idCounter++;
	private static final int shutdown = idCounter++;
	private static final int ebgpMultihop = idCounter++;
	private static final int maxHopCount = idCounter++;
	private static final int transport = idCounter++;
	private static final int pathMtuDiscovery = idCounter++;
	private static final int pathMtuDisable = idCounter++;
	private static final int connectionMode = idCounter++;
	private static final int activeMode = idCounter++;
	private static final int passiveMode = idCounter++;
	private static final int disableConnectedCheck = idCounter++;
	private static final int password = idCounter++;
	private static final int passwordEncryption = idCounter++;
	private static final int version = idCounter++;
	private static final int versionNumber = idCounter++;
	private static final int timers = idCounter++;
	private static final int timersValues = idCounter++;
	private static final int activate = idCounter++;
	private static final int sendCommunity = idCounter++;
	private static final int nextHopSelf = idCounter++;
	private static final int defaultOriginate = idCounter++;
	private static final int defaultOriginateRouteMap = idCounter++;
	private static final int routeMapName = idCounter++;
	private static final int removePrivateAs = idCounter++;
	private static final int weight = idCounter++;
	private static final int defaultWeight = idCounter++;
	private static final int advertisementInterval = idCounter++;
	private static final int advertisementIntervalTime = idCounter++;
	private static final int distributeList = idCounter++;
	private static final int distributeListName = idCounter++;
	private static final int distributeListFilter = idCounter++;
	private static final int neighborRouteMap = idCounter++;
	private static final int routeMapNameValue = idCounter++;
	private static final int applyMap = idCounter++;
	private static final int maximumPrefix = idCounter++;
	private static final int maximumPrefixNumber = idCounter++;
	private static final int prefixLimitThreshold = idCounter++;
	private static final int restart = idCounter++;
	private static final int restartInterval = idCounter++;
	private static final int warningOnly = idCounter++;
	private static final int filterList = idCounter++;
	private static final int asPathAccessList = idCounter++;	
	private static final int applyMapRouteMap = idCounter++;
	private static final int prefixList = idCounter++;
	private static final int prefixListName = idCounter++;
	private static final int prefixFilter = idCounter++;
	private static final int haMode = idCounter++;
	private static final int gracefulRestart = idCounter++;
	private static final int gracefulRestartDisable = idCounter++;
	private static final int advertiseMap = idCounter++;
	private static final int advertiseMapName = idCounter++;
	private static final int existMap = idCounter++;
	private static final int existMapName = idCounter++;
	private static final int nonExistMap = idCounter++;
	private static final int nonExistMapName = idCounter++;
	/**
	 * root is declared last, so it gets the highest id from the shared counter.
	 */
	private static final int root = idCounter++;

	private final AddressFamilyCommand context;

	/**
	 * These are slot indices read in execute. Slot 1 carries names and free text, slot 2 the
	 * subcommand code, and slots 3 to 5 sub-option codes. Slot 6 holds most numbers, while slots 7
	 * and 8 hold the prefix threshold and the restart interval.
	 */
	private static final int argOne = 1;
	private static final int argTwo = 2;
	private static final int argThree = 3;
	private static final int argFour = 4;
	private static final int argFive = 5;
	private static final int argSix = 6;
	private static final int argSeven = 7;
	private static final int argEight = 8;

	/**
	 * These are slot numbers 1 to 3, passed as the fourth argument of nodes in
	 * defineNeighborCommands.
	 */
	private static final int levelOne = 1;
	private static final int levelTwo = 2;
	private static final int levelThree = 3;

	/**
	 * Each code is written into a slot by one keyword node and compared in execute. Every constant
	 * equals its own number. This is why the local-as sub-options can be checked against the plain
	 * literals 3, 4 and 5.
	 */
	private static final int code1 = 1;
	private static final int code2 = 2;
	private static final int code3 = 3;
	private static final int code4 = 4;
	private static final int code5 = 5;
	private static final int code6 = 6;
	private static final int code7 = 7;
	private static final int code8 = 8;
	private static final int code9 = 9;
	private static final int code10 = 10;
	private static final int code11 = 11;
	private static final int code12 = 12;
	private static final int code13 = 13;
	private static final int code14 = 14;
	private static final int code15 = 15;
	private static final int code16 = 16;
	private static final int code17 = 17;
	private static final int code18 = 18;
	private static final int code19 = 19;
	private static final int code20 = 20;
	private static final int code21 = 21;
	private static final int code22 = 22;
	private static final int code23 = 23;
	private static final int code24 = 24;
	private static final int code25 = 25;
	private static final int code26 = 26;
	private static final int code27 = 27;
	private static final int code28 = 28;
	private static final int code29 = 29;
	private static final int code30 = 30;
	private static final int code31 = 31;
	private static final int code32 = 32;
	private static final int code33 = 33;
	private static final int code34 = 34;
	private static final int code35 = 35;
	private static final int code36 = 36;
	private static final int code37 = 37;
	private static final int code38 = 38;
	private static final int code39 = 39;
	private static final int code40 = 40;

	public NeighborCommand(AddressFamilyCommand context) {
		this.context = context;
		defineNeighborCommands();
		context.bindHandler("neighbor", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// Both address nodes store into slot 1, and the string form of that object is the key into
		// the neighbor set.
		String neighborName = args.getObject(argOne).toString();
		int option = args.getInt(argTwo);
		NeighborSet neighborSet = context.getActiveTable().getNetworks();
		BgpNeighbor bgpNeighbor = neighborSet.get(neighborName);
		// A missing neighbor is created with only its address set. addNeighbor is called in both
		// cases before the dispatch, so even a code with no case leaves the neighbor passed to the
		// set.
		if (bgpNeighbor == null) {
			bgpNeighbor = new BgpNeighbor();
			bgpNeighbor.setAddress(neighborName);
		}
		neighborSet.addNeighbor(bgpNeighbor);
		switch (option) {
		case code1:
			// The remote AS is kept as text from slot 3, so no numeric check happens here.
			bgpNeighbor.setRemoteAs(args.getString(argThree));
			return null;
		case code2:
			// Each local-as sub-option flag is true only when its slot holds its own code, for
			// example slot 4 equal to 4 for replace-as. Any other value makes the flag false.
			bgpNeighbor.setLocalAsEnabled(true);
			bgpNeighbor.setLocalAsNumber(args.getString(argThree));
			bgpNeighbor.setLocalAsNoPrepend(args.getInt(3) == 3);
			bgpNeighbor.setLocalAsReplaceAs(args.getInt(4) == 4);
			bgpNeighbor.setLocalAsDualAs(args.getInt(5) == 5);
			return null;
		case code6:
			bgpNeighbor.setTtlSecurity(true);
			// Numbers from slot 6 are stored as decimal text, so a hop count of 2 becomes "2".
			bgpNeighbor.setTtlSecurityHops(args.getInt(argSix) + "");
			return null;
		case code7:
			bgpNeighbor.setDescription(args.getString(argOne));
			return null;
		case code8:
			bgpNeighbor.setShutdown(true);
			return null;
		case code9:
			bgpNeighbor.setEbgpMultihopEnabled(true);
			bgpNeighbor.setEbgpMultihopCount(args.getInt(argSix) + "");
			return null;
		case code10:
			// path-mtu-discovery turns discovery on, and a following disable (code12 in slot 4)
			// turns it back off. connection-mode sets "Active" or "Passive" from slot 4, and
			// leaves the mode unchanged when slot 4 holds neither code.
			if ((args.getInt(argThree) == code11)) {
				bgpNeighbor.setTransportPathMtuDiscovery(true);
				if (args.getInt(argFour) == code12) {
					bgpNeighbor.setTransportPathMtuDiscovery(false);
				}
			} else if (args.getInt(argThree) == code13) {
				if (args.getInt(argFour) == code14) {
					bgpNeighbor.setTransportConnectionMode("Active");
				} else if (args.getInt(argFour) == code15) {
					bgpNeighbor.setTransportConnectionMode("Passive");
				}

			}
			return null;
		case code16:
			bgpNeighbor.setDisableConnectedCheck(true);
			return null;
		case code17:
			bgpNeighbor.setPasswordEnabled(true);
			String value = args.getString(argOne);
			// The split is on single spaces. "7 secret" gives ["7", "secret"], so type "7" is
			// stored and the password becomes "secret". Input such as "secret", a lone "7", or "8
			// x" is stored whole as both password and key chain.
			String[] temp = value.split(" ");
			boolean encrpyted = false;
			// a leading single digit 1..7 is the encryption type
			if (temp[0].length() == 1 && temp.length > 1) {
				String encrpytType = temp[0];
				// The type is compared against "1" through "7" in turn, so at most one value can
				// match.
				for (int i = 1; i <= 7; i++) {
					if (temp[0].equals(i + "")) {
						bgpNeighbor.setPasswordEncryption(encrpytType);
						encrpyted = true;
					}
				}
			}

			if (!encrpyted) {
				bgpNeighbor.setPassword(value);
				bgpNeighbor.setKeyChain(value);
			} else {
				// substring(2) drops the type digit and the single space after it, so it relies on
				// exactly one space separating them.
				bgpNeighbor.setPassword(value.substring(2));
				bgpNeighbor.setKeyChain(value.substring(2));

			}
			return null;

		case code18:
			bgpNeighbor.setAddressVersion(args.getInt(argSix) + "");
			return null;
		case code19:
			// timers [keepalive interval] [holdtime] [minimum holdtime]
			bgpNeighbor.setTimersEnabled(true);
			// At least two values are read, as keepalive and hold time. A third is optional. For
			// example, "60 180" sets keepalive "60" and hold "180" and leaves the minimum hold
			// time unchanged.
			String[] timersValues = args.getString(argOne).split(" ");
			bgpNeighbor.setKeepaliveInterval(timersValues[0]);
			bgpNeighbor.setHoldTime(timersValues[1]);
			if (timersValues.length > 2)
				bgpNeighbor.setMinimumHoldTime(timersValues[2]);
			return null;
		case code20:
			// Activation follows isFlag(), so this one code both sets and clears the activated
			// state.
			if (args.isFlag()) {
				bgpNeighbor.setActivated(true);
			} else {
				bgpNeighbor.setActivated(false);
			}
			return null;

		case code21:
			bgpNeighbor.setSendCommunity(true);
			return null;
		case code22:
			bgpNeighbor.setNextHopSelf(true);
			return null;
		case code23:
			bgpNeighbor.setDefaultOriginate(true);
			// default-originate is always enabled. The route map name from slot 1 is stored only
			// when slot 3 holds code24.
			if (args.getInt(argThree) == code24) {
				bgpNeighbor.setDefaultOriginateRouteMap(args.getString(argOne));
			}
			return null;

		case code25:
			bgpNeighbor.setRemovePrivateAs(true);
			return null;
		case code26:
			bgpNeighbor.setWeight(args.getInt(argSix) + "");
			return null;
		case code27:
			bgpNeighbor.setAdvertisementInterval(args.getInt(argSix) + "");
			return null;
		case code28:
			value = args.getString(argOne);
			String distributeType = args.getString(argTwo);
			// Only the exact string "in" selects the inbound list. Any other value, such as "out",
			// selects the outbound one. Route maps and prefix lists below use the same rule.
			if (distributeType.equals("in")) {
				bgpNeighbor.setDistributeListIn(value);
			} else {
				bgpNeighbor.setDistributeListOut(value);
			}
			return null;
		case code29:
			value = args.getString(argOne);
			String routeMapType = args.getString(argTwo);
			if (routeMapType.equals("in")) {
				bgpNeighbor.setRouteMapIn(value);
			} else {
				bgpNeighbor.setRouteMapOut(value);
			}
			return null;
		case code30:
			int limit = args.getInt(argSix);
			int threshold = args.getInt(argSeven);
			bgpNeighbor.setMaximumPrefixEnabled(true);
			bgpNeighbor.setMaximumPrefixLimit(limit + "");
			// A threshold of 0 is stored as "75". For example, a limit of 1000 with no threshold
			// gives limit "1000" and threshold "75". The restart flag is cleared first, so only
			// restart or warning-only can set it.
			bgpNeighbor.setMaximumPrefixThreshold(threshold == 0 ? "75" : threshold + "");
			bgpNeighbor.setMaximumPrefixRestart(false);
			// restart takes its interval from slot 8 (30 becomes "30") and also sets allow-as
			// override. warning-only marks restart as true as well.
			if (args.getInt(argThree) == code31) {
				bgpNeighbor.setMaximumPrefixRestart(true);
				bgpNeighbor.setAllowAsOverride(true);
				bgpNeighbor.setMaximumPrefixRestartInterval(args.getInt(argEight) + "");
			}
			if (args.getInt(argThree) == code32) {
				bgpNeighbor.setMaximumPrefixRestart(true);
				bgpNeighbor.setMaximumPrefixWarningOnly(true);
			}
			return null;
		case code33:
			// filter-list takes its list number from slot 6 but reads its direction from the
			// string in slot 1.
			int asPathListNumber = args.getInt(argSix);
			value = args.getString(argOne);
			if (value.equals("in")) {
				bgpNeighbor.setFilterListIn(asPathListNumber + "");
			} else {
				bgpNeighbor.setFilterListOut(asPathListNumber + "");
			}
			return null;
		case code34:
			value = args.getString(argOne);
			String inout = args.getString(argTwo);
			if (inout.equals("in")) {
				bgpNeighbor.setPrefixListIn(value);
			} else {
				bgpNeighbor.setPrefixListOut(value);
			}
			return null;
		case code35:
			bgpNeighbor.setGracefulRestart(true);
			// disable (code37 in slot 4) takes precedence. The helper flag is set only when
			// disable is absent and slot 3 holds code36.
			if (args.getInt(argFour) == code37) {
				bgpNeighbor.setGracefulRestartDisabled(true);
			} else if (args.getInt(argThree) == code36) {
				bgpNeighbor.setGracefulRestartHelper(true);
			}
			// ha-mode returns here; only advertise-map uses break to continue to the
			// conditional advertisement step below.
			return null;
		case code38:
			break;
		// Codes with no case, such as the sub-option codes, return here after the neighbor has
		// already been looked up and added.
		default:
			return null;
		}

		// Only advertise-map reaches this point. Slot 1 holds the advertise map name, slot 2 holds
		// the condition map name, and slot 3 says whether that name is an exist map or a non-exist
		// map.
		String value = args.getString(argOne);

		String exists = null;
		String nonExists = null;
		String allowedExistsOption = args.getString(argTwo);

		if (args.getInt(3) == code39) {
			exists = allowedExistsOption;
		} else if (args.getInt(3) == code40) {
			nonExists = allowedExistsOption;
		}
		// The two branches above are exclusive, so at most one condition name is non-null. For
		// exist-map the result is summary-only true and suppressed false. With neither option,
		// both are false.
		ConditionalAdvertise cAdvertise = bgpNeighbor.lookupAddressFamily(value, exists, nonExists);

		cAdvertise.setSummaryOnly(exists != null);
		cAdvertise.setSuppressed(nonExists != null);
		return null;
	}

	/**
	 * Nodes are added from the tail of each subcommand back to "neighbor", so each link refers to
	 * an id added earlier. The keywords after the address form one chain through each node's third
	 * argument. It runs remote-as, local-as, ttl-security, description, shutdown, ebgp-multihop,
	 * transport, disable-connected-check, password, version, timers, activate, send-community,
	 * next-hop-self, default-originate, remove-private-as, weight, advertisement-interval,
	 * distribute-list, route-map, maximum-prefix, filter-list, prefix-list, ha-mode, and finally
	 * advertise-map, which ends at root.
	 */
	private void defineNeighborCommands() {

		resetToEmpty(root);

		// exist-map and non-exist-map write code39 or code40 into slot 3, and their map name node
		// stores into slot 2, which execute reads as the condition name.
		addNot(nonExistMapName, root, root, levelTwo, "Non Exist Map Name");
		addLiteralRange(nonExistMap, nonExistMapName, root, levelThree, code40, "non-exist-map",
				" advertise prefix only if prefix in the condition does not exist");

		addNot(existMapName, root, root, levelTwo, "Exist Map Name");
		addLiteralRange(existMap, existMapName, nonExistMap, levelThree, code39, "exist-map",
				" advertise prefix only if prefix is in the condition exists");

		addNot(advertiseMapName, existMap, -1, levelOne, "Advertise Map Name");
		// The advertise map name goes to slot 1, and advertise-map writes code38, the one code
		// that leaves execute's switch.
		addLiteralRange(advertiseMap, advertiseMapName, root, levelTwo, code38, "advertise-map",
				"specify route-map for conditional advertisement");

		// Under ha-mode, graceful-restart writes code36 into slot 3, and an optional disable
		// writes code37 into slot 4.
		addLiteralRange(gracefulRestartDisable, root, root, 4, code37, "disable", "disable graceful-restart");
		addLiteralRange(gracefulRestart, gracefulRestartDisable, root, levelThree, code36, "graceful-restart",
				"graceful-restart for this peer");
		addLiteralRange(haMode, gracefulRestart, advertiseMap, levelTwo, code35, "ha-mode",
				" high availability mode");

		// The prefix list name goes to slot 1 and its direction to slot 2, the two strings that
		// case code34 reads.
		addNot(prefixFilter, root, root, levelTwo, "Filter incoming or outcoming updates");
		addNot(prefixListName, prefixFilter, -1, levelOne, "Name of a prefix list");
		addLiteralRange(prefixList, prefixListName, haMode, levelTwo, code34, "prefix-list",
				"Filter updates to or from this neighbor");

		addNot(applyMapRouteMap, root, root, levelOne, "Apply map to incoming or outcoming routes");
		// The filter-list number goes to slot 6. The node before it stores into slot 1, the string
		// execute compares with "in".
		addRange(asPathAccessList, applyMapRouteMap, -1, argSix, 0, Integer.MAX_VALUE, "AS path access list");
		addLiteralRange(filterList, asPathAccessList, prefixList, levelTwo, code33, "filter-list",
				"Establish BGP filters");

		// maximum-prefix stores its limit in slot 6 and its threshold in slot 7. It may be
		// followed by restart with an interval in slot 8, or by warning-only, and each of these
		// writes its code into slot 3.
		addLiteralRange(warningOnly, root, root, levelThree, code32, "warning-only",
				"Only give warning message when limit is exceeded");
		addRange(restartInterval, root, root, argEight, 0, Integer.MAX_VALUE, "Restart interval in minutes");
		addLiteralRange(restart, restartInterval, warningOnly, levelThree, code31, "restart",
				"Restart bgp connection after limit is exceeded");
		addRange(prefixLimitThreshold, restart, restart, 7, 0, Integer.MAX_VALUE,
				"Threshold value (%) at which to generate a warning msg");
		addRange(maximumPrefixNumber, prefixLimitThreshold, root, argSix, 0, Integer.MAX_VALUE,
				"maximum no. of prefix limit");
		addLiteralRange(maximumPrefix, maximumPrefixNumber, filterList, levelTwo, code30, "maximum-prefix",
				"Maximum number of prefixes accepted from this peer");

		addNot(applyMap, root, root, levelTwo, "Apply map to incoming or outcoming routes");
		addNot(routeMapNameValue, applyMap, -1, levelOne, "Name of route map");
		addLiteralRange(neighborRouteMap, routeMapNameValue, maximumPrefix, levelTwo, code29, "route-map",
				"Apply route map to neighbor");

		addNot(distributeListFilter, root, root, levelTwo, "Filter incoming or outcoming updates");
		addNot(distributeListName, distributeListFilter, -1, levelOne, "IP Access-list name");
		addLiteralRange(distributeList, distributeListName, neighborRouteMap, levelTwo, code28, "distribute-list",
				"Filter updates to/from this neighbor");

		// advertisement-interval, weight, version and ebgp-multihop all store their number in slot
		// 6, read by the matching cases.
		addRange(advertisementIntervalTime, root, root, argSix, 0, Integer.MAX_VALUE, "time in seconds");
		addLiteralRange(advertisementInterval, advertisementIntervalTime, distributeList, levelTwo, code27,
				"advertisement-interval", "Minimum interval between sending BGP routing updates");
		addRange(defaultWeight, root, root, argSix, 0, Integer.MAX_VALUE, "default weight");
		addLiteralRange(weight, defaultWeight, advertisementInterval, levelTwo, code26, "weight",
				"Set default weight for routes from this neighbor");
		addLiteralRange(removePrivateAs, root, weight, levelTwo, code25, "remove-private-as", "Specify a BGP neighbor");
		// default-originate may be followed by route-map, which writes code24 into slot 3 and
		// stores the map name in slot 1.
		addNot(routeMapName, root, root, levelOne, "route-map name");
		addLiteralRange(defaultOriginateRouteMap, routeMapName, root, levelThree, code24, "route-map",
				"Route-map to specify criteria to originate default");
		addLiteralRange(defaultOriginate, defaultOriginateRouteMap, removePrivateAs, levelTwo, code23,
				"default-originate", "Originate default route to this neighbor");
		addLiteralRange(nextHopSelf, root, defaultOriginate, levelTwo, code22, "next-hop-self",
				"Disable the next hop calculation for this neighbor");
		addLiteralRange(sendCommunity, root, nextHopSelf, levelTwo, code21, "send-community",
				"Send Community attribute to this neighbor");
		addLiteralRange(activate, root, sendCommunity, levelTwo, code20, "activate",
				"Enable the Address Family for this Neighbor");
		// The timer values are kept together as text in slot 1, which execute splits on spaces.
		addLookahead(timersValues, root, root, levelOne, "", Integer.MAX_VALUE, "Timers Interval Values");
		addLiteralRange(timers, timersValues, activate, levelTwo, code19, "timers", "BGP per neighbor timers");
		addRange(versionNumber, root, -1, argSix, 0, Integer.MAX_VALUE, "Neighbor's BGP version");
		addLiteralRange(version, versionNumber, timers, levelTwo, code18, "version",
				" Set the BGP version to match a neighbor");
		// The optional encryption type and the password share slot 1 as one string, which execute
		// splits.
		addLookahead(passwordEncryption, root, root, levelOne, "", 100, "Encryption Type and the Password");
		addLiteralRange(password, passwordEncryption, version, levelTwo, code17, "password", "Set a password");
		addLiteralRange(disableConnectedCheck, root, password, levelTwo, code16, "disable-connected-check",
				"one-hop away EBGP peer using loopback address");
		// active and passive write code14 or code15 into slot 4, which execute checks only after
		// connection-mode has written code13 into slot 3.
		addLiteralRange(passiveMode, root, -1, argFour, code15, "passive", "Passively establish the TCP session");
		addLiteralRange(activeMode, root, passiveMode, argFour, code14, "active", "Actively establish the TCP session");
		addLiteralRange(connectionMode, activeMode, disableConnectedCheck, levelThree, code13, "connection-mode",
				"Specify passive or active connection");
		// disable after path-mtu-discovery writes code12 into slot 4.
		addLiteralRange(pathMtuDisable, root, root, argFour, code12, "disable", "disable");
		addLiteralRange(pathMtuDiscovery, pathMtuDisable, connectionMode, levelThree, code11, "path-mtu-discovery",
				"Use transport path MTU discovery");
		addLiteralRange(transport, pathMtuDiscovery, disableConnectedCheck, levelTwo, code10, "transport",
				"Transport options");
		addRange(maxHopCount, root, root, argSix, 0, Integer.MAX_VALUE, "maximum hop count");
		addLiteralRange(ebgpMultihop, maxHopCount, transport, levelTwo, code9, "ebgp-multihop",
				"Allow EBGP neighbors not on directly connected networks");
		addLiteralRange(shutdown, root, ebgpMultihop, levelTwo, code8, "shutdown",
				"Administratively shut down this neighbor");
		addLookahead(descriptionText, root, -1, levelOne, "", 80, "Up to 80 characters describing this neighbor");
		addLiteralRange(description, descriptionText, shutdown, levelTwo, code7, "description",
				"Neighbor specific description");
		addRange(maxHopsNumber, root, root, argSix, 0, Integer.MAX_VALUE, "maximum number of hops");
		addLiteral(ttlHops, maxHopsNumber, -1, "hops", "IP hops");
		addLiteralRange(ttlSecurity, ttlHops, description, levelTwo, code6, "ttl-security", "BGP ttl security check");
		// The local-as sub-options chain no-prepend, replace-as, dual-as into slots 3, 4 and 5
		// with codes 3, 4 and 5, so execute compares each slot with its own number.
		addLiteralRange(dualAs, root, root, argFive, code5, "dual-as",
				"Accept either real AS or local AS from the ebgp peer");
		addLiteralRange(replaceAs, dualAs, root, argFour, code4, "replace-as",
				"Replace real AS with local AS in the EBGP updates");
		addLiteralRange(noPrepend, replaceAs, root, levelThree, code3, "no-prepend",
				"Do not prepend local-as to updates from ebgp peers");
		addNot(localAsNumber, noPrepend, root, levelThree, "AS number used as local AS");
		addLiteralRange(localAs, localAsNumber, ttlSecurity, levelTwo, code2, "local-as", "Specify a local-as number");
		addNot(remoteAsNumber, root, root, levelThree, "AS of remote neighbor");
		addLiteralRange(remoteAs, remoteAsNumber, localAs, levelTwo, code1, "remote-as", "Specify a BGP neighbor");
		// The IPv6 and IPv4 address forms both store into slot 1 and both lead to remote-as, the
		// head of the keyword chain.
		addSpace(ipv6NeighborAddress, remoteAs, -1, levelOne, "IPV6 Neighbor address");
		addChar(neighborAddress, remoteAs, ipv6NeighborAddress, levelOne, "Neighbor address");
		addLiteral(neighbor, neighborAddress, -1, "neighbor", "Specify a neighbor router");
	}

}
