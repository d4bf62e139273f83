package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stores the data of the body criterion of an e-mail.
 */
@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class BodyCriterion extends InspectMatch {

	/**
	 * Minimum size (byte limit)
	 */
	public final static long minSize = 0;

	/**
	 *  Maximum size (byte limit allowed for the entire mail body)
	 */
	public final static long maxSize = 4294967295L;

	/**
	 * Maximum line length
	 */
	public final static int maxLineLength = 998;

	/**
	 * Body Length Operator
	 */
	public final static String lengthGtOp = "length gt";

	/* Keys and labels for Body Criterion */
	/**
	 * Body criterion Key.
	 */
	public final static String bodyKey = "body";

	/**
	 * Body criterion Label.
	 */
	public final static String bodyLabel = "Body";

	// Same value as bodyKey, so either constant selects the whole-body length form.
	public final static String bodyTypeKey = "body";

	/**
	 * Body length Label.
	 */
	public final static String bodyLengthLabel = "Body Length";

	public final static String bodyLineKey = "body line";
	public final static String bodyLineLengthLabel = "Body Line Length";


	// Java data members
	private boolean isBodyLength;

    /**
     * Creates a new instance of Body criterion for:
     * <UL>
     * 	<LI> Body Length -- isBodyLength set to true.
     *  <LI> Body Line Length -- isBodyLength set to false.
     * </UL>
     *
   	 * @param length body length or maximum line length
   	 */
	public BodyCriterion(long length, boolean isBodyLength, boolean invert) {
		// Both forms pass true and 4 to the base; only the key, "body" or "body line", tells them
		// apart.
		super("esmtp", isBodyLength ? bodyKey : bodyLineKey,
			length, true, 1, invert, 4);
		this.isBodyLength = isBodyLength;
	}

	/**
	 * Obtain the user-readable criterion label.
	 */
	@Override
	public String getMatchType() {
		return isBodyLength ? bodyLengthLabel : bodyLineLengthLabel;
	}

	@Override
	public int getSequenceNumber() {
		// Body length is code 12 and body line length is code 11.
		String label = getMatchType();
		int result = -1;
		if (label.equals(bodyLengthLabel))
			result = 12;
		else
			result = 11;

		return result;
	}

	/**
     * Check the length limit allowed to be matched in a mail body
     *
     * @return 0 if OK, error code otherwise
     */
	public static int checkSize(long value) {
		// The upper bound is 2^32 - 1 bytes, and the long parameter holds it without overflow.
		if (value > 0L && value <= maxSize) { // don't accept zero length
			return 0;
		}
		return 16;
	}

	/**
	 * Check the length limit allowed to be matched in a mail body line
	 *
	 * @return 0 if OK, error code otherwise
	 */
	public static int checkLineLength(long value) {
		if (value > 0L && value <= maxLineLength) { // don't accept zero length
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
		// "length gt " is dropped from the front, e.g. "length gt 4096" gives "4096"; text with
		// nothing after the operator is returned unchanged.
		if (matchText.contains(lengthGtOp) && matchText.length()>lengthGtOp.length()+1) {
			return matchText.substring(lengthGtOp.length()+1);
		}
		return matchText;
	}
}
