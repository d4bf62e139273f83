/*
 * Filters arrays of FirewallInterface entries and sorts them with ArraySorter, using one of two
 * nested comparators that both order names through compareVersions. getSortedDevices passes the
 * Firewall singleton's named interfaces through sortEnabled. The three sort methods differ only in
 * which entries they keep and which name they sort by, and each returns a new, exactly sized
 * array.
 */
package com.cisco.pdm.support;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;

public class MdArraySorter {

	/**
	 * Orders interfaces by getNameIf; if either argument is not a FirewallInterface, null
	 * included, the pair counts as equal.
	 */
	static class NameComparator implements MdComparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (! (obj1 instanceof FirewallInterface))
				return 0;
			if (! (obj2 instanceof FirewallInterface))
				return 0;
			return compareVersions(((FirewallInterface)obj1).getNameIf(), 
					((FirewallInterface)obj2).getNameIf());
		}
	}

	/**
	 * Like NameComparator, but orders by getDisplayName.
	 */
	static class ByAltNameComparator implements MdComparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			if (! (obj1 instanceof FirewallInterface))
				return 0;
			if (! (obj2 instanceof FirewallInterface))
				return 0;
			return compareVersions(((FirewallInterface)obj1).getDisplayName(), 
					((FirewallInterface)obj2).getDisplayName());
		}
	}

	public FirewallInterface[] getSortedDevices() {
		Firewall config = Firewall.getInstance();
		FirewallInterface[] devices = config.getNamedInterfaces();
		devices = sortEnabled(devices);
		return devices;
	}

	public FirewallInterface[] sortEnabled(FirewallInterface[] devices) {
		// Counts first so the result has no null slots; the fill loop must test the same
		// condition, or it would overrun the array or leave trailing nulls.
		int n = 0;
		for (int i = 0; i < devices.length; i++)
			if ((devices[i] != null) && 
					(devices[i].getNameIf() != null) &&
					!devices[i].isExcluded())
				++n;
		FirewallInterface[] sorted = new FirewallInterface[n];
		for (int i = 0, j = 0; i < devices.length; i++)
			if ((devices[i] != null) && 
					(devices[i].getNameIf() != null) &&
					!devices[i].isExcluded())
				sorted[j++] = devices[i];
		ArraySorter sorter = new ArraySorter(new NameComparator());
		sorter.sort(sorted);
		return sorted;
	}

	/**
	 * Same as sortEnabled, except that excluded interfaces are kept.
	 */
	public FirewallInterface[] sortNamed(FirewallInterface[] devices) {
		int n = 0;
		for (int i = 0; i < devices.length; i++)
			if ((devices[i] != null) && 
					(devices[i].getNameIf() != null))
				++n;
		FirewallInterface[] sorted = new FirewallInterface[n];
		for (int i = 0, j = 0; i < devices.length; i++)
			if ((devices[i] != null) && 
					(devices[i].getNameIf() != null))
				sorted[j++] = devices[i];
		ArraySorter sorter = new ArraySorter(new NameComparator());
		sorter.sort(sorted);
		return sorted;
	}

	public FirewallInterface[] sortForDisplay(FirewallInterface[] devices) {
		// Permanent entries are kept even when unnamed or excluded; all others must be named and
		// not excluded.
		int n = 0;
		for (int i = 0; i < devices.length; i++)
			if ((devices[i] != null) && ((
					(devices[i].getNameIf() != null) &&
					!devices[i].isExcluded()) ||
					devices[i].isPermanent()))
				++n;
		FirewallInterface[] sorted = new FirewallInterface[n];
		for (int i = 0, j = 0; i < devices.length; i++)
			if ((devices[i] != null) && ((
					(devices[i].getNameIf() != null) &&
					!devices[i].isExcluded()) ||
					devices[i].isPermanent()))
				sorted[j++] = devices[i];
		ArraySorter sorter = new ArraySorter(new ByAltNameComparator());
		sorter.sort(sorted);
		return sorted;
	}

	public static int compareVersions(String v1, String v2) {
		String majVer1 = "";
		String majVer2 = "";
		String minVer1 = "0";
		String minVer2 = "0";
		// Split each string into its leading part and its trailing digits:
		int q = v2.length() - 1;
		// Steps back over trailing digits: for "inside12" the prefix is "inside" and the suffix is
		// "12". A string with no trailing digits keeps itself as the prefix and "0" as the suffix,
		// and an all-digit string gets an empty prefix.
		while (q >= 0 && Character.isDigit(v2.charAt(q)))
			--q;
		if (q != v2.length() - 1) {
			majVer2 = v2.substring(0, q + 1);
			minVer2 = v2.substring(q + 1);
		} else {
			majVer2 = v2;
		}
		q = v1.length() - 1;
		while (q >= 0 && Character.isDigit(v1.charAt(q)))
			--q;
		if (q != v1.length() - 1) {
			majVer1 = v1.substring(0, q + 1);
			minVer1 = v1.substring(q + 1);
		} else 
			majVer1 = v1;

		// With equal prefixes the suffixes compare as numbers, so "inside2" sorts before
		// "inside10" and "inside" equals "inside0". A digit run too long for a long becomes
		// Long.MAX_VALUE and sorts last.
		if (majVer2.equals(majVer1)) {
			long min1 = 0L, min2 = 0L;
			try {
				min1 = Long.parseLong(minVer1);
			} catch (NumberFormatException e) {
				min1 = Long.MAX_VALUE;
			}
			try {
				min2 = Long.parseLong(minVer2);
			} catch (NumberFormatException e) {
				min2 = Long.MAX_VALUE;
			}
			int ret = 0;
			if (min2 > min1)
				ret = -1;
			else if (min1 > min2)
				ret = 1;
			return ret;
		} else {
			// When the prefixes differ, the whole strings are compared with String.compareTo.
			return v1.compareTo(v2);
		}
	}
}
