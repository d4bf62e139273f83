package com.cisco.pdm.context;

/**
 * A RankedValue is essentially a (value, label) tuple; instances are ordered
 * by descending value.
 */
class RankedValue implements Comparable
{
	protected String label;
	protected Number value;

	protected Number secondaryValue;

	protected Number baseValue;


	public int compareTo( Object o )
	{
		RankedValue other = (RankedValue) o;
		return( Double.compare( other.value.doubleValue(), value.doubleValue() ) );
	}
}
