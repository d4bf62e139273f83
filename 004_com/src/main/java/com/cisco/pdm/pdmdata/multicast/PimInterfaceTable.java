package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Enumeration;

/**
 * Manages a collection of PIM configurations on the firewall.
 *
 */
public class PimInterfaceTable extends HashCollection
{

    public PimInterfaceTable(ValidatorBase parent)
    {
        super(parent);
    }

    /**
     * Returns the configuration for the interface specified by the argument.
     * If there is no configuration for the interface, it is created
     */
    public PimInterface getOrCreateInterface(String interfaceName)
    {
        // A null name returns null. Otherwise a miss creates the entry, so repeated calls return
        // the same instance.
        PimInterface pim = null;
        if(null != interfaceName)
        {
            pim = getInterface(interfaceName);
            if (pim == null)
            {
                pim = createInterface(interfaceName);
            }
        }
        return pim;
    }

    /**
     * Returns the configuration that corresponds to the interface specified by the argument
     * @param objectName the name of the interface to be retrieved
     */
    public PimInterface getInterface(String objectName)
    {
        
        if(null != objectName)
        {
            return (PimInterface) get(objectName);
        }
        return null;
    }
    
    /**
     * A linear scan on the resolved interface's nameif. Entries whose interface has no nameif are
     * skipped. Every entry's interface object is dereferenced, so each must resolve.
     */
    public PimInterface findInterfaceByNameIf(String name)
    {
        if(null== name)
            return null;
        Enumeration enums = valueEnumerator();
        while(enums.hasMoreElements())
        {
            PimInterface potential= (PimInterface)enums.nextElement();
            if(null != potential.getInterfaceObject().getNameIf() && 0 == name.compareTo(potential.getInterfaceObject().getNameIf()))
                return potential;
        }
        return null;
    }
    
     /**
      * The same scan by the interface object's name; the first match wins.
      */
     public PimInterface findInterfaceByObjectName(String name)
    {
        if(null== name)
            return null;
        Enumeration enums = valueEnumerator();
        while(enums.hasMoreElements())
        {
            PimInterface potential= (PimInterface)enums.nextElement();
            if(null != potential.getInterfaceObject().getObjectName() && 0 == name.compareTo(potential.getInterfaceObject().getObjectName()))
                return potential;
        }
        return null;
    }

    private PimInterface createInterface(String interfaceName)
    {
        // Returns null when the key already exists, so this never replaces an entry.
        if (getInterface(interfaceName) != null)
        {
            return null;
        }

        PimInterface pim = new PimInterface(interfaceName);
        add(pim);
        return pim;
    }

    private PimInterface addInterface(PimInterface pimInterface)
    {
        // Null and duplicate keys return null instead of throwing.
        if (pimInterface == null || getInterface(pimInterface.getObjectKey()) != null)
        {
            return null;
        }

        add(pimInterface);
        return pimInterface;
    }
}
