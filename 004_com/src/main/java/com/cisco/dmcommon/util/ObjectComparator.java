package com.cisco.dmcommon.util;

/**
 * An interface that is used in order to compare two Objects.
 */
public interface ObjectComparator {

    /**
     * Compares two Objects in order to determine their relative order.
     * @param obj1 the first Object.
     * @param obj2 the second Object.
     * @return a negative integer if obj1 is smaller than obj2; a positive
     * integer if obj1 is greater than obj2; an integer equal to 0 otherwise.
     */
    int compare(Object obj1, Object obj2);
}
