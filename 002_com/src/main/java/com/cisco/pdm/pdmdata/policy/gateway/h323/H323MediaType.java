/*
 * H.323 match on media type: the given type string becomes the match value under the fixed
 * media-type key, with the label Media Type, and sequence number 2 orders it after the
 * called-party and calling-party matches.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.H323Profile;

public class H323MediaType extends InspectMatch {
    private static final String MEDIA_TYPE_KEY = "media-type";
    private static final String MEDIA_TYPE_DESCRIPTION = "Media Type";


    public H323MediaType(final String type, final boolean matchAll) {
        super(H323Profile.protocolId, MEDIA_TYPE_KEY, type, matchAll);
    }

    @Override
    public String getLabel() {
        return MEDIA_TYPE_DESCRIPTION;
    }

    @Override
    public int getSequenceNumber() {
        return 2;
    }
}
