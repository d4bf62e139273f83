/*
 * Handles "group-object <name>": it looks up the named group and adds it as a member of the block
 * returned by commandRegistry.getRoot(). The kind of lookup depends on the block's type, so
 * network, service, user and security object groups each use their own finder on the Firewall. An
 * unknown name returns an error string. Success returns null, and so does a block of none of these
 * types, which leaves everything unchanged.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.model.MemberGroup;

public class GroupObjectCommands
    extends StateMachine
{
	static int tokenCounter = 0;
	private static final int groupObjectToken = tokenCounter++;
	private static final int subgroupNameArg = tokenCounter++;
	private static final int rootNode = tokenCounter++;
	private Grammar commandRegistry;

	public GroupObjectCommands(final Grammar rp)
	{
		commandRegistry = rp;
		buildCommandTree();
		registerCommand();
	}
	private void registerCommand() {
		commandRegistry.addRule("group-object", this);
	}

	// Main method called by user (arguments already parsed and stored).
	@Override
	public Object execute(CommandArgs args)
	{
		Firewall config = args.getConfig();
		NatPolicy firewallPolicy = config.getPrimaryBlocks();
		// Slot 1 holds the subgroup name written by the addNot node in buildCommandTree.
		String grpName = args.getString(1);
		// Handle block context.
		MemberGroup firewallBlock = commandRegistry.getRoot();
		if (firewallBlock instanceof NetworkObjectGroup2) {
			NetworkObjectGroup2 group = (NetworkObjectGroup2)firewallBlock;
			NetworkObjectGroup2 member = firewallPolicy.getNetworkGroupByName(grpName);
			if (member == null) return "Unknown group name: " + grpName;
			group.addMember(member);
			// Only this branch also registers the enclosing network group with the primary blocks,
			// through addNetworkGroupInstance.
			firewallPolicy.addNetworkGroupInstance(group);
		} else if (firewallBlock instanceof ServiceGroup) {
			ServiceGroup group = (ServiceGroup)firewallBlock;
			// Service groups are resolved through the Firewall's name table rather than the
			// primary blocks.
			ServiceGroup member = config.getNameTable().findNetworkGroup(grpName);
			if (member == null) return "Unknown group name: " + grpName;
			group.addMember(member);
		} else if (firewallBlock instanceof UserGroup) {
			UserGroup grp = firewallPolicy.getNamedObjectByName(grpName);
			if (grp == null) return "Unknown group name: " + grpName;
			((UserGroup)firewallBlock).addMember(grp);
		} else if (firewallBlock instanceof com.cisco.pdm.pdmdata.acl.SecurityObjectGroup) {
			com.cisco.pdm.pdmdata.acl.SecurityObjectGroup secobjgrp = firewallPolicy.getObjectGroupByName(grpName);

			if (secobjgrp == null)
				return "Unknown group name: " + grpName;

			((com.cisco.pdm.pdmdata.acl.SecurityObjectGroup)firewallBlock).addMember(secobjgrp);
		}
		return null;
	}

	public void buildCommandTree()
	{
		resetToEmpty(rootNode);
		// group-object subgroup name
		addNot(subgroupNameArg, rootNode, -1, 1, "group-object subgroup name");
		addLiteral(groupObjectToken, subgroupNameArg, -1, "group-object", "group-object keyword");
	}
}
