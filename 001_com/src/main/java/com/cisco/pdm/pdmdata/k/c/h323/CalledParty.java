/*
 * H.323 inspect match on the called party, built from either a regular expression or a regex
 * class, with an invert flag passed straight to the parent. It reports the label "Called Party"
 * and sequence number 0; calling party uses 1 and media type uses 2.
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

/**
 * H323 class match for called party
 *
 */
public class CalledParty extends InspectMatch
{
    private static final String calledPartyKey = "called-party";
    private static final String calledPartyLabel = "Called Party";

    public CalledParty(RegularExpression pcre, boolean invert)
    {
        super(H323Profile.protocolId, calledPartyKey, pcre, invert, 3);
    }

    public CalledParty(RegexClass rclass, boolean invert)
    {
        super(H323Profile.protocolId, calledPartyKey, rclass, invert, 3);
    }

    @Override
    public String getMatchType()
    {
        return calledPartyLabel;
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
        return 0;
    }
}
