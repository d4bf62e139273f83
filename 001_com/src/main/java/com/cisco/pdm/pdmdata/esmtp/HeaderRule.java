/*
 * Describes one ESMTP header match criterion, chosen by an int code: total header length, header
 * line length or count of "To:" fields. The code picks the key passed to InspectMatch, the type
 * name and the sequence number, and static checks test user values against each kind's range.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * This class can represent a Header Rule. It contains data to
 * reflect either a Header Match Criterion, a Header Line Match
 * Criterion or a To Fields Count Match Criterion.
 *
 */

public class HeaderRule extends InspectMatch {

	public static final int CRITERION_HEADER = 0;
	public static final int CRITERION_HEADER_LINE = 1;
	public static final int CRITERION_TO_FIELDS = 2;

	public static final int MAX_TO_FIELDS = 10000;
	public static final int MAX_HEADER_LINE_LENGTH = 998;
	public static final long MAX_UNSIGNED_INT = 4294967295L;

	public static final String HEADER_KEY = "header";
	public static final String HEADER_NAME = "Header";
	private static final String TO_FIELDS_KEY = "header to-fields";
	public static final String TO_FIELDS_COUNT_NAME = "Header \"To:\" Fields Count";

	private static final String HEADER_LENGTH_KEY = "header";
	public static final String HEADER_LENGTH_NAME = "Header Length";
	private static final String HEADER_LINE_KEY = "header line";
	public static final String HEADER_LINE_LENGTH_NAME = "Header Line Length";

	private int criterion;

	public HeaderRule(long nMatchValue, int nCriterion, boolean log) {
		// Super must run first, so the key is chosen inline and an invalid code such as 3 is
		// rejected only afterwards, after being given the to-fields key.
		super(EsmtpPolicy.PROTOCOL,
			(nCriterion == CRITERION_HEADER ? HEADER_LENGTH_KEY : (nCriterion == CRITERION_HEADER_LINE ? HEADER_LINE_KEY : TO_FIELDS_KEY)),
			nMatchValue, nCriterion != CRITERION_TO_FIELDS, 1, log,
			(nCriterion != CRITERION_TO_FIELDS ? 4
				: 8));
		if (nCriterion != CRITERION_HEADER && nCriterion != CRITERION_HEADER_LINE && nCriterion != CRITERION_TO_FIELDS) {
			throw new IllegalArgumentException("nCriterion value is invalid");
		}
		criterion = nCriterion;
	}

	@Override
	public String getMatchType() {
		return criterion == CRITERION_HEADER ? HEADER_LENGTH_NAME
		       : (criterion == CRITERION_HEADER_LINE ? HEADER_LINE_LENGTH_NAME : TO_FIELDS_COUNT_NAME);
	}

	@Override
	public int getSequenceNumber() {
		// The To-fields count sorts as 6; both length kinds share 7.
		return getMatchType().equals(TO_FIELDS_COUNT_NAME) ? 6 : 7;
	}

	// The checks return 0 if valid, 16 otherwise
	public static int checkToFieldsCount(int nVal) {
		// Accepts 1 to 10000; 0 or 10001 give 16.
		return nVal > 0 && nVal <= MAX_TO_FIELDS ? 0 : 16;
	}

	public static int checkHeaderLength(long lWLength) {
		// The upper bound 4294967295 is the largest unsigned 32-bit value.
		return lWLength > 0 && lWLength <= MAX_UNSIGNED_INT ? 0 : 16;
	}

	public static int checkHeaderLineLength(long lWLength) {
		return lWLength > 0 && lWLength <= MAX_HEADER_LINE_LENGTH ? 0 : 16;
	}

}
