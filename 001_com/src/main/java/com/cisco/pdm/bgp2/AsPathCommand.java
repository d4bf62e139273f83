/*
 * Parses "as-path access-list <number> <action> <regex>" and adds one entry to the configuration's
 * expressions. The constructor builds the graph and registers the handler with the command stack
 * under "as-path". execute passes three values to addRouteMapEntry: the list number from slot 1,
 * the action chosen by the index in slot 2, and the regex string from slot 0.
 */
package com.cisco.pdm.bgp2;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.bgp.AsPathAccessList.AccessAction;

import java.util.Arrays;
import java.util.List;

public final class AsPathCommand extends StateMachine {
	private static int idCounter = 0;
	private static final int asPath = idCounter++;
	private static final int accessList = idCounter++;
	private static final int accessListNumber = idCounter++;
	private static final int action = idCounter++;
	private static final int asPathRegex = idCounter++;
	/**
	 * root takes the counter value without incrementing it, which gives root id 5, one past
	 * asPathRegex.
	 */
	private static final int root = idCounter;

	private static final int actionOne = 1;
	private static final int actionTwo = 2;
	private static final int actionZero = 0;

	/**
	 * The action slot holds an index into this list, so its order follows the AccessAction enum
	 * declaration.
	 */
	private static final List<AccessAction> actionValues = Arrays.asList(AccessAction.values());

	public AsPathCommand(CommandStack stack) {
		defineCommands();
		stack.register("as-path", this);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		// actionValues.get turns the stored index back into an AccessAction, so the index must lie
		// within the enum's size.
		args.getConfig().getExpressions().addRouteMapEntry(args.getInt(actionOne), actionValues.get(args.getInt(actionTwo)),
				args.getString(actionZero));
		return null;

	}

	/**
	 * Define the state machine.
	 */
	private void defineCommands() {
		resetToEmpty(root);
		// The fourth argument of each node is its slot: the regex goes to slot 0, the action to
		// slot 2 and the list number to slot 1, which are the slots execute reads.
		addLookahead(asPathRegex, root, -1, 0, "", 0, "A regular-expression to match BGP AS paths");
		addListOf(action, asPathRegex, -1, 2, actionValues, "Specify packets to reject/forward");
		// Accepted list numbers run from 1 through 500.
		addRange(accessListNumber, action, -1, 1, 1, 500, "AS path access list number");
		addLiteral(accessList, accessListNumber, -1, "access-list", "Specify an access list number");
		addLiteral(asPath, accessList, -1, "as-path", "BGP autonomous system path filter");
	}
}
