package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * This class can represent a Body Rule. It contains data to
 * reflect either a Body Match Criterion or a Body Line Match
 * Criterion.
 *
 */

public class BodyRule extends InspectMatch {

	public static final int MAX_BODY_LINE_LENGTH = 998;
	public static final long MAX_BODY_LENGTH = 4294967295L;

	private static final String BODY_KEY = "body";
	public static final String BODY_NAME = "Body";
	private static final String BODY_LENGTH_KEY = "body";
	public static final String BODY_LENGTH_NAME = "Body Length";
	private static final String BODY_LINE_KEY = "body line";
	public static final String BODY_LINE_LENGTH_NAME = "Body Line Length";

	private boolean body;

	/**
	 * body true gives a body length rule, false a body line length rule. EsmtpPolicy's preset is a
	 * line rule of 998.
	 */
	public BodyRule(long nMatchValue, boolean body, boolean log) {
		super(EsmtpPolicy.PROTOCOL,
			(body) ? BODY_LENGTH_KEY : BODY_LINE_KEY,
			nMatchValue, true, 1, log, 4);
		this.body = body;
	}

	@Override
	public String getMatchType() {
		return body ? BODY_LENGTH_NAME : BODY_LINE_LENGTH_NAME;
	}

	@Override
	public int getSequenceNumber() {
		// Body length sorts as 12 and body line length as 11.
		return getMatchType().equals(BODY_LENGTH_NAME) ? 12 : 11;
	}

	// The checks return 0 if valid, 16 otherwise
	public static int checkBodyLength(long lWLength) {
		// Ranges: body 1 to 4294967295 (unsigned 32-bit), body line 1 to 998.
		return lWLength > 0 && lWLength <= MAX_BODY_LENGTH ? 0 : 16;
	}

	public static int checkBodyLineLength(long lWLength) {
		return lWLength > 0 && lWLength <= MAX_BODY_LINE_LENGTH ? 0 : 16;
	}
}
