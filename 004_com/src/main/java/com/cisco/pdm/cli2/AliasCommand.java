/*
 * Registers a handler for the "alias" command that rejects every use of it, while still describing
 * the command's syntax for the help tree. The constructor builds the tree before it adds the
 * handler to the parent chain.
 */
package com.cisco.pdm.cli2;

import java.text.MessageFormat;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallUtils;

public class AliasCommand extends CommandTree {

	/**
	 * MessageFormat pattern: {0} takes the product name in both places it appears, and {1} takes
	 * the platform name.
	 */
	public static final String ALIAS_NOT_SUPPORTED_MESSAGE = 
		"{0} does not support the \"alias\" command in your configuration.\n" +
		"Acme Networks recommends that you consider migrating from the \"alias\"" +
		"command to the newer \"Outside NAT\" feature (also known as " + 
		"\"Bi-directional NAT\"), which provides functionality equivalent to " +
		"that of the \"alias\" command. {0} fully supports \"Outside NAT\" " +
		"configurations.  Please review the latest {1} Firewall Command Reference" +
		" for more information on this command.";
	
	private HandlerChain registry;
	
	public AliasCommand(HandlerChain parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addHandler("alias", this);
	}

	public Object execute(TokenReader reader) throws CommandException {
		// Always throws, so no parsed argument is read; both names come from FirewallUtils at call
		// time.
		throw new CommandException(1, 2,
				MessageFormat.format(ALIAS_NOT_SUPPORTED_MESSAGE,
						new String[] { FirewallUtils.getProductName(),
								FirewallUtils.getPlatformName() }), null);
	}

	/* ********* begin code added for Get Help tree support ********* */

	public void defineKeywords() {
		// Node IDs are literals here: 7 is the root and 0 is the "alias" keyword. The "(" node (1)
		// gives node 4 as its third argument, the same node that ")" leads to.
		initRootNode(7);
		addIntNode(6, 7, 7, 2, "network mask");
		addLongNode(5, 6, -1, 1, "ip address of the external network");
		addLongNode(4, 5, -1, 0, "altaname address");
		addHelpNode(3, 4, -1, ")", "");
		addElseNode(2, 3, -1, 0, "interface name");
		addHelpNode(1, 2, 4, "(", "internal interface name");
		addHelpNode(0, 1, -1, "alias", "administer overlapping address with dual NAT");
	}
	/* ********* end code added for Get Help tree support ********* */
}
