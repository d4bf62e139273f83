/*
 * Defines the GTP inspect match on the access point name, built from either a single regular
 * expression or a regex class. Both constructors pass the "gtp" type, the "apn" key, the pattern,
 * the or flag and 3 to InspectMatch. The match reports sequence number 0, the GTP typed-match kind
 * and the display name.
 */
package com.cisco.pdm.pdmdata.gtp.inspect;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keeps the identity, code, length, count, value and range fields out of JSON for this match.
 */
@JsonIgnoreProperties({"objectId", "matchCode", "matchLength", "matchCount", "matchValue", "rangeLowerLimit", "rangeHigherLimit"})
public class GtpApnMatch extends InspectMatch {
    public static final String DISPLAY_NAME = "Access Point Name";
    public static final String APN = "apn";

    public GtpApnMatch(RegularExpression regExp, boolean or) {
        super("gtp", APN, regExp, or, 3);
    }

    public GtpApnMatch(RegexClass regClass, boolean or) {
        super("gtp", APN, regClass, or, 3);
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_TYPED_MATCH_GTP;
    }

    @Override
    public String getMatchType() {
        return DISPLAY_NAME;
    }
}
