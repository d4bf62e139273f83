/*
 * Represents one url-list entry: a URL, a host, an index and the name of the list it belongs to,
 * which stays empty until the owning list sets it. Each setter marks the model modified only on a
 * real change, and the key is the URL alone. The diff emits the full url-list command when the
 * base is missing or differs, and collectChanges emits the matching "no url-list" command. Both
 * commands go into the webvpn context.
 */
package com.cisco.pdm.pdmdata.webvpn;

import java.util.Vector;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

public class UrlEntry extends ValidatorBase {

    /*
     * The object encapsulates the following data
     */
    private String name;
    private String url;
    private String host;
    private int index;

    public static String defaultScheme = "http";

    public static final int MAX_NAME_LENGTH = 64;

    /*
     * no default constructor for UrlEntry, name should be initialized
     * in the parent list
     */
    
    public UrlEntry(String url, String host, int index) {
        // A null URL or host is rejected, so the setters and equals can call equals on these
        // fields without null checks.
        if(url == null || host == null) {
            throw new NullPointerException();
        }
               
        this.name = "";
        this.url = url;
        this.host = host;
        this.index = index;
        }

    public void setName(String name) {
        // Only a changed value marks the model modified; the setters below follow the same rule.
        if (!this.name.equals(name)) {
            this.name = name;
            propagateModified();
        }
    }

    public void setUrl(String url) {
        if (!this.url.equals(url)) {
            this.url = url;
            propagateModified();
        }
    }

    public void setHost(String host) {
        if (!this.host.equals(host)) {
            this.host = host;
            propagateModified();
        }
    }

    public void setIndex(int index) {
        if (this.index != index) {
            this.index = index;
            propagateModified();
        }
    }

    public int getIndex() {
        return index;
    }
    
    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    
    /**
     * All four fields, including the list name, must match.
     */
    public boolean equals(Object obj) {
        if (obj == null || obj instanceof UrlEntry == false)
            return false;
        UrlEntry urlentry = (UrlEntry) obj;
        if (!urlentry.name.equals(name)) {
            return false;
        }
        if (!urlentry.url.equals(url)) {
            return false;
        }
        if (!urlentry.host.equals(host)) {
            return false;
        }
        if (urlentry.index != index) {
            return false;
        }
        return true;
    }
    
    public void collectChanges(Vector patches) {
        setObjectName("webvpn");
        addNewMessage(patches, new StringBuffer().append("no url-list ").append(name).append(" \"").append(url).append(
                "\" ").append(host).append(" ").append(index).toString());
    }
    
    public Object clone() {
        UrlEntry urlEntry = (UrlEntry) super.clone();
        return urlEntry;
    }


    public void diffAgainst(ValidatorBase obj, Vector patches) {
        if (obj != null && obj instanceof UrlEntry == false) {
            throw new IllegalArgumentException();
        }

        String cmdword = "url-list ";

        UrlEntry other = (UrlEntry) obj;
        // Only the new command is written here; no removal of the base entry is emitted.
        if (obj == null || !equals(other)) {
            setObjectName("webvpn");
            addNewMessage(patches, new StringBuffer().append(cmdword).append(name).append(" \"").append(url).append(
                    "\" ").append(host).append(" ").append(index).toString());
        }
    }

    public String getObjectKey() {
        // Entries with the same URL share a key even when their host or index differs.
        return url;
    }
}
