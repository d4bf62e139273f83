/*
 * Handles "tcp-map <name>". A match creates a named TCP map, adds it to the configuration's map
 * store and makes a sub-mode node current, so later lines reach the handlers registered on that
 * node. The first constructor works with a CommandStack and the mapRegistry node; the second works
 * with a HandlerChain and the tcpMapStore node.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.gateway.MapContainer;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.gtpmap.MapRegistry;

public class TcpMapCommand extends StateMachine {
	private CommandStack commandRegistry;
	private CommandNode mapRegistry;

	static int constantCounter = 0;
	public static final int tcpMapKeyword = constantCounter++;
	public static final int tcpMapNameKeyword = constantCounter++;
	public static final int rootKeyword = constantCounter;

	public TcpMapCommand (CommandStack commandRegistry) {
		this.commandRegistry = commandRegistry;
		// mapRegistry is the sub-mode node: registerSubcommand adds handlers to it, and getTcpMap
		// returns the map it holds.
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
		return (TcpMap) mapRegistry.getValue();
	}

	@Override
	public Object execute (CommandArgs args) {
		Firewall config = args.getConfig();
		MapContainer container = config.getTcpMaps();

		// The map is named from slot 0, and the result of feature check 153 is passed as its
		// second constructor argument.
		TcpMap map = new TcpMap( args.getString( 0 ), config.isFeatureEnabled( 153 ));

		// The node gets its value before it is restored as current, so getTcpMap already returns
		// the new map when the sub-mode is active.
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

	/*
	 * The older generation's parser: "tcp-map <name>" opens a sub-mode. Later lines go to the
	 * handlers registered on tcpMapStore through addEntry.
	 */
	// Set in both constructors: the node of the generation that did not build this command takes that
	// generation's child registrations (each child registers with both) and is never made current.
	private CommandNode tcpMapStore = new CommandNode(null);

	public TcpMapCommand(final HandlerChain registry) {
		// A fresh empty node, so mapRegistry is never null under this constructor.
		mapRegistry = new CommandNode(null);
		tcpMapStore = registry.snapshot();
		registry.addHandler("tcp-map", new CommandTree() {
			public Object execute(TokenReader reader) {

				FirewallConfig config = reader.getConfig();
				// This local MapRegistry shadows the mapRegistry field inside the anonymous class.
				MapRegistry mapRegistry = config.getServiceConfig().getMapRegistry();

				com.cisco.pdm.pdmdata.gtpmap.TcpMap map = new com.cisco.pdm.pdmdata.gtpmap.TcpMap(reader.getString(0));
				tcpMapStore.setData(map);

				registry.setCurrent(tcpMapStore);
				mapRegistry.addMap(map);
				return null;
			}

			{
				// Instance initializer of the anonymous CommandTree: it builds the tree's syntax
				// during construction, before addHandler receives it.
				initRootNode(rootKeyword);
				addElseNode(tcpMapNameKeyword, rootKeyword, -1, 0, "tcp map name");
				addHelpNode(tcpMapKeyword, tcpMapNameKeyword, -1, "tcp-map", "tcp-map");
			}
		});
	}

	public void addEntry(String name, CommandHandler handler) {
		tcpMapStore.registerHandler(name, handler);
	}

	public com.cisco.pdm.pdmdata.gtpmap.TcpMap getTcpMapStore() {
		return (com.cisco.pdm.pdmdata.gtpmap.TcpMap) tcpMapStore.getData();
	}
}
