/*
 * Represents an HTTP inspection match on a mismatch between request and response content types.
 * The constructor hands the base match the fixed field name REQ_RESP_CONTENT_TYPE, with the
 * caller's value and negation flag. The overrides return a fixed type label, "N/A" as the match
 * value, the CONTENT_TYPE_MISMATCH sequence number and the HTTP match kind. Validation adds an
 * error when isPositive() is false.
 */
package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * HTTP headers content-type mismatch.
 */
@JsonIgnoreProperties(value = { "objectId","matchCount", "matchLength", "matchCode", "rangeLowerLimit", "rangeHigherLimit"})
public class HttpContentTypeMismatchMatch extends InspectMatch
{
	/*
	 * Field labels.
	 */
	public static final String REQ_RESP_CONTENT_TYPE = "req-resp content-type";
	public static final String REQ_RESP_CONTENT_TYPE_LABEL = "Request/Response Content Type";
	public static final String MISMATCH = "mismatch";
	public static final String MISMATCH_LABEL = "Mismatch";


	@Override
	public String getMatchType() {
		return "Request/Response Content Type Mismatch";
	}

	@Override
	public Object getMatchValue() {
		return "N/A";
	}

	@Override
	public int getSequenceNumber() {
		// The code is fixed at 19 by the MatchCode counter, so every instance sorts at the same
		// position.
		return MatchCode.CONTENT_TYPE_MISMATCH;
	}

	/**
	 * The only constructor for this class.
	 *
	 * @param value the type of mismatch to match
	 */
	public HttpContentTypeMismatchMatch(String value, boolean negated) {
		super("http", REQ_RESP_CONTENT_TYPE, value, negated);
	}

	@Override
	public void addActionData(List<Integer> sequence, TypedAction action, ErrorResponse errors)
	{
		// The base checks run first, so their messages come before the one added here.
		super.addActionData(sequence, action, errors);

		//Restriction: Only match is supported for this type.
		if(isPositive() == false)
		{
			// The problem is recorded in errors rather than thrown, so a negated object can still
			// be constructed and then reported.
			errors.addMessage("Error", "HTTP-CONTENT-TYPE-MISMATCH-MATCH-VALUE",
			"matchOrNot", "Only match is supported for this type.");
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
