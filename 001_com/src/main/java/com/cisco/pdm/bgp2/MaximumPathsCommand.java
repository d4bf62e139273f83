/*
 * Parses "maximum-paths [ibgp] <1-8>" for the active address family. The mode in slot 1 chooses
 * between the general path limit and the ibgp limit, and the count in slot 2 goes to the matching
 * setter. The graph is built before the handler is bound to its context.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.AddressFamily;

/**
 * 
 * This class deals with Maximum paths value
 *
 */
public class MaximumPathsCommand extends StateMachine {
	private static int idCounter = 0;
	private static final int maximumPaths = idCounter++;
	private static final int numberOfPaths = idCounter++;
	private static final int ibgp = idCounter++;
	private static final int numberOfPathsOption = idCounter++;
	private static final int root = idCounter++;

	private final AddressFamilyCommand context;

	private static final int modeOne = 1;
	private static final int modeTwo = 2;

	private static final int argOne = 1;
	private static final int argTwo = 2;

	public MaximumPathsCommand(AddressFamilyCommand context) {
		this.context = context;
		defineCommands();
		context.bindHandler("maximum-paths", this);
	}

	/**
	 * Sets the MaximumPaths.
	 * 
	 * @throws ConfigException
	 */

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		AddressFamily addressFamily = context.getActiveTable();
		int value = args.getInt(argOne);
		int numberOfPaths = args.getInt(argTwo);
		// Mode 1 sets the general limit and mode 2 sets the ibgp limit. Any other value, including
		// 0, changes nothing. For example, mode 2 with count 4 calls setMaximumPathsIbgp(4).
		switch (value) {
		case (modeOne):
			addressFamily.setMaximumPaths(numberOfPaths);
			break;
		case (modeTwo):
			addressFamily.setMaximumPathsIbgp(numberOfPaths);
			break;
		}
		return null;
	}

	/**
	 * Define the state machine.
	 */
	private void defineCommands() {
		resetToEmpty(root);
		// Both count nodes accept 1 to 8 into slot 2. One follows ibgp and the other is ibgp's
		// alternative, so execute reads the count from the same slot either way.
		addRange(numberOfPathsOption, root, root, 2, 1, 8, "Number of Paths");
		addRange(numberOfPaths, root, root, 2, 1, 8, "Number of paths");
		// maximum-paths writes modeOne into slot 1 and ibgp writes modeTwo into that same slot,
		// which is the value execute switches on.
		addLiteralRange(ibgp, numberOfPathsOption, numberOfPaths, 1, modeTwo, "ibgp", "Distribute a default route");
		addLiteralRange(maximumPaths, ibgp, -1, 1, modeOne, "maximum-paths",
				"Control distribution of default information");
	}

}
