/*
 * Models a SIP inspection match on content type, in one of two forms. The boolean-only constructor
 * builds the fixed SDP form; the other constructors take a regex or a regex class. The sdp flag
 * set by the boolean-only constructor changes what getMatchValue returns and how equals compares.
 */
package com.cisco.pdm.pdmdata.inspect.sip;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchCount",
        "rangeLowerLimit", "rangeHigherLimit" })
public class ContentTypeMatch extends InspectMatch {
   
    public static final String CONTENT_TYPE_KEY = "content type";
    public static final String CONTENT_TYPE_LABEL = "Content Type";
    public static final String SDP_VALUE = "sdp";
    public static final String SDP_LABEL = "SDP";
    
    // Only the boolean-only constructor sets this flag; it stays false for the regex and
    // regex-class forms.
    private boolean sdp = false;
    
    public ContentTypeMatch(boolean neg) {
        // The lowercase SDP_VALUE is what the base stores as the match value, while getMatchValue
        // shows the uppercase label instead.
        super("sip", CONTENT_TYPE_KEY,  SDP_VALUE, neg);
        sdp = true;
    }
    
    
    public ContentTypeMatch(RegularExpression regex, boolean neg) {
        super("sip", CONTENT_TYPE_KEY, regex, neg, 3);
    }
    
    public ContentTypeMatch(RegexClass regexClass, boolean neg) {
        super("sip", CONTENT_TYPE_KEY, regexClass, neg, 3);
    }    

    public boolean getSdp() {
        return sdp;
    }
    
    public String getMatchType() {
        return CONTENT_TYPE_LABEL;
    }
    
    // An SDP match shows "SDP" rather than the stored "sdp"; the regex forms return whatever value
    // the base holds.
    public Object getMatchValue() {
        if (sdp)
            return SDP_LABEL;
        return super.getMatchValue();
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ContentTypeMatch)) return false;
        // For an SDP match, equality needs the other match to be SDP as well and to have the same
        // polarity; the base value is not compared. A non-SDP match falls through to the base
        // comparison.
        if (sdp) {
            ContentTypeMatch temp = (ContentTypeMatch) o;
            return sdp == temp.sdp && isPositive() == temp.isPositive(); 
        }
        else
            return super.equals(o);
    }

    public int getSequenceNumber() {
        return 5;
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
