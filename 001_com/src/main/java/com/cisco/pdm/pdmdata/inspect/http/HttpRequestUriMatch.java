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
 * A class to represent an HTTP match on a URI.
 */
@JsonIgnoreProperties({ "objectId", "matchCount", "matchCode", "matchValue",
    "rangeLowerLimit", "rangeHigherLimit" })
public class HttpRequestUriMatch extends InspectMatch {
    /***
     * The match code - request-uri.
     */
    public static final String REQUEST_URI_NAME =
        "request uri"
        ;

    /**
     * The display-name for a URI match.
     */
    public static final String REQUEST_URI_DISPLAY_NAME =
        "Request URI";

    /**
     * The display-name for a URI length match.
     */
    public static final String REQUEST_URI_LENGTH_DISPLAY_NAME =
    "Request URI Length";

    /***
     * The minimum URI length to be matched.
     */
    public static final int MIN_MATCH_LENGTH = 1;

    /***
     * The maximum URI length to be matched.
     */
    public static final int MAX_MATCH_LENGTH = 65535;

    /**
     * Returns the matching type, either "Request Uri" or "Request Uri Length".
     * @return The matching type;
     */
    @Override
    public String getMatchType() {
        // A match length of -1 means no length is set, so the match is on the URI itself.
        return getMatchLength() == -1 ? REQUEST_URI_DISPLAY_NAME :
            REQUEST_URI_LENGTH_DISPLAY_NAME;
    }

    /**
     * Returns the sort order of this match, which depends on whether a
     * length or a URI is matched.
     * @return The sequence number.
     */
    @Override
    public int getSequenceNumber() {
        // Sorting depends only on whether a length is set, that is, not -1.
        return getMatchLength() != -1 ? MatchCode.REQ_ARGS_COUNT :
            MatchCode.REQ_ARGS_LENGTH;
    }

    /**
     * Constructs with match-type of "Request-Uri" from
     * specified regexp.
     * @param rv The regexp object.
     * @param positive true for positive-match, false for negative-match.
     */
    public HttpRequestUriMatch(RegularExpression rv, boolean positive) {
        super("http", REQUEST_URI_NAME, rv, positive,
            7);
    }

    /**
     * Constructs with match-type of "Request-Uri" from
     * specified regexp.
     * @param rc The regexp class object.
     * @param positive true for positive-match, false for negative-match.
     */
    public HttpRequestUriMatch(RegexClass rc, boolean positive) {
        super("http", REQUEST_URI_NAME, rc, positive,
            7);
    }

    /**
     * Constructs with match-type of "Request Uri Length" from
     * specified integer.
     * @param len The integer representing the length.
     * @param less The comparison flag.
     */
    public HttpRequestUriMatch(int len, boolean less) {
        // A length match is always positive. The less flag selects the direction of the length
        // comparison.
        super("http", REQUEST_URI_NAME, len, true,
            1, less, 7);
    }

    /**
     * Returns true if the specified value is a valid match-length.
     * @param length The specified length.
     * @return true if valid.
     */
    public static boolean isValidMatchLength(int length) {
        return length >= MIN_MATCH_LENGTH && length <= MAX_MATCH_LENGTH;
    }

    @Override
    public void addActionData(List<Integer> supportedActions,
        TypedAction actionData, ErrorResponse err) {
        super.addActionData(supportedActions, actionData, err);

        // Validate number.
        if (getMatchLength() != -1 &&
            !isValidMatchLength((int) getMatchLength()))
            err.addMessage("Error",
                "INVALID-MATCH-LENGTH", "matchLength", null);

    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_HTTP.getDisplayName();
    }
}
