package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.iface.InterfaceConfig2;

import java.util.Collections;
import java.util.Vector;

/**
 * Id management: interprets a list of id ranges, adjusts for excluded ids and
 * finds the end of the range that holds a starting id.
 */
final class RangeSet {
	private Vector<String> rangeStrings = new Vector<String>(1);

	private Range[] primaryRanges;

	private Range[] secondaryRanges;

	private Vector<String> excludedIds = new Vector<String>(1);

	public RangeSet() {
	}

	/*
	 * Collect the first subinterface id of each interface of the context as an
	 * excluded id.
	 */
	public void loadExcludedIds(ContextConfig context) {
		if (null == context)
			return;
		for (InterfaceConfig2 conf : context.iterateInterfaces()) {
			String first = conf.getSubIfFirst();
			if (null != first && first.length() > 0)
				excludedIds.add(first);
		}
		// Sorting is by string order, so "10" comes before "9"; adjustForExclusions gives the same
		// result in any order.
		Collections.sort(excludedIds);
	}

	/**
	 * Set ranges
	 */
	public void setRanges(Vector<String> ranges, boolean primary) {
		// The strings are replaced even for a null or empty list, but in that case both arrays
		// keep their earlier contents.
		rangeStrings = ranges;

		if (null == ranges || ranges.size() <= 0)
			return;

		if (primary)
			primaryRanges = new Range[ranges.size()];
		else
			secondaryRanges = new Range[ranges.size()];

		for (int i = 0; i < ranges.size(); i++) {
			String name = ranges.get(i);
			// A null entry leaves its array slot null.
			if (null != name) {
				Range range = new Range();
				// A '-' at index 0 is not a separator, so "-5" reads as -5..-5. "100-199" gives
				// 100..199, and "7" gives 7..7.
				int len = name.indexOf('-');
				if (len > 0) {
					range.setStartText(name.substring(0, len));
					range.setEndText(name.substring(len + 1));
				} else {
					range.setStartText(name);
					range.setEndText(name);
				}
				if (primary)
					primaryRanges[i] = range;
				else
					secondaryRanges[i] = range;
			}
		}
	}

	public Vector<String> getRangeStrings() {
		return rangeStrings;
	}

	public Range[] getSecondaryRanges() {
		return secondaryRanges;
	}

	/**
	 * Adjust the range end if it includes an excluded id
	 */
	public int adjustForExclusions(int pos, int rangeEnd) {
		int n = excludedIds.size();
		for (int i = 0; i < n; i++) {
			int valint = Integer.parseInt(excludedIds.get(i));
			if (valint > pos && valint <= rangeEnd) {
				rangeEnd = valint - 1;
			}
		}
		return rangeEnd;
	}

	/**
	 * Find the end of a range that includes the starting value
	 */
	public int findRangeEnd(int startVal) {
		int rangeEnd = -1;
		int count = primaryRanges.length;
		for (int i = 0; i < count; i++) {
			int rangeStart = primaryRanges[i].getStart();
			int end = primaryRanges[i].getEnd();
			if (rangeStart <= startVal && end >= startVal)
				return adjustForExclusions(startVal, end);
		}
		// No range contains the starting value
		return rangeEnd;
	}
}
