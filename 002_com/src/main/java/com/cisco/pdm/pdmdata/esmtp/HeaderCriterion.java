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

public class HeaderCriterion extends InspectMatch {
	// Payload criterion types
    /**
     * Header criterion type
     */
	public final static int headerType = 0;

	/**
	 * Header line criterion type
	 */
	public final static int headerLineType = 1;

	/**
	 * Header to fields criterion type
	 */
	public final static int toFieldsType = 2;

	/**
	 * Maximum To: field counts
	 */
	public final static int maxCount = 10000;

	/**
	 * Maximum line length
	 */
	public final static int maxLineLength = 998;

	/**
	 *  Maximum header length
	 */
	public final static long maxSize = 4294967295L;

	/* line-contents operators */
	/**
	 * Match on header length greater than a specified length
	 */
	public final static String lengthGtOp = "length gt";

	/**
	 * Match on a count greater than a specified value
	 */
	public final static String countGtOp = "count gt"; // To: Fields

	/* Keys and labels for header criteria */
	/**
	 * Message header length parameter
	 */
	public final static String headerKey = "header";

	public final static String headerLabel = "Header";
	public final static String toFieldsKey = "header to-fields";
	public final static String toFieldsLabel = "Header \"To:\" Fields Count";
	private final static String headerAlias = headerKey;
	/**
	 * Message header length label
	 */
	public final static String headerLengthLabel = "Header Length";

	public final static String headerLineKey = "header line";
	public final static String headerLineLengthLabel = "Header Line Length";

	// Java Data members
	private int criterionType;


	/**
     * Match on a header length, header line length or "To:" fields count
     *
     * @param number the value to match
     * @param nCriterion headerType, headerLineType or toFieldsType
     *
     * @throws IllegalArgumentException nCriterion is not a known criterion type
   	 */
	public HeaderCriterion(long number, int nCriterion, boolean invert) {
		// Type 0 maps to "header", 1 to "header line" and any other value to "header to-fields";
		// only the to-fields form passes false and 8.
		super("esmtp", nCriterion == headerType ? "header" : nCriterion == headerLineType ?
																		  "header line" :
															  "header to-fields",
				number,
				nCriterion != toFieldsType, // header and headerline types
				1,
				invert, nCriterion!=toFieldsType ? 4 : 8);
     // Java requires the super call first, so an invalid nCriterion is rejected only after the
     // base object is built with the to-fields key.
     if (nCriterion != headerType && nCriterion != headerLineType && nCriterion != toFieldsType)
     	throw new IllegalArgumentException("nCriterion value is invalid");

		criterionType = nCriterion;
	}

	/**
	 * Obtain the user-readable criterion label.
	 *
	 * @return Criterion label
	 */
	@Override
	public String getMatchType() {
		// The constructor limits criterionType to 0, 1 or 2, so the last branch means
		// toFieldsType.
		return criterionType == headerType ? headerLengthLabel :
			criterionType == headerLineType ? headerLineLengthLabel :
				toFieldsLabel;
	}
	/*
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		// Header length and header line length share code 7; the "To:" fields count uses 6.
		String label = getMatchType();
		int result = -1;
		if (label.equals(toFieldsLabel)) // Header "To:" Fields Count
			result = 6;
		else
			result = 7; // header-length or header-line-length
		return result;
	}

	/**
     * Check the number of To: fields allowed to be matched in a header criterion
     *
     * @return 0 if OK, error code otherwise
     */
	public static int checkCount(int value) {
		// Accepts 1 through 10000 "To:" fields; anything else returns 16.
		if (value > 0 && value <= maxCount) {
			return 0;
		}
		return 16;
	}


    /**
     * Check the size limit allowed to be matched in a criterion
     *
     * @return 0 if OK, error code otherwise
     */
	public static int checkSize(long value) {
		// The upper bound 4294967295 is 2^32 - 1; taking a long lets it be compared without
		// overflow.
		if (value > 0L && value <= maxSize) {
			return 0;
		}
		return 16;
	}

	/**
     * Check a line length limit allowed to be matched in a criterion
     *
     * @return 0 if OK, error code otherwise
     */
	public static int checkLineLength(long value) {
		// Accepts 1 through 998; zero and negatives are rejected.
		if (value > 0L && value <= maxLineLength) {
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
		// The operator and its space are dropped from the front, e.g. "length gt 500" gives "500"
		// and "count gt 20" gives "20"; the length check keeps something after the operator,
		// otherwise the text is returned unchanged.
		if (matchText.contains(lengthGtOp) && matchText.length()>lengthGtOp.length()+1) {
			return matchText.substring(lengthGtOp.length()+1);
		} else if (matchText.contains(countGtOp) && matchText.length()>countGtOp.length()+1) {
			return matchText.substring(countGtOp.length()+1);
		}
		return matchText;
	}

}
