package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection of neighbor definitions.
 *
 */
public final class NeighborCollection extends KeyedCollection<SummaryRoute>
		implements DeltaGenerator {
	/**
	 * The constructor.
	 * @param owner the owning object.
	 */
	public NeighborCollection(ConfigObject owner) {
		super(owner);
	}

	/**
	 * The copy constructor.
	 * @param fork the object that is forking this instance.
	 * @param other the object to be copied from.
	 */
	public NeighborCollection(ConfigObject fork, NeighborCollection other) {
		super(fork, other);
	}

	@Override
	protected Map<String, SummaryRoute> createMap() {
		// LinkedHashMap keeps insertion order, so entries come back in the order they were added.
		return new LinkedHashMap<String, SummaryRoute>();
	}

	@Override
	public Ospfv3Process getOwner() {
		// The constructor accepts any ConfigObject, but this cast fails with ClassCastException
		// unless the owner is an Ospfv3Process.
		return (Ospfv3Process) super.getOwner();
	}

	/**
	 * Return the owning process.
	 * @return the process.
	 */
	public Ospfv3Process getProcess() {
		return getOwner();
	}

	/**
	 * Add a new neighbor.
	 * @param neighborAddress the neighbor address.
	 * @return the new neighbor.
	 */
	public SummaryRoute addNeighbor(NetworkObject neighborAddress) {
		// Create and add the new neighbor to the collection
		SummaryRoute result = new SummaryRoute(neighborAddress);
		// The new object is returned so the caller can set further fields on it.
		add2(result);

		// Return the object
		return result;
	}
}
