package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Jackson skips these inherited properties both when writing and reading JSON, so they never
 * appear in or come from the payload.
 */
@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class MimeCriterion extends InspectMatch {

	/*
	 * Maximum MIME filename length
	 */
	public final static int maxLength = 1000;

	/* line-contents operators */
	/**
	 * Match on MIME length greater than a specified length
	 */
	public final static String lengthGtOp = "length gt";

	/* Keys and labels for MIME criteria */
	/**
	 * Default mime parameter
	 */
	public final static String mimeKey = "mime";
	/**
	 * Default mime parameter label
	 */
	public final static String mimeLabel = "MIME";
	/**
	 * MIME file type parameter
	 */
	public final static String fileTypeKey = "mime filetype";
	/**
	 * MIME file type string parameter label
	 */
	public final static String fileTypeLabel = "MIME File Type";
	/**
	 * MIME encoding parameter
	 */
	public final static String encodingKey = "mime encoding";
	/**
	 * MIME encoding string parameter label
	 */
	public final static String encodingLabel = "MIME Encoding";
	/**
	 * MIME Filename parameter
	 */
	public final static String filenameKey = "mime filename";
	/**
	 * MIME Filename Length parameter label
	 */
	public final static String filenameLengthLabel = "MIME Filename Length";

    /**
     * Table of valid MIME encoding names
     */
	public final static String[] encodingNames = {
			"7bit",
			"8bit",
			"base64",
			"binary",
			"others",
			"quoted-printable"
	};

	// Java Data members
	private Vector encodings = new Vector();

    /**
   	 * Match on MIME type (Perl Regular Expression)
   	 *
   	 * @param re A regular expression as defined in "A Comprehensive Guide to Regular
   	 * Expressions and Matching Text"
     */
	public MimeCriterion(RegularExpression re, boolean invert) {
		// The file-type form leaves encodings empty, so getParameterLabel reports it as a file
		// type as long as a regex is set.
		super("esmtp", fileTypeKey, re, invert, 7);
	}

	public MimeCriterion(RegexClass re, boolean invert) {
		super("esmtp", fileTypeKey, re, invert, 7);
	}

	/**
     * Match on MIME encodings
     *
     * @param mimeEncodings the encoding names
   	 */
	public MimeCriterion(Vector mimeEncodings, boolean invert) {
		// Encodings go into the match text separated by spaces, e.g. [7bit, base64] becomes "7bit
		// base64"; the vector itself is kept by reference.
		super("esmtp", encodingKey, joinValues(mimeEncodings,' '), invert, 7);
		this.encodings = mimeEncodings;
	}

	/**
     * Match on MIME file names
     *
     * @param mimeFileNameLength the file name length
   	 */
	public MimeCriterion(int mimeFileNameLength, boolean invert) {
		// With no encodings and no regex, this form is labelled as the filename length criterion
		// (code 10).
		super("esmtp", filenameKey, mimeFileNameLength, true, 1, invert, 7);
	}

	// convert a vector of values into a string separated by the given character
	protected static String joinValues(Vector mimeEncodings, char separator) {
		// A separator goes after every element, then the text is cut at the last one, which is
		// always the trailing separator. An empty vector gives "" and a null vector throws
		// NullPointerException.
		StringBuffer buf = new StringBuffer();
		for (int i=0;i< mimeEncodings.size(); i++) {
			buf.append(mimeEncodings.get(i));
			buf.append(separator);
		}
		String result = buf.toString();
		if (result.length()>0) {
			result = result.substring(0,result.lastIndexOf(separator));
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Change the MIME encodings in this criterion
	 */
	public void setEncodings(Vector mimeEncodings) {
 		// Only a different Vector instance triggers an update; editing the current vector in place
 		// leaves the match text unchanged and the criterion unmodified.
 		if (encodings != mimeEncodings) {
 			setMatchValue(joinValues(mimeEncodings,' '));
 			encodings = mimeEncodings;
 			setModified();
 		}
	}

	@Override
	public String getMatchType() {
		String parmLabel;
		// Encodings are tested first, so an emptied encoding list falls through to the file type
		// or filename length label.
		if (encodings!=null && encodings.size()>0) {
			parmLabel = encodingLabel;	// MIME enocding criterion
		} else if (getRegexPattern()!=null ||  getRegexClass()!=null) {
			parmLabel = fileTypeLabel;		// MIME file type
		} else {
			parmLabel = filenameLengthLabel; // MIME filename length
		}
		return parmLabel;
	}

	/**
	 * Get the MIME encodings in this criterion
     *
     * @return The MIME encodings in this criterion
	 */
	public Vector getEncodings() {
		return encodings;
	}

	/*
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		// The code follows the label: 8 for encodings, 9 for file type, 10 for filename length.
		int result = -1;
		String label = getMatchType();
		if (label.equals(encodingLabel)) { // MIME encoding
			result = 8;
		} else if (label.equals(fileTypeLabel)) { // MIME Type
			result = 9;
		} else { // MIME Filename
			result = 10;
		}
		return result;
	}

	/**
	 * Get the MIME type argument(s) in this criterion.
	 * <p>
	 * This is encoding(s), file type or file name length
     *
     * @return The MIME encoding(s) joined by commas, or else the value of the
     * base criterion
     *
     */
	@Override
	public Object getValue() {
		// The displayed value uses commas while the match text uses spaces, e.g. "7bit,base64".
		if (encodings!=null && encodings.size()>0) {
			return joinValues(encodings,',');
		} else {
			return super.getValue();
		}
	}

	/**
     * Check the MIME filename length
     *
     * @return 0 if OK, error code otherwise
     */
	public static int checkCount(int value) {
		// Accepts 1 through 1000 inclusive; zero and negatives return 16.
		if (value > 0 && value <= maxLength) {
			return 0;
		}
		return 16;
	}


	@Override
	public ObjectType getKind() {
		return ObjectType.INSPECT_TYPED_MATCH_ESMTP;
	}

	public static List<String> getAllEncodings()
	{
		return Arrays.asList(encodingNames);
	}

	@Override
	public String getArgument() {
		// For the filename form the first ten characters, "length gt " with its space, are
		// dropped, e.g. "length gt 255" gives "255"; a shorter match text throws. The file type
		// form returns null.
		String key = getKey();
		if (key.equals(filenameKey)) {
			// extract number of bytes for MIME filename
			return matchText.substring(lengthGtOp.length()+1);
		} else if (key.equals(encodingKey)) {
			// extract encoding list
			return matchText;
		}
		return null;
	}

	@Override
	public void addToActionData(List<Integer> ids, TypedAction action, ErrorResponse vh) {
		if (action != null)
			action.validate(ids, true, false, false, false, false, vh, "actionData");
	}
}
