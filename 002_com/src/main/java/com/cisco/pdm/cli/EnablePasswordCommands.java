package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.settings.LegacyUser;
import com.cisco.pdm.pdmdata.settings.ObjectTable;

public class EnablePasswordCommands extends CliCommand {
	private CommandRegistry parser;

	public EnablePasswordCommands(CommandRegistry parser) {
		this.parser = parser;
		buildEnableTree();
		registerEnable();
	}

	/** Bind the enable keyword */
	private void registerEnable() {
		parser.registerCommand("enable", this);
	} // registerEnable

	/** {@inheritDoc} */
	@Override
	public Object execute(CommandArgs args) {
		// Level is free text: a missing value means 15, and a non-numeric one makes parseInt throw
		// NumberFormatException.
		String levelStr = args.getString(2);
		ObjectTable table;
		int level;
		if (levelStr == null) {
			level = 15;
		} else {
			level = Integer.parseInt(levelStr);
		}
		// A session's own table is preferred over the device settings.
		if (args.getSessionContext() != null) {
			table = args.getSessionContext().getEnablePasswords();
		} else {
			table = args.getDevice().getSettings().getEnablePasswordTable();
		}
		// The entry for this level is reused, so a later command replaces its password.
		LegacyUser local = table.getNumberedEntry(level);
		if (local == null) {
			local = table.addNumberedEntry(level);
		}
		local.setUnencryptedPassword(args.getString(1));
		return null;
	}

	private void buildEnableTree() {
		// Root takes the highest id, after nodes 0 to 5.
		final int root = 6;
		initTree(root);
		addTextArgument(5, root, root, 3, "encrypted");
		addTextArgument(4, 5, root, 2, "enabled level");
		addKeyword(3, 4, 5, "level", "keyword level");
		addTextArgument(2, 3, root, 1, "password");
		addKeyword(1, 2, root, "password", "keyword password");
		addKeyword(0, 1, root, "enable", "keyword enable");
	}
}
