package com.cisco.idscommon.data.interfaces;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.config.MapData;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.base.IDSObject;

/**
 * A single pair of inline VLAN sensors, along with all the information
 * required to describe the sensor instance.
 *
 */

public class InlineVlanPair extends IDSObject
{
	// One physical interface from a pair
	private String interfaceName;
	private String subinterfaceNumber;
	// The VLANs
	private String vlan1;
	private String vlan2;
	private String description;

	public InlineVlanPair()
	{
		super();
	}

	public InlineVlanPair(IDSObject owner)
	{
		super(owner);
	}

	/**
	 * Load this inline VLAN pair object from the specified subinterface
	 * map entry.
	 *
	 * @param name the name of the interface the subinterface belongs to.
	 * @param entry the subinterface entry.
	 */
	public void loadFromSubinterface(String name, MapData.MapEntry entry)
	{
		// Each VLAN field is only overwritten when its item is found as a VariableItem, so a
		// missing item keeps whatever value was set before.
		interfaceName = name;
		// Set the subinterface number
		subinterfaceNumber = entry.getValue();

		// Set the description
		SchemaItem item = entry.findItem(InterfaceManager.INLINE_VLAN_PATH + InterfaceManager.DESCRIPTION);
		if (item instanceof VariableItem)
			description = ((VariableItem)item).getValue();

		// Set VLAN 1
		item = entry.findItem(InterfaceManager.INLINE_VLAN_PATH + InterfaceManager.VLAN1);
		if (item instanceof VariableItem)
			vlan1 = ((VariableItem)item).getValue();

		// Set VLAN 2
		item = entry.findItem(InterfaceManager.INLINE_VLAN_PATH + InterfaceManager.VLAN2);
		if (item instanceof VariableItem)
			vlan2 = ((VariableItem)item).getValue();
	}

	public String getInterfaceName()
	{
		// Getters map null to "", so callers such as InterfaceManager.findPair can call equals on
		// the result without a null check.
		return (interfaceName == null) ? "" : interfaceName;
	}

	/**
	 * Returns the stored value as passed, so passing null returns null, not the "" the getter
	 * would give.
	 */
	public String setInterfaceName(String name)
	{
		interfaceName = name;
		return interfaceName;
	}

	public String getSubinterfaceNumber()
	{
		return (subinterfaceNumber == null) ? "" : subinterfaceNumber;
	}

	public void setSubinterfaceNumber(String subinterfaceNumber)
	{
		this.subinterfaceNumber = subinterfaceNumber;
	}

	public String getVlan1()
	{
		return (vlan1 == null) ? "" : vlan1;
	}

	public void setVlan1(String vlan1)
	{
		this.vlan1 = vlan1;
	}

	public String getVlan2()
	{
		return (vlan2 == null) ? "" : vlan2;
	}

	public void setVlan2(String vlan2)
	{
		this.vlan2 = vlan2;
	}

	public String getDescription()
	{
		return (description == null) ? "" : description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}


	/**
	 * Returns the unique key for this object. For subinterfaces, it is
	 * of the form <interface-name>.<subinterface-number>.
	 */
	public String getObjectKey()
	{
		// Uses the raw fields, so an unset part appears as the text "null". Example: interface
		// "int1", subinterface "5" gives "int1.5".
		return new StringBuffer().append(interfaceName).append(".").append(subinterfaceNumber).toString();
	}

	/**
	 * Compares the specified object for equality.
	 * @returns true if equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj != null && (obj instanceof InlineVlanPair))
		{
			InlineVlanPair pair = (InlineVlanPair)obj;

			// Compares raw fields, so a null field and an empty one differ even though both
			// getters return "".
			return InputValidator.objectsEqual(interfaceName, pair.interfaceName)
					&& InputValidator.objectsEqual(subinterfaceNumber, pair.subinterfaceNumber)
					&& InputValidator.objectsEqual(vlan1, pair.vlan1)
					&& InputValidator.objectsEqual(vlan2, pair.vlan2)
					&& InputValidator.objectsEqual(description, pair.description);
		}


		return false;
	}

	/**
	 * Returns a description of this object for display in a GUI.
	 */
	public String describe()
	{
		StringBuffer buffer;
		buffer = new StringBuffer();
		// Example: vlan1 "10", vlan2 "20" gives "Inline:  VLAN 10<->VLAN 20". A null VLAN prints
		// as "null".
		buffer.append("Inline:  VLAN ").append(vlan1).append("<->").append("VLAN ").append(vlan2);

		return buffer.toString();
	}

  /**
   * This object holds no model item; InterfaceManager writes pair changes into the working copy
   * itself.
   */
  public void generateDelta(IDSObject old) throws Exception {
  }

  public void generateDelete() throws Exception {
  }

}
