package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Match criteria for the status line of the response to an HTTP transaction.
 *
 */
@JsonIgnoreProperties(value={
    "objectId", "matchCount", "matchLength", "matchCode", "matchValue",
    "rangeLowerLimit", "rangeHigherLimit" })
public class HttpResponseStatusLineMatch extends InspectMatch {

    // Only regex forms can be built, so the JSON annotation hides matchLength, matchValue and the
    // range limits.
    public static final String RESPONSE_STATUS_LINE_NAME = "response status-line";
    public static final String RESPONSE_STATUS_LINE_LABEL = "Response Status Line";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMatchType() {
        // One label for every instance, since there is no length form to tell apart.
        return RESPONSE_STATUS_LINE_LABEL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSequenceNumber() {
        // Constant for all instances, unlike the body matches whose number depends on the form.
        return MatchCode.RESP_HEADER_LENGTH;
    }

    /**
     * Creates a match using a regex object.
     *
     * @param r1 the regex to match
     * @param negated true if logic is negated
     */
    public HttpResponseStatusLineMatch(RegularExpression r1, boolean negated) {
        // The trailing 3 is the same as in the request-method match, not the 7 used by the body
        // matches.
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_STATUS_LINE_NAME, r1, negated, 3);
    }

    /**
     * Creates a match using a regex class.
     *
     * @param rc the regex class to match
     * @param negated true if logic is negated
     */
    public HttpResponseStatusLineMatch(RegexClass rc, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, RESPONSE_STATUS_LINE_NAME, rc, negated, 3);
    }

    /**
     * Get the kind object.
     */
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP;
    }

    /**
     * Get the kind string to use inside of a collection
     * for this object type.
     */
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP.getDisplayName();
    }
}
