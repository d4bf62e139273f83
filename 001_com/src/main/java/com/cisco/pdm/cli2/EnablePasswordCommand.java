/*
 * Handles the "enable password" line. It stores the given encrypted password on the enable group
 * for a privilege level, and creates that group if the user registry has none yet.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.EnablePassword;
import com.cisco.pdm.pdmdata.config.UserRegistry;

public class EnablePasswordCommand extends StateMachine
{
	private CommandStack registry;

	public EnablePasswordCommand(CommandStack registry)
	{
		this.registry = registry;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		registry.register("enable", this);
	}

	@Override
	public Object execute(CommandArgs args)
	{
		String s = args.getString(2);
		int l;

		// Without a level the group is 15; "level 5" gives group 5. The level string goes through
		// Integer.parseInt, so text that isn't a decimal integer throws NumberFormatException.
		if (s == null)
			l = 15;
		else
			l = Integer.parseInt(s);
			UserRegistry userRegistry;
                // A session's own user registry takes precedence. The registry in the
                // configuration's extra settings is used only when there is no session.
                if (args.getSession() != null)
                  userRegistry = args.getSession().getUserRegistry();
                else
                  userRegistry = args.getConfig().getExtraSettings().getUserRegistry();

		EnablePassword ep = userRegistry.findGroup(l);
		if (ep == null) {
                  ep = userRegistry.createGroup(l);
		}
		ep.setEncryptedPassword(args.getString(1));

		return null;
	};

	private void defineSyntax()
	{
		// The grammar is: enable, then an optional password in string slot 1, an optional "level"
		// with its value in string slot 2, and an optional trailing word in slot 3. Node 6 ends
		// the line.
		resetToEmpty(6);

		addNot(5, 6, 6, 3, "encrypted");
		addNot(4, 5, 6, 2, "enabled level");
		addLiteral(3, 4, 5, "level", "keyword level");
		addNot(2, 3, 6, 1, "password");
		addLiteral(1, 2, 6, "password", "keyword password");
		addLiteral(0, 1, 6, "enable", "keyword enable");
	}
}
