/*
 * Parses the cluster, interface, nat, participate, priority and redirect-fqdn subcommands and
 * writes each into the load-balancing settings held by the parent LoadBalancingConfig. It does not
 * register with the command stack; instead it registers these keywords as handlers on the parent's
 * saved command node, so they are reached only through that node. execute reads the action code
 * from slot 1 to pick a setter and takes the values from slots 0, 2 and 3.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;

class ClusterConfig extends StateMachine{
	/**
	 * Must be set before registerChildren runs, because that method forwards every keyword to it.
	 */
	LoadBalancingConfig parent = null;

	/**
	 * IDs 0 to 23 are handed out in declaration order; ROOT_ID takes 24 without incrementing the
	 * counter.
	 */
	static int nextId = 0;
	private final static int CLUSTER_ID = nextId++;
	private final static int IP_ID = nextId++;
	private final static int ADDRESS_ID = nextId++;
	private final static int ADDRESS_GROUP_ID = nextId++;
	private final static int ADDRESS_LIST_GROUP_ID = nextId++;
	private final static int PORT_ID = nextId++;
	private final static int PORT_GROUP_ID = nextId++;
	private final static int KEY_ID = nextId++;
	private final static int ENCRYPTION_LEVEL_ID = nextId++;
	private final static int KEY_GROUP_ID = nextId++;
	private final static int ENCRYPTION_ID = nextId++;
	private final static int INTERFACE_ID = nextId++;
	private final static int LB_PUBLIC_ID = nextId++;
	private final static int LB_PUBLIC_GROUP_ID = nextId++;
	private final static int LB_PRIVATE_ID = nextId++;
	private final static int LB_PRIVATE_GROUP_ID = nextId++;
	private final static int REDIRECT_FQDN_ID = nextId++;
	private final static int ENABLE_ID = nextId++;
	private final static int NAT_ID = nextId++;
	private final static int NAT_GROUP_ID = nextId++;
	private final static int ENTRY_GROUP_ID = nextId++;
	private final static int PARTICIPATE_ID = nextId++;
	private final static int PRIORITY_ID = nextId++;
	private final static int PRIORITY_GROUP_ID = nextId++;
	private final static int ROOT_ID = nextId;

	
	/**
	 * Action codes the literal nodes write into slot 1; execute switches on them. Both
	 * redirect-fqdn and enable write 15.
	 */
	final static int ACTION_IP = 11;
	final static int ACTION_PORT = 12;
	final static int ACTION_ENCRYPTION = 13;
	final static int ACTION_KEY = 14;
	final static int ACTION_ENABLE = 15;
	final static int ACTION_LB_PUBLIC = 21;
	final static int ACTION_LB_PRIVATE = 22;
	final static int ACTION_NAT = 30;
	final static int ACTION_PARTICIPATE = 40;
	final static int ACTION_PRIORITY = 50;



	public ClusterConfig(LoadBalancingConfig p) {
		parent = p;
		// The schema is built before the keywords are registered, so the tree is complete by the
		// time the parent can route to it.
		defineSchema();
		registerChildren();
	}


	public void registerChildren()
	{
		parent.registerChild("cluster", this);
		parent.registerChild("interface", this);
		parent.registerChild("nat", this);
		parent.registerChild("participate", this);
		parent.registerChild("priority", this);
		parent.registerChild("redirect-fqdn", this);
	}



	@Override
	public Object execute(CommandArgs context)
	{
		final com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig lb = parent.getLoadBalancingSettings();
		// When the parent's node holds no load-balancing object, the command is dropped and
		// nothing changes.
		if (lb == null) return null;

		switch (context.getInt(1))
		{
			case ACTION_IP:
				// The cluster address is read as objects from slots 0 and 1 and stored as the
				// primary and secondary address.
				lb.setClusterIpAddress(context.getObject(0));
				lb.setClusterIpAddressSecondary(context.getObject(1));
				break;
			case ACTION_PORT:
				lb.setClusterPort(context.getInt(2));
				break;
			case ACTION_ENCRYPTION:
				lb.setClusterEncryption(true);
				break;
			case ACTION_KEY:
				// The key text comes from slot 0 and the encryption level from slot 3, which the
				// schema accepts only as 8.
				lb.setClusterKey(context.getString(0));
				lb.setClusterKeyLength(context.getInt(3));
				break;
			case ACTION_ENABLE:
				// Both redirect-fqdn and enable carry code 15, so either one turns on the redirect
				// flag.
				lb.setRedirectFqdn(true);
				break;
			case ACTION_LB_PUBLIC:
				lb.setPublicInterface(context.getString(0));
				break;
			case ACTION_LB_PRIVATE:
				lb.setPrivateInterface(context.getString(0));
				break;
			case ACTION_NAT:
				lb.setNatAddress(context.getObject(0));
				lb.setNatAddressSecondary(context.getObject(1));
				break;
			case ACTION_PARTICIPATE:
				lb.setParticipate(true);
				break;
			case ACTION_PRIORITY:
				lb.setPriority(context.getInt(2));
				break;
			default:
				break;
		}

		return null;
	}


	/**
	 * Load-balancing configuration tree hierarchy
	 *   cluster ip address | port | encryption | key
	 *   interface lbpublic | lbprivate
	 *   nat
	 *   participate
	 *   priority
	 *   redirect-fqdn enable
	 *
	 */
	public void defineSchema()
	{
		resetToEmpty(ROOT_ID);

		// priority takes a number from 1 to 10 into slot 2, the same slot that port uses.
		addRange(PRIORITY_GROUP_ID, ROOT_ID, -1, 2, 1, 10, "");
		addLiteralRange(PRIORITY_ID, PRIORITY_GROUP_ID, -1, 1, 50, "priority", "");
		addLiteralRange(PARTICIPATE_ID, ROOT_ID, PRIORITY_ID, 1, 40, "participate", "");
		addSpace(ENTRY_GROUP_ID, ROOT_ID, ROOT_ID, 1, "");
		addChar(NAT_GROUP_ID, ENTRY_GROUP_ID, -1, 0, "");
		addLiteralRange(NAT_ID, NAT_GROUP_ID, PARTICIPATE_ID, 1, 30, "nat", "");
		addLiteralRange(ENABLE_ID, ROOT_ID, ROOT_ID, 1, 15, "enable", "");
		addLiteralRange(REDIRECT_FQDN_ID, ENABLE_ID, NAT_ID, 1, 15, "redirect-fqdn", "");
		addNot(LB_PRIVATE_GROUP_ID, ROOT_ID, -1, 0, "");
		addLiteralRange(LB_PRIVATE_ID, LB_PRIVATE_GROUP_ID, -1, 1, 22, "lbprivate", "");
		addNot(LB_PUBLIC_GROUP_ID, ROOT_ID, -1, 0, "");
		addLiteralRange(LB_PUBLIC_ID, LB_PUBLIC_GROUP_ID, LB_PRIVATE_ID, 1, 21, "lbpublic", "");
		addLiteral(INTERFACE_ID, LB_PUBLIC_ID, REDIRECT_FQDN_ID, "interface", "");
		addNot(KEY_GROUP_ID, ROOT_ID, -1, 0, "");
		// key may be followed by an encryption level in slot 3, whose only accepted value is 8,
		// before the key text.
		addRange(ENCRYPTION_LEVEL_ID, KEY_GROUP_ID, KEY_GROUP_ID, 3, 8, 8, "optional encryption level");
		addLiteralRange(KEY_ID, ENCRYPTION_LEVEL_ID, -1, 1, 14, "key", "");
		addLiteralRange(ENCRYPTION_ID, ROOT_ID, KEY_ID, 1, 13, "encryption", "");
		// port takes a value from 1 to 65535 into slot 2.
		addRange(PORT_GROUP_ID, ROOT_ID, -1, 2, 1, 65535, "");
		addLiteralRange(PORT_ID, PORT_GROUP_ID, ENCRYPTION_ID, 1, 12, "port", "");
		addSpace(ADDRESS_LIST_GROUP_ID, ROOT_ID, ROOT_ID, 1, "");
		addChar(ADDRESS_GROUP_ID, ADDRESS_LIST_GROUP_ID, -1, 0, "");
		addLiteral(ADDRESS_ID, ADDRESS_GROUP_ID, -1, "address", "");
		addLiteralRange(IP_ID, ADDRESS_ID, PORT_ID, 1, 11, "ip", "");
		addLiteral(CLUSTER_ID, IP_ID, INTERFACE_ID, "cluster", "");
	}
}
