/*
 * Represents a named dynamic crypto map as a sorted list of DynamicCryptoMapEntry objects, keyed
 * by name plus ":dynamic". Entries are found by object key or by sequence number, with optional
 * creation and a search for free sequences. generateDelta diffs this map against a previous one:
 * new or modified entries emit their own deltas into output, and entries now missing emit delete
 * lines either to output or to the command stack, depending on whether the two maps share a
 * sequence number.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ValidatedModel;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Stack;
import java.util.Vector;

public class DynamicCryptoMap
extends SortedRuleList
{
	protected String name;

	public DynamicCryptoMap( String name )
	{
		super( 32, null, 1 );
		this.name = name;
	}

	public boolean isDynamic()
	{
		return true;
	}

	@JsonProperty(value = "isStatic", required = true)
	public boolean isStatic()
	{
		return false;
	}

	@JsonProperty(value = "name", required = true)
	public String getName()
	{
		return name;
	}

	@Override
	public String getObjectKey()
	{
		return buildObjectKey(name, isDynamic());
	}

	public static String buildObjectKey(String name, boolean isDynamic)
	{
		if ( name == null ) {
			return null;
		}
		// E.g. the name "dyn1" gives "dyn1:dynamic"; a null name gives a null key.
		return name + ( isDynamic ? ":dynamic" : ":static" );
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if ( obj == this ) {
			return true;
		}
		if ( !(obj instanceof DynamicCryptoMap )) {
			return false;
		}
		// Compare individual fields
		DynamicCryptoMap s = (DynamicCryptoMap)obj;
		return bothEqual(name, s.name) && super.equals(obj);
	}

	public DynamicCryptoMapEntry findChildByKey( String key )
	{
		DynamicCryptoMapEntry entry;

		if ( key == null ) {
			return null;
		}
		for ( int i = 0 ; i < getCount() ; i++ ) {
			entry = (DynamicCryptoMapEntry)getEntry(i);
			// A linear scan that returns the first entry with a matching key, or null.
			if ( key.equals(entry.getObjectKey()) ) {
				return entry;
			}
		}
		return null;
	}

	public DynamicCryptoMapEntry findBySequence(int sequence)
	{
		return findOrCreateBySequence(sequence, false);
	}

	public DynamicCryptoMapEntry findOrCreateBySequence(int sequence, boolean createNew)
	{
		int i;
		DynamicCryptoMapEntry e;

		e = null;
		// The loop stops at the first entry with that sequence; a created entry takes this map's
		// name and is added to the list.
		for ( i = 0 ; i < getCount() && e == null ; i++ ) {
			DynamicCryptoMapEntry f = ((DynamicCryptoMapEntry)getEntry(i));
			if ( f.getSequence2() == sequence ) {
				e = f;
			}
		}

		if ( e == null && createNew ) {
			e = new DynamicCryptoMapEntry(name, sequence);
			addEntry(e);
		}
		return e;
	}

	@Override
	public void generateDelete( Vector output )
	{
		addLine(output, "clear configure crypto dynamic-map " + name);
	}

	@Override
	public void childRemoved( ValidatedModel child )
	{
		super.childRemoved(child);

		// If map is empty, signal parent for dynamic to remove
		if ( getCount() == 0 ) {
			process();
		}
	}

	@Override
	public void generateDelta( ConfigObject obj, Stack commands, Vector output )
	{
		// obj may be null for a brand-new map; then every entry is diffed as new and no deletes
		// are looked for.
		DynamicCryptoMap prev = (DynamicCryptoMap)obj;

		// Without a shared sequence, deletes go straight to the output
		boolean nuke = !sharesSequence((DynamicCryptoMap)obj);

		// Detect create / update
		for ( int i = 0 ; i < getCount() ; i++ ) {
			// Check whether member exists in previous list.
			// Add if totally new, otherwise diff.
			String key = getEntry(i).getObjectKey();
			// The entry is looked up again by its own key, so with duplicate keys the first one is
			// diffed; an existing, unmodified entry produces nothing.
			DynamicCryptoMapEntry entry = findChildByKey(key);
			DynamicCryptoMapEntry prevEntry = null;

			if ( obj != null ) {
				prevEntry = prev.findChildByKey(key);
			}
			if ( prevEntry == null || entry.isModified() ) {
				entry.generateDelta(prevEntry, output);
			}
		}

		// Detect deletes
		if ( prev != null ) {
			for ( int i = 0 ; i < prev.getCount() ; i++ ) {
				String key = prev.getEntry(i).getObjectKey();

				// if new presentation list doesn't contain object, delete
				if ( findChildByKey(key) == null ) {
					DynamicCryptoMapEntry e = prev.findChildByKey(key);
					if ( nuke ) {
						e.generateDelete(output);
					}
					else
					{
						e.generateDelete(commands);
					}
				}
			}
		}
	}

	/**
	 * True when any entry here uses a sequence also found in s, e.g. sequences {10, 20} against
	 * {20, 30} give true, so the delete for 30 goes to the command stack instead of output.
	 */
	protected boolean sharesSequence( DynamicCryptoMap s )
	{
		if (s == null ) {
			return false;
		}
		for ( int i = 0 ; i < getCount() ; i++ ) {
			DynamicCryptoMapEntry entry = (DynamicCryptoMapEntry)getEntry(i);

			if ( s.findBySequence(entry.getSequence2()) != null ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * isStatic returns false in this class, so the scan below runs unless a subclass overrides
	 * isStatic.
	 */
	public boolean hasUnassignedEntry()
	{
		// Static CM: returns false
		if ( isStatic() ) {
			return false;
		}

		// Look for an entry that is not bound to an object
		int i;

		for ( i = 0 ; i < getCount() ; i++ ) {
			// if object is not bound to this
			DynamicCryptoMapEntry entry;

			entry = (DynamicCryptoMapEntry)getEntry(i);
			if ( entry.getOwnedObject() == null ) {
				return true;
			}
		}
		return false;
	}

	public DynamicCryptoMapEntry getFirstUnassignedEntry()
	{
		// Static CM: returns null
		if (isStatic()) {
			return null;
		}

		// First entry not bound to an object, else the first entry
		int i;

		for ( i = 0 ; i < getCount() ; i++ ) {
			DynamicCryptoMapEntry entry;

			entry = (DynamicCryptoMapEntry)getEntry(i);
			if ( entry.getOwnedObject() == null ) {
				return entry;
			}
		}
		// Falls back to the first entry when every entry is owned, and returns null only for an
		// empty map.
		return ( getCount() > 0) ? (DynamicCryptoMapEntry)getEntry(0) : null;
	}

	public int firstFreeSequence()
	{
		// Scans 1 to 65535 upward and returns the lowest unused sequence, e.g. entries 1, 2, 4
		// give 3, or -1 when all are used; each probe is a linear findBySequence scan.
		for (int i=1; i<=65535; i++)
		{
			if (findBySequence(i)==null)
			{
				return i;
			}
		}
		return -1;
	}

	public int lastFreeSequence()
	{
		// The same search from 65535 downward, returning the highest unused sequence or -1.
		for (int i=65535; i>=1; i--)
		{
			if (findBySequence(i)==null)
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public ObjectType getKind()
	{
		return ObjectType.VPN_CRYPTO_MAP;
	}
}
