package com.cisco.applet.support.comparator;

import java.util.Comparator;

public class LongComparator implements Comparator {

    public int compare(Object o1, Object o2) {

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null && o2 != null) {
            return -1;
        } else if (o1 != null && o2 == null) {
            return 1;
        }

        long x1 = 0;
        long x2 = 0;

        // If the first value does not parse as a long, 1 is returned, or 0 if the
        // second does not parse either.
        try {
            x1 = Long.parseLong(o1.toString());
        } catch (Exception ce) {
            try {
                Long.parseLong(o2.toString());
            } catch (Exception ce2) {
                return 0;
            }
            return 1;
        }

        try {
            x2 = Long.parseLong(o2.toString());
        } catch (Exception ce) {
            return -1;
        }

        if (x1 > x2) {
            return 1;
        } else if (x1 < x2) {
            return -1;
        }

        return 0;
    }
}
