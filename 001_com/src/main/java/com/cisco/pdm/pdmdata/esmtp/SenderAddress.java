/*
 * Models the ESMTP sender-address match, built from a regular expression, a regex class or a
 * numeric length. The match type follows from what was supplied: with neither a regex object nor a
 * regex class set it is the length match, otherwise the address match. Every form sorts with
 * sequence number 3 and passes 7 as the last superclass argument.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * A class for the SenderAddress classmap
 */
public class SenderAddress extends InspectMatch {
	public static final int MAX_SENDER_LENGTH = 1000;
	private static final String SENDER_ADDRESS_KEY = "sender-address";
	public static final String SENDER_ADDRESS_DESCRIPTION = "Sender Address";
	private static final String SENDER_ADDRESS_NAME = "sender-address";
	public static final String SENDER_ADDRESS_DESCRIPTION_ALT = "Sender Address";
	private static final String SENDER_ADDRESS_ID = "sender-address";
	public static final String SENDER_ADDRESS_LENGTH_DESCRIPTION = "Sender Address Length";

	/**
	 * Constructor for SenderAddress
	 */
	public SenderAddress(RegularExpression matchValue, boolean invertMatch) {
		super("esmtp", SENDER_ADDRESS_KEY, matchValue, invertMatch, 7);
	}
	
	public SenderAddress(RegexClass otpMatchValue, boolean invertMatch) {
		super("esmtp", SENDER_ADDRESS_KEY, otpMatchValue, invertMatch, 7);
	}

	public SenderAddress(int matchValue, boolean invertMatch) {
		// The numeric form passes true as the flag that Commands' recipient mode passes as false.
		super("esmtp", SENDER_ADDRESS_KEY, matchValue, true, 1, invertMatch, 7);
	}
	
	@Override
	public String getMatchType() {
		// Both regex getters must return null for the length description, so either a regex object
		// or a regex class gives the address description.
		return (getRegexObject()==null && getRegexClassChecked()==null)?SENDER_ADDRESS_LENGTH_DESCRIPTION:SENDER_ADDRESS_DESCRIPTION;
	}
	
	@Override
	public int getSequenceNumber() {
		return 3;
	}

	// Returns 0 when the length is in range, 16 otherwise
	public static int checkSenderLength(int length) {
		// Tests the out-of-range side first, but accepts the same range, 1 to 1000: 0 gives 16,
		// 1000 gives 0.
		if ((length <= 0) || (length > MAX_SENDER_LENGTH))
			return 16;
		return 0;
	}
}
