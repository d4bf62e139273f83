package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Vector;

/**
 * A match command for HTTP deep inspection of request and response headers.
 */
@JsonIgnoreProperties(value = {"objectId", "matchCode", "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class HttpHeaderMatch extends InspectMatch
{
	/*
	 * Some special values for match (other) value.
	 */
	public static final String UNKNOWN = "unknown";
	public static final String VIOLATION = "violation";
	public static final String EMPTY = "empty";

	/*
	 * The specific field to match.
	 */
	private int matchField;

	/*
	 * If this match command looks for a specific individual header, then this is it.
	 */
	private String headerName;
	/**
	 * The {@link RegularExpression} object that selects the header fields to match. Note that either
	 * {@link #headerName} or this variable will be valid depending on the type of match this object represents.
	 */
	private RegularExpression regexValue;
	/**
	 * Special value of a content-type match. A value other than "violation" selects a content-type match,
	 * "violation" selects a content-type violation match.
	 */
	private String matchValue2;
	/**
	 * Whether this match looks at request headers or response headers.
	 */
	private boolean request;

	/*
	 * Standard attribute values for the 'matchField' member.
	 */
	public static final int MATCH_HEADER = 0;
	// isValidMatchField accepts the closed range MATCH_HEADER to MATCH_TRANSFER_ENCODING. Any new
	// field value must extend this run without a gap, or it will be rejected.
	public static final int MATCH_HEADER_REGEX = 1;
	public static final int MATCH_CONTENT_TYPE = 2;
	public static final int MATCH_TRANSFER_ENCODING = 3;

	/*
	 * Standard field names for HTTP match types.
	 */
	public static final String REQUEST_HEADER = "request header";
	public static final String RESPONSE_HEADER = "response header";

	public static final String CONTENT_TYPE = "content-type";
	// The derived names join the direction and the header with one space, for example "request
	// header content-type" and "response header transfer-encoding".
	private static final String REQUEST_HEADER_CONTENT_TYPE = REQUEST_HEADER + " " + CONTENT_TYPE;
	private static final String RESPONSE_HEADER_CONTENT_TYPE = RESPONSE_HEADER + " " + CONTENT_TYPE;

	public static final String TRANSFER_ENCODING = "transfer-encoding";
	/**
	 * Match value of a header match on non-ASCII characters.
	 */
	public static final String NON_ASCII = "non-ascii";
	public static final String NON_ASCII_LABEL = "Non-ASCII";

	private static final String REQUEST_HEADER_TRANSFER_ENCODING = 
		REQUEST_HEADER + " " + TRANSFER_ENCODING;
	private static final String RESPONSE_HEADER_TRANSFER_ENCODING = 
		RESPONSE_HEADER + " " + TRANSFER_ENCODING;

	/*
	 * Labels for GUI.
	 */
	public static final String REQUEST_HEADER_LABEL = "Request Header";
	public static final String RESPONSE_HEADER_LABEL = "Response Header";

	public static final String FIELD_LABEL = "Field";
	public static final String COUNT_LABEL = "Count";
	public static final String LENGTH_LABEL = "Length";

	/*
	 * Range values for length and count.
	 */
	public static final int MIN_LENGTH = 1;
	// addActionData applies the header limits only to MATCH_HEADER and the field limits to every
	// other field. A length of 40000 passes for MATCH_HEADER and fails for a content-type match.
	public static final int MAX_HEADER_LENGTH = 65535;

	public static final int MIN_COUNT = 1;
	public static final int MAX_HEADER_COUNT = 255;

	public static final int MIN_FIELD_LENGTH = 1;
	public static final int MAX_FIELD_LENGTH = 32767;

	public static final int MIN_FIELD_COUNT = 1;
	public static final int MAX_FIELD_COUNT = 127;

	/**
	 * List of standard HTTP request header names.
	 */
	public static final String[] REQUEST_HEADER_NAMES = {
		"accept",
		"accept-charset",
		"accept-encoding",
		"accept-language",
		"allow",
		"authorization",
		"cache-control",
		"connection",
		"content-encoding",
		"content-language",
		"content-length",
		"content-location",
		"content-md5",
		"content-range",
		CONTENT_TYPE,
		"cookie",
		"date",
		"expect",
		"expires",
		"from",
		"host",
		"if-match",
		"if-modified-since",
		"if-none-match",
		"if-range",
		"if-unmodified-since",
		"last-modified",
		"max-forwards",
		"pragma",
		"proxy-authorization",
		"range",
		"referer",
		"te",
		"trailer",
		TRANSFER_ENCODING,
		"upgrade",
		"user-agent",
		"via",
		"warning",
	};

	/**
	 * List of standard HTTP response header names.
	 */
	public static final String[] RESPONSE_HEADER_NAMES = {
		"accept-ranges",
		"age",
		"allow",
		"cache-control",
		"connection",
		"content-encoding",
		"content-language",
		"content-length",
		"content-location",
		"content-md5",
		"content-range",
		CONTENT_TYPE,
		"date",
		"etag",
		"expires",
		"last-modified",
		"location",
		"pragma",
		"proxy-authenticate",
		"retry-after",
		"server",
		"set-cookie",
		"trailer",
		TRANSFER_ENCODING,
		"upgrade",
		"vary",
		"via",
		"warning",
		"www-authenticate",
	};

	/**
	 * List of standard MIME values for content type headers.
	 */
	public static final String[] MIME_TYPES = {
		"application/msword",
		"application/octet-stream",
		"application/pdf",
		"application/postscript",
		"application/vnd.ms-excel",
		"application/vnd.ms-powerpoint",
		"application/x-gzip",
		"application/x-java-archive",
		"application/x-java-vm",
		"application/x-msn-messenger",
		"application/zip",
		"audio/basic",
		"audio/midi",
		"audio/mpeg",
		"audio/x-adpcm",
		"audio/x-aiff",
		"audio/x-ogg",
		"audio/x-wav",
		"image/gif",
		"image/jpeg",
		"image/mpeg",
		"image/tiff",
		"image/x-3ds",
		"image/x-bitmap",
		"image/x-niff",
		"image/x-png",
		"image/x-portable-bitmap",
		"image/x-portable-graymap",
		"image/x-xpm",
		"text/css",
		"text/html",
		"text/plain",
		"text/richtext",
		"text/sgml",
		"text/xmcd",
		"text/xml",
		"video/flc",
		"video/mpeg",
		"video/quicktime",
		"video/sgi",
		"video/x-fli",
	};

	/**
	 * List of standard transfer codings found in transfer encoding headers.
	 */
	public static final String[] TRANSFER_CODINGS = {
		"chunked",
		"compress",
		"deflate",
		"gzip",
		"identity",
	};

	// Both the regex selector and the header name take part, so two matches on the same header are
	// equal only if their selectors are equal too.
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof HttpHeaderMatch) {
			HttpHeaderMatch other = (HttpHeaderMatch) o;
			return super.equals(o) && bothEqual(regexValue, other.regexValue)
				&& bothEqual(headerName, other.headerName)
				&& bothEqual(matchValue2, other.matchValue2)
				&& matchField == other.matchField
				&& request == other.request;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// The regex contributes only its name, and the parts are summed. Two matches whose
		// selector regexes share a name therefore hash alike.
		return super.hashCode()
				+ (regexValue != null ? regexValue.getName().hashCode() : 0)
				+ (headerName != null ? headerName.hashCode() : 0)
				+ (matchValue2 != null ? matchValue2.hashCode() : 0)
				+ matchField + (request ? 1 : 0) ;
	}

	@Override
	public void updateReferences() {
		super.updateReferences();
		Firewall fw = getFirewall();
		// The selector is replaced by the entry of the same name in the firewall's regular
		// expression list, so it points at that list's instance rather than a stale copy.
		if (regexValue != null)
			regexValue = fw.getPolicies().getRegularExpressions().findByName(regexValue.getName());
	}

	@Override
	public void dispatch(int command, String handle, Vector v) {
		super.dispatch(command, handle, v);
		// Report this match as a user of the named regular expression.
		if (regexValue != null && command == 24
				&& regexValue.getName().equals(handle)) {
			Assignment a = new Assignment();
			a.setType(this);
			v.add(a);
		}
	}

	@Override
	protected void clearExcept(int exception) {
		// matchValue2 is cleared and marked modified only when it was set, so clearing twice flags
		// no change.
		super.clearExcept(exception);
		if (matchValue2 != null) {
			matchValue2 = null;
			setModified();
		}
	}

	@Override
	public String getMatchType() {
		// Count is tested before length, so a match with both set is labelled as a count. With
		// neither set, MATCH_HEADER checks getMatchValue2() for the non-ASCII value. An
		// example label is "Request Header Field Count (content-type)".
		String match;
		String type = request ? REQUEST_HEADER_LABEL : RESPONSE_HEADER_LABEL;

		switch (matchField) {
			case MATCH_HEADER:
				if (getMatchCount() != -1)
					match = type + " " + COUNT_LABEL;
				else if (getMatchLength() != -1)
					match = type + " " + LENGTH_LABEL;
				else if (NON_ASCII.equals(getMatchValue2()))
					match = type + " " + NON_ASCII_LABEL;
				else
					match = type;
				break;
			// The name in brackets is the selector regex when one is set, otherwise the individual
			// header name.
			case MATCH_HEADER_REGEX:
				if (getMatchCount() != -1)
					match = type + " " + FIELD_LABEL + " " + COUNT_LABEL + " ("
						+ (regexValue != null ? regexValue.getName() : headerName)
						+ ")";
				else if (getMatchLength() != -1)
					match = type + " " + FIELD_LABEL + " " + LENGTH_LABEL + " ("
						+ (regexValue != null ? regexValue.getName() : headerName)
						+ ")";
				else
					match = type + " " + FIELD_LABEL + " ("
						+ (regexValue != null ? regexValue.getName() : headerName)
						+ ")";
				break;
			case MATCH_CONTENT_TYPE:
				if (getMatchCount() != -1)
					match = type + " " + FIELD_LABEL + " " + COUNT_LABEL + " (" + CONTENT_TYPE + ")";
				else if (getMatchLength() != -1)
					match = type + " " + FIELD_LABEL + " " + LENGTH_LABEL + " (" + CONTENT_TYPE + ")";
				else
					match = type + " " + FIELD_LABEL + " (" + CONTENT_TYPE + ")";
				break;
			case MATCH_TRANSFER_ENCODING:
				if (getMatchCount() != -1)
					match = type + " " + FIELD_LABEL + " " + COUNT_LABEL + " ("
						+ TRANSFER_ENCODING + ")";
				else if (getMatchLength() != -1)
					match = type + " " + FIELD_LABEL + " " + LENGTH_LABEL + " ("
						+ TRANSFER_ENCODING + ")";
				else
					match = type + " " + FIELD_LABEL + " (" + TRANSFER_ENCODING + ")";
				break;
			default:
				match = "";
		}

		return match;
	}

	@Override
	public Object getMatchValue() {
		// A non-ASCII header match carries no value to show, so "N/A" replaces the base value.
		if (matchField == MATCH_HEADER && NON_ASCII.equals(getMatchValue2()))
			return "N/A";
		return super.getMatchValue();
	}

	@Override
	public int getSequenceNumber() {
		// The order of the tests decides the code. For content-type, a special value wins over
		// count and length, and VIOLATION splits match from violation. Several results are
		// aliases: a request content-type count returns REQ_CONTENT_TYPE_COUNT, which equals
		// REQ_FIELD_COUNT.
		if (request) {
			if (matchField == MATCH_HEADER)
				if (getRegexObject() != null || getRegexClassChecked() != null)
					return MatchCode.REQ_HEADER_VALUE;
				else if (getMatchLength() != -1)
					return MatchCode.REQ_HEADER_LENGTH;
				else
					return MatchCode.REQ_HEADER_ANY;
			else if (matchField == MATCH_HEADER_REGEX)
				if (getMatchCount() != -1)
					return MatchCode.REQ_FIELD_COUNT;
				else if (getMatchLength() != -1)
					return MatchCode.REQ_FIELD_LENGTH;
				else
					return MatchCode.REQ_FIELD;
			else if (matchField == MATCH_CONTENT_TYPE)
				if (matchValue2 != null && !matchValue2.equals(VIOLATION))
					return MatchCode.REQ_CONTENT_TYPE_MATCH;
				else if (matchValue2 != null)
					return MatchCode.REQ_CONTENT_TYPE_VIOLATION;
				else if (getMatchCount() != -1)
					return MatchCode.REQ_CONTENT_TYPE_COUNT;
				else if (getMatchLength() != -1)
					return MatchCode.REQ_CONTENT_TYPE_LENGTH;
				else
					return MatchCode.REQ_CONTENT_TYPE;
			else if (matchField == MATCH_TRANSFER_ENCODING)
				if (matchValue2 != null || getRegexObject() != null
						|| getRegexClassChecked() != null)
					return MatchCode.REQ_FIELD_ANY;
				else if (getMatchCount() != -1)
					return MatchCode.REQ_TE_COUNT;
				else
					return MatchCode.REQ_TE_LENGTH;
			else
				throw new IllegalStateException("Invalid match field.");
		} else {
			if (matchField == MATCH_HEADER)
				if (getRegexObject() != null || getRegexClassChecked() != null)
					return MatchCode.RESP_HEADER_VALUE;
				else if (getMatchLength() != -1)
					return MatchCode.RESP_HEADER_ANY;
				else
					return MatchCode.RESP_HEADER_OTHER;
			else if (matchField == MATCH_HEADER_REGEX)
				if (getMatchCount() != -1)
					return MatchCode.RESP_FIELD_COUNT;
				else if (getMatchLength() != -1)
					return MatchCode.RESP_FIELD_LENGTH;
				else
					return MatchCode.RESP_FIELD;
			else if (matchField == MATCH_CONTENT_TYPE)
				if (matchValue2 != null && !matchValue2.equals(VIOLATION))
					return MatchCode.RESP_CONTENT_TYPE_MATCH;
				else if (matchValue2 != null)
					return MatchCode.RESP_CONTENT_TYPE_VIOLATION;
				else if (getMatchCount() != -1)
					return MatchCode.RESP_CONTENT_TYPE_COUNT;
				else if (getMatchLength() != -1)
					return MatchCode.RESP_CONTENT_TYPE_LENGTH;
				else
					return MatchCode.RESP_CONTENT_TYPE;
			else if (matchField == MATCH_TRANSFER_ENCODING)
				if (matchValue2 != null || getRegexObject() != null
						|| getRegexClassChecked() != null)
					return MatchCode.TE_MISMATCH;
				else if (getMatchCount() != -1)
					return MatchCode.RESP_TE_COUNT;
				else
					return MatchCode.RESP_TE_LENGTH;
			else
				throw new IllegalStateException("Invalid match field.");
		}
	}

	///////////////////
	// Match field methods.
	///////////////////

	/**
	 * Create a match command comparing a header field against a regular expression.
	 * 
	 * @param request whether this object applies to HTTP request messages
	 * or HTTP response messages.
	 * 
	 * @param matchField the field to match, one of the MATCH_X values
	 * above except {@link #MATCH_HEADER_REGEX}.
	 * 
	 * @param regexType the Regular Expression object that the field is compared against.
	 */
	public HttpHeaderMatch(boolean request, int matchField, RegularExpression regexType, boolean negated) {
		// super() must run first, so buildFieldName checks the field before this class does. It
		// already throws for MATCH_HEADER_REGEX and for out-of-range values.
		super("http", buildFieldName(request, matchField), regexType, negated,
				15);

		if (!isValidMatchField(matchField))
			throw new IllegalArgumentException("Invalid match field value.");

		// These are stored only after validation. regexValue and headerName stay null for the
		// fixed fields.
		this.matchField = matchField;
		this.request = request;
	}

	/**
	 * Create a match command for the header fields selected by a regular expression.
	 * 
	 * @param request  whether this object applies to HTTP request messages
	 *                 or HTTP response messages.
	 * 
	 * @param regexHeader the Regular Expression object that selects the header fields
	 *
	 * @param otherRegex the Regular Expression object that the selected header fields are compared against.
	 */
	public HttpHeaderMatch(boolean request, RegularExpression regexHeader, RegularExpression otherRegex,
			boolean negated)
	{
		// The field name embeds the selector's name, for example "request header regex X", so
		// regexHeader must not be null.
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + "regex" + " " + regexHeader.getName(), otherRegex,
				negated, 15);

		this.matchField = MATCH_HEADER_REGEX;
		this.regexValue = regexHeader;
		this.request = request;
	}

	/**
	 * Create a match command for an individual HTTP header.
	 * 
	 * @param request whether this object applies to HTTP request messages
	 *                or HTTP response messages.
	 *
	 * @param name the individual header
	 * 
	 * @param other the Regular Expression object that the header field is compared against.
	 */
	public HttpHeaderMatch(boolean request, String name, RegularExpression other,
			boolean negated)
	{
		// The header name is used as given. It is not checked against REQUEST_HEADER_NAMES or
		// RESPONSE_HEADER_NAMES.
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + name, other, negated, 15);

		this.matchField = MATCH_HEADER_REGEX;
		this.headerName = name;
		this.request = request;
	}

	/**
	 * Create a match command comparing a header field against a regular expression class.
	 *
	 * @param request whether this object applies to HTTP request messages
	 *                or HTTP response messages.
	 *
	 * @param matchField the field to match, one of the MATCH_X values
	 *                   above except {@link #MATCH_HEADER_REGEX}.
	 *
	 * @param regexType the regular expression class that the field is compared against.
	 */
	public HttpHeaderMatch(boolean request, int matchField, RegexClass regexType, boolean negated) {
		super("http", buildFieldName(request, matchField), regexType, negated,
				15);

		if (!isValidMatchField(matchField))
			throw new IllegalArgumentException("Invalid match field value.");

		this.matchField = matchField;
		this.request = request;
	}

	/**
	 * Create a match command for the header fields selected by a regular expression.
	 *
	 * @param request whether this object applies to HTTP request messages
	 *                or HTTP response messages.
	 *
	 * @param regexHeader the Regular Expression object that selects the header fields
	 * @param other the regular expression class that the selected header fields are compared against
	 * @param negated
	 */
	public HttpHeaderMatch(boolean request, RegularExpression regexHeader, RegexClass other,
			boolean negated)
	{
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + "regex" + " " + regexHeader.getName(), other, negated,
				15);

		this.matchField = MATCH_HEADER_REGEX;
		this.regexValue = regexHeader;
		this.request = request;
	}

	/**
	 * Create a match command for an individual HTTP header.
	 *
	 * @param request whether this object applies to HTTP request messages
	 *                or HTTP response messages.
	 *
	 * @param name the individual header
	 * @param other the regular expression class that the header field is compared against
	 * @param negated
	 */
	public HttpHeaderMatch(boolean request, String name, RegexClass other,
			boolean negated)
	{
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + name, other, negated, 15);

		this.matchField = MATCH_HEADER_REGEX;
		this.headerName = name;
		this.request = request;
	}

	/**
	 * For counting and length.
	 */
	public HttpHeaderMatch(boolean request, int field, int count,
			boolean negated, boolean count2)
	{
		// field must be one of the fixed fields. MATCH_HEADER_REGEX makes buildFieldName throw
		// before the validity check runs.
		super("http", buildFieldName(request, field), count, negated,
				1, count2, 15);

		if (!isValidMatchField(field))
			throw new IllegalArgumentException("Invalid match field value.");

		this.matchField = field;
		this.request = request;
	}

	/**
	 * For counting and length.
	 */
	public HttpHeaderMatch(boolean request, RegularExpression foo, int count,
			boolean negated, boolean count2)
	{
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + "regex" + " " + foo.getName(), count, negated,
				1, count2, 15);

		this.matchField = MATCH_HEADER_REGEX;
		this.regexValue = foo;
		this.request = request;
	}

	/**
	 * For counting and length.
	 */
	public HttpHeaderMatch(boolean request, String header, int count,
			boolean negated, boolean count2)
	{
		super("http", (request ? REQUEST_HEADER : RESPONSE_HEADER)
				+ " " + header, count, negated,
				1, count2, 15);

		this.matchField = MATCH_HEADER_REGEX;
		this.headerName = header;
		this.request = request;
	}

	/**
	 * Create a match command with a special match value, such as {@link #VIOLATION}.
	 *
	 * @param request     whether this object applies to HTTP request messages
	 *                    or HTTP response messages.
	 */
	public HttpHeaderMatch(boolean request, int matchField, String match, boolean negated) {
		// The special value is kept both as the base match value and in matchValue2.
		// getSequenceNumber and clearExcept rely on matchValue2.
		super("http", buildFieldName(request, matchField), match, negated,
				15);

		if (!isValidMatchField(matchField))
			throw new IllegalArgumentException("Invalid match field value.");

		this.matchField = matchField;
		this.matchValue2 = match;
		this.request = request;
	}

	/**
	 * Create a match command for a string value of the supplied field. The value is
	 * passed on to the base match and not kept as a special value.
	 * 
	 * @param request     whether this object applies to HTTP request messages
	 *                    or HTTP response messages.
	 */
	public HttpHeaderMatch(boolean request, int matchField, String tlv,
			boolean negated, boolean special)
	{
		// The value goes only to the base match. matchValue2 stays null, so getSequenceNumber
		// treats this as a plain value match.
		super("http", buildFieldName(request, matchField), tlv, negated, true,
				15);

		if (!isValidMatchField(matchField))
			throw new IllegalArgumentException("Invalid match field value.");

		this.matchField = matchField;
		this.request = request;
	}

	public boolean isRequest() {
		return request;
	}

	/**
	 * Whether the supplied value is valid in the context of a maximum overall
	 * header length.
	 *
	 * @param length the supplied value
	 *
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	public static boolean isValidHeaderLength(int length) {
		return length >= MIN_LENGTH && length <= MAX_HEADER_LENGTH;
	}

	/**
	 * Whether the supplied value is valid in the context of an
	 * overall header count.
	 *
	 * @param count the supplied value
	 *
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	public static boolean isValidHeaderCount(int count) {
		return count >= MIN_COUNT && count <= MAX_HEADER_COUNT;
	}

	/**
	 * Whether the supplied value is valid in the context of a
	 * header field length.
	 *
	 * @param length the supplied value
	 *
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	public static boolean isValidFieldLength(int length) {
		return length >= MIN_FIELD_LENGTH && length <= MAX_FIELD_LENGTH;
	}

	/**
	 * Whether the supplied value is valid in the context of a
	 * header field count.
	 *
	 * @param count the supplied value
	 *
	 * @return <code>true</code> if valid, <code>false</code> otherwise
	 */
	public static boolean isValidFieldCount(int count) {
		return count >= MIN_FIELD_COUNT && count <= MAX_FIELD_COUNT;
	}

	/**
	 * Get the static integer value that represents this match command's field. This value will be one
	 * of the MATCH_X values, such as {@link #MATCH_HEADER_REGEX}.
	 */
	public int getMatchField() {
		return matchField;
	}

	/**
	 * Set the field that this command will look at for a match. The field name is rebuilt
	 * for all fields except {@link #MATCH_HEADER_REGEX}; any other field clears the header
	 * regular expression and header name.
	 *
	 * @see #getMatchField
	 */
	public void setMatchField(int field) {
		if (!isValidMatchField(field))
			throw new IllegalArgumentException("Invalid match field value.");
		// Returning early for an unchanged field avoids marking the object modified.
		if (matchField == field)
			return;

		// MATCH_HEADER_REGEX is skipped because buildFieldName throws for it. After switching to
		// that field, the caller must set a regex or header name to give it a field name.
		if (field == MATCH_HEADER || field == MATCH_CONTENT_TYPE
				|| field == MATCH_TRANSFER_ENCODING)
			setFieldName(buildFieldName(request, field));

		matchField = field;
		// Leaving the regex field drops both selectors, so a fixed-field match never carries a
		// stale regex or header name.
		if (field != MATCH_HEADER_REGEX) {
			regexValue = null;
			headerName = null;
		}
		setModified();
	}

	/**
	 * Get the {@link RegularExpression} object that selects the header fields to match. Note that either
	 * {@link #getHeaderName} or this value will be valid depending on the type of match this object represents.
	 *
	 * @return The Regular Expression object, or <code>null</code> if this match is not based on a Regular Expression object
	 */
	public RegularExpression getRegexValue() {
		return regexValue;
	}

	/**
	 * Match the header fields selected by the supplied regular expression.
	 */
	public void setRegexValue(RegularExpression regex) {
		// regex must not be null, since its name builds the field name. Exactly one selector
		// remains set: headerName is cleared and the field becomes MATCH_HEADER_REGEX.
		if (!bothEqual(regexValue, regex)) {
			setFieldName((request ? REQUEST_HEADER : RESPONSE_HEADER)
					+ " " + "regex" + " " + regex.getName());
			regexValue = regex;
			headerName = null;
			matchField = MATCH_HEADER_REGEX;
			setModified();
		}
	}

	/**
	 * Get the name of the header to apply the match to. Use this information with {@link #isRequest isRequest()} to
	 * distinguish between request and response headers.
	 *
	 * @see #getMatchField
	 */
	public String getHeaderName() {
		return headerName;
	}

	/**
	 * Set the match field to MATCH_HEADER_REGEX and set the supplied header
	 * as the one that this command will match against.
	 * 
	 * @param header the name of the header
	 *
	 * @see #getMatchField
	 */
	public void setHeaderName(String header) {
		// This mirrors setRegexValue. The regex selector is cleared, so only the header name
		// selects the field.
		if (!bothEqual(headerName, header)) {
			setFieldName((request ? REQUEST_HEADER : RESPONSE_HEADER) + " " + header);
			regexValue = null;
			headerName = header;
			matchField = MATCH_HEADER_REGEX;
			setModified();
		}
	}

	/**
	 * Get the special value for content-type, or <code>null</code> if none is set.
	 */
	public String getMatchValue2() {
		return matchValue2;
	}

	/**
	 * Set the special value for content-type field matches. This value is also
	 * used as the match value.
	 *
	 * @param value the value to use, such as {@link #VIOLATION}, or <code>null</code>
	 */
	public void setMatchValue2(String value) {
		// Masked state is cleared first. The value is then written to both the base match value
		// and matchValue2, keeping the two in step.
		if (!bothEqual(matchValue2, value)) {
			clearMasked(3);
			setMatchValue(value);
			matchValue2 = value;

			setModified();
		}
	}

	/**
	 * An easy interface to build the default field name that will be used for the various
	 * match types.
	 */
	private static String buildFieldName(boolean request, int field) {
		// Only fixed fields have a default name. Regex-based names depend on the selector and are
		// built by the callers.
		switch (field) {
			case MATCH_HEADER:
				return (request ? REQUEST_HEADER : RESPONSE_HEADER);
			case MATCH_HEADER_REGEX:
				throw new IllegalArgumentException("Can't build the field name for this.");
			case MATCH_CONTENT_TYPE:
				return (request ? REQUEST_HEADER_CONTENT_TYPE
						: RESPONSE_HEADER_CONTENT_TYPE);
			case MATCH_TRANSFER_ENCODING:
				return (request ? REQUEST_HEADER_TRANSFER_ENCODING
						: RESPONSE_HEADER_TRANSFER_ENCODING);

			default:
				throw new IllegalArgumentException("Invalid match field.");
		}
	}

	/**
	 * Determine if an {@link #matchField} value is valid.
	 *
	 * @param field The potentially valid field value
	 *
	 * @return true if <code>field</code> is valid, false otherwise.
	 */
	private static boolean isValidMatchField(int field) {
		return field >= MATCH_HEADER && field <= MATCH_TRANSFER_ENCODING;
	}

	@Override
	public void addActionData(List<Integer> sequence, TypedAction action, ErrorResponse errors)
	{
		super.addActionData(sequence, action, errors);

		// Length is tested before count, so when both are set only the length is validated.
		if (getMatchLength() != -1) //header length is at most 65535 for MATCH_HEADER, header field length is at most 32767 for all other fields.
		{
			if (matchField == MATCH_HEADER)
			{
				if (!isValidHeaderLength((int)getMatchLength()))
				{
					errors.addMessage("Error", "INVALID-MATCH-LENGTH",
												"matchLength", null);
				}
			} else if (!isValidFieldLength((int)getMatchLength()))
			{
				errors.addMessage("Error", "INVALID-MATCH-LENGTH",
					"matchLength", null);
			}
		} else if (getMatchCount() != -1) //header count is at most 255 for MATCH_HEADER, header field count is at most 127 for all other fields.
		{
			if (matchField == MATCH_HEADER)
			{
				if (!isValidHeaderCount(getMatchCount()))
				{
					errors.addMessage("Error", "INVALID-MATCH-COUNT",
						"matchCount", null);
				}
			} else if(!isValidFieldCount(getMatchCount()))
			{
				errors.addMessage("Error", "INVALID-MATCH-COUNT",
					"matchCount", null);
			}
		}
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.INSPECT_TYPED_MATCH_HTTP;
	}

	@Override
	public String getKindForCollectionEntry()
	{
		return ObjectType.INSPECT_TYPED_MATCH_HTTP.getDisplayName();
	}

}
