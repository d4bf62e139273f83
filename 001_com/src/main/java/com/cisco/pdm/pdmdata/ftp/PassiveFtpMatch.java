/*
 * Defines the fixed "passive-ftp" match for the ftp inspection type, mirroring the active variant
 * with a different name and label. It has no match value, a zero sequence number, and reports the
 * FTP typed-match kind for itself and its collection entries.
 */
package com.cisco.pdm.pdmdata.ftp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Represents a Passive FTP rule.
 */
@JsonIgnoreProperties({ "objectId", "matchCode", "matchLength", "matchCount", "matchValue", "rangeLowerLimit", "rangeHigherLimit" })
public class PassiveFtpMatch extends InspectMatch {
    private static final String passiveDisplayName = "Passive FTP";
    public static final String passiveFtpName = "passive-ftp";

    public PassiveFtpMatch(boolean makeDirect) {
        // An empty match value is passed, matching the exclusion of matchValue from Jackson
        // serialization.
        super("ftp", PassiveFtpMatch.passiveFtpName, "", makeDirect);
    }

    @Override
    public String getMatchType() {
        return passiveDisplayName;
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
