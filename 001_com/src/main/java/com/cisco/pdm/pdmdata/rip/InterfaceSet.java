/*
 * Keeps the per-interface RIP settings keyed by interface name. Entries can be fetched by that
 * key, created on demand, or found by the nameif or display name of their firewall interface.
 * Creation goes through createInterface, which adds the new entry to the collection, so a later
 * lookup by the same name returns the same object.
 */
package com.cisco.pdm.pdmdata.rip;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

public class InterfaceSet extends KeyedCollection {

    public InterfaceSet(ConfigObject parent) {
        super(parent);
    }

    /**
     * A null name gives null. Otherwise it returns the existing entry, or creates one and adds it
     * to the collection.
     */
    public InterfaceConfig getOrCreateInterface(String ifName) {
        InterfaceConfig ifObj = null;
        if (null != ifName) {
            ifObj = this.getInterface(ifName);
            if (ifObj == null) {
                ifObj = createInterface(ifName);
            }
        }
        return ifObj;
    }

    public InterfaceConfig getInterface(String ifName) {
        if (null != ifName) {
            return (InterfaceConfig) getByKey(ifName);
        }
        return null;
    }

    /**
     * finds the interface whose getNameIf() matches the inputed <code>name</code>.
     * @param name
     * @return interface whose getNameIf() matches the inputed <code>name</code>.
     * Returns <code>null</code> if no match found.
     */
    public InterfaceConfig findByPrimaryName(String name) {
        InterfaceConfig interfaceConfig = null;
        if (null == name) {
            return interfaceConfig;
        }
        // A linear scan that returns the first entry whose interface nameif equals name exactly
        // (compareTo returns 0). Every entry must resolve to a firewall interface, or
        // getInterfaceObject fails.
        Enumeration enumeration = getValueEnumeration();
        while (enumeration.hasMoreElements()) {
            interfaceConfig = (InterfaceConfig) enumeration.nextElement();
            if (null != interfaceConfig.getInterfaceObject().getNameIf()) {
                if ((0 == name.compareTo(interfaceConfig.getInterfaceObject().getNameIf()))) {
                    return interfaceConfig;
                }
            }
        }
        return null;
    }

    /**
     * finds the interface whose getDisplayName() matches the inputed <code>name</code>.
     * @param name
     * @return interface whose getDisplayName() matches the inputed <code>name</code>.
     * Returns <code>null</code> if no match found.
     */
    public InterfaceConfig findByAlternateName(String name) {
        InterfaceConfig interfaceConfig = null;
        if (null == name) {
            return interfaceConfig;
        }
        // Same scan as findByPrimaryName, but matched against the display name.
        Enumeration enumeration = getValueEnumeration();
        while (enumeration.hasMoreElements()) {
            interfaceConfig = (InterfaceConfig) enumeration.nextElement();
            if (null != interfaceConfig.getInterfaceObject().getDisplayName()) {
                if (0 == name.compareTo(interfaceConfig.getInterfaceObject().getDisplayName())) {
                    return interfaceConfig;
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than replacing an entry that already exists under this name, so each key
     * holds at most one InterfaceConfig.
     */
    private InterfaceConfig createInterface(String ifName) {

        InterfaceConfig ifObj = null;
        if (getInterface(ifName) != null) {
            return ifObj;
        }
        ifObj = new InterfaceConfig(ifName);
        addObject(ifObj);
        return ifObj;
    }
}
