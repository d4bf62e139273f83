package com.cisco.pdm.pdmdata.db;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds a list of IGMP interfaces
 */

public class IgmpInterfaceTable extends KeyedCollection {
    /**
     * @param bn engine node.
     */
    public IgmpInterfaceTable(ConfigObject bn) {
        super(bn);
    }

    /**
     *  Returns an Interface, creating one if necessary by interface name
     *
     *  @param key Key for the Interface. Example: outside.
     */
    public IgmpInterface getOrCreateInterface(String key) {
        // A null key returns null instead of creating an entry.
        IgmpInterface curInterface = null;
        if (null!=key) {
            curInterface=findInterfaceByKey(key);
            if (null == curInterface) {
                curInterface = createInterface(key);
            }                       
        }
        return curInterface;
    }

    /**
     *  Returns an interface, given interface key
     *
     *  @param key Type used in the lookup
     */
    public IgmpInterface findInterfaceByKey(String key) {
        if (null != key) {
            // Entries are stored under the key given to IgmpInterface.
            return (IgmpInterface)get(key);
        }
        return null;
    }


    /**
     *  Returns an interface, given the interface name
     *
     * @param name Name of the interface
     */
    public IgmpInterface findInterfaceByLms(String name) {
        if (null == name) {
            return null;
        }

        Enumeration enu = getValueEnumeration();
        while (enu.hasMoreElements()) {
            IgmpInterface curInt = (IgmpInterface) enu.nextElement();

            // Matching uses the bound interface's nameif, so getInterface must resolve for every
            // entry scanned.
            if (null != curInt.getInterface().getNameIf()
                    && 0 == name.compareTo(curInt.getInterface().getNameIf())) {
                return curInt;
            }
        }
        return null;
    }

    /**
     *  Returns an interface, given interface display name
     *
     *  @param name Name of the interface
     */
    public IgmpInterface findInterfaceByNos(String name) {
        if (null == name) {
            return null;
        }

        Enumeration enu = getValueEnumeration();
        while (enu.hasMoreElements()) {
            IgmpInterface curInt = (IgmpInterface) enu.nextElement();
            
            if (null != curInt.getInterface().getDisplayName() && 0 == name.compareTo(curInt.getInterface().getDisplayName())) {
                return curInt;
            }
        }
        return null;
    }
    
    /**
     *  Creates a new Interface, given the object key
     *
     *  @param key Type used in the lookup
     */
    private IgmpInterface createInterface(String key) {
        // Returns null when the key already exists. getOrCreateInterface checks first, so it never
        // reaches that case.
        if (null != findInterfaceByKey(key)) {
            return null;
        }

        IgmpInterface curInt = new IgmpInterface(key);
        addObject(curInt);
        return curInt;
    }
    
    public void generateInterfaceDelta( IgmpInterfaceTable engine, Vector queue) {
        // Iterates this table's keys. Keys present only in engine are not visited.
        for (Iterator it = this.items.keySet().iterator(); it.hasNext();) {

            String key = (String) it.next();

            IgmpInterface newInterface = (IgmpInterface) get(key);
            ConfigObject oldInterface = null;
            if( engine != null ) {            	
            	oldInterface=engine.get(key);
            }
            
            // Access-group commands are considered only for entries absent from engine or marked
            // modified.
            if( oldInterface == null || newInterface.isModified() ) {
            	newInterface.generateAccessGroupDelta( oldInterface, queue);
            }
        }        
    }    
    
}
