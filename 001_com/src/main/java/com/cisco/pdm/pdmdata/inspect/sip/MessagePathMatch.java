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
public class MessagePathMatch extends InspectMatch {
	
    public static final String MESSAGE_PATH_KEY = "message-path";
    public static final String MESSAGE_PATH_LABEL = "Message Path";
    
    public MessagePathMatch(RegularExpression regex, boolean neg) {
        super("sip", MESSAGE_PATH_KEY, regex, neg, 3);
    }
    
    public MessagePathMatch(RegexClass regexClass, boolean neg) {
        super("sip", MESSAGE_PATH_KEY, regexClass, neg, 3);
    }
    
    public String getMatchType() {
        return MESSAGE_PATH_LABEL;
    }
    
    // Sits between called party (3) and content type (5) in the SIP ordering.
    public int getSequenceNumber() {
        return 4;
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
