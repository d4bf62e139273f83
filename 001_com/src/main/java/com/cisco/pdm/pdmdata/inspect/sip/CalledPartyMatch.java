/*
 * Models a SIP inspection match on the called party. It is built from either a single regular
 * expression or a regex class, plus a negation flag. It reports the "Called Party" label, sequence
 * number 3 and the shared SIP typed-match kind.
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
public class CalledPartyMatch extends InspectMatch {

    public static final String CALLED_PARTY_KEY = "called-party";
    public static final String CALLED_PARTY_LABEL = "Called Party";
    
    
    // Both constructors pass the same "sip" type, key and trailing 3 to the base; only the type of
    // the regex argument differs.
    public CalledPartyMatch(RegularExpression regex, boolean neg) {
        super("sip", CALLED_PARTY_KEY, regex, neg, 3);
    }
    public CalledPartyMatch(RegexClass regexClass, boolean neg) {
        super("sip", CALLED_PARTY_KEY, regexClass, neg, 3);
    }
    public String getMatchType() {
        return CALLED_PARTY_LABEL;
    }
    
    // Calling party returns 2, so called party comes right after it when matches are ordered by
    // this number.
    public int getSequenceNumber() {
        return 3;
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
