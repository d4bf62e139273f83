/*
 * Rejects the alias command. When the parser dispatches it, execute raises a configuration error
 * that says the command is unsupported and points to Outside NAT instead, so no configuration
 * state changes. Each constructor builds the command's syntax first and then registers a handler
 * under the keyword "alias": one registers on a CommandStack, the other uses an anonymous
 * CommandTree registered on a HandlerChain. The syntax nodes carry help text for the keyword, the
 * bracketed interface name, two addresses and the mask.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.text.MessageFormat;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigException;

public class AliasCommand extends StateMachine {
   private CommandStack registry;

   /**
    * {0} is filled with the product name at both of its places and {1} with the firewall type. The
    * text uses only double quotes, so MessageFormat's single-quote escaping leaves it unchanged.
    */
   public static final String ALIAS_MESSAGE = "{0} does not support the \"alias\" command in your configuration.\n"
            + "Cisco recommends that you consider migrating from the \"alias\""
            + "command to the newer \"Outside NAT\" feature (also known as \"Bi-directional NAT\"), "
            + "which provides functionality equivalent to that of the \"alias\" command. "
            + "{0} fully supports \"Outside NAT\" configurations."
            + "  Please review the latest {1} Firewall Command Reference for more information on this command.";

   public AliasCommand(CommandStack registry) {
      this.registry = registry;
      // The syntax is defined before registering, so the machine is complete by the time the
      // registry can hand it input.
      defineSyntax();
      registerAlias();
   }

   private void registerAlias() {
      registry.register("alias", this);
   }

   @Override
   public Object execute(CommandArgs args) throws ConfigException {

      // This always throws, so execute never returns a value and never reads the parsed arguments.
      throw new ConfigException(1, 2, MessageFormat.format(
               ALIAS_MESSAGE,
               new String[] { AsdmDeviceUtils.getProductName(), AsdmDeviceUtils.getFirewallType() }), null);

   }

   public void defineSyntax() {
      // Seven nodes are allocated, and each add call below fills one id from 6 down to 0. Id 0 is
      // the "alias" keyword that starts the command.
      resetToEmpty(7);
      addLetter(6, 7, 7, 2, "network mask");
      addChar(5, 6, -1, 1, "ip address of the external network");
      addChar(4, 5, -1, 0, "altaname address");
      addLiteral(3, 4, -1, ")", "");
      addNot(2, 3, -1, 0, "interface name");
      addLiteral(1, 2, 4, "(", "internal interface name");
      addLiteral(0, 1, -1, "alias", "administer overlapping address with dual NAT");
   }

	/**
	 * The older generation's parser (its CommandFactory) registers this command on its HandlerChain;
	 * the handler is that generation's copy of this class.
	 */
	public AliasCommand(final HandlerChain parent) {
		new CommandTree() {
			{
				// The registry field must be set before registerCommand runs, because that method
				// reads it.
				registry = parent;
				defineKeywords();
				registerCommand();
			}
		
		
			public static final String ALIAS_NOT_SUPPORTED_MESSAGE = 
				"{0} does not support the \"alias\" command in your configuration.\n" +
				"Acme Networks recommends that you consider migrating from the \"alias\"" +
				"command to the newer \"Outside NAT\" feature (also known as " + 
				"\"Bi-directional NAT\"), which provides functionality equivalent to " +
				"that of the \"alias\" command. {0} fully supports \"Outside NAT\" " +
				"configurations.  Please review the latest {1} Firewall Command Reference" +
				" for more information on this command.";
			
			private HandlerChain registry;
		
			private void registerCommand() {
				registry.addHandler("alias", this);
			}
		
			public Object execute(TokenReader reader) throws CommandException {
				// This is the same rejection as the CommandStack version, here raised as a
				// CommandException with the platform name as {1}.
				throw new CommandException(1, 2,
						MessageFormat.format(ALIAS_NOT_SUPPORTED_MESSAGE,
								new String[] { FirewallUtils.getProductName(),
										FirewallUtils.getPlatformName() }), null);
			}
		
			/* ********* begin code added for Get Help tree support ********* */
		
			public void defineKeywords() {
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
		};
	}
}
