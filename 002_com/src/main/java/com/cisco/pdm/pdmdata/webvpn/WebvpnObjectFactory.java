/*
 * Stores WebvpnSpec objects under their own keys in a keyed collection built from a prototype
 * object, and looks them up by key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

public class WebvpnObjectFactory extends KeyedCollection
{
    public WebvpnObjectFactory(ConfigObject proto)
    {
        super(proto);
    }

    /**
     * A null spec throws IllegalArgumentException. Otherwise the result of put2 is returned.
     */
    public ConfigObject createObject(WebvpnSpec spec)
    {
        if(spec == null)
            throw new IllegalArgumentException();
        else
            return put2(spec.getKey(), spec);
    }

    public ConfigObject createObjectByKey(String key)
    {
        return get(key);
    }
}
