package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.ospf2.Redistribution.RedistributionProtocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection of redistribution statements.
 *
 */
public class RedistributionContainer extends
		KeyedCollection<Redistribution> implements DeltaGenerator {
	/**
	 * The constructor.
	 * @param owner the owning OSPFv3 process.
	 */
	public RedistributionContainer(Ospfv3Process owner) {
		super(owner);
	}

	/**
	 * The copy constructor.
	 * @param fork the object that is forking this instance.
	 * @param other the object to be copied from.
	 */
	public RedistributionContainer(Ospfv3Process fork,
			RedistributionContainer other) {
		super(fork, other);
	}

	@Override
	protected Map<String, Redistribution> createMap() {
		// LinkedHashMap keeps insertion order, so statements are iterated and emitted in the order
		// they were added.
		return new LinkedHashMap<String, Redistribution>();
	}

	@Override
	public Ospfv3Process getOwner() {
		// The constructor takes an Ospfv3Process, so this cast matches what was passed in.
		return (Ospfv3Process) super.getOwner();
	}

	/**
	 * Return the owning OSPFv3 process.
	 * @return the owning process.
	 */
	public Ospfv3Process getProcess() {
		return getOwner();
	}

	/**
	 * Add a new redistribution statement.
	 * @param protocol the routing protocol as used in the redistribution
	 *                 statement.
	 * @return the new redistribution definition.
	 */
	public Redistribution addRedistribution(RedistributionProtocol protocol) {
		// Create and add to the collection
		Redistribution result = new Redistribution(protocol);
		// The entry's key is protocolKey(protocol), the same key hasRedistribution looks up.
		add2(result);

		// Return the new object
		return result;
	}

	/**
	 * Given an OSPFv3 routing protocol return whether there is a redistribution
	 * statement for it.
	 * @param protocol the protocol to be checked.
	 * @return true if there is a redistribution statement for the protocol.
	 */
	public boolean hasRedistribution(RedistributionProtocol protocol) {
		// Return whether the protocol is in the collection
		return containsKey(Redistribution.protocolKey(protocol));
	}
}
