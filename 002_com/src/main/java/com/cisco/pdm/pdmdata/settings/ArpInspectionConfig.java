package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Configuration information for the arp-inspection command.
 * 
 *  0       1         2         3         4
 *  01234567890123456789012345678901234567890123456
 *   [no] arp-inspection <interface_name> enable [flood | no-flood]
 */

public final class ArpInspectionConfig extends AbstractDMObject
{
    // Note: arp inspection is turned off by default.
    private String  interfaceName = "";
    private boolean enabled;
    private boolean flood;

    /**
     * Inits a newly allocated arp-inspection config object.
     * 
     * @param interfaceName The interface name for the arp-inspection object.
     * This identifies the interface to which this config applies.
     * 
     * @throws IllegalArgumentException if the name is null.
     */

    public ArpInspectionConfig(String interfaceName)
    {
        if (interfaceName == null)            
            throw new IllegalArgumentException();
            
        // Stored untrimmed, because it is both the object key and part of equals.
        this.interfaceName = interfaceName;
        enabled = false;
        flood   = false;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            setModified();
        }
    }

    public boolean getFlood()
    {
        return flood;
    }

    public void setFlood(boolean flood)
    {
        if (this.flood != flood)
        {
            this.flood = flood;
            setModified();
        }
    }

    public String getInterfaceName()
    {
        return interfaceName;
    }
    
    
    @Override
    public String getObjectKey()
    {
        // One config per interface: the interface name is the key.
        return interfaceName;
    }

    /**
     * Tests if another object is equal to this one.  The definition of equal
     * is that the object passed in the parameter and this one have the same
     * interface name, enabled flag and flood flag.
     * @see AbstractDMObject#equals
     * 
     * @param o The object to be compared for equality.
     * 
     * @return true if the objects are equal else false
     */

    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof ArpInspectionConfig)
        {
            ArpInspectionConfig other = (ArpInspectionConfig)o;
            
            return interfaceName.equals(other.interfaceName)  
                && enabled == other.enabled 
                && flood == other.flood;
        }

        return false;
    }

    /**
     * Generates the delta commands that change the previous object
     * to the object represented by this object.
     * 
     * @see AbstractDMObject#generateDelta
     * @param previous The previous object.
     * @param lines    The Vector that gets any lines added to it.
     */

    @Override
    public void generateDelta(AbstractDMObject previous, Vector lines)
    {
        // Beyond the argument check, this method only works when previous is null or an
        // ArpInspectionConfig, because of the cast below.
        if (previous != null && !(previous instanceof ArpInspectionConfig))
            throw new IllegalArgumentException();

        // Generate and add the delta commands
        
        String oldValue = null;
        String newValue = null;
        
        // Nothing is emitted when the interface name, enabled flag and flood flag all match the
        // previous object.
        if (!equals(previous))
        {
            ArpInspectionConfig previousConfig = (ArpInspectionConfig)previous;

            // A disabled config maps to a null value. An enabled one maps to "flood" or "no-flood"
            // depending on the flood flag.
            if (previousConfig != null && previousConfig.enabled)
                if (previousConfig.flood)
                    oldValue = "flood";
                else
                    oldValue = "no-flood";
            
            if (enabled)
                if (flood)
                    newValue = "flood";
                else
                    newValue = "no-flood";

            // The arp-inspection parser is set only around this call. setDefaultResponseParser
            // below restores the default for later lines.
            setResponseParser(new ArpInspectionResponseParser());    
            
            // {0} takes the flood keyword. For example, interface "inside" enabled with flood
            // gives "arp-inspection inside enable flood", and removal gives "no arp-inspection
            // inside enable".
            addStringDeltaSimple(lines, oldValue, 
                                        newValue, 
                                        "arp-inspection " + interfaceName + 
                                           " enable {0}", 
                                        "no arp-inspection " + 
                                           interfaceName + " enable");
            setDefaultResponseParser();                                        
        }
    }
    
    /**
     * Deleting this object is not supported.
     *
     * @param lines The Vector that would get any lines added to it.
     * @throws IllegalArgumentException always.
     */

    @Override
    public void generateDelete(Vector lines)
    {
        // Deletion always fails, so callers must not request it for this type.
        throw new IllegalArgumentException();

    }

}
