/*
 * Declares an object bound to an Interface and an IpAddress that can look up or set Route entries
 * by destination and metric, and compare itself with other such objects.
 */
package com.cisco.pdm.pdmdata;

public interface ObjectSource extends RuleComparable {
	public Interface getInterface();
	public IpAddress getObject();
	public int       getIndex2();
	public Route	 getEntry(IpAddress destination, int metric);
	public Route	 getRoutedEntry(IpAddress destination, int metric, boolean useSI);
	public void		 setEntry(IpAddress destination, int metric);
	
	public boolean   isSameAs(ObjectSource os);
	public boolean   isWiderThan(ObjectSource os);
	public int		 getCount();
}
