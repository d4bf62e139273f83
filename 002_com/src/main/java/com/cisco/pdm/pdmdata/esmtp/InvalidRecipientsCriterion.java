package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class InvalidRecipientsCriterion extends InspectMatch {
	/**
	 * Maximum Recipient counts
	 */
	public final static int maxCount = 1000;

	/* line-contents operators */
	/**
	 * Match on invalid recipients count greater than a specified value
	 */
	public final static String countGtOp = "count gt";

	/* Keys and labels for invalid recipients criteria */
	/**
	 * Message invalid recipients parameter
	 */
	public final static String invalidRecipientsKey = "invalid-recipients";

	public final static String invalidRecipientsLabel = "Invalid Recipients";

	private final static String invalidRecipientsAlias = "invalid-recipients";

	public final static String invalidRecipientsCountLabel = "Invalid Recipients Count";

    /**
   	 * Instanciate an Invalid Recipients Match criterion from a specified number of recipients
   	 * provided by the user.
   	 *
   	 * @param number the invalid-recipients number to match
     */
	public InvalidRecipientsCriterion(int number, boolean invert) {
		// Like the other count criteria in this package, this passes false and 8 to the base,
		// where the length criteria pass true.
		super("esmtp", invalidRecipientsKey, number,
				false, 1, invert, 8);
	}

	/**
	 * Obtain the user-readable criterion label.
	 */
	@Override
	public String getMatchType() {
		return invalidRecipientsCountLabel;
	}

	/**
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		// Fixed code, since there is only one invalid-recipients form.
		return 4; // "number of invalid recipients"
	}

		/**
     * Check the number of recipients parameter
     *
     * @param value the number of recipients
     * @return 0 if OK, error code otherwise
     */
	public static int checkCount(int value) {
		// Accepts 1 through 1000; zero and negatives return 16.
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

	@Override
	public String getMatchValue() {
		String matchText = getMatchValueText();
		// "count gt " (nine characters) is dropped from the front, e.g. "count gt 3" gives "3";
		// otherwise the text is returned as is.
		if (matchText.contains(countGtOp) && matchText.length()>countGtOp.length()+1) {
			return matchText.substring(countGtOp.length()+1);
		}
		return matchText;
	}
}
