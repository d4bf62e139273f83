package com.cisco.applet.support.comparator;

import java.util.Comparator;

/**
 * Compares values by the number in front of an optional parenthesis.
 */
public class PrefixNumberComparator implements Comparator {

    public int compare(Object o1, Object o2) {

        // deal with nulls

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return 1;
        }

        String s1 = o1.toString();
        String s2 = o2.toString();

        // deal with case where the objects are equal

        if (s1.equals(s2)) {
            return 0;
        }

        // Text from the first '(' on is dropped, so "12 (up)" compares as 12.
        int index = s1.indexOf('(');
        if ( index != -1 )
        {
        	s1 = s1.substring(0, index).trim();
        }
        
        index = s2.indexOf('(');
        if ( index != -1 )
        {
        	s2 = s2.substring(0, index).trim();
        }
        
        // Both prefixes must be plain ints; anything else makes parseInt throw
        // NumberFormatException out of compare.
        return Integer.parseInt(s1) - Integer.parseInt(s2);
    }

}
