/*
 * Orders interface names so that names sharing a prefix compare by the numeric value of their
 * trailing digits, and all others compare as plain strings. compareVersions holds this rule. Two
 * CollatorComparator constants and the inner PdmObjectComparator apply it to Interface names or to
 * Strings. filterAndSort keeps only named interfaces before sorting them.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;

import tea.set.CollatorComparator;

/**
    Sorts interfaces by name, comparing trailing numbers numerically.
 */
public class ObjectSorter {
    /**
     * Any pair that is not two Interface objects compares as equal (0).
     */
    static public CollatorComparator PDM_OBJECT_COMPARATOR = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            if(o1 instanceof Interface)
                if(o2 instanceof Interface)
                    return ObjectSorter.compareVersions(
                        ((Interface)o1).getNameIf(),
                        ((Interface)o2).getNameIf());
            return 0;
        }
    };
    static public CollatorComparator STRING_COMPARATOR = new CollatorComparator() {
        public int compare(Object o1, Object o2) {
            if(o1 instanceof String)
                if(o2 instanceof String)
                    return ObjectSorter.compareVersions((String)o1,(String)o2);
            return 0;
        }
    };
        
    public Interface[] getSortedObjects() {
        return filterAndSort(FirewallConfig.getCurrentFirewall().copyInterfaces());
    }

    /**
     * Two passes, count then copy, size the new array exactly and drop null entries and entries
     * with a null name, which compareVersions could not handle.
     */
    public Interface[] filterAndSort(Interface[] array) {
        int count = 0;
        for(int i=0;i<array.length;i++) {
                if(array[i] != null && array[i].getNameIf() != null)
                    count++;
        }
        Interface[] newArray = new Interface[count];
        int index = 0;
        for(int i=0;i<array.length;i++) {
                if(array[i] != null && array[i].getNameIf() != null)
                    newArray[index++] = array[i];
        }
        new ServerHelper(new PdmObjectComparator()).sort(newArray);
        return newArray;
    }

    /**
     * Example: "inside10" vs "inside2" splits into the name "inside" with digits 10 and 2, so the
     * result is 1, where plain compareTo would give a negative value.
     */
    public static int compareVersions(String lh, String rh) {
        String lhName = "", rhName ="";
        String lhVersion = "0", rhVersion = "0";
        // Find where the trailing digits start
        int index = rh.length() - 1;
        while(index >= 0 && Character.isDigit(rh.charAt(index))) {
            index--;
        }

        // With no trailing digits the version stays "0", so "eth" and "eth0" compare equal.
        if(index != rh.length() - 1) {
            rhName = rh.substring(0,index+1);
            rhVersion = rh.substring(index+1);
        } else {
            rhName = rh;
        }
        index = lh.length() - 1;
        while(index >= 0 && Character.isDigit(lh.charAt(index))) {
            index--;
        }
        if(index != lh.length() - 1) {
            lhName = lh.substring(0,index+1);
            lhVersion = lh.substring(index+1);
        } else {
            lhName = lh;
        }

        if(rhName.equals(lhName)) {
            long lhLong = 0, rhLong = 0;
            try {
                lhLong = Long.parseLong(lhVersion);
            } catch(NumberFormatException nfe) {
                // A digit run too long for a long becomes Long.MAX_VALUE, so such a name sorts no
                // earlier than any other number with the same prefix.
                lhLong = Long.MAX_VALUE;
            }
            try {
                rhLong = Long.parseLong(rhVersion);
            } catch(NumberFormatException nfe) {
                rhLong = Long.MAX_VALUE;
            }
            int returnVal = 0;
            if(rhLong > lhLong)
                returnVal = -1;
            else if(lhLong > rhLong)
                returnVal = 1;
            return returnVal;

        }
        // Different prefixes fall back to a case-sensitive comparison of the whole strings.
        return lh.compareTo(rh);

    }
    /**
     * Inner class, so it can only be built from an ObjectSorter instance, as filterAndSort does.
     */
    class PdmObjectComparator implements ObjectComparator {
        public int compare(Object o1, Object o2) {
            if(o1 instanceof Interface)
                if(o2 instanceof Interface)
                    return ObjectSorter.compareVersions(
                        ((Interface)o1).getNameIf(),
                        ((Interface)o2).getNameIf());
            return 0;
        }
    }
}
