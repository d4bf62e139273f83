/*
 * Attaches a "description" command to a network object's context. The line is the keyword followed
 * by free text; execute looks up the network named by the parent NetworkCommand2 in the
 * configuration's primary blocks and stores the text on it. Two further constructors serve
 * interface and GTP map parents. Each of them builds a TreeHandler that registers itself with that
 * parent and, on execute, writes the text either to the host's GTP map or to the interface's IPsec
 * config.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

import com.cisco.pdm.pdmdata.acl.NetworkObject2;

public class DescriptionCommand extends StateMachine
{
	private NetworkCommand2 context;

	/**
	 * Each constant reads this counter once, in declaration order at class load, so
	 * DESCRIPTION_TOKEN is 0, DESCRIPTION_VALUE_TOKEN is 1 and DESCRIPTION_KEYWORD_TOKEN is 2.
	 */
	static int tokenCounter = 0;

	public  static final int    DESCRIPTION_TOKEN                 = tokenCounter++;
	public  static final int    DESCRIPTION_VALUE_TOKEN           = tokenCounter++;
	public  static final int    DESCRIPTION_KEYWORD_TOKEN         = tokenCounter++;

	/**
	 * Syntax is defined before registerCommand runs, so the command is complete by the time the
	 * parent receives it.
	 */
	public DescriptionCommand(NetworkCommand2 context)
	{
		this.context = context;
		defineSyntax();
		registerCommand();
	}

	private void registerCommand()
	{
		context.addChildCommand("description", this);
	}

	public String getHelpText()
	{
    	return null;
	}

	@Override
	public Object execute(CommandArgs args)
	{
		String ns = context.getNetworkName();
		String description = args.getString(0);

		NetworkObject2 net;
		net = args.getConfig().getPrimaryBlocks().findByName(ns);

		// A name with no matching network object leaves the configuration unchanged, and execute
		// still returns null.
		if(net != null)
			net.setDescription3(description);

		return null;
	}

	private void defineSyntax()
	{
		// DESCRIPTION_KEYWORD_TOKEN is the node a finished line leads to. Nodes are then declared
		// from the end of the line back to the leading "description" literal, and the text fills
		// string slot 0, which execute reads.
		resetToEmpty(DESCRIPTION_KEYWORD_TOKEN);

		addText(     DESCRIPTION_VALUE_TOKEN                            , DESCRIPTION_KEYWORD_TOKEN, -1         , 0, "", 240, "description  value");
		addLiteral(  DESCRIPTION_TOKEN                                  , DESCRIPTION_VALUE_TOKEN, -1           ,                 "description"             ,"description keyword");
	}

	/*
	 * The older generation's parser (its CommandFactory and GtpMapCommand) attaches "description" to
	 * an interface or to a GTP map; the handler is that generation's copy of this class.
	 */
	public DescriptionCommand(InterfaceCommand interfaceCommand)
	{
		new TreeHandler(interfaceCommand);
	}

	public DescriptionCommand(GtpMapCommand host)
	{
		new TreeHandler(host);
	}

	/**
	 * One handler serves each parent and registers under "description": built on an
	 * InterfaceCommand it registers through addChild, and built on a GtpMapCommand through
	 * putHandler.
	 */
	private static class TreeHandler extends CommandTree {
	
		private InterfaceCommand interfaceCommand;
	
		/**
		 * The counter starts at 0, so KEYWORD_NODE is 0, VALUE_NODE is 1 and ROOT_NODE is 2.
		 */
		static int nextId = 0;
		public static final int KEYWORD_NODE = nextId++;
		public static final int VALUE_NODE = nextId++;
	
		public static final int ROOT_NODE = nextId++;
	
		TreeHandler(InterfaceCommand interfaceCommand) {
			this.interfaceCommand = interfaceCommand;
			buildTree();
			registerHandler();
		}
		private void registerHandler() {
			interfaceCommand.addChild("description", this);
		}
	
		public String getHelp() {
			return null;
		}
	
		/**
		 * The description text is read from string slot 0. Built for a GTP map (host set), it is ignored
		 * when the host has no GTP map.
		 */
		public Object execute(TokenReader reader) throws CommandException {
			// Each constructor sets only one of host and interfaceCommand. This test therefore
			// takes the GTP map path for a handler built on a GtpMapCommand and the IPsec path
			// otherwise.
			if (host != null) {
				reader.getConfig();
				GtpMap gtpMap = host.getGtpMap();
				if (gtpMap != null) {
					gtpMap.setDescription(reader.getString(0));
				}
				return null;
			}
	
			// KEYWORD_NODE is 0, so this reads string slot 0, which is the slot buildTree gives
			// the value node.
			interfaceCommand.getIpsecConfig().setDescription(reader.getString(KEYWORD_NODE));
			return null;
		}
	
		private void buildTree() {
			initRootNode(ROOT_NODE);
			addIfHelpNode(VALUE_NODE, ROOT_NODE, -1, KEYWORD_NODE, "", 240, "description  value");
			addHelpNode(KEYWORD_NODE, VALUE_NODE, -1, "description", " key-word description ");
	
		}
	
		private GtpMapCommand host;
		static int constantCounter = 0;
		private static final int descriptionKeyword = constantCounter++;
		private static final int descriptionValueId = constantCounter++;
		private static final int descriptionRootId = constantCounter;
	
		/**
		 * host is assigned before defineCommands and registerSelf run, because registerSelf calls
		 * putHandler on it.
		 */
		TreeHandler(GtpMapCommand host) {
			this.host = host;
			defineCommands();
			registerSelf();
		}
	
		private void registerSelf() {
			host.putHandler("description", this);
		}
	
		public void defineCommands () {
			initRootNode(descriptionRootId);
			addIfHelpNode(descriptionValueId, descriptionRootId, -1, 0,
				  "?", 200, "description value");
			addHelpNode(descriptionKeyword, descriptionValueId, -1,
				"description", "description key");
		}
	}
}
