/*
 * Holds one apcf URL, built from an optional scheme and a host path, and splits the URL back into
 * those parts. diffAgainst writes "apcf <url>" for a new endpoint. When the URL differs from the
 * base, it first writes the base's "no apcf" line. It sets an ErrorLineFilter origin for the
 * length of the diff and resets it afterwards.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.util.Vector;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * An 'apcf' URL entry of the webvpn configuration. */
public class UrlEndpoint extends ValidatorBase {
    
    private String url = "";
    
    public UrlEndpoint(String urlHostPath)
    {
        this("", urlHostPath);
    }
    
    public UrlEndpoint(String urlScheme, String urlHostPath)
    {
        if (urlHostPath != null)
        {
            if (urlScheme != null && urlScheme.length() > 0) {
                url = urlScheme + "://" + urlHostPath;
            }
            else
                url = urlHostPath;
        }
        
        setObjectName("webvpn");
    }
    
    public String getObjectKey()
    {
        return url;
    }
    
    public boolean equals(Object o)
    {
        if(o == null || o instanceof UrlEndpoint == false) {
            return false;
        }
        if(!super.equals(o)) {
            return false;
        }
        UrlEndpoint ep = (UrlEndpoint) o;
        return this.url.equals(ep.url);
    }

    public void setUrl(String urlHostPath)
    {
        if ((equalsNullSafe(url, urlHostPath)) == false) 
        {
            url = urlHostPath;
            propagateModified();
        }
    }
    
    public void setSchemeAndHost(String scheme, String host)
    {
        String theUrl = "";
        // An empty scheme sets the URL to the empty string, whatever the host is.
        if (scheme.length() > 0) {
            theUrl = scheme + "://" + host;
        }
        setUrl(theUrl);
    }
    
    public String getScheme()
    {
        String result = null;
        if (url.indexOf("//") != -1)
        {
            int slashIndex = url.indexOf('/');
            if (slashIndex != -1)
            {
                result = url.substring(0, slashIndex - 1);
            }
        }
        return result;
    }
    
    public String getHostPath()
    {
        String result = url;
        if (url.indexOf("//") != -1)
        {
            int slashIndex = url.indexOf('/');
            if (slashIndex != -1)
            {
                result = url.substring(slashIndex + 2);
            }
        }
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void collectChanges(Vector changes) {
        addMessage(changes, "no " + describe());
    }
    
    private String describe()
    {
        return "apcf " + url;
    }

    public void diffAgainst(ValidatorBase b, Vector changes) {
        if (b != null && b instanceof UrlEndpoint == false)
            throw new IllegalArgumentException();
        
        UrlEndpoint ep = (UrlEndpoint) b;

        setOrigin(new ErrorLineFilter());
        
        if (b == null)
        {
            addNewMessage(changes, describe());
        }
        else if (equals(b) == false)
        {
            // A changed URL mapping will be issued in the form of delete-add.
            b.collectChanges(changes);
            addNewMessage(changes, describe());
        }
        
        resetOrigin();
    }

}
