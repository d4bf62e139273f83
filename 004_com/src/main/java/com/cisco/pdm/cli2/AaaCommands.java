/*
 * Parses "aaa" command lines against a token tree and writes the results into the firewall
 * configuration model. defineCommands builds the grammar, whose keyword and argument nodes store
 * values in numbered int, string and value slots of the TokenReader. execute reads those slots
 * back and checks them in a fixed order: mac-exempt, proxy-limit, local max-fail, command
 * authorization or accounting, secure-http-client, console authentication or accounting, ACL
 * match, and finally host/network rules. The host-rule path resolves source and reverse network
 * nodes against interface routes, tries findOrCreateRule and otherwise falls back to
 * AAAHolder.addOrUpdateRule. applyRuleUpdates is a separate static entry point that expands an
 * existing rule into access rules through AccessListCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AAARule;

import java.util.Vector;

public class AaaCommands extends CommandTree {

	/**
	 * Handler chain that receives this tree under the "aaa" keyword in register.
	 */
	private HandlerChain registry;

	/**
	 * Compared with int slot 1, where the mac-exempt keyword stores 100, and also with interface
	 * security levels, where 100 selects the branch that adds the source node as a route on the
	 * interface itself.
	 */
	static final int OUTBOUND_DIRECTION = 100;

	/**
	 * Values of int slot 1 (accounting 0, authentication 1, authorization 2, proxy-limit 3) and of
	 * slot 2 (include 0, exclude 1, command 2, secure-http-client 3); execute also reuses them as
	 * the service indices 0 to 3 in int slot 3.
	 */
	static final int TYPE_DEFAULT = 0;
	static final int TYPE_ONE = 1;
	static final int TYPE_TWO = 2;
	static final int TYPE_THREE = 3;

	/**
	 * Console kinds stored in int slot 3 by serial (0), enable (1), telnet (2), http (3) and ssh
	 * (4); execute maps each one to a different server-group index.
	 */
	static final int KIND_ZERO = 0;
	static final int KIND_ONE = 1;
	static final int KIND_TWO = 2;
	static final int KIND_THREE = 3;
	static final int KIND_FOUR = 4;

	/**
	 * Hands out node ids in declaration order through the static initializers, so AAA_KEYWORD gets
	 * 0 and MAX_FAIL_VALUE gets 50; inserting a constant renumbers every constant after it.
	 */
	static int tokenCounter2 = 0;

	static final int AAA_KEYWORD = tokenCounter2++;
	static final int ACCOUNTING_KEYWORD = tokenCounter2++;
	static final int AUTHENTICATION_KEYWORD = tokenCounter2++;
	static final int AUTHORIZATION_KEYWORD = tokenCounter2++;
	static final int PROXY_LIMIT_KEYWORD = tokenCounter2++;
	static final int PROXY_LIMIT_VALUE = tokenCounter2++;
	static final int DISABLE_KEYWORD = tokenCounter2++;
	static final int INCLUDE_KEYWORD = tokenCounter2++;
	static final int EXCLUDE_KEYWORD = tokenCounter2++;
	static final int SECURE_HTTP_CLIENT_KEYWORD = tokenCounter2++;
	static final int COMMAND_KEYWORD = tokenCounter2++;
	static final int SERVICE_KEYWORD = tokenCounter2++;

	static final int SERVICE_TYPE_NODE = tokenCounter2++;
	static final int PORT_ARG = tokenCounter2++;
	static final int PROTOCOL_PORT_KEYWORD = tokenCounter2++;
	static final int IP_PROTOCOL_KEYWORD = tokenCounter2++;
	static final int INBOUND_KEYWORD = tokenCounter2++;
	static final int OUTBOUND_KEYWORD = tokenCounter2++;

	static final int DIRECTION_ARG = tokenCounter2++;
	static final int INTERFACE_NAME_ARG = tokenCounter2++;
	static final int LOCAL_IP_ARG = tokenCounter2++;
	static final int LOCAL_MASK_ARG = tokenCounter2++;
	static final int FOREIGN_IP_ARG = tokenCounter2++;
	static final int FOREIGN_MASK_ARG = tokenCounter2++;
	static final int SOURCE_ARG = tokenCounter2++;

	static final int NEGATED_NODE = tokenCounter2++;
	static final int SERIAL_KEYWORD = tokenCounter2++;
	static final int ENABLE_KEYWORD = tokenCounter2++;
	static final int TELNET_KEYWORD = tokenCounter2++;
	static final int HTTP_KEYWORD = tokenCounter2++;
	static final int SSH_KEYWORD = tokenCounter2++;
	static final int CONSOLE_KEYWORD = tokenCounter2++;
	static final int GROUP_TAG_KEYWORD = tokenCounter2++;
	static final int MATCH_ACL_KEYWORD = tokenCounter2++;
	static final int ACL_NAME_ARG = tokenCounter2++;

	static final int ADDRESS_NODE = tokenCounter2++;
	static final int LOCAL_TACACS_NODE = tokenCounter2++;
	static final int MAC_EXEMPT_KEYWORD = tokenCounter2++;
	static final int MATCH_KEYWORD = tokenCounter2++;
	static final int EMPTY_NODE = tokenCounter2++;
	static final int LOCAL_GROUP_NODE = tokenCounter2++;
	static final int LOCAL_NODE = tokenCounter2++;
	static final int NEGATED_ARG = tokenCounter2++;
	static final int NEGATED_SERVICE_NODE = tokenCounter2++;
	static final int ACCOUNTING_COMMAND_PRIVILEGE_KEYWORD = tokenCounter2++;
	static final int PRIVILEGE_NODE = tokenCounter2++;
	static final int LOCAL_AUTH_KEYWORD = tokenCounter2++;
	static final int AUTHENTICATION_NODE = tokenCounter2++;
	static final int ATTEMPTS_KEYWORD = tokenCounter2++;
	static final int MAX_FAIL_KEYWORD = tokenCounter2++;
	static final int MAX_FAIL_VALUE = tokenCounter2++;
	/**
	 * Reads the counter without incrementing it, so the root id is 51, one past the last node id,
	 * and never collides with another node.
	 */
	static final int ROOT_NODE = tokenCounter2;

	public AaaCommands(HandlerChain aHandlerChain) {
		registry = aHandlerChain;
		defineCommands();
		register();
	}

	public void register() {
		registry.addHandler("aaa", this);
	}

	/**
	 * Returns null on success, or an error string naming the group, interface or host that could
	 * not be found. Each branch returns as soon as it has applied its setting, so the order of the
	 * checks decides which command a given combination of slots is treated as.
	 */
	public Object execute(TokenReader reader) throws com.cisco.pdm.pdmdata.CommandException {
		String localTag;
		com.cisco.pdm.pdmdata.FirewallConfig config = reader.getConfig();
		com.cisco.pdm.pdmdata.config.AaaSettings settings = config.getReferences().getAaaSettings();
		com.cisco.pdm.pdmdata.auth.AuthManager manager = config.getReferences().getAuthManager();
		// Int slot 1 holds the top-level keyword value set by the grammar, e.g. 100 after "aaa
		// mac-exempt match".
		int aPara = reader.getInt(1);
		if (aPara == OUTBOUND_DIRECTION) {
			// String slot 1 holds the name that follows "mac-exempt match".
			config.createMacExempt(reader.getString(1));
			config.getMacExemptRule().saveState();
			return null;
		}
		if (aPara == TYPE_THREE) {
			// "aaa proxy-limit 5" gives mode 5 and enables the limit in both the options and the
			// settings; "aaa proxy-limit disable" stores -1, which turns the option off and writes
			// 0 into the settings.
			int mode = reader.getInt(2);
			com.cisco.pdm.pdmdata.AaaOptions options = config.getAaaOptions();
			if (mode != -1) {
				options.setProxyLimitEnabled(true);
				options.setProxyLimit(mode);
				settings.setProxyLimit(mode);
			} else {
				options.setProxyLimitEnabled(false);
				settings.setProxyLimit(0);
			}
			return null;
		}
		// Slot 2 is 3 after "local authentication attempts max-fail", and slot 3 then holds the
		// value (1-16). secure-http-client also stores 3 in slot 2 but leaves slot 3 at 0, so it
		// skips this step, while max-fail returns here.
		if ((reader.getInt(2) == 3) && (reader.getInt(3) != 0)) {
			config.getReferences().getAuthManager().findServer("LOCAL").setLocalMaxFail(reader.getInt(3));
			return null;
		}
		// Several commands share these slots with different meanings: int slot 3 is a service
		// index for host rules but a console kind for console lines, which is why aProxyLimit is
		// only a copy of aKind.
		int aOfType = reader.getInt(2);
		int aKind = reader.getInt(3);
		int aProxyLimit = aKind;
		int aPort = reader.getInt(4);
		int aRangeBegin = reader.getInt(5);
		int aRangeEnd = reader.getInt(6);
		// String slots hold the interface name (0), the server group tag (1) and the ACL name (2);
		// value slots 0 to 3 hold the local IP, local mask, foreign IP and foreign mask.
		String aInterfaceName = reader.getString(0);
		String aTagString = reader.getString(1);
		String aAclName = reader.getString(2);
		com.cisco.pdm.pdmdata.IpAddress aSourceIP = reader.getValue(0);
		com.cisco.pdm.pdmdata.SubnetMask aSourceMask = new com.cisco.pdm.pdmdata.SubnetMask(reader.getValue(1));
		com.cisco.pdm.pdmdata.IpAddress aReverseIP = reader.getValue(2);
		com.cisco.pdm.pdmdata.SubnetMask aReverseMask = new com.cisco.pdm.pdmdata.SubnetMask(reader.getValue(3));
		// "command" stores 2 in slot 2 and the group tag goes into string slot 3, so this branch
		// handles "aaa authorization command tag" and "aaa accounting command [privilege n] tag".
		if ((aOfType == TYPE_TWO) && (reader.getString(3) != null)) {
			String aGroupName = reader.getString(3);
			com.cisco.pdm.pdmdata.auth.AaaServerGroup aServerGroup = manager.findServer(aGroupName);
			// The group must already exist in the AuthManager; if it does not, nothing is changed.
			if (aServerGroup == null)
				return "Cannot find aaa-server group " + aGroupName;
			if (aPara == TYPE_TWO) {
				com.cisco.pdm.cli.CliContext.setAuthzEnabled(true);
				settings.getAuthorization().setCommandServerGroup(aGroupName);
				// String slot 5 is filled only when LOCAL follows the tag, and it makes the local
				// database a standby for command authorization.
				if (reader.getString(5) != null)
					settings.getAuthorization().setLocalStandBy(true);
			} else if (aPara == TYPE_DEFAULT) {
				settings.getAccounting().setCommandServerGroup(aGroupName);
				// On the command path only "privilege n" (n from 1 to 15) fills int slot 3, so a
				// value of 0 leaves the stored level untouched.
				if (reader.getInt(3) != 0)
					settings.getAccounting().setCommandPrivilegeLevel(reader.getInt(3));
			}
			return null;
		}
		// Every aaa line that reaches this point clears the CLI authorization flag, so a later
		// non-command line turns off what command authorization turned on.
		com.cisco.pdm.cli.CliContext.setAuthzEnabled(false);
		// secure-http-client stores 3 in slot 2. If int slot 0 equals 1, the HTTPS client is
		// switched on in both AaaOptions and the authentication settings; any other value switches
		// it off.
		if (aOfType == TYPE_THREE) {
			int option = reader.getInt(0);
			if (option == 1) {
				config.getAaaOptions().setSecureHttpClient(true);
			} else {
				config.getAaaOptions().setSecureHttpClient(false);
			}
			settings.getAuthentication().setHttpSecureClient(option == 1);
			return null;
		}
		// From here on, the tag in string slot 1 must name an existing server group, for console
		// lines, ACL matches and host rules alike.
		com.cisco.pdm.pdmdata.auth.AaaServerGroup aServerGroup = manager.findServer(aTagString);
		if (aServerGroup == null)
			return "Cannot find aaa-server group " + aTagString;
		// Slot 2 is -2 only on the console path for authentication (slot 1 = 1), and slot 3 then
		// holds the console kind.
		if (aOfType == -2) {
			com.cisco.pdm.pdmdata.config.AaaSettings.AuthenticationConfig aa = settings.getAuthentication();
			// String slot 4 is set only when LOCAL follows the tag, and it marks that console's
			// entry as having a local standby.
			localTag = reader.getString(4);
			// Console kinds map to server-group indices as follows: serial to 2, enable to 0,
			// telnet to 4, http to 1 and ssh to 3. A kind outside 0 to 4 changes nothing, but the
			// method still returns null.
			switch (aProxyLimit) {
			case KIND_ZERO:
				aa.setServerGroup(2, aTagString);
				if (localTag != null)
					aa.setStandby(2, true);
				break;
			case KIND_ONE:
				aa.setServerGroup(0, aTagString);
				if (localTag != null)
					aa.setStandby(0, true);
				break;
			case KIND_TWO:
				aa.setServerGroup(4, aTagString);
				if (localTag != null)
					aa.setStandby(4, true);
				break;
			case KIND_THREE:
				aa.setServerGroup(1, aTagString);
				// HTTP console authentication also enables the CLI auth override, and sets the
				// override value to true only when the tag equals LOCAL exactly, with
				// case-sensitive matching.
				com.cisco.pdm.cli.CliContext.setAuthOverrideEnabled(true);
				if (localTag != null)
					aa.setStandby(1, true);
				if (aTagString.equals("LOCAL"))
					com.cisco.pdm.cli.CliContext.setAuthOverrideValue(true);
				break;
			case KIND_FOUR:
				aa.setServerGroup(3, aTagString);
				if (localTag != null)
					aa.setStandby(3, true);
				break;
			}
			return null;
		}
		// -3 marks the console path for accounting (slot 1 = 0); it uses the same kind-to-index
		// mapping as authentication but has no standby handling.
		if (aOfType == -3) {
			com.cisco.pdm.pdmdata.config.AaaSettings.AccountingConfig aa = settings.getAccounting();
			switch (aProxyLimit) {
			case KIND_ZERO:
				aa.setServerGroup(2, aTagString);
				break;
			case KIND_ONE:
				aa.setServerGroup(0, aTagString);
				break;
			case KIND_TWO:
				aa.setServerGroup(4, aTagString);
				break;
			case KIND_THREE:
				aa.setServerGroup(1, aTagString);
				break;
			case KIND_FOUR:
				aa.setServerGroup(3, aTagString);
				break;
			}
			return null;
		}
		// an inbound/outbound keyword selects the interface instead of the given name
		switch (reader.getInt(7)) {
		case 0:
			aInterfaceName = "outside";
			break;
		case 1:
			aInterfaceName = "inside";
			break;
		default:
			break;
		}
		com.cisco.pdm.pdmdata.Interface aInterface;
		// The lookup uses either the typed name or the inside/outside name chosen above.
		if ((aInterface = config.findInterfaceByName(aInterfaceName)) == null)
			return "Cannot find interface: " + aInterfaceName;
		// A match line stores -1 in slot 2 and the ACL name in string slot 2. The ACL type code
		// follows slot 1 (accounting 16, authentication 4, authorization 8); proxy-limit and any
		// other value are rejected.
		if (aAclName != null) {
			int ctype;
			switch (aPara) {
			case TYPE_DEFAULT:
				ctype = 16;
				break;
			case TYPE_ONE:
				ctype = 4;
				break;
			case TYPE_TWO:
				ctype = 8;
				break;
			default:
				return "AAA: wrong type";
			}
			com.cisco.pdm.pdmdata.AccessControlList ac;
			// An existing global ACL with that name is reused; otherwise one is created with the
			// chosen type code.
			if ((ac = config.getGlobalPoolByName(aAclName)) == null)
				ac = config.addGlobalPoolNoPrefix(aAclName, ctype);
			ac.setServerGroup(aServerGroup);
			// The ACL is bound to the interface under the same type code used to create it.
			aInterface.setAcl(ac, ctype);
			ac.saveState();
			return null;
		}
		// The remaining lines are include/exclude host rules; the interface records the slot 1
		// type before the nodes are built.
		aInterface.setAaaType(aPara);
		// Both nodes are built unlabeled on the target interface, one from the local address/mask
		// pair and one from the foreign pair.
		com.cisco.pdm.pdmdata.NetworkObjectNode aSourceNode = new com.cisco.pdm.pdmdata.NetworkObjectNode("", aInterface, aSourceIP, aSourceMask);
		com.cisco.pdm.pdmdata.NetworkObjectNode aReverseNode = new com.cisco.pdm.pdmdata.NetworkObjectNode("", aInterface, aReverseIP, aReverseMask);
		// Routes are resolved only while the configuration reports itself unmodified; otherwise
		// the unresolved nodes go straight to the rule lookup below.
		if (config.isUnmodified()) {
			com.cisco.pdm.pdmdata.NetworkObjectNode sourceNode = null;
			com.cisco.pdm.pdmdata.NetworkObjectNode reverseNode = null;
			// On a level-100 interface the source is added as a route on the interface and the
			// reverse side is searched elsewhere; on level 0 the two roles swap.
			if (aInterface.getSecurityLevel() == OUTBOUND_DIRECTION) {
				sourceNode = aInterface.addRoute(aSourceNode);
				reverseNode = config.findRouteWithSecurity(aReverseNode, aInterface, true, true);
			} else {
				if (aInterface.getSecurityLevel() == 0) {
					reverseNode = aInterface.addRoute(aReverseNode);
					sourceNode = config.findRouteMatching(aSourceNode, aInterface, true, true);
				} else {
					// At an intermediate level, the source is searched on a more secure interface
					// and the reverse side on a less secure one.
					com.cisco.pdm.pdmdata.Interface[] iArr = config.copyInterfaces();
					com.cisco.pdm.pdmdata.Interface inInface = null;
					com.cisco.pdm.pdmdata.Interface outInface = null;
					for (int a = 0; a < iArr.length; ++a) {
						com.cisco.pdm.pdmdata.Interface cInface = iArr[a];
						// inInface is the first more secure interface in array order, which is not
						// necessarily the nearest one.
						if ((inInface == null) && (cInface.isMoreSecureThan(aInterface)))
							inInface = cInface;
						// outInface ends as the most secure of the less secure interfaces. For
						// example, with levels 0, 30, 60 and 100 and aInterface at 60, it ends on
						// the interface at 30.
						if ((cInface.isLessSecureThan(aInterface)) && ((outInface == null) || (cInface.isMoreSecureThan(outInface))))
							outInface = cInface;
					}
					if (inInface != null)
						sourceNode = config.findRouteMatching(aSourceNode, inInface, true, true);
					if (outInface != null)
						reverseNode = config.findRouteWithSecurity(aReverseNode, outInface, true, true);
					// When only one side was found, the missing side is searched on aInterface if
					// the found node already lives there; otherwise it is added to aInterface as a
					// route. If neither side was found, both stay null.
					if ((sourceNode == null) && (reverseNode != null)) {
						if (reverseNode.getInterface() == aInterface)
							sourceNode = config.findRouteMatching(aSourceNode, aInterface, true, true);
						else
							sourceNode = aInterface.addRoute(aSourceNode);
					} else if ((sourceNode != null) && (reverseNode == null)) {
						if (sourceNode.getInterface() == aInterface)
							reverseNode = config.findRouteWithSecurity(aReverseNode, aInterface, true, true);
						else
							reverseNode = aInterface.addRoute(aReverseNode);
					}
				}
			}
			// Each unresolved side is still added to the config as a route node, labeled with the
			// raw command line, before the error is returned. The message appends each failed
			// address/mask pair followed by a space.
			boolean aErr = false;
			localTag = "Cannot find host/network: ";
			if (sourceNode == null) {
				aSourceNode.setLabel(reader.getLine());
				config.addRouteNode(aSourceNode);
				localTag += aSourceIP + "/" + aSourceMask + " ";
				aErr = true;
			}
			if (reverseNode == null) {
				aReverseNode.setLabel(reader.getLine());
				config.addRouteNode(aReverseNode);
				localTag += aReverseIP + "/" + aReverseMask + " ";
				aErr = true;
			}
			if (aErr) {
				return localTag;
			}
		}
		com.cisco.pdm.pdmdata.ServiceSpec aService = null;
		// For named services, slot 3 indexes AAA_SERVICE_CONST (0 to 4 here). The -1 from the
		// protocol/port path falls to default, which builds a spec from int slot 4 and the port
		// bounds in slots 5 and 6.
		switch (aKind) {
		case TYPE_DEFAULT:
			aService = com.cisco.pdm.pdmdata.ServiceSpec.TCP_ANY;
			break;
		case TYPE_ONE:
			aService = com.cisco.pdm.pdmdata.ServiceSpec.FTP;
			break;
		case TYPE_TWO:
			aService = com.cisco.pdm.pdmdata.ServiceSpec.HTTP;
			break;
		case TYPE_THREE:
			aService = com.cisco.pdm.pdmdata.ServiceSpec.HTTPS;
			break;
		case KIND_FOUR:
			aService = com.cisco.pdm.pdmdata.ServiceSpec.TELNET;
			break;
		default:
			// A begin and end of 0 means no range. An end above the begin is a range: 20 and 30
			// give ServiceSpec(aPort, 5, 20, 30), while 80 and 0 give ServiceSpec(aPort, 1, 80).
			if ((aRangeBegin == 0) && (aRangeEnd == 0)) {
				aService = new com.cisco.pdm.pdmdata.ServiceSpec(aPort);
			} else {
				if (aRangeEnd > aRangeBegin) {
					aService = new com.cisco.pdm.pdmdata.ServiceSpec(aPort, 5, aRangeBegin, aRangeEnd);
				} else {
					aService = new com.cisco.pdm.pdmdata.ServiceSpec(aPort, 1, aRangeBegin);
				}
			}
			break;
		}
		// The method first tries to reuse nodes already routed on aInterface; only when no allowed
		// pair exists is a rule built from the raw nodes.
		AAARule aRule = findOrCreateRule(config, aInterface, aPara, aOfType, aSourceNode, aReverseNode, aService, aServerGroup, null, false, null);
		if (aRule == null) {
			// On a level-100 interface the source node goes before the reverse node and the rule
			// is marked outbound; elsewhere the order is swapped and the rule is marked inbound.
			if (aInterface.getSecurityLevel() == OUTBOUND_DIRECTION) {
				aRule = com.cisco.pdm.pdmdata.AAAHolder.addOrUpdateRule(aInterface, aPara, aOfType, null, aSourceNode, null, aReverseNode, aService, aServerGroup, null, false, null);
				aRule.inbound = false;
			} else {
				aRule = com.cisco.pdm.pdmdata.AAAHolder.addOrUpdateRule(aInterface, aPara, aOfType, null, aReverseNode, null, aSourceNode, aService, aServerGroup, null, false, null);
				aRule.inbound = true;
			}
		}
		// The rule state is saved whether the rule was found or newly created.
		aRule.nowOnPIXSaveState();
		return null;
	}

	/**
	 * Creates the rule from a known node pair on the interface; returns null
	 * when no matching pair is found.
	 */
	public static AAARule findOrCreateRule(com.cisco.pdm.pdmdata.FirewallConfig aFirewallConfig, com.cisco.pdm.pdmdata.Interface aInterface, int aType, int aAccess,
			com.cisco.pdm.pdmdata.NetworkObjectNode aSourceNode, com.cisco.pdm.pdmdata.NetworkObjectNode aReverseNode, com.cisco.pdm.pdmdata.ManagedItem aService,
			com.cisco.pdm.pdmdata.auth.AaaServerGroup aContext, AAARule aOldRule, boolean aAuto, AAARule aPrototype) {
		// addRoute2 with false looks each node up on aInterface. The source side is tried first,
		// and the reverse side only when the source side yields no rule.
		com.cisco.pdm.pdmdata.NetworkObjectNode sourceIn = aInterface.addRoute2(aSourceNode, false);
		com.cisco.pdm.pdmdata.NetworkObjectNode reverseIn = aInterface.addRoute2(aReverseNode, false);
		if (sourceIn != null) {
			com.cisco.pdm.pdmdata.NetworkObjectNode node = sourceIn;
			com.cisco.pdm.pdmdata.NetworkObjectNode reverse = aFirewallConfig.findRouteWithSecurity(aReverseNode, aInterface, false, true);
			// Both checks in isMatchingPair must pass. The found node fills both source slots of
			// the rule, and the counterpart fills both reverse slots.
			if (reverse != null && isMatchingPair(node, reverse, aService)) {
				return com.cisco.pdm.pdmdata.AAAHolder.addOrUpdateRule(aInterface, aType, aAccess, node, node, reverse, reverse, aService, aContext, aOldRule, aAuto, aPrototype);
			}
		}
		if (reverseIn != null) {
			com.cisco.pdm.pdmdata.NetworkObjectNode node = reverseIn;
			com.cisco.pdm.pdmdata.NetworkObjectNode source = aFirewallConfig.findRouteMatching(aSourceNode, aInterface, false, true);
			if (source != null && isMatchingPair(node, source, aService)) {
				return com.cisco.pdm.pdmdata.AAAHolder.addOrUpdateRule(aInterface, aType, aAccess, node, node, source, source, aService, aContext, aOldRule, aAuto, aPrototype);
			}
		}
		return null;
	}

	/**
	 * Returns true only when the firewall holding leftNode's interface reports nonzero from both
	 * checkAccessWithResult (given the service and a fresh, discarded result vector) and
	 * checkAccess. The service must be a ServiceSpec, or the cast throws ClassCastException.
	 */
	static boolean isMatchingPair(com.cisco.pdm.pdmdata.NetworkObjectNode leftNode, com.cisco.pdm.pdmdata.NetworkObjectNode rightNode, com.cisco.pdm.pdmdata.ManagedItem service) {
		com.cisco.pdm.pdmdata.Interface left = leftNode.getInterface();
		rightNode.getInterface();
		com.cisco.pdm.pdmdata.FirewallConfig fw = left.getParentNode();
		return ((fw.checkAccessWithResult(leftNode, rightNode, (com.cisco.pdm.pdmdata.ServiceSpec) service, true, new Vector()) != 0) && (fw.checkAccess(leftNode, rightNode, true) != 0));
	}

	public static void applyRuleUpdates(AAARule aRule) {
		com.cisco.pdm.pdmdata.AAAHolder holder = (com.cisco.pdm.pdmdata.AAAHolder) aRule.getRuleContainer();
		com.cisco.pdm.pdmdata.FirewallConfig config = holder.getParentNode();
		com.cisco.pdm.pdmdata.Interface anInterface = holder.getOwner();
		// For inbound rules the source is the rule's src object and the reverse is its dst object;
		// outbound rules are read the other way round.
		com.cisco.pdm.pdmdata.NetworkObjectNode origSource = (aRule.isInbound() ? (com.cisco.pdm.pdmdata.NetworkObjectNode) aRule.getSrcObj()
				: (com.cisco.pdm.pdmdata.NetworkObjectNode) aRule.getDstObj());
		com.cisco.pdm.pdmdata.NetworkObjectNode origReverse = (aRule.isInbound() ? (com.cisco.pdm.pdmdata.NetworkObjectNode) aRule.getDstObj()
				: (com.cisco.pdm.pdmdata.NetworkObjectNode) aRule.getSrcObj());
		com.cisco.pdm.pdmdata.ServiceSpec service = (com.cisco.pdm.pdmdata.ServiceSpec) aRule.getAppliedService();
		// Each lookup is null when that node is not routed on the owning interface, and a null
		// result skips the passes that need that node.
		com.cisco.pdm.pdmdata.NetworkObjectNode source = anInterface.addRoute2(origSource, false);
		com.cisco.pdm.pdmdata.NetworkObjectNode reverse = anInterface.addRoute2(origReverse, false);
		Vector vec = new Vector();
		if (reverse != null) {
			// Pass one collects the access entries between the reverse and source addresses on the
			// owning interface and, if there are any, applies them to that pair with the rule's
			// service.
			config.collectInterfaceAccess(anInterface, origReverse.getSourceAddress(), origReverse.getRuleKey(), origSource.getSourceAddress(), origSource.getRuleKey(), vec, Boolean.FALSE);
			if (vec.size() > 0) {
				AccessListCommand.applyRulesToPair(config, vec, aRule, anInterface, reverse, origSource, com.cisco.pdm.pdmdata.ServiceSpec.ANY, service, false);
			}
		}
		if (reverse != null) {
			com.cisco.pdm.pdmdata.Interface[] interfaces = config.copyInterfaces();
			Vector revList = new Vector();
			Vector srcList = new Vector();
			Vector tmpSrcList = new Vector();
			// Pass two goes through each less secure interface that routes the source and pairs
			// that node with the reverse node. The pairing is direct when the node matches the
			// owning interface for the service's protocol and status; otherwise it goes through
			// the matching nodes the node collects.
			for (int i = 0; i < interfaces.length; i++) {
				com.cisco.pdm.pdmdata.Interface cInface = interfaces[i];
				if (cInface.isLessSecureThan(anInterface)) {
					com.cisco.pdm.pdmdata.NetworkObjectNode cNode = cInface.addRoute2(origSource, false);
					if (cNode != null) {
						if (cNode.matchesInterface(anInterface, service.getProtocol(), service.getStatus())) {
							revList.addElement(reverse);
							srcList.addElement(cNode);
						} else {
							// The temporary list is emptied before each collection so that matches
							// from an earlier interface are not carried over.
							tmpSrcList.removeAllElements();
							cNode.collectInterfaceMatches(anInterface, tmpSrcList, service.getProtocol(), service.getStatus());
							if (tmpSrcList.size() > 0) {
								revList.addElement(reverse);
								com.cisco.pdm.pdmdata.FirewallUtils.addAllRules(srcList, tmpSrcList, false);
							}
						}
						if ((revList.size() > 0) && (srcList.size() > 0)) {
							AccessListCommand.expandRules(config, aRule, null, revList, srcList, com.cisco.pdm.pdmdata.ServiceSpec.ANY, service, false, false);
						}
						// Both lists are cleared after each interface, so each expandRules call
						// sees only that interface's pairs.
						revList.removeAllElements();
						srcList.removeAllElements();
					}
				}
			}
		}
		if (source != null) {
			// Pass three runs only when the source is routed on the owning interface, and applies
			// the rule from it towards the reverse address.
			AccessListCommand.applyToInterfaces(config, aRule, anInterface, source, origReverse, com.cisco.pdm.pdmdata.ServiceSpec.ANY, service, true, false);
		}
		// The rule is marked clean only after all three passes have run.
		aRule.markCleaned();
	}

	/**
	 * Builds the grammar leaf-first. Each call names the node, the node followed after a match, a
	 * sibling tried otherwise (-1 for none) and usually the slot it fills. After "aaa", the
	 * siblings are accounting, authentication and authorization (slot 1 = 0, 1, 2), then
	 * mac-exempt and proxy-limit.
	 */
	public void defineCommands() {

		initRootNode(ROOT_NODE);

		// Slot 3 takes the max-fail count, from 1 to 16, which execute reads on its local max-fail
		// branch.
		addRangeNode(MAX_FAIL_VALUE, ROOT_NODE, -1, 3, 1, 16, "max-fail value");
		addHelpNode(MAX_FAIL_KEYWORD, MAX_FAIL_VALUE, -1, "max-fail", "local authentication max fail");
		addHelpNode(ATTEMPTS_KEYWORD, MAX_FAIL_KEYWORD, -1, "attempts", "local authentication max fail");
		addHelpNode(AUTHENTICATION_NODE, ATTEMPTS_KEYWORD, -1, "authentication", "local authentication max fail");
		// "local" stores 3 in slot 2 and leaves slot 1 as it is.
		addRangeHelpNode(LOCAL_AUTH_KEYWORD, AUTHENTICATION_NODE, -1, 2, 3, "local", "local authentication max fail");
		addRangeNode(PROXY_LIMIT_VALUE, ROOT_NODE, -1, 2, 1, 128, "proxy-limit value");
		// "disable" stores -1 in slot 2; otherwise a proxy-limit value from 1 to 128 fills that
		// slot.
		addRangeHelpNode(DISABLE_KEYWORD, ROOT_NODE, PROXY_LIMIT_VALUE, 2, -1, "disable", "disable proxy-limit");
		addRangeHelpNode(PROXY_LIMIT_KEYWORD, DISABLE_KEYWORD, LOCAL_AUTH_KEYWORD, 1, 3, "proxy-limit", "configure proxy-limit");
		addStringNode(EMPTY_NODE, ROOT_NODE, -1, 1, "");
		addHelpNode(MATCH_KEYWORD, EMPTY_NODE, -1, "match", "");
		// mac-exempt stores 100 in slot 1, the value of OUTBOUND_DIRECTION.
		addRangeHelpNode(MAC_EXEMPT_KEYWORD, MATCH_KEYWORD, PROXY_LIMIT_KEYWORD, 1, 100, "mac-exempt", "");
		// LOCAL after a command-authorization tag fills string slot 5.
		addStringNode(LOCAL_NODE, ROOT_NODE, ROOT_NODE, 5, "LOCAL");
		addStringNode(LOCAL_TACACS_NODE, LOCAL_NODE, -1, 3, "LOCAL/TACACS+/etc.");
		// LOCAL after a console or host-rule tag fills string slot 4.
		addStringNode(LOCAL_GROUP_NODE, ROOT_NODE, ROOT_NODE, 4, "LOCAL");
		addStringNode(GROUP_TAG_KEYWORD, LOCAL_GROUP_NODE, -1, 1, "group tag");
		addHelpNode(CONSOLE_KEYWORD, GROUP_TAG_KEYWORD, -1, "console", "");
		// The console kinds store 0 to 4 in slot 3, chained as serial, enable, telnet, http and
		// ssh.
		addRangeHelpNode(SSH_KEYWORD, CONSOLE_KEYWORD, -1, 3, 4, "ssh", "authenticate ssh console");
		addRangeHelpNode(HTTP_KEYWORD, CONSOLE_KEYWORD, SSH_KEYWORD, 3, 3, "http", "authenticate http console");
		addRangeHelpNode(TELNET_KEYWORD, CONSOLE_KEYWORD, HTTP_KEYWORD, 3, 2, "telnet", "authenticate telnet console");
		addRangeHelpNode(ENABLE_KEYWORD, CONSOLE_KEYWORD, TELNET_KEYWORD, 3, 1, "enable", "authenticate when enable");
		addRangeHelpNode(SERIAL_KEYWORD, CONSOLE_KEYWORD, ENABLE_KEYWORD, 3, 0, "serial", "authenticate serial console");
		// These entries choose the console path from slot 1: authentication (1) sets slot 2 to -2,
		// and accounting (0) sets it to -3.
		addSkipNode(NEGATED_SERVICE_NODE, SERIAL_KEYWORD, 2, -3);
		addIfRangeNode(NEGATED_ARG, NEGATED_SERVICE_NODE, -1, 1, 0);
		addSkipNode(NEGATED_NODE, SERIAL_KEYWORD, 2, -2);
		addIfRangeNode(SOURCE_ARG, NEGATED_NODE, NEGATED_ARG, 1, 1);
		// Host rules read the local IP, local mask, foreign IP and foreign mask into value slots 0
		// to 3, then the group tag.
		addIntNode(FOREIGN_MASK_ARG, GROUP_TAG_KEYWORD, -1, 3, "foreign_mask");
		addLongNode(FOREIGN_IP_ARG, FOREIGN_MASK_ARG, -1, 2, "foreign_ip");
		addIntNode(LOCAL_MASK_ARG, FOREIGN_IP_ARG, -1, 1, "local_mask");
		addLongNode(LOCAL_IP_ARG, LOCAL_MASK_ARG, -1, 0, "local_ip");
		addIfRangeNode(ADDRESS_NODE, GROUP_TAG_KEYWORD, LOCAL_IP_ARG, 2, -1);
		addStringNode(INTERFACE_NAME_ARG, ADDRESS_NODE, -1, 0, "interface name");
		// Without an inbound/outbound keyword, slot 7 becomes 2 and an interface name is read into
		// string slot 0.
		addSkipNode(DIRECTION_ARG, INTERFACE_NAME_ARG, 7, 2);
		addRangeHelpNode(OUTBOUND_KEYWORD, ADDRESS_NODE, DIRECTION_ARG, 7, 1, "outbound", "outbound");
		addRangeHelpNode(INBOUND_KEYWORD, ADDRESS_NODE, OUTBOUND_KEYWORD, 7, 0, "inbound", "inbound");
		addStringNode(ACL_NAME_ARG, INBOUND_KEYWORD, -1, 2, "ACL name");
		// "match" stores -1 in slot 2 and then reads the ACL name into string slot 2.
		addRangeHelpNode(MATCH_ACL_KEYWORD, ACL_NAME_ARG, SOURCE_ARG, 2, -1, "match", "match an ACL");
		// A protocol/port choice fills slot 4 and forces slot 3 to -1; a named service fills slot
		// 3 from AAA_SERVICE_CONST.
		addDoValueNode(IP_PROTOCOL_KEYWORD, INBOUND_KEYWORD, -1, 4, 4, "ip protocol");
		addIndexNode(PROTOCOL_PORT_KEYWORD, INBOUND_KEYWORD, IP_PROTOCOL_KEYWORD, 4, "protocol/port");
		addSkipNode(PORT_ARG, PROTOCOL_PORT_KEYWORD, 3, -1);
		addArrayNode(SERVICE_KEYWORD, INBOUND_KEYWORD, PORT_ARG, 3, AAARule.AAA_SERVICE_CONST, "service");
		// "secure-http-client" stores 3 in slot 2.
		addRangeHelpNode(SECURE_HTTP_CLIENT_KEYWORD, ROOT_NODE, MATCH_ACL_KEYWORD, 2, 3, "secure-http-client", "configure HTTPS");
		// The privilege level, from 1 to 15, goes into slot 3.
		addRangeNode(PRIVILEGE_NODE, LOCAL_TACACS_NODE, -1, 3, 1, 15, "privilege");
		addHelpNode(ACCOUNTING_COMMAND_PRIVILEGE_KEYWORD, PRIVILEGE_NODE, LOCAL_TACACS_NODE, "privilege", "accounting command privilege");
		addRangeHelpNode(COMMAND_KEYWORD, ACCOUNTING_COMMAND_PRIVILEGE_KEYWORD, SECURE_HTTP_CLIENT_KEYWORD, 2, 2, "command", "command authorization");
		// "include" and "exclude" store 0 and 1 in slot 2, and both are followed by the service.
		addRangeHelpNode(EXCLUDE_KEYWORD, SERVICE_KEYWORD, COMMAND_KEYWORD, 2, 1, "exclude", "exclude service type");
		addRangeHelpNode(INCLUDE_KEYWORD, SERVICE_KEYWORD, EXCLUDE_KEYWORD, 2, 0, "include", "add service type");
		addRangeHelpNode(AUTHORIZATION_KEYWORD, INCLUDE_KEYWORD, MAC_EXEMPT_KEYWORD, 1, 2, "authorization", "authorization service");
		addRangeHelpNode(AUTHENTICATION_KEYWORD, INCLUDE_KEYWORD, AUTHORIZATION_KEYWORD, 1, 1, "authentication", "athentication service");
		addRangeHelpNode(ACCOUNTING_KEYWORD, INCLUDE_KEYWORD, AUTHENTICATION_KEYWORD, 1, 0, "accounting", "accounting service");
		addHelpNode(AAA_KEYWORD, ACCOUNTING_KEYWORD, -1, "aaa", "configure AAA service");

	}

}
