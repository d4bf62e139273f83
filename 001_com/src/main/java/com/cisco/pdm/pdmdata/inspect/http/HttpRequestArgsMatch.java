package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A class applied to HTTP match commands for HTTP deep inspection of request-arguments (matching
 * regular expressions).
 */

@JsonIgnoreProperties(value = {"objectId","matchCount","matchLength","matchCode", "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class HttpRequestArgsMatch extends InspectMatch
{
	/*
	 * Field name.
	 */
	public static final String REQUEST_ARGS = "request args";
	public static final String REQUEST_ARGS_LABEL = "Request Arguments";

	@Override
	public String getMatchType() {
		// Only regex and regex-class matches exist here. No count or length constructor is
		// defined, and matchCount and matchLength are ignored for JSON.
		return REQUEST_ARGS_LABEL;
	}

	@Override
	public int getSequenceNumber() {
		// The code is always REQ_ARGS. REQ_ARGS_COUNT and REQ_ARGS_LENGTH are never returned by
		// this class.
		return MatchCode.REQ_ARGS;
	}

	/**
	 * Create a match of the request arguments against a regular expression.
	 *
	 * @param headerType the Regular Expression object that the request arguments are compared against
	 */
	public HttpRequestArgsMatch(RegularExpression headerType, boolean negated) {
		super("http", REQUEST_ARGS, headerType, negated, 3);
	}

	public HttpRequestArgsMatch(RegexClass regexClass, boolean negated) {
		super("http", REQUEST_ARGS, regexClass, negated, 3);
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
