package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * Parses "exceed-mss allow|drop" and applies it to the tcp-map that the registry currently
 * returns.
 */
public class ExceedMssCommand extends StateMachine {

	private TcpMapCommand registry;

	static int counter = 0;
	public static final int exceedMssToken = counter++;
	public static final int allowToken = counter++;
	public static final int dropToken = counter++;
	public static final int rootToken = counter++;

	final int allowValue = 1;
	final int dropValue = 2;

	public ExceedMssCommand(TcpMapCommand registry) {
		super();
		this.registry = registry;
		defineGrammar();
		registerExceedMss();
	}

	private void registerExceedMss() {
		registry.registerSubcommand("exceed-mss", this);
	}

	@Override
	public Object execute(CommandArgs argv) {
		TcpMap tcpMap = registry.getTcpMap();
		// allow stores 1 and drop stores 2 in int slot 1; any other value leaves the map
		// unchanged.
		if (argv.getInt(1) == allowValue)
			tcpMap.setExceedMss(TcpMap.ALLOW);
		if (argv.getInt(1) == dropValue)
			tcpMap.setExceedMss(TcpMap.DROP);

		return null;
	}

	public void defineGrammar() {
        resetToEmpty(rootToken);
        // drop is declared first because allow names it as the alternative tried when allow does
        // not match.
        addLiteralRange(dropToken, rootToken, -1, 1, dropValue, "drop", "exceed-mss drop");
        addLiteralRange(allowToken, rootToken, dropToken, 1, allowValue, "allow", "exceed-mss allow");
        addLiteral(exceedMssToken, allowToken, -1, "exceed-mss", "exceed-mss keyword");
	}
}
