package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Match criteria for the request body inside an HTTP message.
 *
 */
@JsonIgnoreProperties(value={
    "objectId", "matchCount", "matchCode", "matchValue",
    "rangeLowerLimit", "rangeHigherLimit" })
public class HttpRequestBodyMatch extends InspectMatch {

    public static final String REQUEST_BODY_NAME = "request body";
    public static final String REQUEST_BODY_LABEL = "Request Body";
    public static final String REQUEST_BODY_LENGTH_LABEL = "Request Body Length";

    /** The minimum match-length value, inclusive. */
    public static final int MIN_MATCH_LENGTH = 1;

    /** The maximum match-length value, inclusive. */
    public static final int MAX_MATCH_LENGTH = Integer.MAX_VALUE;

    /**
     * Gets the label of the match type.
     *
     * @return a string identifying the match type
     */
    @Override
    public String getMatchType() {
        // A length of -1 means no length is set; the same test decides whether addActionData
        // checks the range.
        if (getMatchLength() == -1) {
            return REQUEST_BODY_LABEL;
        } else {
            return REQUEST_BODY_LENGTH_LABEL;
        }
    }

    /**
     * Get the sequence number of this match among its siblings.
     *
     * @return an integer that differentiates this class from its siblings
     */
    @Override
    public int getSequenceNumber() {
        // A match with neither a regex object nor a regex class gets a different sequence number
        // from a regex match.
        if (getRegexObject() == null && getRegexClassChecked() == null) {
            return MatchCode.REQ_HEADER_REGEX;
        }
        return MatchCode.REQ_HEADER_NONE;
    }

    /**
     * Creates a match using a regex object.
     *
     * @param r1 the regex to match
     * @param negated true if logic is negated
     */
    public HttpRequestBodyMatch(RegularExpression r1, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_BODY_NAME, r1, negated, 7);
    }

    /**
     * Creates a match using a regex class.
     *
     * @param rc the regex class to match
     * @param negated true if logic is negated
     */
    public HttpRequestBodyMatch(RegexClass rc, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_BODY_NAME, rc, negated, 7);
    }

    /**
     * Create a match on the body length.
     *
     * @param matchLength the number of bytes to match
     * @param negated true if logic is negated
     */
    public HttpRequestBodyMatch(int matchLength, boolean negated) {
        // The length is not range-checked here; an out-of-range value is only reported later by
        // addActionData.
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_BODY_NAME, matchLength, true,
            1, negated, 7);
    }

    /**
     * Decide whether a 32-bit length value is within range.
     *
     * @param length the length of a message
     * @return true if the value is valid
     */
    public static boolean isValidMatchLength(int length) {
        // With MAX_MATCH_LENGTH at Integer.MAX_VALUE, only values below 1 fail: 0 and -5 are
        // invalid, 1 and 2147483647 are valid.
        return length >= MIN_MATCH_LENGTH && length <= MAX_MATCH_LENGTH;
    }

    /**
     * Check the action data, then the match length.
     *
     * @param alternateMap the allowed actions
     * @param action action for this match criteria
     * @param errors a place in which to write errors
     */
    @Override
    public void addActionData(List<Integer> alternateMap,
     TypedAction action, ErrorResponse errors) {
        // Base action errors are added first, so a length error follows them in errors.
        super.addActionData(alternateMap, action, errors);
        // -1 is skipped rather than rejected, so a regex match never reports INVALID-MATCH-LENGTH.
        if (getMatchLength() != -1
         && !isValidMatchLength((int) getMatchLength())) {
            errors.addMessage("Error", "INVALID-MATCH-LENGTH",
             "matchLength", null);
        }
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
