package com.cisco.pdm.support;

import com.cisco.applet.support.ObjectSorter;

/**
 * Sorts object arrays with an MdComparator.
 */
public class ArraySorter extends ObjectSorter {
	
	/**
	 * Creates a sorter that uses the given comparator.
	 */
	public ArraySorter(MdComparator mdComparator) {
		// All ordering comes from the given comparator.
		super(mdComparator);
	}
}
