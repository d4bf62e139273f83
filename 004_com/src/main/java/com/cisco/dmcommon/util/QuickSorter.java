package com.cisco.dmcommon.util;

/**
 * Provides functions for sorting an array according to the order defined by
 * a Comparator using a Quick sorting algorithm.<P> 
 * The QuickSort algorithm provides good performance in the general case
 * except certain pathological ones.
 */
public class QuickSorter {
    ObjectComparator comparator = null;

    /**
     * Creates a QuickSorter using a Comparator to determine an element's
     * relative ordering.
     * @param c the quick sorter comparator.
     */
    public QuickSorter(ObjectComparator c) {
	comparator = c;
    }

    /**
     * Sorts elements[from..to] inclusive, in place and not stable; a range of one element or fewer
     * returns at once.
     */
    private void sortRange(Object[] elements, int from, int to) {
	int lo = from; 
	int hi = to; 
	if (to > from) {
	    // The pivot is held by value, so swaps that move its slot do not change what is compared
	    // against.
	    Object pivotElement = elements[(to + from) / 2]; 
	    // Elements equal to the pivot stop both scans, which spreads runs of equal keys over both
	    // sides.
	    while (lo <= hi) { 
		/* 
		 * First find the leftmost element that should be on 
		 * the right side: 
		 */ 
		while (lo < to && 
		       comparator.compare(elements[lo], pivotElement) < 0) { 
		    lo++;
		} 
		/* 
		 * Then find the rightmost element that should be on 
		 * the left side: 
		 */ 
		while (hi > from && 
		       comparator.compare(elements[hi], pivotElement) > 0) { 
		    hi--; 
		} 
		/* If lo <= hi, swap the elements */
		if (lo <= hi) { 
		    swap(elements, lo, hi); 
		    /* After the swap, advance the current 
		       low and high pointers */ 
		    lo++; 
		    hi--; 
		} 
	    } 
	    /* recursively sort the two sub arrays */ 
	    if (from < hi) {
		// After partitioning hi < lo, so the two subranges do not overlap.
		sortRange(elements, from, hi); 
	    }
	    if (lo < to) {
		sortRange(elements, lo, to); 
	    }
	} 
    } 

    private static void swap(Object[] elements, int index1, int index2) {
	Object tempElement = elements[index1]; 
	elements[index1] = elements[index2]; 
	elements[index2] = tempElement; 
    } 

    /**
     * Sorts a prefix of the array.
     * @param v the array to sort.
     * @param length the part of the array to be sorted: 0..length-1.
     */
    public void sortPrefix(Object[] v, int length) {
	// A length of 0 gives to = -1, and nothing is sorted.
	sortRange(v, 0, length - 1);
    }


    /**
     * Sorts the entire array.
     * @param v the array to sorted.
     */
    public void sort(Object[] v) {
	sortRange(v, 0, v.length - 1);
    }
}
