/*
 * Handles the vpn load-balancing command and acts as the parent of ClusterConfig. The constructor
 * saves a snapshot node of the command stack, registers under vpn and then creates a
 * ClusterConfig, which registers its subcommands on that node. On execute, the node receives a
 * settings object and is restored onto the stack, so later cluster, nat and similar lines are
 * routed to ClusterConfig.
 */
package com.cisco.pdm.vpn.config;

import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.pdmdata.Firewall;

public class LoadBalancingConfig extends StateMachine {

	private CommandStack registry;
	CommandNode node = null;
	ClusterConfig clusterConfig = null;
	 
   static int nextId = 0;
   private final static int VPN_ID = nextId++;
   private final static int LOAD_BALANCING_ID = nextId++;
   private final static int ROOT_ID = nextId;


	public LoadBalancingConfig(final CommandStack cr)
	{
		this.registry = cr;
		// The snapshot must exist before ClusterConfig is built, because its constructor registers
		// handlers on this node.
		this.node = registry.snapshot();
		defineSchema();
		register();
		new ClusterConfig(this);
	}

	public void register()
	{
		registry.register("vpn", this);
	}  


	@Override
	public Object execute(CommandArgs context)
	{
		final Firewall fwconfig = context.getConfig();
		// The object stored here is what ClusterConfig later reads back through
		// getLoadBalancingSettings.
		node.setValue(fwconfig.getFeatureConfig().getSecurityPolicyDefaults());
		registry.restore(node);
		return null;
	}


	public void registerChild(String name, CommandCallback callback)
	{
		node.registerHandler(name, callback);
	}


	com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig getLoadBalancingSettings()
	{
		// Casts whatever value the node holds; ClusterConfig treats a null result as having no
		// settings.
		return (com.cisco.pdm.pdmdata.crypto.LoadBalancingConfig) node.getValue();
	}

	
	CommandNode getNode()
	{
		return node;
	}
	

	public void defineSchema()
	{
		resetToEmpty(ROOT_ID);

		addLiteral(LOAD_BALANCING_ID, ROOT_ID, -1, "load-balancing", "VPN Load Balancing");
		addLiteral(VPN_ID, LOAD_BALANCING_ID, -1, "vpn", "");
   }
}
