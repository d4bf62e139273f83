package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegexPattern;
import com.cisco.pdm.pdmdata.inspect.GtpMatch;

/**
 * Match on the calling party by a regex pattern or a regex class. Both constructors pass the same
 * key and the value 3.
 */
public class H323CallingParty extends GtpMatch {
    private static final String CALLING_PARTY_KEY = "calling-party"; //$NON-NLS-1$
    private static final String CALLING_PARTY_DESCRIPTION = "Calling Party"; //$NON-NLS-1$

    public H323CallingParty(RegexPattern regex, boolean matchAll) {
        super(H323Settings.PROTOCOL, CALLING_PARTY_KEY, regex, matchAll, 3);
    }

    public H323CallingParty(RegexClass regClass, boolean matchAll) {
        super(H323Settings.PROTOCOL, CALLING_PARTY_KEY, regClass, matchAll, 3);
    }

    @Override
    public String getDescription() {
        return CALLING_PARTY_DESCRIPTION;
    }

    /**
     * Adds nothing to the superclass display.
     */
    @Override
    public Object getDisplayValue() {
        return super.getDisplayValue();
    }

    /**
     * Category 1, where called-party uses 0.
     */
    @Override
    public int getCategory() {
        return 1;
    }
}
