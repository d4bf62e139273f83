/*
 * Represents an RTSP inspection match that tests a URL against either one regular expression or a
 * regular-expression class. Both constructors pass "rtsp", the "url-filter" field name, the regex
 * object and the deletable flag to InspectMatch, differing only in the final code (1 or 3).
 * Equality, hashing and the match value come from InspectMatch.
 */
package com.cisco.pdm.pdmdata.rtsp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Matches a regular expression on a URL.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount", "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class UrlFilterMatch extends InspectMatch {

    // RtspInspectPolicy.readJson compares matchData fieldName values and class-map match field
    // names against this same text.
    public static final String TYPE_NAME = "url-filter";
    public static final String DISPLAY_NAME = "URL Filter";

    /**
     * Constructor matching a single regular expression.
     *
     * @param regexpName
     * @param isDeletable
     */
    public UrlFilterMatch(RegularExpression regexpName, boolean isDeletable) {
        super(RtspClassMap.PROTOCOL, TYPE_NAME, regexpName, isDeletable, 1);
    }

    /**
     * Constructor matching a regular expression class.
     *
     * @param regexpName
     * @param isDeletable
     */
    public UrlFilterMatch(RegexClass regexpName, boolean isDeletable) {
        super(RtspClassMap.PROTOCOL, TYPE_NAME, regexpName, isDeletable, 3);
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects other InspectMatch subclasses, such as RequestMethodMatch, before deferring to
        // InspectMatch.
        if (obj == null || !(obj instanceof UrlFilterMatch)) {
            return false;
        }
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
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        // Fixed at 1, whereas RequestMethodMatch always returns 0.
        return 1;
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
