/*
 * Models a SIP inspection match on the calling party. It is built from either a single regular
 * expression or a regex class, plus a negation flag. It reports the "Calling Party" label,
 * sequence number 2 and the shared SIP typed-match kind.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson leaves these base-class properties out of JSON output and ignores them on input, so only
 * the remaining properties travel in JSON.
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength",
        "matchValue", "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class CallingPartyMatch extends InspectMatch {

    public static final String CALLING_PARTY_KEY = "calling-party";
    public static final String CALLING_PARTY_LABEL = "Calling Party";
    
    
    // The trailing 3 passed to the base is the same as in the other regex matches and is separate
    // from the sequence number 2 returned below.
    public CallingPartyMatch(RegularExpression regex, boolean neg) {
        super("sip", CALLING_PARTY_KEY, regex, neg, 3);
    }
    public CallingPartyMatch(RegexClass regexClass, boolean neg) {
        super("sip", CALLING_PARTY_KEY, regexClass, neg, 3);
    }
    public String getMatchType() {
        return CALLING_PARTY_LABEL;
    }
    
    // Places calling party after URI length (1) and before called party (3).
    public int getSequenceNumber() {
        return 2;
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
