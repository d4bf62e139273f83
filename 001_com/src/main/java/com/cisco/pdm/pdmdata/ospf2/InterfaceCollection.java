package com.cisco.pdm.pdmdata.ospf2;

import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection for OSPFv3 address definitions.
 *
 */
public final class InterfaceCollection extends KeyedCollection<AreaRange>
		implements DeltaGenerator {
	/**
	 * The constructor.
	 * @param owner the owning object.
	 */
	public InterfaceCollection(ConfigObject owner) {
		super(owner);
	}

	/**
	 * The copy constructor.
	 * @param fork the object that is forking this instance.
	 * @param other the object to be copied from.
	 */
	public InterfaceCollection(ConfigObject fork, InterfaceCollection other) {
		super(fork, other);
	}

	@Override
	protected Map<String, AreaRange> createMap() {
		// LinkedHashMap keeps insertion order, so entries come back in the order they were added.
		return new LinkedHashMap<String, AreaRange>();
	}

	@Override
	public OspfArea getOwner() {
		// The constructor accepts any ConfigObject, but this cast fails with ClassCastException
		// unless the owner is an OspfArea.
		return (OspfArea) super.getOwner();
	}

	/**
	 * Return the owning area.
	 * @return the area.
	 */
	public OspfArea getArea() {
		return getOwner();
	}

	/**
	 * Return the owning process.
	 * @return the process.
	 */
	public Ospfv3Process getProcess() {
		// The process is reached through the owning area.
		return getArea().getOspfProcess();
	}

	/**
	 * Add a new OSPFv3 address.
	 * @param interfaceName the name of the interface.
	 * @return the new address.
	 */
	public AreaRange addInterface(NetworkObject interfaceName) {
		// Create and add the new address to the collection
		AreaRange result = new AreaRange(interfaceName);
		// The new object is returned so the caller can set further fields on it.
		add2(result);

		// Return the object
		return result;
	}
}
