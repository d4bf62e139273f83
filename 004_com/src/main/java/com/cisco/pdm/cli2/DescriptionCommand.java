/*
 * Handles the description keyword in two modes chosen by the constructor: as a child of an
 * InterfaceCommand, where the text goes to that command's IPsec config, or as a handler of a
 * GtpMapCommand, where it goes to the host's GTP map. Each constructor builds its own three-node
 * tree and then registers itself with its parent.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.CommandException;
import com.cisco.pdm.pdmdata.gtpmap.GtpMap;

/**
 * <b>DescriptionCommand</b>
 * 
 */
public class DescriptionCommand extends CommandTree {

	private InterfaceCommand interfaceCommand;

	/**
	 * These ids and the constantCounter ones below both come out as 0, 1 and 2, so either tree
	 * uses keyword 0, value 1 and root 2.
	 */
	static int nextId = 0;
	public static final int KEYWORD_NODE = nextId++;
	public static final int VALUE_NODE = nextId++;

	public static final int ROOT_NODE = nextId++;

	public DescriptionCommand(InterfaceCommand interfaceCommand) {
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
		// A non-null host means the GtpMapCommand constructor ran; the early return keeps the
		// interface path, whose interfaceCommand is then null, from running.
		if (host != null) {
			reader.getConfig();
			GtpMap gtpMap = host.getGtpMap();
			if (gtpMap != null) {
				gtpMap.setDescription(reader.getString(0));
			}
			return null;
		}

		// KEYWORD_NODE is 0, so this reads the same string slot 0 the value node is given in
		// buildTree.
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

	public DescriptionCommand(GtpMapCommand host) {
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
