/*
 * Models a SIP inspection match on message body length, holding one integer and a negation flag.
 * isValidLength gives the accepted bounds, but the constructor does not apply them, so callers
 * check a value before building the match.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({ "objectId", "matchCode", "matchValue",
        "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class ContentLengthMatch extends InspectMatch {

    public static final String CONTENT_KEY = "content";
    public static final String CONTENT_LABEL = "Content Length";

    public static final int MIN_LENGTH = 0;
    public static final int MAX_LENGTH = 65536;

    // The length goes to the base with the fixed arguments true, 1 and 4, the same pattern
    // UriMatch uses for its length.
    public ContentLengthMatch(int length, boolean neg) {
        super("sip", CONTENT_KEY, length, true, 1, neg, 4);
    }

    public String getMatchType() {
        return CONTENT_LABEL;
    }

    public int getSequenceNumber() {
        return 6;
    }

    // The range is inclusive at both ends: 0 and 65536 pass, while -1 and 65537 fail.
    public static boolean isValidLength(int length) {
        return MIN_LENGTH <= length && length <= MAX_LENGTH;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_SIP;
    }

    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_SIP.getDisplayName();
    }
    
}
