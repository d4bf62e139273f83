/*
 * Keeps one SyslogConfig in a list, created with the owner in the constructor. Its index is
 * remembered, so getEntry and setEntry always address that element, and setEntry replaces it only
 * when the new value is not equal.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.config.SyslogConfig;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

public class SyslogSettingsHolder extends ObjectList<SyslogConfig>
{
    private int entryIndex;

    public SyslogSettingsHolder(ConfigObject owner)
    {
        super(owner);

        // add2 returns the index the new entry received, and every later access uses that index.
        entryIndex = add2(new SyslogConfig(owner));
    }

    public SyslogConfig getEntry()
    {
        return get(entryIndex);
    }

    public void setEntry(SyslogConfig value)
    {
        if (!getEntry().equals(value))
            set(value, entryIndex);
    }

    @Override
    public Object clone()
    {
        return (SyslogSettingsHolder) super.clone();
    }

    @Override
    public void updateReferences()
    {
        super.updateReferences();
    }

    @Override
    public void resetModified()
    {
        super.resetModified();
    }

}
