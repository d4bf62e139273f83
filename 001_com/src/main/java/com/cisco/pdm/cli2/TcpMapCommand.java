package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.MapContainer;
import com.cisco.pdm.pdmdata.gateway.TcpMap;

public class TcpMapCommand extends StateMachine {
	private CommandStack commandRegistry;
	private CommandNode mapRegistry;

	static int constantCounter = 0;
	public static final int tcpMapKeyword = constantCounter++;
	public static final int tcpMapNameKeyword = constantCounter++;
	public static final int rootKeyword = constantCounter;

	public TcpMapCommand (CommandStack commandRegistry) {
		this.commandRegistry = commandRegistry;
		// The snapshot is taken before "tcp-map" is registered below. Execute restores it, so
		// following lines go to subcommands added through registerSubcommand.
		mapRegistry = commandRegistry.snapshot();
		buildSyntax();
		registerCommand();
	}

	private void registerCommand () {
		commandRegistry.register( "tcp-map", this );
	}

	public void registerSubcommand (String keyword, CommandCallback callback) {
		mapRegistry.registerHandler( keyword, callback );
	}

	public TcpMap getTcpMap () {
		// Returns the map set by the most recent execute.
		return (TcpMap) mapRegistry.getValue();
	}

	@Override
	public Object execute (CommandArgs args) {
		Firewall config = args.getConfig();
		MapContainer container = config.getCapabilityConfig().getMapContainer();

		TcpMap map = new TcpMap( args.getString( 0 ), config.isFeatureEnabled( 153 ));

		// The value is set before restore so that subcommands see the new map through getTcpMap.
		mapRegistry.setValue( map );
		commandRegistry.restore( mapRegistry );
		container.addMap( map );
		return null;
	}

	// Syntax: tcp-map <name>
	public void buildSyntax () {
		resetToEmpty( rootKeyword );
		addNot( tcpMapNameKeyword, rootKeyword, -1, 0, "tcp map name" );
		addLiteral( tcpMapKeyword, tcpMapNameKeyword, -1, "tcp-map", "tcp-map" );
	}
}
