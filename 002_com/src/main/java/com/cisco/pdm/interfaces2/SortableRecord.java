/*
 * A labelled number with lower and upper bounds that sorts by its value.
 */
package com.cisco.pdm.interfaces2;

class SortableRecord implements Comparable
{
	protected String label;
	protected Number value;
	protected Number lowerBound;
	protected Number upperBound;

	// orders records by descending value
	@Override
	public int compareTo(Object o)
	{
		SortableRecord s = (SortableRecord) o;
		// The arguments are swapped, so values 5 and 3 sort 5 first.
		return Double.compare(s.value.doubleValue(), value.doubleValue());
	}
}
