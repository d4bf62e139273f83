/*
 * Recognizes the IPv6 neighbor discovery lines "nd dad attempts N", "nd ns-interval N" and "nd
 * reachable-time N", and registers with Ipv6Command2 under "nd". Each keyword writes a branch code
 * into slot 1, and each numeric node writes its range-checked value into slot 2. execute reads
 * both slots and sets the matching field of the configuration's Ipv6InterfaceInfo.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.cli.Ipv6Command2;

import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.Ipv6InterfaceInfo;

public class Ipv6NdCommands extends StateMachine {

	/**
	 * Keywords used in the IPv6 nd Commands.
	 */
	private static int counter = 0;

	static final private int ndKeyword = counter++;

	static final private int dadKeyword = counter++;

	static final private int attemptsKeyword = counter++;

	static final private int attemptsValueId = counter++;

	static final private int nsIntervalKeyword = counter++;

	static final private int nsIntervalValueId = counter++;

	static final private int reachableTimeKeyword = counter++;

	static final private int reachableTimeValueId = counter++;

	static final private int rootId = counter++;

	static final private int codeOne = 1;

	static final private int codeTwo = 2;

	static final private int codeZero = 0;

	static final private int codeOneAlt = 1;

	static final private int codeTwoAlt = 2;

	public Ipv6NdCommands(Ipv6Command2 settings) {
		this.defineKeywords();
		settings.dispatch("nd", this);
	}

	/**
	 * Gets called when recognition succeeds
	 */
	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		Ipv6InterfaceInfo settings = args.getConfig()
				.getIpv6InterfaceConfig();
		// For "nd ns-interval 2000", slot 1 holds 1 and slot 2 holds 2000, so setNsInterval(2000)
		// runs.
		int value = args.getInt(2);

		switch (args.getInt(1)) {

		case 0:
			settings.setDadAttempts(value);
			break;
		case 1:
			settings.setNsInterval(value);
			break;
		case 2:
			settings.setReachableTime(value);
			break;
		}
		return null;
	}

	/**
	 * Define all the Keywords used in the IPv6 nd Commands.
	 * 
	 */
	private void defineKeywords() {
		// The value nodes are defined first, then the keywords that lead into them. dad,
		// ns-interval and reachable-time are chained as the alternatives that can follow nd.
		this.resetToEmpty(rootId);
		this.addRange(reachableTimeValueId, rootId, -1, codeTwo, 0, 3600000,
				"Reachability time in milliseconds");
		this.addLiteralRange(reachableTimeKeyword, reachableTimeValueId, -1,
				codeOne, codeTwo, "reachable-time",
				"Set advertised reachability time");

		// The NS interval accepts 1000 to 3600000, while reachable time also allows 0.
		this.addRange(nsIntervalValueId, rootId, -1, codeTwo, 1000, 3600000,
				"Retransmission interval in milliseconds");
		this.addLiteralRange(nsIntervalKeyword, nsIntervalValueId,
				reachableTimeKeyword, 1, codeOne, "ns-interval",
				"Set advertised NS retransmission interval");

		this.addRange(attemptsValueId, rootId, -1, codeTwo, 0, 600,
				"Number of attempts");
		this.addLiteral(attemptsKeyword, attemptsValueId, -1, "attempts",
				"Set IPv6 Duplicate Address Detection Transmits");

		this.addLiteralRange(dadKeyword, attemptsKeyword,
				nsIntervalKeyword, 1, 0, "dad", "Duplicate Address Detection");
		this.addLiteral(ndKeyword, dadKeyword, -1, "nd",
				"IPv6 Neighbor Discovery commands");
	}
}
