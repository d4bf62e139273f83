/*
 * Builds the grammar for the inline 'match' command with user and group names and turns a parsed
 * command into a user, group or combined match. The constructor used sets sharedMode, which sends
 * the result to the class-map parser instead of the policy-map parser. Slot 0 holds the type code,
 * slots 1 and 2 hold the user and group names, and slot 4 marks the combined form. execute checks
 * the combined marker before dispatching on the type, and every match object receives the inverse
 * of the negate flag.
 */
package com.cisco.pdm.scansafe;

import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli.policy.ClassMapCommand;
import com.cisco.pdm.cli.policy.InspectionCommand;
import com.cisco.pdm.cli.policy.PolicyMapHandler;
import com.cisco.pdm.pdmdata.scansafe.ScansafeGroupMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeUserAndGroupMatch;
import com.cisco.pdm.pdmdata.scansafe.ScansafeUserMatch;

public class ScansafeMatchConfig extends InspectionCommand {
	/**
	 * Set only by the constructors: false with a PolicyMapHandler, true with a ClassMapCommand.
	 */
	private boolean sharedMode;

	private static int idCounter = 0;

	private static final int matchId = idCounter++;

	private static final int notId = idCounter++;

	private static final int userId = idCounter++;
	private static final int userNameId = idCounter++;

	private static final int groupId = idCounter++;
	private static final int groupNameId = idCounter++;

	private static final int userValueSelectorId = idCounter++;
	private static final int groupSelectorId = idCounter++;
	private static final int groupsRootId = idCounter++;

	/**
	 * Node ids are 0 to 8, so rootId is 9.
	 */
	private static final int rootId = idCounter;

	private static int counter = 1;

	/**
	 * Evaluates to 1, the same number as FLAG_NEGATE and DEFAULT_FLAG, which execute compares it
	 * against.
	 */
	private static final int negateFlagId = counter++;

	/**
	 * TYPE_* values serve as both slot numbers and stored values: slot 0 holds the type code, and
	 * slots 1 and 2 hold the user and group strings.
	 */
	public final static int TYPE_NONE = 0;

	public final static int TYPE_USER = 1;

	public final static int TYPE_GROUP = 2;

	public final static int TYPE_RESERVED = 3;

	/**
	 * The groups-root optional node sets slot 4 to DEFAULT_FLAG, and execute treats that as the
	 * combined user-and-group form.
	 */
	public static final int FLAG_MATCH = 4;

	public final static int FLAG_NEGATE = 1;

	public final static int FLAG_USER = 2;

	private final static int DEFAULT_FLAG = FLAG_NEGATE;

	public ScansafeMatchConfig(PolicyMapHandler classMapInformation) {
		super("scansafe", classMapInformation);
		sharedMode = false;
	}

	public ScansafeMatchConfig(ClassMapCommand classMapInformation) {
		super("scansafe", classMapInformation);
		sharedMode = true;
	}

	@Override
	public void defineKeywords() {
		// As in the other commands, nodes are added from the end back toward 'match', so each
		// referenced id already exists.
		resetToEmpty(rootId);
		addOptional(groupsRootId, rootId, FLAG_MATCH, DEFAULT_FLAG);
		addRepeat(groupSelectorId, groupsRootId, rootId,
				TYPE_RESERVED, DEFAULT_FLAG);
		addNot(groupNameId, groupSelectorId, -1, TYPE_GROUP,
				"group name value");
		addLiteralRange(groupId, groupNameId, rootId, TYPE_NONE, TYPE_GROUP,
				"group", "keyword group command");
		// After a user name, this optional node writes 1 into slot 3 and leads into the group
		// keyword, so a group may follow the user.
		addOptional(userValueSelectorId, groupId, TYPE_RESERVED, DEFAULT_FLAG);
		addNot(userNameId, userValueSelectorId, -1, TYPE_USER, "user name value");
		addLiteralRange(userId, userNameId, groupId, TYPE_NONE, TYPE_USER,
				"user", "keyword user command");
		// 'not' has userId as both follow-on and alternative, making it optional; when present it
		// writes 1 into the negate slot.
		addLiteralRange(notId, userId, userId, negateFlagId, DEFAULT_FLAG,
				"not", "keyword not");
		addLiteral(matchId, notId, -1, "match", "keyword match");
	}

	@Override
	public Object execute(CommandArgs args) {
		boolean negate = (args.getInt(negateFlagId) == DEFAULT_FLAG);
		// Checked before the type switch, so the combined form never reaches the single-name
		// cases.
		if (args.getInt(FLAG_MATCH) == DEFAULT_FLAG) {
			return userAndGroupMatch(args, negate);
		} else {
			switch (args.getInt(TYPE_NONE)) {
			case TYPE_USER:
				return userMatch(args, negate);
			case TYPE_GROUP:
				return groupMatch(args, negate);
			default:
				// Unknown type codes return this message string instead of a match object.
				return "Invalid type";
			}
		}
	}

	private Object userMatch(CommandArgs args, boolean negate) {
		// Passing !negate means a plain match builds the object with true and 'match not' builds
		// it with false.
		ScansafeUserMatch match = new ScansafeUserMatch(args
				.getString(TYPE_USER), !negate);
		if (!sharedMode) {
			return parsePolicyMapKeyword(match);
		} else {
			return parseClassMapKeyword(match);
		}
	}

	private Object groupMatch(CommandArgs args, boolean negate) {
		ScansafeGroupMatch match = new ScansafeGroupMatch(args
				.getString(TYPE_GROUP), !negate);
		if (!sharedMode) {
			return parsePolicyMapKeyword(match);
		} else {
			return parseClassMapKeyword(match);
		}
	}

	private Object userAndGroupMatch(CommandArgs args, boolean negate) {
		ScansafeUserAndGroupMatch match = new ScansafeUserAndGroupMatch(args
				.getString(TYPE_USER), args.getString(TYPE_GROUP), !negate);
		if (!sharedMode) {
			return parsePolicyMapKeyword(match);
		} else {
			return parseClassMapKeyword(match);
		}
	}

}
