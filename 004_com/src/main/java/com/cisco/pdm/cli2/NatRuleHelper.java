package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.AccessControlList;
import com.cisco.pdm.pdmdata.AddressTranslation;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.NATRule;
import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.NatRuleSet;
import com.cisco.pdm.pdmdata.NetworkObjectNode;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.TimeOfDay;

/**
 * Handler for the "nat" command, "nat (<interface>) <nat id> <address> <mask> [dns] [outside]
 * [tcp <max> [<embryonic>]] [udp <max>] [norandomseq]", the form AddressTranslation writes, and
 * "nat (<interface>) 0 access-list <name> [outside]", the form AccessControlList writes for a
 * translation exemption list. Also holds the helpers the NAT screens use to give a network object
 * its dynamic translation.
 */
public class NatRuleHelper extends CommandTree {
	private HandlerChain registry;

	public NatRuleHelper(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("nat", this);
	}

	/**
	 * Int slots: 1 nat id, 2 dns, 3 outside, 4 tcp max, 5 embryonic limit, 6 udp max,
	 * 7 norandomseq, 8 access-list. String slot 0 is the interface name, 1 the access list name;
	 * value slots 0 and 1 the address and mask.
	 */
	public Object execute(TokenReader reader) throws CommandException {
		FirewallConfig root = reader.getConfig();
		String ifName = reader.getString(0);
		Interface iface = root.findInterfaceByNameliteral(ifName);
		if (iface == null)
			return "Cannot find interface: " + ifName;
		// The exemption list is bound to the interface as access-group binds its list: type 32,
		// or 64 with "outside" (AccessControlList's TYPE_NAT0_OUTBOUND and TYPE_NAT0_INBOUND).
		if (reader.getInt(8) == 1) {
			if (reader.getInt(1) != 0)
				return "Not a translation exemption: nat id " + reader.getInt(1);
			int type = reader.getInt(3) == 1 ? 64 : 32;
			AccessControlList acl = root.getGlobalPoolByName(reader.getString(1));
			if (acl == null)
				acl = root.addGlobalPoolNoPrefix(reader.getString(1), type);
			iface.setAcl(acl, type).markDeployed();
			return null;
		}

		NetworkObjectNode node = iface.addRoute(new NetworkObjectNode(null, iface,
				reader.getValue(0), (SubnetMask) reader.getValue(1)));
		AddressTranslation translation = node.setTranslation(reader.getInt(1),
				reader.getInt(3) != 1, reader.getInt(2) == 1, TimeOfDay.ZERO,
				reader.getInt(4), reader.getInt(5), reader.getInt(6), reader.getInt(7) != 1);
		// The line came from the device: it is the saved state, not a change to send.
		translation.saveState();
		// Its NAT rule toward each interface holding its global pool, on the side the NAT rules
		// page names for a missing pool (lower security for a plain nat, higher with "outside").
		Interface[] all = root.copyInterfaces();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getNatConfig().getRuleByIndex(reader.getInt(1)) != null
					&& (translation.isInside() ? all[i].isLessSecureThan(iface) : iface.isLessSecureThan(all[i])))
				iface.getAclConfig().addRule(new NATRule(node, all[i], translation));
		}
		return null;
	}

	/**
	 * Gives the node the translation to pool poolId (a negative pool clears it); the old pool id is
	 * the one the node had.
	 */
	public static AddressTranslation applyNatRule(FirewallConfig config, NetworkObjectNode node,
			int poolId, int oldPoolId, boolean inside, boolean dns, TimeOfDay pool, int maxConns,
			int embryonicLimit, int maxUdpConns, boolean randomSeq) {
		return node.setTranslation(poolId, inside, dns, pool, maxConns, embryonicLimit,
				maxUdpConns, randomSeq);
	}

	public static AddressTranslation applyPort(FirewallConfig config, NetworkObjectNode node,
			int poolId, int oldPoolId, boolean inside, boolean dns, TimeOfDay pool, int maxConns,
			int embryonicLimit, int maxUdpConns, boolean randomSeq) {
		return applyNatRule(config, node, poolId, oldPoolId, inside, dns, pool, maxConns,
				embryonicLimit, maxUdpConns, randomSeq);
	}

	public static AddressTranslation createDynamicNat(FirewallConfig config, NetworkObjectNode node,
			int poolId, int oldPoolId, boolean inside, boolean dns, TimeOfDay pool, int maxConns,
			int embryonicLimit, int maxUdpConns, boolean randomSeq) {
		return applyNatRule(config, node, poolId, oldPoolId, inside, dns, pool, maxConns,
				embryonicLimit, maxUdpConns, randomSeq);
	}

	public static AddressTranslation createDynamicRule(FirewallConfig config, NetworkObjectNode node,
			int poolId, int oldPoolId, boolean inside, boolean dns, TimeOfDay pool, int maxConns,
			int embryonicLimit, int maxUdpConns, boolean randomSeq) {
		return applyNatRule(config, node, poolId, oldPoolId, inside, dns, pool, maxConns,
				embryonicLimit, maxUdpConns, randomSeq);
	}

	/**
	 * Counts the translations to pool poolId, on the given side, of every interface of the
	 * configuration other than the pool's interface and the one excluded.
	 */
	public static int countPoolUsage(FirewallConfig config, Interface poolInterface, int poolId,
			boolean inbound, Interface excluded) {
		int count = 0;
		Interface[] interfaces = config.copyInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (interfaces[i] == poolInterface || interfaces[i] == excluded)
				continue;
			NatRuleSet rules = interfaces[i].getRouteTable();
			for (int j = 0; j < rules.countRules(inbound); j++) {
				if (rules.getRule(inbound, j).getPoolId() == poolId)
					count++;
			}
		}
		return count;
	}

	static int nextId = 0;
	final static int NAT_KEYWORD = nextId++;
	final static int OPEN_PAREN_TOKEN = nextId++;
	final static int INTERFACE_NAME = nextId++;
	final static int CLOSE_PAREN_TOKEN = nextId++;
	final static int NAT_ID = nextId++;
	final static int LOCAL_IP = nextId++;
	final static int NETMASK_ARG = nextId++;
	final static int DNS_KEYWORD = nextId++;
	final static int OUTSIDE_KEYWORD = nextId++;
	final static int TCP_KEYWORD = nextId++;
	final static int TCP_MAX = nextId++;
	final static int EM_LIMIT = nextId++;
	final static int UDP_KEYWORD = nextId++;
	final static int UDP_MAX = nextId++;
	final static int NORANDOMSEQ_KEYWORD = nextId++;
	final static int ACCESS_LIST_KEYWORD = nextId++;
	final static int ACCESS_LIST_NAME = nextId++;
	final static int ROOT_TOKEN = nextId++;

	/** Nodes are added from the end of the command back to "nat" (match target, then fail target). */
	private void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addRangeHelpNode(NORANDOMSEQ_KEYWORD, ROOT_TOKEN, ROOT_TOKEN, 7, 1, "norandomseq",
				"no random sequence number");
		addRangeNode(UDP_MAX, NORANDOMSEQ_KEYWORD, -1, 6, 0, Integer.MAX_VALUE, "udp max connection");
		addHelpNode(UDP_KEYWORD, UDP_MAX, NORANDOMSEQ_KEYWORD, "udp", "udp max conn");
		addRangeNode(EM_LIMIT, UDP_KEYWORD, UDP_KEYWORD, 5, 0, Integer.MAX_VALUE, "em limit");
		addRangeNode(TCP_MAX, EM_LIMIT, -1, 4, 0, Integer.MAX_VALUE, "max connection");
		addHelpNode(TCP_KEYWORD, TCP_MAX, UDP_KEYWORD, "tcp", "tcp max conn");
		addRangeHelpNode(OUTSIDE_KEYWORD, TCP_KEYWORD, TCP_KEYWORD, 3, 1, "outside", "");
		addRangeHelpNode(DNS_KEYWORD, OUTSIDE_KEYWORD, OUTSIDE_KEYWORD, 2, 1, "dns", "");
		addIntNode(NETMASK_ARG, DNS_KEYWORD, -1, 1, "netmask");
		addLongNode(LOCAL_IP, NETMASK_ARG, -1, 0, "local ip");
		addElseNode(ACCESS_LIST_NAME, OUTSIDE_KEYWORD, -1, 1, "access list name");
		addRangeHelpNode(ACCESS_LIST_KEYWORD, ACCESS_LIST_NAME, LOCAL_IP, 8, 1, "access-list", "");
		addRangeNode(NAT_ID, ACCESS_LIST_KEYWORD, -1, 1, 0, Integer.MAX_VALUE, "nat id");
		addHelpNode(CLOSE_PAREN_TOKEN, NAT_ID, -1, ")", "");
		addElseNode(INTERFACE_NAME, CLOSE_PAREN_TOKEN, -1, 0, "name of internal interface");
		addHelpNode(OPEN_PAREN_TOKEN, INTERFACE_NAME, -1, "(", "specify name of interface");
		addHelpNode(NAT_KEYWORD, OPEN_PAREN_TOKEN, -1, "nat", "configure dynamic NAT");
	}
}
