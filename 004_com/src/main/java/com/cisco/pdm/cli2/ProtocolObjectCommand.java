/*
 * Handles "protocol-object <name>" inside a protocol group. It registers as a description handler
 * of the parent ProtocolCommand and writes the parsed name into that command's protocol data.
 */
package com.cisco.pdm.cli2;

public class ProtocolObjectCommand extends CommandTree {
	private ProtocolCommand registry;

	public ProtocolObjectCommand(ProtocolCommand parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addDescriptionHandler("protocol-object", this);
	}

	public Object execute(TokenReader reader) {
		Object returnObj = null;

		// The name comes from string slot 0, which the else node declared in defineKeywords fills.
		registry.getProtocolData().setProtocolName(reader.getString(0));

		return returnObj;
	}

	/* ********* begin code added for Get Help tree support ********* */
	public final static int PROTOCOL_OBJECT_KEYWORD = 0;

	public final static int PROTOCOL_OBJECT_NAME = 1;

	public final static int ROOT_TOKEN = 2;

	public void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addElseNode(PROTOCOL_OBJECT_NAME, ROOT_TOKEN, -1, 0,
				"protocol-object name");
		addHelpNode(PROTOCOL_OBJECT_KEYWORD, PROTOCOL_OBJECT_NAME, -1,
				"protocol-object", "protocol-object keyword");
	}
	/* ********* end code added for Get Help tree support ********* */
}
