/*
 * Parses the rg, route and subscription-id lines of failover configuration into a keyed route
 * entry held by the failover CLI. Each leading keyword writes an action code to int slot 1 (rg 0,
 * route 1, subscription-id 2), and execute switches on that code. The rg case sets the first two
 * keys of the entry. Only the route case fills keys three to five and calls addCurrent, so the
 * first two keys stay as rg left them on that entry.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.ui.KeyedObjectStore;
import com.cisco.pdm.ui.KeyedRouteEntry;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.FailoverCli;

public class RoutingCommand extends StateMachine {

	/**
	 * Node ids in declaration order, with ROOT last.
	 */
	private static int COUNTER = 0;
	private static final int RG_KW = COUNTER++;
	private static final int RG_ARG = COUNTER++;
	private static final int ROUTE_KW = COUNTER++;
	private static final int ROUTE_PREFIX_ARG = COUNTER++;
	private static final int PREFIX_KW = COUNTER++;
	private static final int NEXTHOP_ARG = COUNTER++;
	private static final int NEXTHOP_KW = COUNTER++;
	private static final int ROUTE_ARG = COUNTER++;
	private static final int SUBSCRIPTION_ID_KW = COUNTER++;
	private static final int SUBSCRIPTION_ARG = COUNTER++;
	private static final int ROOT = COUNTER++;

	public static final int ACTION_RG = 0;
	public static final int ACTION_ROUTE = 1;
	public static final int ACTION_SUBSCRIPTION = 2;

	private final FailoverCli failoverConfig;

	public RoutingCommand(FailoverCli failoverConfig) {
		this.failoverConfig = failoverConfig;
		defineRoutingSyntax();
		// The same handler is registered for all three words. The grammar root branches between
		// them.
		failoverConfig.putInterfaceState("rg", this);
		failoverConfig.putInterfaceState("route", this);
		failoverConfig.putInterfaceState("subscription-id", this);
	}

	@Override
	public Object execute(CommandArgs args) throws CodedException {

		KeyedRouteEntry bh;
		bh = failoverConfig.getInterfaceState();
		KeyedObjectStore ks = args.getConfig().getAttributes()
				.getKeyedObjectStore();
		String key1 = null;
		String key2 = null;
		String key3 = null;
		String key4 = null;
		String key5 = null;

		switch (args.getInt(1)) {
		case ACTION_ROUTE:

			String nexthop = args.getString(3);
			String prefix = args.getString(4);
			String maskOrPrefix = args.getString(5);
			// Null slots become "-", so every key is non-null. For "route A prefix B nexthop C",
			// slots 3, 4 and 5 hold A, B and C, which become keys three, four and five.
			key3 = nexthop == null ? "-" : nexthop;
			key4 = prefix == null ? "-" : prefix;
			key5 = maskOrPrefix == null ? "-" : maskOrPrefix;
			bh.setThirdKey(key3);
			bh.setFourthKey(key4);
			bh.setFifthKey(key5);
			bh.addCurrent();
			break;
		case ACTION_RG:
			// The group name from the failover config is paired with the rg argument from string
			// slot 2.
			key1 = failoverConfig.getGroupName();
			key2 = args.getString(2);
			bh.setFirstKey(key1);
			bh.setSecondKey(key2);
			break;
		case ACTION_SUBSCRIPTION:
			key1 = failoverConfig.getGroupName();
			key2 = args.getString(2);
			// The subscription id is looked up in the keyed object store under the current group
			// name. The route entry is not changed.
			ks.lookupWithSuffix(key1, key2);
			break;
		}

		return null;
	}

	private void defineRoutingSyntax() {
		// Alternatives run rg, then route, then subscription-id. The route chain reads an
		// argument, then prefix and an argument, then nexthop and an argument.
		resetToEmpty(ROOT);
		addNot(SUBSCRIPTION_ARG, ROOT, -1, 2, "");
		addLiteralRange(SUBSCRIPTION_ID_KW, SUBSCRIPTION_ARG, -1, 1, 2,
				"subscription-id", "");
		addNot(ROUTE_ARG, ROOT, -1, 5, "");
		addKeyword(NEXTHOP_KW, ROUTE_ARG, -1, "nexthop", "");
		addNot(NEXTHOP_ARG, NEXTHOP_KW, -1, 4, "");
		addKeyword(PREFIX_KW, NEXTHOP_ARG, -1, "prefix", "");
		addNot(ROUTE_PREFIX_ARG, PREFIX_KW, -1, 3, "");
		addLiteralRange(ROUTE_KW, ROUTE_PREFIX_ARG, SUBSCRIPTION_ID_KW, 1, 1,
				"route", "");
		addNot(RG_ARG, ROOT, -1, 2, "");
		addLiteralRange(RG_KW, RG_ARG, ROUTE_KW, 1, 0, "rg", "");
	}

}
