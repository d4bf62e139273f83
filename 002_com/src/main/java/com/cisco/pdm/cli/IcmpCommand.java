/*
 * Parses icmp permit and deny rules, plus the icmp unreachable rate-limit form, and stores them in
 * the firewall's icmp rule list. execute tells the two forms apart by whether an interface name
 * was parsed into string slot 1. It then decodes the source address from marker values written by
 * the any and host keywords.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.nat.IpMask;

public class IcmpCommand extends CliCommand {
	private CommandRegistry registry;

	static int counter = 0;
	public static final int ICMP_KW = counter++;
	public static final int PERMIT_KW = counter++;
	public static final int DENY_KW = counter++;
	public static final int HOST_KW = counter++;
	public static final int HOST_ADDRESS_ARG = counter++;
	public static final int ANY_KW = counter++;
	public static final int NETMASK_ARG = counter++;
	public static final int ICMP_TYPE_ID = counter++;
	public static final int ICMP_TYPE_ARG = counter++;
	public static final int INTERFACE_ARG = counter++;
	public static final int UNREACHABLE_KW = counter++;
	public static final int RATE_LIMIT_KW = counter++;
	public static final int RATE_LIMIT_VALUE = counter++;
	public static final int BURST_SIZE_KW = counter++;
	public static final int BURST_SIZE_VALUE = counter++;
	public static final int ROOT = counter;

	public static final int CODE_ZERO = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR = 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_SIX = 6;

	public static final int ACTION_ONE = 1;

	public static final int MAX_RATE = 100;
	public static final int DEFAULT_BURST = 10;

	public IcmpCommand(CommandRegistry registry) {
		this.registry = registry;
		defineIcmpSyntax();
		registerIcmpHandler();
	}

	private void registerIcmpHandler() {
		registry.register("icmp", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		String ifName;
		String protocol;
		String icmpType;
		IpAddress from;
		IpMask mask;
		Firewall firewall = args.getFirewall();
		/*
		 * unreachable is an icmp command with no interface name, so only the
		 * following is done to put the data away
		 */
		ifName = args.getString(ACTION_ONE);
		if (ifName == null) {
			// rate-limit is checked to 1-100 and stored in slot 9. burst-size is checked to 1-10
			// and stored in slot 11.
			int rateLimit = args.getInt(9);
			int burstSize = args.getInt(11);
			/* the default values are kept in the icmp rules list */
			firewall.getAttributes().getIcmpRules().setIcmpDefaults(rateLimit, burstSize);
			return null;
		} else if (firewall.getInterfaceByKey(ifName) == null) {
			// An unknown interface returns an error message instead of null, and no rule is
			// stored.
			return "Cannot find interface: " + ifName;
		}
		// permit writes 0 and deny writes 1 into slot 7, so any nonzero value is treated as deny.
		protocol = args.getInt(7) == 0 ? "permit" : "deny";

		// The any keyword writes 3 into slot 5, which selects the any-address with a zero mask.
		if (args.getInt(5) == CODE_THREE) {
			from = IpAddress.ANY_ADDRESS;
			mask = IpMask.ZERO;
		} else {
			// The host keyword writes 2 into slot 6, which selects a single host with an all-ones
			// mask. An address object already in the context database with the same address is
			// reused.
			if (args.getInt(6) == CODE_TWO) {
				from = new IpAddress(args.getObject(CODE_FOUR));
				IpAddress tempFrom = firewall.getContextDb().findAddress(from);
				if (tempFrom != null) {
					from = tempFrom;
				}
				mask = IpMask.ALL_ONES;
			} else {

				// Otherwise the network address comes from object slot 4 and its mask from object
				// slot 3.
				from = new IpAddress(args.getObject(CODE_FOUR));
				mask = new IpMask((SubnetMask) args.getObject(CODE_THREE));
			}
		}
		icmpType = args.getString(2);

		firewall.getAttributes().getIcmpRules().addIcmpRule(ifName, protocol,
				icmpType, from, mask);
		return null;
	}

	private void defineIcmpSyntax() {
		setRoot(ROOT);
		// In the unreachable chain, unreachable writes 4 to slot 7, rate-limit writes 5 to slot 8,
		// and burst-size writes 6 to slot 10.
		addRangedInt(BURST_SIZE_VALUE, ROOT, -1, 11, 1, 10, "burstvalue");

		addKeywordNode(BURST_SIZE_KW, BURST_SIZE_VALUE, -1, 10, 6,
				"burst-size", "BURSTSIZE");

		addRangedInt(RATE_LIMIT_VALUE, BURST_SIZE_KW, -1, 9, 1, 100, "value");

		addKeywordNode(RATE_LIMIT_KW, RATE_LIMIT_VALUE, -1, 8, 5, "rate-limit",
				"RATELIMIT");

		addKeywordNode(UNREACHABLE_KW, RATE_LIMIT_KW, -1, 7, 4, "unreachable",
				"UNREACHABLE");
		addArgument(INTERFACE_ARG, ROOT, -1, 1, "interface name");
		addArgument(ICMP_TYPE_ARG, INTERFACE_ARG, INTERFACE_ARG, 2, "icmp type");
		addIdentifierArgument(ICMP_TYPE_ID, INTERFACE_ARG, ICMP_TYPE_ARG);
		addKeywordNode(ANY_KW, ICMP_TYPE_ID, -1, 5, 3, "any", "any IP");
		addMaskArgument(NETMASK_ARG, ICMP_TYPE_ID, ICMP_TYPE_ID, 3,
				"network mask");
		addHostArgument(HOST_ADDRESS_ARG, NETMASK_ARG, ANY_KW, 4,
				"ip address of the host which can access the PIX via icmp.");
		addKeywordNode(HOST_KW, HOST_ADDRESS_ARG, HOST_ADDRESS_ARG, 6, 2,
				"host", "host");
		// permit, deny and unreachable are successive alternatives after the icmp keyword.
		addKeywordNode(DENY_KW, HOST_KW, UNREACHABLE_KW, 7, 1, "deny", "deny");
		addKeywordNode(PERMIT_KW, HOST_KW, DENY_KW, 7, 0, "permit", "permit");
		addKeyword(ICMP_KW, PERMIT_KW, -1, "icmp", "icmp");
	}

}
