package com.cisco.pdm.cli2.lisp;

import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli2.CommandArgs;

/**
 * Recognises the "match ..." lines of a "policy-map type inspect lisp". No match criterion of
 * this inspection type is held in the configuration model, so the line is reported back unparsed
 * and the loader keeps it with the device's unparsed lines.
 */
public class LispMatchCommand extends InspectionCommand {

	private static final int matchNode = 0;
	private static final int rootNode = 1;

	public LispMatchCommand(PolicyMapHandler policyMap) {
		super("lisp", policyMap);
	}

	@Override
	public Object execute(CommandArgs args) {
		return "lisp match: not held in the configuration model";
	}

	/**
	 * The match keyword, then whatever the line holds after it.
	 */
	@Override
	public void defineKeywords() {
		resetToAlwaysMatch(rootNode);
		addLiteral(matchNode, rootNode, -1, matchKeyword, "keyword match");
	}
}
