/*
 * Defines the "resource" command, which has three forms. A rule line sets seven per-feature
 * maximum counts. "acl-partition" sets how many partitions exist. "partition <n>" enters a nested
 * command level for that partition. The constructor takes the parent's sub-registry before
 * building nodes and registering, so addCommand and getPartitionTable work on that nested level.
 * execute stores the selected partition there before entering it.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.settings.ResourcePartition;
import com.cisco.pdm.pdmdata.settings.ResourceRule;

public class ResourceCommand extends CliCommand {

	private CommandRegistry registry;
	/**
	 * Static, so all instances share it, and each constructor call replaces it with its own
	 * registry's sub-registry.
	 */
	private static CommandConfig partitionRegistry = null;

	public static final int resourceId = 0;
	public static final int partitionId = 1;
	public static final int partitionNumberId = 2;
	public static final int ruleId = 3;
	public static final int natId = 4;
	public static final int natRuleMaxId = 5;
	public static final int aclId = 6;
	public static final int aclRuleMaxId = 7;
	public static final int filterId = 8;
	public static final int filterRuleMaxId = 9;
	public static final int fixupId = 10;
	public static final int fixupRuleMaxId = 11;
	public static final int establishedId = 12;
	public static final int establishedRuleMaxId = 13;
	public static final int aaaId = 14;
	public static final int aaaRuleMaxId = 15;
	public static final int consoleId = 16;
	public static final int consoleRuleMaxId = 17;
	public static final int aclPartitionId = 18;
	public static final int partitionCountId = 19;
	/**
	 * commandRootId is one past the last node id. It sizes the node table, and as a next target it
	 * ends the command.
	 */
	public static final int commandRootId = 20;

	/**
	 * The constructor for the ResourceCommand. It first defines all the commands
	 * that the 'resource' command can be followed by, and then it
	 * registers itself.
	 *
	 * @param registry that this command is registered on
	 * @see CliCommand
	 */
	public ResourceCommand(CommandRegistry registry) {
		this.registry = registry;
		partitionRegistry = registry.getSubRegistry();
		defineResourceCommands();
		registerResource();
	}

	/**
	 * It registers a child command on our registry
	 */
	private void registerResource() {
	    registry.register("resource", this);
	}

	public void addCommand(String command, CommandAction action) {
		partitionRegistry.addAction(command, action);
	}

	/**
	 * Returns the partition most recently stored by the "resource partition" branch of execute.
	 */
	public ResourcePartition getPartitionTable() {
		return (ResourcePartition) partitionRegistry.getData();
	}

	/**
	 * Handles the 'resource rule', 'resource acl-partition' and
	 * 'resource partition' commands.
	 *
	 * @see CommandRegistry
	 * @see CommandAction
	 */
	@Override
	public Object execute(CommandArgs args) {
		// The form is chosen by a substring test on the raw line, with "rule" tested first. Lines
		// with "acl-partition" or "partition" contain no "rule", so they fall through to the later
		// branches.
		if ( args.commandLine.indexOf("rule") != -1) {
			ResourceRule rule;
			SystemConfig aclPartition = args.getAclPartitionInfo();

			// With no partition context the rule belongs to the firewall-wide resource settings;
			// otherwise each partition keeps its own rule.
			if (null == aclPartition)
				rule = args.getFirewall().getResourceSettings().getRule();
			else
				rule = aclPartition.getResourceRule();

			// Slots 1 to 7 follow the keyword order nat, acl, filter, fixup, est, aaa, console.
			// For example, "resource rule nat 100 acl 2000 filter 50 fixup 10 est 5 aaa 20 console
			// 300" calls setNat(100) and so on through setConsole(300).
			rule.setNat(args.getInt(1));
			rule.setAcl(args.getInt(2));
			rule.setFilter(args.getInt(3));
			rule.setFixup(args.getInt(4));
			rule.setEst(args.getInt(5));
			rule.setAaa(args.getInt(6));
			rule.setConsole(args.getInt(7));
			rule.setEnabled(true);
		}
		else if(args.commandLine.indexOf("acl-partition") != -1)
		{
			SystemConfig aclPartition = (SystemConfig)args.getAclPartitionInfo();
			// The count comes from integer slot 1, which the grammar limits to 0 through 12.
			aclPartition.setPartitionCount(args.getInt(1));
		}
		else {
			SystemConfig partition = (SystemConfig)args.getAclPartitionInfo();
			// Partitions are keyed by the decimal string of the number, so "resource partition 3"
			// looks up "3".
			ResourcePartition pObj = (ResourcePartition)partition.getPartition(Integer.toString(args.getInt(0)));
			// The partition is stored before entering the sub-registry, so commands added through
			// addCommand can read it back through getPartitionTable.
			this.partitionRegistry.setData(pObj);
			this.registry.enterSubRegistry(this.partitionRegistry);
		}
		return null;
	}

	private void defineResourceCommands() {

		// Every keyword in the rule chain has alt -1, so all seven counts are required and must
		// appear in this order. Only "rule", "partition" and "acl-partition" are alternatives
		// directly after "resource".
		initNodes(commandRootId);
		defineNumber(partitionCountId, commandRootId, -1, 1, 0, 12, "number of partitions");
		defineKeyword(aclPartitionId, partitionCountId, commandRootId, "acl-partition", "specify number of acl partitions");

		defineNumber(consoleRuleMaxId, commandRootId, -1, 7, 0, 50000, "Console rule max. count");
		defineKeyword(consoleId, consoleRuleMaxId, -1, "console", "console keyword");

		defineNumber(aaaRuleMaxId, consoleId, -1, 6, 0, 10000, "AAA rule max. count");
		defineKeyword(aaaId, aaaRuleMaxId, -1, "aaa", "AAA keyword");

		defineNumber(establishedRuleMaxId, aaaId, -1, 5, 0, 2000, "Established rule max. count");
		defineKeyword(establishedId, establishedRuleMaxId, -1, "est", "Established keyword");

		defineNumber(fixupRuleMaxId, establishedId, -1, 4, 0, 10000 , "Fixup rule max. count");
		defineKeyword(fixupId, fixupRuleMaxId, -1, "fixup", "fixup keyword");

		defineNumber(filterRuleMaxId, fixupId, -1, 3, 0, 6000, "Filter rule max. count");
		defineKeyword(filterId, filterRuleMaxId, -1, "filter", "acl keyword");

		// Each maximum has its own range; for example, acl accepts 0 through 74188, while est
		// stops at 2000.
		defineNumber(aclRuleMaxId, filterId, -1, 2, 0, 74188, "ACL rule max. count");
		defineKeyword(aclId, aclRuleMaxId, -1, "acl", "acl keyword");

		defineNumber(natRuleMaxId, aclId, -1, 1, 0, 10000, "Policy NAT rule max. count");
		defineKeyword(natId, natRuleMaxId, -1, "nat", "nat keyword");

		defineKeyword(ruleId, natId, partitionId, "rule", "rule keyword");

		// The partition number, 0 through 9, goes into slot 0, the slot the partition branch of
		// execute converts to the lookup key.
		defineNumber(partitionNumberId, commandRootId, -1, 0, 0, 9, "Partition Number");
		defineKeyword(partitionId, partitionNumberId, aclPartitionId, "partition", "Partition keyword");

		defineKeyword(resourceId, ruleId, -1, "resource", "Resource keyword");
	}
}
