/*
 * Parses "address <prefix>" under the ipv6 command, with optional "standby <prefix>" and
 * "cluster-pool <name>" parts. It creates an address entry on the Firewall config's IPv6 interface
 * config through createAddressWithKey, passing object slots 0, 1 and 2. It then sets the returned
 * entry's pool name from string slot 1.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.NetworkMask;

public class Ipv6AddressCommand extends  StateMachine {

	private static int nextConstant = 0;
	private static final int ADDRESS_KEYWORD_ID = nextConstant++;
	private static final int PREFIX_VALUE_ID = nextConstant++;
	private static final int STANDBY_KEYWORD_ID = nextConstant++;
	private static final int STANDBY_PREFIX_ID = nextConstant++;
	private static final int CLUSTER_POOL_KEYWORD_ID = nextConstant++;
	private static final int POOL_NAME_ID = nextConstant++;
	private static final int ROOT_ID = nextConstant;
	private static final int SLOT_ZERO = 0;
	private static final int SLOT_ONE = 1;
	private static final int SLOT_TWO = 2;
	
	public Ipv6AddressCommand(Ipv6Command2 top) {
        defineSyntax();
        top.dispatch("address", this);
	}
	
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// getConfig is used with no null check or session fallback, so this command needs a
		// Firewall config in the arguments. The last argument to createAddressWithKey is always
		// false here.
		args.getConfig().getIpv6InterfaceConfig().createAddressWithKey(args.getObject(0), (NetworkMask)args.getObject(1), args.getObject(2), false).setIpPoolName(args.getString(1));
		return null;
	}
	
	public void defineSyntax() {
		// Nodes are added from the end of the line back to its head. The pool name and standby
		// prefix lead to ROOT_ID, and the standby keyword names the cluster-pool keyword as its
		// third argument. The address keyword is added last and leads to the prefix node.
		resetToEmpty(ROOT_ID);
		
		addNot(POOL_NAME_ID,ROOT_ID, ROOT_ID, 1, "ipv6 address <IP> cluster-pool <pool-name>");
		addLiteral(CLUSTER_POOL_KEYWORD_ID,POOL_NAME_ID, ROOT_ID, "cluster-pool", "ipv6 address <IP> cluster-pool");
		
		addSpace(STANDBY_PREFIX_ID, ROOT_ID, ROOT_ID, 2, "Standby IPv6 prefix");
		addLiteral(STANDBY_KEYWORD_ID, STANDBY_PREFIX_ID, CLUSTER_POOL_KEYWORD_ID, "standby", "Configure standby IPv6 prefix");
		
		addOptionalSpace(PREFIX_VALUE_ID, STANDBY_KEYWORD_ID, -1, 0, 1, "IPv6 prefix");
		addLiteral(ADDRESS_KEYWORD_ID, PREFIX_VALUE_ID, -1, "address", "Configure IPv6 address");
	}
}
