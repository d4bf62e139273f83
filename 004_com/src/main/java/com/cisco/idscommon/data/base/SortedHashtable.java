/*
 * Hashtable whose keys() enumeration returns keys in ascending order of their string form; other
 * views keep Hashtable order.
 */
package com.cisco.idscommon.data.base;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SortedHashtable extends Hashtable {
	private Vector sortedKeys;

	public SortedHashtable() {
		sortedKeys = null;
	}

	/**
	 * Rebuilds the sorted copy on every call. Each pass i swaps in any later key that compareKeys
	 * puts first, so position i ends with the smallest remaining key; b, a, c becomes a, b, c.
	 */
	public synchronized Enumeration keys() {
		sortedKeys = new Vector();
		Enumeration en = super.keys();
		do {
			if (!en.hasMoreElements()) {
				break;
			}
			sortedKeys.addElement(en.nextElement());
		} while (true);
		for (int i = 0; i < sortedKeys.size() - 1; i++) {
			for (int j = i + 1; j < sortedKeys.size(); j++) {
				String key1 = sortedKeys.elementAt(i).toString();
				String key2 = sortedKeys.elementAt(j).toString();
				if (!compareKeys(key1, key2)) {
					Object x = sortedKeys.elementAt(i);
					sortedKeys.setElementAt(sortedKeys.elementAt(j), i);
					sortedKeys.setElementAt(x, j);
				}
			}

		}

		return sortedKeys.elements();
	}

	/**
	 * True means key1 may stay ahead of key2; subclasses can override this to change the order.
	 */
	protected boolean compareKeys(Object key1, Object key2) {
		return ((String) key1).compareTo((String) key2) <= 0;
	}
}
