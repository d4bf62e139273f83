package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Vector;

@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class CommandCriterion extends InspectMatch {
	/**
	 * Maximum recipient count
	 */
	public final static int maxCount = 10000;
	/**
	 * Maximum command line length
	 */
	public final static int maxLineLength = 998;

	/* line-contents operators */
	/**
	 * Match on command line length greater than a specified length
	 */
	public final static String lengthGtOp = "length gt";

	/* line-contents operators */
	/**
	 * Match on count greater than a specified value -- e.g., recipients.
	 */
	public final static String countGtOp = "count gt";

	/* Keys and labels for Command criteria */
	public final static String commandKey = "cmd";
	public final static String commandLabel = "Command";
	public final static String commandVerbKey = "cmd verb";
	public final static String commandsLabel = "Commands";
	public final static String commandRcptKey = "cmd rcpt";
	public final static String commandRecipientCountLabel = "Command Recipient Count";
	public final static String commandLineKey = "cmd line"; // for maximum command line length parameter
	public final static String commandLineLengthLabel = "Command Line Length";

    /**
     * Table of valid ESMTP Command names
     */
	public final static String[] commandNames = {
			"AUTH",
			"DATA",
			"EHLO",
			"ETRN",
			"HELO",
			"HELP",
			"MAIL",
			"NOOP",
			"QUIT",
			"RCPT",
			"RSET",
			"SAML",
			"SOML",
			"VRFY"
	};

	/**
	 * Java data members
	 */
	private Vector commands = new Vector();
	// Only set by the length constructor; the command verb form leaves it false.
	private boolean isRecipient;

    /**
     * Match on ESMTP command verbs
     *
     * @param commands A list of ESMTP commands
   	 */
	public CommandCriterion(Vector commands, boolean invert) {
		// Verbs are joined with spaces, e.g. [MAIL, RCPT] gives "MAIL RCPT"; the vector is kept by
		// reference.
		super("esmtp", commandVerbKey, joinCommands(commands,' '), invert);
		this.commands = commands;
	}

	// isRecipient selects "cmd rcpt" for a recipient count or "cmd line" for a line length; the
	// flag passed to the base is true only for the line length form.
	public CommandCriterion(int length, boolean isRecipient, boolean invert) {
		super("esmtp", isRecipient ? commandRcptKey : commandLineKey, length,
				!isRecipient, 1,
				invert, isRecipient ? 8 : 4);
		this.isRecipient = isRecipient;
	}

	// convert a vector of values into a string separated by the given character
	protected static String joinCommands(Vector commands, char separator) {
		// The trailing separator is cut at its last occurrence; an empty vector gives "" and a
		// null one throws NullPointerException.
		StringBuffer buf = new StringBuffer();
		for (int i=0;i< commands.size(); i++) {
			buf.append(commands.get(i));
			buf.append(separator);
		}
		String result = buf.toString();
		if (result.length()>0) {
			result = result.substring(0,result.lastIndexOf(separator));
		}
		return result;
	}

	/**
	 * Change the commands in this criterion
	 */
	public void setCommands(Vector commands) {
 		// Identity comparison only; editing the current vector in place leaves the match text and
 		// the modified state unchanged.
 		if (this.commands != commands) {
 			setMatchValue(joinCommands(commands, ' '));
 			this.commands = commands;
 			setModified();
 		}
	}

	@Override
	public String getMatchType() {
		String parmLabel;
		// A non-empty command list wins; an emptied list falls back to the recipient count or line
		// length label, chosen by isRecipient.
		if (commands!=null && commands.size()>0)
				parmLabel = commandsLabel;
		else { // using command line
			parmLabel = isRecipient ? commandRecipientCountLabel : commandLineLengthLabel;
		}
		return parmLabel;
	}

	/**
	 * Get the commands in this criterion
     *
     * @return The commands in this criterion
	 */
	public Vector getCommands() {
		return commands;
	}

	/*
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		// Codes follow the label: 0 for commands, 5 for recipient count, 1 for line length.
		int result = -1;
		String label = getMatchType();
		if (label.equals(commandsLabel)) // matches "commands"
			result = 0;
		else if (label.equals(commandRecipientCountLabel)) // matches number of recipients
			result = 5;
		else // matches maximum command line length
			result = 1;
		return result;
	}
	/**
	 * Get the ESMTP command sub-criterion in this criterion
     *
     * @return The ESMTP command in this criterion
	 */
	@Override
	public Object getValue() {
		// Unlike the MIME and EHLO criteria, commands are shown space-separated here, the same as
		// the match text.
		if (commands!=null && commands.size()>0) {
			return joinCommands(commands,' ');
		} else {
			return super.getValue();
		}
	}

	// Accepts 1 through 10000 recipients; otherwise returns 16.
	public static int checkCount(int value) {
		if (value > 0 && value <= maxCount) {
			return 0;
		}
		return 16;
	}

	public static int checkLineLength(int value) {
		if (value > 0 && value <= maxLineLength) {
			return 0;
		}
		return 16;
	}

	/**
	 * Returns the kind of this object
	 *
	 * @return The kind of this object
	 */
	@Override
	public ObjectType getKind() {
		return ObjectType.INSPECT_TYPED_MATCH_ESMTP;
	}

	@Override
	public String getMatchValue() {
		// The leading operator and its space are dropped, e.g. "length gt 512" gives "512" and
		// "count gt 100" gives "100"; other text is returned unchanged.
		if (matchText.contains(lengthGtOp) && matchText.length()>lengthGtOp.length()+1) {
			return matchText.substring(lengthGtOp.length()+1);
		} else if (matchText.contains(countGtOp) && matchText.length()>countGtOp.length()+1) {
			return matchText.substring(countGtOp.length()+1);
		}
		return matchText;
	}

	@Override
	public void addToActionData(List<Integer> ids, TypedAction action, ErrorResponse vh) {
		if (action != null)
			action.validate(ids, true, false, true, false, true, vh, "actionData");
	}

}
