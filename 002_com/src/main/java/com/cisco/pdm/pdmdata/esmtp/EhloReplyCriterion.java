package com.cisco.pdm.pdmdata.esmtp;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Vector;

@JsonIgnoreProperties({
	"objectId",
	"matchCode",
	"matchCount",
	"matchLength",
	"rangeLowerLimit",
	"rangeHigherLimit"
})

public class EhloReplyCriterion extends InspectMatch {

	// key and label of the EHLO reply parameter criterion
	public final static String replyParameterKey = "ehlo-reply-parameter";
	// The label is fixed, so every instance reports code 2 whatever parameters it holds.
	public final static String replyParametersLabel = "EHLO Reply Parameters";

    /**
     * Table of valid ESmtp EHLO Reply Parameter names
     */
	public final static String[] replyParameterNames = {
			"8bitmime",
  			"auth",
  			"binarymime",
  			"checkpoint",
  			"dsn",
  			"etrn",
  			"others",
  			"pipelining",
  			"size",
  			"vrfy"
	};

	/** The parameters in this criterion */
	private Vector parameters = new Vector();

	/**
	 * Match on ESMTP EHLO Reply parameter
     *
	 * @param parameters the EHLO Reply parameter names
     */
	public EhloReplyCriterion(Vector parameters, boolean invert) {
		// Parameters are joined with spaces into the match text, e.g. [auth, size] gives "auth
		// size"; the vector is kept by reference.
		super("esmtp", replyParameterKey, joinParameters(parameters,' '), invert);
		this.parameters = parameters;
	}

	// convert a vector of values into a string separated by the given character
	protected static String joinParameters(Vector parmNames, char separator) {
		// The trailing separator is cut at its last occurrence; an empty vector already yields ""
		// and a null one throws NullPointerException.
		StringBuffer buf = new StringBuffer();
		for (int i=0;i< parmNames.size(); i++) {
			buf.append(parmNames.get(i));
			buf.append(separator);
		}
		String result = buf.toString();
		if (result.length()>0) {
			result = result.substring(0,result.lastIndexOf(separator));
		}
		return result;
	}

	/**
	 * Change the EHLO reply parameters in this criterion
	 */
	public void setParameters(Vector parameters) {
 		// Compares identity only, so changing the current vector in place neither rewrites the
 		// match text nor marks the criterion modified.
 		if (this.parameters != parameters) {
 			setMatchValue(joinParameters(parameters, ' '));
 			this.parameters = parameters;
 			setModified();
 		}
	}

	@Override
	public String getMatchType() {
		return replyParametersLabel;
	}

	/**
	 * Get the EHLO reply parameters in this criterion
     *
     * @return The EHLO reply parameters in this criterion
	 */
	public Vector getParameters() {
		return parameters;
	}

	/*
	 * Numeric code of the criterion type.
	 */
	@Override
	public int getSequenceNumber() {
		return 2;
	}

	/**
	 * Get the ESMTP EHLO reply parameters in this criterion
     *
     * @return The ESMTP EHLO reply parameters in this criterion
	 */
	@Override
	public Object getValue() {
		// Joined with commas for display, e.g. "auth,size"; an empty list gives "".
		return joinParameters(parameters,',');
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
	public void addToActionData(List<Integer> ids, TypedAction action, ErrorResponse vh) {
		if (action != null)
			action.validate(ids, true, false, true, false, false, vh, "actionData");
	}
}
