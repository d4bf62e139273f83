package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;
import com.cisco.pdm.pdmdata.gtpmap.MgcpMapSet;

/**
* GtpMapCommand is a command handler for gtp-map.
* <p>
*
*/
public class GtpMapCommand extends CommandTree {
	
	private HandlerChain registry;
	private CommandNode gtpMap;
	
	static int tokenCounter = 0;
	private static final int GTP_MAP		 	= tokenCounter++;
	private static final int GTP_MAP_NAME		= tokenCounter++;
	//add new tokens right above this line
	private static final int ROOT				= tokenCounter;
	

	/**
	* Constructor for this command handler.
	* @param registry The list of sub-commands available at this command scope.	
	*/
	public GtpMapCommand(HandlerChain registry) {
		this.registry = registry;
		// gtpMap must be set before the sub-command constructors below run, because they register
		// into it through putHandler.
		gtpMap = registry.snapshot();
		defineTokens();
		registerCommand();
		
		// Each constructor registers its keyword under this map, as GtpTimeoutCommand does through
		// putHandler.
		new MccMncCommand(this);
		new DescriptionCommand(this);
		new MessageLengthCommand(this);
		new BodyKeys(this);
		new PermitCommand(this);
		new RequestQueueCommand(this);
		new GtpTimeoutCommand(this);
		new TunnelLimitCommand(this);
	}

	/**
	* Register this command to the parent command list
	*/
	private void registerCommand() {
		registry.addHandler("gtp-map",this);
	}
	
	public void putHandler(String key, CommandHandler handler) {
		gtpMap.registerHandler(key, handler);
	}

	/**
	 * Returns the map set by the most recent execute; sub-commands apply their settings to it.
	 */
	public GtpMap getGtpMap() {
		return (GtpMap)gtpMap.getData();
	}
	
	/**
	* Execute the command with the argument in gtp reader.
	* @param reader The argument from gtp tokenizer.
	* @return null. The command itself is configuration command.
	*/
	public Object execute(TokenReader reader) throws CommandException 	{
		// The new map becomes the node's data and the node becomes the current scope, so the
		// sub-command lines that follow apply to this map.
		MgcpMapSet mgcpMapSet = 
			reader.getConfig().getInspectSettings().getGtpMaps();
		GtpMap gmap = new GtpMap(reader.getString(0));
		gtpMap.setData(gmap);
		registry.setCurrent(gtpMap);
		mgcpMapSet.addEntry(gmap);

		return null;
	}
	
	/**
	* Define the tokens in this command. 
	*/
	public void defineTokens() {
		// GTP_MAP_NAME stores the map name in string slot 0, which execute reads.
		initRootNode( ROOT );
		addElseNode(GTP_MAP_NAME,
			ROOT,
			-1,
			0,
			"GTP Map name");
		addHelpNode( GTP_MAP, 
			GTP_MAP_NAME,
			-1,
			"gtp-map", 
			"GTP Map");
	}
}
