package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.ConfigException;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.pdmdata.policy.UserStatistics;

/**
 * Parser for the command set to define a user statistics action.
 *
 */
public final class UserStatisticsCommand extends StateMachine {
	private static int keywordCounter = 0;
	private static final int userStatisticsToken = keywordCounter++;
	private static final int accountingToken = keywordCounter++;
	private static final int scanningToken = keywordCounter++;
	private static final int rootToken = keywordCounter;
	private static final int oneValue = 1;
	/**
	 * Same value as oneValue. It is used as the slot-1 code written by accounting.
	 */
	private static final int oneValueAlt = 1;
	private static final int twoValue = 2;
	private final ClassMapHandler parser;
	
	/**
	 * Construct a new user statistics command parser for a policy action.
	 * 
	 * @param parser	handler for the class policy.
	 */
	public UserStatisticsCommand(ClassMapHandler parser) {
		this.parser = parser;
		defineKeywords();
		parser.addAttributeHandler("user-statistics", this);
    }

	/**
     * Action handler for user-statistics command.  Creates the user statistics 
     * action entry in the class policy being parsed.
     * 
     * @param args command argument object
     * @return  null
     */
	@Override
    public Object execute(CommandArgs args) throws ConfigException {
		ServicePolicyRule policy = parser.getClassPolicy();
		// Int slot 1 holds the mode: accounting writes 1 and scanning writes 2. With neither
		// keyword, the default constructor is used.
		switch(args.getInt(oneValue)) {
		case oneValueAlt:
			policy.addAction(new UserStatistics(UserStatistics.StatisticsMode.ACCOUNTING));
			break;
		case twoValue:
			policy.addAction(new UserStatistics(UserStatistics.StatisticsMode.SCANNING));
			break;
		default:
			// A bare "user-statistics" ends up here.
			policy.addAction(new UserStatistics());
		}
		return null;
    }

    /**
     * Define the user-statistics keywords.
     */
    public void defineKeywords() {
		resetToEmpty(rootToken);
		// scanning uses the root as its alternative and is itself accounting's alternative. So the
		// command takes accounting, scanning or neither, for example "user-statistics scanning"
		// gives slot 1 = 2.
		addLiteralRange(scanningToken, rootToken, rootToken, oneValue, twoValue,
				"scanning", "Account for sent drop count");
		addLiteralRange(accountingToken, rootToken, scanningToken, oneValue, oneValueAlt,
				"accounting", "Account for sent packet, sent drop and received packet counts");
		addLiteral(userStatisticsToken, accountingToken, -1, "user-statistics",
				"Configure user statistics for identity firewall");
    }
}
