/*
 * Orders arbitrary objects by their upper-cased toString text, so letter case never affects sort
 * order.
 */
package com.cisco.pdm.gui;

import symantec.itools.widgets.OrderedSwapFilter;

// compares the upper-cased string forms; null sorts first
class CaseInsensitiveComparator extends OrderedSwapFilter {
    public int compare(Object o1, Object o2) {
        // The same reference, including two nulls, counts as equal before any null check;
        // compare("abc", "ABC") also returns 0.
        if (o1 == o2) {
            return 0;
        }

        if (o1 == null) {
            return -1;
        }

        if (o2 == null) {
            return 1;
        }

        return o1.toString().toUpperCase().compareTo(o2.toString().toUpperCase());
    }
}
