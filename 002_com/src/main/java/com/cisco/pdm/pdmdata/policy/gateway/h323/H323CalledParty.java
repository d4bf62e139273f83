/*
 * Match criterion on the called party of an H.323 call. The command key and label are fixed, and
 * the pattern is either one regular expression or a regex class, depending on the constructor;
 * sequence number 0 puts it ahead of the calling-party (1) and media-type (2) matches.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

public class H323CalledParty extends InspectMatch {
    private static final String CALLED_PARTY_KEY = "called-party"; //$NON-NLS-1$
    private static final String CALLED_PARTY_DESCRIPTION = "Called Party"; //$NON-NLS-1$

    public H323CalledParty(RegularExpression regex, boolean matchAll) {
        super(H323Profile.protocolId, CALLED_PARTY_KEY, regex, matchAll, 3);
    }

    public H323CalledParty(RegexClass regClass, boolean matchAll) {
        super(H323Profile.protocolId, CALLED_PARTY_KEY, regClass, matchAll, 3);
    }

    @Override
    public String getLabel() {
        return CALLED_PARTY_DESCRIPTION;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        return 0;
    }
}
