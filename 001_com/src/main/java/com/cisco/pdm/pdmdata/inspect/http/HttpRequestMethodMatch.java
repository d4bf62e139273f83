package com.cisco.pdm.pdmdata.inspect.http;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Match criteria that corresponds to the method type in an HTTP request.
 *
 */
@JsonIgnoreProperties(value={
    "objectId", "matchCode", "matchCount", "matchLength",
    "rangeLowerLimit", "rangeHigherLimit" })
public class HttpRequestMethodMatch extends InspectMatch {
    // The JSON annotation hides matchLength and the range limits; a method match carries a name or
    // a regex, never a length.
    public static final String REQUEST_METHOD_NAME = "request method";
    public static final String REQUEST_METHOD_LABEL = "Request Method";

    // Kept sorted, as getMethodNames promises; isKnownMethod scans linearly, so order does not
    // affect lookups. Names are lowercase and compared case-sensitively, so "GET" is not known.
    public static final String[] METHOD_NAMES = {
        // Ordered by name
        "bcopy", "bdelete", "bmove", "bpropfind", "bproppatch",
        "connect", "copy", "delete", "edit", "get",
        "getattribute", "getattributenames", "getproperties", "head",
        "index", "lock", "mkcol", "mkdir", "move", "notify",
        "options", "poll", "post", "propfind", "proppatch", "put",
        "revadd", "revlabel", "revlog", "revnum", "save", "search",
        "setattribute", "startrev", "stoprev", "subscribe",
        "trace", "unedit", "unlock", "unsubscribe"
    };

    /**
     * Gets the label of the match type.
     *
     * @return a string identifying the match type
     */
    @Override
    public String getMatchType() {
        return REQUEST_METHOD_LABEL;
    }

    /**
     * Get the sequence number of this match among its siblings.
     *
     * @return an integer that differentiates this class from its siblings
     */
    @Override
    public int getSequenceNumber() {
        // Always ANY, whichever constructor built the match.
        return MatchCode.ANY;
    }

    /**
     * Creates a match using a regex object.
     *
     * @param r1 the regex to match
     * @param negated true if logic is negated
     */
    public HttpRequestMethodMatch(RegularExpression r1, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_METHOD_NAME, r1, negated, 3);
    }

    /**
     * Creates a match using a regex class.
     *
     * @param rc the regex class to match
     * @param negated true if logic is negated
     */
    public HttpRequestMethodMatch(RegexClass rc, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_METHOD_NAME, rc, negated, 3);
    }

    /**
     * Creates a match for a specific HTTP method.
     *
     * @param method the HTTP method
     * @param negated true if logic is negated
     */
    public HttpRequestMethodMatch(String method, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_METHOD_NAME, method, negated, 3);
    }

    /**
     * Creates a match for a specific HTTP method.
     *
     * @param name the HTTP method
     * @param exact the first flag passed on to the base match
     * @param negated the second flag passed on to the base match
     */
    public HttpRequestMethodMatch(String name, boolean exact, boolean negated) {
        super(HttpClassMap.HTTP_PROTOCOL, REQUEST_METHOD_NAME, name, exact, negated, 3);
    }

    /**
     * Decide whether the argument is a known HTTP method.
     *
     * @param match the string to be tested
     * @return true if the method is in the list of known methods
     */
    public static boolean isKnownMethod(String match) {
        // A null argument returns false, since String.equals(null) is false.
        for (int i = 0; i < METHOD_NAMES.length; i++) {
            if (METHOD_NAMES[i].equals(match)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return an array of known HTTP method names.
     *
     * @return an array of sorted string names
     */
    public static String[] getMethodNames() {
        // The array itself is returned, so writing into it changes what isKnownMethod and every
        // other caller see.
        return METHOD_NAMES;
    }

    /**
     * Get the method name, unless the match is a regex.
     *
     * @return a specific method name, or null if the match is a regex
     */
    public String getMethodName() {
        // Regex forms return null, so a non-null result is always a plain method value.
        if (getRegexObject() == null && getRegexClassChecked() == null) {
            return getMatchValue2();
        } else {
            return null;
        }
    }

    /**
     * Set the method name, clearing any flags that need to be clear.
     *
     * @param newValue the new name of the method
     */
    public void setMethodName(String newValue) {
        // clearMasked(3) runs before the new value is stored; the name is not checked against
        // METHOD_NAMES, so unknown methods are accepted.
        clearMasked(3);
        setMatchValue2(newValue);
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
