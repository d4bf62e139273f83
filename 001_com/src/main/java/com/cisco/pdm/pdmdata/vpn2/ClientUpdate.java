/*
 * Models one client-update entry, identified by its type string and holding a URL and a revision
 * number. setUrlAndRevision calls setModified only when either value really changes. generateDelta
 * passes the previous and current URL and revision pairs to addPairDeltaSimple, which fills the
 * two placeholders of a single client-update command template.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class ClientUpdate extends ConfigObject
{

	ClientUpdate()
    {
    }

    ClientUpdate(String s)
    {
        type = s;
    }

    public boolean equals(Object obj)
    {
        if(obj == this)
            return true;
        if(!(obj instanceof ClientUpdate))
            return false;
        ClientUpdate clientupdate = (ClientUpdate)obj;
        // Compares all three fields, while hashCode uses only type; objects equal here share a
        // type, so their hashes agree.
        return bothEqual(type, clientupdate.type) && bothEqual(url, clientupdate.url) && bothEqual(revision, clientupdate.revision);
    }

    public int hashCode()
    {
        // type stays null when built with the no-argument constructor
        return type == null ? 0 : type.hashCode();
    }

    public String getObjectKey()
    {
        return type;
    }

    public void generateDelete(Vector vector)
    {
    }

    /**
     * A null previous object is treated as having no URL or revision, as for a new entry; any
     * other non-ClientUpdate type is rejected.
     */
    public void generateDelta(ConfigObject configobject, Vector vector)
    {
        if(configobject != null && !(configobject instanceof ClientUpdate))
            throw new IllegalArgumentException();
        ClientUpdate clientupdate = (ClientUpdate)configobject;
        addPairDeltaSimple(vector, clientupdate == null ? null : clientupdate.url, url, clientupdate == null ? null : clientupdate.revision, revision, "client-update type " + type + " url {0} rev-nums {1}");
    }

    public String getUrl()
    {
        return url;
    }

    public String getRevision()
    {
        return revision;
    }

    public void setUrlAndRevision(String s, String s1)
    {
        if(bothEqual(s, url) && bothEqual(s1, revision))
        {
            return;
        } else
        {
            url = s;
            revision = s1;
            setModified();
            return;
        }
    }

    private String type;
    private String url;
    private String revision;
}
