/*
 * ESMTP match on the number of invalid recipients, with a fixed match type, sequence number 4, and
 * a check that accepts counts from 1 to 1000.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

public class InvalidRecipients extends InspectMatch {
	public static final int MAX_RECIPIENTS = 1000;
	public static final String RECIPIENTS_NAME = "invalid-recipients";
	public static final String RECIPIENTS_DESCRIPTION = "Invalid Recipients";
	private static final String RECIPIENTS_KEY = "invalid-recipients";
	public static final String RECIPIENT_COUNT_DESCRIPTION = "Invalid Recipients Count";

	public InvalidRecipients(int action, boolean defaultMatch) {
		// The count is passed to the superclass as the numeric match value, with false as the flag
		// where Commands' line-length mode passes true.
		super("esmtp", RECIPIENTS_KEY, action, false, 1, defaultMatch, 8);
	}

	@Override
	public String getMatchType() {
		return RECIPIENT_COUNT_DESCRIPTION;
	}
	
	@Override
	public int getSequenceNumber() {
		return 4;
	}

	// Returns 0 when the count is in range, 16 otherwise
	public static int checkRecipientCount(int recipientCount) {
		// Returns 0 for 1 to 1000, e.g. 1000 gives 0 and 1001 gives 16.
		if ((recipientCount > 0) && (recipientCount <= MAX_RECIPIENTS))
			return 0;
		return 16;
	}
}
