package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Matches a specified RTSP request method.  The actual RTSP command strings
 * to be matched are: ANNOUNCE, DESCRIBE, GET_PARAMETER, OPTIONS, PAUSE,
 * PLAY, RECORD, REDIRECT, SETUP, SET_PARAMETER, and TEARDOWN.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchValue", "matchCount", "rangeLowerLimit", "rangeHigherLimit"})
public class RequestMethodMatch extends InspectMatch {

    public static final String REQUEST_METHOD_PREFIX = "request-method ";
    public static final String DISPLAY_NAME = "Request Method";
    public static final String[] METHOD_NAMES = new String[]
                    {
                                    "announce",
                                    "describe",
                                    "get_parameter",
                                    "options",
                                    "pause",
                                    "play",
                                    "record",
                                    "redirect",
                                    "setup",
                                    "set_parameter",
                                    "teardown"
                    };

    /**
     * Constructor.
     *
     * @param methodName  Name string of request method.
     * @param isDeletable  Deletable flag passed to the match object.
     */
    public RequestMethodMatch(String methodName, boolean isDeletable) {
        // The prefix keeps its trailing space. The name is also stored in requestMethod so that
        // getMatchValue can report it normalized.
        super(RtspClassMap.PROTOCOL, REQUEST_METHOD_PREFIX, methodName, isDeletable);
        requestMethod = methodName;
    }

    @JsonProperty("requestMethod")
    private String requestMethod;

    @JsonProperty("requestMethod")
    public void setRequestMethod(String methodName) {
        // Marks the object modified and updates the superclass match value only when the name
        // really changes, so re-setting the same name has no effect.
        if (!this.requestMethod.equals(methodName)) {
            this.requestMethod = methodName;
            setModified();
            this.setMatchValue(methodName);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RequestMethodMatch)) {
            return false;
        }
        // The type check means only another RequestMethodMatch can compare equal here. Field
        // comparison and hashing are both left to the superclass, so the two stay consistent.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String getMatchType() {
        return DISPLAY_NAME;
    }

    @Override
    @JsonProperty("requestMethod")
    public Object getMatchValue() {
        // Reported trimmed and upper-cased, so " play" is returned as "PLAY", the form used in the
        // class comment. The stored name keeps whatever case it was given.
        return requestMethod.trim().toUpperCase();
    }

    /**
     * Returns zero.
     *
     * @return Always zero.
     */
    @Override
    public int getSequenceNumber() {
        return 0;
    }

    /**
     * Returns true if the given method string is a valid RTSP request method;
     * false, otherwise.
     *
     * @param method Name string for an RTSP method, as listed in METHOD_NAMES.
     * @return True if name is a valid method, false, if not.
     */
    public static boolean isValidMethod(String method) {
        // Case and surrounding whitespace are ignored, so " Play " is valid. A null argument
        // throws NullPointerException.
        method = method.trim().toLowerCase();
        for (String val : METHOD_NAMES) {
            if (method.equals(val)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Return a useful string describing the valid methods names.
     *
     * @return a string list of all method names with no spaces.
     */
    public static String describeMethods() {
        StringBuffer sb = new StringBuffer();
        for (String val : METHOD_NAMES) {
            sb.append(val.toUpperCase()).append(',');
        }
        // Drops the trailing comma, giving "ANNOUNCE,DESCRIBE,...,TEARDOWN". METHOD_NAMES is not
        // empty, so there is always a comma to remove.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_RTSP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_RTSP.getDisplayName();
    }
}
