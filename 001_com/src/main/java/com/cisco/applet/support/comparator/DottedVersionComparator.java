package com.cisco.applet.support.comparator;

import java.util.Comparator;
import java.util.StringTokenizer;

public class DottedVersionComparator implements Comparator {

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

        StringTokenizer st1 = new StringTokenizer(s1, ".");
        StringTokenizer st2 = new StringTokenizer(s2, ".");

        // we expect ipv4 addresses i.e. something of the form a.b.c.d

        if (st1.countTokens() == 4 && st2.countTokens() == 4) {
            while (st1.hasMoreTokens() && st2.hasMoreTokens()) {

                String t1 = st1.nextToken();
                String t2 = st2.nextToken();

                if (!t1.equals(t2)) {
                    // The first differing part decides; it must parse as an int or parseInt
                    // throws.
                    return Integer.parseInt(t1) - Integer.parseInt(t2);
                }
            }

            // each octet is the same
            return 0;

        } else {
            return s1.compareTo(s2);
        }
    }
}
