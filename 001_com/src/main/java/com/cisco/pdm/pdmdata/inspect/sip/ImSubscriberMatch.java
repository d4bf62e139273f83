package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The pattern comes from a single regular expression or a regex class. JSON hides both matchLength
 * and matchValue either way.
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength",
        "matchValue", "matchCount", "rangeLowerLimit", "rangeHigherLimit" })
public class ImSubscriberMatch extends InspectMatch {
    
    public static final String IM_SUBSCRIBER_KEY = "im-subscriber";
    public static final String IM_SUBSCRIBER_LABEL = "IM Subscriber";
    
    public ImSubscriberMatch(RegularExpression regex, boolean neg) {
        super("sip", IM_SUBSCRIBER_KEY, regex, neg, 3);
    }
    public ImSubscriberMatch(RegexClass regexClass, boolean neg) {
        super("sip", IM_SUBSCRIBER_KEY, regexClass, neg, 3);
    }
    public String getMatchType() {
        return IM_SUBSCRIBER_LABEL;
    }
    
    // Sits between content length (6) and third-party registration (8) in the SIP ordering.
    public int getSequenceNumber() {
        return 7;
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
