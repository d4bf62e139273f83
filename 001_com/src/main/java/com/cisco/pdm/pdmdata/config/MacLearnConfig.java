/*
 * Holds a per-name flag for MAC address learning, enabled by default, and emits a "mac-learn
 * <name> disable" line through addFlagDelta when the flag differs from the old object.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Holds the MAC address learning setting for one name.
 */
public final class MacLearnConfig extends ConfigObject
{
    private String name = "";

    private boolean enabled;

    public MacLearnConfig(String nameString)
    {
        super();

        // A name is required because it forms both the object key and part of the command.
        if (nameString == null)
            throw new IllegalArgumentException();

        name = nameString;
        enabled = true; // default
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean flag)
    {
        // setModified fires only on an actual change.
        if (enabled != flag)
        {
            enabled = flag;

            setModified();
        }
    }

    public String getName()
    {
        return name;
    }

    public String getObjectKey()
    {
        return name;
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;

        if (!(obj instanceof MacLearnConfig))
            return false;

        MacLearnConfig temp = (MacLearnConfig) obj;

        return (name.equals(temp.name) && enabled == temp.enabled);
    }

    public void generateDelete(Vector settings)
    {
        // Deletion is not supported, and every call throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    public void generateDelta(ConfigObject old, Vector settings)
    {
        if (old == null && !(old instanceof MacLearnConfig))
            throw new IllegalArgumentException();

        if (!equals(old))
        {
            MacLearnConfig temp = (MacLearnConfig) old;

            setResponseParser(new LearningMessageFilter());

            // The flags are negated because the command expresses the disabled state: going from
            // enabled to disabled passes false for the old value and true for the new.
            // LearningMessageFilter reads the responses to this line only, and the default parser
            // is restored afterwards.
            addFlagDelta(settings, !temp.enabled, !enabled, "mac-learn "
                    + name + " " + "disable");

            setDefaultResponseParser();
        }
    }
}
