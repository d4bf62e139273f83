/*
 * Parses and applies two cluster commands: "cluster group <name>" and "cluster replication delay",
 * which is followed either by "http" or by a value from 1 to 15 and a "match" clause.
 * buildCommandTree declares the grammar, and each keyword or value in it writes into a CommandArgs
 * slot. execute then dispatches on the command code held in the last slot. For a group command,
 * the resolved ClusterConfig is put on the node snapshotted from the CommandStack at construction,
 * which is then handed back through restore; registerChild hangs handlers on that node. For a
 * replication command, the AccessListCommand parses the match objects, and a
 * ClusterReplicationDelay is recorded for the current device.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.ClusterReplicationDelay;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;

public class ClusterCommands
    extends StateMachine
{
	/**
	 * Each token constant takes the next counter value in declaration order, so clusterToken is 0.
	 * rootNode reads the counter without incrementing it, so it is 9, one past the last token id.
	 */
	static int tokenCounter = 0;
	public static final int clusterToken = tokenCounter++;
	public static final int clusterGroupToken = tokenCounter++;
	public static final int clusterGroupNameArg = tokenCounter++;
	public static final int replicationToken = tokenCounter++;
	public static final int delayToken = tokenCounter++;
	public static final int httpToken = tokenCounter++;
	public static final int matchArg = tokenCounter++;
	public static final int matchToken = tokenCounter++;
	public static final int matchNode = tokenCounter++;
	public static final int rootNode = tokenCounter;
	/**
	 * Command codes that the "group" and "replication" keywords write into the last slot; execute
	 * compares the slot against them.
	 */
	public static final int groupCommand = 0;
	public static final int replicationCommand = 1;
	public static final int flagSet = 1;
	// last argument slot, used for the command type
	private static final int argCountIndex = CommandArgs.slotSize(0) - 1;
	public static final int flagClear = 0;
	/**
	 * Code that the "http" keyword writes into slot argCountIndex-2; applyPolicy uses it to tell
	 * the http form from the numeric-delay form.
	 */
	public static final int httpDelay = 2;
	private CommandStack configContext;
	private CommandNode modeNode;
	private AccessListCommand policyContext;


	public ClusterCommands(final CommandStack rp, final AccessListCommand aclContext)
	{
		configContext = rp;
		policyContext = aclContext;
		modeNode = rp.snapshot();
		buildCommandTree();
		registerCluster();
	}


	public ClusterCommands(final CommandStack rp)
	{
		configContext = rp;
		modeNode = rp.snapshot();
		buildCommandTree();
		registerCluster();
	}

	private void registerCluster() {
		configContext.register("cluster", this);
	}

	public CommandStack getContext()
	{
		return configContext;
	}


	public CommandNode getNode()
	{
		return modeNode;
	}

	public void registerChild(String name, CommandCallback command) {
		modeNode.registerHandler(name, command);
	}

	// Main method called by user (arguments already parsed and stored).
	@Override
	public Object execute(CommandArgs args)
	{
		// Any value other than groupCommand or replicationCommand falls through both branches and
		// returns null.
		int valueType = args.getInt(argCountIndex);
		if (valueType == groupCommand)
		{
			ClusterConfig config = resolveClusterConfig(args);
			config.setClusterName(args.getString(0));
			modeNode.setValue(config);
			configContext.restore(modeNode);
		}
		// Replication commands do nothing when the one-argument constructor was used, because
		// policyContext is then null.
		if (valueType == replicationCommand && policyContext != null)
		{
			applyPolicy(args);
		}
		return null;
	}


	public static ClusterConfig resolveClusterConfig(final CommandArgs args)
	{
		ClusterConfig config;
		// Uses the Firewall attached to the arguments when there is one, and otherwise the
		// session's.
		if (args.getConfig() != null)
		{
			config = args.getConfig().getInterfaceConfig();
		}
		else
		{
			config = args.getSession().getInterfaceConfig();
		}
		return config;
	}


	private void applyPolicy(final CommandArgs args)
	{
		ClusterReplicationDelay delayPolicy;
		Firewall config = args.getConfig();
		if (args.getInt(argCountIndex-2) == httpDelay)
		{ // "http" delay
			// Acts only when a Firewall is attached and slot 0 holds flagClear (0).
			if (config != null && args.getInt(0) == flagClear)
			{
				config.setStrictHostKeyCheck(false);
			}
		}
		else
		{ // replication delay
			// The delay comes from the slot filled by the 1–15 range. The four parse calls read
			// the source (true) and destination (false) network and service objects from the same
			// args.
			int delay = args.getInt(argCountIndex-1);
			AbstractNetworkObject src = policyContext.parseNetworkObject(args, true);
			NetworkService srcService = policyContext.parseServiceObject(args, true);
			AbstractNetworkObject dst = policyContext.parseNetworkObject(args, false);
			NetworkService dstService = policyContext.parseServiceObject(args, false);
			// Only PortMatch services are kept; any other kind of service is passed on as null.
			if (!(srcService instanceof PortMatch))
			{
				srcService = null;
			}
			if (!(dstService instanceof PortMatch))
			{
				dstService = null;
			}
			delayPolicy = new ClusterReplicationDelay(delay, src, dst, srcService, dstService);

			// Stored on the device returned by MainFrameController.currentDevice(), not on the
			// Firewall in args.
			MainFrameController.currentDevice().getReplicationDelayStore().addDelay(delayPolicy);
		}
	}


	public void buildCommandTree()
	{
		// Nodes are declared from the end of the command back to its first keyword. In each call
		// the second argument is the node reached after a match, the third is the node tried
		// instead, and -1 means none.
		resetToEmpty(rootNode);
		// match
		addRuleRef(matchNode, rootNode, rootNode, 0, DefaultObjects.INSTANCE);
		addLiteral(matchToken, matchNode, -1, "match", "match");
		// <1-15> delay value
		addRange(matchArg, matchToken, -1, argCountIndex-1, 1, 15, "");
		// http
		addLiteralRange(httpToken, rootNode, matchArg, argCountIndex-2, httpDelay, "http", "http");
		// delay
		addLiteral(delayToken, httpToken, -1, "delay", "delay");
		// replication
		addLiteralRange(replicationToken, delayToken, -1, argCountIndex, replicationCommand, "replication", "cluster replication");
		// Accepted forms are "cluster group <name>", with the name in slot 0, and, as the
		// alternative to "group", "cluster replication delay http" and "cluster replication delay
		// <1-15> match ...". The match clause continues in the DefaultObjects rule.
		addNot(clusterGroupNameArg, rootNode, rootNode, 0, "cluster group <cluster_name>");
		addLiteralRange(clusterGroupToken, clusterGroupNameArg, replicationToken, argCountIndex, groupCommand, "group", "cluster group");
		addLiteral(clusterToken, clusterGroupToken, -1, "cluster", "cluster");
	}
}
