/*
 * Parses the gtp parameter commands mcc, permit-errors, permit-response, timeout, request-queue
 * and tunnel-limit, and applies each one to the GtpInspectMap that the registry reports as its
 * current entry. The constructor builds the keyword state table with defineConfigKeywords before
 * it registers this object for the six keywords under "gtp". Each top-level keyword writes a mode
 * number from 1 to 6 into the typeArg slot. execute switches on that number and reads the other
 * slots that the keyword's states filled.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.cli.policy.ParametersCommand;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.ObjectGroupPair;
import com.cisco.pdm.pdmdata.gtp.inspect.PlmnId;

public class GtpConfigCommands extends StateMachine {
	/**
	 * Supplies the current GtpInspectMap entry, and routes the six gtp keywords to this handler.
	 */
	private ParametersCommand registry;

	/**
	 * Numbers the parser states 0 to 22 in declaration order. keywordCount is read after the last
	 * increment, so it is 23, and value states use it as the end state.
	 */
	private static int constantCounter = 0;
	private static final int mccKeyword = constantCounter++;
	private static final int countryCodeKeyword = constantCounter++;
	private static final int networkCodeKeyword = constantCounter++;
	private static final int networkCodeValue = constantCounter++;
	private static final int permitErrorsKeyword = constantCounter++;
	private static final int permitResponseKeyword = constantCounter++;
	private static final int toObjectGroupKeyword = constantCounter++;
	private static final int toObjectGroupValue = constantCounter++;
	private static final int fromObjectGroupKeyword = constantCounter++;
	private static final int fromObjectGroupValue = constantCounter++;
	private static final int timeoutKeyword = constantCounter++;
	private static final int gsnKeyword = constantCounter++;
	private static final int endpointKeyword = constantCounter++;
	private static final int pdpContextKeyword = constantCounter++;
	private static final int requestKeyword = constantCounter++;
	private static final int signalingKeyword = constantCounter++;
	private static final int tunnelKeyword = constantCounter++;
	private static final int t3ResponseKeyword = constantCounter++;
	private static final int timeoutValue = constantCounter++;
	private static final int requestQueueKeyword = constantCounter++;
	private static final int requestQueueValue = constantCounter++;
	private static final int tunnelLimitKeyword = constantCounter++;
	private static final int tunnelLimitValue = constantCounter++;

	private static final int keywordCount = constantCounter;

	/**
	 * Argument slots start at 1. secondsArg takes the last value without incrementing, so typeArg
	 * is 1, subtypeArg is 6, and hoursArg, minutesArg and secondsArg are 7, 8 and 9.
	 */
	private static int valueCounter = 1;
	private static final int typeArg = valueCounter++;
	private static final int countryCodeArg = valueCounter++;
	private static final int networkCodeArg = valueCounter++;
	private static final int requestQueueArg = valueCounter++;
	private static final int tunnelLimitArg = valueCounter++;
	private static final int subtypeArg = valueCounter++;
	private static final int hoursArg = valueCounter++;
	private static final int minutesArg = valueCounter++;
	private static final int secondsArg = valueCounter;

	/**
	 * Used as argument slots 1 and 2 for the to-object-group and from-object-group names that the
	 * permit-response case reads.
	 */
	private static final int keywordOne = 1;
	private static final int keywordTwo = 2;

	/**
	 * Values written into typeArg by the six top-level keywords, from mcc as 1 to tunnel-limit as
	 * 6.
	 */
	private static final int modeOne = 1;
	private static final int modeTwo = 2;
	private static final int modeThree = 3;
	private static final int modeFour = 4;
	private static final int modeFive = 5;
	private static final int modeSix = 6;

	/**
	 * Values written into subtypeArg by the timeout targets: gsn 0, pdp-context 1, request 2,
	 * signaling 3, tunnel 4, t3-response 5 and endpoint 6. The all-zero timeout check also
	 * compares hours, minutes and seconds against selectZero.
	 */
	private static final int selectZero = 0; // subtypeArg
	private static final int selectOne = 1;
	private static final int selectTwo = 2;
	private static final int selectThree = 3;
	private static final int selectFour = 4;
	private static final int selectFive = 5;
	private static final int selectSix = 6;

	/**
	 * The state table is complete before registerKeywords hands this object to the registry.
	 */
	public GtpConfigCommands(ParametersCommand registry) {
		this.registry = registry;
		defineConfigKeywords();
		registerKeywords();
	}

	private void registerKeywords() {
		registry.configure("gtp", "mcc", this);
		registry.configure("gtp", "permit-errors", this);
		registry.configure("gtp", "permit-response", this);
		registry.configure("gtp", "timeout", this);
		registry.configure("gtp", "request-queue", this);
		registry.configure("gtp", "tunnel-limit", this);
	}

	/**
	 * Applies a parsed gtp parameter command to the current entry of the
	 * registry; the keywords are defined in method defineConfigKeywords()
	 */
	@Override
	public Object execute(CommandArgs args) {
		// Every case writes into this entry, so anything other than a GtpInspectMap in the
		// registry fails the cast with ClassCastException.
		GtpInspectMap entry = (GtpInspectMap) registry.getCurrentEntry();
		int type = args.getInt(typeArg);
		switch (type) {
			// An unknown mode returns a message string. Every handled mode returns null after
			// changing the entry.
			default:
				return "Type " + type + " not found.";
			// For example, "mcc 310 mnc 260" stores "310" and "260" in the country and network
			// slots and adds that pair as an IMSI prefix filter.
			case modeOne:
				entry.addImsiPrefixFilter(new PlmnId(args.getString(countryCodeArg),
						args.getString(networkCodeArg)));
				break;
			// permit-errors carries no value, so this case only switches the flag on.
			case modeTwo: // permit-errors
				entry.setPermitErrors(true);
				break;
			// "permit-response to-object-group A from-object-group B" stores A in slot 1 and B in
			// slot 2 and adds them as one ObjectGroupPair.
			case modeThree:
				entry.addPermitParameter(new ObjectGroupPair(args.getString(keywordOne),
						args.getString(keywordTwo)));
				break;
			case modeFour:
				int hours = args.getInt(hoursArg);
				int minutes = args.getInt(minutesArg);
				int seconds = args.getInt(secondsArg);
				// When all three parts are zero, the shared TimeoutDuration.ZERO constant is used
				// instead of a new object. For example, 0, 0, 30 builds a new 30-second duration.
				TimeoutDuration timeout = (hours == selectZero && minutes == selectZero && seconds == selectZero) ? TimeoutDuration.ZERO
						: new TimeoutDuration(hours, minutes, seconds);
				// Besides the shared endpoint case, each subtype from 1 to 5 maps to exactly one
				// setter. A subtype outside 0 to 6 leaves the entry unchanged.
				if (args.getInt(subtypeArg) == selectZero || args.getInt(subtypeArg) == selectSix)
					entry.setEndPointEnforceTimeout(timeout);
				else if (args.getInt(subtypeArg) == selectOne)
					entry.setPdpContextEnforceTimeout(timeout);
				else if (args.getInt(subtypeArg) == selectTwo)
					entry.setRequestEnforceTimeout(timeout);
				else if (args.getInt(subtypeArg) == selectThree)
					entry.setSignalingEnforceTimeout(timeout);
				else if (args.getInt(subtypeArg) == selectFour)
					entry.setTunnelEnforceTimeout(timeout);
				else if (args.getInt(subtypeArg) == selectFive)
					entry.setT3ResponseEnforceTimeout(timeout);
				break;
			case modeFive:
				// Both request-queue and tunnel-limit values were range-checked as longs from 1 to
				// 9999999 by their value states.
				entry.setMaximumNumberOfRequests(args.getLong(requestQueueArg));
				break;
			case modeSix:
				entry.setMaximumNumberOfTunnels(args.getLong(tunnelLimitArg));
				break;
			}
		return null;
	}

	/**
	 * Passed where a state has no fallback state, which ends the chain of alternatives at that
	 * point.
	 */
	private static final int rangeMinusOneMinusOne = -1;

	/**
	 * Each addLiteralRange call names the state, the state that follows a match, and a fallback
	 * state. The fallbacks chain the top-level keywords mcc, permit-errors, permit-response,
	 * timeout, request-queue, tunnel-limit, and separately the timeout targets gsn through
	 * t3-response. Value states lead to keywordCount, where the command ends.
	 */
	public void defineConfigKeywords() {
		// States are defined from the last keyword back to the first.
		resetToEmpty(keywordCount);
		// tunnel-limit N accepts N from 1 to 9999999 into tunnelLimitArg and ends the command.
		addLongRange(tunnelLimitValue, keywordCount, rangeMinusOneMinusOne,
				tunnelLimitArg, 1L, 9999999L, "tunnel-limit value");
		addLiteralRange(tunnelLimitKeyword, tunnelLimitValue, keywordCount, typeArg,
				modeSix, "tunnel-limit", "keyword tunnel-limit");

		addLongRange(requestQueueValue, keywordCount, rangeMinusOneMinusOne,
				requestQueueArg, 1L, 9999999L, "requst-queue value");
		addLiteralRange(requestQueueKeyword, requestQueueValue, tunnelLimitKeyword,
				typeArg, modeFive, "request-queue", "keyword request-queue");

		// The timeout value is taken here as a token into hoursArg. execute also reads minutesArg
		// and secondsArg for the duration.
		addToken(timeoutValue, keywordCount, rangeMinusOneMinusOne, hoursArg,
				"timeout value");

		addLiteralRange(t3ResponseKeyword, timeoutValue, rangeMinusOneMinusOne,
				subtypeArg, selectFive, "t3-response", "keyword t3-response");
		addLiteralRange(tunnelKeyword, timeoutValue, t3ResponseKeyword, subtypeArg,
				selectFour, "tunnel", "keyword tunnel");
		addLiteralRange(signalingKeyword, timeoutValue, tunnelKeyword, subtypeArg,
				selectThree, "signaling", "keyword signaling");
		addLiteralRange(requestKeyword, timeoutValue, signalingKeyword, subtypeArg,
				selectTwo, "request", "keyword request");
		addLiteralRange(pdpContextKeyword, timeoutValue, requestKeyword, subtypeArg,
				selectOne, "pdp-context", "keyword pdp-context");
		// selectSix is handled like selectZero
		addLiteralRange(endpointKeyword, timeoutValue, pdpContextKeyword,
				subtypeArg, selectSix, "endpoint", "keyword endpoint");
		addLiteralRange(gsnKeyword, timeoutValue, endpointKeyword, subtypeArg,
				selectZero, "gsn", "keyword gsn");
		// timeout must be followed by one of the seven targets starting at gsn. For example,
		// "timeout tunnel" followed by a value sets typeArg to 4 and subtypeArg to 4.
		addLiteralRange(timeoutKeyword, gsnKeyword, requestQueueKeyword, typeArg,
				modeFour, "timeout", "keyword timeout");

		// The object-group pair is defined backward. The from-object-group value ends the command,
		// and the to-object-group value must be followed by the literal from-object-group.
		addNot(fromObjectGroupValue, keywordCount, rangeMinusOneMinusOne,
				keywordTwo, "from-object-group value");
		addLiteral(fromObjectGroupKeyword, fromObjectGroupValue,
				rangeMinusOneMinusOne, "from-object-group", "keyword from-object-group");
		addNot(toObjectGroupValue, fromObjectGroupKeyword, rangeMinusOneMinusOne,
				keywordOne, "to-object-group value");
		addLiteral(toObjectGroupKeyword, toObjectGroupValue, rangeMinusOneMinusOne,
				"to-object-group", "keyword to-object-group");

		addLiteralRange(permitResponseKeyword, toObjectGroupKeyword, timeoutKeyword,
				typeArg, modeThree, "permit-response", "keyword permit-response");
		// permit-errors goes straight to the end state, so it takes no further tokens.
		addLiteralRange(permitErrorsKeyword, keywordCount, permitResponseKeyword,
				typeArg, modeTwo, "permit-errors", "keyword permit-errors");

		// In "mcc X mnc Y", X must be followed by the literal mnc and then Y, which ends the
		// command.
		addNot(networkCodeValue, keywordCount, rangeMinusOneMinusOne,
				networkCodeArg, "network code value");
		addLiteral(networkCodeKeyword, networkCodeValue, rangeMinusOneMinusOne,
				"mnc", "keyword mnc");
		addNot(countryCodeKeyword, networkCodeKeyword, rangeMinusOneMinusOne,
				countryCodeArg, "country code value");
		// No other state names mcc as its fallback, so mcc heads the top-level keyword chain.
		addLiteralRange(mccKeyword, countryCodeKeyword, permitErrorsKeyword,
				typeArg, modeOne, "mcc", "keyword mcc");
	}
}
