/*
 * Abstract sorted table that writes out a named configuration when execute is called.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.base.SortedHashtable;

public abstract class ConfigWriter extends SortedHashtable
{

    public ConfigWriter(IDSObject parent, String s)
    {
        configName = "idconf";
        // A null name is rejected, so configName is non-null once construction succeeds.
        if(s == null)
        {
            throw new IllegalArgumentException();
        } else
        {
            configName = s;
            return;
        }
    }

    public abstract void execute()
        throws Exception;

    protected String configName;
}
