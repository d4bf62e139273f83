/*
 * Parses gtp match lines of the form "match [not]" followed by message, apn or version, and turns
 * each into a GtpMessageMatch, GtpApnMatch or GtpVersionMatch. The same parser serves a policy map
 * or a class map, depending on which constructor built it. useDatabase records that choice, so
 * each builder hands its match to parsePolicyMapKeyword or parseClassMapKeyword. defineKeywords
 * lays out states that fill numbered argument slots: typeArg picks the builder, notArg negates,
 * and the other slots carry the version, range and regex choices.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpApnMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpVersionMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

public class GtpMatchCommands extends InspectionCommand {
	/**
	 * False when built for a policy map and true for a class map. It chooses which parse method
	 * receives each finished match.
	 */
	private boolean useDatabase;

	/**
	 * States are numbered 0 to 25 in declaration order. rootKeyword, the last, is 25 and is where
	 * every value path ends.
	 */
	private static int constantCounter = 0;
	private static final int matchKeyword3 = constantCounter++;
	private static final int notKeyword3 = constantCounter++;
	private static final int messageKeyword = constantCounter++;
	private static final int idKeyword = constantCounter++;
	private static final int messageIdValue = constantCounter++;
	private static final int idRangeKeyword = constantCounter++;
	private static final int rangeMinValue = constantCounter++;
	private static final int rangeMaxValue = constantCounter++;
	private static final int v1Keyword = constantCounter++;
	private static final int v2Keyword = constantCounter++;

	private static final int lengthKeyword2 = constantCounter++;
	private static final int minKeyword = constantCounter++;
	private static final int minLengthValue = constantCounter++;
	private static final int maxKeyword = constantCounter++;
	private static final int maxLengthValue = constantCounter++;
	private static final int apnKeyword = constantCounter++;
	private static final int regexKeyword2 = constantCounter++;
	private static final int regexNameValue = constantCounter++;
	private static final int classKeyword2 = constantCounter++;
	private static final int classNameValue = constantCounter++;
	private static final int versionKeyword = constantCounter++;
	private static final int versionValue = constantCounter++;
	private static final int rangeKeyword2 = constantCounter++;
	private static final int minRangeValue = constantCounter++;
	private static final int maxRangeValue = constantCounter++;
	private static final int rootKeyword = constantCounter++;

	/**
	 * Argument slots run from 1 to 9. The trailing comments list the values the keywords write;
	 * for example, versionNumberArg gets 3 for v1 and 4 for v2.
	 */
	private static int valueCounter = 1;
	private static final int typeArg = valueCounter++; // 1, 2, 3
	private static final int notArg = valueCounter++; // 1
	private static final int lengthTypeArg = valueCounter++; // 1, 2
	private static final int rangeFlagArg = valueCounter++; // 1
	private static final int regexTypeArg = valueCounter++; // 0, 1
	private static final int versionNumberArg = valueCounter++; // 3, 4
	private static final int minValueArg = valueCounter++;
	private static final int maxValueArg = valueCounter++;
	private static final int singleValueArg = valueCounter++;

	/**
	 * typeArg values: message writes 1, apn writes 2 and version writes 3.
	 */
	private static final int typeOneDefault = 1; 
	private static final int rangeTypeTwo = 2; 
	private static final int rangeTypeThree = 3;

	private static final int regexTypeOne = 1;

	private static final int versionTypeTwo = 2;

	/**
	 * Compared against notArg, rangeFlagArg and lengthTypeArg. It also serves as the lower bound
	 * of the id and length ranges.
	 */
	private static final int lengthTypeOne = 1; 

	/**
	 * regexMode (0) and classMode (1) are the values that regex and class write to regexTypeArg.
	 */
	private static int regexModeCounter = 0;

	private static final int regexMode = regexModeCounter++;

	private static final int classMode = regexModeCounter++;

	/**
	 * regexNameArg (0) and regexClassArg (1) are the slots that hold the regex name or the regex
	 * class name.
	 */
	private static int regexArgCounter = 0;

	private static final int regexNameArg = regexArgCounter++;

	private static final int regexClassArg = regexArgCounter++;

	/**
	 * The policy map context clears useDatabase so matches go to parsePolicyMapKeyword. The class
	 * map constructor sets it instead.
	 */
	public GtpMatchCommands(PolicyMapHandler policyMap) {
		super("gtp", policyMap);
		useDatabase = false;
	}

	public GtpMatchCommands(ClassMapCommand classMap) {
		super("gtp", classMap);
		useDatabase = true;
	}

	/**
	 * We got both contexts here, and keywords are defined in method
	 * defineKeywords()
	 */
	@Override
	public Object execute(CommandArgs args) {
		// message (1) goes to buildVersionMatch, apn (2) goes to buildRegexMatch and version (3)
		// goes to buildMessageIdMatch. Any other value returns an error string.
		int type = args.getInt(typeArg);
		switch (type) {
		default:
			return "Invalid type.";
		case typeOneDefault:
			return buildVersionMatch(args);
		case rangeTypeTwo:
			return buildRegexMatch(args);
		case rangeTypeThree:
			return buildMessageIdMatch(args);
		}
	}

	/**
	 * Looks the name up in the configuration's policy data: as a regular expression when
	 * regexTypeArg is 0, and as a regex class otherwise. For example, "match not apn regex class
	 * C" finds class C, and because "not" set notArg to 1, the match gets false.
	 */
	private Object buildRegexMatch(CommandArgs args) {
		GtpApnMatch match;
		// condition is true when "not" was given. Each builder passes !condition, so a plain match
		// gets true and a negated one gets false.
		boolean condition = (args.getInt(notArg) == lengthTypeOne);
		if (args.getInt(regexTypeArg) == regexMode) {
			RegularExpression regex = args.getConfig().getPolicyData().getRegularExpressions().getEntry(
							args.getString(regexNameArg));
			if (regex == null) {
				return "Regex " + args.getString(regexNameArg) + " not found.";
			}
			match = new GtpApnMatch(regex, !condition);
		} else {
			RegexClass regexClass = args.getConfig().getPolicyData().getRegexClasses().getEntry(
							args.getString(regexClassArg));
			if (regexClass == null) {
				return "Regex class map " + args.getString(regexClassArg)
						+ " not found.";
			}
			match = new GtpApnMatch(regexClass, !condition);
		}
		if (!useDatabase)
			return parsePolicyMapKeyword(match);
		else
			return parseClassMapKeyword(match);
	}

	/**
	 * Handles "match message". v1 and v2 become the labels passed to MessageVersion.fromLabel, and
	 * with neither no label is set. lengthTypeArg 1 (id) gives an id or id-range match, and 2
	 * (length) gives a min/max length match through the four-argument constructor. Any other value
	 * leaves match null when it is handed on.
	 */
	private Object buildVersionMatch(CommandArgs args) {
		GtpMessageMatch match = null;
		boolean condition = (args.getInt(notArg) == lengthTypeOne);
		String versionName = "";
		if (args.getInt(versionNumberArg) == 3)
			versionName = "v1";
		else if (args.getInt(versionNumberArg) == 4)
			versionName = "v2";
		GtpMessageMatch.MessageVersion version = GtpMessageMatch.MessageVersion
				.fromLabel(versionName);
		if (args.getInt(lengthTypeArg) == lengthTypeOne) {
			// For example, "match message v1 id range 3 10" sets rangeFlagArg to 1 with min 3 and
			// max 10. Without range, the single id comes from singleValueArg.
			if (args.getInt(rangeFlagArg) == lengthTypeOne) { // range
				match = new GtpMessageMatch(version, args.getInt(minValueArg),
						args.getInt(maxValueArg), !condition);
			} else {
				match = new GtpMessageMatch(version, args.getInt(singleValueArg),
						!condition);
			}
		} else if (args.getInt(lengthTypeArg) == versionTypeTwo) {
			// length min length
			match = new GtpMessageMatch(args.getInt(minValueArg),
					args.getInt(maxValueArg), !condition, true);
		}
		if (!useDatabase)
			return parsePolicyMapKeyword(match);
		else
			return parseClassMapKeyword(match);
	}

	/**
	 * Handles "match version". A range fills minValueArg and maxValueArg; otherwise singleValueArg
	 * is used. The states bound every value from 0 to 255.
	 */
	private Object buildMessageIdMatch(CommandArgs args) {
		GtpVersionMatch match;
		boolean condition = (args.getInt(notArg) == lengthTypeOne);
		if (args.getInt(rangeFlagArg) == lengthTypeOne) { // range
			match = new GtpVersionMatch(args.getInt(minValueArg),
					args.getInt(maxValueArg), !condition);
		} else
			match = new GtpVersionMatch(args.getInt(singleValueArg), !condition);
		if (!useDatabase)
			return parsePolicyMapKeyword(match);
		else
			return parseClassMapKeyword(match);
	}

	@Override
	public void defineKeywords() {

		// rootKeyword is the end state that every value path below leads to.
		resetToEmpty(rootKeyword);

		// "version range MIN MAX" reads MIN and then MAX, each from 0 to 255. A plain version
		// takes one value within the same bounds.
		addRange(maxRangeValue, rootKeyword, -1, maxValueArg, 0, 255,
				"max value in the range");
		addRange(minRangeValue, maxRangeValue, -1, minValueArg, 0, 255,
				"min value in the range");
		addRange(versionValue, rootKeyword, -1, singleValueArg, 0, 255,
				"version value");

		// range is optional after version. When it does not match, the fallback is the single
		// versionValue.
		addLiteralRange(rangeKeyword2, minRangeValue, versionValue, rangeFlagArg,
				lengthTypeOne, "range", "keyword range");
		addLiteralRange(versionKeyword, rangeKeyword2, rootKeyword, typeArg,
				rangeTypeThree, "version", "keyword version");

		// regex

		addNot(classNameValue, rootKeyword, -1, regexClassArg, "regex class name");
		addNot(regexNameValue, rootKeyword, -1, regexNameArg, "regex name");

		addLiteralRange(classKeyword2, classNameValue, regexNameValue,
				regexTypeArg, classMode, "class", "keyword class");
		// Accepts "apn regex NAME" or "apn regex class NAME". regex writes 0 to regexTypeArg and
		// moves on to class, which writes 1 if present and otherwise falls back to the regex name.
		addLiteralRange(regexKeyword2, classKeyword2, -1, regexTypeArg, regexMode,
				"regex", "keyword regex");
		addLiteralRange(apnKeyword, regexKeyword2, versionKeyword, typeArg,
				rangeTypeTwo, "apn", "keyword apn");

		// length

		addRange(maxLengthValue, rootKeyword, -1, maxValueArg, lengthTypeOne,
				65536, "message length min value");
		// In "length min A max B", both bounds run from 1 to 65536, and both keywords are required
		// because neither has a fallback.
		addLiteral(maxKeyword, maxLengthValue, -1, "max", "keyword max");
		addRange(minLengthValue, maxKeyword, -1, minValueArg, lengthTypeOne, 65536,
				"message length min value");
		addLiteral(minKeyword, minLengthValue, -1, "min", "keyword min");

		// length writes 2 to lengthTypeArg. It is the fallback of id, so message is followed by
		// either id or length.
		addLiteralRange(lengthKeyword2, minKeyword, -1, lengthTypeArg, 2, "length",
				"keyword length");

		// message id 

		// v1 v2 and id are all optional
		addRange(rangeMaxValue, rootKeyword, -1, maxValueArg, lengthTypeOne, 255,
				"max value in the range");
		// Message id values, single or range, run from 1 to 255, whereas version values start at
		// 0.
		addRange(rangeMinValue, rangeMaxValue, -1, minValueArg, lengthTypeOne, 255,
				"min value in the range");
		addRange(messageIdValue, rootKeyword, -1, singleValueArg, lengthTypeOne,
				255, "message id value");

		addLiteralRange(idRangeKeyword, rangeMinValue, messageIdValue, rangeFlagArg,
				lengthTypeOne, "range", "keyword range");
		addLiteralRange(idKeyword, idRangeKeyword, lengthKeyword2, lengthTypeArg,
				lengthTypeOne, "id", "keyword id");

		// v2 has id as both its next and its fallback state, and v1 falls back to v2, so the
		// version word can be v1, v2 or left out.
		addLiteralRange(v2Keyword, idKeyword, idKeyword, versionNumberArg, 4, "v2",
				"keyword v2");
		addLiteralRange(v1Keyword, idKeyword, v2Keyword, versionNumberArg, 3, "v1",
				"keyword v1");

		addLiteralRange(messageKeyword, v1Keyword, apnKeyword, typeArg,
				typeOneDefault, "message", "keyword messgage");

		// not has messageKeyword as both its next and its fallback state, which makes it optional.
		// When present, it writes 1 to notArg.
		addLiteralRange(notKeyword3, messageKeyword, messageKeyword, notArg, 1,
				"not", "keyword not");
		// match is the head keyword and leads into the optional not.
		addLiteral(matchKeyword3, notKeyword3, -1, "match", "keyword match");
	}
}
