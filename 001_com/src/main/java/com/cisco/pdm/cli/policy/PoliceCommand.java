/*
 * Parses a police line inside a policy-map class and adds a police rule to the rule the parent
 * ClassMapHandler is building. The constructor defines the keyword graph and registers under the
 * police attribute. execute starts from the PoliceRule defaults and overrides each one the line
 * supplied.
 */
package com.cisco.pdm.cli.policy;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.policy.PoliceRule;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * Parser for the command set to define a police action.
 *
 */
public class PoliceCommand extends StateMachine
{
	private ClassMapHandler parser;
	/**
	 * Static counter: tokens are numbered 0 to 7 once at class load, and rootToken is 8.
	 */
	static int keywordCounter = 0;
	public static final int policeToken = keywordCounter++;
	public static final int directionToken = keywordCounter++;
	public static final int bitsPerSecondToken = keywordCounter++;
	public static final int burstBytesToken = keywordCounter++;
	public static final int conformActionToken = keywordCounter++;
	public static final int conformArgToken = keywordCounter++;
	public static final int exceedActionToken = keywordCounter++;
	public static final int exceedArgToken = keywordCounter++;
	public static final int rootToken = keywordCounter;
	final int oneValue = 1;
	final int twoValue = 2;


	public PoliceCommand(ClassMapHandler parser)
	{
		this.parser = parser;
		defineKeywords();
		registerPolice();
	}

	private void registerPolice()
	{
		parser.addAttributeHandler("police", this);
	}

	/**
	 * Action handler for define police in a policy map.
	 * Adds the police settings to the class policy being parsed, using
	 * defaults for values that were not given.
	 * 
	 * @param args command argument object
	 * @return  null
	 */
	@Override
	public Object execute(CommandArgs args)
	{
		ServicePolicyRule policy = parser.getClassPolicy();
		int burstSize = PoliceRule.DEFAULT_BURST_SIZE;
		String conformAction = PoliceRule.DEFAULT_CONFORM_ACTION;
		String exceedAction = PoliceRule.DEFAULT_EXCEED_ACTION;
		int direction = args.getInt(oneValue);
		String bitRate = args.getString(twoValue);
		// Burst size stays at the default unless int slot 2 is positive; for example, 16000 there
		// gives a burst of 16000, while 0 keeps DEFAULT_BURST_SIZE.
		if (args.getInt(twoValue) > 0)
			burstSize = args.getInt(twoValue);
		// The conform-action literal sets int slot 3 to 1 and the exceed-action literal sets slot
		// 4 to 2, so each check tests whether that keyword appeared before reading its string.
		if (args.getInt(3) == oneValue)
			conformAction = args.getString(0);
		if (args.getInt(twoValue + twoValue) == twoValue)
			exceedAction = args.getString(1);
		policy.addPoliceRule(bitRate,
				direction, burstSize, conformAction,
				exceedAction);
		return null;
	}

	public void defineKeywords()
	{
		resetToEmpty(rootToken);
		addNot(exceedArgToken, rootToken, -1, oneValue, "");
		addLiteralRange(exceedActionToken, exceedArgToken, rootToken, twoValue + twoValue,
				twoValue, "exceed-action", "exceed-action");
		addNot(conformArgToken, exceedActionToken, -1, 0, "");
		addLiteralRange(conformActionToken, conformArgToken, exceedActionToken,
				twoValue + oneValue, oneValue, "conform-action", "conform_action");
		// Burst bytes are bounded to 1000..512000000 and bits per second to 8000..2000000000, both
		// within int range.
		addRange(burstBytesToken, conformActionToken, conformActionToken, 2, 1000, 512000000, "burst bytes");
		addRange(bitsPerSecondToken, burstBytesToken, -1, 1, 8000, 2000000000, "bits per second");
		addNot(directionToken, bitsPerSecondToken, -1, 2, "direction");
		addLiteral(policeToken, directionToken, -1, "police", "keyword: police");
	}
}
