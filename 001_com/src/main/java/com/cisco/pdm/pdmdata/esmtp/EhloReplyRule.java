package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import java.util.Vector;

/**
 * This class can represent a Ehlo Reply rule. It contains data to
 * reflect a Match Criterion. This is used to configure the different
 * parameters of a Reply to any EHLO command.
 *
 */

public class EhloReplyRule extends InspectMatch {

	private static final String EHLO_KEY = "ehlo-reply-parameter";
	public static final String EHLO_PARAMETERS_NAME = "EHLO Reply Parameters";
	public static final String[] EHLO_PARAMETERS = { "8bitmime", "auth", "binarymime", "checkpoint", "dsn", "etrn", "others", "pipelining", "size", "vrfy" };

	// ehlo parameter vector
	private Vector parameters = new Vector();

	public EhloReplyRule(Vector parameters, boolean action) {
		// The value passed to super is space-joined, while getMatchValue returns the same list
		// comma-joined.
		super(EsmtpPolicy.PROTOCOL, EHLO_KEY, joinParameters(parameters, ' '), action);

		this.parameters = parameters;
	}

	/**
	 * For example ["auth", "dsn"] with ' ' gives "auth dsn", and an empty Vector gives "".
	 */
	protected static String joinParameters(Vector stringVector, char separator) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < stringVector.size(); i++) {
			sb.append(stringVector.get(i));
			sb.append(separator);
		}

		String joinedString = sb.toString();

		return (joinedString.length() > 0) ? joinedString.substring(0, joinedString.lastIndexOf(separator)) : "";
	}

	public void setParameters(Vector newParameters) {
		// Compares by identity, so a Vector changed in place is not picked up. Pass a new Vector.
		if (parameters != newParameters) {
			setMatchValue(joinParameters(newParameters, ' '));
			parameters = newParameters;
			setModified();
		}
	}

	@Override
	public String getMatchType() {
		return EHLO_PARAMETERS_NAME;
	}

	public Vector getParameters() {
		return parameters;
	}

	@Override
	public int getSequenceNumber() {
		// EHLO reply rules always sort as 2.
		return 2;
	}

	@Override
	public Object getMatchValue() {
		return joinParameters(parameters, ',');
	}
}
