/*
 * Defines the ESMTP inspection match on commands, and a numeric match on either the recipient
 * count or the command-line length. A command list makes the match a "Commands" match; otherwise
 * the recipient flag given at construction picks which numeric match it is. The match type drives
 * the sequence number, and the match value is the list joined with spaces when the list is
 * non-empty. Static checks return 0 or 16 to validate entered numbers.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import java.util.Vector;

public class Commands extends InspectMatch {
	public static final int MAX_COMMAND_LINE_LENGTH = 10000;
	public static final int MAX_COMMAND_COUNT = 998;
	private static final String COMMAND_KEY = "cmd";
	public static final String COMMAND_DESCRIPTION = "Command";
	private static final String COMMAND_VERB_KEY = "cmd verb";
	public static final String COMMANDS_DESCRIPTION = "Commands";
	private static final String COMMAND_RECIPIENT_KEY = "cmd rcpt";
	public static final String COMMAND_RECIPIENT_COUNT_DESCRIPTION = "Command Recipient Count";
	private static final String COMMAND_LINE_KEY = "cmd line";
	public static final String COMMAND_LINE_LENGTH_DESCRIPTION = "Command Line Length";

	/**
	 * Starts empty, so an instance built from a number reports a numeric match type unless a
	 * non-empty list is set later.
	 */
	private Vector commandList = new Vector();
	/**
	 * Set only by the numeric constructor; it chooses between the recipient-count and line-length
	 * descriptions when there is no command list.
	 */
	private boolean recipientMode;

	public static final String COMMAND_NAMES[] =
	{ "AUTH", "DATA", "EHLO", "ETRN", "HELO", "HELP",
	"MAIL", "NOOP", "QUIT", "RCPT", "RSET", "SAML", "SOML", "VRFY" };

	/**
	 * Constructor for Commands
	 */
	public Commands(Vector commands, boolean invertMatch) {
		// The superclass gets the joined string as its match value, while the list itself is kept
		// for getCommandList and getMatchValue.
		super("esmtp", COMMAND_VERB_KEY, join(commands,' '), invertMatch);
		commandList = commands;
	}

	public Commands(int commandLineLength, boolean isReceipent, boolean invertMatch) {
		// Recipient mode selects the recipient key, passes the negated flag, and passes 8 where
		// line-length mode passes 4.
		super("esmtp", isReceipent?COMMAND_RECIPIENT_KEY:COMMAND_LINE_KEY, commandLineLength, !isReceipent, 1, invertMatch, isReceipent?8:4);
		recipientMode = isReceipent;
	}
	
	protected static String join(Vector vect, char delimit) {
		StringBuffer buf = new StringBuffer();
		String result = "";
		int i;
		for (i=0; i<vect.size(); i++) {
			buf.append(vect.get(i));
			buf.append(delimit);
		}
		result = buf.toString();
		// Every element is followed by the delimiter, so the last delimiter is always the one
		// appended; cutting there drops it, e.g. [MAIL, RCPT] gives "MAIL RCPT " then "MAIL RCPT",
		// and an empty vector gives "".
		result = (result.length()>0)?result.substring(0, result.lastIndexOf(delimit)):"";
		return result;
	}

	public void setCommandList(Vector commandList) {
		// Compares references, so passing back the same Vector after changing it in place neither
		// updates the match value nor marks the object modified.
		if (this.commandList!=commandList) {
			setMatchValue(join(commandList, ' '));
			this.commandList = commandList;
			setModified();
		}
	}
	
	@Override
	public String getMatchType() {
		// A non-empty list wins; with no list, recipient mode gives the recipient-count text and
		// anything else the line-length text.
		return (commandList!=null && commandList.size()>0)?COMMANDS_DESCRIPTION:recipientMode?COMMAND_RECIPIENT_COUNT_DESCRIPTION:COMMAND_LINE_LENGTH_DESCRIPTION;
	}
		
	public Vector getCommandList() {
		return commandList;
	}

	@Override
	public int getSequenceNumber() {
		String type;
		// Commands sort as 0, recipient counts as 5 and line lengths as 1.
		if ( (type = getMatchType()).equals(COMMANDS_DESCRIPTION))
			return 0;
		else if (type.equals(COMMAND_RECIPIENT_COUNT_DESCRIPTION))
			return 5;
		return 1;
	}

	@Override
	public Object getMatchValue() {
		if (commandList!=null && commandList.size()>0)
			return (join(commandList, ' '));
		return super.getMatchValue();
	}

	// Returns 0 when the length is in range, 16 otherwise
	public static int checkCommandLineLength(int cmdLineLength) {
		// Accepts 1 to 10000, e.g. 0 gives 16, 10000 gives 0 and 10001 gives 16.
		if ((cmdLineLength > 0) && (cmdLineLength <= MAX_COMMAND_LINE_LENGTH))
			return 0;
		return 16;
	}

	// Returns 0 when the count is in range, 16 otherwise
	public static int checkCommandCount(int cmdCount) {
		// Accepts 1 to 998 inclusive.
		if ((cmdCount > 0) && (cmdCount <= MAX_COMMAND_COUNT))
			return 0;
		return 16;
	}
}
