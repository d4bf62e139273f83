package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.FirewallConfig;

/**
* MtuCommand is a command handler for mtu statements.
* <p>
* The output format is:
* <pre>
* mtu if-name integer
* </pre>
* <p>
*/
public class MtuCommand extends CommandTree{

	private HandlerChain registry;

	/**
	* Constructor for this command handler.
	* @param registry The list of sub-commands available at parent command scope.
	*/
	public MtuCommand (HandlerChain registry) {
		this.registry = registry;
		defineTokens();
		registerCommand();
	}

	/**
	* Register this command with the command list given at constructor time.
	*/
	public void registerCommand() {
		registry.addHandler("mtu", this);
	}

	/**
	* @return null, this command has no usage string.
	*/
	public String getUsage() {
		return null;
	}

	public Object  execute(TokenReader reader) {
		FirewallConfig config = reader.getConfig();

		// Both nodes use INTERFACE (1) as their slot: the name is in string slot 1 and the byte
		// count in int slot 1.
		config.findInterfaceByNameliteral(reader.getString(INTERFACE)).setMtu(reader.getInt(INTERFACE));

		return null;
	}


	/**************************************************************
		Token Definition.
	**************************************************************/
	static int tokenCounter = 0;

	public static final int MTU = tokenCounter++;
	public static final int INTERFACE = tokenCounter++;
	public static final int BYTES = tokenCounter++;

	public static final int ROOT = tokenCounter++;


	public void defineTokens() {
		initRootNode(ROOT);

		// Accepts 64 to 65535 bytes inclusive; other values do not match.
		addRangeNode( BYTES,
			ROOT,
			-1,
			INTERFACE,
			64,65535,
			"bytes" );

		addElseNode( INTERFACE,
			BYTES,
			-1,
			INTERFACE,
			"interface" );

		addHelpNode( MTU,
			INTERFACE,
			-1,
			"mtu",
			"mtu" );
	}
}
