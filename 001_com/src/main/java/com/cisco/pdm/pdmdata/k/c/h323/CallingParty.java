/*
 * H.323 inspect match on the calling party, built from either a regular expression or a regex
 * class, with an invert flag passed straight to the parent. It reports the label "Calling Party"
 * and sequence number 1, between called party (0) and media type (2).
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

/**
 * H323 class match for calling party
 *
 */
public class CallingParty extends InspectMatch
{
    private static final String callingPartyKey = "calling-party";
    private static final String callingPartyLabel = "Calling Party";

    public CallingParty(RegularExpression pcre, boolean invert)
    {
        super(H323Profile.protocolId, callingPartyKey, pcre, invert, 3);
    }

    public CallingParty(RegexClass rclass, boolean invert)
    {
        super(H323Profile.protocolId, callingPartyKey, rclass, invert, 3);
    }

    @Override
    public String getMatchType()
    {
        return callingPartyLabel;
    }

    @Override
    public Object getMatchValue()
    {
        // Returns the inherited value unchanged.
        return super.getMatchValue();
    }

    @Override
    public int getSequenceNumber()
    {
        return 1;
    }
}
