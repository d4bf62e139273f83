/*
 * Handles speed as a child of an InterfaceCommand: the tree is the keyword followed by one
 * free-text value, and execute stores that text as the speed of the parent's IPsec config.
 */
package com.cisco.pdm.cli2;

/**
 * <b>SpeedCommand</b>
 * 
 */
public class SpeedCommand extends CommandTree {

	private InterfaceCommand interfaceCommand;

	static int nextId = 0;
	public static final int KEYWORD_NODE = nextId++;
	public static final int VALUE_NODE = nextId++;

	public static final int ROOT_NODE = nextId++;

	public SpeedCommand(InterfaceCommand interfaceCommand) {
		this.interfaceCommand = interfaceCommand;
		buildTree();
		registerHandler();
	}
	private void registerHandler() {
		interfaceCommand.addChild("speed", this);
	}

	public String getHelp() {
		return null;
	}

	public Object execute(TokenReader reader) {

		// KEYWORD_NODE is 0, the same string slot the else node is given, so the typed value is
		// read here.
		interfaceCommand.getIpsecConfig().setSpeed(reader.getString(KEYWORD_NODE));
		return null;
	}

	private void buildTree() {
		initRootNode(ROOT_NODE);
		addElseNode(VALUE_NODE, ROOT_NODE, -1, KEYWORD_NODE, "speed value");
		addHelpNode(KEYWORD_NODE, VALUE_NODE, -1, "speed", " key-word speed");

	}
}
