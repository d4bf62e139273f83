package com.cisco.pdm.pdmdata.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.Interface;

import java.util.Comparator;
import java.util.TreeSet;

/**
 * A sorted set of interface names, taken from the system configuration
 * when one is available, otherwise from the device's management-only
 * interfaces.
 */
public class ContextNameSet extends TreeSet {
    /**
     * Names come from present system interfaces when a system device exists, otherwise from
     * management-only interfaces. The TreeSet keeps each name once, ordered by String.compareTo,
     * so uppercase sorts before lowercase.
     */
    public ContextNameSet() {
        super(new NameComparator());
        SystemConf sysDev = AppContext.getSystemDevice();
        if (sysDev != null) {
            InterfaceConfig [] intfs = sysDev.getInterfaces();
            for (int i = 0; i < intfs.length; i ++) {
                InterfaceConfig temp = intfs[i];
                if (temp != null && temp.isPresent()) {
                    String name = temp.getName();
                    // add only non-blank names
                    if (name != null && name.length() > 0) {
                        add(name);
                    }
                }
            }
        } else {
            Interface [] interfaces =
                AppContext.getDevice().copyInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                Interface s = interfaces[i];
                if (s != null && s.isManagementOnly()) {
                    String name = s.getObjectName();
                    if (name != null && name.length() > 0) {
                        add(name);
                    }
                }
            }
        }
    }

    /**
     * Adds the port's name to this set if its speed value is negative.
     * @return The same port if its name was added, otherwise null.
     */
    public EthernetPort addNameIfUnset(EthernetPort eth) {
        // A negative speed value is what counts as unset here.
        if (eth.getSpeedValue() < 0) {
            addName(eth.getName());
            return eth;
        }
        return null;
    }

    /**
     * Insert an interface name into this list.
     */
    public void addName(String name) {
        super.add(name);
    }

    /**
     * Removes an interface name from this list.
     */
    public void removeName(String name) {
        remove(name);
    }

    /**
     * Removes the interface name given by the mac pair's interface id.
     */
    public void removeName(FailoverMacPair macPair) {
        removeName(macPair.getInterfaceId());
    }

    private static class NameComparator implements Comparator {
        /**
         * Equal only to itself, so two sets compare as using the same ordering only when they
         * share this instance.
         */
        public boolean equals(Object obj){
            if (obj != null && obj instanceof ContextNameSet.NameComparator){
                return this == obj;
            }
            return false;
        }

        /**
         * Only non-null Strings can be compared, so adding null or any non-String to the set
         * throws IllegalArgumentException.
         */
        public int compare(Object o1, Object o2) {
            if (o1 != null && o1 instanceof String &&
                o2 != null && o2 instanceof String) {
                return ((String)o1).compareTo((String)o2);
            }
            throw new IllegalArgumentException();
        }
    }

}
