package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class SenderAddressCriterion extends InspectMatch {
	/**
	 * Maximum Sender address counts
	 */
	public final static int maxCount = 1000;

	/* Keys and labels for Sender Address parameter */
	public final static String senderAddressKey = "sender-address";

	public final static String senderAddressLabel = "Sender Address";

	private final static String senderAddressAlias = senderAddressKey;

	public final static String senderAddressDisplay = "Sender Address";
	/**
	 * Key for Sender address criterion type
	 */

	public final static String senderAddressTypeKey = "sender-address";

	/**
	 * Sender Address Length Label
	 */
	public final static String senderAddressLengthLabel = "Sender Address Length";

	/**
	 * Key for Sender address length criterion
	 */
	public final static String senderAddressLengthKey = "sender-address length";

	/**
	 * Match on Sender address length greater than a specified length
	 */
	public final static String lengthGtOp = "length gt";

    /**
   	 * Match on Sender Address
   	 *
   	 * @param re A regular expression as defined in "A Comprehensive Guide to Regular
   	 * Expressions and Matching Text"
     */
	public SenderAddressCriterion(RegularExpression re, boolean invert) {
		// Regex forms keep the plain "sender-address" key and report the Sender Address label.
		super("esmtp", senderAddressKey, re, invert, 7);
	}

	public SenderAddressCriterion(RegexClass re, boolean invert) {
		super("esmtp", senderAddressKey, re, invert, 7);
	}

	/**
     * Match on Sender Address given a specified length
     * (in characters)
     * @param senderAddressLength sender address length
   	 */
	public SenderAddressCriterion(int senderAddressLength, boolean invert) {
		// The length form stores the same key as the regex forms; getKey tells it apart by the
		// extracted argument.
		super("esmtp", senderAddressKey, senderAddressLength, true, 1, invert, 7);
	}


	@Override
	public String getMatchType() {
		// Whether a regex is set decides the label; both forms still share code 3.
		if (getRegexPattern()!=null ||  getRegexClass()!=null)
			return senderAddressLabel; // using regular expression, whether in positive or negative logic
		else
 			return senderAddressLengthLabel; // "length gt"
	}

	/*
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		return 3;
	}


	// Accepts 1 through 1000; anything else returns 16.
	public static int checkCount(int value) {
		if (value > 0 && value <= maxCount) {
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

	// Yields the text after "length gt ", e.g. "length gt 64" gives "64"; regex forms return null.
	@Override
	public String getArgument() {
		// extract address length
		if (matchText.contains(lengthGtOp) && matchText.length()>lengthGtOp.length()+1) {
			return matchText.substring(lengthGtOp.length()+1);
		}
		return null;
	}

	// Reports "sender-address length" whenever getArgument finds a value, otherwise the stored
	// key.
	@Override
	public String getKey() {
		if (key.equals(key) && getArgument()!=null)
			return senderAddressLengthKey;
		else
			return key;
	}
}
