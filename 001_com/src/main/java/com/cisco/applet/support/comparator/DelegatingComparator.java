/*
 * A stateless Comparator, so one instance can serve any sort that needs the
 * Utils.compareAsIntegers ordering.
 */
package com.cisco.applet.support.comparator;

import com.cisco.applet.support.Utils;

import java.util.Comparator;

/**
 * Delegates the comparison to Utils.compareAsIntegers.
 */
public class DelegatingComparator implements Comparator {

    public int compare(Object o1, Object o2) {
    	
        return Utils.compareAsIntegers(o1, o2);
    }
}
