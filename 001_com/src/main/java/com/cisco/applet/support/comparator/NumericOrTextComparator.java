package com.cisco.applet.support.comparator;

import java.util.Comparator;

/**
 * A comparator that compares both as numbers if possible and as text
 * if any of the operands are strings.
 */
public class NumericOrTextComparator implements Comparator {

    public int compare(Object o1, Object o2) {

        // deal with nulls

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return 1;
        }

        // A non-null s1/s2 marks a value that did not parse as an int; numeric order applies only
        // when both values parsed.
        int x1 = -1;
        int x2 = -1;

        String s1 = null;
        String s2 = null;

        try {
            x1 = Integer.parseInt(o1.toString());

        } catch (NumberFormatException nfe) {
            s1 = o1.toString();
        }

        try {
            x2 = Integer.parseInt(o2.toString());

        } catch (NumberFormatException nfe) {
            s2 = o2.toString();
        }

        if (s1 == null && s2 == null) {
            return x1 < x2 ? -1 : (x1 == x2 ? 0 : 1);
        }

        // Both are text here; empty text sorts after non-empty text, so "" against "abc" gives 1.
        if (s1 != null && s2 != null) {

            // both text - special care for empty string

            if (s1.length() == 0 && s2.length() > 0) {
                return 1;

            } else if (s2.length() == 0 && s1.length() > 0) {
                return -1;
            }

            return s1.compareTo(s2);
        }

        // Mixed case: numbers sort before text.
        if (s1 != null) {
            return 1;
        }

        return -1;
    }
}
