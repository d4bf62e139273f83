package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;

public class WebvpnObjectFactory extends ModelContainer
{
    public WebvpnObjectFactory(AbstractDMObject proto)
    {
        super(proto);
    }

    /**
     * A null spec is rejected. Otherwise the spec is stored under its own key through put2.
     */
    public AbstractDMObject createObject(WebvpnSpec spec)
    {
        if(spec == null)
            throw new IllegalArgumentException();
        else
            return put2(spec.getKey(), spec);
    }

    /**
     * Only looks up an existing object; nothing is created.
     */
    public AbstractDMObject createObjectByKey(String key)
    {
        return get(key);
    }
}
