package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.SortedCollection;

/**
 * Lists of ConditionalAdvertise objects.
 */
public final class EntryList extends SortedCollection<ConditionalAdvertise> implements
		DeltaGenerator {
	// Package constructors:

	/**
	 * Constructor.
	 *
	 * @param owner
	 *            The owner of this <code>EntryList</code>.
	 */
	EntryList(BgpNeighbor owner) {
		super(owner);
	}

	EntryList(BgpNeighbor owner, EntryList that) {
		super(owner, that);
	}

	// Public methods:

	/**
	 * Get the owner of this <code>EntryList</code>.
	 *
	 * @return The <code>BgpNeighbor</code> owner of this
	 *         <code>EntryList</code>.
	 */
	public BgpNeighbor getOwner() {
		// The cast holds because both constructors accept only a BgpNeighbor owner.
		return (BgpNeighbor) super.getOwner();
	}

	/**
	 * Same object as getOwner.
	 */
	public BgpNeighbor getOwnerList() {
		return getOwner();
	}

	/**
	 * Add an entry to the list,
	 * 
	 * @param prefix
	 *            The first value of the entry.
	 * @param map
	 *            The second value of the entry.
	 * @param type
	 *            The third value of the entry.
	 * @return The new <code>ConditionalAdvertise</code> object.
	 */
	public ConditionalAdvertise addEntry(String prefix, String map, String type) {
		// The three strings are passed to ConditionalAdvertise unchecked; the entry is added
		// through add2 and returned for further setup.
		ConditionalAdvertise advertise = new ConditionalAdvertise(prefix, map, type);
		add2(advertise);
		return advertise;
	}
}
