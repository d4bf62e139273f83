/*
 * Parses SCTP inspection match lines of the form match [not] ppid min [max] and hands the
 * resulting SctpPpid to the policy-map handling inherited from InspectionCommand. defineKeywords
 * builds the grammar, and execute returns the result of parsePolicyMapKeyword as it is.
 */
package com.cisco.pdm.cli.sctp;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.sctp.SctpPpid;

public class SctpMatchCommand extends InspectionCommand {

	private static int idCounter = 0;

	private static final int matchKeyword2 = idCounter++;
	private static final int notKeyword2 = idCounter++;
	private static final int ppidKeyword = idCounter++;
	private static final int ppidMinKeyword = idCounter++;
	private static final int ppidMaxKeyword = idCounter++;
	private static final int rootNode = idCounter++;

	/**
	 * The counter starts at 1, so negateArg is slot 1, the same index where the min value string
	 * is stored.
	 */
	private static int argCounter = 1;
	private static final int negateArg = argCounter++;

	private static final int defaultFlag = 1;

	public SctpMatchCommand(PolicyMapHandler policyMap) {
		super("sctp", policyMap);
	}

	@Override
	public Object execute(CommandArgs args) throws ConfigException {
		String spString = "";
		int flag = args.getInt(negateArg);
		// negateFlag is true only when int slot 1 holds 1, the value not writes, and SctpPpid then
		// gets false; e.g. match not ppid 5 10 gives SctpPpid("5 10", false).
		boolean negateFlag = (flag == defaultFlag);
		spString = args.getString(1);
		if (args.getString(2) != null) {
			spString = spString + " " + args.getString(2);
		}
		SctpPpid ppid = new SctpPpid(spString, !negateFlag);
		return parsePolicyMapKeyword(ppid);
	}

	@Override
	public void defineKeywords() {

		resetToEmpty(rootNode);

		addNot(ppidMaxKeyword, rootNode, rootNode, 2, "ppid max value");

		addNot(ppidMinKeyword, ppidMaxKeyword, -1, 1, "ppid min value");

		addLiteral(ppidKeyword, ppidMinKeyword, -1, "ppid", "keyword ppid");

		addLiteralRange(notKeyword2, ppidKeyword, ppidKeyword, negateArg, 1,
				"not", "keyword not");

		addLiteral(matchKeyword2, notKeyword2, -1, "match", "keyword match");
	}
}
