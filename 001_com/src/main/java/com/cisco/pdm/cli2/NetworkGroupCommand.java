package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;

/**
 * Grammar "object-group network <name>": enters the group's mode. The name goes to string slot
 * 1; the network-object, group-object and description lines of the mode register through addRule.
 */
public class NetworkGroupCommand extends StateMachine implements Grammar
{
	private ObjectGroupCommand registry;
	private CommandStack parser;
	private CommandNode holder;
	static int counter = 0;
	private static final int networkKeyword = counter ++;
	private static final int networkGroupNameKeyword = counter ++;
	private static final int root = counter ++;

	public NetworkGroupCommand(ObjectGroupCommand lparent)
	{
		this.registry = lparent;
		parser = lparent.getStack();
		holder = parser.snapshot();
		defineSyntax();
		registry.addCommand("network", this);
	}

	@Override
	public void addRule(String rule, CommandCallback hand)
	{
		holder.registerHandler(rule, hand);
	}

	@Override
	public NetworkObjectGroup2 getRoot()
	{
		return (NetworkObjectGroup2) (holder.getValue());
	}

	@Override
	public Object execute(CommandArgs in)
	{
		// The group of that name, added to the device's NAT policy when it is not there yet.
		NetworkObjectGroup2 group = in.getConfig().getNatPolicy().addNetworkGroup(in.getString(1));
		holder.setValue(group);
		parser.restore(holder);
		return null;
	}

	public void defineSyntax()
	{
		setFinalState(root);
		addSequence(networkGroupNameKeyword, root, -1, 1, "network group name");
		addKeyword(networkKeyword, networkGroupNameKeyword, -1, "network", "network keyword");
	}
}
