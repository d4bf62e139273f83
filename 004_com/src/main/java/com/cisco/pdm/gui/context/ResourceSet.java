/*
 * Builds an ordered set of interfaces that can be handed out, starting from all system interfaces
 * except those whose duplex value matches the failover LAN or state interface. Elements are
 * ordered by duplex string, then by description read as a number, then by speed. Interfaces are
 * added or removed by plain name, by a name joined with an id, or by an allocation spec that may
 * give a range of ids. The full unfiltered array is kept in resources, and the by-name and lookup
 * methods search it rather than the set.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.EthernetPort;
import com.cisco.pdm.pdmdata.FoData;
import com.cisco.pdm.pdmdata.context.InterfaceAllocation;
import com.cisco.pdm.pdmdata.context.InterfaceConfig;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

final class ResourceSet extends TreeSet {
	/**
	 * Full interface array from the system device, including filtered-out entries; clones share
	 * it.
	 */
	InterfaceConfig resources[];
	
	/** Constructs all the available resource from the systemConf object.*/
	public ResourceSet() {
		super(new Comparator() { 
			public int compare(Object a, Object b) {
				// Any null or non-EthernetPort element makes the comparison throw, so only
				// EthernetPort objects can be stored.
				if ((a==null) || (!(a instanceof EthernetPort)) ||
					(b==null) || (!(b instanceof EthernetPort))) {
					throw new IllegalArgumentException();
				}
				
				EthernetPort eth1 = (EthernetPort) a;
				EthernetPort eth2 = (EthernetPort) b;
				
				// First key: the duplex strings, compared as text.
				int compare = (eth1.getDuplex().compareTo(eth2.getDuplex()));
				
				if (compare==0) {
					String desc1 = eth1.getDescription();
					String desc2 = eth2.getDescription();
					// An empty or null description counts as -1 and sorts before any non-negative
					// id; a non-numeric description makes Long.parseLong throw
					// NumberFormatException.
					long id1 = (desc1==null) || (desc1.length()==0) ? -1 : Long.parseLong(desc1);
					long id2 = (desc2==null) || (desc2.length()==0) ? -1 : Long.parseLong(desc2);
					// Ids compare as numbers, so "2" sorts before "10".
					compare = new Long(id1).compareTo(new Long(id2));
				}
				
				// Last key: speed difference. Elements tied on all three keys count as equal, and
				// the set keeps only the first one added.
				if (compare==0)
					return eth1.getSpeedValue() - eth2.getSpeedValue();
				
				return compare;
			}
			
			// Two comparators are equal only when they are the same object.
			public boolean equals(Object obj) {
				if (this==obj)
					return true;
				else
					return false;
			}
		});
		
		resources = AppContext.getSystemDevice().getInterfaces();
		
		FoData foData = AppContext.getSystemDevice().getRootObject();
		InterfaceConfig statefulInt = (InterfaceConfig) foData.getLanInterface();
		// A missing interface gives "", but the loop checks for null first, so "" is never used
		// for matching.
		String statefulIntDuplex = statefulInt==null ? "" : statefulInt.getDuplex();
		InterfaceConfig lanInt = (InterfaceConfig) foData.getStateInterface();
		String lanIntDuplex = lanInt==null ? "" : lanInt.getDuplex();
		
		for (int i=0; i<resources.length; i++) {
			final InterfaceConfig resource = resources[i];
			// Null entries are skipped; an interface is kept only if its duplex differs from that
			// of each failover interface present.
			if (resource!=null && 
				(lanInt==null || !lanIntDuplex.equals(resource.getDuplex())) &&
				(statefulInt==null || !statefulIntDuplex.equals(resource.getDuplex()))) 
			
				add(resource);
		}
	}
	
	/** 
	 * Find all the resource entries that have the interface name provided.
	 * Adds to the set interface (if it exists).
	 */	
	public void addByName(String ifName) {
		for (int i=0; i<resources.length; i++) {
			InterfaceConfig resource = resources[i];
			
			if (resource==null) {
				continue;
			}
				
			// Exact, case-sensitive match; every matching entry is added, not only the first.
			if (resource.getName().equals(ifName)) {
				add(resource);
			}
		}
	}
	
	/**
	 * Add a resource with fully fleged name such as resple.1
	 */
	public void addQualified(String name, String id) {
		StringBuffer buf = new StringBuffer(64);
		buf.append(name);
		// "vlan" takes no dot: ("vlan", "10") gives "vlan10", any other name n with id "1" gives
		// "n.1".
		if (!"vlan".equals(name)) {
			buf.append('.');
		}
		buf.append(id);
		
		addByName(buf.toString());		
	}
	

	public void addFromSpec(InterfaceAllocation ia) {
		String name = ia.getName();
		// No name: nothing is added. No start id: the plain name is used. A start with no end:
		// that single id. Otherwise each id from start to end inclusive, so 3..5 adds ids 3, 4 and
		// 5, and a start above the end adds nothing.
		if (name==null || name.length()<=0) {
			return;
		}
		
		String startId = ia.getStartId();
		if (startId == null || startId.length()==0) { 
			addByName(name);
			return;
		}
		
		String endId = ia.getEndId();
		if (endId==null || endId.length()==0) {
			addQualified(name, startId);
			return;
		}
		
		long startIndex = ia.getStartNumber();
		long endIndex = ia.getEndNumber();
			
		for (long i=startIndex; i<=endIndex; i++) {
			addQualified(name, String.valueOf(i));
		}
	}
	
	/**
	 * Same spec rules as addFromSpec, removing instead of adding.
	 */
	public void removeFromSpec(InterfaceAllocation ia) {
		String name = ia.getName();
		if (name==null || name.length()<=0) {
			return;
		}
		
		String startId = ia.getStartId();
		if (startId == null || startId.length()==0) { 
			removeByName(name);
			return;
		}
		
		String endId = ia.getEndId();
		if (endId==null || endId.length()==0) {
			removeQualified(name, startId);
			return;
		}
		
		long startIndex = ia.getStartNumber();
		long endIndex = ia.getEndNumber();
		
		for (long i=startIndex; i<=endIndex; i++) {
			removeQualified(name, String.valueOf(i));
		}
	}
	
	
	/**
	 * Matches ignoring case and removes only the first match.
	 */
	public void removeByName(String ifName) {
		if (ifName==null) {
			return;
		}
			
		Iterator iter = super.iterator();		
			
		while (iter.hasNext()) {
			EthernetPort resource = (EthernetPort) iter.next();
				
			if (ifName.equalsIgnoreCase(resource.getName())) {
				remove(resource);
				// The loop stops right after removing through the set, before the iterator is used
				// on the changed set.
				break;
			}
		}
	}
	
	/**
	 * Builds the name the same way as addQualified, then removes the first element whose name
	 * matches it, ignoring case.
	 */
	public void removeQualified(String prefix, String id) {
		Iterator iter = super.iterator();
		
		if (prefix == null || id == null) {
			return;
		}

		StringBuffer buf = new StringBuffer();
		buf.append(prefix);
		if (!"vlan".equals(prefix)) {
			buf.append('.');
		}
		buf.append(id);
		
		String qualName = buf.toString();
		
		while (iter.hasNext()) {
			EthernetPort resource = (EthernetPort) iter.next();
			
			if (qualName.equalsIgnoreCase(resource.getName())) {
				remove(resource);
				// Stops right after the removal, so the iterator is not advanced over the changed
				// set.
				break;
			}
		}
	}
	
	
	/**
	 * Searches the full pool, not the set, ignoring case; null when no entry matches.
	 */
	public InterfaceConfig findByName(String name) {
		for (int i=0; i<resources.length; i++) {
			if (resources[i]==null || resources[i].getName()==null)
				continue;
			
			if (resources[i].getName().equalsIgnoreCase(name))
				return resources[i];
		}
		
		return null;
	}
	
	/** @return ResourceSet a copy of this */
	public Object clone() {
		// TreeSet.clone gives a shallow copy of the set, and the clone shares this resources
		// array.
		ResourceSet clone = (ResourceSet)super.clone();
		clone.resources=resources;
		return clone;
	}
}
