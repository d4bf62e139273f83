/*
 * Turns a parsed "static" command into one of two results. The access-list form produces a global
 * pool bound to the real interface plus a recorded NatResult; every other form produces a NAT rule
 * on a network object node. execute pulls all values out of the TokenReader slots the help tree
 * fills, resolves both interface names and then takes one of the two paths. createNatRule builds
 * or updates the AddressTranslation on the node and places the NATRule in the config's mgmtConfig
 * rule list, keeping the owning interface's ARP first-rule entries in step.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.InterfaceEntry;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.NatResult;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;

public class StaticNatCommand extends CommandTree {
	private HandlerChain registry;

	public StaticNatCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("static", this);
	}

	public String getHelpText() {
		return null;
	}

	public Object execute(TokenReader reader) throws CommandException {
		// Slot 1 holds the protocol number written by the tcp (6) or udp (17) keyword. Zero means
		// no protocol was given, and both ports then stay 0.
		int hasXlate = reader.getInt(1);
		int xlatePort = 0;
		int port = 0;
		if (hasXlate > 0) {
			xlatePort = reader.getInt(7);
			port = reader.getInt(8);
		}

		FirewallConfig root = reader.getConfig();
		int maxConnections = reader.getInt(2);
		int embryonicLimit = reader.getInt(3);
		int maxUdpConnections = reader.getInt(10);

		// Slot 4 equal to 0 gives randomSeq true, while the 1 written by "norandomseq" gives
		// false.
		boolean randomSeq = reader.getInt(4) == 0;
		boolean nailed = reader.getInt(5) == 1;
		boolean dns = reader.getInt(9) == 1;
		String ifNameReal = reader.getString(0);
		String ifNameMapped = reader.getString(1);

		Interface ifaceReal = root.findInterfaceByNameliteral(ifNameReal);
		Interface ifaceMapped = root.findInterfaceByNameliteral(ifNameMapped);

		// A failed lookup is reported by returning a message string instead of throwing. Nothing
		// has been changed at that point.
		if (ifaceReal == null)
			return "Cannot find interface: " + ifNameReal;
		if (ifaceMapped == null)
			return "Cannot find interface: " + ifNameMapped;

		IpAddress mapTo;
		// Slot 6 is 1 when the "interface" keyword took the place of the global address. In that
		// case the mapped interface itself becomes the mapped address.
		if (reader.getInt(6) == 1) {
			mapTo = new InterfaceEntry(ifaceMapped);
		} else {
			mapTo = reader.getValue(0);
		}

		IpAddress realAddress = reader.getValue(1);
		// Value slot 2 must hold a SubnetMask, or the cast throws ClassCastException.
		SubnetMask realMask = (SubnetMask) reader.getValue(2);

		int poolIf = reader.getInt(11);
		NetworkObjectNode realNode = null;
		NATRule standNat = null;

		// 2 is the value the "access-list" keyword writes into slot 11. That form skips the rule
		// path entirely.
		if (poolIf == 2) {
			// findOrCreate
			String pool_name = reader.getString(2);
			int poolSize = 4096;
			AccessControlList pool;
			// An existing pool with this name is reused; only a missing one is created, with size
			// 4096.
			if ((pool = root.getGlobalPoolByName(pool_name)) == null) {
				pool = root.addGlobalPoolNoPrefix(pool_name, poolSize);
			}
			// The ACL returned by setAcl, not pool itself, is the one given the secondary
			// interface, marked deployed and recorded in the NatResult.
			AccessControlList foundAcl = ifaceReal.setAcl(pool, poolSize);
			foundAcl.setSecondaryIface(ifaceMapped);
			foundAcl.markDeployed();
			root.appendNatResult(new NatResult(ifaceReal, ifaceMapped, mapTo,
					foundAcl, hasXlate, xlatePort, dns, maxConnections,
					embryonicLimit, maxUdpConnections, randomSeq));
			return null;
		}
		// On the rule path, the real address and mask become a network object node on the real
		// interface. The node returned by addRoute is the one the rule is built on.
		realNode = ifaceReal.addRoute(new NetworkObjectNode(null, ifaceReal,
				realAddress, realMask));
		// port (slot 8) is passed in the protocol position, and the rule is always persistent
		// here.
		standNat = createNatRule(realNode, hasXlate, port,
				ifaceMapped, mapTo, xlatePort, dns, maxConnections,
				embryonicLimit, maxUdpConnections, randomSeq, nailed, true);
		standNat.nowOnPIXSaveState();
		return null;
	}

	static IpAddress mergeMasks(IpAddress netMask1, IpAddress mask2,
			IpAddress mask3) {
		int intMask1 = netMask1.getIntValue();
		int intMask2 = mask2.getIntValue();
		int intMask3 = mask3.getIntValue();

		int mask4 = intMask3 | (intMask2 - intMask1);
		return new IpAddress(mask4);
	}

	static NATRule createNatRule(NetworkObjectNode nson, int hasXlate,
			int protocol, Interface iface, IpAddress mappedInetAddress,
			int mappedPort, boolean dns, int maxConnections,
			int embryonicLimit, int maxUdpConnections, boolean randomSeq,
			boolean nailed, boolean persistent) {
		// Short form: with no neighbour rule and no replacement, the new rule is appended with
		// addRule.
		return createNatRule(nson, hasXlate, protocol, iface,
				mappedInetAddress, mappedPort, dns, maxConnections,
				embryonicLimit, maxUdpConnections, randomSeq, nailed,
				persistent, null, false, false);
	}

	/**
	 * With replaceExistingNGrule, currentNatRule must be non-null and is returned unless it was
	 * replaced by a new rule. Otherwise a new rule is created and returned, inserted next to currentNatRule when
	 * one is given, else appended.
	 */
	public static NATRule createNatRule(NetworkObjectNode nson, int hasXlate,
			int protocol, Interface iface, IpAddress mappedInetAddress,
			int mappedPort, boolean dns, int maxConnections,
			int embryonicLimit, int maxUdpConnections, boolean randomSeq,
			boolean nailed, boolean persistent, NATRule currentNatRule,
			boolean after, boolean replaceExistingNGrule) {
		// The config root is reached through the node's owning interface, so nson must already
		// belong to an interface.
		Interface hostIface = nson.getOwner();
		FirewallConfig root = hostIface.getParentNode();
		NATRule nsnr = null;
		AddressTranslation addressTranslation;

		if (replaceExistingNGrule) {
			addressTranslation = currentNatRule.getNATOption();
			// Moving to another mapped interface needs a new rule object, while the same interface
			// lets the existing translation be edited in place.
			if (!currentNatRule.getXlatedInterface().equals(iface)) {
				// remove current rule
				int ruleIndex = root.mgmtConfig.indexOfRule(currentNatRule);
				root.mgmtConfig.removeRule(currentNatRule);

				// modifyFirstRule receives the route root of the previous mapped interface, which
				// is still reachable through the removed rule.
				nson.getOwner().getArpConfigHolder().modifyFirstRule(nson,
						currentNatRule.getXlatedInterface().routeHolder.getRootNode());

				// create new address translation and NATRule
				addressTranslation = nson.upsertTranslation(iface,
						mappedInetAddress, hasXlate, protocol, mappedPort, dns,
						maxConnections, embryonicLimit, maxUdpConnections,
						randomSeq, nailed, persistent);
				nsnr = new NATRule(nson, iface, addressTranslation);

				// insert new rule at the removed rule's index
				root.mgmtConfig.insertRuleAt(nsnr, ruleIndex);

				// The ARP first-rule update is made only when the owner is more secure than the
				// new interface and no protocol was given (hasXlate is 0).
				if (nson.getOwner().isMoreSecureThan(iface) && hasXlate == 0) {
					nson.getOwner().getArpConfigHolder().updateFirstRule(nson,
							iface.routeHolder.getRootNode());
				}
			} else { // same xlated to interface, just set new option values
				// hasXlate is stored as the protocol and the protocol argument as the port,
				// matching what execute passes in those positions.
				addressTranslation.setAddress(mappedInetAddress);
				addressTranslation.setProtocol(hasXlate);
				addressTranslation.setPort(protocol);
				addressTranslation.setMappedPort(mappedPort);
				addressTranslation.setDns(dns);
				addressTranslation.setMaxConns(maxConnections);
				addressTranslation.setEmbryonicLimit(embryonicLimit);
				addressTranslation.setMaxUdpConns(maxUdpConnections);
				addressTranslation.setRandomSeq(randomSeq);
				addressTranslation.setNailed(nailed);
				addressTranslation.setPersistent(persistent);
				// The rule object is unchanged, so only the fresh mark and notifyRuleChanged
				// signal the edit.
				addressTranslation.fresh = true;
				root.mgmtConfig.notifyRuleChanged(currentNatRule);
			}
			// nsnr is set only in the interface-change branch; otherwise the edited currentNatRule
			// is returned.
			return nsnr != null ? nsnr : currentNatRule;
		} else {
			addressTranslation = nson.upsertTranslation(iface,
					mappedInetAddress, hasXlate, protocol, mappedPort, dns,
					maxConnections, embryonicLimit, maxUdpConnections,
					randomSeq, nailed, persistent);
			nsnr = new NATRule(nson, iface, addressTranslation);
			// With after false the index is incremented. A current rule at index 3 puts the new
			// rule at 4, and at 3 when after is true.
			if (currentNatRule != null) { // insert at indexOfNatRule or
											// indexOfNatRule+1
				int ruleIndex = root.mgmtConfig.indexOfRule(currentNatRule);
				if (!after) {
					ruleIndex++;
				}
				root.mgmtConfig.insertRuleAt(nsnr, ruleIndex);
			} else {
				root.mgmtConfig.addRule(nsnr);
			}
			// This is the same condition as in the replace branch, but it is tested through
			// isInside on the translation rather than by comparing security levels.
			if (addressTranslation.isInside() && hasXlate == 0) {
				hostIface.getArpConfigHolder().updateFirstRule(nson,
						iface.routeHolder.getRootNode());
			}
			return nsnr;
		}
	}

	/* ********* begin code added for Get Help tree support ********* */
	static int nextId;

	/**
	 * IDs are assigned 0 to 30 in declaration order, so ROOT_TOKEN is 31.
	 */
	final static int STATIC_KEYWORD = nextId++;

	final static int SPECIFY_NAMES_KEYWORD = nextId++;

	final static int INTERNAL_NAME_KEYWORD = nextId++;

	final static int COMMA_TOKEN = nextId++;

	final static int EXTERNAL_NAME_KEYWORD = nextId++;

	final static int CLOSE_PAREN_TOKEN = nextId++;

	final static int TCP_KEYWORD = nextId++;

	final static int UDP_KEYWORD = nextId++;

	final static int PORT_SPEC = nextId++;

	final static int INTERFACE_KEYWORD = nextId++;

	final static int ADDRESS_SPEC = nextId++;

	final static int DESTINATION_KEYWORD = nextId++;

	final static int DESTINATION_ADDRESS = nextId++;

	final static int SOURCE_ADDRESS = nextId++;

	final static int SOURCE_KEYWORD = nextId++;

	final static int GLOBAL_IP_KEYWORD = nextId++;

	final static int EXTERNAL_INTERFACE = nextId++;

	final static int LOCAL_IP_KEYWORD = nextId++;

	final static int ACCESS_LIST_KEYWORD = nextId++;

	final static int DNS_ARG = nextId++;

	final static int DNS_KEYWORD = nextId++;

	final static int NETMASK_KEYWORD = nextId++;

	final static int NETMASK_ARG = nextId++;

	final static int TCP_MAX_CONN_KEYWORD = nextId++;

	final static int NAILED_KEYWORD = nextId++;

	final static int TCP_MAX_CONNECTION_KEYWORD = nextId++;

	final static int EM_LIMIT_KEYWORD = nextId++;

	final static int UDP_MAX_CONN_KEYWORD = nextId++;

	final static int MAX_CONNECTION_KEYWORD = nextId++;

	final static int NORANDOMSEQ_KEYWORD = nextId++;

	final static int NAILED_ROOT_KEYWORD = nextId++;

	final static int ROOT_TOKEN = nextId++;

	private void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		// Nodes are declared from the end of the command back to its start. Each names the node
		// that follows and, where given, an alternative, and the slot numbers match the getInt,
		// getValue and getString calls in execute.
		addRangeHelpNode(NAILED_ROOT_KEYWORD, ROOT_TOKEN, ROOT_TOKEN,
				5, 1, "nailed", "");
		addRangeHelpNode(NORANDOMSEQ_KEYWORD, NAILED_ROOT_KEYWORD,
				NAILED_ROOT_KEYWORD, 4, 1, "norandomseq",
				"no random sequence number");
		// Slot 10 takes the UDP connection limit, and slots 2 and 3 below take the TCP limit and
		// the embryonic limit, each ranging from 0 to Integer.MAX_VALUE.
		addRangeNode(
				MAX_CONNECTION_KEYWORD, NORANDOMSEQ_KEYWORD, ROOT_TOKEN, 10, 0,
				Integer.MAX_VALUE, "max connection");

		addHelpNode(UDP_MAX_CONN_KEYWORD, MAX_CONNECTION_KEYWORD,
				NORANDOMSEQ_KEYWORD, "udp", "udp max conn");

		addRangeNode(EM_LIMIT_KEYWORD,
				UDP_MAX_CONN_KEYWORD, ROOT_TOKEN, 3, 0, Integer.MAX_VALUE, "em limit");

		addRangeNode(
				TCP_MAX_CONNECTION_KEYWORD, EM_LIMIT_KEYWORD, -1, 2, 0,
				Integer.MAX_VALUE, "max connection");

		addHelpNode(TCP_MAX_CONN_KEYWORD, TCP_MAX_CONNECTION_KEYWORD,
				UDP_MAX_CONN_KEYWORD, "tcp", "tcp max conn");

		addRangeHelpNode(DNS_KEYWORD, TCP_MAX_CONN_KEYWORD,
				TCP_MAX_CONN_KEYWORD, 9, 1, "dns", "");

		// "nailed" appears twice, here after the netmask and at the tail after norandomseq, and
		// both write 1 into slot 5.
		addRangeHelpNode(NAILED_KEYWORD, DNS_KEYWORD, DNS_KEYWORD,
				5, 1, "nailed", "");

		addIntNode(NETMASK_ARG, NAILED_KEYWORD, -1, 2,
				"netmask");

		addHelpNode(NETMASK_KEYWORD, NETMASK_ARG, NAILED_KEYWORD,
				"netmask", "network mask");

		addElseNode(DNS_ARG, DNS_KEYWORD, -1, 2, "");

		// "access-list" writes 2 into slot 11, the value execute tests for the pool path, and the
		// else node after it fills string slot 2 with the pool name.
		addRangeHelpNode(ACCESS_LIST_KEYWORD, DNS_ARG, -1, 11,
				2, "access-list", "");

		addLongNode(LOCAL_IP_KEYWORD, NETMASK_KEYWORD,
				ACCESS_LIST_KEYWORD, 1, "local ip");

		// Here "interface" writes 1 into slot 6 and is offered in place of the global IP.
		addRangeHelpNode(EXTERNAL_INTERFACE, LOCAL_IP_KEYWORD,
				ACCESS_LIST_KEYWORD, 6, 1, "interface", "");

		// The long nodes at slots 0 and 1 hold the global and local addresses that execute reads
		// with getValue(0) and getValue(1).
		addLongNode(GLOBAL_IP_KEYWORD, LOCAL_IP_KEYWORD,
				EXTERNAL_INTERFACE, 0, "global ip");

		addValueNode(SOURCE_KEYWORD, NETMASK_KEYWORD, -1, 3, 8,
				"");

		addIfValueNode(SOURCE_ADDRESS, NETMASK_KEYWORD,
				SOURCE_KEYWORD, 3, 8, "");

		addLongNode(DESTINATION_ADDRESS, SOURCE_ADDRESS,
				ACCESS_LIST_KEYWORD, 1, "");

		addValueNode(DESTINATION_KEYWORD, DESTINATION_ADDRESS,
				ACCESS_LIST_KEYWORD, 2, 7, "");

		addIfValueNode(ADDRESS_SPEC, DESTINATION_ADDRESS,
				DESTINATION_KEYWORD, 2, 7, "");

		addRangeHelpNode(INTERFACE_KEYWORD, ADDRESS_SPEC, -1, 6,
				1, "interface", "");

		addLongNode(PORT_SPEC, ADDRESS_SPEC, INTERFACE_KEYWORD,
				0, "");

		// The protocol keywords write the IP protocol number into slot 1: tcp 6, udp 17. udp has
		// the global IP as its alternative, so the protocol can be omitted.
		addRangeHelpNode(UDP_KEYWORD, PORT_SPEC, GLOBAL_IP_KEYWORD,
				1, 17, "udp", "");

		addRangeHelpNode(TCP_KEYWORD, PORT_SPEC, UDP_KEYWORD, 1,
				6, "tcp", "");

		addHelpNode(CLOSE_PAREN_TOKEN, TCP_KEYWORD, -1, ")", "");

		addElseNode(EXTERNAL_NAME_KEYWORD, CLOSE_PAREN_TOKEN, -1, 1,
				"name of external interface");

		addHelpNode(COMMA_TOKEN, EXTERNAL_NAME_KEYWORD, -1, ",", "");

		// Interface names go to string slot 0 (internal) and string slot 1 (external), which
		// execute reads as ifNameReal and ifNameMapped.
		addElseNode(INTERNAL_NAME_KEYWORD, COMMA_TOKEN, -1, 0,
				"name of internal interface");

		addHelpNode(SPECIFY_NAMES_KEYWORD, INTERNAL_NAME_KEYWORD, -1,
				"(", "specify names of interfaces");

		addHelpNode(STATIC_KEYWORD, SPECIFY_NAMES_KEYWORD, -1, "static",
				"configure static NAT");
	}
}
