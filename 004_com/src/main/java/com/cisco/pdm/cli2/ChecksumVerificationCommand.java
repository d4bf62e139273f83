/*
 * Handles the "checksum-verification" entry of a TCP map by turning checksum verification on in
 * the TcpMap held by the parent TcpMapCommand.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.gtpmap.TcpMap;

public class ChecksumVerificationCommand extends CommandTree {
	private TcpMapCommand registry;

	public ChecksumVerificationCommand(TcpMapCommand parent) {
		registry = parent;
		defineKeywords();
		registerCommand();
	}

	private void registerCommand() {
		registry.addEntry("checksum-verification", this);
	}

	final int checksumArg = 1;

	public Object execute(TokenReader reader) {
		Object returnObj = null;
		com.cisco.pdm.pdmdata.FirewallConfig root = reader.getConfig();
		TcpMap tcpMap = registry.getTcpMapStore();

		// The keyword's range help node stores 1 in int slot 1. Any other value leaves the map
		// untouched, and nothing here sets the option back to false.
		if (reader.getInt(checksumArg) == 1) {
			tcpMap.setChecksumVerification(true);
		}
		return returnObj;
	}

	/* ********* begin code added for Get Help tree support ********* */
	static int nextId;

	/**
	 * Static initializers run in textual order, so this is 0, and ROOT_TOKEN, read without
	 * incrementing, is 1.
	 */
	public final static int CHECKSUM_VERIFICATION_KEYWORD = nextId++;

	public final static int ROOT_TOKEN = nextId;

	public void defineKeywords() {
		initRootNode(ROOT_TOKEN);
		addRangeHelpNode(CHECKSUM_VERIFICATION_KEYWORD, ROOT_TOKEN, -1, 1, 1,
				"checksum-verification", "checksum-verification keyword ");
	}
	/* ********* end code added for Get Help tree support ********* */
}
