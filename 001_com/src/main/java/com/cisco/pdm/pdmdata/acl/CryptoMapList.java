/*
 * Keeps a sorted list of crypto map entries and turns it into CLI commands against a previous copy
 * of that list. generateDelta first queues clear commands for entries that dropped out, then lets
 * the parent class emit the remaining changes. canMoveEntry restricts reordering under one flag
 * value.
 */
package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

public class CryptoMapList
extends SortedRuleList
{
	public CryptoMapList( int sequence, String title )
	{
		// The fixed values 5 and 2 are passed on as the default ordering and the object key mode.
		this ( sequence, title, 5, 2);
	}

	protected CryptoMapList( int id, String title, int defaultOrdering, int objectKeyMode )
	{
		super( id, title, defaultOrdering, objectKeyMode );
	}

	@Override
	public void generateDelta( ConfigObject obj, Stack commands, Vector output )
	{
		// Generate strict deletion list
		deleteMissingEntries(obj, commands);
		super.generateDelta(obj, commands, output);
	}

	// Queue clear commands for entries that are no longer in the list
	protected void deleteMissingEntries( ConfigObject obj, Stack commands )
	{
		if ( obj != null ) {
			// obj must be a CryptoMapList holding the previous state; each old entry with no key
			// match in this list gets its clear commands pushed onto the stack.
			ArrayList dynamicMapEntriesList = ((CryptoMapList)obj).entries;

			for ( int i = 0; i < dynamicMapEntriesList.size(); i++ ) {
				NatRule4 cmEntry = (NatRule4)dynamicMapEntriesList.get(i);
				if ( getKeyEqualElem(entries, cmEntry) == -1 ) {
					cmEntry.buildClearCommands(commands);
				}
			}
		}
	}

	@Override
	public boolean canMoveEntry(int index, boolean up)
	{
		if(getFlags()==512) // disable re-order for static crypto entries with diff maps
		{
			// A move is refused at either end of the list, and is otherwise allowed only between
			// neighbours that compare as equal.
			int index2 = up ? index - 1 : index + 1;
			if ( index2 < 0 || index2 >= getCount() )
			{
				return false;
			}
			else
			{
				return ((StaticRoute) entries.get(index))
						.compareTo((StaticRoute) entries.get(index2)) == 0;
			}
		}
		return super.canMoveEntry(index, up);
	}
}
