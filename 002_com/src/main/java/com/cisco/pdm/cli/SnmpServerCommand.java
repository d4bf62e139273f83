/*
 * Registers a handler for the "snmp-server" command, builds its keyword tree, and applies each
 * parsed command to the firewall's SNMP settings. Parsing fills numbered integer and string slots
 * in CommandArgs. The numbers each tree node passes match the slots and values that execute reads,
 * so the two methods must change together. execute takes integer slot 1 as the action and integer
 * slot 0 to tell the setting form (1) from the clearing form (0). It then updates the SnmpConfig
 * from the firewall's attributes, and for users and user lists it also updates the firewall's
 * DhcpModule.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.settings.DhcpModule;
import com.cisco.pdm.pdmdata.settings.GroupEntry;
import com.cisco.pdm.pdmdata.settings.SnmpObjectKey;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SnmpHostConfig;
import com.cisco.pdm.pdmdata.config.SnmpV3User;
import java.util.StringTokenizer;
import java.util.Vector;

public class SnmpServerCommand extends StateMachine {
	/**
	 * Command stack that receives this handler under "snmp-server"; it is only used during
	 * construction.
	 */
	private CommandStack registry;

	// SNMP versions offered after the "version" keyword
	public static final String[] SNMP_VERSIONS = new String[] { "1", "2c", "3" };

	/**
	 * The tree is defined before the handler is registered, so the handler has all its nodes when
	 * the registry gets it.
	 */
	public SnmpServerCommand(CommandStack registry) {
		this.registry = registry;
		defineCommandTree();
		registerCommand();
	}

	private void registerCommand() {
		registry.register("snmp-server", this);
	}

	/**
	 * Returns null on success, or a message string when the interface cannot be found, the UDP
	 * port is not a number, or the host is given in clearing form.
	 */
	@Override
	public Object execute(CommandArgs args) {
		Firewall firewall = args.getConfig();
		// The matched top-level keyword writes its action into slot 1. For example, "contact"
		// passes MODE_ONE and ACTION_SET, so slot 1 holds 1.
		int action = args.getInt(1);
		boolean clearCmd = false;
		// In every branch below, 0 selects the clearing form and 1 the setting form.
		int negated = args.getInt(0);
		boolean doUpdateCfg = true;
		SnmpConfig svrCfg = firewall.getAttributes().getSnmpConfig();

		// "host-group" is handled like "host", with the group flag set
		if (action == ACTION_CLEAR) {
			// The host-group keyword writes ACTION_CLEAR. It runs through the host branch, and
			// clearCmd=true and doUpdateCfg=false are handed on to addHost.
			clearCmd = true;
			doUpdateCfg = false;
			action = ACTION_QUERY;
		}

		switch (action) {
		case ACTION_RESET:
			if (negated == 0) {
				svrCfg.setCommunity("");
				svrCfg.setCommunityEncryptionLevel(0);
				return null;
			}

			// String slot 0 holds the community password. Integer slot 9 holds its encryption
			// level, from a range node given bounds 0 and 8.
			svrCfg.setCommunity(args.getString(0));
			svrCfg.setCommunityEncryptionLevel(args.getInt(9));
			return null;

		case ACTION_SET:
			if (negated == 0) {
				svrCfg.setContact("");
				return null;
			}

			svrCfg.setContact(args.getString(0));
			return null;

		case ACTION_ADD:
			if (negated == 0) {
				svrCfg.setLocation("");
				return null;
			}

			svrCfg.setLocation(args.getString(0));
			return null;

		// The listen-port keyword writes ACTION_REMOVE. It is the only case that leaves the
		// switch, so the port code after the switch handles it.
		case ACTION_REMOVE:
			break;

		// Integer slot 3 holds the index picked from SnmpConfig.TRAP_FEATURES. String slot 0 may
		// hold space-separated trap names.
		case ACTION_REPLACE:
			if (negated == 0) {

				// In clearing form, feature 1 removes only the named entries and marks feature 1
				// as changed. With no names it changes nothing.
				if (1 == args.getInt(3)) {

					if (args.getString(0) != null) {

						StringTokenizer tok = new StringTokenizer(args.getString(0), " ");

						while (tok.hasMoreTokens()) {
							svrCfg.getFeature1Traps().removeElement(tok.nextToken());
						}

						svrCfg.setFeature1Changed(true);
					}

				}

				else {
					// Clearing form for any feature other than 1 empties every trap list and turns
					// off every feature flag, whatever feature was named.
					svrCfg.getFeature1Traps().removeAllElements();
					svrCfg.setFeature2Enabled(false);
					svrCfg.getFeature3Traps().removeAllElements();
					svrCfg.getFeature4Traps().removeAllElements();
					svrCfg.getFeature5Traps().removeAllElements();
					svrCfg.getFeature7Traps().removeAllElements();
					svrCfg.getFeature8Traps().removeAllElements();
					svrCfg.getFeature9Traps().removeAllElements();
					svrCfg.setFeature15Enabled(false);
					svrCfg.getFeature13Traps().removeAllElements();
					svrCfg.setFeature10Enabled(false);
					svrCfg.setFeature12Enabled(false);
					svrCfg.setFeature11Enabled(false);
					svrCfg.setFeature16Enabled(false);
					svrCfg.setFeature17Enabled(false);
					svrCfg.setFeature18Enabled(false);
				}
			}

			else {
				// vec stays null for features that are plain on/off flags. In that case the name
				// handling below is skipped.
				Vector vec = null;

				switch (args.getInt(3)) {

				case 1:
					vec = svrCfg.getFeature1Traps();
					break;

				case 2:
					svrCfg.setFeature2Enabled(true);
					break;

				case 3:
					vec = svrCfg.getFeature3Traps();
					break;

				case 4:
					vec = svrCfg.getFeature4Traps();
					break;

				case 5:
					vec = svrCfg.getFeature5Traps();
					break;

				case 7:
					vec = svrCfg.getFeature7Traps();
					break;

				case 8:
					vec = svrCfg.getFeature8Traps();
					break;

				case 9:
					vec = svrCfg.getFeature9Traps();
					break;

				case 10:
					svrCfg.setFeature10Enabled(true);
					break;

				case 11:
					svrCfg.setFeature11Enabled(true);
					break;

				case 12:
					svrCfg.setFeature12Enabled(true);
					break;

				case 13:
					vec = svrCfg.getFeature13Traps();
					break;

				case 15:
					svrCfg.setFeature15Enabled(true);
					break;

				case 16:
					svrCfg.setFeature16Enabled(true);
					break;

				case 17:
					svrCfg.setFeature17Enabled(true);
					break;

				case 18:
					svrCfg.setFeature18Enabled(true);
					break;

				// Any index without its own case, such as 0, 6 or 14, turns on the whole listed
				// set of features through enableTrap.
				default:
					svrCfg.enableTrap(1);
					svrCfg.enableTrap(2);
					svrCfg.enableTrap(3);
					svrCfg.enableTrap(4);
					svrCfg.enableTrap(5);
					svrCfg.enableTrap(7);
					svrCfg.enableTrap(8);
					svrCfg.enableTrap(9);
					svrCfg.enableTrap(13);
					svrCfg.enableTrap(11);
					svrCfg.enableTrap(12);
					svrCfg.enableTrap(10);
					svrCfg.enableTrap(16);
					svrCfg.enableTrap(17);
					svrCfg.enableTrap(18);
					break;

				}

				// Example: slot 3 = 4 and text "x y" appends "x" and "y" to the feature-4 list.
				// addElement does not check for duplicates, so repeating the command adds them
				// again.
				if (vec != null) {

					if (args.getString(0) != null) {

						StringTokenizer tok = new StringTokenizer(args.getString(0), " ");

						while (tok.hasMoreTokens()) {
							vec.addElement(tok.nextToken());
						}

					}

					else {
						// A list feature given without names is switched on as a whole through its
						// index.
						svrCfg.enableTrap(args.getInt(3));
					}

				}

			}

			return null;

		// String slots 0 and 1 hold the list name and the user name. The list is keyed as type 2
		// under that name and is created or fetched through addGroup.
		case ACTION_DELETE: {
			String listName = args.getString(0);
			String userName = args.getString(1);
			DhcpModule dcModule = firewall.getDcRegistry();
			SnmpObjectKey key = new SnmpObjectKey(2, listName);
			Object userobj = null;
			// An unknown user name skips the group membership.
			SnmpUser user = dcModule.findUser(userName);
			if (user != null) {
				dcModule.addGroup(key).addMember(user);
			}
			return null;
		}
		// the user-list form does not reach the host handling

		case ACTION_QUERY: {
			// Slot layout as set by the host nodes: interface in string 0, host address in string
			// 4, community in string 1, user name in string 3, port text in string 2, community
			// encryption level in integer 9.
			String interfacename = args.getString(0);
			String host = args.getString(4);
			String hostCommunity = args.getString(1);
			int encryptionLevel = args.getInt(9);
			int version = args.getInt(5);
			// Integer slot 5 is the index chosen from SNMP_VERSIONS, so 0 gives "1", 1 gives "2c"
			// and 2 gives "3".
			String retease = SNMP_VERSIONS[version];
			int trapLevel = args.getInt(2);
			boolean pollControl = false;
			boolean trapControl = false;
			// The default port applies unless integer slot 6 holds 5. A value that is not numeric
			// prints a stack trace and is refused with a message.
			int portNumber = 162; // by default port number should be 162
			String hostUserName = "";

			if (firewall.getInterfaceByKey(interfacename) == null) {
				return ("Cannot find interface: " + interfacename);
			}

			// The "trap" node writes 1 and the "poll" node writes 2 into slot 2, and 0 enables
			// both. Any other value leaves both flags false.
			switch (trapLevel) {

			case 0:
				trapControl = true;
				pollControl = true;
				break;

			case 1:
				trapControl = true;
				pollControl = false;
				break;

			case 2:
				trapControl = false;
				pollControl = true;
				break;
			}

			// A host user name is sent only for version 3. Other versions pass "".
			if (retease.equals("3")) {
				hostUserName = args.getString(3);
			}

			// The udp-port keywords pass MODE_SIX and ACTION_QUERY (6 and 5), which is what this
			// test looks for. For example, "udp-port 1000" sets the port to 1000.
			if (args.getInt(6) == 5) {
				try {
					portNumber = Integer.parseInt(args.getString(2));
				}

				catch (NumberFormatException ne) {
					ne.printStackTrace();
					return ("Invalid port: " + args.getString(2));
				}
			}

			// Only the setting form adds a host. Any slot-0 value other than 0 or 1 falls through
			// to default and returns null without a change.
			if (negated == 1) {
				SnmpHostConfig host2 = (SnmpHostConfig) firewall.getAttributes().getSnmpConfig().addHost(
						interfacename, host, hostCommunity, encryptionLevel, retease, pollControl, trapControl,
						portNumber, hostUserName, clearCmd, doUpdateCfg);

			}

			else if (negated == 0) {
				return ("Wrong command, where we tried to remove a snmp-server in config.");

			}
		}

		// The host branch also ends here when it does not return earlier.
		default:
			return null;

		// The v3 user's name is in string 0, its group in string 1, and the engine ID in string
		// 25. The user is always created with user type 1.
		case ACTION_CREATE: {
			String snmpName = args.getString(0);
			String groupName = args.getString(1);
			String engineId = args.getString(25);
			SnmpV3User snmpUser = new SnmpV3User(groupName, snmpName, engineId);
			DhcpModule dcMod = firewall.getDcRegistry();

			snmpUser.setUserType(1);
			// The "encrypted" keyword writes ACTION_UPDATE (8) into slot 3.
			if (args.getInt(3) == 8) {
				snmpUser.setEncrypted(true);
			} else {
				snmpUser.setEncrypted(false);
			}
			// The "auth" keyword writes ACTION_APPLY (9) into slot 4, which raises the security
			// level from 1 to 2. The auth password is in string 2 and its level in integer 10.
			if (args.getInt(4) == 9) {
				snmpUser.setSecurityLevel(2);
				snmpUser.setAuthPassword(args.getString(2));
				snmpUser.setAuthEncryptionLevel(args.getInt(10));

				// The algorithm keywords write into slot 5: md5 writes 10 giving 1, sha writes 11
				// giving 2, sha256 writes 28 giving 4, sha224 writes 29 giving 5, and sha384
				// writes 30 giving 6. Any other value leaves the algorithm unset.
				if (args.getInt(5) == 10) {
					snmpUser.setAuthAlgorithm(1);
				} else if (args.getInt(5) == 11) {
					snmpUser.setAuthAlgorithm(2);
				} else if (args.getInt(5) == 28) {
					snmpUser.setAuthAlgorithm(4);
				} else if (args.getInt(5) == 29) {
					snmpUser.setAuthAlgorithm(5);
				} else if (args.getInt(5) == 30) {
					snmpUser.setAuthAlgorithm(6);
				}
				// privacy settings for snmpv3
				if (args.getInt(6) == 12) {
					// Privacy is reached only inside the auth branch, so level 3 always has
					// authentication as well. The "priv" keyword writes 12 into slot 6.
					snmpUser.setSecurityLevel(3);
					if (args.getInt(7) == 13) {
						snmpUser.setPrivAlgorithm(1);
					} else if (args.getInt(7) == 14) {
						snmpUser.setPrivAlgorithm(2);
					} else if (args.getInt(7) == 15) {
						// The des, 3des and aes keywords write 13, 14 and 15 into slot 7. Only aes
						// reads a key size, from integer slot 8, whose range node has bounds 0 and
						// 65535.
						snmpUser.setPrivAlgorithm(3);

						snmpUser.setPrivKeySize(args.getInt(8));
					}
					snmpUser.setPrivPassword(args.getString(3));
					snmpUser.setPrivEncryptionLevel(args.getInt(11));
				}
			} else {
				snmpUser.setSecurityLevel(1);

			}

			// The "engineID" keyword writes 24 into slot 24. The constructor has already received
			// the same engine ID.
			if (args.getInt(24) == 24) {
				snmpUser.setEngineId(engineId);
			}

			// The same user object goes into both the SNMP config and the DhcpModule.
			svrCfg.addUser(snmpUser);
			dcMod.addUser(snmpUser);
			return null;
		}

		case ACTION_BIND: {
			String groupName = args.getString(0);
			// Removing the group first makes a repeated "group" command replace the entry rather
			// than add a second one.
			svrCfg.removeGroup(groupName);
			int auth = args.getInt(2);
			String authstring = null;

			// The auth, noauth and priv keywords write 18, 19 and 20 into slot 2. Any other value
			// gives a GroupEntry with a null auth string.
			switch (auth) {
			case 18:
				authstring = "auth";
				break;
			case 19:
				authstring = "noauth";
				break;
			case 20:
				authstring = "priv";
				break;
			default:
				break;
			}

			svrCfg.addGroup(new GroupEntry(groupName, authstring));
			return null;
		}

		case ACTION_ENABLE:
			// The setting form turns mempool on, and any other slot-0 value turns it off.
			svrCfg.setMempoolEnabled(negated == 1);
			return null;

		}

		// listen port
		if (negated == 0) {
			// ACTION_REMOVE reaches this point. The clearing form puts the
			// listen port back to 161.
			svrCfg.setListenPort(161);
			return null;
		}

		// Integer slot 2 comes from the listen-port range node, which has bounds 0 and 65535.
		svrCfg.setListenPort(args.getInt(2));
		return (null);
	}

	/**
	 * This counter is read and incremented as each constant below is initialised, in the order
	 * they appear, so the node ids run from 0 (SNMP_SERVER) to 66 (SHA384).
	 */
	static int ENUM_COUNTER = 0;
	public static final int SNMP_SERVER = ENUM_COUNTER++;
	public static final int COMMUNITY_PASSWORD = ENUM_COUNTER++;
	public static final int PASSWORD_ENCRYPTION_LEVEL = ENUM_COUNTER++;
	public static final int PASSWORD = ENUM_COUNTER++;
	public static final int CONTACT = ENUM_COUNTER++;
	public static final int LOCATION = ENUM_COUNTER++;
	public static final int SYSTEM_INFO = ENUM_COUNTER++;
	public static final int HELP_TEXT = ENUM_COUNTER++;
	public static final int LISTEN_PORT = ENUM_COUNTER++;
	public static final int LISTEN_PORT_NUMBER = ENUM_COUNTER++;
	public static final int ENABLE_TRAPS = ENUM_COUNTER++;
	public static final int SNMP_CMD_ENGINE = ENUM_COUNTER++;
	public static final int TRAPS = ENUM_COUNTER++;
	public static final int OID = ENUM_COUNTER++;
	public static final int MEMPOOL = ENUM_COUNTER++;
	public static final int FEATURE = ENUM_COUNTER++;
	public static final int FEATURE_ROOT = ENUM_COUNTER++;
	public static final int HOST = ENUM_COUNTER++;
	public static final int HOST_ADDRESS = ENUM_COUNTER++;
	public static final int INTERFACE_NAME = ENUM_COUNTER++;
	public static final int TRAP_HOST_ADDRESS = ENUM_COUNTER++;
	public static final int TRAP = ENUM_COUNTER++;
	public static final int POLL = ENUM_COUNTER++;
	public static final int COMMUNITY = ENUM_COUNTER++;
	public static final int COMMUNITY_ENCRYPTION_LEVEL = ENUM_COUNTER++;
	public static final int COMMUNITY_STRING = ENUM_COUNTER++;
	public static final int SNMP_VERSION = ENUM_COUNTER++;
	public static final int SNMP_VERSION_CHOICE = ENUM_COUNTER++;
	public static final int UDP_PORT_SETTING = ENUM_COUNTER++;
	public static final int PORT = ENUM_COUNTER++;
	public static final int USER = ENUM_COUNTER++;
	public static final int V3_USER_NAME = ENUM_COUNTER++;
	public static final int V3_GROUP_NAME = ENUM_COUNTER++;
	public static final int SNMP_V3 = ENUM_COUNTER++;
	public static final int ENCRYPTED = ENUM_COUNTER++;
	public static final int AUTH_ALGORITHM = ENUM_COUNTER++;
	public static final int MD5 = ENUM_COUNTER++;
	public static final int SHA = ENUM_COUNTER++;
	public static final int AUTH_ENCRYPTION_LEVEL = ENUM_COUNTER++;
	public static final int AUTH_PASSWORD = ENUM_COUNTER++;
	public static final int PRIV_ENCRYPTION = ENUM_COUNTER++;
	public static final int DES = ENUM_COUNTER++;
	public static final int TRIPLE_DES = ENUM_COUNTER++;
	public static final int AES = ENUM_COUNTER++;
	public static final int PRIV_ENCRYPTION_VALUE = ENUM_COUNTER++;
	public static final int PRIV_ENCRYPTION_LEVEL = ENUM_COUNTER++;
	public static final int PRIV_PASSWORD = ENUM_COUNTER++;
	public static final int ENGINE_ID = ENUM_COUNTER++;
	public static final int ENGINE_ID_VALUE = ENUM_COUNTER++;
	public static final int GROUP = ENUM_COUNTER++;
	public static final int GROUP_NAME_ARG = ENUM_COUNTER++;
	public static final int GROUP_NAME = ENUM_COUNTER++;
	public static final int AUTH = ENUM_COUNTER++;
	public static final int NOAUTH = ENUM_COUNTER++;
	public static final int PRIV_AUTH = ENUM_COUNTER++;
	public static final int UDP_USER_NAME = ENUM_COUNTER++;
	public static final int UDP_PORT = ENUM_COUNTER++;
	public static final int USER_LIST = ENUM_COUNTER++;
	public static final int USER_LIST_NAME = ENUM_COUNTER++;
	public static final int USERNAME = ENUM_COUNTER++;
	public static final int USER_NAME = ENUM_COUNTER++;
	public static final int HOST_GROUP = ENUM_COUNTER++;
	public static final int USER_LIST_ENTRY = ENUM_COUNTER++;
	public static final int SHA1 = ENUM_COUNTER++;
	public static final int SHA256 = ENUM_COUNTER++;
	public static final int SHA224 = ENUM_COUNTER++;
	public static final int SHA384 = ENUM_COUNTER++;

	/**
	 * ROOT takes the counter's final value, 67, which is one past the last node id.
	 */
	public static final int ROOT = ENUM_COUNTER;

	/**
	 * Keyword nodes write these values into integer slots. Apart from the top-level actions,
	 * execute also compares them as option codes, for example 8 to 15, 18 to 20, 24 and 28 to 30.
	 */
	public static final int ACTION_RESET = 0;
	public static final int ACTION_SET = 1;
	public static final int ACTION_ADD = 2;
	public static final int ACTION_REMOVE = 3;
	public static final int ACTION_REPLACE = 4;
	public static final int ACTION_ENABLE = 26;
	public static final int ACTION_QUERY = 5;
	public static final int ACTION_CLEAR = 23;
	public static final int ACTION_CREATE = 6;
	public static final int ACTION_DELETE = 22;
	public static final int ACTION_SHOW = 7;
	public static final int ACTION_UPDATE = 8;
	public static final int ACTION_APPLY = 9;
	public static final int ACTION_SAVE = 10;
	public static final int ACTION_LOAD = 11;
	public static final int ACTION_ENTER = 12;
	public static final int ACTION_EXIT = 13;
	public static final int ACTION_NEGATE = 14;
	public static final int ACTION_TOGGLE = 15;
	public static final int ACTION_EXTEND = 24;
	public static final int ACTION_BIND = 16;
	public static final int ACTION_FETCH = 17;
	public static final int ACTION_PUSH = 18;
	public static final int ACTION_POP = 19;
	public static final int ACTION_PEEK = 20;
	public static final int ACTION_SWAP = 21;

	public static final int ACTION_MARK = 27;
	public static final int ACTION_UNMARK = 28;
	public static final int ACTION_LOCK = 29;
	public static final int ACTION_UNLOCK = 30;

	/**
	 * In the tree these numbers are used as slot indices. For example, MODE_SIX makes udp-port
	 * write to slot 6.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	public static final int MODE_FIVE = 5;
	public static final int MODE_SIX = 6;

	/**
	 * Each node is given an id, a next node and, for most kinds, a second node id or -1, followed
	 * by a slot and a value or bounds. The top-level keywords are linked through that second id,
	 * from community through user, group, contact, location, listen-port, enable and host to
	 * user-list and host-group.
	 */
	private void defineCommandTree() {

		// snmp-server host interface host-ip poll trap version 1/2c
		// community_string poll trap udp_port 1000 version 3 user_list
		// snmp_host_names

		createNodes(ROOT);

		// host-group leads to the same address node as host, but writes ACTION_CLEAR into slot 1.
		addKeyword(HOST_GROUP, HOST_ADDRESS, -1, MODE_ONE, ACTION_CLEAR, "host-group",
				"specify IP address of the SNMP management station");
		addNot(USER_NAME, ROOT, -1, MODE_ONE, "the user name");
		addLiteral(USERNAME, USER_NAME, -1, "username", "the user name");
		addNot(USER_LIST_NAME, USERNAME, -1, MODE_NONE, "the user list name");
		addKeyword(USER_LIST, USER_LIST_NAME, HOST_GROUP, MODE_ONE, ACTION_DELETE, "user-list", "specify the userlist");
		addNot(PORT, ROOT, ROOT, MODE_TWO, "port");
		addKeyword(UDP_PORT, PORT, ROOT, MODE_SIX, ACTION_QUERY, "udp-port", "");
		addNot(UDP_USER_NAME, UDP_PORT, ROOT, MODE_THREE, "user name");
		addKeyword(USER_LIST_ENTRY, UDP_USER_NAME, UDP_USER_NAME, MODE_SIX, ACTION_CREATE, "user-list", "");
		addKeyword(UDP_PORT_SETTING, PORT, USER_LIST_ENTRY, MODE_SIX, ACTION_QUERY, "udp-port", "");

		addChoice(SNMP_VERSION_CHOICE, UDP_PORT_SETTING, UDP_PORT_SETTING, MODE_FIVE, SNMP_VERSIONS, "which version");
		addKeyword(SNMP_VERSION, SNMP_VERSION_CHOICE, UDP_PORT_SETTING, MODE_FOUR, ACTION_QUERY, "version", "");
		// The community string goes into string slot 1, where execute reads hostCommunity.
		addNot(COMMUNITY_STRING, SNMP_VERSION, SNMP_VERSION, 1, "host community string");
		addRange(COMMUNITY_ENCRYPTION_LEVEL, COMMUNITY_STRING, COMMUNITY_STRING, 9, MODE_NONE, 8,
				"optional host commmunity string encryption level");
		addKeyword(COMMUNITY, COMMUNITY_ENCRYPTION_LEVEL, SNMP_VERSION, MODE_THREE, ACTION_REMOVE, "community",
				"specify the community string");
		// "poll" and "trap" write 2 and 1 into slot 2, and execute turns these into the poll and
		// trap flags.
		addKeyword(POLL, COMMUNITY, COMMUNITY, MODE_TWO, ACTION_ADD, "poll", "");
		addKeyword(TRAP, COMMUNITY, POLL, MODE_TWO, ACTION_SET, "trap", "");

		addNot(TRAP_HOST_ADDRESS, TRAP, -1, MODE_FOUR,
				"ip address of the host to which SNMP traps should be sent");
		addNot(INTERFACE_NAME, TRAP_HOST_ADDRESS, TRAP_HOST_ADDRESS, MODE_NONE, "interface name");

		addEmpty(HOST_ADDRESS, INTERFACE_NAME, TRAP_HOST_ADDRESS);
		addKeyword(HOST, HOST_ADDRESS, USER_LIST, MODE_ONE, ACTION_QUERY, "host",
				"specify IP address of the SNMP management station");

		// The trap name text goes into string slot 0, which the traps branch splits on spaces.
		addTextArg(FEATURE_ROOT, ROOT, ROOT, MODE_NONE, "", 0, "");
		// The feature index goes into integer slot 3. "traps" itself writes ACTION_REPLACE into
		// slot 1.
		addChoice(FEATURE, FEATURE_ROOT, ROOT, MODE_THREE, SnmpConfig.TRAP_FEATURES, "which feature");
		addKeyword(TRAPS, FEATURE, OID, MODE_ONE, ACTION_REPLACE, "traps", "");
		addLiteral(OID, MEMPOOL, -1, "oid", "oid information");
		addLiteral(ENABLE_TRAPS, TRAPS, HOST, "enable", "enable traps");

		// (1 << 16) - 1 is 65535, the highest UDP port.
		addRange(LISTEN_PORT_NUMBER, ROOT, -1, MODE_TWO, MODE_NONE, ((1 << 16) - 1), "");
		addKeyword(LISTEN_PORT, LISTEN_PORT_NUMBER, ENABLE_TRAPS, MODE_ONE, ACTION_REMOVE, "listen-port",
				"specify the port number to listen");
		addTextArg(HELP_TEXT, ROOT, -1, MODE_NONE, "?", 177, "the text");
		addMarker(SYSTEM_INFO, ROOT, HELP_TEXT, MODE_NONE, 0);
		addKeyword(LOCATION, SYSTEM_INFO, LISTEN_PORT, MODE_ONE, ACTION_ADD, "location",
				"specify your firewall location");
		addKeyword(CONTACT, SYSTEM_INFO, LOCATION, MODE_ONE, ACTION_SET, "contact", "specify the name of sysadmin");
		addTextArg(HELP_TEXT, ROOT, -1, MODE_NONE, "?", 177, "the text");
		addMarker(SYSTEM_INFO, ROOT, HELP_TEXT, MODE_NONE, 0);
		addKeyword(MEMPOOL, SYSTEM_INFO, -1, MODE_ONE, ACTION_ENABLE, "mempool", "");
		addKeyword(PRIV_AUTH, ROOT, -1, MODE_TWO, ACTION_PEEK, "priv", "specify authentication & encryption");
		addKeyword(NOAUTH, ROOT, PRIV_AUTH, MODE_TWO, ACTION_POP, "noauth", "specify no authentication");
		addKeyword(AUTH, ROOT, NOAUTH, MODE_TWO, ACTION_PUSH, "auth", "specify authentication");
		addNot(GROUP_NAME, AUTH, -1, MODE_ONE, "the groupname");
		addNot(GROUP_NAME_ARG, GROUP_NAME, -1, MODE_NONE, "the groupname");
		addKeyword(GROUP, GROUP_NAME_ARG, CONTACT, MODE_ONE, ACTION_BIND, "group", "specify the groupname");
		addNot(PRIV_PASSWORD, ROOT, -1, MODE_THREE, "priv password");
		// The privacy password's encryption level goes into integer slot 11, with both bounds set
		// to 8.
		addRange(PRIV_ENCRYPTION_LEVEL, PRIV_PASSWORD, PRIV_PASSWORD, 11, 8, 8,
				"optional encryption level");
		// The AES key size goes into integer slot 8, within 0 to 65535.
		addRange(PRIV_ENCRYPTION_VALUE, PRIV_ENCRYPTION_LEVEL, -1, 8, 0, ((1 << 16) - 1), "");
		addKeyword(AES, PRIV_ENCRYPTION_VALUE, -1, 7, ACTION_TOGGLE, "aes", "aes encryption");
		addKeyword(TRIPLE_DES, PRIV_ENCRYPTION_LEVEL, AES, 7, ACTION_NEGATE, "3des", "3des encryption");
		addKeyword(DES, PRIV_ENCRYPTION_LEVEL, TRIPLE_DES, 7, ACTION_EXIT, "des", "des encryption");
		// "priv" writes ACTION_ENTER (12) into slot 6, which is what execute tests to enable
		// privacy.
		addKeyword(PRIV_ENCRYPTION, DES, ROOT, 6, ACTION_ENTER, "priv", "encryption");
		addNot(AUTH_PASSWORD, PRIV_ENCRYPTION, -1, MODE_TWO, "auth password");
		addRange(AUTH_ENCRYPTION_LEVEL, AUTH_PASSWORD, AUTH_PASSWORD, 10, 8, 8,
				"optional encryption level");
		// The algorithm keywords are linked md5, sha, sha1, sha224, sha384, sha256, and all of
		// them lead to the auth-password level node.
		addKeyword(SHA256, AUTH_ENCRYPTION_LEVEL, -1, MODE_FIVE, ACTION_UNMARK, "sha256", "SHA256 authentication");
		addKeyword(SHA384, AUTH_ENCRYPTION_LEVEL, SHA256, MODE_FIVE, ACTION_UNLOCK, "sha384", "SHA384 authentication");
		addKeyword(SHA224, AUTH_ENCRYPTION_LEVEL, SHA384, MODE_FIVE, ACTION_LOCK, "sha224", "SHA224 authentication");
		addKeyword(SHA1, AUTH_ENCRYPTION_LEVEL, SHA224, MODE_FIVE, ACTION_MARK, "sha1", "SHA1 authentication");
		addKeyword(SHA, AUTH_ENCRYPTION_LEVEL, SHA1, MODE_FIVE, ACTION_LOAD, "sha", "SHA authentication");
		addKeyword(MD5, AUTH_ENCRYPTION_LEVEL, SHA, MODE_FIVE, ACTION_SAVE, "md5", "MD5 authentication");
		addKeyword(AUTH_ALGORITHM, MD5, ROOT, MODE_FOUR, ACTION_APPLY, "auth", "specify authentication");
		addKeyword(ENCRYPTED, AUTH_ALGORITHM, AUTH_ALGORITHM, MODE_THREE, ACTION_UPDATE, "encrypted",
				"specify password encryption");
		// The engine ID text goes into string slot 25, which execute reads for the engine ID.
		addNot(ENGINE_ID_VALUE, ENCRYPTED, -1, 25, "SNMP_ENGINE_ID_VALUE_HELP");
		addKeyword(ENGINE_ID, ENGINE_ID_VALUE, ENCRYPTED, 24, ACTION_EXTEND, "engineID",
				"SNMP_ENGINE_ID_HELP");
		addKeyword(SNMP_V3, ENGINE_ID, -1, MODE_TWO, ACTION_SHOW, "v3", "specify snmp version 3");
		addNot(V3_GROUP_NAME, SNMP_V3, -1, MODE_ONE, "the groupname");
		addNot(V3_USER_NAME, V3_GROUP_NAME, -1, MODE_NONE, "the username");
		addKeyword(USER, V3_USER_NAME, GROUP, MODE_ONE, ACTION_CREATE, "user", "specify the username");
		addNot(PASSWORD, ROOT, -1, MODE_NONE, "the password");
		addRange(PASSWORD_ENCRYPTION_LEVEL, PASSWORD, PASSWORD, 9, MODE_NONE, 8,
				"optional encryption level");
		// MODE_NONE here is the value 0, which is ACTION_RESET, so "community" reaches the
		// community branch of execute.
		addKeyword(COMMUNITY_PASSWORD, PASSWORD_ENCRYPTION_LEVEL, USER, MODE_ONE, MODE_NONE, "community",
				"specify the password key value in use");
		// This is the entry keyword, and the first choice after it is the community keyword.
		addLiteral(SNMP_SERVER, COMMUNITY_PASSWORD, -1, "snmp-server", "Provide SNMP event information");
	}

}
