package com.cisco.pdm.cli;

import com.cisco.dmcommon.util.QuickSorter;

/**
 * Quick sorter that orders entries with the supplied comparator.
 */
public class ServerHelper extends QuickSorter {

	/**
	 * Adds no behaviour; ordering comes entirely from the supplied comparator.
	 */
	public ServerHelper(ObjectComparator oc) {
		super(oc);
	}

}
