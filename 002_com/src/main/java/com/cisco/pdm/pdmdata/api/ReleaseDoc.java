/*
 * Describes one document attached to a release: its name, type and URL, held as strings behind
 * plain accessors. Release keeps an array of these, and toString prints the three values in
 * bracketed key = value form, with null for any unset one.
 */
package com.cisco.pdm.pdmdata.api;

public class ReleaseDoc {
    private String releaseDocName;
    private String releaseDocType;
    private String releaseDocUrl;

    public String getReleaseDocName ()
    {
        return releaseDocName;
    }

    public void setReleaseDocName (String releaseDocName)
    {
        this.releaseDocName = releaseDocName;
    }

    public String getReleaseDocType ()
    {
        return releaseDocType;
    }

    public void setReleaseDocType (String releaseDocType)
    {
        this.releaseDocType = releaseDocType;
    }

    public String getReleaseDocUrl ()
    {
        return releaseDocUrl;
    }

    public void setReleaseDocUrl (String releaseDocUrl)
    {
        this.releaseDocUrl = releaseDocUrl;
    }

    @Override
    public String toString()
    {
        return "[release_doc_name = "+releaseDocName+", release_doc_type = "+releaseDocType+", release_doc_url = "+releaseDocUrl+"]";
    }
}
