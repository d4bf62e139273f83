/*
 * Handles the "window-variation" entry of a TCP map, setting the TcpMap held by the parent
 * TcpMapCommand to allow or drop connections.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class WindowVariationCommand extends CommandTree {
	private TcpMapCommand registry;

	public WindowVariationCommand(TcpMapCommand parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addEntry("window-variation", this);
	}

	final int ALLOW_VALUE = 1;

	final int DROP_VALUE = 2;

	public Object execute(TokenReader reader) {
		String defaultValue = TcpMap.defaultWindowVariation;
		com.cisco.pdm.pdmdata.FirewallConfig root = reader.getConfig();
		TcpMap tcpMap = registry.getTcpMapStore();

		// Slot 1 is 1 after "allow-connection" and 2 after "drop-connection". The two tests cannot
		// both match, and any other value leaves the map's setting as it was.
		if (reader.getInt(1) == ALLOW_VALUE) {
			tcpMap.setWindowVariation(TcpMap.allowConnectionAlt);
		}
		if (reader.getInt(1) == DROP_VALUE) {
			tcpMap.setWindowVariation(TcpMap.dropConnectionAlt);
		}
		return null;
	}

	/* ********* begin code added for Get Help tree support ********* */
	static int nextId;

	public final static int WINDOW_VARIATION_KEYWORD = nextId++;

	public final static int ALLOW_CONNECTION_KEYWORD = nextId++;

	public final static int DROP_CONNECTION_KEYWORD = nextId++;

	/**
	 * IDs 0 to 2 come before ROOT_TOKEN, which is 3.
	 */
	public final static int ROOT_TOKEN = nextId++;

	public void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addRangeHelpNode(DROP_CONNECTION_KEYWORD, ROOT_TOKEN, -1, 1, 2,
				"drop-connection", "exceed-mss drop");
		// allow-connection names drop-connection as its alternative, so either keyword may follow
		// window-variation.
		addRangeHelpNode(ALLOW_CONNECTION_KEYWORD, ROOT_TOKEN, DROP_CONNECTION_KEYWORD,
				1, 1, "allow-connection", "window-variation allow-connection");
		addHelpNode(WINDOW_VARIATION_KEYWORD, ALLOW_CONNECTION_KEYWORD, -1, "window-variation", "window-variation keyword");
	}
	/* ********* end code added for Get Help tree support ********* */
}
