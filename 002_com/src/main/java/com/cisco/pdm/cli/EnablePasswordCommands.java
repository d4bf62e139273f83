/*
 * Sets the enable password for one privilege level. The password goes into the session's
 * enable-password table when the command arrives in a session, and into the configuration settings
 * otherwise. The constructor builds the tree and then registers this machine under the enable
 * keyword; execute reads the password from argument 1 and an optional level from argument 2.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.settings.ObjectTable;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;

public class EnablePasswordCommands extends StateMachine {
	private CommandStack parser;

	public EnablePasswordCommands(CommandStack parser) {
		this.parser = parser;
		buildEnableTree();
		registerEnable();
	}

	/** Bind the enable keyword */
	private void registerEnable() {
		parser.register("enable", this);
	} // registerEnable

	/** {@inheritDoc} */
	@Override
	public Object execute(CommandArgs args) {
		String levelStr = args.getString(2);
		ObjectTable table;
		int level;
		// With no level given the password goes to level 15; a non-numeric level makes
		// Integer.parseInt throw.
		if (levelStr == null) {
			level = 15;
		} else {
			level = Integer.parseInt(levelStr);
		}
		if (args.getSession() != null) {
			table = args.getSession().getEnablePasswords();
		} else {
			table = args.getConfig().getSettings().getEnablePasswordTable();
		}
		// Looking the entry up first means that repeating the command for a level replaces that
		// entry's password rather than adding a second entry.
		EnablePassword local = table.getNumberedEntry(level);
		if (local == null) {
			local = table.addNumberedEntry(level);
		}
		local.setUnencryptedPassword(args.getString(1));
		return null;
	}

	private void buildEnableTree() {
		final int root = 6;
		resetToEmpty(root);
		addNot(5, root, root, 3, "encrypted");
		addNot(4, 5, root, 2, "enabled level");
		addKeyword(3, 4, 5, "level", "keyword level");
		addNot(2, 3, root, 1, "password");
		addKeyword(1, 2, root, "password", "keyword password");
		addKeyword(0, 1, root, "enable", "keyword enable");
	}
}
