package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

/**
  * Handles the source MAC address learning setting of one interface.
  */
public final class MacLearnConfig extends ValidatorBase
{
    /** The interface to which this applies. */
    private String interfaceName =  "";
    /** The flag indicating whether source MAC learning is enabled. */
    private boolean macLearn;

    /**
     * Constructor. MAC learning starts enabled.
     *
     * @param interfaceName The interface name.
     */
    public MacLearnConfig(String interfaceName)
    {
        // A null name is rejected because equals and the commands use it without a null check.
        if (interfaceName == null)
        {
            throw new IllegalArgumentException();
        }
        this.interfaceName = interfaceName;
        // Enabled is the default, so only the disabled state is expressed by a command.
        macLearn = true;
    }

    /**
     * Accessor for the MAC learning flag.
     *
     * @return true if source MAC learning is enabled
     */
    public boolean getMacLearn()
    {
        return macLearn;
    }

    /**
     * Setter for the MAC learning flag.
     *
     * @param macLearn true if source MAC learning is enabled
     */
    public void setMacLearn(boolean macLearn)
    {
        if (this.macLearn != macLearn)
        {
            this.macLearn = macLearn;
            propagateModified();
        }
    }

    /**
     * Accessor for the interface.
     *
     * @return interface name.
     */
    public String getInterfaceName()
    {
        return interfaceName;
    }

    /**
     * Build the corresponding command string.
     *
     * @return matching command
     */
    private String buildDisableCommand()
    {
        return new StringBuffer().append("mac-learn ")
                .append(interfaceName).append(" ").append("disable")
                .toString();
    }

    /**
     * Return our unique key.
     *
     * @return unique object key, the interface name.
     */
    public String getObjectKey()
    {
        // Keyed by interface alone, so a keyed collection holds one setting per interface.
        return interfaceName;
    }

    /**
     * Determine if two settings are the same.
     *
     * @param what Object to test for equality.
     * @return True if interface name and flag are the same; false if not.
     */
    public boolean equals(Object what)
    {
        if (what != null && what instanceof MacLearnConfig)
        {
            MacLearnConfig another = (MacLearnConfig) what;
            if ((interfaceName.equals(another.interfaceName))
                    && macLearn == another.macLearn)
            {
                return true;
            }
        }
        return false;
    }

    public void collectChanges(Vector msgV)
    {
        // Removing this item through collectChanges is not supported and always throws.
        throw new IllegalArgumentException();
    }

    public void diffAgainst(ValidatorBase oldOne, Vector msgV)
    {
        // Only a null old item is rejected here. An old item of another type fails at the cast
        // below unless equals already returned true.
        if (oldOne == null && !(oldOne instanceof MacLearnConfig))
        {
            throw new IllegalArgumentException();
        }

        if(!equals(oldOne))
        {
           MacLearnConfig old = (MacLearnConfig) oldOne;

           LearningMessageFilter filter = new LearningMessageFilter();
           // The filter must be the origin while compareBooleans adds messages, and it is reset
           // right after.
           setOrigin(filter);
           // Values are negated because the command is the disable form. Old enabled and new
           // disabled passes false then true.
           compareBooleans(msgV, !old.macLearn, !macLearn, "mac-learn " +
               interfaceName + " " + "disable");
           resetOrigin();
        }
    }
}
