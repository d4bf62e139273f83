package com.cisco.pdm.pdmdata.bgp;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains neighbor configurations.
 */
public final class NeighborCollection extends KeyedCollection<Neighbor> {
	// Public constructors:

	/**
	 * Constructor.
	 *
	 * @param owner
	 *            The owner of this <code>NeighborCollection</code>.
	 */
	public NeighborCollection(AddressFamily owner) {
		super(owner);
	}

	/**
	 * Copy constructor.
	 *
	 * @param other
	 *            The NeighborCollection to be copied.
	 */
	public NeighborCollection(AddressFamily owner, NeighborCollection other) {
		super(owner, other);
	}

	// Protected methods:

	/**
	 * Create the actual contents map.
	 */
	protected Map<String, Neighbor> createMap() {
		// LinkedHashMap keeps insertion order, so neighbors are iterated in the order they were
		// added.
		return new LinkedHashMap<String, Neighbor>();
	}

	// Public methods:

	/**
	 * Get the owner of this <code>NeighborCollection</code>.
	 *
	 * @return The owner of this <code>NeighborCollection</code>.
	 */
	public AddressFamily getOwner() {
		// The cast holds because both constructors accept only an AddressFamily owner.
		return (AddressFamily) super.getOwner();
	}

	public AddressFamily getFamily() {
		return getOwner();
	}

	/**
	 * Add a neighbor to the <code>NeighborCollection</code>.
	 *
	 * @param address
	 *            The neighbor's IP address.
	 * @return The new <code>Neighbor</code> object.
	 */
	public Neighbor addNeighbor(NetworkObject address) {
		// Creates the neighbor for the address, adds it through add2 and returns the same instance
		// for further setup.
		Neighbor neighbor = new Neighbor(address);
		add2(neighbor);
		return neighbor;
	}
}
