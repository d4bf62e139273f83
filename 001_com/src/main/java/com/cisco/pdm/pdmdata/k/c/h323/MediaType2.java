/*
 * H.323 inspect match on a media type string, with an invert flag. It is labelled "Media Type" and
 * has sequence number 2, after called party (0) and calling party (1).
 */
package com.cisco.pdm.pdmdata.k.c.h323;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;

/**
 * H323 class match for media type
 *
 */
public class MediaType2 extends InspectMatch
{
    private static final String mediaTypeKey = "media-type";
    private static final String mediaTypeLabel = "Media Type";

    public MediaType2(String media, boolean invert)
    {
        super(H323Profile.protocolId, mediaTypeKey, media, invert);
    }

    @Override
    public String getMatchType()
    {
        return mediaTypeLabel;
    }

    @Override
    public int getSequenceNumber()
    {
        return 2;
    }
}
