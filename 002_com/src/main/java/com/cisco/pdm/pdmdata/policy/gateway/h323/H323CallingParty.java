/*
 * Match criterion on the calling party of an H.323 call. It is built the same way as the
 * called-party match, from one regular expression or a regex class, and sequence number 1 orders
 * it between the called-party (0) and media-type (2) matches.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

public class H323CallingParty extends InspectMatch {
    private static final String CALLING_PARTY_KEY = "calling-party"; //$NON-NLS-1$
    private static final String CALLING_PARTY_DESCRIPTION = "Calling Party"; //$NON-NLS-1$

    public H323CallingParty(RegularExpression regex, boolean matchAll) {
        super(H323Profile.protocolId, CALLING_PARTY_KEY, regex, matchAll, 3);
    }

    public H323CallingParty(RegexClass regClass, boolean matchAll) {
        super(H323Profile.protocolId, CALLING_PARTY_KEY, regClass, matchAll, 3);
    }

    @Override
    public String getLabel() {
        return CALLING_PARTY_DESCRIPTION;
    }

    @Override
    public Object getMatchValue() {
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber() {
        return 1;
    }
}
