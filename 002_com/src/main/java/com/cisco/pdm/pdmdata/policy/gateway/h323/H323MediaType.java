package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.inspect.GtpMatch;

/**
 * Match on an H.323 media type string, which is passed through unchanged. Category 2, where
 * calling-party uses 1 and called-party uses 0.
 */
public class H323MediaType extends GtpMatch {
    private static final String MEDIA_TYPE_KEY = "media-type";
    private static final String MEDIA_TYPE_DESCRIPTION = "Media Type";


    public H323MediaType(final String type, final boolean matchAll) {
        super(H323Settings.PROTOCOL, MEDIA_TYPE_KEY, type, matchAll);
    }

    @Override
    public String getDescription() {
        return MEDIA_TYPE_DESCRIPTION;
    }

    @Override
    public int getCategory() {
        return 2;
    }
}
