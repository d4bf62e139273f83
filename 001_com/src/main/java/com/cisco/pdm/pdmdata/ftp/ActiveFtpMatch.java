/*
 * Defines the fixed "active-ftp" match for the ftp inspection type, which carries no match value.
 * The subclass only supplies the display label, a zero sequence number and the FTP typed-match
 * kind used when the match is listed or sent as a collection entry.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Represents an Active FTP rule.
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchCount", "matchValue", "rangeLowerLimit", "rangeHigherLimit" })
public class ActiveFtpMatch extends InspectMatch {
    private static final String activeDisplayName = "Active FTP";
    public static final String activeFtpName = "active-ftp";

    public ActiveFtpMatch(boolean makeDirect) {
        // The match value is passed as an empty string, which is why matchValue is among the
        // properties Jackson skips on this class.
        super("ftp", ActiveFtpMatch.activeFtpName, "", makeDirect);
    }

    @Override
    public String getMatchType() {
        return activeDisplayName;
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }
    
    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP;
    }
    
    @Override
    public String getKindForCollectionEntry() {
        return ObjectType.INSPECT_TYPED_MATCH_FTP.getDisplayName();
    }
}
