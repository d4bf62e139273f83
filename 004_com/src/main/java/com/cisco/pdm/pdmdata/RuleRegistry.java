/*
 * Keeps Route entries in the collection inherited from TokenComparator and searches them for the
 * route object of a NetworkObjectNode address. findRule consults the parent configuration's
 * interface routes before the stored entries. findMatch scans for an isSameAs match and findEqual
 * for an equals match. addRule and addRuleWithFlag store whatever Route the address produces, and
 * removeRule drops entries whose route is a subset of an address.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.TokenComparator;

import java.util.Enumeration;

public class RuleRegistry extends TokenComparator
    {
	public RuleRegistry (FirewallConfig parent)
	    {
	    super (parent);
	    } 

	public ObjectSource findRule (NetworkObjectNode address)
	    {
	    Interface i;
	    NetworkObjectNode result = null;
	    NetworkObjectNode absolutelyNull = null;
	    Enumeration e = null;
	    // An interface route that is disjoint from the address is returned at once, ahead of every
	    // stored entry.
	    Interface [] interfaces = getParentNode ().copyInterfaces ();
	    for (int j = 0; j < interfaces.length; j++) {
		i = interfaces[j];
		if (i.getIpRoute () != null)
		    {
		    if (i.getIpRoute ().isDisjointFrom (address))
			return i.getIpRoute ();
		    }
		}
	    e = valueEnumerator ();
	    while (e.hasMoreElements ())
		{ 
		result = ((Route) e.nextElement ()).getRoute ();
		// A stored route that is a subset of the address is returned immediately. Disjoint routes
		// are only remembered as a fallback: the first one is kept unless a later one isSameAs it.
		// Returns null when nothing qualifies.
		if (result.isSubsetOf (address))
		    {
		    return result;
		    }
		else if (result.isDisjointFrom (address))
		    {
		    if (absolutelyNull == null)
			absolutelyNull = result;
		    else
			absolutelyNull = result.isSameAs (absolutelyNull) ? result : absolutelyNull;
		    }
		}
	    return absolutelyNull;
	    }

	public ObjectSource findMatch (ObjectSource address)
	    {
	    ObjectSource or;
	    Enumeration e = valueEnumerator ();
	    while (e.hasMoreElements ())
		{ 
		or = ((Route) e.nextElement ()).getRoute ();
		if (or.isSameAs (address))
		    return or;
		}
	    return null;
	    }

	public ObjectSource findEqual (ObjectSource address)
	    {
	    NetworkObjectNode or;
	    Enumeration e = valueEnumerator ();
	    while (e.hasMoreElements ())
		{ 
		or = ((Route) e.nextElement ()).getRoute ();
		if (or.equals (address))
		    return or;
		}
	    return null;
	    }

	public Route addRule (NetworkObjectNode address, IpAddress nextHopAddr, int metric)
	    {
		Route route = address.getEntry (nextHopAddr, metric);
	    // getEntry may yield null, and then nothing is added and null is returned.
	    if (route != null)
		add (route);
	    return route;    
	    }

	public Route addRuleWithFlag (NetworkObjectNode address, IpAddress nextHopAddr, int metric, boolean modifyOnly)
	    {
		Route route = address.getRoutedEntry (nextHopAddr, metric, modifyOnly);
	    if (route != null)
		add (route);
	    return route;    
	    }


	public void addEntry (NetworkObjectNode address, IpAddress nextHopAddr, int metric)
	    {
	    addEntryInternal (new Route (address, nextHopAddr, metric));
	    } 

	public void addEntryInternal (Route entry)
	    {
	    // Drops any entry under the same key, then records the next hop and metric on the route
	    // object, then calls removeIfUnused on it.
	    remove2 (entry.getObjectKey ());
	    entry.getRoute ().setEntry (entry.getNextHop (), entry.getMetric ());
   	    entry.getRoute ().removeIfUnused ();
	    }

	public void removeRule (NetworkObjectNode address)
	    {
	    Route e;
	    NetworkObjectNode r;
	    HashCollection.HashEnumerator en = valueEnumerator ();
	    while (en.hasMoreElements ())
		{ 
		e = (Route) en.nextElement ();
		r = e.getRoute ();
		// Matching entries are removed through the enumerator's removeCurrent while the scan
		// continues.
		if (r.isSubsetOf (address))
		    en.removeCurrent ();
		}
	    }

	public void scanEntries ()
	    {
	    Route e;
	    Enumeration en = valueEnumerator ();
	    while (en.hasMoreElements ())
		{ 
		e = (Route) en.nextElement ();
		}
	    }
    }
