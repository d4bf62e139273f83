package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ObjectList;

public class SyslogSettingsHolder extends ObjectList<SyslogSettingsEntry>
{
    private int entryIndex;

    public SyslogSettingsHolder(ConfigObject owner)
    {
        super(owner);

        // The holder keeps exactly one entry and remembers its index for get and set.
        entryIndex = addElement(new SyslogSettingsEntry(owner));
    }

    public SyslogSettingsEntry getEntry()
    {
        return get(entryIndex);
    }

    public void setEntry(SyslogSettingsEntry value)
    {
        // The entry is replaced only when the new value differs from the current one.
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
