/*
 * Models a SIP inspection match on third-party registration. It is built from either a single
 * regular expression or a regex class, plus a negation flag. It reports the "Third-Party
 * Registration" label, sequence number 8 and the shared SIP typed-match kind.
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
public class ThirdPartyRegistrationMatch extends InspectMatch {
    
    public static final String THIRD_PARTY_KEY = "third-party-registration";
    public static final String THIRD_PARTY_LABEL = "Third-Party Registration";
    
    // Both constructors pass the same "sip" type, key and trailing 3 to the base; only the type of
    // the regex argument differs.
    public ThirdPartyRegistrationMatch(RegularExpression regex, boolean neg) {
        super("sip", THIRD_PARTY_KEY, regex, neg, 3);
    }
    public ThirdPartyRegistrationMatch(RegexClass regexClass, boolean neg) {
        super("sip", THIRD_PARTY_KEY, regexClass, neg, 3);
    }
    public String getMatchType() {
        return THIRD_PARTY_LABEL;
    }
    
    // 8 is the highest sequence number among the SIP matches here, so this match comes last when
    // they are ordered by it.
    public int getSequenceNumber() {
        return 8;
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
