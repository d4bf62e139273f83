/*
 * Describes one ESMTP MIME match criterion of three kinds: file type given as a regular expression
 * or regex class, a list of content encodings, or a maximum filename length. The kind is not
 * stored; getMatchType derives it from state, and getSequenceNumber and getMatchValue follow from
 * it. Encodings are stored space-joined as the match value but reported comma-joined.
 */
package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

import java.util.Vector;

/**
 * This class can represent a MIME Rule. It constains data to
 * reflect a MIME Match Criterion. It contains all the configurable
 * values for that particular Match Criterion.
 *
 */

public class MimeRule extends InspectMatch {

	public static final int MAX_MIME_VALUE = 1000;

	public static final String MIME_KEY	= "mime";
	public static final String MIME_NAME = "MIME";

	private static final String FILETYPE_KEY = "mime filetype";
	public static final String MIME_FILE_TYPE_NAME = "MIME File Type";
	private static final String ENCODING_KEY = "mime encoding";
	public static final String MIME_ENCODING_NAME = "MIME Encoding";

	private static final String FILENAME_KEY = "mime filename";
	public static final String MIME_FILENAME_LENGTH_NAME = "MIME Filename Length";

	public static final String[] ENCODINGS = { "7bit", "8bit", "base64", "binary", "others", "quoted-printable" };


	// mime encoding vector
	private Vector encodings = new Vector();

	public MimeRule(RegularExpression r, boolean log) {
		super(EsmtpPolicy.PROTOCOL, FILETYPE_KEY, r, log,
			7);
	}

	public MimeRule(RegexClass r, boolean log) {
		super(EsmtpPolicy.PROTOCOL, FILETYPE_KEY, r, log,
			7);
	}

	/**
	 * The vector is joined with spaces for super and kept afterwards for getEncodings and
	 * getMatchValue.
	 */
	public MimeRule(Vector encodings, boolean log) {
		super(EsmtpPolicy.PROTOCOL, ENCODING_KEY, joinWithSeparator(encodings, ' '), log,
			7);

		this.encodings = encodings;
	}

	public MimeRule(int maxLength, boolean log) {
		super(EsmtpPolicy.PROTOCOL, FILENAME_KEY, maxLength, true, 1, log,
			7);
	}

	/**
	 * Appends a separator after every element, then cuts at the last one: ["7bit","base64"] with '
	 * ' gives "7bit base64"; an empty vector gives "".
	 */
	protected static String joinWithSeparator(Vector stringVector, char separator) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < stringVector.size(); i++) {
			sb.append(stringVector.get(i));
			sb.append(separator);
		}

		String joinedString = sb.toString();

		return (joinedString.length() > 0) ? joinedString.substring(0, joinedString.lastIndexOf(separator)) : "";
	}

	public void setEncodings(Vector encodings) {
		// Compares by identity, so passing the same Vector instance back is treated as no change.
		if (this.encodings != encodings) {

			setMatchValue(joinWithSeparator(encodings, ' '));
			this.encodings = encodings;
			setModified();
		}
	}

	@Override
	public String getMatchType() {

		// Encodings take precedence over a regex; a null or empty vector falls through to the
		// regex test, then to filename length.
		if (encodings != null && encodings.size() > 0)
			return MIME_ENCODING_NAME;

		if (getRegexObject() != null || getRegexClassChecked() != null)
			return MIME_FILE_TYPE_NAME;

		return MIME_FILENAME_LENGTH_NAME;
	}

	public Vector getEncodings() {
		return encodings;
	}

	@Override
	public int getSequenceNumber() {
		String t = getMatchType();
		// Encoding sorts as 8, file type as 9, filename length as 10.
		return t.equals(MIME_ENCODING_NAME) ? 8
			: t.equals(MIME_FILE_TYPE_NAME) ? 9
						      : 10;
	}

	@Override
	public Object getMatchValue() {

		// Encodings are reported with commas, e.g. "7bit,base64", though setMatchValue received
		// the space-joined form; other kinds use the inherited value.
		return encodings != null && encodings.size() > 0
			? (Object) joinWithSeparator(encodings, ',') : super.getMatchValue();
	}

	// 0 if valid, 16 otherwise
	public static int checkMaxValue(int nVal) {
		// Accepts 1 to 1000; anything else gives 16.
		return nVal > 0 && nVal <= MAX_MIME_VALUE
		       ? 0 : 16;
	}
}
