package com.cisco.pdm.cli;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.SourceGroup;

/**
 * "attribute source-group <name> type esxi": opens the mode of a VM attribute agent source group.
 * The group is added to the device's source groups; the mode's lines (host, keepalive) go to the
 * subcommands registered through addSubcommand, which reach the group through getHostConfig.
 */
public class ServiceRegistry extends StateMachine {
	private CommandStack commandRegistry;
	private CommandNode groupRegistry;

	static int idCounter = 0;

	private static final int attributeId = idCounter++;
	private static final int sourceGroupId = idCounter++;
	private static final int groupNameId = idCounter++;
	private static final int typeId = idCounter++;
	private static final int esxiId = idCounter++;
	private static final int rootId = idCounter++;

	public ServiceRegistry(CommandStack commandRegistry) {
		this.commandRegistry = commandRegistry;
		// Taken before "attribute" is registered; execute makes it current for the mode's lines.
		groupRegistry = commandRegistry.snapshot();
		resetToEmpty(rootId);
		addLiteral(esxiId, rootId, -1, SourceGroup.type, "esxi keyword");
		addLiteral(typeId, esxiId, -1, "type", "type keyword");
		addNot(groupNameId, typeId, -1, 0, "source group name");
		addLiteral(sourceGroupId, groupNameId, -1, "source-group", "source-group keyword");
		addLiteral(attributeId, sourceGroupId, -1, "attribute", "attribute keyword");
		commandRegistry.register("attribute", this);
	}

	public void addSubcommand(String keyword, CommandCallback callback) {
		groupRegistry.registerHandler(keyword, callback);
	}

	/** The group of the most recent "attribute source-group" line. */
	public SourceGroup getHostConfig() {
		return (SourceGroup) groupRegistry.getValue();
	}

	@Override
	public Object execute(CommandArgs args) {
		SourceGroup group = new SourceGroup(args.getString(0));
		groupRegistry.setValue(group);
		commandRegistry.restore(groupRegistry);
		args.getConfig().getSourceGroups().addEntry(group);
		return null;
	}
}
