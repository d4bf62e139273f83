/*
 * Adds a check-retransmission keyword under a tcp-map command. When the keyword is parsed, it
 * turns on the retransmission check in that tcp-map's current config. The constructor builds the
 * grammar before registering the handler.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.gateway.tcp.RetransmissionConfig;

public class CheckRetransmissionCommand extends CliCommand {

	private TcpMapCommand tcpMapCommand;

	static int counter = 0;
	/**
	 * Node ids are taken from the counter in declaration order. ROOT reads the counter without
	 * advancing it, so it gets the value 1.
	 */
	public static final int CHECK_RETRANSMISSION_KW = counter++;
	public static final int ROOT = counter;

	final int FLAG_INDEX = 1;

	public CheckRetransmissionCommand(TcpMapCommand tcpMapCmd) {
		this.tcpMapCommand = tcpMapCmd;
		defineRetransmissionSyntax();
		registerRetransmissionHandler();
	}

	private void registerRetransmissionHandler() {
		tcpMapCommand.addHandler("check-retransmission", this);
	}

	@Override
	public Object execute(CommandArgs args) {
		RetransmissionConfig ti;
		ti = tcpMapCommand.getTcpMapConfig();
		// The keyword node writes the value 1 into int slot 1, so this test is true when the
		// keyword was parsed. Any other value leaves the setting unchanged.
		if (args.getInt(FLAG_INDEX) == 1)
			ti.setRetransmissionCheck(true);
		return null;
	}

	public void defineRetransmissionSyntax() {
		setRoot(ROOT);
		addKeywordNode(CHECK_RETRANSMISSION_KW, ROOT, -1, 1, 1,
				"check-retransmission", "check-retransmission keyword ");
	}

}
