/*
 * Static lookup from a name to an UpdateParser: it first maps the name through entriesByName to
 * AppState.findByName, then scans the registered parsers for a case-insensitive type-name match.
 */
package com.cisco.monitor.events;

import com.cisco.pdm.graph.AppState;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NamedRegistry {
	private static Vector entries = new Vector();
	/**
	 * Public, and register never adds to it, so name mappings have to be put here directly.
	 */
	public static Hashtable entriesByName = new Hashtable();
	
	
	public static UpdateParser findByName( String name ) {
		UpdateParser pm= null;

		if( name == null ) return null;
		
			// look up by the registered name first, then scan the entries by type name
			pm = (UpdateParser)AppState.findByName( (String)entriesByName.get(name));
			if( pm != null ) return pm;
			
			for( Enumeration e = entries.elements(); e.hasMoreElements(); ) {
				UpdateParser entry = (UpdateParser) e.nextElement();
				if( entry == null ) continue;
				
				// The first match in registration order wins.
				if( entry.getTypeName().equalsIgnoreCase( name) )
					return entry;
			}
		
		return null;
	}
	
	public static void register( UpdateParser entry ) {
		if( entry != null )
			entries.add( entry );
	}
}
